/*
 * Lets the user draw a signature on a pad, saves it as a PNG under the app's external files
 * folder, and lists saved signatures in a three-column grid. onCreate creates the folders and
 * scans them into arrayList for SignSavedSignatureAdapter. It also wires the pad tools and, unless
 * the stored "status" flag is true, loads a banner and an interstitial ad. Save is refused until a
 * stroke has begun; it then captures padLayout's drawing cache and writes it to a randomly
 * numbered file. Depending on the "intent" extra it either just finishes or returns the path as
 * the "result" extra, and with ads on the save goes through adsDisplay. deleteSign removes a file
 * and rescans the folder.
 */
package com.RalroRen.signpdfdocument.screen

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.binding.SignSavedSignatureAdapter
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

/**
 * Also acts as the colour picker's listener, so the chosen colour arrives through onColorSelected
 * rather than a callback passed to the dialog.
 */
class SignSignature : AppCompatActivity(), ColorPickerDialogListener {
    var subscribePerrfrences: SubscribePerrfrences? = null
    /**
     * True when the stored "status" preference is true; then no ads are loaded, the ads label is
     * hidden and Save writes the file at once.
     */
    var adsstatus = false
    var adstxt: TextView? = null
    /**
     * Value of the "intent" extra; "allButton" means save and close without a result, anything
     * else (including null) means return the saved path to the caller.
     */
    var intenText: String? = null
    var savedRecyclerView: RecyclerView? = null
    /**
     * Paths found by searchFile, shared with the adapter; it is refilled in place before each new
     * adapter is built.
     */
    var arrayList = ArrayList<String>()
    var myAdapter: SignSavedSignatureAdapter? = null
    var file: File? = null
    var directory: String? = null
    var btnCancle: AppCompatButton? = null
    var btnSave: AppCompatButton? = null
    var padLayout: RelativeLayout? = null
    var signaturePad: SignaturePad? = null
    var btnUndo: ImageView? = null
    var btnRedo: ImageView? = null
    var btnColor: ImageView? = null
    var btnLineWidth: ImageView? = null
    var dialogView: View? = null
    var alertDialog: AlertDialog? = null
    /**
     * Holds padLayout's drawing cache, not a copy, so it reflects whatever the layout shows at
     * capture time.
     */
    var singatureBitmap: Bitmap? = null
    /**
     * The Signatures folder inside SignDocuments; every save and every rescan uses it, so it must
     * be set in onCreate before Save or deleteSign can run.
     */
    var subDirectory: File? = null
    /**
     * 0 until the user starts a stroke, 1 afterwards, and back to 0 when the pad is cleared; Save
     * checks it.
     */
    var sign = 0
    var back: ImageView? = null
    var admobBanner: AdView? = null
    /**
     * Next interstitial ready to show, or null while none is loaded or after one has been shown.
     */
    var admobIntrestial: InterstitialAd? = null
    /**
     * Banner container; its measured width drives the adaptive banner size.
     */
    private var adContainerView: FrameLayout? = null
    /**
     * The banner is created only when ads are on, so destroy, resume and pause below are forwarded
     * to it only in that case and only once it exists.
     */
    override fun onDestroy() {
        if (!adsstatus && admobBanner != null) {
            admobBanner!!.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!adsstatus && admobBanner != null) {
            admobBanner!!.resume()
        }
    }

    override fun onPause() {
        if (!adsstatus && admobBanner != null) {
            admobBanner!!.pause()
        }
        super.onPause()
    }

