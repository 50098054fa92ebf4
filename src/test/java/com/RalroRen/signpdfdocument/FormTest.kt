/*
 * Robolectric tests for the form flow. All2 turns a picked PDF into page images in Temp; Add2
 * reads those images, adds typed text as a sticker and saves the pages as a PDF in SavedPdf. The
 * second test writes the Temp images itself, so Add2 is checked apart from All2. Sticker moves are
 * checked by locating the close and scale icons by their colour in the view's drawn pixels.
 */
package com.RalroRen.signpdfdocument

import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.screen.Add2
import com.RalroRen.signpdfdocument.screen.All2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.awt.Color
import java.io.File

/** A form is picked through All2 and filled with typed text in Add2. */
class FormTest : AppTest() {
    /** The middle of the pixels of one colour that a view shows, such as a sticker's icon. */
    private fun centreOf(view: View, colour: Int): Pair<Float, Float> {
        val shown = drawn(view)
        // Scans every pixel and keeps those whose RGB, with alpha masked off by 0xffffff, equals
        // colour; minOf throws if no pixel matches.
        val at = (0 until shown.width).flatMap { x -> (0 until shown.height).map { y -> x to y } }
            .filter { (x, y) -> shown.getPixel(x, y) and 0xffffff == colour }
        // The centre is the middle of the matching pixels' bounding box, with +1 so the far
        // pixel's whole width counts: pixels 10 to 19 give (10 + 19 + 1) / 2 = 15.
        return (at.minOf { it.first } + at.maxOf { it.first } + 1) / 2f to (at.minOf { it.second } + at.maxOf { it.second } + 1) / 2f
    }

    @Test
    fun pickingAFormRendersItsPagesAndOpensAdd2() {
        pdf(File(documents(), "form.pdf"), Color.RED, Color.BLUE)
        val all2 = start(All2::class.java)
        idle()
        laidOut(all2.findViewById<RecyclerView>(R.id.recyclerview)).getChildAt(0).performClick()
        idle()
        // Each page image is named after the file with a page number counted from 1; the listing
        // is sorted because its order is not fixed.
        assertEquals(listOf("form_1.png", "form_2.png"), signDocuments("Temp").list()!!.sorted())
        assertEquals(".screen.Add2", opened(all2))
    }

    @Test
    fun typedTextBecomesAStickerOnTheSavedForm() {
        png(File(signDocuments("Temp"), "form_1.png"), android.graphics.Color.WHITE)
        png(File(signDocuments("Temp"), "form_2.png"), android.graphics.Color.BLUE)
        val add2 = start(Add2::class.java)
        idle()
        add2.findViewById<View>(R.id.btnAddText).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.editText)
        field.setText("Jane Doe")
        dialog.findViewById<Button>(R.id.btnSave).performClick()
        assertFalse(dialog.isShowing)
        // The sticker's image holds the whole text, as wide as the field draws it.
        val image = BitmapFactory.decodeFile(signDocuments("TextSign").listFiles()!!.single().path)
        val inked = (0 until image.width).filter { x -> (0 until image.height).any { y -> image.getPixel(x, y) == android.graphics.Color.BLACK } }
        assertTrue(inked.last() - inked.first() >= 0.9 * field.paint.measureText("Jane Doe"))

        // The user drags the sticker by its middle, then pulls its scale icon out to 1.5 times.
        val stickers = add2.findViewById<View>(R.id.stickerView)
        // The checks below require the close icon to start centred on the view's origin and the
        // scale icon at the opposite corner. So x0 / 2, y0 / 2 is the sticker's middle, and the
        // drag moves it by (80, 100).
        val (x0, y0) = centreOf(stickers, SCALE_ICON)
        val to = x0 / 2 + 80 to y0 / 2 + 100
        gesture(stickers, x0 / 2 to y0 / 2, to, to)
        val (cx, cy) = centreOf(stickers, CLOSE_ICON)
        assertEquals(80f to 100f, cx to cy)
        val (sx, sy) = centreOf(stickers, SCALE_ICON)
        assertEquals(x0 + 80 to y0 + 100, sx to sy)
        // out lies a quarter of the icon span past the scale icon. Scaling about the middle, that
        // point is 0.75 span from it instead of 0.5, a factor of 1.5. With a span of 200, the
        // scale icon goes from 100 to 150 from the middle, and the span grows to 300.
        val out = sx + (sx - cx) / 4 to sy + (sy - cy) / 4
        gesture(stickers, sx to sy, out, out)
        val (cx2, cy2) = centreOf(stickers, CLOSE_ICON)
        val (sx2, sy2) = centreOf(stickers, SCALE_ICON)
        assertEquals(1.5f * (sx - cx), sx2 - cx2, 2f)
        assertEquals(1.5f * (sy - cy), sy2 - cy2, 2f)

        add2.findViewById<View>(R.id.clicksaved).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSaveFile).performClick()
        idle()
        // The suggested name is kept: it gets ".pdf" once.
        val saved = signDocuments("SavedPdf").listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex(".*_\\d{6}\\.pdf")))
        val pages = pages(saved)
        assertEquals(2, pages.size)
        val first = pages[0]
        // A pixel counts as text when its red, green and blue bytes are all below 0x40; the first
        // page image was plain white, so only the sticker can be that dark.
        val text = { rgb: Int -> listOf(16, 8, 0).all { (rgb shr it) and 0xff < 0x40 } }
        assertTrue((0 until first.width).any { x -> (0 until first.height).any { y -> text(first.getRGB(x, y)) } })

        // The close icon removes the sticker from the screen.
        gesture(stickers, cx2 to cy2, cx2 to cy2)
        assertFalse(hasInk(drawn(stickers)))
    }

    @Test
    fun withNoPageImagesAdd2OpensEmptyAndSavesNothing() {
        val add2 = start(Add2::class.java)
        idle()
        assertEquals("0 of 0", add2.findViewById<TextView>(R.id.pNum).text)
        add2.findViewById<View>(R.id.clicksaved).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSaveFile).performClick()
        idle()
        // list() gives null if SavedPdf is absent, and firstOrNull() gives null if it is empty, so
        // either case passes.
        assertEquals(null, signDocuments("SavedPdf").list()?.firstOrNull())
    }
}
