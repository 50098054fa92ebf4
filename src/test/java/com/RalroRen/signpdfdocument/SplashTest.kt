/*
 * Robolectric tests for the Splash screen's delayed routing; each test idles the main looper by
 * whole seconds and checks which screen was started. Without storage access, Splash opens
 * SignPermmision. With access and the show flag set, it opens Dashboard. With neither the flag nor
 * a subscription, it opens Start.
 */
package com.RalroRen.signpdfdocument

import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.screen.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The splash waits 5 s, then routes by storage access and subscription. */
class SplashTest : AppTest() {
    @Test
    fun withoutStorageAccessOpensThePermissionScreenAfterFiveSeconds() {
        val splash = start(Splash::class.java)
        // Four seconds in, nothing has started yet.
        idle(4)
        assertNull(opened(splash))
        idle(1)
        assertEquals(".screen.SignPermmision", opened(splash))
    }

    @Test
    fun oneWhoPassedStartGoesToTheDashboard() {
        allFilesAccess(true)
        ShowPerrfrences.writebool("show", true)
        val returning = start(Splash::class.java)
        idle(5)
        assertEquals(".screen.Dashboard", opened(returning))
    }

    @Test
    fun neitherSubscribedNorPassedStartOpensStart() {
        allFilesAccess(true)
        val splash = start(Splash::class.java)
        idle(5)
        assertEquals(".screen.Start", opened(splash))
    }
}
