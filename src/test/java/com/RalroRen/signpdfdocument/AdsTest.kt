/*
 * Checks that ads never block the user. On Dashboard, a free user gets an interstitial holder but
 * no filled ad and no native view, while a subscriber gets no interstitial and still reaches All.
 * Then, for each screen that guards an action with an interstitial, failingAd installs an ad that
 * fails to show. The action must still open the next screen, finish, or set RESULT_OK.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.screen.Add
import com.RalroRen.signpdfdocument.screen.Add2
import com.RalroRen.signpdfdocument.screen.Dashboard
import com.RalroRen.signpdfdocument.screen.Sign
import com.RalroRen.signpdfdocument.screen.SignDashboard
import com.RalroRen.signpdfdocument.screen.Text
import com.RalroRen.signpdfdocument.screen.Use
import com.github.gcacace.signaturepad.views.SignaturePad
import com.android.billingclient.api.StandInStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** No ad ever fills, and every flow still reaches its screen; subscribers load none. */
class AdsTest : AppTest() {
    @Test
    fun unfilledAdsLetTheUserOnAndSubscribersGetNone() {
        val free = start(Dashboard::class.java)
        idle()
        // For a free user interstitialAd exists, but admobIntrestial stays null because no ad
        // fills.
        assertNotNull(free.interstitialAd)
        assertNull(free.admobIntrestial)
        assertEquals(0, free.findViewById<FrameLayout>(R.id.nativeadsplaceholder).childCount)

        // freshInstall cleared both the "status" preference and the store, so both are set here
        // before the second Dashboard starts.
        SubscribePerrfrences.writebool("status", true)
        StandInStore.holdPurchase("1months", "subs")
        val subscriber = start(Dashboard::class.java)
        idle()
        assertNull(subscriber.interstitialAd)
        subscriber.findViewById<View>(R.id.btnImportPDF).performClick()
        assertEquals(".screen.All", opened(subscriber))
    }

    @Test
    fun anAdThatLoadedButFailsToShowStillLetsTheUserOn() {
        // Each home screen's import button must still open its list screen when the ad fails.
        for ((home, next) in listOf(start(Dashboard::class.java) to ".screen.All", start(SignDashboard::class.java) to ".screen.SignAllPdf")) {
            idle()
            failingAd(home)
            home.findViewById<View>(R.id.btnImportPDF).performClick()
            idle()
            assertEquals(next, opened(home))
        }

        // On Use, Add and Add2 the ad guards back, which must still finish the screen.
        for (screen in listOf(start(Use::class.java), start(Add::class.java), start(Add2::class.java))) {
            idle()
            failingAd(screen)
            screen.onBackPressed()
            idle()
            assertTrue(screen.javaClass.simpleName, screen.isFinishing)
        }

        val text = start(Text::class.java, Intent().putExtra("intent", "addText"))
        text.findViewById<EditText>(R.id.editText).setText("Jane")
        val sign = start(Sign::class.java, Intent().putExtra("intent", "editpdf"))
        // Both screens get content before save: a name in Text and a three-point stroke on the
        // pad.
        gesture(sign.findViewById<SignaturePad>(R.id.signaturePad), 40f to 60f, 120f to 70f, 200f to 80f)
        for (screen in listOf(text, sign)) {
            idle()
            failingAd(screen)
            screen.findViewById<View>(R.id.btnSave).performClick()
            idle()
            // The class name labels which screen failed; each must still return RESULT_OK.
            assertEquals(screen.javaClass.simpleName, Activity.RESULT_OK, shadowOf(screen).resultCode)
        }
    }
}
