/*
 * Robolectric test for the Viewer screen, started with the string extra path of a two-page PDF. It
 * checks that the title shows the file's name. It then reads each rendered page from the PDFView's
 * first child and expects that page's centre pixel to be red, then blue, the colours the pages
 * were made with.
 */
package com.RalroRen.signpdfdocument

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.RalroRen.signpdfdocument.screen.Viewer
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.awt.Color
import java.io.File

/** The viewer shows the file's name and its pages; back closes it. */
class ViewerTest : AppTest() {
    @Test
    fun showsTheNameAndThePages() {
        val file = pdf(File(signDocuments("SavedPdf"), "signed.pdf"), Color.RED, Color.BLUE)
        val viewer = start(Viewer::class.java, Intent().putExtra("path", file.path))
        assertEquals("signed.pdf", viewer.findViewById<TextView>(R.id.titleTextView).text)
        // Each page must be an ImageView holding a BitmapDrawable inside the PDFView's first
        // child; the casts fail otherwise.
        val pages = viewer.findViewById<PDFView>(R.id.pdfView).getChildAt(0) as ViewGroup
        assertEquals(2, pages.childCount)
        val colours = (0 until 2).map { ((pages.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap.let { b -> b.getPixel(b.width / 2, b.height / 2) } }
        assertEquals(listOf(0xffff0000.toInt(), 0xff0000ff.toInt()), colours)

        viewer.findViewById<android.view.View>(R.id.back).performClick()
        assertTrue(viewer.isFinishing)
    }
}
