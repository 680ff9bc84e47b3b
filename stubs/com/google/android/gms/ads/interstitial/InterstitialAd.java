package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for AdMob's interstitial ad: every load succeeds unless a test's own call to
 * failNextLoads makes the next loads find no fill, and a shown ad reports itself shown and then
 * dismissed, each on the main looper.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private static int failingLoads;

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * No such method exists in AdMob's class.
     */
    public static void failNextLoads(int count) {
        failingLoads = count;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        Log.d(TAG, String.format("load(),adUnitId=%s", adUnitId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failingLoads > 0) {
                    failingLoads--;
                    loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                } else {
                    loadCallback.onAdLoaded(new InterstitialAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * A full-screen callback must be set first; AdMob's show needs none.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
