/*
 * Covers the All screen. Its scan of Documents, subfolders included, lists report.pdf above the
 * older bills/invoice.pdf with a formatted date and whole-KB size. A search filters by name
 * regardless of case. A tap renders the picked PDF into SignDocuments/Temp and opens Add. Other
 * tests cover the empty state, the scan dialog going away when the screen is destroyed, and
 * saveImage returning null for a folder that is missing.
 */
package com.RalroRen.signpdfdocument

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color as AndroidColor
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.async.SignPdftoImage
import com.RalroRen.signpdfdocument.screen.All
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.awt.Color
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** The device's PDFs are listed and searched; a tap renders the pages and opens Add. */
class AllTest : AppTest() {
    /**
     * Lays the list out so it binds its rows, then joins each row's title, date and size with " |
     * ".
     */
    private fun rows(list: RecyclerView): List<String> {
        laidOut(list)
        return (0 until list.childCount).map { i ->
            listOf(R.id.titleName, R.id.date, R.id.size).joinToString(" | ") { list.getChildAt(i).findViewById<TextView>(it).text }
        }
    }

    @Test
    fun listsSearchesAndRendersThePickedPdf() {
        val report = textPdf(File(documents(), "report.pdf"), "Quarterly report")
        val invoice = pdf(File(documents(), "bills/invoice.pdf"), Color.GREEN)
        // One day older in milliseconds, which fixes the order the list is expected in.
        invoice.setLastModified(report.lastModified() - 86_400_000)
        val all = start(All::class.java)
        idle()
        val day = SimpleDateFormat("dd-MMM-yyyy")
        val list = all.findViewById<RecyclerView>(R.id.recyclerview)
        // Sizes are whole KB by integer division, so the small invoice shows 0; the two spaces
        // before KB match the row's format.
        assertEquals(
            listOf("report.pdf | ${day.format(Date(report.lastModified()))} | ${report.length() / 1024}  KB", "invoice.pdf | ${day.format(Date(invoice.lastModified()))} | 0  KB"),
            rows(list)
        )

        all.findViewById<View>(R.id.btnSearch).performClick()
        // The upper-case "REP" still matching report.pdf shows the filter ignores case.
        all.findViewById<SearchView>(R.id.search_view).setQuery("REP", true)
        // The filter runs off the main thread, so until polls until one row is left.
        until { list.adapter!!.itemCount == 1 }
        assertEquals("report.pdf", rows(list).single().substringBefore(" |"))

        list.getChildAt(0).performClick()
        idle()
        val temp = signDocuments("Temp")
        // One page gives one PNG, named after the file without .pdf and numbered from 1.
        assertEquals(listOf("report_1.png"), temp.list()!!.sorted())
        // The page is white where the PDF paints nothing, with its text dark on it.
        val page = BitmapFactory.decodeFile(File(temp, "report_1.png").path)
        // A corner and the centre are white, so the rendered page has a white background where the
        // PDF paints nothing.
        assertEquals(listOf(AndroidColor.WHITE, AndroidColor.WHITE), listOf(page.getPixel(0, 0), page.getPixel(page.width / 2, page.height / 2)))
        assertTrue(hasInk(File(temp, "report_1.png")))
        assertEquals(".screen.Add", opened(all))
    }

    @Test
    fun withNoPdfTheEmptyStateShows() {
        val all = start(All::class.java)
        idle()
        assertTrue(all.findViewById<View>(R.id.txt).isShown)
        assertEquals(View.GONE, all.findViewById<View>(R.id.recyclerview).visibility)
    }

    @Test
    fun leavingDuringTheScanTakesItsDialogAlong() {
        // An executor that does nothing keeps the scan from ever finishing, so its progress dialog
        // stays up until destroy.
        ShadowPausedAsyncTask.overrideExecutor { }
        val all = Robolectric.buildActivity(All::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        all.destroy()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aPageThatCannotBeWrittenIsNotCounted() {
        val page = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888)
        // The target folder does not exist, so the write fails and saveImage returns null.
        assertNull(SignPdftoImage.saveImage("report_1", page, File(documents(), "missing").path))
    }
}
