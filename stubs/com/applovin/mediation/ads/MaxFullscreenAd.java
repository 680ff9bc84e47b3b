package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for what the AppLovin MAX full-screen ads share: every load succeeds, a shown ad plays
 * on the main looper and is spent until loaded again.
 */
abstract class MaxFullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    protected L listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.d(getClass().getSimpleName(), String.format("loadAd(),adUnitId=%s", adUnitId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                play(new MaxAd());
            }
        });
    }

    /** Reports the shown ad's events to the listener. */
    abstract void play(MaxAd ad);
}
