/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
 * it starts at once and every ad load reports "no fill", so no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {}

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores both arguments, while the SDK computes a banner size from the width.
        return new AdSize();
    }
}
