/* Stand-in for Play Billing's BillingResult (see BillingClient). */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Every result here is OK, while Play's results vary.
     */
    static BillingResult ok() {
        return new BillingResult(BillingClient.BillingResponseCode.OK);
    }

    public int getResponseCode() {
        return responseCode;
    }
}
