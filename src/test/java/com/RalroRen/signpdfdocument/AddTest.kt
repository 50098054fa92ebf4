/*
 * Seeds SignDocuments/Temp with two one-colour page PNGs and Signatures with a black signature
 * PNG, then starts Add. The main test checks paging, the Sign request, the sticker icons on
 * screen, and the saved PDF read back through PDFBox. It then checks the hand-off to the viewer
 * and the cleanup on back. A second test saves with no page images and expects no file.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.RalroRen.signpdfdocument.screen.Add
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File

/** Pages are shown one by one, a signature becomes a sticker, all pages are saved. */
class AddTest : AppTest() {
    /**
     * Every RGB colour on a rendered page with alpha masked off, so a test can ask whether a
     * colour appears anywhere on it.
     */
    private fun colours(page: BufferedImage) =
        (0 until page.width).flatMap { x -> (0 until page.height).map { y -> page.getRGB(x, y) and 0xffffff } }.toSet()

    @Test
    fun signsAPageAndSavesAllPages() {
        png(File(signDocuments("Temp"), "doc_1.png"), Color.RED)
        png(File(signDocuments("Temp"), "doc_2.png"), Color.BLUE)
        val signature = png(File(signDocuments("Signatures"), "mine.png"), Color.BLACK, 120, 60)
        val add = start(Add::class.java)
        idle()
        val page = add.findViewById<TextView>(R.id.pNum)
        assertEquals("1 of 2", page.text)
        // Back on page 1 stays there, so next still reaches page 2.
        for ((button, shown) in listOf(R.id.nextImage to "2 of 2", R.id.backImag to "1 of 2", R.id.backImag to "1 of 2", R.id.nextImage to "2 of 2", R.id.backImag to "1 of 2")) {
            add.findViewById<View>(button).performClick()
            assertEquals(shown, page.text)
        }

        add.findViewById<View>(R.id.btnAddSign).performClick()
        val sign = shadowOf(add).nextStartedActivityForResult
        // 101 is the request code Add uses for Sign. The result is fed back with the signature
        // path in the "result" extra.
        assertEquals(101, sign.requestCode)
        assertEquals(".screen.Sign", sign.intent.component?.shortClassName)
        shadowOf(add).receiveResult(sign.intent, Activity.RESULT_OK, Intent().putExtra("result", signature.path))
        // On screen the new sticker shows its close and scale icons; the saved page must not.
        val icons = setOf(CLOSE_ICON, SCALE_ICON)
        val screen = drawn(add.findViewById(R.id.stickerView))
        val shown = IntArray(screen.width * screen.height).also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }
        // The drawn stickerView must contain both icon colours, so the icons really show before
        // the save.
        assertTrue(shown.map { it and 0xffffff }.containsAll(icons))

        add.findViewById<View>(R.id.clicksaved).performClick()
        val save = ShadowDialog.getLatestDialog()
        save.findViewById<EditText>(R.id.name).setText("signed")
        save.findViewById<View>(R.id.btnSaveFile).performClick()
        idle()
        val saved = File(signDocuments("SavedPdf"), "signed.pdf")
        val pages = pages(saved)
        assertEquals(2, pages.size)
        // Page 1, shown when the sticker was added, carries the black signature over red.
        assertTrue(0x000000 in colours(pages[0]))
        assertTrue(0xff0000 in colours(pages[0]))
        // No icon colour reaches the saved page, as StickerView's capture check intends.
        assertTrue(colours(pages[0]).none { it in icons })
        // Page 2 stays blue with no black, so the sticker went onto only one page.
        assertFalse(0x000000 in colours(pages[1]))
        assertTrue(0x0000ff in colours(pages[1]))

        // The result dialog shows the name with .pdf appended.
        assertEquals("signed.pdf", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.name).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnviewfile).performClick()
        val viewer = shadowOf(add).nextStartedActivity
        assertEquals(".screen.Viewer", viewer.component?.shortClassName)
        assertEquals(saved.absolutePath, viewer.getStringExtra("path"))

        // A page image is written again before back, so the check below proves back removes the
        // Temp folder even when it still holds files.
        png(File(signDocuments("Temp"), "doc_1.png"), Color.RED)
        add.onBackPressed()
        assertFalse(signDocuments("Temp").exists())
        assertTrue(add.isFinishing)
    }

    @Test
    fun withNoPageImagesSavingWritesNothing() {
        val add = start(Add::class.java)
        idle()
        add.findViewById<View>(R.id.clicksaved).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSaveFile).performClick()
        idle()
        // list() is null when SavedPdf does not exist, so ?.firstOrNull gives null both when the
        // folder is missing and when it is empty.
        assertEquals(null, signDocuments("SavedPdf").list()?.firstOrNull())
    }
}
