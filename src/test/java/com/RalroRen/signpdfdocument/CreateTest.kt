/*
 * Robolectric tests for the Create screen, which lists the PDFs in the SavedPdf folder. The first
 * test writes two PDFs there and starts the screen. It then drives the contract.pdf row's popup
 * through open, share and delete, in that order, because delete removes the file the earlier steps
 * use. The second test starts with no PDFs and expects the empty-state text in place of the list.
 */
package com.RalroRen.signpdfdocument

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.screen.Create
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.awt.Color
import java.io.File

/** My works lists the saved PDFs; each opens, shares through the FileProvider, deletes. */
class CreateTest : AppTest() {
    private fun list(create: Create) = laidOut(create.findViewById<RecyclerView>(R.id.recyclerView))

    /**
     * Clicks the row's more button, then passes the item with this id to the listener of the popup
     * that click just made, which getLatestPopupMenu picks.
     */
    private fun menu(create: Create, row: View, item: Int) {
        row.findViewById<View>(R.id.more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    @Test
    fun listsOpensSharesAndDeletesSavedPdfs() {
        val saved = pdf(File(signDocuments("SavedPdf"), "contract.pdf"), Color.RED)
        pdf(File(signDocuments("SavedPdf"), "lease.pdf"), Color.BLUE)
        val create = start(Create::class.java)
        var rows = list(create)
        assertEquals(2, rows.childCount)
        // The list order is not assumed: the row is found by its title, and single fails if
        // neither or both rows match.
        val row = (0 until 2).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.titleName).text == "contract.pdf" }
        assertTrue(row.findViewById<TextView>(R.id.size).text.endsWith("KB"))
        assertTrue(row.findViewById<TextView>(R.id.date).text.isNotEmpty())

        menu(create, row, R.id.open)
        assertEquals(saved.path, shadowOf(create).nextStartedActivity.getStringExtra("path"))

        menu(create, row, R.id.share)
        // The started intent carries the ACTION_SEND intent in its EXTRA_INTENT, as a chooser
        // does, so the share is read from there.
        val send = shadowOf(create).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.RalroRen.signpdfdocument.provider/sign_documents/SavedPdf/contract.pdf", uri.toString())

        menu(create, row, R.id.delete)
        assertFalse(saved.exists())
        rows = list(create)
        assertEquals(listOf("lease.pdf"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.titleName).text.toString() })
    }

    @Test
    fun withNoSavedPdfTheEmptyStateShows() {
        val create = start(Create::class.java)
        // isShown needs the view and every parent visible, so this checks that the text really
        // reaches the screen.
        assertTrue(create.findViewById<View>(R.id.txt).isShown)
        assertEquals(View.GONE, create.findViewById<View>(R.id.recyclerView).visibility)
    }
}
