/*
 * Lets the user type a text signature, style it, and save it as a PNG for the calling screen. The
 * user sets font, bold, italic, underline, color, size and alignment on an EditText inside
 * textLayout. On save, textLayout is drawn to a bitmap and written as a numbered PNG under
 * SignDocuments/TextSign. The file path goes back to the caller through setResult and the activity
 * finishes. The "status" flag from SubscribePerrfrences decides the route. When it is true, no ads
 * load and Save writes at once. When it is false, onCreate loads an AdMob banner with a Facebook
 * fallback and preloads AdMob and Facebook interstitials, and Save goes through adsDisplay so the
 * file is written after an interstitial closes. onCreate must run first, since it creates
 * subDirectory and fills the font and size lists that the save code and the adapters use.
 */
package com.RalroRen.signpdfdocument.screen

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.binding.SignHorizontalAdapter
import com.RalroRen.signpdfdocument.binding.SignSizeAdapter
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.Ad
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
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
import java.util.Random

/**
 * Implements ColorPickerDialogListener so the color dialog opened from btnTextColor reports the
 * chosen color back through onColorSelected.
 */
class Text : AppCompatActivity(), ColorPickerDialogListener {

    /**
     * Asset paths of the selectable fonts, filled by fontsToArrayList in onCreate and handed to
     * SignHorizontalAdapter each time the font panel opens.
     */
    var arrayList = arrayListOf<String>()
    /**
     * Text sizes kept as strings, filled by textSize in onCreate and handed to SignSizeAdapter
     * when the size panel opens.
     */
    var sizeArrayList = arrayListOf<String>()
    var styleFlag = 0
    /**
     * fontStyleToggle and textSizeToggle are 0 while their panel is closed and 1 while it is open;
     * each panel's opener sets the other to 0 so the next tap on the other button opens it rather
     * than closing it.
     */
    var fontStyleToggle = 0
    var textSizeToggle = 0
    var boldFont: LinearLayout? = null
    var italicFont: LinearLayout? = null
    var btnUnderLine: LinearLayout? = null
    var editText: EditText? = null
    var btnTextColor: LinearLayout? = null
    var btnTextSize: LinearLayout? = null
    var textSizeLayout: LinearLayout? = null
    /**
     * The view drawn into the saved PNG, so whatever it shows at save time (text, typeface, color,
     * size, alignment) is what the file contains.
     */
    var textLayout: RelativeLayout? = null
    var btnSave: Button? = null
    var back: ImageView?=null
    var SignSizeAdapter: SignSizeAdapter? = null
    var signHorizontalAdapter: SignHorizontalAdapter? = null
    var fontStyleLayout: LinearLayout? = null
    var signatureTextView: TextView? = null
    var singatureBitmap: Bitmap? = null
    var horizontalRecyclerView: RecyclerView? = null
    var sizeRecyclerView: RecyclerView? = null
    var intenText: String? = null

    var directory: String? = null
    var subDirectory: File? = null
    /**
     * Holds the SignDocuments folder during onCreate; every save then replaces it with the path of
     * the PNG just written, and that path is what gets returned.
     */
    var file: File? = null
    var adView: AdView? = null
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var banner_container: LinearLayout? = null



