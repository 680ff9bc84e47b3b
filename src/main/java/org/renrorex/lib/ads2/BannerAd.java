/*
 * Shows an AppLovin MAX banner pinned to the bottom of a Cocos activity. The view is created
 * lazily on the first show() call and reused afterwards. createAdView builds the MaxAdView, wraps
 * it in a vertical LinearLayout, adds that container over the activity content with bottom gravity
 * and starts the first load. show() and hide() switch visibility and auto-refresh together, so a
 * hidden banner stops fetching new ads. The listener callbacks only write to the log under the
 * shared tag.
 */
package org.renrorex.lib.ads2;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.cocos.lib.CocosActivity;

import org.renrorex.lib.AdUnitResIds;
import org.renrorex.lib.ResourceIds;

public class BannerAd implements MaxAdViewAdListener {

    private static String logTag = "qggame-sunday.AdMob.AppLovinBanner";

    /**
     * Used to read resources and to host the view; the constructor sets it once.
     */
    private CocosActivity activity = null;
    /**
     * Stays null until the first show(); hide() relies on that null check to do nothing before a
     * banner exists.
     */
    private MaxAdView adView;
    private LinearLayout container;


    public BannerAd(CocosActivity activity) {
        this.activity = activity;
    }

    private void createAdView() {
        String adUnitId = activity.getResources().getString(AdUnitResIds.bannerAdUnitId);
        // The banner height comes from a dimension resource in pixels, and the width fills the
        // parent.
        int height = activity.getResources().getDimensionPixelSize(ResourceIds.banner_height);

        adView = new MaxAdView(adUnitId, activity);
        adView.setListener( this );
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(adView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // addContentView layers the container over the existing content instead of replacing it;
        // WRAP_CONTENT height with BOTTOM gravity keeps it at the bottom edge of the screen.
        activity.addContentView(container, layoutParams);

        adView.loadAd();
    }

    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    public void show() {
        if(adView == null){
            // This runs only on the first call; later calls reuse the same view and container, so
            // the banner is never added twice.
            createAdView();
        }
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    @Override public void onAdClicked(final MaxAd ad)
    {
        Log.d(logTag, "onAdClicked");
    }

    @Override public void onAdCollapsed(final MaxAd ad)
    {
        Log.d(logTag, "onAdCollapsed");
    }

    @Override public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
    {
        Log.d(logTag, "onAdDisplayFailed");
        Log.d(logTag, error.getCode() + ":" + error.getMessage());
    }

    @Override public void onAdDisplayed(final MaxAd ad)
    {
        Log.d(logTag, "onAdDisplayed");
    }

    @Override public void onAdExpanded(final MaxAd ad)
    {
        Log.d(logTag, "onAdExpanded");
    }

    @Override public void onAdHidden(final MaxAd ad)
    {
        Log.d(logTag, "onAdHidden");
    }

    @Override public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        Log.d(logTag, "onAdLoadFailed");
        Log.d(logTag, error.getCode() + ":" + error.getMessage());
    }

    @Override public void onAdLoaded(final MaxAd ad)
    {
        Log.d(logTag, "onAdLoaded");
    }
}
