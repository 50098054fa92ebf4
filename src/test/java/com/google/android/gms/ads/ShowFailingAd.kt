/*
 * An InterstitialAd for tests whose show displays nothing: it posts
 * onAdFailedToShowFullScreenContent with a new AdError to the main looper. The failure reaches
 * whatever callback the setter has stored by the time that looper runs.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * A test's own loaded interstitial that fails when shown. As the SDK does, it reports that after
 * show() returns, so a callback set right after show() hears it.
 */
class ShowFailingAd : InterstitialAd() {
    private var callback: FullScreenContentCallback? = null

    override fun getFullScreenContentCallback(): FullScreenContentCallback? = callback

    override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    override fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).post { callback?.onAdFailedToShowFullScreenContent(AdError()) }
    }
}
