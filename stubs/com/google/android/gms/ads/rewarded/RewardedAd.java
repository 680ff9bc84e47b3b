package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for AdMob's rewarded ad: every load succeeds, and a shown ad reports itself shown,
 * grants one reward and is dismissed, each on the main looper.
 */
public class RewardedAd {
    private static final String TAG = "RewardedAd";

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        Log.d(TAG, String.format("load(),adUnitId=%s", adUnitId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loads never fail in this stub.
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fullScreenContentCallback.onAdShowedFullScreenContent();
                // The reward is fixed at an amount of 1 of type "reward", whereas the SDK takes it
                // from the ad unit's settings.
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
