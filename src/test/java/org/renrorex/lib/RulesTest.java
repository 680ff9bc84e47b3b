/*
 * Checks the ad flag ranges, the load and show cycles of the rewarded and interstitial managers,
 * and the exact scripts sent back to the engine. Every test shares the one activity Game starts
 * per JVM. Game.start runs pending work and clears the log first, so each count and script list
 * covers only that test's calls. Work is posted to the main looper, which is why each assertion
 * comes after Game.idle.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.renrorex.lib.ads.AdUnitIds;
import org.renrorex.lib.ads.InterstitialAdManager;
import org.renrorex.lib.ads.RewardAdManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the ad jobs and the answers to the scripts rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void adFlagsRunFromOneToTheUnitCountOfTheirType() {
        // Type 3 has a single unit, so 1 is its only valid flag; 0 is below every range, type 4
        // has no second unit, and type 5 rejects even flag 1.
        assertTrue(AdUnitIds.isValidAdFlag(3, 1));
        assertFalse(AdUnitIds.isValidAdFlag(3, 0));
        assertFalse(AdUnitIds.isValidAdFlag(4, 2));
        assertFalse(AdUnitIds.isValidAdFlag(5, 1));
        // Types 2, 3 and 4 map to the banner, reward and interstitial unit ids; a flag past the
        // range gives -1.
        assertEquals(R.string.bannerAdUnitId, AdUnitIds.getAdUnitResId(2, 1));
        assertEquals(R.string.rewardAdUnitId, AdUnitIds.getAdUnitResId(3, 1));
        assertEquals(R.string.interstitialAdUnitId, AdUnitIds.getAdUnitResId(4, 1));
        assertEquals(-1, AdUnitIds.getAdUnitResId(2, 2));
    }

    @Test
    public void rewardedAdIsPreloadedPromotedAndReloaded() {
        RewardAdManager manager = new RewardAdManager();
        manager.init(activity, 1);
        // Nothing is loaded yet, so this show fails at once and gives the first expected script.
        manager.showRewardedAd(1);
        manager.preLoadRewardedAd();
        Game.idle();
        assertEquals(1, Game.messages("RewardedAd").size());
        assertTrue(manager.isReady());

        // Between here and the next count only one more load may be logged, though both this
        // preload and the show below come first.
        manager.preLoadRewardedAd();
        manager.showRewardedAd(2);
        Game.idle();
        assertEquals(2, Game.messages("RewardedAd").size());
        assertTrue(manager.isReady());
        assertEquals(Arrays.asList(
                "window.AppUtils.playRewardAdCallback(1,1,\"\",0,1,\"激励广告加载失败..\")",
                "window.AppUtils.loadAdCallBack(0,1,0,\"\")",
                "window.AppUtils.loadAdCallBack(0,1,0,\"\")",
                "window.AppUtils.upStatusAdCallback(2,1)",
                "window.AppUtils.upStatusAdCallback(2,2)",
                "window.AppUtils.playRewardAdCallback(2,1,\"\",0,2,\"关闭激励广告\")"), Game.scripts());
    }

    @Test
    public void interstitialLoadsOneAtATime() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.init(activity, 1);
        // The second call finds the first load still pending and starts none, so one load is
        // logged.
        manager.preLoadInterstitialAd();
        manager.preLoadInterstitialAd();
        Game.idle();
        manager.preLoadInterstitialAd();
        assertEquals(1, Game.messages("InterstitialAd").size());

        manager.showInterstitialAd(9);
        Game.idle();
        manager.preLoadInterstitialAd();
        assertEquals(2, Game.messages("InterstitialAd").size());
    }

    @Test
    public void failedInterstitialLoadIsRetriedAfterADelay() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.init(activity, 1);
        // The next load fails with no fill, reported as code 3 in the first expected script.
        InterstitialAd.failNextLoads(1);
        manager.preLoadInterstitialAd();
        Game.idle();
        assertEquals(1, Game.messages("InterstitialAd").size());
        // The retry is posted with a delay, so Game.idle does not run it; advancing the clock 5
        // seconds does, and the retried load succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, Game.messages("InterstitialAd").size());
        assertEquals(Arrays.asList(
                "window.AppUtils.loadAdCallBack(1,2,3,\"No fill.\")",
                "window.AppUtils.loadAdCallBack(0,2,0,\"\")"), Game.scripts());
    }

    @Test
    public void scriptsKeepAsciiDigitsInAPersianLocale() {
        // Loaded before the locale changes, so both plays below find ready ads and answer OK.
        AppLovin.preLoadInterstitialAd();
        AppLovin.preLoadRewardedAd();
        Game.idle();
        Locale locale = Locale.getDefault();
        // Under fa-IR, locale-sensitive number formatting can write non-ASCII digits; every number
        // in the expected scripts is ASCII.
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            AppLovin.playInterstitialAd(3, 4);
            AppLovin.playRewardAd(5, 6);
            // Flag 0 is out of range, so this answers with code 3 and an error text instead of
            // showing an ad.
            AppUtils.playInterstitialAd(0, 12);
            AppUtils.buySku("unknown");
            Game.idle();
        } finally {
            // Restored in finally so a failure cannot leave the Persian locale on later tests in
            // this JVM.
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList(
                "window.AppUtils.playInterstitialAdCallback(12,0,3,\"錯誤的ad_flag.\")",
                "window.AppLovin.playInterstitialAdCallback(4,3,0,\"OK\")",
                "window.AppLovin.playRewardAdCallback(6,5,\"reward\",1,0,\"OK\")",
                "window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"unknown\\\",\\\"code\\\":4,\\\"purchased\\\":false}\")"),
                Game.scripts());
    }

    @Test
    public void scriptsEscapeQuotesAndNewlines() {
        // Quotes become \" and the newline the two characters \n, keeping the argument one string
        // literal.
        AppUtils.buySkuCallBack("{\"a\":\"b\nc\"}");
        // The trailing backslash is doubled too, so it cannot escape the closing quote.
        AppLovin.playRewardAdCallback(1, 2, "say \"hi\"", 1, 0, "line\nbreak\\");
        Game.idle();
        assertEquals(Arrays.asList(
                "window.AppUtils.buySkuCallBack(\"{\\\"a\\\":\\\"b\\nc\\\"}\")",
                "window.AppLovin.playRewardAdCallback(1,2,\"say \\\"hi\\\"\",1,0,\"line\\nbreak\\\\\")"), Game.scripts());
    }
}
