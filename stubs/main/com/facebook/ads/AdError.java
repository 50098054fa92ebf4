/* Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves: it starts at once and every ad load reports "no fill" to its listener. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdError {
    /**
     * No code or message here; Meta's no-fill error carries code 1001.
     */
    static final AdError NO_FILL = new AdError();

    private AdError() {}

    /** Tells the listener, on the main thread after the load call returns, that nothing filled. */
    static void noFill(Ad ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(ad, NO_FILL);
        });
    }
}
