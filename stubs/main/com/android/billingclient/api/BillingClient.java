/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here
 * serves. It acts as a store in which nothing is bought: the connection sets up OK, product and
 * SKU queries answer only what a test registered through StandInStore, purchase queries answer
 * only the purchases StandInStore holds, and launchBillingFlow completes no purchase by itself.
 * Both the 4.x SKU calls and the 5.x product calls that the app makes are here. Callbacks come
 * on the main thread, after the call returns, as the real client's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while the real builder keeps it to bind the Play Store's
        // billing service.
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Here the client is ready at once and setup always answers OK. The real client becomes
        // ready only after it binds to the Play service. This stub never calls
        // onBillingServiceDisconnected.
        ready = true;
        MAIN.post(() -> stateListener.onBillingSetupFinished(BillingResult.ok()));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> held = StandInStore.purchases(productType);
        MAIN.post(() -> responseListener.onQueryPurchasesResponse(BillingResult.ok(), held));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.productType, responseListener);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = StandInStore.product(product.productId, product.productType);
            if (details != null) found.add(details);
        }
        MAIN.post(() -> responseListener.onProductDetailsResponse(BillingResult.ok(), found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            ProductDetails details = StandInStore.product(sku, params.type);
            if (details != null) found.add(new SkuDetails(details));
        }
        MAIN.post(() -> responseListener.onSkuDetailsResponse(BillingResult.ok(), found));
    }

    /** Opens no store screen: the flow waits for a test's StandInStore.completePurchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        StandInStore.launched(this, params.productId, params.productType);
        return BillingResult.ok();
    }

    void purchasesUpdated(List<Purchase> purchases) {
        MAIN.post(() -> listener.onPurchasesUpdated(BillingResult.ok(), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        StandInStore.acknowledge(params.purchaseToken);
        MAIN.post(() -> responseListener.onAcknowledgePurchaseResponse(BillingResult.ok()));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing here. Play Billing's build throws when pending purchases were not enabled
         * or no listener was set, and this build checks neither.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
