/*
 * Builds on AppTest's fresh install and follows the first two screens. It prints the launch
 * activity and then whatever that activity started after five seconds of main-looper time, each
 * with its visible texts.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: does the phone launcher's part in the host. It asks the PackageManager for the
 * MAIN/LAUNCHER activity of the packaged manifest, starts it, lets the 5-second splash pass and
 * prints the screen that opened with its visible texts. Not a test: the README's start command
 * runs it.
 */
class AppLauncher : AppTest() {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The !! stops the run at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val first = show(launch)
        idle(5)
        // The splash's next start is taken from its shadow, then built and printed the same way.
        show(shadowOf(first).nextStartedActivity)
    }

    private fun show(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        println("== ${type.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
        return activity
    }

    private fun texts(view: View): List<String> = when {
        // isShown skips hidden views and everything under them, so only what a user would see is
        // printed.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
