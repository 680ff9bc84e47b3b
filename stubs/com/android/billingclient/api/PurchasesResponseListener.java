package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing Library's listener of the owned purchases.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
