/*
 * Lets the user type a short text, style it, and save the rendered text area as a PNG that is
 * handed back to the calling screen as its result. In onCreate the font and size lists are filled,
 * the SignDocuments/TextSign folder is created and the views are bound; the toolbar handlers then
 * change the EditText's typeface, underline, color, size and alignment. On Save, the drawing cache
 * of textLayout is written to a randomly named file and its absolute path is returned as the
 * "result" extra before the activity finishes. The "status" preference decides whether that save
 * happens at once or only after an interstitial ad via adsDisplay, and whether a banner is loaded
 * at all.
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
import java.util.ArrayList
import java.util.Random

/**
 * Color picker results come back through the ColorPickerDialogListener callbacks at the end of the
 * class.
 */
class SignAddText : AppCompatActivity(), ColorPickerDialogListener {
    var signatureTextView: TextView? = null
    /**
     * Holds the drawing-cache bitmap of textLayout captured at save time; this is what gets
     * compressed to PNG.
     */
    var singatureBitmap: Bitmap?=null
    var directory: String? = null
    /**
     * The TextSign folder created in onCreate; every saved PNG is written here, so onCreate must
     * run before any save path.
     */
    var subDirectory: File? = null
    /**
     * First holds the SignDocuments folder while onCreate creates it, then is reused for the path
     * of each saved PNG.
     */
    var file: File? = null
    /**
     * Asset paths of the selectable fonts, filled by fontsToArrayList and handed to
     * SignHorizontalAdapter together with the EditText.
     */
    var arrayList:ArrayList<String> =ArrayList()
    var signHorizontalAdapter: SignHorizontalAdapter? =null
    var horizontalRecyclerView:RecyclerView?=null
    var boldFont:LinearLayout?=null
    var italicFont:LinearLayout?=null
    var btnUnderLine:LinearLayout? =null
    var fontStyleLayout: LinearLayout? =null
    var editText:EditText?=null
    var btnTextColor:LinearLayout?=null
    var btnTextSize:LinearLayout?=null
    var textSizeLayout:LinearLayout?=null
    /**
     * Size entries as strings, filled by textSize and handed to SignSizeAdapter.
     */
    var sizeArrayList:ArrayList<String> =ArrayList()
    var sizeRecyclerView: RecyclerView? =null
    var SignSizeAdapter:SignSizeAdapter? =null
    /**
     * The view captured as the signature image, so whatever it shows at save time, including the
     * styled EditText, is what ends up in the file.
     */
    var textLayout: RelativeLayout?=null
    var btnSave: Button?=null
    var intenText:String?=null
    var back: ImageView? = null
    var admobBanner: AdView? = null
    /**
     * Null whenever no interstitial is ready. Load callbacks set it, and it is cleared as soon as
     * an ad is shown or fails, so at most one ready ad is held.
     */
    var admobIntrestial: InterstitialAd? = null
    private var adContainerView: FrameLayout? = null
    /**
     * Read from the "status" preference in onCreate; when true, no ads are loaded and Save writes
     * the image at once.
     */
    var adsstatus = false
    /**
     * Placeholder label in the ad area, hidden when ads are off or once the banner has loaded.
     */
    var adstxt: TextView? = null


