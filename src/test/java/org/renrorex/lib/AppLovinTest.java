/*
 * Drives the AppLovin bridge's banner, interstitial and rewarded ads on a started AppActivity. The
 * main looper runs after each call, then the tests check the resulting views and the scripts sent
 * back.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.applovin.mediation.ads.MaxAdView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AppLovin MAX bridge's ads, called as the game's scripts call them; answers carry
 * (callbackId, scriptId) in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void bannerIsShownAtTheDimenHeightThenHidden() {
        AppLovin.playBannerAd(1);
        Game.idle();
        MaxAdView banner = Game.find(activity.getWindow().getDecorView(), MaxAdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's height must equal the banner_height dimension in pixels.
        assertEquals(activity.getResources().getDimensionPixelSize(ResourceIds.banner_height), banner.getLayoutParams().height);
        AppLovin.playBannerAd(0);
        Game.idle();
        // Hiding this banner uses GONE, unlike the AppUtils banner, which becomes INVISIBLE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialIsPlayedAndClosed() {
        AppLovin.preLoadInterstitialAd();
        Game.idle();
        AppLovin.playInterstitialAd(3, 4);
        Game.idle();
        // playInterstitialAd(3, 4) is answered (4, 3, ...): the call's two arguments come back
        // swapped, followed by status 0 and "OK".
        assertEquals(Arrays.asList("window.AppLovin.playInterstitialAdCallback(4,3,0,\"OK\")"), Game.scripts());
    }

    @Test
    public void rewardedAdAnswersOncePerShow() {
        AppLovin.playRewardAd(1, 2);
        Game.idle();
        AppLovin.playRewardAd(3, 4);
        Game.idle();
        // No preload comes before the first show, which is answered "not ready". The second show,
        // made after the looper has run, is answered with the reward.
        assertEquals(Arrays.asList(
                "window.AppLovin.playRewardAdCallback(2,1,\"\",0,1,\"not ready\")",
                "window.AppLovin.playRewardAdCallback(4,3,\"reward\",1,0,\"OK\")"), Game.scripts());
    }
}
