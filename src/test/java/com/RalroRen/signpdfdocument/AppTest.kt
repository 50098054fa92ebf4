package com.RalroRen.signpdfdocument

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.android.billingclient.api.StandInStore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/**
 * Each test starts as a fresh install on a phone with shared storage: not subscribed, Start never passed, an empty store.
 * The app keeps its preferences in companion objects, which outlive one test, so they are
 * reset through the app's own writers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun freshInstall() {
        // The phone's primary shared storage, with its public folders on it.
        val storage = ShadowEnvironment.addExternalDir("emulated/0").toPath()
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        allFilesAccess(false)
        val context = RuntimeEnvironment.getApplication()
        SubscribePerrfrences.init(context)
        SubscribePerrfrences.writebool("status", false)
        ShowPerrfrences.init(context)
        ShowPerrfrences.writebool("show", false)
        StandInStore.reset()
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    /** What the user answers in Settings' all-files access page. */
    fun allFilesAccess(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The screen the activity opened last, by class name. */
    fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.shortClassName
}
