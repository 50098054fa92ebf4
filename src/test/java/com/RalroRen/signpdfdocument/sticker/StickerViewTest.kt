package com.RalroRen.signpdfdocument.sticker

import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sticker rules Add and Add2 rest on: drag moves, the scale icon resizes, close removes. */
@RunWith(RobolectricTestRunner::class)
class StickerViewTest {
    private val view = StickerView(RuntimeEnvironment.getApplication(), null).apply {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 400)
    }

    private fun gesture(vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0))
        }
    }

    @Test
    fun aStickerIsDraggedResizedAndRemoved() {
        val sticker = BitmapStickerIcon(ColorDrawable(0xff000000.toInt()), BitmapStickerIcon.LEFT_TOP)
        view.addSticker(sticker)
        assertEquals(listOf(0f, 0f, 200f, 200f), (sticker.mapped(0f, 0f) + sticker.mapped(200f, 200f)).toList())

        gesture(100f to 100f, 150f to 130f, 150f to 130f)
        assertEquals(listOf(50f, 30f), sticker.mapped(0f, 0f).toList())

        gesture(250f to 230f, 350f to 330f, 350f to 330f)
        assertEquals(listOf(-50f, -70f, 350f, 330f), (sticker.mapped(0f, 0f) + sticker.mapped(200f, 200f)).toList())

        gesture(-40f to -60f, -40f to -60f)
        assertFalse(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 130f, 0)))
    }
}
