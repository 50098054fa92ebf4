/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves:
 * it starts at once and every ad load reports "no fill", so no ad is ever shown. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            // Ignores the flag, which the SDK keeps.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