    /**
     * Save path when ads are on: with an ad loaded, the save waits for the ad to close; without
     * one, a new ad is requested for next time and the save runs at once.
     */
    fun adsDisplay() {
        if (admobIntrestial != null) {
            // show is called before the callback is attached below, so the callback has to be in
            // place before the ad reports dismissal for the save to run.
            admobIntrestial!!.show(this@SignSignature)
            val adRequest = AdRequest.Builder().build()
            // The ad is shown first and the signature is saved only when it is dismissed (or fails
            // to show), so the activity stays open behind the ad until the user closes it.
            admobIntrestial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                // A failed show is treated like a dismissal, so the signature is still saved and
                // the activity closes.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
                // Clearing the reference once shown keeps the same ad from being shown twice; a
                // fresh one is loaded on dismissal.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial = null
                }

                override fun onAdDismissedFullScreenContent() {
                    // Requests the next interstitial before saving, so a later visit to this
                    // screen may have one ready.
                    InterstitialAd.load(this@SignSignature,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })
                    // "allButton" callers only need the file on disk, so no result is set before
                    // finishing.
                    if (intenText == "allButton") {
                        padLayout!!.isDrawingCacheEnabled = true
                        padLayout!!.buildDrawingCache()
                        // padLayout is captured rather than the pad alone, so everything drawn
                        // inside that layout ends up in the image.
                        singatureBitmap = padLayout!!.drawingCache
                        // nextInt(10000) gives 0 to 9999, e.g. "Signature4821.png"; a repeated
                        // number replaces the earlier file with that name.
                        val savename =
                            "Signature" + Random().nextInt(10000).toString() + ".png"
                        file = File(subDirectory, savename)
                        if (file!!.exists()) file!!.delete()
                        try {
                            val out = FileOutputStream(file)
                            val bout = BufferedOutputStream(out)

                            if (singatureBitmap != null) singatureBitmap!!
                                .compress(Bitmap.CompressFormat.PNG, 100, bout)
                            bout.flush()
                            bout.close()
                            // finish runs only after the stream is closed; if opening or writing
                            // throws, the exception is printed and the activity stays open.
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {

                        padLayout!!.isDrawingCacheEnabled = true
                        padLayout!!.buildDrawingCache()
                        singatureBitmap = padLayout!!.drawingCache
                        val savename =
                            "Signature" + Random().nextInt(10000).toString() + ".png"
                        file = File(subDirectory, savename)
                        if (file!!.exists()) file!!.delete()
                        try {
                            val out = FileOutputStream(file)
                            val bout = BufferedOutputStream(out)

                            if (singatureBitmap != null) singatureBitmap!!
                                .compress(Bitmap.CompressFormat.PNG, 100, bout)
                            bout.flush()
                            bout.close()
                            // The caller reads the saved absolute path from the "result" extra
                            // along with RESULT_OK.
                            val intent = Intent(this@SignSignature, SignEditPdf::class.java)
                            intent.putExtra("result", file.toString())
                            setResult(RESULT_OK, intent)
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            // No ad was ready: start loading one for the next save and save now instead of
            // waiting.
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this@SignSignature,
                resources.getString(R.string.admobintrestial),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobIntrestial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        admobIntrestial = null
                    }
                })
            // Same two save variants as in the dismissal callback, run directly.
            if (intenText == "allButton") {
                padLayout!!.isDrawingCacheEnabled = true
                padLayout!!.buildDrawingCache()
                singatureBitmap = padLayout!!.drawingCache
                val savename = "Signature" + Random().nextInt(10000).toString() + ".png"
                file = File(subDirectory, savename)
                if (file!!.exists()) file!!.delete()
                try {
                    val out = FileOutputStream(file)
                    val bout = BufferedOutputStream(out)

                    if (singatureBitmap != null) singatureBitmap!!
                        .compress(Bitmap.CompressFormat.PNG, 100, bout)
                    bout.flush()
                    bout.close()
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                padLayout!!.isDrawingCacheEnabled = true
                padLayout!!.buildDrawingCache()
                singatureBitmap = padLayout!!.drawingCache
                val savename = "Signature" + Random().nextInt(10000).toString() + ".png"
                file = File(subDirectory, savename)
                if (file!!.exists()) file!!.delete()
                try {
                    val out = FileOutputStream(file)
                    val bout = BufferedOutputStream(out)
                    if (singatureBitmap != null) singatureBitmap!!
                        .compress(Bitmap.CompressFormat.PNG, 100, bout)
                    bout.flush()
                    bout.close()
                    val intent = Intent(this@SignSignature, SignEditPdf::class.java)
                    intent.putExtra("result", file.toString())
                    setResult(RESULT_OK, intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Width for an anchored adaptive banner, converted from pixels to dp for the current
     * orientation.
     */
    private val adSize: AdSize
        private get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = adContainerView!!.width.toFloat()
            // A container that has not been laid out yet reports width 0, so the full screen width
            // is used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Dividing by density gives dp, e.g. 1080 px / 2.75 = 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Sets up bars and ads, folders and the saved-signature grid, then the pad and its tool
     * buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signsignature)
        // Tints the navigation and status bars on Lollipop and later; drawing the system bar
        // backgrounds is what lets statusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }
        adstxt = findViewById(R.id.adstxt)
        SubscribePerrfrences.init(this)
        // Read once here; later changes to the preference are not seen until the activity is
        // recreated.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
        } else {

            // Mobile Ads is initialised only when ads are on.
            MobileAds.initialize(this) { }
            adContainerView = findViewById(R.id.ad_view_container)
            // Deferred with post so the container has been measured when adSize reads its width.
            adContainerView?.post {
                // Create an ad view.
                admobBanner = AdView(this)
                admobBanner!!.adUnitId = getString(R.string.admobbanner)
                adContainerView?.removeAllViews()
                adContainerView?.addView(admobBanner)
                val adSize = adSize
                admobBanner!!.setAdSize(adSize)
                val adRequest = AdRequest.Builder().build()
                // Start loading the ad in the background.
                admobBanner!!.loadAd(adRequest)
                admobBanner!!.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {
                        // The placeholder text is hidden only once a banner has actually loaded.
                        adstxt!!.visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    }

                    override fun onAdClosed() {
                    }
                })
            }
        }
        //Admob Intrestial Ads
        if (!adsstatus) {
            // Preloads the first interstitial so adsDisplay can show it on the first save.
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this@SignSignature,
                resources.getString(R.string.admobintrestial),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobIntrestial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        admobIntrestial = null
                    }
                })
        }
        // Must be read before any save, since every save branch checks it.
        intenText = intent.getStringExtra("intent")
        padLayout = findViewById(R.id.padLayout)
        savedRecyclerView = findViewById(R.id.savedRecyclerView)
        // Builds SignDocuments, then Signatures inside it, creating each folder if missing before
        // scanning it.
        directory = getExternalFilesDir(null)?.absolutePath + "/SignDocuments/"
        file = File(directory)
        if (!file!!.exists()) file!!.mkdirs()
        subDirectory = File(file.toString() + "/Signatures")
        if (!subDirectory!!.exists()) subDirectory!!.mkdirs()
        // Fills arrayList before the adapter is created, so the grid opens with the saved
        // signatures.
        searchFile(subDirectory!!)
        if (savedRecyclerView != null) {
            // Three columns per row.
            savedRecyclerView!!.layoutManager = GridLayoutManager(this, 3)
        }
        myAdapter = SignSavedSignatureAdapter(arrayList, this)
        if (savedRecyclerView != null) savedRecyclerView!!.adapter = myAdapter
        signaturePad = findViewById(R.id.signaturePad)
        if (signaturePad != null) {
            // Tracks whether anything has been drawn, so Save can refuse an empty pad.
            signaturePad!!.setOnSignedListener(object : SignaturePad.OnSignedListener {
                override fun onStartSigning() {
                    sign = 1
                }

                override fun onSigned() {}
                // A cleared pad has nothing to save, so Save is refused again.
                override fun onClear() {
                    sign = 0
                }
            })
        }
        btnUndo = findViewById(R.id.btnUndo)
        btnRedo = findViewById(R.id.btnRedo)
        if (btnRedo != null) {
            btnRedo!!.setOnClickListener {
            }
        }
        if (btnUndo != null) {
            // Undo clears the whole pad rather than removing the last stroke, which also resets
            // sign through onClear.
            btnUndo!!.setOnClickListener { v -> if (signaturePad != null) signaturePad!!.clear() }
        }
        btnColor = findViewById(R.id.btnColor)
        if (btnColor != null) {
            // Opens the preset palette starting at black with an alpha slider; the result comes
            // back through onColorSelected under DIALOG_ID.
            btnColor!!.setOnClickListener { v ->
                ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                    .setAllowPresets(false)
                    .setDialogId(DIALOG_ID)
                    .setColor(Color.BLACK)
                    .setShowAlphaSlider(true)
                    .show(this@SignSignature)
            }
        }
        btnLineWidth = findViewById(R.id.btnLineWidth)
        if (btnLineWidth != null) {
            btnLineWidth!!.setOnClickListener { v ->
                dialogView = layoutInflater.inflate(R.layout.signpensizedialog, null)
                alertDialog = AlertDialog.Builder(this@SignSignature).create()
                if (alertDialog != null) {
                    alertDialog!!.setView(dialogView)
                }
                var bar: SeekBar? = null
                var penSizeText: TextView? = null
                if (dialogView != null) {
                    bar = dialogView!!.findViewById(R.id.penSeekBar)
                    penSizeText = dialogView!!.findViewById(R.id.penSizeText)
                }
                if (bar != null) {
                    // Range 0 to 50, starting at 7; progress is set before the listener is
                    // attached, so opening the dialog does not change the pen width.
                    bar.max = 50
                }
                if (bar != null) {
                    bar.progress = 7
                }
                if (bar != null) {
                    bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            // Progress is used directly as the pad's maximum stroke width, e.g. 20
                            // gives a maximum of 20 and 0 gives 0.
                            if (signaturePad != null) signaturePad!!.setMaxWidth(progress.toFloat())
                            val s = progress.toString()
                            penSizeText?.text = "Pen Size $s"
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar) {}
                    })
                }
                var btnOK: AppCompatButton? = null
                if (dialogView != null) btnOK = dialogView!!.findViewById(R.id.btnOK)
                if (btnOK != null) btnOK.setOnClickListener { v -> if (alertDialog != null) alertDialog!!.dismiss() }
                if (alertDialog != null) {
                    alertDialog!!.show()
                    // Not cancelable, so the dialog closes only through OK.
                    alertDialog!!.setCancelable(false)
                }
            }
        }
        btnSave = findViewById(R.id.btnSave)
        if (btnSave != null) {
            // Nothing is saved until a stroke has been started; with ads off the file is written
            // here, otherwise adsDisplay decides when.
            btnSave!!.setOnClickListener { v ->
                if (sign == 0) {
                    Toast.makeText(this@SignSignature, "Please Draw Signature First!", Toast.LENGTH_SHORT).show()
                } else {

                    if (adsstatus) {
                        // Same capture and write as in adsDisplay, without any ad.
                        if (intenText == "allButton") {
                            padLayout!!.isDrawingCacheEnabled = true
                            padLayout!!.buildDrawingCache()
                            singatureBitmap = padLayout!!.drawingCache
                            val savename =
                                "Signature" + Random().nextInt(10000).toString() + ".png"
                            file = File(subDirectory, savename)
                            if (file!!.exists()) file!!.delete()
                            try {
                                val out = FileOutputStream(file)
                                val bout = BufferedOutputStream(out)

                                if (singatureBitmap != null) singatureBitmap!!
                                    .compress(Bitmap.CompressFormat.PNG, 100, bout)
                                bout.flush()
                                bout.close()
                                finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {

                            padLayout!!.isDrawingCacheEnabled = true
                            padLayout!!.buildDrawingCache()
                            singatureBitmap = padLayout!!.drawingCache
                            val savename =
                                "Signature" + Random().nextInt(10000).toString() + ".png"
                            file = File(subDirectory, savename)
                            if (file!!.exists()) file!!.delete()
                            try {
                                val out = FileOutputStream(file)
                                val bout = BufferedOutputStream(out)

                                if (singatureBitmap != null) singatureBitmap!!
                                    .compress(Bitmap.CompressFormat.PNG, 100, bout)
                                bout.flush()
                                bout.close()
                                val intent = Intent(this@SignSignature, SignEditPdf::class.java)
                                intent.putExtra("result", file.toString())
                                setResult(RESULT_OK, intent)
                                finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
//Admob Intrestial Ads
                        adsDisplay()
                    }
                }
            }
        }
        btnCancle = findViewById(R.id.btnCancle)
        if (btnCancle != null) {
            // Cancel only clears the pad; it does not leave the screen.
            btnCancle!!.setOnClickListener { v -> if (signaturePad != null) signaturePad!!.clear() }
        }
        back = findViewById(R.id.back)
        if (back != null) {
            // Calls the superclass back handling directly, which finishes the activity without
            // setting a result.
            back!!.setOnClickListener { v -> super@SignSignature.onBackPressed() }
        }
    }

    /**
     * Rebuilds arrayList from dir; the directory's entries are added in listFiles order, and each
     * subfolder's own path is added after its contents.
     */
    fun searchFile(dir: File) {
        arrayList.clear()
        val arr = dir.listFiles()
        if (arr != null) {
            for (i in arr.indices) {
                if (arr[i].isDirectory) {
                    // The call clears the list, so what was found before it is put back in front.
                    val found = ArrayList(arrayList)
                    searchFile(arr[i])
                    arrayList.addAll(0, found)
                }
                // Folders are listed too, so every entry, file or directory, gets a path in the
                // list.
                arrayList.add(arr[i].path)
            }
        }
    }

    /**
     * Applies the picked colour to later strokes; dialogId is not checked, as DIALOG_ID is the
     * only dialog used.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        signaturePad!!.setPenColor(color)
    }

    override fun onDialogDismissed(dialogId: Int) {}
    /**
     * Removes a saved signature and refreshes the grid from the folder's new contents.
     */
    fun deleteSign(path: String) {
        val del = File(path)
        del.delete()
        // If the first delete left the file, the canonical path is tried, and then
        // Context.deleteFile with the bare name, which deletes a file of that name from the app's
        // private files folder.
        if (del.exists()) {
            try {
                val canonicalPath = del.canonicalFile
                canonicalPath.delete()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }
            if (del.exists()) {
                applicationContext.deleteFile(del.name)
            }
        }
        // The grid is rebuilt with a new layout manager and adapter instead of notifying the old
        // adapter.
        searchFile(subDirectory!!)
        savedRecyclerView!!.layoutManager = GridLayoutManager(this, 3)
        myAdapter = SignSavedSignatureAdapter(arrayList, this)
        savedRecyclerView!!.adapter = myAdapter
    }

    companion object {
        /**
         * Passed to the colour picker so its result can be matched to this screen's dialog.
         */
        private const val DIALOG_ID = 1
    }
}
