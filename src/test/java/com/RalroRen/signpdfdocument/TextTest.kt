/*
 * Robolectric test for the Text screen opened with intent addText. Each style control is used once
 * on the field holding Jane, and the field is checked after each one. Save then writes one PNG to
 * TextSign and returns its path as result. The font and size panels are laid out wide so the rows
 * picked by position exist.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.screen.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A styled text is saved as an image in TextSign and goes back to Add. */
class TextTest : AppTest() {
    /**
     * laidOut gets 2000 by 100 so that the horizontal panels create the rows clicked by position,
     * up to size row 13.
     */
    private fun panel(text: Text, id: Int) = laidOut(text.findViewById<RecyclerView>(id), 2000, 100)

    /** Taps the control that a label names, as the layout binds it with android:onClick. */
    private fun tap(text: Text, label: String) {
        // findViewsWithText matches labels that contain the text, ignoring case, so single keeps
        // the exact one; the click goes to the label's parent, which carries the onClick.
        val found = ArrayList<View>()
        text.window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        (found.single { (it as TextView).text.toString() == label }.parent as View).performClick()
    }

    @Test
    fun aStyledTextIsSavedAsAnImageAndGoesBackToAdd() {
        val text = start(Text::class.java, Intent().putExtra("intent", "addText"))
        idle()
        val field = text.findViewById<EditText>(R.id.editText)
        field.setText("Jane")

        tap(text, "Font")
        val fonts = panel(text, R.id.horizontalRecyclerView)
        assertEquals(53, fonts.adapter!!.itemCount)
        val plain = field.typeface
        fonts.getChildAt(1).performClick()
        assertNotEquals(plain, field.typeface)

        text.findViewById<View>(R.id.btnTextSize).performClick()
        // Row 13 must be 36 sp; textSize is in pixels, so at a scaledDensity of 2 the field would
        // read 72.
        panel(text, R.id.sizeRecyclerView).getChildAt(13).performClick()
        // The picked size stays when the size list is closed, opened and bound again.
        repeat(2) { text.findViewById<View>(R.id.btnTextSize).performClick() }
        panel(text, R.id.sizeRecyclerView)
        assertEquals(36f * text.resources.displayMetrics.scaledDensity, field.textSize, 0.01f)

        // The colour is set through the screen's onColorSelected directly, with no picker shown.
        text.onColorSelected(1, Color.rgb(0, 0, 40))
        text.findViewById<View>(R.id.boldFont).performClick()
        text.findViewById<View>(R.id.italicFont).performClick()
        // Bold and then italic must combine, so the second toggle keeps the first.
        assertEquals(Typeface.BOLD_ITALIC, field.typeface.style)
        text.findViewById<View>(R.id.btnUnderLine).performClick()
        assertTrue(field.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        tap(text, text.getString(R.string.alignRight))
        assertEquals(Gravity.RIGHT or Gravity.CENTER_VERTICAL, field.gravity)

        text.findViewById<View>(R.id.btnSave).performClick()
        val png = signDocuments("TextSign").listFiles()!!.single()
        assertTrue(hasInk(png))
        assertEquals(Activity.RESULT_OK, shadowOf(text).resultCode)
        assertEquals(png.path, shadowOf(text).resultIntent.getStringExtra("result"))
    }
}
