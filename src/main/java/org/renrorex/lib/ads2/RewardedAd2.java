/*
 * Wraps the SDK's rewarded ad for the configured ad unit, loading it on construction and reloading
 * after each close or display failure. show() records the script and callback ids. Results go to
 * AppLovin.playRewardAdCallback with a reward label, an amount and a status code: 0 when the user
 * is rewarded, 1 when not ready, 2 when closed without a reward, or the MAX error code. The
 * rewardGranted flag links the callbacks, so closing the ad sends nothing once a result has been
 * reported. Failed loads retry with an exponential delay.
 */
package org.renrorex.lib.ads2;

import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cocos.lib.CocosActivity;

import java.util.concurrent.TimeUnit;

import org.renrorex.lib.AppLovin;
import org.renrorex.lib.AdUnitResIds;

public class RewardedAd2 implements MaxRewardedAdListener {

    private static String logTag = "qggame-sunday.applovin.AppLovinRewarded";

    private MaxRewardedAd rewardedAd;

    private int scriptId;
    private int callbackId;
    /**
     * Becomes true once a result has been reported for the current show(); onAdHidden reports code
     * 2 only while it is still false.
     */
    private boolean rewardGranted;

    public RewardedAd2(CocosActivity activity) {
        String adUnitId = activity.getResources().getString(AdUnitResIds.rewardAdUnitId);
        // getInstance returns the SDK's instance for this ad unit rather than building a new
        // object.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();

    }

    public void show(int scriptId, int callbackId) {
        this.scriptId = scriptId;
        this.callbackId = callbackId;
        if (rewardedAd.isReady()) {
            // Cleared before showing, so a close without onUserRewarded produces the "hidden"
            // result.
            rewardGranted = false;
            rewardedAd.showAd();
        } else {
            Log.d(logTag, "not ready");
            // Marks the result as sent, so onAdHidden will not add a second report.
            rewardGranted = true;
            AppLovin.playRewardAdCallback(this.callbackId, this.scriptId, "",0, 1, "not ready");
        }
    }


    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.d(logTag, "onAdDisplayFailed " + error.getCode() + ":" + error.getMessage());
        rewardedAd.loadAd();
        // Stops a following onAdHidden from sending code 2 after the error has already been
        // reported.
        rewardGranted = true;
        AppLovin.playRewardAdCallback(callbackId, scriptId, "", 0, error.getCode(), error.getMessage());
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.d(logTag, "onAdHidden");
        rewardedAd.loadAd();
        if (!rewardGranted) {
            AppLovin.playRewardAdCallback(callbackId, scriptId, "",0, 2, "hidden");
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d(logTag, "onAdLoadFailed " + error.getCode() + ":" + error.getMessage());
        // Rewarded ad failed to load
        // We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryCount++;
        // For example, retryCount 3 gives 2^3 = 8 seconds before the next load.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }


    private int retryCount;

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.d(logTag, "onAdLoaded");
        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
        // Reset retry attempt
        retryCount = 0;
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        Log.d(logTag, "onRewardedVideoCompleted");
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        rewardGranted = true;
        Log.d(logTag, "onUserRewarded");
        // The reward label comes from the reward's toString() and the amount from getAmount();
        // code 0 marks success.
        AppLovin.playRewardAdCallback(callbackId, scriptId, reward.toString(), reward.getAmount(), 0, "OK");
    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
    }
}
