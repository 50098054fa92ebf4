/*
 * Runs the signature screen: the user draws on a SignaturePad, can change its pen colour and
 * width, and saves what the pad area shows as a PNG under the app's external files directory in
 * SignDocuments/Signatures. The "intent" extra picks what a save does. With "allButton" the screen
 * stays open and refreshes its three-column grid of saved signatures. With any other value it
 * returns the new file's path to the caller and finishes. While the stored "status" flag is false,
 * the screen also loads AdMob and Facebook banner and interstitial ads, and a save is delayed
 * until an interstitial has been shown and closed.
 */
package com.RalroRen.signpdfdocument.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.facebook.ads.Ad
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAdListener
import com.github.gcacace.signaturepad.views.SignaturePad
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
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
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Random

/**
 * Activity that also receives ColorPickerDialog results, so onColorSelected can recolour the pen.
 * Most views are looked up once in onCreate and kept in nullable fields, and the ad callbacks and
 * click handlers reach them later through those fields.
 */
class Sign : AppCompatActivity(), ColorPickerDialogListener {


    /**
     * Paths found by searchFile under the Signatures folder. searchFile clears and refills this
     * one list object, which is then handed to each new SignSavedSignatureAdapter.
     */
    var arrayList: ArrayList<String> = ArrayList()
    var btnColor: ImageView? = null
    var btnLineWidth: ImageView? = null

    var signaturePad: SignaturePad? = null
    var btnSave: AppCompatButton? = null
    var btnCancle: AppCompatButton? = null
    var btnUndo: ImageView? = null
    var btnRedo: ImageView? = null
    var back: ImageView? = null
    var padLayout: RelativeLayout? = null
    /**
     * Bitmap taken from padLayout's drawing cache just before each save; it is what gets
     * compressed to PNG.
     */
    var singatureBitmap: Bitmap? = null
    /**
     * Value of the launching intent's "intent" extra. "allButton" keeps the screen open after a
     * save; any other value ends the screen with a result. It is asserted non-null whenever an
     * adapter is built, so the extra must be present.
     */
    var intenText: String? = null
    var savedRecyclerView: RecyclerView? = null
    var myAdapter: SignSavedSignatureAdapter? = null
    /**
     * Reused for two things: first the SignDocuments directory while the folders are created, then
     * the PNG most recently written by a save.
     */
    var file: File? = null
    var directory: String? = null
    var alertDialog: AlertDialog? = null
    /**
     * Bitmap from the pad's last onSigned callback; the redo button paints it back onto the pad.
     */
    var signbitmap: Bitmap? = null
    /**
     * 1 while the pad holds a drawing, 0 once it is cleared. Save refuses to run while it is 0.
     */
    var sign = 0
    var dialogView: View?=null
    var subDirectory: File? = null

    /**
     * Loaded from the stored "status" flag in onCreate. When true, every ad view is hidden, no ad
     * is requested, and Save writes the file at once. The lifecycle methods below check it before
     * touching banners.
     */
    var adsstatus  = false
    var adView: com.facebook.ads.AdView? = null
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var adContainerView: FrameLayout? = null
    /**
     * AdMob interstitial once loaded, or null when none is ready; adsDisplay tries it first.
     */
    var admobIntrestial: InterstitialAd? = null
    /**
     * Facebook interstitial. Its listener, set up in onCreate, performs the save when the ad is
     * dismissed.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd?=null
    var subscribePerrfrences: SubscribePerrfrences? = null


    var adstxt: TextView? = null
    var banner_container: LinearLayout? = null




    /**
     * Banners exist only when adsstatus is false, so they are destroyed only in that case, before
     * the activity itself is torn down.
     */
    override fun onDestroy() {
        if (! adsstatus){
            admobBanner?.destroy()
            adView?.destroy()
        }
        super.onDestroy()
    }

    /**
     * Resumes the AdMob banner after the activity resumes. The Facebook banner has no matching
     * call here.
     */
    override fun onResume() {
        super.onResume()
        if (! adsstatus){
            admobBanner?.resume()
        }
    }

    /**
     * Pauses the AdMob banner before the activity pauses.
     */
    override fun onPause() {
        if (! adsstatus){
            admobBanner?.pause()
        }
        super.onPause()
    }




