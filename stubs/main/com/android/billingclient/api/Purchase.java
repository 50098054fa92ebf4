/* Stand-in for Play Billing's Purchase (see BillingClient): a purchase a test made. */
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productType;
    private final String productId;
    private final int number;
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    Purchase(String productId, String productType, int number) {
        this.productId = productId;
        this.productType = productType;
        this.number = number;
    }

    public int getPurchaseState() {
        // Always PURCHASED here, while Play Billing may also report PENDING or UNSPECIFIED_STATE.
        return PurchaseState.PURCHASED;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(productId);
        return skus;
    }

    public String getPurchaseToken() {
        return "token-" + number;
    }

    public String getOrderId() {
        return "order-" + number;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", getOrderId()).put("productId", productId)
                    .put("purchaseTime", purchaseTime).put("purchaseState", 0)
                    .put("purchaseToken", getPurchaseToken()).put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
