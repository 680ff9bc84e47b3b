/*
 * Bridges a Cocos game's script side to AppLovin ads. init stores the activity and starts the SDK
 * with the "max" mediation provider, and it must run first, since every ad method posts work
 * through that activity. Banner, interstitial and rewarded ad objects are kept in static fields,
 * created lazily on the UI thread and reused afterwards. Results go the other way: the two
 * callback methods build a JS call string, and callJSFunction evaluates it under window.AppLovin
 * on the game thread.
 */
package org.renrorex.lib;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Locale;

import org.renrorex.lib.ads2.BannerAd;
import org.renrorex.lib.ads2.InterstitialAd2;
import org.renrorex.lib.ads2.RewardedAd2;

public class AppLovin {
    private static CocosActivity sAppActivity;
    private static BannerAd banner;
    private static RewardedAd2 rewarded;
    private static InterstitialAd2 interstitial;

    public static void init(final CocosActivity app) {
        Log.d(TAG, " init()");
        // A second call returns here, so the SDK is initialized once and the first activity passed
        // stays in use.
        if (sAppActivity != null) {
            return;
        }
        sAppActivity = app;

        AppLovinSdk sdk = AppLovinSdk.getInstance(sAppActivity);
        // The mediation provider is set on the instance before initializeSdk starts.
        sdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(sAppActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
            }
        });
    }

    private static final String TAG = "qggame.ApplovinTool";

    private static final String JS_PATH = "window.AppLovin.";

    public static void playBannerAd(final int visibility) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any positive value shows the banner, creating it on first use; zero or a
                // negative value only hides a banner that already exists.
                if (visibility > 0) {
                    if (banner == null) {
                        banner = new BannerAd(sAppActivity);
                    }
                    banner.show();
                } else {
                    if (banner != null) banner.hide();
                }
            }
        });
    }

    public static void playInterstitialAd(final int scriptId, final int callbackId) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial == null) {
                    interstitial = new InterstitialAd2(sAppActivity);
                }
                interstitial.show(scriptId, callbackId);
            }
        });
    }

    public static void playInterstitialAdCallback(int scriptId, int callbackId, int ret, String message) {
        Log.e(TAG, "playInterstitialAdCallback()");
        // Locale.US keeps the numbers in ASCII digits; for example (3, 7, 0, "done") becomes
        // playInterstitialAdCallback(3,7,0,"done"), and a null message is printed as the text null
        // inside the quotes.
        String js = String.format(Locale.US, "playInterstitialAdCallback(%d,%d,%d,\"%s\")"
                , scriptId, callbackId, ret, escapeJs(message));
        callJSFunction(js);
    }

    public static void playRewardAd(final int scriptId, final int callbackId) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewarded == null) {
                    rewarded = new RewardedAd2(sAppActivity);
                }
                rewarded.show(scriptId, callbackId);
            }
        });
    }

    public static void playRewardAdCallback(int scriptId, int callbackId, String type, int amount, int ret, String message) {
        Log.d(TAG, " playRewardAdCallback()");
        // Both text arguments are escaped, so quotes or line breaks in them cannot end the JS
        // string literal early.
        String js = String.format(Locale.US, "playRewardAdCallback(%d,%d,\"%s\",%d,%d,\"%s\")"
                , scriptId, callbackId, escapeJs(type), amount, ret, escapeJs(message));
        callJSFunction(js);
    }

    public static void preLoadInterstitialAd() {
        // The null check runs on the UI thread with the creation, as in playInterstitialAd, so two
        // quick calls create one ad.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial == null) interstitial = new InterstitialAd2(sAppActivity);
            }
        });
    }

    public static void preLoadRewardedAd() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the interstitial preload, the check and the creation both run on the UI
                // thread, so a later playRewardAd reuses this object.
                if (rewarded == null) rewarded = new RewardedAd2(sAppActivity);
            }
        });
    }

    public static void callJSFunction(final String functionName) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The prefix turns a call string into a method call on window.AppLovin, such as
                // window.AppLovin.playRewardAdCallback(...).
                String js = JS_PATH + functionName;
                Log.d(TAG, js);
                CocosJavascriptJavaBridge.evalString(js);
            }
        });
    }

    // Escapes text placed inside a double-quoted JS string literal.
    private static String escapeJs(String value) {
        // Null passes through unchanged, and String.format in the callers then prints it as null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