    /**
     * Sets up the window colours, the ads, the storage folders, the saved-signature grid and the
     * listeners for every control. The ad setup comes first, but its callbacks read padLayout,
     * subDirectory and intenText later, after the lines further down have assigned them.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signsignature)

        // Colours the navigation bar and, below, the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set and FLAG_TRANSLUCENT_STATUS cleared for statusBarColor to take effect.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200))



        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.purple_200)


        adstxt = findViewById(R.id.adstxt)
        banner_container = findViewById(R.id.banner_container)
        adContainerView = findViewById(R.id.ad_view_container)


        // The preferences helper must be initialised with a context before readbool is called on
        // the next line.
        SubscribePerrfrences.init(this)

        // Defaults to false when nothing is stored, so ads are shown unless the flag was written
        // as true.
        adsstatus = SubscribePerrfrences.readbool("status",false)!!





        // When the flag is true, all three ad areas are hidden and no banner is created.
        if (adsstatus){
            adstxt?.visibility = View.GONE
            banner_container?.visibility = View.GONE
            adContainerView?.visibility = View.GONE

        }
        else{

            // Create an ad listener to set the visibility of the banner ad container when
            // an ad loads or fails to load.


            MobileAds.initialize(this) {}
            // Looked up again inside the ads branch. The post call below waits until this
            // container has been laid out, so getAdSize can read its real width.
            adContainerView = findViewById(R.id.ad_view_container)



          // Runs after layout. It swaps any placeholder children for a fresh AdMob banner sized to
          // the container. If that banner fails to load, a Facebook banner in banner_container
          // takes its place.
          adContainerView?.post {
              admobBanner = com.google.android.gms.ads.AdView(this@Sign)
              admobBanner!!.adUnitId = this@Sign.getString(R.string.admobbanner)
              adContainerView?.removeAllViews()
              adContainerView?.addView(admobBanner)

              // getAdSize needs adContainerView to be non-null; it falls back to the screen width
              // if the container still measures 0.
              val adSize = getAdSize()


              admobBanner!!.setAdSize(adSize!!)

              // Start loading the ad in the background.
              val adRequest = AdRequest.Builder().build()
              admobBanner!!.loadAd(adRequest)

              // Only one banner area is visible at a time. On an AdMob load, adContainerView shows
              // and banner_container hides; on a failure the reverse happens and the Facebook
              // banner is requested.
              admobBanner!!.adListener = object : AdListener() {
                  override fun onAdLoaded() {
                      adContainerView?.visibility = View.VISIBLE
                      adstxt?.visibility = View.GONE
                      banner_container!!.visibility = View.GONE
                  }

                  override fun onAdFailedToLoad(adError: LoadAdError) {
                      adContainerView?.visibility = View.GONE
                      adstxt?.visibility = View.GONE
                      banner_container!!.visibility = View.VISIBLE

                      // Created only after the AdMob banner fails. Each failure adds another
                      // Facebook AdView to banner_container.
                      adView = AdView(this@Sign, resources.getString(R.string.facebookbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                      banner_container!!.addView(adView);
                      val adListener = object : com.facebook.ads.AdListener{
                          // Nothing happens on a Facebook banner error, so banner_container stays
                          // visible from the AdMob failure handler.
                          override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {

                          }

                          override fun onAdLoaded(ad: Ad) {
                              adContainerView?.visibility = View.GONE

                              adstxt?.visibility = View.GONE

                              banner_container!!.visibility = View.VISIBLE
                          }

                          override fun onAdClicked(ad: Ad) {
                          }

                          override fun onLoggingImpression(ad: Ad) {
                          }


                      }
                      // Attaches the listener through the load config, then starts loading the
                      // 50dp Facebook banner.
                      var loadAdConfig = adView!!.buildLoadAdConfig().withAdListener(adListener).build();
                      adView!!.loadAd(loadAdConfig)
                  }

                  override fun onAdClosed() {

                  }

              }

          }

        }
        // Both interstitials are preloaded while ads are enabled: AdMob here, Facebook just below.
        // adsDisplay later shows whichever one is ready.
        if (! adsstatus){
                    // Request an ad.
                    InterstitialAd.load(

                        this,  resources.getString(R.string.admobintrestial), AdRequest.Builder().build(),
                        object : InterstitialAdLoadCallback() {
                            // Keeps the loaded ad so adsDisplay can show it. A failed load leaves
                            // null, which makes adsDisplay fall through to Facebook.
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })

            // The Facebook interstitial's only job besides being shown is the save in
            // onInterstitialDismissed.
            interstitialAd = com.facebook.ads.InterstitialAd(this, resources.getString(R.string.facebookintrestial));
            val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                    // Interstitial ad failed to load
                }

                override fun onAdLoaded(ad: Ad) {

                }


                override fun onAdClicked(ad: Ad) {
                    // Interstitial ad clicked
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                override fun onInterstitialDisplayed(ad: Ad) {

                }

                // The actual save for the Facebook path: adsDisplay calls show() and returns, so
                // the signature is written only once the user closes the ad. The two branches
                // match the direct save in the Save button handler.
                override fun onInterstitialDismissed(ad: Ad) {

                    // Exact string match: "allButton" saves and refreshes the grid in place;
                    // anything else saves and returns the path to the caller.
                    if (intenText == "allButton") {


                        // Enabling and building the drawing cache renders padLayout, including
                        // anything it draws besides the strokes, into a bitmap the size of the
                        // view.
                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        // Name is "Signature" followed by 0 to 9999. For example nextInt returning
                        // 42 gives Signature42.png, and an existing file with that name is deleted
                        // and replaced.
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        // Any exception while writing is printed and swallowed. The pad is then
                        // left uncleared and, in the return branch, the activity stays open.
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            // PNG is lossless, so the quality of 100 has no effect. If the cache
                            // bitmap is null, the stream is still opened and closed, leaving an
                            // empty file.
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()

                            // Rescans the folder so the new file is listed, then builds a new
                            // adapter over the refilled list.
                            searchFile(subDirectory!!)

                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.layoutManager = GridLayoutManager(
                                    this@Sign,
                                    3
                                )
                            }
                            myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.adapter = myAdapter
                            }
                            // Clearing fires onClear, which resets sign to 0, so another save
                            // needs a new drawing.
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {


                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }
                            // Reports the PNG's absolute path in the "result" extra with
                            // RESULT_OK, then closes the screen.
                            val intent = Intent(this@Sign, Add::class.java)
                            intent.putExtra("result", file.toString())
                            setResult(Activity.RESULT_OK, intent);
                            finish()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }

            // Starts loading the Facebook interstitial with the dismissal listener attached.
            // isAdLoaded in adsDisplay turns true once this finishes.
            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build());
        }





        // Read here, after the ad callbacks were registered. Those callbacks only run on user
        // action later, by which time it is set.
        intenText = intent.getStringExtra("intent")
        padLayout = findViewById(R.id.padLayout)
        savedRecyclerView = findViewById(R.id.savedRecyclerView)


        // Signatures are kept under the app's external files directory, in
        // SignDocuments/Signatures; both levels are created when missing.
        directory = getExternalFilesDir(null)?.absolutePath + "/SignDocuments/"
        file = File(directory)
        if (!file!!.exists()) {
            file!!.mkdirs()
        }
        subDirectory = File(file.toString() + "/Signatures")
        if (!subDirectory!!.exists()) {
            subDirectory!!.mkdirs()
        }

        // Fills arrayList from the Signatures folder before the first adapter is built, so saved
        // signatures show on open.
        searchFile(subDirectory!!)
        if (savedRecyclerView != null) {
            savedRecyclerView!!.layoutManager = GridLayoutManager(this, 3)
        }
        // Builds the grid adapter from the current paths and the intent value. It is rebuilt the
        // same way after every save and delete.
        myAdapter = SignSavedSignatureAdapter(arrayList, this, intenText!!)
        if (savedRecyclerView != null) {
            savedRecyclerView!!.adapter = myAdapter
        }

        // The pad's callbacks keep sign in step with whether the pad holds strokes, and snapshot
        // the drawing for redo.
        signaturePad = findViewById<SignaturePad?>(R.id.signaturePad)
        if (signaturePad != null) {
            signaturePad!!.setOnSignedListener(object :
                SignaturePad.OnSignedListener {
                override fun onStartSigning() {
                    sign = 1
                }

                // Copies the finished drawing into signbitmap each time a stroke ends, so redo
                // restores the state after the last stroke.
                override fun onSigned() {
                    sign = 1
                    signbitmap = signaturePad?.signatureBitmap
                }

                override fun onClear() {
                    sign = 0
                }
            })
        }
        btnUndo = findViewById(R.id.btnUndo)
        btnRedo = findViewById(R.id.btnRedo)

        // Redo does nothing until at least one stroke has ended. After that it paints the last
        // snapshot back onto the pad, for example after undo cleared it.
        if (btnRedo != null) {
            btnRedo!!.setOnClickListener {
                if (signbitmap != null) {
                    if (signaturePad != null) {
                        signaturePad!!.signatureBitmap = signbitmap
                    }
                }
            }
        }


        // Undo clears the whole pad in one step, not stroke by stroke; onClear then sets sign to
        // 0.
        if (btnUndo != null) {
            btnUndo!!.setOnClickListener {
                if (signaturePad != null) {
                    signaturePad!!.clear()
                }
            }
        }

        // Opens a preset colour picker. Its result comes back through onColorSelected with
        // DIALOG_ID.
        btnColor =findViewById(R.id.btnColor)
        if (btnColor!=null){
            btnColor!!.setOnClickListener {
                // The picker always opens on black, whatever colour the pen currently has.
                ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                    .setAllowPresets(false)
                    .setDialogId(DIALOG_ID)
                    .setColor(Color.BLACK)
                    .setShowAlphaSlider(true)
                    .show(this)

            }

        }





        // Each tap inflates a new pen-size dialog with its own seek bar and OK button.
        btnLineWidth = findViewById(R.id.btnLineWidth)
        if (btnLineWidth != null) {
            btnLineWidth!!.setOnClickListener {
                dialogView = getLayoutInflater().inflate(R.layout.signpensizedialog, null)
                alertDialog = AlertDialog.Builder(this@Sign).create()
                if (alertDialog !=null){
                    alertDialog!!.setView(dialogView);
                }
                val dialogSeekBar: SeekBar? =  dialogView?.findViewById(R.id.penSeekBar)

                val sizeText: TextView? = dialogView?.findViewById(R.id.penSizeText)

                // Range 0 to 50, starting at 7. The progress is set before the listener is
                // attached, so opening the dialog neither changes the pen nor updates the label
                // until the bar is moved.
                dialogSeekBar?.max  = 50
                dialogSeekBar?.progress = 7
                dialogSeekBar?.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    // Only the pad's maximum stroke width follows the bar. Dragging to 20 calls
                    // setMaxWidth(20f) and shows "Pen Size 20".
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        if (signaturePad != null) {
                            signaturePad!!.setMaxWidth(progress.toFloat())
                        }
                        val progressString = progress.toString()
                        if (sizeText != null) {
                            sizeText.text = "Pen Size $progressString"
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })

                val btnSkip: AppCompatButton? =  dialogView?.findViewById(R.id.btnOK)

                if (btnSkip != null) {
                    btnSkip!!.setOnClickListener { v: View? ->
                        if (alertDialog !=null){
                            alertDialog!!.dismiss()
                        }


                    }
                }
                // The dialog is made non-cancelable, so only the OK button dismisses it.
                if (alertDialog !=null){
                    alertDialog!!.show();
                    alertDialog!!.setCancelable(false);
                }

            }
        }
        // Save needs a drawing first. After that it either writes the file directly or goes
        // through adsDisplay, depending on adsstatus.
        btnSave = findViewById(R.id.btnSave)
        if (btnSave != null) {
            btnSave!!.setOnClickListener {
                // sign is 0 at start and after any clear, so saving an empty pad only shows a
                // toast.
                if (sign == 0) {
                    Toast.makeText(
                        this@Sign,
                        "Please Draw Signature First!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // With ads disabled, the signature is saved right away, using the same two
                // branches as the ad-dismissal handlers.
                if (adsstatus){

                    if (intenText == "allButton") {

                    padLayout!!.setDrawingCacheEnabled(true)
                    padLayout!!.buildDrawingCache()
                    padLayout!!.let { singatureBitmap = it.drawingCache }
                    val imagename = "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, imagename)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    try {
                        val stream: OutputStream = FileOutputStream(file)
                        val bos = BufferedOutputStream(stream)
                        if (singatureBitmap != null) {
                            singatureBitmap!!.compress(
                                CompressFormat.PNG, 100, bos
                            )
                        }
                        bos.flush()
                        bos.close()

                        // Reloads the listing so the grid shows the file just written.
                        searchFile(subDirectory!!)

                        if (savedRecyclerView != null) {
                            savedRecyclerView!!.layoutManager = GridLayoutManager(
                                this@Sign,
                                3
                            )
                        }
                        myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                        if (savedRecyclerView != null) {
                            savedRecyclerView!!.adapter = myAdapter
                        }
                        if (signaturePad != null) {
                            signaturePad!!.clear()
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {


                    padLayout!!.setDrawingCacheEnabled(true)
                    padLayout!!.buildDrawingCache()
                    padLayout!!.let { singatureBitmap = it.drawingCache }
                    val imagename = "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, imagename)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    try {
                        val stream: OutputStream = FileOutputStream(file)
                        val bos = BufferedOutputStream(stream)
                        if (singatureBitmap != null) {
                            singatureBitmap!!.compress(
                                CompressFormat.PNG, 100, bos
                            )
                        }
                        bos.flush()
                        bos.close()
                        if (signaturePad != null) {
                            signaturePad!!.clear()
                        }
                        // Hands the new file's path back to the caller and ends the screen.
                        val intent = Intent(this@Sign, Add::class.java)
                        intent.putExtra("result", file.toString())
                        setResult(Activity.RESULT_OK, intent);
                        finish()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                    return@setOnClickListener

                }
                else{
                   // With ads enabled, the save runs later from an ad's dismissal, or at once if
                   // no interstitial can be shown.
                   adsDisplay()
                }

            }
        }
        // Cancel only clears the pad; it does not leave the screen.
        btnCancle = findViewById(R.id.btnCancle)
        if (btnCancle != null) {
            btnCancle!!.setOnClickListener {
                if (signaturePad != null) {
                    signaturePad!!.clear()
                }
            }
        }
        back = findViewById(R.id.back)
        if (back != null) {
            back!!.setOnClickListener {
                // Calls the superclass back handling directly, which normally closes this screen
                // without a result being set.
                super.onBackPressed()
            }
        }
    }

    /**
     * Works out an anchored adaptive banner size from the container's width in dp, for the current
     * orientation.
     */
    private fun getAdSize(): AdSize? {

        // Determine the screen width to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // Width in pixels that the container was laid out with. Reading it requires
        // adContainerView to be non-null.
        var adWidthPixels = adContainerView!!.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp, truncating. For example a 0-width container on a 1080 px wide
        // screen at density 2.75 uses 1080 / 2.75 = 392.7, so the width is 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }


    /**
     * Rebuilds arrayList with the path of every entry under dir, recursing into subfolders.
     * Folders are listed as well as files. The order follows listFiles, which is unspecified.
     */
    fun searchFile(dir: File) {
        arrayList.clear()
        // listFiles returns null when dir is not a readable directory; the list then stays empty.
        val fileList = dir.listFiles()
        if (fileList != null) {
            // Trace for [a.png, sub, c.png] with sub holding b.png: after a.png the list is [a].
            // The recursion clears it to [b], then [a] is put back in front, giving [a, b]. Adding
            // sub gives [a, b, sub], and c.png gives [a, b, sub, c].
            for (i in fileList.indices) {
                if (fileList[i].isDirectory) {
                    // The call clears the list, so what was found before it is put back in front.
                    val found = ArrayList(arrayList)
                    searchFile(fileList[i])
                    arrayList.addAll(0, found)
                }
                // Every entry is added after any recursion, so a folder's own path follows its
                // contents.
                arrayList.add(fileList[i].path)
            }
        }
    }

    /**
     * Only one colour dialog exists, so dialogId is not checked. The pad must already be set when
     * a colour comes back.
     */
    override fun onColorSelected(dialogId: Int, color: Int) {
        signaturePad!!.setPenColor(color)

    }
    /**
     * Closing the picker without choosing leaves the pen colour as it was.
     */
    override fun onDialogDismissed(dialogId: Int) {
    }


    /**
     * Removes the signature at path, then rebuilds the list and grid. Presumably called from
     * SignSavedSignatureAdapter, since the activity is passed to it.
     */
    fun deleteSign(path: String) {
        val file = File(path)
        file.delete()
        // If a plain delete leaves the file in place, deletion is retried through its canonical
        // path.
        if (file.exists()) {
            try {
                file.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (file.exists()) {
                // Last attempt: Context.deleteFile removes a file with the same name from the
                // app's private files directory, not from the Signatures folder.
                applicationContext.deleteFile(file.name)
            }
        }
        // Always rescans afterwards, whether or not the delete worked, so the grid shows what is
        // actually on disk.
        searchFile(subDirectory!!)
        savedRecyclerView!!.layoutManager = GridLayoutManager(this, 3)
        myAdapter = SignSavedSignatureAdapter(arrayList, this, intenText!!)
        savedRecyclerView!!.adapter = myAdapter
    }

    /**
     * Shows an interstitial before saving. If one is shown, the save runs when it closes; if none
     * can be shown, the signature is saved at once. Each path also requests a fresh AdMob
     * interstitial for the next save.
     */
    fun adsDisplay() {
        // AdMob is tried first. Its callback saves on dismissal, and also on a failure to show,
        // because that handler calls the dismissal one.
        if (admobIntrestial != null){
            admobIntrestial!!.show(this)

            val adRequest = AdRequest.Builder().build()
            // A new request object is built up front and reused for the reload inside the
            // dismissal callback.
            admobIntrestial!!.setFullScreenContentCallback(object: FullScreenContentCallback(){
                // Reloads the next AdMob interstitial, then saves using the same two branches as
                // the other save paths.
                override fun onAdDismissedFullScreenContent() {

                    InterstitialAd.load(

                        this@Sign, getResources().getString(R.string.admobintrestial), adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })

                    if (intenText == "allButton") {

                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()

                            searchFile(subDirectory!!)

                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.layoutManager = GridLayoutManager(
                                    this@Sign,
                                    3
                                )
                            }
                            myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.adapter = myAdapter
                            }
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {

                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }
                            val intent = Intent(this@Sign, Add::class.java)
                            intent.putExtra("result", file.toString())
                            setResult(Activity.RESULT_OK, intent);
                            finish()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }

                // Clears the unusable ad and runs the dismissal logic, so the signature is still
                // saved and a reload is requested.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }

                // An AdMob interstitial is shown only once, so the field is cleared as soon as it
                // appears. Until a reload finishes, adsDisplay uses Facebook.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial = null

                }
            })
        }
        else{
            // Falls back to the Facebook interstitial when no AdMob ad is held.
            if (interstitialAd!=null){
                if (interstitialAd!!.isAdLoaded()) {
                    // A loaded but invalidated Facebook ad is not shown. AdMob is reloaded, the
                    // signature is saved at once, and the method returns before show().
                    if (interstitialAd!!.isAdInvalidated()) {
                        val adRequest = AdRequest.Builder().build()
                        InterstitialAd.load(

                            this@Sign, resources.getString(R.string.admobintrestial), adRequest,
                            object : InterstitialAdLoadCallback() {
                                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                    admobIntrestial = interstitialAd
                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    admobIntrestial = null
                                }
                            })

                        if (intenText == "allButton") {

                            padLayout!!.setDrawingCacheEnabled(true)
                            padLayout!!.buildDrawingCache()
                            padLayout!!.let { singatureBitmap = it.drawingCache }
                            val imagename = "Signature" + Random().nextInt(10000) + ".png"
                            file = File(subDirectory, imagename)
                            if (file!!.exists()) {
                                file!!.delete()
                            }
                            try {
                                val stream: OutputStream = FileOutputStream(file)
                                val bos = BufferedOutputStream(stream)
                                if (singatureBitmap != null) {
                                    singatureBitmap!!.compress(
                                        CompressFormat.PNG, 100, bos
                                    )
                                }
                                bos.flush()
                                bos.close()

                                searchFile(subDirectory!!)

                                if (savedRecyclerView != null) {
                                    savedRecyclerView!!.layoutManager = GridLayoutManager(
                                        this@Sign,
                                        3
                                    )
                                }
                                myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                                if (savedRecyclerView != null) {
                                    savedRecyclerView!!.adapter = myAdapter
                                }
                                if (signaturePad != null) {
                                    signaturePad!!.clear()
                                }


                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        } else {

                            padLayout!!.setDrawingCacheEnabled(true)
                            padLayout!!.buildDrawingCache()
                            padLayout!!.let { singatureBitmap = it.drawingCache }
                            val imagename = "Signature" + Random().nextInt(10000) + ".png"
                            file = File(subDirectory, imagename)
                            if (file!!.exists()) {
                                file!!.delete()
                            }
                            try {
                                val stream: OutputStream = FileOutputStream(file)
                                val bos = BufferedOutputStream(stream)
                                if (singatureBitmap != null) {
                                    singatureBitmap!!.compress(
                                        CompressFormat.PNG, 100, bos
                                    )
                                }
                                bos.flush()
                                bos.close()
                                if (signaturePad != null) {
                                    signaturePad!!.clear()
                                }
                                val intent = Intent(this@Sign, Add::class.java)
                                intent.putExtra("result", file.toString())
                                setResult(Activity.RESULT_OK, intent);
                                finish()

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        return

                    }
                    // Shows a valid Facebook ad. The save happens later in the listener's
                    // onInterstitialDismissed from onCreate.
                    interstitialAd!!.show()

                } else {
                    // Facebook ad not loaded yet: request AdMob again and save immediately, with
                    // no ad.
                    val adRequest = AdRequest.Builder().build()
                    InterstitialAd.load(

                        this@Sign, resources.getString(R.string.admobintrestial), adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })

                    if (intenText == "allButton") {


                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()

                            searchFile(subDirectory!!)

                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.layoutManager = GridLayoutManager(
                                    this@Sign,
                                    3
                                )
                            }
                            myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                            if (savedRecyclerView != null) {
                                savedRecyclerView!!.adapter = myAdapter
                            }
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {


                        padLayout!!.setDrawingCacheEnabled(true)
                        padLayout!!.buildDrawingCache()
                        padLayout!!.let { singatureBitmap = it.drawingCache }
                        val imagename = "Signature" + Random().nextInt(10000) + ".png"
                        file = File(subDirectory, imagename)
                        if (file!!.exists()) {
                            file!!.delete()
                        }
                        try {
                            val stream: OutputStream = FileOutputStream(file)
                            val bos = BufferedOutputStream(stream)
                            if (singatureBitmap != null) {
                                singatureBitmap!!.compress(
                                    CompressFormat.PNG, 100, bos
                                )
                            }
                            bos.flush()
                            bos.close()
                            if (signaturePad != null) {
                                signaturePad!!.clear()
                            }
                            val intent = Intent(this@Sign, Add::class.java)
                            intent.putExtra("result", file.toString())
                            setResult(Activity.RESULT_OK, intent);
                            finish()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            }
            else{
                // No Facebook interstitial object exists: request AdMob again and save
                // immediately.
                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(

                    this@Sign, resources.getString(R.string.admobintrestial), adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })

                // Same two save branches as elsewhere: refresh the grid for "allButton", otherwise
                // return the path and finish.
                if (intenText == "allButton") {


                    padLayout!!.setDrawingCacheEnabled(true)
                    padLayout!!.buildDrawingCache()
                    padLayout!!.let { singatureBitmap = it.drawingCache }
                    val imagename = "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, imagename)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    try {
                        val stream: OutputStream = FileOutputStream(file)
                        val bos = BufferedOutputStream(stream)
                        if (singatureBitmap != null) {
                            singatureBitmap!!.compress(
                                CompressFormat.PNG, 100, bos
                            )
                        }
                        bos.flush()
                        bos.close()

                        searchFile(subDirectory!!)

                        if (savedRecyclerView != null) {
                            savedRecyclerView!!.layoutManager = GridLayoutManager(
                                this@Sign,
                                3
                            )
                        }
                        myAdapter = SignSavedSignatureAdapter(arrayList, this@Sign, intenText!!)
                        if (savedRecyclerView != null) {
                            savedRecyclerView!!.adapter = myAdapter
                        }
                        if (signaturePad != null) {
                            signaturePad!!.clear()
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {


                    padLayout!!.setDrawingCacheEnabled(true)
                    padLayout!!.buildDrawingCache()
                    padLayout!!.let { singatureBitmap = it.drawingCache }
                    val imagename = "Signature" + Random().nextInt(10000) + ".png"
                    file = File(subDirectory, imagename)
                    if (file!!.exists()) {
                        file!!.delete()
                    }
                    try {
                        val stream: OutputStream = FileOutputStream(file)
                        val bos = BufferedOutputStream(stream)
                        if (singatureBitmap != null) {
                            singatureBitmap!!.compress(
                                CompressFormat.PNG, 100, bos
                            )
                        }
                        bos.flush()
                        bos.close()
                        if (signaturePad != null) {
                            signaturePad!!.clear()
                        }
                        val intent = Intent(this@Sign, Add::class.java)
                        intent.putExtra("result", file.toString())
                        setResult(Activity.RESULT_OK, intent);
                        finish()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Holds the id passed to the colour picker, which comes back as dialogId in the listener
     * methods.
     */
    companion object {
        private const val DIALOG_ID = 1
    }

}