    /**
     * Facebook interstitial, created and loaded in onCreate when ads are enabled; its listener
     * performs the save when the ad is dismissed.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * AdMob interstitial, null until a load succeeds and set back to null once shown, so
     * adsDisplay only uses it while a fresh ad is ready.
     */
    var admobIntrestial: InterstitialAd? = null
    var adstxt: TextView? = null
    /**
     * Read from the "status" key in onCreate; true hides every ad view and makes Save write
     * directly, while false enables ad loading and routes Save through adsDisplay.
     */
    var adsstatus: Boolean=false
    var adContainerView: FrameLayout?=null
    /**
     * Picks one of three routes to the same save steps. A ready AdMob ad is shown and the save
     * waits for its callback. Otherwise, a loaded Facebook ad is shown unless invalidated, and the
     * save then runs in its listener. If no ad is usable, the save runs immediately. Every route
     * also asks AdMob for a new interstitial so the next call may have one.
     */
    fun adsDisplay() {
        if (admobIntrestial != null) {
            admobIntrestial!!.show(this@Text)
            // Built before the callback is attached because onAdDismissedFullScreenContent uses it
            // to request the next interstitial.
            var adRequest = AdRequest.Builder().build()
            // The save runs from onAdDismissedFullScreenContent, so the PNG is written and the
            // activity finished only once the user closes the ad, or at once if it fails to show.
            admobIntrestial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad appears so a second adsDisplay call cannot show
                    // the same ad object again; the reload in the dismissal callback refills it.
                    admobIntrestial = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    // A failure to show is treated like a dismissal, so the reload and the save
                    // still happen and the user is not left without a result.
                    onAdDismissedFullScreenContent()
                }
                override fun onAdDismissedFullScreenContent() {
                    // Starts loading the next interstitial before saving; the load finishes
                    // asynchronously, so the save below does not wait for it.
                    InterstitialAd.load(
                        this@Text, resources.getString(R.string.admobintrestial), adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })
                    // Drawing cache must be enabled before buildDrawingCache, and drawingCache
                    // then returns the bitmap of textLayout as it currently looks.
                    textLayout!!.setDrawingCacheEnabled(true)
                    textLayout!!.buildDrawingCache()
                    singatureBitmap = textLayout!!.drawingCache
                    val direction =
                        "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, direction)
                    // When the random name already exists, the old file is removed and the new
                    // signature takes its place.
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    val fouts: FileOutputStream
                    try {
                        fouts = FileOutputStream(file)
                        val out = BufferedOutputStream(fouts)
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        // If the cache bitmap is null, the ?. call skips compression and the
                        // caller still receives the path of an empty file.
                        singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        // The caller reads the PNG path from the "result" extra; RESULT_OK
                        // together with finish() hands it back to the activity that started this
                        // one.
                        val returnIntent = Intent(this@Text, Add::class.java)
                        returnIntent.putExtra("result", file.toString())
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } else if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
            // An invalidated Facebook ad cannot be shown, so the signature is saved directly and
            // an AdMob interstitial is requested for the next save.
            if (interstitialAd!!.isAdInvalidated) {
                var adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this@Text, resources.getString(R.string.admobintrestial), adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })
                textLayout!!.setDrawingCacheEnabled(true)
                textLayout!!.buildDrawingCache()
                singatureBitmap = textLayout!!.drawingCache
                val direction =
                    "Signature" + Random().nextInt(10000) + ".png"
                file = File(subDirectory, direction)
                if (file!!.exists()) {
                    file!!.delete()
                }
                val fouts: FileOutputStream
                try {
                    fouts = FileOutputStream(file)
                    val out = BufferedOutputStream(fouts)
                    singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                    out.close()
                    val returnIntent = Intent(this@Text, Add::class.java)
                    returnIntent.putExtra("result", file.toString())
                    setResult(RESULT_OK, returnIntent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Only shows the ad here; the PNG is written in onInterstitialDismissed of the
                // listener attached in onCreate.
                interstitialAd!!.show()
            }
        } else {
            // No interstitial is ready: one is requested for a later save, and this save proceeds
            // immediately without an ad.
            var adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this@Text, resources.getString(R.string.admobintrestial), adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobIntrestial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        admobIntrestial = null
                    }
                })
            textLayout!!.setDrawingCacheEnabled(true)
            textLayout!!.buildDrawingCache()
            singatureBitmap = textLayout!!.drawingCache
            val direction =
                "Signature" + Random().nextInt(10000) + ".png"
            file = File(subDirectory, direction)
            if (file!!.exists()) {
                file!!.delete()
            }
            val fouts: FileOutputStream
            try {
                fouts = FileOutputStream(file)
                val out = BufferedOutputStream(fouts)
                singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
                val returnIntent = Intent(this@Text, Add::class.java)
                returnIntent.putExtra("result", file.toString())
                setResult(RESULT_OK, returnIntent)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Banners and the interstitial are created only when ads are enabled, so they are released
     * under the same check.
     */
    override fun onDestroy() {
        if (!adsstatus)
        {
            if (admobBanner != null) {
                admobBanner!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
            interstitialAd?.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // The banner exists only when ads are enabled, so resume and pause are skipped for
        // subscribed users and for a banner not yet created in the posted block.
        if (!adsstatus)
        {
            if (admobBanner != null) {
                admobBanner!!.resume()
            }
        }
    }

    override fun onPause() {
        if (!adsstatus)
        {
            if (admobBanner != null) {
                admobBanner!!.pause()
            }
        }

        super.onPause()

    }

    /**
     * Returns an adaptive anchored banner size whose width in dp matches the container. For
     * example, a container 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which truncates
     * to 392 dp.
     */
    private fun getAdSize(): AdSize {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adContainerView!!.width.toFloat()
        // A container that has not been laid out reports width 0, so the full screen width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signaddtext)


        // Colors the navigation and status bars; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
        // the translucent status flag cleared for statusBarColor to take effect.
        window.navigationBarColor = resources.getColor(R.color.purple_200)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.purple_200)

        adstxt = findViewById(R.id.adstxt)
        banner_container = findViewById(R.id.banner_container)
        adContainerView = findViewById(R.id.ad_view_container)

        SubscribePerrfrences.init(this)
        // Defaults to false, so a user with no stored value sees ads.
        adsstatus = SubscribePerrfrences.readbool("status",false)!!
        if (adsstatus)
        {
            adstxt!!.visibility=View.GONE
            banner_container!!.visibility=View.GONE
            adContainerView!!.visibility=View.GONE
        }
        else
        {



            // Initializes the AdMob SDK before the banner and interstitial requests below are
            // made.
            MobileAds.initialize(this) {}
            adContainerView = findViewById(R.id.ad_view_container)
            // Posted so it runs after layout, when adContainerView has a measured width for
            // getAdSize to use.
            adContainerView?.post {
                admobBanner = com.google.android.gms.ads.AdView(this)
                admobBanner!!.adUnitId=getString(R.string.admobbanner)
                adContainerView?.removeAllViews()
                adContainerView?.addView(admobBanner)
                val adSize = getAdSize()
                // Set the adaptive ad size to the ad view.
                admobBanner!!.setAdSize(adSize)
                val adRequest = AdRequest.Builder().build()
                admobBanner!!.loadAd(adRequest)
                admobBanner!!.adListener = (object : com.google.android.gms.ads.AdListener() {
                    override fun onAdLoaded() {
                        adContainerView?.visibility=View.VISIBLE
                        adstxt?.visibility=View.GONE
                        banner_container!!.visibility=View.GONE
                    }

                    // When the AdMob banner fails, the AdMob container is hidden and a 50 dp
                    // Facebook banner is added to banner_container in its place.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        adContainerView?.visibility=View.GONE
                        adstxt?.visibility=View.GONE
                        banner_container!!.visibility=View.VISIBLE
                        adView = AdView(this@Text, resources.getString(R.string.facebookbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                        banner_container!!.addView(adView)
                        adView!!.loadAd(adView!!.buildLoadAdConfig().withAdListener(object:com.facebook.ads.AdListener{
                            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                            }

                            override fun onAdLoaded(ad: Ad) {
                                adContainerView?.visibility=View.GONE
                                adstxt?.visibility=View.GONE
                                banner_container!!.visibility=View.VISIBLE
                            }

                            override fun onAdClicked(ad: Ad) {
                            }

                            override fun onLoggingImpression(ad: Ad) {
                            }
                        }).build())

                    }

                    override fun onAdClosed() {
                    }
                })

            }
        }
        // Preloads both interstitials at startup so one is likely ready by the time Save is
        // pressed.
        if (!adsstatus) {
            var adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this@Text, resources.getString(R.string.admobintrestial), adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobIntrestial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        admobIntrestial = null
                    }
                })
            interstitialAd = com.facebook.ads.InterstitialAd(this, resources.getString(R.string.facebookintrestial))
            val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial ad displayed callback
                }

                // Saves with the same steps as adsDisplay once the Facebook ad closes, which is
                // how the save completes after interstitialAd.show() is called.
                override fun onInterstitialDismissed(ad: Ad) {

                    textLayout!!.setDrawingCacheEnabled(true)
                    textLayout!!.buildDrawingCache()
                    singatureBitmap = textLayout!!.drawingCache
                    val direction =
                        "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, direction)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    val fouts: FileOutputStream
                    try {
                        fouts = FileOutputStream(file)
                        val out = BufferedOutputStream(fouts)
                        singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        val returnIntent = Intent(this@Text, Add::class.java)
                        returnIntent.putExtra("result", file.toString())
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {

                }

                override fun onAdLoaded(ad: Ad) {

                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                    // Interstitial ad impression logged callback
                }
            }
            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            )
        }
        // Both lists must be filled before the font and size panels build their adapters from
        // them.
        fontsToArrayList()
        textSize()

        // Above Android 10 (API 29), the folder goes under the public Documents directory; on API
        // 29 and below, it goes at the external storage root. In both cases it is named
        // SignDocuments.
        directory = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            ).toString() + "/SignDocuments/"
        ).absolutePath.toString() else File(
            Environment.getExternalStorageDirectory().toString() + "/SignDocuments/"
        ).absolutePath.toString()
        file = File(directory)
        if (!file!!.exists()) {
            file!!.mkdirs()
        }
        // All text signatures are written into the TextSign subfolder, which is created here so
        // the save steps can open files in it.
        subDirectory = File("" + file + "/TextSign")
        if (!subDirectory!!.exists()) {
            subDirectory!!.mkdirs()
        }
         intenText = intent.getStringExtra("intent")
        sizeRecyclerView = findViewById(R.id.sizeRecyclerView)
        horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView)
        back=findViewById(R.id.back)
        fontStyleLayout = findViewById(R.id.fontStyleLayout)

        boldFont = findViewById(R.id.boldFont)
        italicFont = findViewById(R.id.italicFont)
        btnUnderLine = findViewById(R.id.btnUnderLine)
        editText = findViewById(R.id.editText)
        btnTextColor = findViewById(R.id.btnTextColor)
        btnTextSize = findViewById(R.id.btnTextSize)
        textSizeLayout = findViewById(R.id.textSizeLayout)
        textLayout = findViewById(R.id.textLayout)
        btnSave = findViewById(R.id.btnSave)
        btnSave?.let {
            it.setOnClickListener {
                // Subscribed users skip ads entirely and save with the same steps used after an
                // interstitial.
                if (adsstatus){
                    textLayout!!.setDrawingCacheEnabled(true)
                    textLayout!!.buildDrawingCache()
                    singatureBitmap = textLayout!!.drawingCache
                    val direction =
                        "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, direction)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    val fouts: FileOutputStream
                    try {
                        fouts = FileOutputStream(file)
                        val out = BufferedOutputStream(fouts)
                        singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()
                        out.close()
                        val returnIntent = Intent(this@Text, Add::class.java)
                        returnIntent.putExtra("result", file.toString())
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }else{
                    adsDisplay()
                }

            }
        }

        boldFont?.let {
            it.setOnClickListener {
                // Toggles bold while keeping italic. No typeface gives BOLD; bold with italic
                // gives ITALIC; bold alone gives NORMAL; italic alone gives BOLD_ITALIC; plain
                // gives BOLD. The font chosen from the font panel is passed in, so the family is
                // kept.
                val typeface = editText?.typeface
                if (editText?.typeface == null) {
                    editText?.setTypeface(null, Typeface.BOLD)
                } else if (editText!!.typeface.isBold) {

                    if (editText!!.typeface.isItalic) {
                        editText?.setTypeface(typeface, Typeface.ITALIC)
                    } else {
                        editText?.setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                    }
                } else {
                    if (editText!!.typeface.isItalic) {
                        editText?.setTypeface(typeface, Typeface.BOLD_ITALIC)
                    } else {
                        editText?.setTypeface(typeface, Typeface.BOLD)
                    }
                }
            }
        }

        italicFont?.let {
            it.setOnClickListener {
                // Mirrors the bold handler: it toggles italic and keeps bold as it was. A null
                // typeface simply becomes ITALIC.
                if (editText!!.typeface != null) {
                    val typeface = editText!!.typeface
                    if (editText!!.typeface.isItalic) {
                        if (editText!!.typeface.isBold) {
                            editText?.setTypeface(typeface, Typeface.BOLD)
                        } else {
                            editText?.typeface = Typeface.create(typeface, Typeface.NORMAL)
                        }
                    } else {
                        if (editText!!.typeface.isBold) {
                            editText?.setTypeface(typeface, Typeface.BOLD_ITALIC)
                        } else {
                            editText?.setTypeface(typeface, Typeface.ITALIC)
                        }
                    }
                } else {
                    editText?.setTypeface(null, Typeface.ITALIC)
                }
            }
        }

        btnUnderLine?.let {
            it.setOnClickListener {
                // The flags are unchanged by OR-ing in UNDERLINE_TEXT_FLAG only when that bit is
                // already set, so this test means the text is underlined and the bit is cleared;
                // otherwise it is added.
                if (editText!!.paintFlags == editText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG) {
                    editText?.paintFlags =
                        editText!!.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                } else {
                    editText?.paintFlags =
                        editText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }
        }

        btnTextColor?.let {
            it.setOnClickListener {
                // Opens the preset color dialog, starting at black with an alpha slider; the
                // choice arrives in onColorSelected under DIALOG_ID.
                ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS)
                    .setAllowPresets(false).setDialogId(DIALOG_ID).setColor(Color.BLACK)
                    .setShowAlphaSlider(true).show(this@Text)
            }
        }
        btnTextSize?.let {
            it.setOnClickListener {
                styleFlag = 0
                fontStyleToggle = 0

                // A first tap hides the font panel and shows the size panel; a second tap hides
                // the size panel again.
                if (textSizeToggle == 0) {
                    textSizeToggle = 1
                    fontStyleLayout?.visibility = View.GONE
                    textSizeLayout?.visibility = View.VISIBLE
                    sizeRecyclerView?.layoutManager =
                        LinearLayoutManager(this@Text, LinearLayoutManager.HORIZONTAL, false)
                    // A new adapter is built on every open; it receives editText directly, so it
                    // can apply the chosen size to the same view that is saved.
                    SignSizeAdapter = SignSizeAdapter(sizeArrayList, editText!!, this@Text)
                    sizeRecyclerView?.adapter = SignSizeAdapter
                } else {
                    textSizeToggle = 0
                    textSizeLayout?.visibility = View.INVISIBLE
                }
            }
        }
        back?.let {
            it.setOnClickListener {
                // Leaves through the default back handling, which finishes without a result, so
                // the caller receives RESULT_CANCELED.
                super.onBackPressed()
            }
        }

    }

    /**
     * The unused View parameter gives the signature Android requires for a layout onClick handler;
     * the alignment methods only change gravity, and the saved PNG reflects it.
     */
    fun textLeftAlign(view: View?) {
        editText!!.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    fun textCenterAlign(view: View?) {
        editText!!.gravity = Gravity.CENTER
    }

    fun textRightAlign(view: View?) {
        editText!!.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
    }

    /**
     * Works like the size button: it closes the size panel and resets its toggle, then opens or
     * hides the font panel. A new SignHorizontalAdapter over the font list and editText is created
     * each time the panel opens.
     */
    fun fontStyle(view: View?) {
        textSizeToggle = 0
        styleFlag = 0
        if (fontStyleToggle == 0) {
            fontStyleToggle = 1
            textSizeLayout!!.visibility = View.GONE
            fontStyleLayout!!.visibility = View.VISIBLE
            horizontalRecyclerView!!.layoutManager =
                LinearLayoutManager(
                    this@Text,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            signHorizontalAdapter = SignHorizontalAdapter(
                arrayList,
                editText!!,
                this@Text
            )
            horizontalRecyclerView!!.adapter = signHorizontalAdapter
        } else {
            fontStyleToggle = 0
            fontStyleLayout!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Adds 53 font asset paths, mixing .otf and .ttf. It is called once from onCreate; a second
     * call would duplicate every entry.
     */
    private fun fontsToArrayList() {
        arrayList.add("fonts/theme_1.otf")
        arrayList.add("fonts/theme_2.ttf")
        arrayList.add("fonts/theme_3.ttf")
        arrayList.add("fonts/theme_4.ttf")
        arrayList.add("fonts/theme_5.otf")
        arrayList.add("fonts/theme_6.ttf")
        arrayList.add("fonts/theme_7.otf")
        arrayList.add("fonts/theme_8.ttf")
        arrayList.add("fonts/theme_9.ttf")
        arrayList.add("fonts/theme_10.otf")
        arrayList.add("fonts/theme_11.otf")
        arrayList.add("fonts/theme_12.ttf")
        arrayList.add("fonts/theme_13.ttf")
        arrayList.add("fonts/theme_14.otf")
        arrayList.add("fonts/theme_15.otf")
        arrayList.add("fonts/theme_16.ttf")
        arrayList.add("fonts/theme_17.otf")
        arrayList.add("fonts/theme_18.otf")
        arrayList.add("fonts/theme_19.ttf")
        arrayList.add("fonts/theme_20.ttf")
        arrayList.add("fonts/theme_21.otf")
        arrayList.add("fonts/theme_22.ttf")
        arrayList.add("fonts/theme_23.otf")
        arrayList.add("fonts/theme_24.otf")
        arrayList.add("fonts/theme_25.ttf")
        arrayList.add("fonts/theme_26.ttf")
        arrayList.add("fonts/theme_27.otf")
        arrayList.add("fonts/theme_28.ttf")
        arrayList.add("fonts/theme_29.otf")
        arrayList.add("fonts/theme_30.otf")
        arrayList.add("fonts/theme_31.ttf")
        arrayList.add("fonts/theme_32.otf")
        arrayList.add("fonts/theme_33.ttf")
        arrayList.add("fonts/theme_34.ttf")
        arrayList.add("fonts/theme_35.ttf")
        arrayList.add("fonts/theme_36.ttf")
        arrayList.add("fonts/theme_37.ttf")
        arrayList.add("fonts/theme_38.ttf")
        arrayList.add("fonts/theme_39.ttf")
        arrayList.add("fonts/theme_40.ttf")
        arrayList.add("fonts/theme_41.ttf")
        arrayList.add("fonts/theme_42.ttf")
        arrayList.add("fonts/theme_43.ttf")
        arrayList.add("fonts/theme_44.ttf")
        arrayList.add("fonts/theme_45.ttf")
        arrayList.add("fonts/theme_46.ttf")
        arrayList.add("fonts/theme_47.ttf")
        arrayList.add("fonts/theme_48.ttf")
        arrayList.add("fonts/theme_49.ttf")
        arrayList.add("fonts/theme_50.ttf")
        arrayList.add("fonts/theme_51.ttf")
        arrayList.add("fonts/theme_52.otf")
        arrayList.add("fonts/theme_53.ttf")
    }

    /**
     * Applies the picked color to the EditText; dialogId is not checked because DIALOG_ID is the
     * only id this activity passes.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        editText!!.setTextColor(color)
    }

    override fun onDialogDismissed(dialogId: Int) {
    }

    /**
     * Adds 14 sizes: "25" first, then 12 to 36 in steps of 2. Order here is the order shown in the
     * size panel.
     */
    private fun textSize() {
        sizeArrayList.add("25")
        sizeArrayList.add("12")
        sizeArrayList.add("14")
        sizeArrayList.add("16")
        sizeArrayList.add("18")
        sizeArrayList.add("20")
        sizeArrayList.add("22")
        sizeArrayList.add("24")
        sizeArrayList.add("26")
        sizeArrayList.add("28")
        sizeArrayList.add("30")
        sizeArrayList.add("32")
        sizeArrayList.add("34")
        sizeArrayList.add("36")
    }

    companion object {
        /**
         * Id given to the color dialog and echoed back to onColorSelected and onDialogDismissed.
         */
        private const val DIALOG_ID = 1
    }
}
