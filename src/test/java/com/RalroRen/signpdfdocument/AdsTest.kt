package com.RalroRen.signpdfdocument

import android.view.View
import android.widget.FrameLayout
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.screen.Dashboard
import com.android.billingclient.api.StandInStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 15: no ad ever fills, and every flow still reaches its screen; subscribers load none. */
class AdsTest : AppTest() {
    @Test
    fun unfilledAdsLetTheUserOnAndSubscribersGetNone() {
        val free = start(Dashboard::class.java)
        idle()
        assertNotNull(free.interstitialAd)
        assertNull(free.admobIntrestial)
        assertEquals(0, free.findViewById<FrameLayout>(R.id.nativeadsplaceholder).childCount)

        SubscribePerrfrences.writebool("status", true)
        StandInStore.holdPurchase("1months", "subs")
        val subscriber = start(Dashboard::class.java)
        idle()
        assertNull(subscriber.interstitialAd)
        subscriber.findViewById<View>(R.id.btnImportPDF).performClick()
        assertEquals(".screen.All", opened(subscriber))
    }
}
