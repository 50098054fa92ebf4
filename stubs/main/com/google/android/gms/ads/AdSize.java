/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
 * it starts at once and every ad load reports "no fill", so no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner is about a sixth of its width high, 50 dp at least and 90 dp at most. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
