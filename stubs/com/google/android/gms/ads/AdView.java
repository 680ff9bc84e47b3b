package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view: a plain coloured bar of the ad size's height whose loads
 * always succeed, reported to its listener on the main looper.
 */
public class AdView extends View {
    private static final String TAG = "AdView";

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Every load here succeeds and fires onAdLoaded and onAdImpression together, whereas the real
     * SDK can fail a load and reports an impression on its own.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, String.format("loadAd(),adUnitId=%s", adUnitId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                    adListener.onAdImpression();
                }
            }
        });
    }

    public void pause() {
        Log.d(TAG, "pause()");
    }

    public void resume() {
        Log.d(TAG, "resume()");
    }

    public void destroy() {
        adListener = null;
    }
}
