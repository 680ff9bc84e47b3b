package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AppLovin MAX interstitial: a shown ad reports itself displayed and hidden.
 */
public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    @Override
    void play(MaxAd ad) {
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
