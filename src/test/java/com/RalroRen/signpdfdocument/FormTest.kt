package com.RalroRen.signpdfdocument

import android.graphics.BitmapFactory
import android.view.View
import android.widget.Button
import android.widget.EditText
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

/** Jobs 8 and 9: a form is picked through All2 and filled with typed text in Add2. */
class FormTest : AppTest() {
    @Test
    fun pickingAFormRendersItsPagesAndOpensAdd2() {
        pdf(File(documents(), "form.pdf"), Color.RED, Color.BLUE)
        val all2 = start(All2::class.java)
        idle()
        laidOut(all2.findViewById<RecyclerView>(R.id.recyclerview)).getChildAt(0).performClick()
        idle()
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

        add2.findViewById<View>(R.id.clicksaved).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSaveFile).performClick()
        idle()
        // The suggested name is kept: it gets ".pdf" once.
        val saved = signDocuments("SavedPdf").listFiles()!!.single()
        assertTrue(saved.name, saved.name.matches(Regex(".*_\\d{6}\\.pdf")))
        val pages = pages(saved)
        assertEquals(2, pages.size)
        val first = pages[0]
        val text = { rgb: Int -> listOf(16, 8, 0).all { (rgb shr it) and 0xff < 0x40 } }
        assertTrue((0 until first.width).any { x -> (0 until first.height).any { y -> text(first.getRGB(x, y)) } })
    }
}
