/*
 * Calls each script-facing AppUtils job on an AppActivity returned by Game.start, and runs posted
 * work with Game.idle. Each test then checks the scripts from Game.scripts, log messages by tag,
 * started intents or view state. Scripts are compared as exact strings, so any change to an
 * answer's argument order or text fails these tests.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of AppUtils, called as the game's scripts call them on the started AppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Game.start();
    }

    @Test
    public void startKeepsTheScreenOnAndPlayerInfoNamesTheSignedInPlayer() throws Exception {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        String info = AppUtils.getPlayerInfo();
        // The advertising id is filled in after start. The loop polls up to 100 times, 20 ms apart
        // (about two seconds), until advertId is no longer empty.
        for (int i = 0; i < 100 && info.contains("\"advertId\":\"\""); i++) {
            Thread.sleep(20);
            info = AppUtils.getPlayerInfo();
        }
        assertTrue(info, info.startsWith("{\"displayName\":\"Local player\",\"playerId\":\""));
        // No field of the player info may be left empty.
        assertFalse(info, info.contains("\"\""));
    }

    @Test
    public void bannerIsShownThenHidden() {
        AppUtils.playBannerAd(1);
        Game.idle();
        // The AdView's parent is the view that is shown and hidden, not the AdView itself.
        View banner = (View) Game.find(activity.getWindow().getDecorView(), AdView.class).getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppUtils.playBannerAd(0);
        Game.idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void rewardedAdPlaysAndABadFlagAnswersStatus3() {
        AppUtils.preLoadRewardedAd();
        Game.idle();
        // Flag 1 names the rewarded ad in these calls.
        assertTrue(AppUtils.checkRewardAdLoaded(1));
        AppUtils.playRewardAd(1, 7);
        AppUtils.playRewardAd(2, 8);
        Game.idle();
        List<String> scripts = Game.scripts();
        // containsAll is used because the answers' order is not fixed. Flag 1 reports statuses 1
        // and 2 and then a close with status 2. Flag 2 is answered with status 3 and the bad-flag
        // message.
        assertTrue(scripts.toString(), scripts.containsAll(Arrays.asList(
                "window.AppUtils.loadAdCallBack(0,1,0,\"\")",
                "window.AppUtils.upStatusAdCallback(7,1)",
                "window.AppUtils.upStatusAdCallback(7,2)",
                "window.AppUtils.playRewardAdCallback(7,1,\"\",0,2,\"关闭激励广告\")",
                "window.AppUtils.playRewardAdCallback(8,2,\"\",0,3,\"錯誤的ad_flag.\")")));
    }

    @Test
    public void interstitialPlaysAndABadFlagAnswersStatus3() {
        AppUtils.preLoadInterstitialAd();
        Game.idle();
        AppUtils.playInterstitialAd(1, 5);
        AppUtils.playInterstitialAd(0, 6);
        Game.idle();
        // The order is exact: the flag 0 answer comes before flag 1's, although flag 1 was called
        // first.
        assertEquals(Arrays.asList(
                "window.AppUtils.loadAdCallBack(0,2,0,\"\")",
                "window.AppUtils.playInterstitialAdCallback(6,0,3,\"錯誤的ad_flag.\")",
                "window.AppUtils.playInterstitialAdCallback(5,1,0,\"\")"), Game.scripts());
    }

    @Test
    public void skusAreDescribedAndAnUnpaidPurchaseIsReported() {
        // The three sku lists are comma-joined in one JSON object.
        assertEquals("{\"inapp_skus\":\"coins_100,remove_ads\",\"subscription_skus\":\"vip_monthly\",\"auto_consume_skus\":\"coins_100\"}",
                AppUtils.getSkuConfig());
        assertEquals("{\"productId\":\"remove_ads\",\"type\":\"inapp\"}", AppUtils.getSkuData("remove_ads"));
        assertEquals("", AppUtils.getSkuData("unknown"));
        AppUtils.buySku("remove_ads");
        AppUtils.buySku("unknown");
        Game.idle();
        // unknown is answered with code 4 (ITEM_UNAVAILABLE) and remove_ads with code 1
        // (USER_CANCELED). The JSON's quotes are escaped because it travels inside a script
        // string.
        assertEquals(Arrays.asList(
                "window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"unknown\\\",\\\"code\\\":4,\\\"purchased\\\":false}\")",
                "window.AppUtils.buySkuCallBack(\"{\\\"sku\\\":\\\"remove_ads\\\",\\\"code\\\":1,\\\"purchased\\\":false}\")"),
                Game.scripts());
        // A purchase that was not completed is never kept.
        assertFalse(AppUtils.checkSkuIsPurchasedAndAcknowledged("remove_ads"));
    }

    @Test
    public void ownedPurchaseWithoutAValidSignatureIsRefused() throws Exception {
        // The signature is the Base64 of plain text, not one made with the app's key, so
        // verification must fail.
        BillingClient.addOwnedPurchase(new Purchase(
                "{\"productId\":\"remove_ads\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"t1\"}",
                Base64.encodeToString("not the store's".getBytes(), Base64.NO_WRAP)));
        // Resuming leads to a fresh owned-purchases query, which hands this purchase to
        // handlePurchase.
        AppUtils.onResume();
        Game.idle();
        assertTrue(Game.messages("examplegame.BillingManager").contains("handlePurchase(),signature refused,sku=remove_ads"));
        assertFalse(AppUtils.checkSkuIsPurchasedAndAcknowledged("remove_ads"));
    }

    @Test
    public void leaderboardAnswersZerosWhenEmptyThenTheSubmittedScore() {
        // Before any submit, both score queries answer zeros.
        AppUtils.leaderboardsGetTopScore();
        AppUtils.leaderboardsGetMyTopScore();
        Game.idle();
        AppUtils.leaderboardsSubmitScore(42);
        AppUtils.leaderboardsSubmitScore(17);
        // Submitting 17 after 42 does not lower the score: both queries report 42.
        AppUtils.leaderboardsGetTopScore();
        AppUtils.leaderboardsGetMyTopScore();
        AppUtils.leaderboardsShow();
        Game.idle();
        assertEquals(Arrays.asList(
                "window.AppUtils.leaderboardsGetTopScoreCallback(0,0,0,\"\")",
                "window.AppUtils.leaderboardsGetMyTopScoreCallback(0,0,0,\"\")",
                "window.AppUtils.leaderboardsGetTopScoreCallback(42,1,0,\"\")",
                "window.AppUtils.leaderboardsGetMyTopScoreCallback(42,1,0,\"\")"), Game.scripts());
        // leaderboardsShow starts an activity for result, with request code 5001 and the main
        // leaderboard id as an extra.
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, shown.requestCode);
        assertEquals("leaderboard-main", shown.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void reviewFlowIsLaunched() {
        AppUtils.requestReviewFlow();
        Game.idle();
        assertTrue(Game.messages("examplegame-studio.ReviewManagerF").contains(" launchReviewFlow() ok"));
    }

    @Test
    public void staleUpdateIsImmediateAndAFreshOneFlexibleWithRestart() {
        // An update offered with 6 must start the IMMEDIATE flow, and one offered with 5 the
        // FLEXIBLE flow.
        AppUpdateManager.offerUpdate(6);
        AppUtils.checkUpdate();
        Game.idle();
        assertEquals(AppUpdateType.IMMEDIATE, shadowOf(activity).getNextStartedActivityForResult()
                .intent.getIntExtra(AppUpdateManager.EXTRA_UPDATE_TYPE, -1));

        AppUpdateManager.offerUpdate(5);
        AppUtils.checkUpdate();
        Game.idle();
        assertEquals(AppUpdateType.FLEXIBLE, shadowOf(activity).getNextStartedActivityForResult()
                .intent.getIntExtra(AppUpdateManager.EXTRA_UPDATE_TYPE, -1));
        ArrayList<View> restart = new ArrayList<>();
        // After the flexible flow, exactly one RESTART button is shown. Clicking it must call
        // completeUpdate.
        activity.getWindow().getDecorView().findViewsWithText(restart, "RESTART", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, restart.size());
        ((Button) restart.get(0)).performClick();
        assertTrue(Game.messages("AppUpdateManager").contains("completeUpdate()"));
    }

    @Test
    public void facebookShareReportsSuccess() {
        AppUtils.facebookShare("https://game.example", "come play");
        Game.idle();
        // A successful share is answered with 0.
        assertEquals(Arrays.asList("window.AppUtils.facebookShareCallback(0)"), Game.scripts());
    }

    @Test
    public void systemShareOpensTheChooserWithTheText() {
        AppUtils.handlerShare("https://game.example");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://game.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void installReferrerIsSentBack() {
        AppUtils.getReferrer();
        Game.idle();
        assertEquals(Arrays.asList("window.AppUtils.getReferrerCallback(\"utm_source=google-play&utm_medium=organic\")"),
                Game.scripts());
    }

    @Test
    public void customUrlIsTheLinksCustomParameterOrEmpty() {
        Intent launch = activity.getIntent();
        // The answer is the link's custom query value. A link without that parameter, or an intent
        // with no data, answers "".
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?custom=level-3")));
        assertEquals("level-3", AppUtils.getCustomUrl());
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?other=1")));
        assertEquals("", AppUtils.getCustomUrl());
        activity.setIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals("", AppUtils.getCustomUrl());
        // The activity is given back its launch intent.
        activity.setIntent(launch);
    }

    @Test
    public void versionStorePageAndKeyHash() throws Exception {
        assertEquals("1.0.0", AppUtils.getVersion());

        // The second argument is appended as-is to the store URL, and the intent is aimed at the
        // Play Store package.
        AppUtils.gotoGooglePlay("", "&referrer=game");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=org.renrorex.lib&referrer=game", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        byte[] certificate = {1, 2, 3, 4};
        // The package's signatures are replaced by a single four-byte certificate, so the expected
        // hash can be computed here.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        AppUtils.printKeyHash();
        // The expected hash is the SHA digest of the certificate bytes, Base64-encoded with flags
        // 0 (DEFAULT), which ends in a newline.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), 0);
        assertEquals(Arrays.asList(expected), Game.messages("KeyHash:"));
    }

    @Test
    public void analyticsEventsAndCrashReports() {
        AppUtils.logFirebaseEvent(3);
        Game.idle();
        String event = Game.messages("FirebaseAnalytics").get(0);
        // Level 3 must be logged as a level_up event carrying level=3.
        assertTrue(event, event.startsWith("logEvent(),name=level_up") && event.contains("level=3"));

        AppUtils.upLog("lost a life");
        // upLog's text becomes the message of the throwable logged under the FirebaseCrashlytics
        // tag.
        assertEquals("lost a life", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).throwable.getMessage());

        AppUtils.testCrash();
        try {
            // testCrash's exception surfaces when the looper runs, not at the call itself.
            Game.idle();
            throw new AssertionError("testCrash did not throw");
        } catch (RuntimeException e) {
            assertEquals("Test Crash", e.getMessage());
        }
    }

    @Test
    public void vibratesForTheGivenTimeAndTestModeIsOff() {
        AppUtils.vibrator(200);
        Game.idle();
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(AppUtils.getTestMode());
        AppUtils.requestReviewFlow();
        Game.idle();
        // With test mode off, requesting a review shows no toast.
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
