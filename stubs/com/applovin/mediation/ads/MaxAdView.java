package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for the AppLovin MAX banner view: a plain coloured bar whose loads always succeed and
 * are shown at once, reported to its listener on the main looper.
 */
public class MaxAdView extends View {
    private static final String TAG = "MaxAdView";

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.rgb(0, 150, 136));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(TAG, String.format("loadAd(),adUnitId=%s", adUnitId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd();
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
        });
    }

    /**
     * Only logs, where the SDK resumes refreshing the banner.
     */
    public void startAutoRefresh() {
        Log.d(TAG, "startAutoRefresh()");
    }

    public void stopAutoRefresh() {
        Log.d(TAG, "stopAutoRefresh()");
    }
}
