/*
 * The shelf of the billing stand-in: empty unless a test fills it. Only a test's own call
 * registers a product, holds a purchase or completes a launched purchase flow; nothing in the
 * app calls this class.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient launchedBy;
    private static String launchedProduct;
    private static String launchedType;

    private StandInStore() {}

    public static void registerProduct(String productId, String productType, String formattedPrice) {
        products.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    public static void holdPurchase(String productId, String productType) {
        purchases.add(new Purchase(productId, productType, purchases.size() + 1));
    }

    /** The product of the last launchBillingFlow, or null when none was launched. */
    public static String launchedProduct() {
        return launchedProduct;
    }

    /** Completes the last launched flow: the purchase is held and reaches the app's listener. */
    public static Purchase completePurchase() {
        Purchase purchase = new Purchase(launchedProduct, launchedType, purchases.size() + 1);
        purchases.add(purchase);
        List<Purchase> update = new ArrayList<>();
        update.add(purchase);
        launchedBy.purchasesUpdated(update);
        return purchase;
    }

    public static void reset() {
        products.clear();
        purchases.clear();
        launchedBy = null;
        launchedProduct = null;
        launchedType = null;
    }

    static ProductDetails product(String productId, String productType) {
        ProductDetails details = products.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    static List<Purchase> purchases(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.productType.equals(productType)) found.add(purchase);
        }
        return found;
    }

    static void launched(BillingClient client, String productId, String productType) {
        launchedBy = client;
        launchedProduct = productId;
        launchedType = productType;
    }

    static void acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) purchase.acknowledged = true;
        }
    }
}
