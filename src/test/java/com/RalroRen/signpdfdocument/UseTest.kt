/*
 * Robolectric test that the Use help screen stays open after start and idle, and that its back
 * button finishes it.
 */
package com.RalroRen.signpdfdocument

import android.view.View
import com.RalroRen.signpdfdocument.screen.Use
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The help screen opens; back closes it, with no ad to show first. */
class UseTest : AppTest() {
    @Test
    fun opensAndBackClosesIt() {
        val use = start(Use::class.java)
        idle()
        assertFalse(use.isFinishing)
        use.findViewById<View>(R.id.back).performClick()
        assertTrue(use.isFinishing)
    }
}
