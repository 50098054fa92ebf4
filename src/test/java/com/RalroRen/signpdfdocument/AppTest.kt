/*
 * Base of every test. freshInstall runs before each test; the helpers then start activities,
 * advance the main looper, and write PDFs and PNGs to shared storage. Results are read back as
 * pixels, PDFBox pages or started intents. Work the app schedules, AsyncTask results included,
 * only lands once idle() advances the looper, so tests call it after each step.
 */
package com.RalroRen.signpdfdocument

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.RalroRen.signpdfdocument.host.MediaFilesProvider
import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.android.billingclient.api.StandInStore
import com.google.android.gms.ads.ShowFailingAd
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.rendering.PDFRenderer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration

/**
 * Each test starts as a fresh install on a phone with empty shared storage: no all-files access,
 * not subscribed, Start never passed, an empty store. The app keeps its preferences in companion
 * objects, which outlive one test, so they are reset through the app's own writers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** The colours of the current sticker's close and scale icons (sticker_ic_*). */
    val CLOSE_ICON = 0xe53935
    val SCALE_ICON = 0x1e88e5

    @Before
    fun freshInstall() {
        // The phone's primary shared storage, with its public folders on it.
        val storage = ShadowEnvironment.addExternalDir("emulated/0").toPath()
        // Empties whatever an earlier test left in the folder but keeps the folder itself.
        storage.toFile().listFiles()!!.forEach { it.deleteRecursively() }
        ShadowEnvironment.setExternalStorageDirectory(storage)
        // Points the storage root and the public folders at the same directory, so Documents
        // resolves inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        allFilesAccess(false)
        Robolectric.setupContentProvider(MediaFilesProvider::class.java, "media")
        // The app's AsyncTasks run their background step at once, so a test sees their result
        // after idle().
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val context = RuntimeEnvironment.getApplication()
        SubscribePerrfrences.init(context)
        // init comes first, so the writes go to this test's application.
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

    /** Gives a screen a loaded AdMob interstitial that fails when it is shown. */
    fun failingAd(screen: Activity) =
        screen.javaClass.getDeclaredField("admobIntrestial").run { isAccessible = true; set(screen, ShowFailingAd()) }

    /**
     * idleFor runs every task due within the given time. So 0 runs what is due now, and idle(5)
     * also lets delays of up to five seconds pass.
     */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A list laid out at a size, so that it binds its rows. */
    fun <V : View> laidOut(view: V, width: Int = 480, height: Int = 800): V {
        // EXACTLY specs force the size, 480 by 800 unless another is given.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    fun gesture(view: View, vararg points: Pair<Float, Float>) {
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // The events share one down time, each 20 ms after the one before.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20L * i, action, x, y, 0))
        }
    }

    /** What a view shows, drawn into a bitmap. */
    fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** Waits for work the app hands to another thread (a list filter), up to two seconds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 2000
        // Each pass sleeps 10 ms for the other thread, then idles so results posted back to the
        // main thread arrive. After two seconds it returns without failing and leaves the error to
        // the assertion that follows.
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    fun documents(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

    /** The app's folder under Documents, such as SignDocuments/Temp. */
    fun signDocuments(folder: String) = File(documents(), "SignDocuments/$folder")

    /** A PDF whose pages are each filled with one colour. */
    fun pdf(file: File, vararg colours: Color): File {
        file.parentFile!!.mkdirs()
        PDDocument().use { document ->
            for (colour in colours) {
                // One 200 by 300 point page per colour, filled edge to edge.
                val page = PDPage(PDRectangle(200f, 300f))
                document.addPage(page)
                PDPageContentStream(document, page).use {
                    it.setNonStrokingColor(colour)
                    it.addRect(0f, 0f, 200f, 300f)
                    it.fill()
                }
            }
            document.save(file)
        }
        return file
    }

    /** A PDF as most are: one A4 page with a line of Helvetica, its white not painted. */
    fun textPdf(file: File, text: String): File {
        file.parentFile!!.mkdirs()
        PDDocument().use { document ->
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            PDPageContentStream(document, page).use {
                it.beginText()
                it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 24f)
                // PDF space starts at the bottom left, so y 750 on the 842-point-high A4 page is
                // near the top.
                it.newLineAtOffset(72f, 750f)
                it.showText(text)
                it.endText()
            }
            document.save(file)
        }
        return file
    }

    /** A PNG of one colour, as the app writes page images and signatures. */
    fun png(file: File, colour: Int, width: Int = 200, height: Int = 300): File {
        file.parentFile!!.mkdirs()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(colour)
        // PNG keeps every pixel's colour exactly, which the colour checks rely on.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Whether an image file holds pixels dark enough to be ink or text. */
    fun hasInk(file: File): Boolean = hasInk(BitmapFactory.decodeFile(file.path))

    fun hasInk(bitmap: Bitmap): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // A pixel counts when red, green and blue are each below 64 and alpha is above 200.
        // Example: 0xff202020 counts, while half-transparent black 0x80000000 does not.
        return pixels.any { (0..2).all { shift -> (it shr (8 * shift)) and 0xff < 64 } && it ushr 24 > 200 }
    }

    /** Each page of a PDF drawn by PDFBox, to read back what the app wrote. */
    fun pages(file: File): List<BufferedImage> = Loader.loadPDF(file).use { document ->
        (0 until document.numberOfPages).map { PDFRenderer(document).renderImage(it, 0.1f) }
    }

    /** The screen the activity opened last, by class name. */
    fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.shortClassName
}
