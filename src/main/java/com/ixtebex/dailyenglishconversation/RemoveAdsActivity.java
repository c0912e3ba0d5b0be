/*
 * Sells a one-time product keyed by AppUtils.removeAdsKey through Play Billing and records
 * ownership by setting the hide-ads count to 1. On create it connects, and on success it first
 * asks for owned in-app purchases: if the product is owned, the purchased panel shows; if not, it
 * fetches the product details and shows its title and price in the buy panel. Tapping that panel
 * launches the purchase flow, whose result comes back to onPurchasesUpdated. Billing callbacks may
 * run off the main thread, so every view change is posted to the main looper with a Handler.
 * Purchased items that are not yet acknowledged get acknowledged.
 */
package com.ixtebex.dailyenglishconversation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ralrerel.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

import com.google.common.collect.ImmutableList;

public class RemoveAdsActivity extends Activity implements android.view.View.OnClickListener, PurchasesUpdatedListener {
    private BillingClient billingClient;
    /**
     * Set by showProductFromList before the buy panel becomes visible; the panel stays INVISIBLE
     * until then and gets no taps, so launchPurchaseFlow sees it non-null.
     */
    private ProductDetails productDetails;

    private TextView titleText;
    private TextView priceText;
    private RelativeLayout buyLayout;
    private LinearLayout purchasedLayout;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_remove_ads);

        getWindow().setStatusBarColor( Color.parseColor("#80caf7") );

        findViewById(R.id.btnBack).setOnClickListener(this);

        buyLayout = (RelativeLayout)findViewById(R.id.relRemoveAds);
        titleText = (TextView)findViewById(R.id.txtProductTitle);
        priceText = (TextView)findViewById(R.id.txtProductPrice);
        purchasedLayout = (LinearLayout)findViewById(R.id.lnrPurchased);
        loadingText = (TextView)findViewById(R.id.txtLoading);

        buyLayout.setOnClickListener(this);

        // Only the loading text shows until the billing queries decide which panel to show.
        buyLayout.setVisibility(View.INVISIBLE);
        purchasedLayout.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        startBillingConnection();
    }

    private void showProduct(ProductDetails product) {
        buyLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);

        titleText.setText(product.getTitle());
        // For an "inapp" product the price comes from its one-time offer; a product without that
        // offer would throw here.
        priceText.setText(product.getOneTimePurchaseOfferDetails().getFormattedPrice());
    }

    private void showPurchasedLayout() {
        buyLayout.setVisibility(View.INVISIBLE);
        purchasedLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }

    private static void onAcknowledged(BillingResult billingResult) {
    }

    private void queryPurchases() {
        // Skips the query when the client is not connected.
        if(!billingClient.isReady())
        {
            return;
        }
        // Asks for details of only the single in-app product under AppUtils.removeAdsKey.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                .setProductId(AppUtils.removeAdsKey)
                .setProductType("inapp").build()

        );
        QueryProductDetailsParams queryPurchaseParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(queryPurchaseParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                // response code 0 means OK
                if (result.getResponseCode() == 0) {
                    if (list != null)
                    {
                        showProductFromList(list);
                    }
                }
            }
        });

    }

    private void startBillingConnection() {
        // Play Billing needs enablePendingPurchases before build(); setListener routes purchase
        // results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();

                if (responseCode == 0) {
                    // Despite its name, this first checks owned purchases; product details are
                    // fetched only if none is found.
                    queryProductDetails();
                }
                else
                {
                    // The toast is posted to the main looper, because this callback may run on
                    // another thread.
                    new Handler(RemoveAdsActivity.this.getMainLooper()).post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(RemoveAdsActivity.this, "Please check your internet and try again.", Toast.LENGTH_LONG).show();
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Shows a toast only; the activity does not reconnect.
                Toast.makeText(RemoveAdsActivity.this, "Please check your internet and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void launchPurchaseFlow() {
        try {

            ImmutableList productList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
            );

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).build();
            // Launch the billing flow
            billingClient.launchBillingFlow(this, flowParams);
        }catch (Exception ex)
        {
            // Failures such as a rejected parameter set are shown as the exception message.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void queryProductDetails() {
        QueryPurchasesParams queryProductDetailsParams =
                QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build();

        // Lists in-app purchases the account already owns and passes them to onRestoreResult.
        billingClient.queryPurchasesAsync(queryProductDetailsParams, (result, list) -> {

            onRestoreResult(result, list);
        });
    }

    private void showProductFromList(List<ProductDetails> list) {
        // Both panels are hidden again; if no product id matches, only the loading text stays
        // visible.
        buyLayout.setVisibility(View.INVISIBLE);
        purchasedLayout.setVisibility(View.INVISIBLE);

        // Process the result
        for (ProductDetails productDetailsExt: list) {
            if (productDetailsExt.getProductId().equalsIgnoreCase(AppUtils.removeAdsKey)) {
                productDetails = productDetailsExt;

                new Handler(RemoveAdsActivity.this.getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showProduct(productDetailsExt);
                            }
                        }
                );

                // Only the first matching product is used.
                break;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        // Only OK results with a list are handled; cancellations and errors are ignored.
        if ((responseCode == 0) && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            responseCode = billingResult.getResponseCode();
        }
    }

    private void handlePurchase(Purchase purchase) {
        try {
            // purchase state 1 means purchased
            if (purchase.getPurchaseState() == 1){
                    // A count of 1 makes the list screens skip loadAd, since they load ads only
                    // while it is 0.
                    AppUtils.saveHideAdsCount(this, 1);
                    new Handler(RemoveAdsActivity.this.getMainLooper()).post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showPurchasedLayout();
                                }
                            }
                    );
            }

            if (purchase.getPurchaseState() == 1) {
                // Play Billing requires a purchase to be acknowledged; purchases left
                // unacknowledged are refunded automatically.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> onAcknowledged(result));
                }
            }
        }
        catch (Exception ex)
        {

        }
    }

    private void showPurchasedState() {
        buyLayout.setVisibility(View.INVISIBLE);
        purchasedLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }

    private static void onAcknowledgedRestore(BillingResult billingResult) {
    }

    /**
     * Either marks the product owned and stops, or falls through to query product details so it
     * can be bought; an empty or null list goes straight to that query.
     */
    private void onRestoreResult(BillingResult billingResult, List<Purchase> purchaseList) {
        boolean isOwned = false;

        if (purchaseList != null && purchaseList.size() > 0) {
            for (com.android.billingclient.api.Purchase purchase: purchaseList) {
                String removeAdsKey = AppUtils.removeAdsKey;
                // Needs the purchased state and the remove-ads product in the purchase; pending or
                // other products are skipped.
                if (purchase.getPurchaseState() == 1 && (purchase.getProducts().contains(removeAdsKey))) {

                    AppUtils.saveHideAdsCount(this, 1);

                    new Handler(RemoveAdsActivity.this.getMainLooper()).post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showPurchasedState();
                                }
                            }
                    );

                    isOwned = true;
                    // Acknowledge purchase if not acknowledged yet
                    if (!purchase.isAcknowledged()) {

                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> onAcknowledgedRestore(result));
                    }
                    // One matching purchase is enough, so the loop stops there.
                    break;
                }
            }

            if (isOwned) {

                return;
            }
        }

        queryPurchases();
    }

    public void onClick(View v) {
        // The back button closes the screen; the buy panel starts the purchase.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.relRemoveAds:
                launchPurchaseFlow();
                break;
        }
    }
}
