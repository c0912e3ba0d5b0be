// Stand-in for Google Play Billing (not served by any registry here): the client connects at once and
// answers from its own small catalogue; it answers unpaid: no purchase is owned and a purchase flow
// ends without one. Only a test's own call to recordPurchase records a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    static final Map<String, String[]> catalogue = new LinkedHashMap<>();
    static {
        catalogue.put("remove_ads", new String[] {"Remove Ads", "$1.99"});
    }
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: records an owned purchase of the product. */
    public static void recordPurchase(String productId) {
        purchases.add(new Purchase(productId, "token-" + productId));
    }

    /** For tests only: forgets every recorded purchase. */
    public static void clearPurchases() {
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or with pending purchases not enabled, both of which Play
         * Billing's build requires.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports OK at once on the caller's thread, where Play Billing binds a service and answers
     * asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String[] entry = catalogue.get(product.productId);
            if (entry != null)
                found.add(new ProductDetails(product.productId, entry[0], entry[1]));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResult.OK), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResult.OK), new ArrayList<>(purchases));
    }

    /**
     * Opens no purchase screen and always reports USER_CANCELED, where Play Billing launches its
     * flow and returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResult.USER_CANCELED);
        if (listener != null)
            listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(params.purchaseToken))
                purchase.acknowledged = true;
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResult.OK));
    }
}
