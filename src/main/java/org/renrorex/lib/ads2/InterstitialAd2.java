/*
 * Wraps an AppLovin MAX interstitial that starts loading when it is constructed and reloads after
 * each close or display failure, so an ad is normally ready ahead of time. show() stores the
 * script and callback ids. Each outcome goes through AppLovin.playInterstitialAdCallback with code
 * 0 on close, 1 when not ready, or the MAX error code. Failed loads are retried with doubling
 * delays.
 */
package org.renrorex.lib.ads2;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.cocos.lib.CocosActivity;

import java.util.concurrent.TimeUnit;

import org.renrorex.lib.AppLovin;
import org.renrorex.lib.AdUnitResIds;

public class InterstitialAd2 implements MaxAdListener {
    private static String logTag = "qggame-sunday.applovin.InterstitialAd";
    private MaxInterstitialAd interstitialAd;
    /**
     * These ids come from the latest show() call; a later call overwrites them, so callbacks go to
     * the most recent caller.
     */
    private int scriptId;
    private int callbackId;

    public InterstitialAd2(CocosActivity activity) {
        String adUnitId = activity.getResources().getString(AdUnitResIds.interstitialAdUnitId);
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }


    public void show(int scriptId, int callbackId) {
        this.scriptId = scriptId;
        this.callbackId = callbackId;
        if(interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
        else{
            // No ad is shown, so the caller gets code 1 at once and nothing is reloaded here.
            AppLovin.playInterstitialAdCallback(this.callbackId, this.scriptId, 1, "not ready");
        }
    }


    @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        interstitialAd.loadAd();
        AppLovin.playInterstitialAdCallback(callbackId, scriptId, error.getCode(), error.getMessage());
    }

    @Override public void onAdHidden(final MaxAd ad)
    {
        interstitialAd.loadAd();
        AppLovin.playInterstitialAdCallback(callbackId, scriptId, 0, "OK");
    }

    @Override public void onAdClicked(final MaxAd ad) {}

    @Override public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Log.e(logTag, error.getCode() + ": " + error.getMessage());

        retryCount ++;
        // The delay in seconds is 2 raised to retryCount, with the exponent capped at 6: the first
        // failure waits 2 s, the second 4 s, and the sixth and later 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryCount ) ) );

        // The no-argument Handler posts to the looper of the thread that runs this callback.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                interstitialAd.loadAd();
            }
        }, delayMillis );
    }

    private int retryCount;
    @Override public void onAdLoaded(final MaxAd ad) {
        // A successful load resets the backoff, so the next failure starts again at 2 s.
        retryCount = 0;
    }

    @Override public void onAdDisplayed(final MaxAd ad) {}
}
