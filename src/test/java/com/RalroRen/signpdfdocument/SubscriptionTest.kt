/*
 * Robolectric test that the store's purchase query overwrites the stored status in both
 * directions, at both Splash and Dashboard. StandInStore.holdPurchase makes the store report a
 * held subs purchase, and reset clears it. Each start is idled so the answer is written before
 * status is read. All steps share one method, so each start must overwrite the value the previous
 * one left.
 */
package com.RalroRen.signpdfdocument

import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.screen.Dashboard
import com.RalroRen.signpdfdocument.screen.Splash
import com.android.billingclient.api.StandInStore
import org.junit.Assert.assertEquals
import org.junit.Test

/** The store's answer decides the stored "status" at Splash and at Dashboard; a subscriber goes home. */
class SubscriptionTest : AppTest() {
    private fun status() = SubscribePerrfrences.readbool("status", false)!!

    @Test
    fun aHeldSubscriptionWritesTrueAndNoneWritesFalse() {
        allFilesAccess(true)
        StandInStore.holdPurchase("3months", "subs")
        val subscriber = start(Splash::class.java)
        idle()
        // status is written during the first idle, before the 5-second route to Dashboard.
        assertEquals(true, status())
        idle(5)
        assertEquals(".screen.Dashboard", opened(subscriber))

        StandInStore.reset()
        start(Dashboard::class.java)
        idle()
        assertEquals(false, status())

        StandInStore.holdPurchase("1months", "subs")
        start(Dashboard::class.java)
        idle()
        assertEquals(true, status())

        StandInStore.reset()
        start(Splash::class.java)
        idle()
        assertEquals(false, status())
    }
}
