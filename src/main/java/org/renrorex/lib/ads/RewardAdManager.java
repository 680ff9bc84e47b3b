/*
 * Manages rewarded ads with two slots: preloadedAd holds a fetched ad waiting to be used, and
 * rewardedAd holds the one being shown. init stores the activity, flag and unit id once.
 * loadRewardedAd fills the preload slot when it is empty and no request is pending, and retries
 * every five seconds after a failure. showRewardedAd promotes the preloaded ad and starts fetching
 * the next one, then shows the ad and reports each stage through AppUtils callbacks. Dismissal
 * clears rewardedAd and triggers another load, so the cycle continues.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

import org.renrorex.lib.AppUtils;
import org.renrorex.lib.toast.ToastUtil;

public class RewardAdManager {

    private static String logTag = "sample-studio.AdMob.RewardAdManager";
    private static int adType = 3;
    private String adUnitId;
    private RewardedAd rewardedAd; //可以被立即播放的广告
    private RewardedAd preloadedAd; //已经加载好但是未被显示的广告,待显示时切换到rewardedAd
    private Activity activity;
    private boolean loading; //是否正在加载中
    private int adFlag; //广告id

    static String getLogTag() {
        return logTag;
    }

    /**
     * True as soon as either slot holds an ad, since showRewardedAd can use either one.
     */
    public boolean isReady() {
        return rewardedAd != null || preloadedAd != null;
    }

    /**
     * Only the first successful call takes effect. An invalid flag leaves activity null, so a
     * later init can retry.
     */
    public void init(Activity activity, int iAdFlag) {
        if (this.activity != null) {
            return;
        }

        int reward_ad_unit_id = AdUnitIds.getAdUnitResId(adType, iAdFlag);

        if (reward_ad_unit_id == -1) {
            String strLog = String.format("init()," +
                    " invalid ad_flag=%d," +
                    "reward_ad_unit_id=%d", iAdFlag, reward_ad_unit_id);
            Log.e(logTag, strLog);
            ToastUtil.showTestToast(this.activity, strLog);
            return;
        }

        this.activity = activity;

        this.adFlag = iAdFlag;
        adUnitId = activity.getResources().getString(reward_ad_unit_id);
        loading = false;
    }

    /**
     * Returns while a request is pending, and does nothing when preloadedAd is already filled, so
     * at most one request is in flight. A filled rewardedAd does not block a load, which lets one
     * ad be shown while the next one is fetched.
     */
    public void loadRewardedAd() {
        String strLog = String.format("loadRewardedAd()," +
                "m_reward_ad_unit_id=%s,", adUnitId);
        Log.d(logTag, strLog);

        if (loading) {
            Log.d(logTag, "isLoading, not ready");
            return;
        }

        if (preloadedAd == null) {
            // Set before the async call so that any re-entry before the callback fires returns
            // early.
            loading = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            String strMsg = String.format("loadRewardedAd(),onAdLoaded(),");
                            // loadAdCallBack gets 0 as its first argument on success and 1 on
                            // failure. Its second argument is 1 for this ad type.
                            preloadedAd = ad;

                            loading = false;
                            Log.d(getLogTag(), strMsg);
                            ToastUtil.showTestToast(activity, strMsg);
                            AppUtils.loadAdCallBack(0, 1, 0, "");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            String strMsg = String.format("loadRewardedAd()," +
                                    "onAdFailedToLoad()," +
                                    "msg:%s code:%d", adError.getMessage(), adError.getCode());
                            Log.e(getLogTag(), strMsg);
                            ToastUtil.showTestToast(activity, strMsg);
                            preloadedAd = null;
                            loading = false;
                            AppUtils.loadAdCallBack(1, 1, adError.getCode(), adError.getMessage());

                            //失败后, 重试
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedAd();
                                }
                            }, 5 * 1000); //5秒后重新加载
                        }
                    });
        }

    }

    public void preLoadRewardedAd() {
        String strLog = String.format("preLoadRewardedAd(),");
        Log.d(logTag, strLog);
        ToastUtil.showTestToast(activity, strLog);

        loadRewardedAd();
    }

    /**
     * index is passed back through every callback. playRewardAdCallback gets status 1 on a failure
     * and 2 on close. upStatusAdCallback gets 1 when the ad is shown and 2 when the reward is
     * earned.
     */
    public void showRewardedAd(int index) {
        Log.d(logTag, String.format("showRewardedVideo() index:%d", index));

        if (activity == null) {
            Log.d(logTag, "The rewarded ad wasn't ready yet.");
            ToastUtil.showTestToast(activity, "激励广告加载失败.");
            AppUtils.playRewardAdCallback(index, adFlag, "", 0, 1, "激励广告失败.");
            return;
        }

        // For example, with rewardedAd null and preloadedAd set, the ad moves into rewardedAd,
        // preloadedAd becomes null, and a replacement load starts before this one is shown. With
        // both slots null, the failure is reported and a load is started so that a later call may
        // succeed.
        if (rewardedAd == null) {
            if (preloadedAd != null) {
                rewardedAd = preloadedAd;
                preloadedAd = null;

                //重新预加载一次
                loadRewardedAd();
            } else {
                Log.d(logTag, "The rewarded ad wasn't ready yet..");
                ToastUtil.showTestToast(activity, "激励广告预加载失败..");
                AppUtils.playRewardAdCallback(index, adFlag, "", 0, 1, "激励广告加载失败..");

                loadRewardedAd();
                return;
            }
        }

        // Setting a new callback object replaces any earlier one on this ad, so the callbacks
        // report the index passed to this call.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Code to be invoked when the ad dismissed full screen content.
                rewardedAd = null;
                Log.d(getLogTag(), "showRewardedVideo(),onAdDismissedFullScreenContent()");
                ToastUtil.showTestToast(activity, "showRewardedVideo(),onAdDismissedFullScreenContent()");
                AppUtils.playRewardAdCallback(index, adFlag, "", 0, 2, "关闭激励广告");

                // we can now load the next reward ad.
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Code to be invoked when the ad failed to show full screen content.
                String strMsg;
                if (adError == null) {
                    strMsg = String.format("showRewardedVideo(),onAdFailedToShowFullScreenContent(),");
                } else {
                    strMsg = String.format("showRewardedVideo(),onAdFailedToShowFullScreenContent(),index:%d err:%s", index, adError.getMessage());
                }
                Log.d(getLogTag(), strMsg);
                ToastUtil.showTestToast(activity, strMsg);
                // Unlike dismissal, a show failure clears rewardedAd without starting another
                // load. A preloaded ad, if one is present, is still used on the next call.
                rewardedAd = null;
                AppUtils.playRewardAdCallback(index, adFlag, "", 0, 1, "激励广告显示失败");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Code to be invoked when the ad showed full screen content.
                String strMsg = String.format("showRewardedVideo(),onAdShowedFullScreenContent() index:%d", index);
                Log.d(getLogTag(), strMsg);
                ToastUtil.showTestToast(activity, strMsg);

                // Status 1 marks that the ad is on screen. Status 2 comes only from the reward
                // listener below.
                AppUtils.upStatusAdCallback(index, 1);
            }
        });

        // The reward amount and type are only logged. The game learns of the reward only through
        // upStatusAdCallback with status 2.
        SpecialsBridge.rewardedAdShow(rewardedAd, activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                String strMsg = String.format("The user earned the reward." +
                        "rewardType=%s," +
                        "rewardAmount=%d,", rewardType, rewardAmount);
                Log.d(getLogTag(), strMsg);

                AppUtils.upStatusAdCallback(index, 2);
            }
        });
    }
}
