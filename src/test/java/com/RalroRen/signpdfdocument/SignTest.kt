/*
 * Robolectric tests for the Sign screen, whose behaviour after a save depends on the string extra
 * intent it was started with. With editpdf, a saved drawing finishes the screen and returns the
 * PNG's path in the result extra. With allButton, the screen stays open and lists the saved
 * signatures, and a row's cross deletes both its file and its row. A pad cleared before saving
 * makes save refuse with a toast and write nothing.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.screen.Sign
import com.github.gcacace.signaturepad.views.SignaturePad
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A drawn signature is saved and returned or listed; saved ones are picked or deleted. */
class SignTest : AppTest() {
    /**
     * Idles after start so the screen's start-up work is done before the test draws.
     */
    private fun sign(from: String) = start(Sign::class.java, Intent().putExtra("intent", from)).also { idle() }

    private fun draw(sign: Sign) = gesture(
        sign.findViewById<SignaturePad>(R.id.signaturePad), 40f to 60f, 80f to 90f, 120f to 70f, 160f to 120f, 200f to 80f
    )

    /**
     * Reads the folder from disk; listFiles() is null when the folder is missing, and !! then
     * throws.
     */
    private fun saved(sign: Sign) = File(sign.getExternalFilesDir(null), "SignDocuments/Signatures").listFiles()!!.toList()

    @Test
    fun aDrawnSignatureIsSavedAndGoesBackToAdd() {
        val sign = sign("editpdf")
        draw(sign)
        sign.findViewById<View>(R.id.btnSave).performClick()
        val png = saved(sign).single()
        assertTrue(hasInk(png))
        assertTrue(sign.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        assertEquals(png.path, shadowOf(sign).resultIntent.getStringExtra("result"))
    }

    @Test
    fun fromHomeSavedSignaturesAreListedNotReturnedAndDeletedByTheCross() {
        val sign = sign("allButton")
        draw(sign)
        sign.findViewById<View>(R.id.btnSave).performClick()
        // From home, saving keeps the screen open and adds the signature to its list, and tapping
        // a row does not finish the screen either.
        assertFalse(sign.isFinishing)
        val list = laidOut(sign.findViewById<RecyclerView>(R.id.savedRecyclerView))
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        assertFalse(sign.isFinishing)

        list.getChildAt(0).findViewById<View>(R.id.cross).performClick()
        assertEquals(emptyList<File>(), saved(sign))
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun aClearedPadIsNotSaved() {
        val sign = sign("editpdf")
        draw(sign)
        // btnCancle clears the pad, so save then finds no drawing.
        sign.findViewById<View>(R.id.btnCancle).performClick()
        sign.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please Draw Signature First!", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<File>(), saved(sign))
        assertFalse(sign.isFinishing)
    }
}
