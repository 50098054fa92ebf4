/* Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves: it starts at once and every ad load reports "no fill" to its listener. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90),
    RECTANGLE_HEIGHT_250(250);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
