/*
 * Keeps one shared banner ad for a Cocos activity, anchored along the bottom of its content. init
 * must run first: it stores the activity and resolves the banner unit id string through AdUnitIds.
 * showBanner builds the container, ad view and request on first use through preLoadBannerAd, and
 * later only makes the existing container visible again. hideBanner makes the container invisible
 * and leaves the ad loaded. pauseBanner, resumeBanner and destroyBanner forward to the ad view
 * once it exists and do nothing before that.
 */
package org.renrorex.lib.ads;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.renrorex.lib.toast.ToastUtil;

public class BannerAdManager {

    private static String logTag = "sample-studio.AdMob.BannerAdManager";
    private static int adType = 2;
    private String adUnitId;
    private CocosActivity activity = null;
    private LinearLayout adContainer;
    private AdView adView;
    /**
     * Created on the first getInstance call, with no synchronization.
     */
    static private BannerAdManager instance;

    private BannerAdManager() {
    }

    /**
     * Converts a pixel width to dp for the adaptive anchored size. For example, 1080 px at density
     * 2.75 gives 392.7, which is truncated to 392 dp. The height of the returned size follows the
     * current orientation.
     */
    private AdSize computeAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // The container has width 0 until it is laid out, which is always the case when called
        // from loadBannerAd, so the screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Each call creates a new container and a new ad view and overwrites both fields. It does not
     * reuse the ones from an earlier call.
     */
    private void loadBannerAd() {
        String strLog = String.format("loadBannerAd()," +
                "m_banner_ad_unit_id=%s,", adUnitId);
        Log.d(logTag, strLog);

        adContainer = new LinearLayout(activity);
        adContainer.setOrientation(LinearLayout.VERTICAL);

        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);

        Configuration configuration = activity.getResources().getConfiguration();
        // Portrait uses the adaptive width from computeAdSize. Any other orientation value falls
        // back to the fixed standard banner size.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AdSize adSize = computeAdSize();
            adView.setAdSize(adSize);
        } else {
            adView.setAdSize(AdSize.BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        adContainer.addView(adView);

        // The listener only logs these events. Unlike the interstitial and reward managers,
        // nothing here reports load success or failure back to the game.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Code to be executed when the user clicks on an ad.
                Log.d(BannerAdManager.getLogTag(), "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(BannerAdManager.getLogTag(), "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                String msg = adError.getMessage();
                Log.d(BannerAdManager.getLogTag(), "onAdFailedToLoad:" + msg);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Code to be executed when an impression is recorded
                // for an ad.
                Log.d(BannerAdManager.getLogTag(), "onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Code to be executed when an ad finishes loading.
                Log.d(BannerAdManager.getLogTag(), "onAdLoaded");
            }
        });
        // The size was already fixed above, so loading can start before the container is attached
        // and laid out.
        adView.loadAd(adRequest);

        // The full width and bottom gravity pin the banner along the bottom edge. addContentView
        // layers it over the activity's existing content instead of replacing that content.
        FrameLayout.LayoutParams lay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lay.gravity = Gravity.BOTTOM;
        activity.addContentView(adContainer, lay);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the container. The ad view stays loaded, so showBanner can reveal the same ad
     * again without a new request.
     */
    public void hideBanner() {
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The activity is stored before the flag is validated, so it is set even when the flag is
     * rejected. On a bad flag, adUnitId keeps its previous value, which is null on the first call.
     */
    public void init(CocosActivity activity, int iAdFlag) {
        this.activity = activity;

        int banner_ad_unit_id = AdUnitIds.getAdUnitResId(adType, iAdFlag);

        if (banner_ad_unit_id == -1) {
            String strLog = String.format("init()," +
                    " invalid ad_flag=%d," +
                    "banner_ad_unit_id=%d", iAdFlag, banner_ad_unit_id);
            Log.e(logTag, strLog);
            ToastUtil.showTestToast(activity, strLog);
            return;
        }

        adUnitId = activity.getResources().getString(banner_ad_unit_id);

    }

    /**
     * Destroys the ad view but keeps the references to it and to the container. A later showBanner
     * therefore takes the visibility branch and does not load a new banner.
     */
    public void destroyBanner() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Does nothing until the first load has created the ad view. resumeBanner follows the same
     * rule.
     */
    public void pauseBanner() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resumeBanner() {
        if (adView != null) {
            adView.resume();
        }
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Unlike the other managers, this has no guard against an existing banner: every call goes
     * through loadBannerAd and adds another container.
     */
    public void preLoadBannerAd() {
        String strLog = String.format("preLoadBannerAd(),");
        Log.d(logTag, strLog);
        ToastUtil.showTestToast(activity, strLog);

        loadBannerAd();
    }

    public void showBanner() {
        if (adContainer == null) {
            preLoadBannerAd();
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

}
