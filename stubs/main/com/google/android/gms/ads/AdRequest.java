/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
 * it starts at once and every ad load reports "no fill", so no ad is ever shown. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    /** Reports "no fill" on the main thread, after the load call returns, as the SDK does. */
    public static void noFill(AdLoadFailure failure) {
        new Handler(Looper.getMainLooper()).post(() ->
                failure.onAdFailedToLoad(new LoadAdError()));
    }

    public interface AdLoadFailure {
        void onAdFailedToLoad(LoadAdError error);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
