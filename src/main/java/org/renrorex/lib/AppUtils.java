/*
 * Bridges a Cocos game's JavaScript to Android services: the JS side calls these static methods,
 * which hand work to the Cocos game thread or the activity's UI thread and forward it to the ad,
 * billing, leaderboard, review, share, analytics and update helpers. Results travel back through
 * the callback methods, which format a JS call with escaped arguments and hand it to
 * callJSFunction, which prefixes "window.AppUtils." and evaluates it on the game thread. All state
 * is static and shared, and init must run first because most methods dereference the activity or
 * managers it creates. The activity's lifecycle and result hooks forward to the same managers.
 */
package org.renrorex.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONObject;

import org.renrorex.lib.ads.AdUnitIds;
import org.renrorex.lib.ads.BannerAdManager;
import org.renrorex.lib.ads.InterstitialAdManager;
import org.renrorex.lib.ads.RewardAdManager;
import org.renrorex.lib.gameservices.GooglePlayManager;
import org.renrorex.lib.gameservices.InAppReviewManager;
import org.renrorex.lib.gameservices.billing.BillingManager;
import org.renrorex.lib.share.builder.ShareBuilder;
import org.renrorex.lib.referrer.ReferrerProxy;
import org.renrorex.lib.toast.ToastUtil;
import org.renrorex.lib.update.AppUpdater;

public class AppUtils {

	private static final String TAG = "examplegame.AppUtils";
	/**
	 * Prefix for every JS evaluation, so callJSFunction("foo(1)") runs "window.AppUtils.foo(1)".
	 */
	private static final String JS_PATH = "window.AppUtils.";

    /**
     * Set true only by init when a license key is given; buySku, getSkuConfig and getSkuData
     * return early and onResume skips billing while it is false.
     */
    private static boolean open_pay;
	/**
	 * Non-null means init has already run, and a second init call returns at once.
	 */
	private static CocosActivity sAppActivity = null;
	private static BillingManager sBillingManager = null;
	/**
	 * Slot i-1 holds the manager for the 1-based ad_flag i, so ad_flag 1 uses index 0.
	 */
	private static RewardAdManager[] sRewardAdManagerArray = null;
	private static InterstitialAdManager[] sInterstitialAdManagerArray = null;

    private static boolean TEST_MODE = false;
    /**
     * Null before init, set to "" by init; advertId is filled in later by the background thread
     * that getAdId starts.
     */
    private static String displayName = null;
    private static String playerId = null;
    private static String advertId = null;
	
    /**
     * Created on the first facebookShare; onActivityResult passes results to it only once it
     * exists.
     */
    private static CallbackManager callbackManager = null;
	private static FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Created in init; checkUpdate, onActivityResult, onDestroy and onResume use it without a null
     * check, so they depend on init having run.
     */
    private static AppUpdater mInAppUpdate = null;
	
