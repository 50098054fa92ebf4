/*
 * Robolectric tests for the SignPermmision screen, which sends the user to the all-files-access
 * settings page and routes them once it returns. askAndAnswer checks that the request targets this
 * package. It then sets the access the test wants before delivering RESULT_OK, because the screen
 * routes on the access it finds, not on the result code. A denied answer gives a toast and starts
 * no screen.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.Button
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.screen.SignPermmision
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The button asks for all-files access in Settings; the answer routes the user on. */
class SignPermmisionTest : AppTest() {
    private fun askAndAnswer(granted: Boolean): SignPermmision {
        val screen = start(SignPermmision::class.java)
        screen.findViewById<Button>(R.id.btnPermission).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        assertEquals("package:com.RalroRen.signpdfdocument", request.intent.dataString)
        allFilesAccess(granted)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        return screen
    }

    @Test
    fun grantedOpensStartOrForASubscriberTheDashboard() {
        assertEquals(".screen.Start", opened(askAndAnswer(granted = true)))

        // Access is reset first so that the button asks Settings again; with status true, the
        // granted answer leads to Dashboard.
        allFilesAccess(false)
        SubscribePerrfrences.writebool("status", true)
        assertEquals(".screen.Dashboard", opened(askAndAnswer(granted = true)))
    }

    @Test
    fun alreadyGrantedStillOpensStartForANonSubscriber() {
        allFilesAccess(true)
        // With access already granted, the click goes straight to Start.
        val screen = start(SignPermmision::class.java)
        screen.findViewById<Button>(R.id.btnPermission).performClick()
        assertEquals(".screen.Start", opened(screen))
    }

    @Test
    fun refusedSaysSoAndStays() {
        val screen = askAndAnswer(granted = false)
        assertEquals("Storage Permission Denied", ShadowToast.getTextOfLatestToast())
        assertNull(opened(screen))
        assertFalse(screen.isFinishing)
    }
}
