/*
 * Connects to Play Billing and serves the script's purchase calls through AppUtils.buySkuCallBack.
 * create starts the connection; only after a successful setup do the detail and owned-purchase
 * queries fill skuDetailsMap and purchases. launchPurchase needs that sku's details already
 * loaded. It records purchasingSku so that a failed update with no purchases can still name the
 * sku. Purchases from the owned query and from onPurchasesUpdated both pass through
 * handlePurchase, whose result decides the "purchased" flag sent to the script.
 */
package org.renrorex.lib.gameservices.billing;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.renrorex.lib.AppUtils;

/**
 * Play Billing for the in-app skus. Once connected it loads their details and the purchases
 * already owned. Every purchase the store reports must carry a signature (SHA1withRSA) over its
 * JSON that verifies against the app's Base64 RSA public key; one that fails is refused and not
 * kept. A verified purchase of an auto-consume sku is consumed, any other is acknowledged.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Tag under which these log lines are written; tests match messages by it.
     */
    private static final String TAG = "examplegame.BillingManager";

    private final BillingClient billingClient;
    private final List<String> inappSkus;
    private final List<String> autoConsumeSkus;
    private final String licenseKey;
    /**
     * Filled only by querySkuDetails. It is empty until the first successful response, so a
     * launchPurchase made earlier is answered ITEM_UNAVAILABLE.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    // Verified purchases by sku, and the skus whose purchase this session acknowledged.
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Set<String> acknowledgedSkus = new HashSet<>();
    /**
     * Sku of the last flow launchPurchase started, or null before any. onPurchasesUpdated uses it
     * when an update carries no purchase to name.
     */
    private String purchasingSku;

    private BillingManager(Activity activity, String[] inappSkus, String[] autoConsumeSkus, String licenseKey) {
        this.inappSkus = Arrays.asList(inappSkus);
        this.autoConsumeSkus = Arrays.asList(autoConsumeSkus);
        this.licenseKey = licenseKey;
        // Registering this object as the listener sends purchase-flow results to
        // onPurchasesUpdated. Pending purchases are allowed, and handlePurchase leaves them
        // unkept.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    /**
     * The returned manager can be used at once, but it holds no details or purchases until setup
     * finishes OK. A disconnect only logs.
     */
    public static BillingManager create(Activity activity, String[] inappSkus, String[] autoConsumeSkus, String licenseKey) {
        final BillingManager manager = new BillingManager(activity, inappSkus, autoConsumeSkus, licenseKey);
        manager.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, String.format("onBillingSetupFinished(),code=%d", billingResult.getResponseCode()));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The queries run only on an OK setup, so a failed setup leaves both maps
                    // empty.
                    manager.querySkuDetails();
                    manager.queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected()");
            }
        });
        return manager;
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(inappSkus)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK code or a null list keeps whatever details were loaded before.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    Log.e(TAG, String.format("querySkuDetails(),code=%d,msg=%s",
                            billingResult.getResponseCode(), billingResult.getDebugMessage()));
                    return;
                }
                for (SkuDetails details : skuDetailsList) {
                    // Keyed by sku, so a later response replaces earlier details. Skus the store
                    // does not return get no entry.
                    skuDetailsMap.put(details.getSku(), details);
                }
            }
        });
    }

    /**
     * Runs after setup and again on each onResume.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, String.format("queryPurchases(),code=%d", billingResult.getResponseCode()));
                    return;
                }
                // The map is cleared before the refill, so purchases no longer owned drop out.
                // acknowledgedSkus is left as it is.
                purchases.clear();
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        });
    }

    /**
     * Keeps a verified purchase and consumes or acknowledges it; returns false for a refused one.
     */
    private boolean handlePurchase(final Purchase purchase) {
        // Only the first sku is used; a multi-sku purchase is filed under it.
        final String sku = purchase.getSkus().get(0);
        // The signature is checked before anything else, so a refused purchase is neither kept,
        // consumed nor acknowledged, even if it is PURCHASED.
        if (!isSignatureValid(purchase)) {
            Log.e(TAG, String.format("handlePurchase(),signature refused,sku=%s", sku));
            return false;
        }
        // A pending purchase is not kept, and the script hears purchased=false for it.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, String.format("handlePurchase(),pending,sku=%s", sku));
            return false;
        }
        // The purchase is kept before any consume or acknowledge finishes. An auto-consume sku
        // therefore stays in purchases only until its consume succeeds.
        purchases.put(sku, purchase);

        if (autoConsumeSkus.contains(sku)) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    Log.d(TAG, String.format("onConsumeResponse(),sku=%s,code=%d", sku, billingResult.getResponseCode()));
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Removing the sku makes isPurchasedAndAcknowledged false again once the
                        // consumable has been used up.
                        purchases.remove(sku);
                    }
                }
            });
        } else if (!purchase.isAcknowledged()) {
            // The branch is reached only for a non-consumable the store has not yet marked
            // acknowledged.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d(TAG, String.format("onAcknowledgePurchaseResponse(),sku=%s,code=%d", sku, billingResult.getResponseCode()));
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The kept Purchase still reports isAcknowledged false until the next
                        // query. This set lets isPurchasedAndAcknowledged answer true in the
                        // meantime.
                        acknowledgedSkus.add(sku);
                    }
                }
            });
        }
        // True means the purchase was verified and is PURCHASED, whatever the later consume or
        // acknowledge outcome.
        return true;
    }

    private boolean isSignatureValid(Purchase purchase) {
        try {
            // The key is rebuilt from licenseKey on every call. Malformed Base64 throws
            // IllegalArgumentException, which the catch turns into false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the store's JSON, so any change to
            // that text fails verification.
            verifier.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, String.format("isSignatureValid(),%s", e));
            return false;
        }
    }

    /**
     * Tells the script the outcome of a purchase: the store's response code, and whether the sku
     * was bought and kept.
     */
    private void sendPurchaseResult(String sku, int responseCode, boolean purchased) {
        // Locale.US keeps %d in ASCII digits. For example, remove_ads, code 1, false gives
        // {"sku":"remove_ads","code":1,"purchased":false}.
        AppUtils.buySkuCallBack(String.format(Locale.US, "{\"sku\":\"%s\",\"code\":%d,\"purchased\":%b}", sku, responseCode, purchased));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int code = billingResult.getResponseCode();
        Log.d(TAG, String.format("onPurchasesUpdated(),code=%d", code));
        if (code == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                // One answer is sent per purchase, carrying handlePurchase's verdict.
                sendPurchaseResult(purchase.getSkus().get(0), code, handlePurchase(purchase));
            }
        } else {
            // An error code or a null list gives a single answer naming purchasingSku. After the
            // user backs out, for example, that answer carries the library's USER_CANCELED code.
            sendPurchaseResult(purchasingSku, code, false);
        }
    }

    public void launchPurchase(Activity activity, String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        if (details == null) {
            Log.e(TAG, String.format("launchPurchase(),no details,sku=%s", sku));
            // A sku with no loaded details is answered at once and no flow starts.
            sendPurchaseResult(sku, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, false);
            return;
        }
        // Set before launching, so the listener can name this sku if the update comes back empty.
        purchasingSku = sku;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // A launch failure is answered immediately. On OK, the answer arrives later through
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            sendPurchaseResult(sku, result.getResponseCode(), false);
        }
    }

    public boolean isPurchasedAndAcknowledged(String sku) {
        Purchase purchase = purchases.get(sku);
        // Needs a kept purchase plus either the store's acknowledged flag or an acknowledgement
        // made in this session.
        return purchase != null && (purchase.isAcknowledged() || acknowledgedSkus.contains(sku));
    }

    /**
     * The details' JSON text, or "" for a sku the store has not described.
     */
    public String getSkuDetails(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        return details == null ? "" : details.getOriginalJson();
    }

    /**
     * Querying again on resume picks up purchases that changed while the activity was away.
     */
    public void onResume() {
        queryPurchases();
    }
}
