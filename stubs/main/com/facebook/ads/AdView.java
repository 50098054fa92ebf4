/* Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves: it starts at once and every ad load reports "no fill" to its listener. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view that stays empty. */
public final class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Always reports no fill after the call, while Meta's AdView requests an ad over the network.
     */
    public void loadAd(AdViewLoadConfig config) {
        AdError.noFill(this, config.listener);
    }

    public void destroy() {}

    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
