package com.google.android.gms.ads;

/** Every load fails with this: nothing filled. */
public final class LoadAdError extends AdError {
    LoadAdError() {}
}
