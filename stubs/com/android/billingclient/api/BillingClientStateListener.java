package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library's listener of the store connection.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
