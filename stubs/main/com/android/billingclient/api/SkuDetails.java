/* Stand-in for Play Billing 4.x's SkuDetails (see BillingClient). */
package com.android.billingclient.api;

public final class SkuDetails {
    final ProductDetails product;

    SkuDetails(ProductDetails product) {
        this.product = product;
    }

    public String getSku() {
        return product.getProductId();
    }

    public String getPrice() {
        return product.formattedPrice;
    }
}
