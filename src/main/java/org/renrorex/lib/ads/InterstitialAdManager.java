/*
 * Loads and shows one full-screen interstitial at a time and reports outcomes to the game through
 * AppUtils. init records the activity, flag and unit id once. preLoadInterstitialAd starts a load
 * only when none is in flight and no ad is cached, using loading and interstitialAd as the shared
 * state. A failed load reports the error and retries through the preload path after five seconds,
 * repeating until a load succeeds. showInterstitialAd reports failure at once if nothing is
 * cached; otherwise it attaches callbacks and shows the ad, and the cache is cleared when the ad
 * is dismissed or fails to show.
 */
package org.renrorex.lib.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import org.renrorex.lib.AppUtils;
import org.renrorex.lib.toast.ToastUtil;

public class InterstitialAdManager {
    private static String logTag = "sample-studio.AdMob.InterstitialAdManager";
    /**
     * Type code 4 selects the interstitial row in AdUnitIds.
     */
    private static int adType = 4;
    private String adUnitId;
    private InterstitialAd interstitialAd;
    private Activity activity;
    private boolean loading;
    /**
     * Echoed as the second argument of every playInterstitialAdCallback.
     */
    private int adFlag;

    /**
     * Sets loading before the async request so preLoadInterstitialAd will not start a second
     * request at the same time.
     */
    private void loadInterstitialAd() {
        loading = true;
        String strLog = String.format("loadInterstitialAd()," +
                "m_interstitial_ad_unit_id=%s,", adUnitId);
        Log.d(logTag, strLog);

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        loading = false;
                        String strLog = String.format("loadInterstitialAd(),onAdLoaded(),");
                        Log.d(logTag, strLog);
                        ToastUtil.showTestToast(activity, strLog);
                        // Caching the ad makes preLoadInterstitialAd a no-op until this ad is
                        // shown and cleared. loadAdCallBack gets 0 as its first argument on
                        // success and 1 on failure. Its second argument is 2 here, whereas the
                        // reward manager passes 1.
                        InterstitialAdManager.this.interstitialAd = interstitialAd;
                        AppUtils.loadAdCallBack(0, 2, 0, "");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loading = false;
                        // This clears the manager's field, not the callback parameter. The preload
                        // guard needs the field to be null for the retry to go ahead.
                        interstitialAd = null;
                        String error = String.format("loadInterstitialAd(),onAdFailedToLoad() with error: domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.e(logTag, error);
                        ToastUtil.showTestToast(activity, error);
                        AppUtils.loadAdCallBack(1, 2, loadAdError.getCode(), loadAdError.getMessage());

                        //失败后,重新加载
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                preLoadInterstitialAd();
                            }
                        }, 5 * 1000);
                    }
                });
    }

    /**
     * Only the first successful call takes effect; later calls return early even with a different
     * activity or flag. On an invalid flag nothing is stored, so activity stays null and a later
     * init can try again.
     */
    public void init(Activity activity, int iAdFlag) {
        if (this.activity != null) {
            return;
        }

        int interstitial_ad_unit_id = AdUnitIds.getAdUnitResId(adType, iAdFlag);

        if (interstitial_ad_unit_id == -1) {
            String strLog = String.format("init()," +
                    " invalid ad_flag=%d," +
                    "interstitial_ad_unit_id=%d", iAdFlag, interstitial_ad_unit_id);
            Log.e(logTag, strLog);
            ToastUtil.showTestToast(this.activity, strLog);
            return;
        }

        this.activity = activity;
        this.adFlag = iAdFlag;
        adUnitId = activity.getResources().getString(interstitial_ad_unit_id);
        loading = false;
    }

    /**
     * The guard makes repeated calls harmless while a load is pending or a cached ad is waiting to
     * be shown.
     */
    public void preLoadInterstitialAd() {
        if (loading || interstitialAd != null) {
            return;
        }
        String strLog = String.format("preLoadInterstitialAd(),");
        Log.d(logTag, strLog);
        ToastUtil.showTestToast(activity, strLog);

        loadInterstitialAd();
    }

    /**
     * index is never read here. It is only passed back through every playInterstitialAdCallback,
     * whose third argument is 1 for a failure and 0 for a dismissed ad.
     */
    public void showInterstitialAd(int index) {
        // A null activity means init has never succeeded.
        if (activity == null) {
            Log.d(logTag, "The interstitial ad wasn't ready yet.");
            ToastUtil.showTestToast(activity, "插屏广告加载失败.");
            AppUtils.playInterstitialAdCallback(index, adFlag, 1, "插屏广告加载失败.");
            return;
        }
        if (interstitialAd == null) {
            Log.d(logTag, "The interstitial ad wasn't ready yet..");
            ToastUtil.showTestToast(activity, "插屏广告预加载失败..");
            AppUtils.playInterstitialAdCallback(index, adFlag, 1, "插屏广告加载失败..");
            return;
        }

        // Dismissal and show failure both clear the cached ad, but neither starts a new load. The
        // caller has to call preLoadInterstitialAd again before the next show can succeed.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                Log.d(logTag, "The ad was dismissed.");
                AppUtils.playInterstitialAdCallback(index, adFlag, 0, "");

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                Log.d(logTag, "onAdFailedToShowFullScreenContent(),The interstitial ad failed to show.");
                ToastUtil.showTestToast(activity, "onAdFailedToShowFullScreenContent(),The interstitial ad failed to show.");
                AppUtils.playInterstitialAdCallback(index, adFlag, 1, "插屏广告显示失败.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("TAG", "The interstitial ad was shown.");
            }
        });
        // The show goes through SpecialsBridge with the cached ad and the activity, not through a
        // show call on the ad itself.
        SpecialsBridge.interstitialAdShow(interstitialAd, activity);

    }
}
