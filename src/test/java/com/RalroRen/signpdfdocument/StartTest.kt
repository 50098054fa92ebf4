/*
 * Robolectric tests for the Start plans screen. The test fills StandInStore with three subs
 * products before the screen starts, and the screen shows their prices. A click on a plan launches
 * that product, and status stays false until the test completes the purchase. After that, the
 * purchase is acknowledged, status is true and a toast confirms. The second test checks that close
 * and start both go to Dashboard, but only start sets show and finishes.
 */
package com.RalroRen.signpdfdocument

import android.view.View
import android.widget.TextView
import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.screen.Start
import com.android.billingclient.api.StandInStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The plans show the store's prices; a plan is bought; "start" and close go home. */
class StartTest : AppTest() {
    @Test
    fun showsThePricesAndBuysAPlan() {
        StandInStore.registerProduct("1months", "subs", "$1.99")
        StandInStore.registerProduct("2months", "subs", "$4.99")
        StandInStore.registerProduct("3months", "subs", "$8.99")
        val start = start(Start::class.java)
        idle()
        // Each plan's text takes its price from the product the store holds under that id, such as
        // $4.99 under 2months in price2.
        assertEquals("Cost : $1.99 , for 1 Month", start.findViewById<TextView>(R.id.price1).text)
        assertEquals("Cost : $4.99 , for 3 Months", start.findViewById<TextView>(R.id.price2).text)
        assertEquals("Cost : $8.99 , for 6 Months", start.findViewById<TextView>(R.id.price3).text)

        start.findViewById<View>(R.id.second).performClick()
        assertEquals("2months", StandInStore.launchedProduct())
        assertFalse(SubscribePerrfrences.readbool("status", false)!!)
        val purchase = StandInStore.completePurchase()
        // Idling runs the screen's handling of the completed purchase before the checks read its
        // effects.
        idle()
        assertTrue(purchase.isAcknowledged)
        assertTrue(SubscribePerrfrences.readbool("status", false)!!)
        assertEquals("You are a premium user now", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startRemembersItWasPassedAndCloseDoesNot() {
        val closed = start(Start::class.java)
        closed.findViewById<View>(R.id.close).performClick()
        assertEquals(".screen.Dashboard", opened(closed))
        // After close, show still reads false, the default given to readbool, so only start
        // records that Start was passed.
        assertFalse(ShowPerrfrences.readbool("show", false)!!)

        val started = start(Start::class.java)
        started.findViewById<View>(R.id.start).performClick()
        assertEquals(".screen.Dashboard", opened(started))
        assertTrue(ShowPerrfrences.readbool("show", false)!!)
        assertTrue(started.isFinishing)
    }
}
