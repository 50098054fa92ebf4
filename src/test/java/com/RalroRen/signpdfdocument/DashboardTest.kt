/*
 * Robolectric test that walks the Dashboard home screen in one long run, so each step relies on
 * the screen still being open after the one before. After start and idle, the four folders must
 * exist and a dialog must already be showing. That dialog's subscribe button leads to Start, and
 * so does the addblock image. The home buttons, the overflow popup and the drawer item are then
 * used in turn, and back ends the run through the exit dialog.
 */
package com.RalroRen.signpdfdocument

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.navigation.NavigationView
import com.RalroRen.signpdfdocument.screen.Dashboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Home makes the app's folders, and each control opens its screen. */
class DashboardTest : AppTest() {
    @Test
    fun makesTheFoldersAndEachControlOpensItsScreen() {
        val home = start(Dashboard::class.java)
        idle()
        for (folder in listOf("Signatures", "SavedPdf", "DraftPDF", "TextSign")) {
            // The folder name is the assertion message, so a failure names the missing folder.
            assertTrue(folder, signDocuments(folder).isDirectory)
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().findViewById<AppCompatButton>(R.id.subcribe).performClick()
        assertEquals(".screen.Start", opened(home))
        home.findViewById<ImageView>(R.id.addblock).performClick()
        assertEquals(".screen.Start", opened(home))

        // Idles after the click so that work the click posts runs before the next started intent
        // is read; nextStartedActivity also takes that intent off the queue.
        fun tap(id: Int): Intent {
            home.findViewById<View>(id).performClick()
            idle()
            return shadowOf(home).nextStartedActivity
        }
        // shortClassName is given relative to the package, hence the leading dot.
        assertEquals(".screen.All", tap(R.id.btnImportPDF).component?.shortClassName)
        assertEquals(".screen.All2", tap(R.id.fillform).component?.shortClassName)
        val generate = tap(R.id.generatesign)
        assertEquals(".screen.Sign", generate.component?.shortClassName)
        assertEquals("allButton", generate.getStringExtra("intent"))
        assertEquals(".screen.Create", tap(R.id.works).component?.shortClassName)

        home.findViewById<View>(R.id.btnMenu).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.use))
        assertEquals(".screen.Use", opened(home))
        // The same popup's listener is called a second time, for another item, without reopening
        // the menu.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.cprivacy))
        assertEquals("No privacy options form is available.", ShadowToast.getTextOfLatestToast())

        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.sign, 0)
        val sign = shadowOf(home).nextStartedActivity
        assertEquals(".screen.Sign", sign.component?.shortClassName)
        assertEquals("allButton", sign.getStringExtra("intent"))

        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit.isShowing)
        exit.findViewById<ImageView>(R.id.close).performClick()
        assertTrue(home.isFinishing)
    }
}