    /**
     * Adaptive banner size for the ad container width, falling back to the screen width.
     */
    private val adSize: AdSize
        /**
         * Converts the container width from pixels to dp, e.g. 1080 px at density 2.75 gives 392
         * dp. A width of 0 means the container is not laid out yet, so the screen width is used
         * instead; adContainerView must already be set.
         */
        private get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = adContainerView!!.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }


    /**
     * When an interstitial is ready, the save is deferred until the ad closes, so the activity
     * finishes only after the user leaves the ad. Otherwise a new ad load is started for later and
     * the image is saved immediately.
     */
    fun adsDisplay() {

        if (admobIntrestial != null) {
            admobIntrestial!!.show(this@SignAddText)
            val adRequest: AdRequest = AdRequest.Builder().build()

            // Every path through this callback ends in the same capture-and-save sequence, so Save
            // still completes whether the ad is dismissed or fails to show.
            admobIntrestial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Starts loading the next interstitial before saving, so a later Save in a new
                    // session of this screen can show one.
                    InterstitialAd.load(this@SignAddText, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })

                    textLayout!!.setDrawingCacheEnabled(true)
                    textLayout!!.buildDrawingCache()
                    singatureBitmap = textLayout!!.getDrawingCache()
                    // nextInt(10000) yields 0 to 9999, so the name looks like Signature4821.png;
                    // an existing file with the same name is deleted and replaced.
                    val filename = "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, filename)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    try {
                        val out = FileOutputStream(file)
                        val bufferedOutputStream = BufferedOutputStream(out)
                        // If the cache returned no bitmap, the stream is still opened and closed,
                        // so an empty file is created and its path is returned anyway.
                        if (singatureBitmap != null) {
                            singatureBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)
                        }
                        bufferedOutputStream.flush()
                        bufferedOutputStream.close()
                        val intent = Intent(this@SignAddText, SignEditPdf::class.java)
                        intent.putExtra("result", file.toString())
                        // The caller receives the absolute PNG path under the "result" extra with
                        // RESULT_OK.
                        setResult(RESULT_OK, intent)
                        finish()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Clearing the reference here keeps the same ad from being shown twice; the
                // replacement comes from the reload in the dismissal handler.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial = null

                }

                // Reuses the dismissal handler so a failed ad still leads to the image being saved
                // and returned.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
            })
        } else {
            // No ad is ready, for example because the onCreate load has not finished or has
            // failed. A load is started for the next attempt and the save runs right away.
            val adRequest: AdRequest = AdRequest.Builder().build()
            InterstitialAd.load(this@SignAddText, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    admobIntrestial = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    admobIntrestial = null
                }
            })
            textLayout!!.setDrawingCacheEnabled(true)
            textLayout!!.buildDrawingCache()
            singatureBitmap = textLayout!!.getDrawingCache()

            val filename = "Signature" + Random().nextInt(10000) + ".png"
            file = File(subDirectory, filename)
            if (file!!.exists()) {
                file!!.delete()
            }
            try {
                val out = FileOutputStream(file)
                val bufferedOutputStream = BufferedOutputStream(out)
                if (singatureBitmap != null) {
                    singatureBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)
                }
                bufferedOutputStream.flush()
                bufferedOutputStream.close()
                val intent = Intent(this@SignAddText, SignEditPdf::class.java)
                intent.putExtra("result", file.toString())
                setResult(RESULT_OK, intent)
                finish()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * The banner exists only when ads are on, and it may still be null if the posted setup in
     * onCreate never ran.
     */
    override fun onDestroy() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.destroy()
            }
        }
        super.onDestroy()
    }

    /**
     * Lets the banner resume its work when the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.resume()
            }
        }
    }

    /**
     * Pauses the banner before the activity itself pauses.
     */
    override fun onPause() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.pause()
            }
        }
        super.onPause()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signaddtext)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The system-bar-backgrounds flag is needed for statusBarColor to take effect, and
            // translucency is cleared so the color is drawn solid.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }

        adstxt = findViewById(R.id.adstxt)
        // The preference store must be initialized before readbool is called.
        SubscribePerrfrences.init(this@SignAddText)
        // A default of false means ads are shown unless a true "status" has been stored.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
        } else {
            MobileAds.initialize(this@SignAddText) {}

            adContainerView = findViewById(R.id.ad_view_container)
            // The banner is sized once the container is laid out; an unmeasured
            // container falls back to the full screen width.
                adContainerView?.post {
                    admobBanner = AdView(this@SignAddText)
                    admobBanner!!.adUnitId = getString(R.string.admobbanner)
                    // Clears the container so the new banner is its only child.
                    adContainerView?.removeAllViews()
                    adContainerView?.addView(admobBanner)
                    // Computed inside post so the container usually has its laid-out width by
                    // then.
                    val adSize = adSize
                    admobBanner!!.setAdSize(adSize)

                    // Start loading the ad in the background.
                    val adRequest = AdRequest.Builder().build()
                    admobBanner!!.loadAd(adRequest)
                    admobBanner!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {

                            adstxt!!.visibility = View.GONE
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {}
                        override fun onAdClosed() {}
                    }
                }

        }

        // Preloads an interstitial so the first Save can show it through adsDisplay.
        if (!adsstatus) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            InterstitialAd.load(this@SignAddText, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    admobIntrestial = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    admobIntrestial = null
                }
            })
        }


        // Both lists must be filled before the font or size adapters are built in the click
        // handlers below, otherwise those panels would be empty.
        fontsToArrayList()
        textSize()

        // Above Android 10 the folder goes under the public Documents directory; on 10 and below
        // it goes directly under the external storage root, e.g. .../Documents/SignDocuments
        // versus .../SignDocuments.
        directory = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/").absolutePath.toString()
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/").absolutePath.toString()
        }

        file = File(directory)

        if (!file!!.exists()) {
            // mkdirs also creates any missing parent folders.
            file!!.mkdirs()
        }
        subDirectory = File(file.toString() + "/TextSign")
        if (!subDirectory!!.exists()) {
            subDirectory!!.mkdirs()
        }
        intenText= intent.getStringExtra("intent")
        sizeRecyclerView=findViewById(R.id.sizeRecyclerView)
        horizontalRecyclerView=findViewById(R.id.horizontalRecyclerView)
        back = findViewById(R.id.back)
        fontStyleLayout=findViewById(R.id.fontStyleLayout)
        boldFont=findViewById(R.id.boldFont)
        italicFont=findViewById(R.id.italicFont)
        btnUnderLine=findViewById(R.id.btnUnderLine)
        editText=findViewById(R.id.editText)
        btnTextColor=findViewById(R.id.btnTextColor)
        btnTextSize=findViewById(R.id.btnTextSize)
        textSizeLayout=findViewById(R.id.textSizeLayout)
        textLayout=findViewById(R.id.textLayout)
        btnSave=findViewById(R.id.btnSave)

        // With ads off, the image is saved and returned immediately, using the same steps that
        // adsDisplay runs after an ad.
        btnSave?.setOnClickListener {
            if (adsstatus) {
                textLayout!!.setDrawingCacheEnabled(true)
                textLayout!!.buildDrawingCache()
                singatureBitmap = textLayout!!.getDrawingCache()
                val filename = "Signature" + Random().nextInt(10000) + ".png"
                file = File(subDirectory, filename)
                if (file!!.exists()) {
                    file!!.delete()
                }
                try {
                    val out = FileOutputStream(file)
                    val bufferedOutputStream = BufferedOutputStream(out)
                    if (singatureBitmap != null) {
                        singatureBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream)
                    }
                    bufferedOutputStream.flush()
                    bufferedOutputStream.close()
                    val intent = Intent(this, SignEditPdf::class.java)
                    intent.putExtra("result", file.toString())
                    setResult(RESULT_OK, intent)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                adsDisplay()
            }
        }

        // Cycles the bold state while keeping italic: plain becomes bold, italic becomes bold
        // italic, bold italic becomes italic, and bold becomes normal. A null typeface is treated
        // as the default and made bold.
        boldFont?.setOnClickListener{
            var tf: Typeface? = editText?.getTypeface()
            if (editText?.getTypeface() == null) {
                editText?.setTypeface(null,Typeface.BOLD)
            } else if (!editText?.getTypeface()!!.isBold() && !editText?.getTypeface()!!.isItalic()) {
                editText?.setTypeface(tf,Typeface.BOLD)
            } else if (!editText?.getTypeface()!!.isBold() && editText?.getTypeface()!!.isItalic()) {
                editText?.setTypeface(tf,Typeface.BOLD_ITALIC)
            } else if (editText?.getTypeface()!!.isBold() && editText?.getTypeface()!!.isItalic()) {
                editText?.setTypeface(tf,Typeface.ITALIC)
            } else if (editText?.getTypeface()!!.isBold() && !editText?.getTypeface()!!.isItalic()) {
                editText?.setTypeface(Typeface.create(tf, Typeface.NORMAL))
            }
        }

        // Mirror of the bold handler for italic: plain becomes italic, bold becomes bold italic,
        // italic becomes normal, and bold italic becomes bold; a null typeface becomes default
        // italic.
        italicFont?.setOnClickListener{

            if (editText!!.typeface != null) {
                val tf: Typeface = editText!!.typeface
                if (!editText!!.typeface.isItalic && !editText!!.typeface.isBold) {
                    editText?.setTypeface(tf,Typeface.ITALIC)
                } else if (!editText!!.typeface.isItalic && editText!!.typeface.isBold) {
                    editText?.setTypeface(tf,Typeface.BOLD_ITALIC)
                } else if (editText!!.typeface.isItalic && !editText!!.typeface.isBold) {
                    editText?.setTypeface(Typeface.create(tf, Typeface.NORMAL))
                } else {
                    editText?.setTypeface(tf,Typeface.BOLD)
                }
            } else {
                editText?.setTypeface(null,Typeface.ITALIC)
            }

        }

        btnUnderLine?.setOnClickListener{
            // The flags equal themselves OR the underline bit only when that bit is already set.
            // For example, 0x09 OR 0x08 is 0x09, so the bit is cleared to 0x01; otherwise it is
            // added.
            if (editText!!.paintFlags == editText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG) {
                editText?.setPaintFlags(editText?.getPaintFlags()!! and Paint.UNDERLINE_TEXT_FLAG.inv())
            } else {
                editText?.setPaintFlags(editText!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            }

        }


        // Opens a picker that starts at black and allows alpha; the chosen color arrives in
        // onColorSelected.
        btnTextColor?.setOnClickListener{
            ColorPickerDialog.newBuilder()
                    .setDialogType(DIALOG_ID)
                    .setAllowPresets(false)
                    .setDialogId(DIALOG_ID)
                    .setColor(Color.BLACK)
                    .setShowAlphaSlider(true)
                    .show(this)
        }
        // Resets c (through b) so the next fontStyle call opens the font panel, then toggles the
        // size panel using a. Opening hides the font panel and builds a fresh SignSizeAdapter
        // bound to the EditText; closing only makes the panel invisible.
        btnTextSize?.setOnClickListener{
            b = 0
            c = b
            if (a == 0) {
                a = 1
                fontStyleLayout?.setVisibility(View.GONE)
                textSizeLayout?.setVisibility(View.VISIBLE)
                sizeRecyclerView?.setHasFixedSize(true)
                sizeRecyclerView?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                SignSizeAdapter = SignSizeAdapter(sizeArrayList, editText!!,this)
                sizeRecyclerView?.setAdapter(SignSizeAdapter)
            } else {
                a = 0
                textSizeLayout?.setVisibility(View.INVISIBLE)
            }
        }

        // Leaves without calling setResult, so the caller gets no "result" path from this exit.
        back?.setOnClickListener{
            onBackPressed()
        }
    }

     /**
      * The View parameter matches the signature that a layout's onClick attribute requires for
      * these alignment methods.
      */
     fun textLeftAlign(view: View?) {
        editText!!.gravity = Gravity.LEFT or Gravity.CENTER
    }

     fun textCenterAlign(view: View?) {
        editText!!.gravity = Gravity.CENTER
    }

     fun textRightAlign(view: View?) {
        editText!!.gravity = Gravity.RIGHT or Gravity.CENTER
    }
      /**
       * a is 1 after btnTextSize opened the size panel and c is 1 after fontStyle opened the font
       * panel; each opener resets the other's value, and b is only ever set to 0.
       */
      var a: Int = 0
      var b: Int = 0
      var c: Int = 0
    /**
     * Toggles the font panel with c after resetting a, so the next size click opens its panel.
     * Opening hides the size panel and builds a new SignHorizontalAdapter over the font list each
     * time.
     */
    fun fontStyle(view: View) {
         a = 0
         b = 0
        if (c == 0) {
            c = 1
            textSizeLayout!!.setVisibility(View.GONE)
            fontStyleLayout!!.setVisibility(View.VISIBLE)
            horizontalRecyclerView!!.setHasFixedSize(true)
            horizontalRecyclerView!!.setLayoutManager(LinearLayoutManager(this@SignAddText, LinearLayoutManager.HORIZONTAL, false))
            signHorizontalAdapter = SignHorizontalAdapter(arrayList, editText!!, this@SignAddText)
            horizontalRecyclerView!!.setAdapter(signHorizontalAdapter)
        } else {
            c = 0
            fontStyleLayout!!.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Adds 53 asset paths, theme_1 through theme_53, as a mix of .otf and .ttf. It runs once from
     * onCreate, and a second call would add duplicates.
     */
    private fun fontsToArrayList() {
        arrayList?.add("fonts/theme_1.otf")
        arrayList?.add("fonts/theme_2.ttf")
        arrayList?.add("fonts/theme_3.ttf")
        arrayList?.add("fonts/theme_4.ttf")
        arrayList?.add("fonts/theme_5.otf")
        arrayList?.add("fonts/theme_6.ttf")
        arrayList?.add("fonts/theme_7.otf")
        arrayList?.add("fonts/theme_8.ttf")
        arrayList?.add("fonts/theme_9.ttf")
        arrayList?.add("fonts/theme_10.otf")
        arrayList?.add("fonts/theme_11.otf")
        arrayList?.add("fonts/theme_12.ttf")
        arrayList?.add("fonts/theme_13.ttf")
        arrayList?.add("fonts/theme_14.otf")
        arrayList?.add("fonts/theme_15.otf")
        arrayList?.add("fonts/theme_16.ttf")
        arrayList?.add("fonts/theme_17.otf")
        arrayList?.add("fonts/theme_18.otf")
        arrayList?.add("fonts/theme_19.ttf")
        arrayList?.add("fonts/theme_20.ttf")
        arrayList?.add("fonts/theme_21.otf")
        arrayList?.add("fonts/theme_22.ttf")
        arrayList?.add("fonts/theme_23.otf")
        arrayList?.add("fonts/theme_24.otf")
        arrayList?.add("fonts/theme_25.ttf")
        arrayList?.add("fonts/theme_26.ttf")
        arrayList?.add("fonts/theme_27.otf")
        arrayList?.add("fonts/theme_28.ttf")
        arrayList?.add("fonts/theme_29.otf")
        arrayList?.add("fonts/theme_30.otf")
        arrayList?.add("fonts/theme_31.ttf")
        arrayList?.add("fonts/theme_32.otf")
        arrayList?.add("fonts/theme_33.ttf")
        arrayList?.add("fonts/theme_34.ttf")
        arrayList?.add("fonts/theme_35.ttf")
        arrayList?.add("fonts/theme_36.ttf")
        arrayList?.add("fonts/theme_37.ttf")
        arrayList?.add("fonts/theme_38.ttf")
        arrayList?.add("fonts/theme_39.ttf")
        arrayList?.add("fonts/theme_40.ttf")
        arrayList?.add("fonts/theme_41.ttf")
        arrayList?.add("fonts/theme_42.ttf")
        arrayList?.add("fonts/theme_43.ttf")
        arrayList?.add("fonts/theme_44.ttf")
        arrayList?.add("fonts/theme_45.ttf")
       arrayList?.add("fonts/theme_46.ttf")
      arrayList?.add("fonts/theme_47.ttf")
         arrayList?.add("fonts/theme_48.ttf")
         arrayList?.add("fonts/theme_49.ttf")
         arrayList?.add("fonts/theme_50.ttf")
         arrayList?.add("fonts/theme_51.ttf")
         arrayList?.add("fonts/theme_52.otf")
         arrayList?.add("fonts/theme_53.ttf")
    }

    /**
     * Applies the picked color, alpha included, to the EditText, so it appears in the saved image;
     * the dialog id is not checked.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        editText!!.setTextColor(color)
    }

    /**
     * Dismissing the picker keeps the current text color.
     */
    override fun onDialogDismissed(dialogId: Int) {}

    /**
     * Fourteen entries: "25" first, then 12 to 36 in steps of 2; SignSizeAdapter receives them in
     * this order.
     */
    private fun textSize() {
        sizeArrayList?.add("25")
        sizeArrayList?.add("12")
        sizeArrayList?.add("14")
        sizeArrayList?.add("16")
        sizeArrayList?.add("18")
        sizeArrayList?.add("20")
        sizeArrayList?.add("22")
        sizeArrayList?.add("24")
        sizeArrayList?.add("26")
        sizeArrayList?.add("28")
        sizeArrayList?.add("30")
        sizeArrayList?.add("32")
        sizeArrayList?.add("34")
        sizeArrayList?.add("36")
    }

    companion object {
        /**
         * Passed to the picker as both its dialog id and its dialog type.
         */
        private const val DIALOG_ID = 1
    }
}
