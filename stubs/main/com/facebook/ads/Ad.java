/* Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which no
 * registry here serves: it starts at once and every ad load reports "no fill" to its listener. */
package com.facebook.ads;

public interface Ad {}