    /**
     * Starts a purchase of the given SKU on the game thread, or only logs when billing was not
     * enabled in init.
     */
    public static void buySku(final String sku) {
        if( open_pay == false){
            Log.e(TAG, "google pay not open");
            return ;
        }

        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("buySku()," ));
                ToastUtil.showTestToast(sAppActivity, "buySku()");
                sBillingManager.launchPurchase(sAppActivity, sku);
            }
        });
    }

    /**
     * Sends the JSON as a quoted JS string argument, e.g. {"a":1} becomes
     * buySkuCallBack("{\"a\":1}").
     */
    public static void buySkuCallBack(String json){
        callJSFunction(String.format("buySkuCallBack(\"%s\")", escapeJsString(json)));
    }

    /**
     * Escapes text for a double- or single-quoted JS string literal; a null value becomes the text
     * "null" through String.valueOf.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Every callback goes through here, so evaluation always happens on the Cocos game thread
     * whatever thread the result arrived on.
     */
    public static void callJSFunction(String js) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                String evalStr = JS_PATH + js;
                Log.d(TAG, evalStr);
                CocosJavascriptJavaBridge.evalString(evalStr);
            }
        });
    }

    /**
     * adFlag is 1-based; a value outside 1..array length throws ArrayIndexOutOfBoundsException.
     */
    public static boolean checkRewardAdLoaded(int adFlag) {
        return sRewardAdManagerArray[adFlag - 1].isReady();
    }

    public static boolean checkSkuIsPurchasedAndAcknowledged(String sku) {
        return sBillingManager.isPurchasedAndAcknowledged(sku);
    }

    public static void checkUpdate() { mInAppUpdate.checkForUpdate(); }

    /**
     * Shows a link share dialog with the message as quote; the outcome is reported to JS as 0
     * success, 1 error, 2 cancel.
     */
    public static void facebookShare(final String contentUrl, final String message){
        Log.d(TAG, contentUrl);
        // The one callback manager is kept so that onActivityResult can deliver the dialog's
        // result to it.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        FacebookDialogBase shareDialog = new ShareDialog(sAppActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onCancel() {
                Log.e(TAG, "facebook share cancel");
                facebookShareCallback(2);
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                Log.e(TAG, "facebook share error");
                facebookShareCallback(1);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e(TAG, "facebook share success");
                facebookShareCallback(0);
            }
        });

        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(
                Uri.parse(contentUrl)).setQuote(message).build();
        shareDialog.show(linkContent);
    }

    public static void facebookShareCallback(int status){
        Log.d(TAG, "facebookShareCallback()");
        callJSFunction(String.format(Locale.US, "facebookShareCallback(%d)", status));
    }

	/**
	 * Looks up the advertising ID on a new thread, because the lookup blocks, and stores it in
	 * advertId when done.
	 */
	public static void getAdId() {
		Thread thread = new Thread(new Runnable() {
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(sAppActivity.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the lookup threw, adInfo is still null and getId throws, so advertId falls
                // back to "???".
                try {
                    advertId = adInfo.getId();
                    Log.e(TAG, advertId);
                } catch (Exception e) {
                    advertId = "???";
                    e.printStackTrace();
                }
            }
        });
        thread.start();
	}

    public static String getCustomUrl(){
        String customUrl = "";
        Intent intent = sAppActivity.getIntent();
        if( intent != null) {
            Uri uri = intent.getData();

            if( uri == null )
                return customUrl;
            customUrl = uri.getQueryParameter("custom");
            if (customUrl != null) {
                Log.d(TAG, customUrl);
                return customUrl;
            }
            return "";
        }
        return customUrl;
    }

    /**
     * The display name is quoted as a JSON string, so a quote in a name cannot break the JSON.
     * Before init() the fields are null and are printed as the text "null".
     */
    public static String getPlayerInfo() {
        String info = String.format("{\"displayName\":%s,\"playerId\":\"%s\",\"advertId\":\"%s\"}", JSONObject.quote(String.valueOf(displayName)), playerId, advertId);
        Log.e(TAG, info);
        return info;
    }

	public static void getReferrer(){
        // A new proxy is created on each call and given the activity; getReferrerCallback is the
        // route that passes referrer JSON back to JS.
        new ReferrerProxy().init(sAppActivity);
    }

    public static void getReferrerCallback(String json){
        callJSFunction(String.format("getReferrerCallback(\"%s\")", escapeJsString(json)));
    }

    /**
     * Builds JSON from three comma-separated SKU list resources, each inserted as-is between
     * quotes; returns "" when billing is off.
     */
    public static String getSkuConfig(){
        String result = "";
        if( open_pay == false){
            Log.e(TAG, "google pay not open");
            return result;
        }
        result = String.format("{\"inapp_skus\":\"%s\",\"subscription_skus\":\"%s\",\"auto_consume_skus\":\"%s\"}",
                sAppActivity.getResources().getString(AdUnitResIds.inapp_skus),
                sAppActivity.getResources().getString(AdUnitResIds.subscription_skus),
                sAppActivity.getResources().getString(AdUnitResIds.auto_consume_skus) );
        return result;
    }

    public static String getSkuData(String sku) {
		if( open_pay == false){
			Log.e(TAG, "google pay not open");
			return "";
		}
        return sBillingManager.getSkuDetails(sku);
    }

	public static boolean getTestMode(){
		return TEST_MODE;
	}
	
	/**
	 * Falls back to "99.99.99" on any exception, including a call made before init.
	 */
	public static String getVersion(){
		try {
			String packName = sAppActivity.getPackageName();
			PackageInfo packInfo = sAppActivity.getPackageManager().getPackageInfo(packName, 0);
			return packInfo.versionName;
		}catch(Exception e)
		{
			return "99.99.99";
		}
	}

	/**
	 * other is appended right after the id, so it must carry its own separator, e.g. "com.x" and
	 * "&hl=en" give ...details?id=com.x&hl=en; an empty package name means this app, and any
	 * exception, such as a missing store app, is swallowed.
	 */
	public static void gotoGooglePlay(String packageName, String other){
		try {
			if( packageName.equals("") )
				packageName = sAppActivity.getPackageName();
			Log.d(TAG, packageName);
			Log.d(TAG, other);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + other));
			
			// com.android.vending 代表谷歌应用市场
			intent.setPackage("com.android.vending");
			startActivity(sAppActivity, intent);
		} catch (Exception e) {
			return;
		}
	}
	
	/**
	 * Opens the system share sheet with the text as plain-text content and an empty title.
	 */
	public static void handlerShare(String contentUrl) {
        new ShareBuilder(sAppActivity)
                .setContentType("text/plain")
				.setTextContent(contentUrl)
                .setTitle("")
                .build()
                .shareBySystem();
    }
	
	/**
	 * Must run once before the other methods; the order matters only in that the activity is
	 * stored before any manager is given it.
	 */
	public static void init(CocosActivity activity, boolean isTestMode, String license_key) {

        Log.d(TAG, " init()");

        if( sAppActivity != null)
        {
            return;
        }

        sAppActivity = activity;
        TEST_MODE = isTestMode;

        // Resets the player fields from null to "", so getPlayerInfo reports empty strings rather
        // than "null" from here on.
        displayName = "";
        playerId = "";
        advertId = "";

        //登录google play game service
        GooglePlayManager.getInstance().init(sAppActivity);

        //应用内点评
        InAppReviewManager.getInstance().init(sAppActivity);

        int max_banner_count = 1;
        BannerAdManager.getInstance().init(sAppActivity, max_banner_count);
        
		//reward ads
		int max_reward_count = AdUnitIds.getUnitCount(3);
        sRewardAdManagerArray = new RewardAdManager[max_reward_count];
        // Managers are created with 1-based ids matching the ad_flag values that JS later passes.
        for(int i = 1; i <= max_reward_count; ++i)
        {
            sRewardAdManagerArray[i - 1] = new RewardAdManager();
            sRewardAdManagerArray[i - 1].init(sAppActivity, i);
        }

		//interstitial ads
        int max_interstitial_count = AdUnitIds.getUnitCount(4);
        sInterstitialAdManagerArray = new InterstitialAdManager[max_interstitial_count];
        for(int i = 1; i <= max_interstitial_count; ++i)
        {
            sInterstitialAdManagerArray[i - 1] = new InterstitialAdManager();
            sInterstitialAdManagerArray[i - 1].init(sAppActivity, i);
        }

        // Billing is enabled only with a non-null key; the SKU resources are split on commas, e.g.
        // "a,b" gives ["a","b"].
        if( license_key != null ) {
            //pay
            sBillingManager =  BillingManager.create(sAppActivity,
                                                    sAppActivity.getResources().getString(AdUnitResIds.inapp_skus).split(","),
                                                    sAppActivity.getResources().getString(AdUnitResIds.auto_consume_skus).split(","),
                                                    license_key);
            open_pay = true;
        }

        //Firebase Crash
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        FirebaseCrashlytics.getInstance().checkForUnsentReports().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "FirebaseCrashlytics.getInstance().sendUnsentReports();");
                FirebaseCrashlytics.getInstance().sendUnsentReports();
            } else {
                Log.d(TAG, task.getException() != null ? task.getException().getMessage() : "checkForUnsentReports() request error");
            }
        });

		//Firebase Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(sAppActivity.getApplicationContext());
	
        //App 更新
        mInAppUpdate = new AppUpdater(sAppActivity);

        //keep screen on
        CocosHelper.setKeepScreenOn(true);

        // Runs last; advertId stays "" until the background lookup finishes.
        getAdId();
	}
	
	public static void leaderboardsGetMyTopScore() {
		// Leaderboard requests run on the game thread; the matching Callback methods below format
		// results for JS.
		CocosHelper.runOnGameThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("leaderboardsGetMyTopScore()," ));
                ToastUtil.showTestToast(sAppActivity, "leaderboardsGetMyTopScore()");
				GooglePlayManager.getInstance().loadMyTopScore();
			}
		});
	}

    public static void leaderboardsGetMyTopScoreCallback(int flag, int count, int index, String header_info) {
        Log.d(TAG, " leaderboardsGetMyTopScoreCallback()");
        // Locale.US keeps the numbers as ASCII digits whatever the device locale, and header_info
        // is escaped as a string literal.
        callJSFunction(String.format(Locale.US, "leaderboardsGetMyTopScoreCallback(%d,%d,%d,\"%s\")", flag, count, index, escapeJsString(header_info)));
    }

    public static void leaderboardsGetTopScore() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsGetTopScore()," ));
                ToastUtil.showTestToast(sAppActivity, "leaderboardsGetTopScore()");
                GooglePlayManager.getInstance().loadTopScores();
            }
        });
    }

    public static void leaderboardsGetTopScoreCallback(int flag, int count, int index, String header_info) {
        Log.d(TAG, " leaderboardsGetTopScoreCallback()");
        callJSFunction(String.format(Locale.US, "leaderboardsGetTopScoreCallback(%d,%d,%d,\"%s\")", flag, count, index, escapeJsString(header_info)));
    }

    public static void leaderboardsShow() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsShow()," ));
                ToastUtil.showTestToast(sAppActivity, "leaderboardsShow()");
                GooglePlayManager.getInstance().showLeaderboards();
            }
        });
    }

    public static void leaderboardsSubmitScore(final int score) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("leaderboardsSubmitScore()," ));
                ToastUtil.showTestToast(sAppActivity, "leaderboardsSubmitScore()");
                GooglePlayManager.getInstance().submitScore(score);
            }
        });
    }

    public static void loadAdCallBack(int ad_type, int ad_flag, int errCode, String errMsg) {
        Log.d(TAG, "loadAdCallBack()");
        callJSFunction(String.format(Locale.US, "loadAdCallBack(%d,%d,%d,\"%s\")", ad_type, ad_flag, errCode, escapeJsString(errMsg)));
    }

    /**
     * Logs a level_up analytics event on the game thread with the current display name and the
     * given level.
     */
    public static void logFirebaseEvent(final int level) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // now implement the level_up event
                Bundle levelUpParams = new Bundle();
                levelUpParams.putString(FirebaseAnalytics.Param.CHARACTER, displayName);
                // what level they reached!
                levelUpParams.putLong(FirebaseAnalytics.Param.LEVEL, level);
                // send the event itself
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, levelUpParams);
            }
        });
    }
	
	/**
	 * Facebook gets the result only after a share has created the callback manager; the updater
	 * always gets it.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if( callbackManager != null )
			callbackManager.onActivityResult(requestCode, resultCode, data);

        mInAppUpdate.onActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy(){
        BannerAdManager.getInstance().destroyBanner();
        mInAppUpdate.onDestroy();
	}

	public static void onPause(){
        BannerAdManager.getInstance().pauseBanner();
	}

	public static void onResume() {
        BannerAdManager.getInstance().resumeBanner();

        GooglePlayManager.getInstance().onResume();

        if( open_pay)
            sBillingManager.onResume();

        mInAppUpdate.onResume();
	}

	/**
	 * A positive is_show shows the banner and zero or below hides it, on the UI thread because it
	 * changes views.
	 */
	public static void playBannerAd(final int is_show) {
		sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("playBannerAd(),show=%d", is_show));
                if( is_show > 0 ) {
                    //show banner
                    BannerAdManager.getInstance().showBanner();
                }
                else {
                    //hide banner
                    BannerAdManager.getInstance().hideBanner();
                }

                ToastUtil.showTestToast(sAppActivity, "playBannerAd()");
			}
		});
	}

	public static void playInterstitialAd(final int ad_flag, final int sn) {

		sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("playInterstitialAd(),index=%d,ad_flag=%s", sn, ad_flag));
                // An ad_flag that AdUnitIds rejects is reported to JS with status 3 and never
                // reaches the array index below.
                if(AdUnitIds.isValidAdFlag(4, ad_flag) == false)
                {
                    Log.e(TAG, String.format("playInterstitialAd(),invalid ad_flag=%s", ad_flag));
                    AppUtils.playInterstitialAdCallback(sn, ad_flag, 3, "錯誤的ad_flag.");
                    return;
                }
                // ad_flag is 1-based and was validated above, so ad_flag - 1 is a valid index.
                sInterstitialAdManagerArray[ad_flag - 1].showInterstitialAd( sn );
			}
		});
	}

	public static void playInterstitialAdCallback(int sn, int ad_flag, int status, String errMsg) {
        Log.d(TAG, " playInterstitialAdCallback()");
        callJSFunction(String.format(Locale.US, "playInterstitialAdCallback(%d,%d,%d,\"%s\")", sn, ad_flag, status, escapeJsString(errMsg)));
    }

	public static void playRewardAd(final int ad_flag, final int sn) {
		
		sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("playRewardAd(),index=%d ad_flag=%s", sn, ad_flag));
                // A rejected flag is answered with empty unit, rev_flag 0 and error code 3 instead
                // of indexing the array.
                if(AdUnitIds.isValidAdFlag(3, ad_flag) == false)
                {
                    Log.e(TAG, String.format("playRewardAd(),invalid ad_flag=%s", ad_flag));
                    AppUtils.playRewardAdCallback(sn, ad_flag, "", 0, 3,"錯誤的ad_flag.");
                    return;
                }
				sRewardAdManagerArray[ad_flag - 1].showRewardedAd(sn);
			}
		});
	}

    /**
     * Both string arguments are escaped, while the numbers are formatted with Locale.US.
     */
    public static void playRewardAdCallback(int sn, int ad_flag, String unit, int rev_flag, int errCode, String errMsg) {
        Log.d(TAG, " playRewardAdCallback()");
        callJSFunction(String.format(Locale.US, "playRewardAdCallback(%d,%d,\"%s\",%d,%d,\"%s\")", sn, ad_flag, escapeJsString(unit), rev_flag, errCode, escapeJsString(errMsg)));
    }

    /**
     * Asks every interstitial manager to preload, on the UI thread.
     */
    public static void preLoadInterstitialAd() {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("preLoadInterstitialAd()," ));
                ToastUtil.showTestToast(sAppActivity, "preLoadRewardedAd()");

                for(int i=0; i<sInterstitialAdManagerArray.length; i++) {
                    sInterstitialAdManagerArray[i].preLoadInterstitialAd();
                }
            }
        });
    }

	/**
	 * Asks every rewarded-ad manager to preload, on the UI thread.
	 */
	public static void preLoadRewardedAd() {
		sAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("preLoadRewardedAd()," ));
                ToastUtil.showTestToast(sAppActivity, "preLoadRewardedAd()");
				for(int i=0; i<sRewardAdManagerArray.length; i++) {
                    sRewardAdManagerArray[i].preLoadRewardedAd();
				}
			}
		});
	}

    /**
     * Logs the SHA-1 of each signing certificate in Base64.DEFAULT encoding, which ends with a
     * newline. Failures are ignored.
     */
    public static void printKeyHash() {
        PackageInfo info;
        try {
            String packName = sAppActivity.getPackageName();
            info = sAppActivity.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    public static void requestReviewFlow() {
		// The review flow is requested on the game thread.
		CocosHelper.runOnGameThread(new Runnable() {
			@Override
			public void run() {
                Log.d(TAG, String.format("requestReviewFlow()," ));
                ToastUtil.showTestToast(sAppActivity, "requestReviewFlow()");
				InAppReviewManager.getInstance().requestReviewFlow();
			}
		});
	}

    /**
     * The name is read later by getPlayerInfo and by logFirebaseEvent.
     */
    public static void setDisplayName(String name) {
        displayName = name;
    }

    public static void setPlayerId(String id) {
        playerId = id;
    }

	/**
	 * Throws on the game thread with no handler, so the app crashes on purpose to test crash
	 * reporting.
	 */
	public static void testCrash() {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, String.format("TestCrash(),测试 firebase 强制闪退" ));
                // Test Firebase Crash
                throw new RuntimeException("Test Crash"); // Force a crash
            }
        });
	}

    /**
     * Wraps the message in an Exception so it is recorded as a non-fatal report rather than a
     * crash.
     */
    public static void upLog(String apr) {
        Log.d(TAG, String.format("upLog(),msg=%s", apr));
        FirebaseCrashlytics.getInstance().recordException(new Exception(apr));
    }

    public static void upStatusAdCallback(int ad_type, int ad_flag){
        // Tells JS that an ad's status changed, by ad type and 1-based flag.
        callJSFunction(String.format(Locale.US, "upStatusAdCallback(%d,%d)", ad_type, ad_flag));
    }
	
	public static void vibrator(int time)
	{
		// The duration is passed unchanged to the Cocos helper.
		CocosHelper.vibrate(time);
	}
	/**
	 * Logs a fixed marker and then starts the activity; a null intent is ignored rather than
	 * passed on.
	 */
	public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }
};
