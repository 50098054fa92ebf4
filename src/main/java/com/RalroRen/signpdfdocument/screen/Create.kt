/*
 * Shows the files and folders found under SignDocuments/SavedPdf in a list, or an empty-state text
 * and icon when there are none, and creates the folder tree it needs on first start. onCreate
 * reads a subscription flag, creates the folders, fills arrayList through searchFile and binds it
 * to a SignSavedPdfAdapter. deletePdf and a successful result for request code 300 repeat that
 * same scan and rebind. When the flag is false, an AdMob banner is loaded after layout, a Facebook
 * banner replaces it if loading fails, and the lifecycle overrides pause, resume and destroy these
 * banners.
 */
package com.RalroRen.signpdfdocument.screen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.binding.SignSavedPdfAdapter
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import java.io.File
import java.io.IOException

class Create : AppCompatActivity() {
    var myAdapter: SignSavedPdfAdapter? = null

    var back: ImageView? = null

    /**
     * True when the "status" flag read in onCreate is set; then no ad views are built and the
     * lifecycle overrides leave the banners alone.
     */
    var adsstatus:Boolean = false
    /**
     * Created only inside the block posted in onCreate, so it is still null if the activity pauses
     * or ends before that block runs; the ?. calls below allow for this.
     */
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var adstxt: TextView? = null
    private var banner_container: LinearLayout? = null
    /**
     * Facebook banner, made only after the AdMob banner fails to load; released together with it
     * in onDestroy.
     */
    var adView: com.facebook.ads.AdView? = null
    private var adContainerView: FrameLayout? = null

    override fun onDestroy() {
        if(!adsstatus) {
            admobBanner?.destroy()
            adView?.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Only the AdMob banner gets pause and resume calls; the Facebook view is only destroyed.
        if(!adsstatus){
            admobBanner?.resume()
        }
    }

    override fun onPause() {
        if(!adsstatus){
            admobBanner?.pause()
        }
        super.onPause()
    }

    /**
     * Converts the ad container's width to density-independent pixels and asks for an anchored
     * adaptive banner of that width in the current orientation. If the container is not measured
     * yet (width 0), the screen width is used instead. For example, 1080 px at density 2.75 gives
     * 1080 / 2.75 = 392 dp. Requires adContainerView to be set, which onCreate does before posting
     * the call.
     */
    private fun getAdSize(): com.google.android.gms.ads.AdSize {

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adContainerView!!.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            this,
            adWidth
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create)

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent status flag cleared
        // for the bar colors to take effect.
        this.window.navigationBarColor = resources.getColor(R.color.purple_200)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.statusBarColor = resources.getColor(R.color.purple_200)
        back = findViewById(R.id.back)


        adstxt = findViewById<TextView>(R.id.adstxt)
        banner_container = findViewById<LinearLayout>(R.id.banner_container)
        adContainerView = findViewById<FrameLayout>(R.id.ad_view_container)

        // The preferences helper is initialized with this context before the read; a true "status"
        // value switches off every ad path below.
        SubscribePerrfrences.init(this)
        adsstatus = SubscribePerrfrences.readbool("status", false)!!


        if (adsstatus) {
            adstxt!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE
            adContainerView!!.visibility = View.GONE
        } else {

            MobileAds.initialize(this) {}
            adContainerView = findViewById(R.id.ad_view_container)

            // Posted so it runs after the container has been laid out, letting getAdSize use the
            // real container width rather than the screen-width fallback.
            adContainerView?.post {
                admobBanner = com.google.android.gms.ads.AdView(this)
                admobBanner!!.adUnitId = getString(R.string.admobbanner)
                // Emptying the container first leaves this banner as its only child.
                adContainerView?.removeAllViews()
                adContainerView?.addView(admobBanner)
                val adSize = getAdSize()
                admobBanner!!.setAdSize(adSize)
                val adRequest = AdRequest.Builder().build()
                admobBanner!!.loadAd(adRequest)
                admobBanner!!.adListener = object : AdListener() {

                    // Falls back to a Facebook banner when the AdMob banner fails
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adContainerView?.visibility = View.GONE
                        adstxt?.visibility = View.GONE
                        banner_container!!.visibility = View.VISIBLE
                        adView = com.facebook.ads.AdView(
                            this@Create,
                            resources.getString(R.string.facebookbanner),
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50
                        )
                        banner_container!!.addView(adView)
                        // Create a new ad listener
                        val adListener: com.facebook.ads.AdListener =
                            object : com.facebook.ads.AdListener {
                                // A Facebook load error changes nothing, so banner_container keeps
                                // the visibility set when AdMob failed.
                                override fun onError(ad: Ad, adError: AdError) {}
                                override fun onAdLoaded(ad: Ad) {
                                    adContainerView?.visibility = View.GONE
                                    adstxt?.visibility =View.GONE
                                    banner_container!!.visibility = View.VISIBLE
                                }

                                override fun onAdClicked(ad: Ad) {}
                                override fun onLoggingImpression(ad: Ad) {}
                            }
                        // Request an ad
                        adView!!.loadAd(
                            adView!!.buildLoadAdConfig().withAdListener(adListener).build()
                        )
                    }

                    // On success only the AdMob container stays visible; the label and the
                    // Facebook container are hidden.
                    override fun onAdLoaded() {
                        adContainerView?.visibility = View.VISIBLE
                        adstxt?.visibility = View.GONE
                        banner_container!!.visibility = View.GONE

                    }

                    override fun onAdClosed() {
                    }
                }
            }
        }


        txt = findViewById(R.id.txt)
        icon = findViewById(R.id.icon)
        // On API levels above Q the tree lives under the public Documents folder; on older levels
        // it sits at the root of external storage.
        mainDirectory = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/").absolutePath
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/").absolutePath
        }
        mainDirectoryFile = File(mainDirectory)
        // mkdirs also creates missing parents. Its result is not checked, so a failed creation
        // shows up later as an empty list, because listFiles then returns null.
        if (!mainDirectoryFile!!.exists()) {
            mainDirectoryFile!!.mkdirs()
        }
        // Signatures, DraftPDF and TextSign are only created here; this activity never scans them.
        val SignatureDirectoryFile = File("$mainDirectoryFile/Signatures")
        if (!SignatureDirectoryFile.exists()) {
            SignatureDirectoryFile.mkdirs()
        }
        savedPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/SavedPdf/").absolutePath
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/SavedPdf/").absolutePath
        }
        savedPDFfile = File(savedPDF)
        if (!savedPDFfile!!.exists()) {
            savedPDFfile!!.mkdirs()
        }
        draftPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/DraftPDF/").absolutePath
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/DraftPDF/").absolutePath
        }
        draftPDFfile = File(draftPDF)
        if (!draftPDFfile!!.exists()) {
            draftPDFfile!!.mkdirs()
        }
        val TextSignatureDirectoryFile = File("$mainDirectory/TextSign")
        if (!TextSignatureDirectoryFile.exists()) {
            TextSignatureDirectoryFile.mkdirs()
        }
        recyclerView = findViewById(R.id.recyclerView)

        // Only SavedPdf is scanned; the size of the resulting list decides between the
        // RecyclerView and the empty-state text and icon.
        searchFile(savedPDFfile!!)
        if (arrayList.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            txt?.visibility = View.GONE
            icon?.visibility = View.GONE
            recyclerView?.layoutManager = LinearLayoutManager(this)
            myAdapter = SignSavedPdfAdapter(arrayList, this)
            recyclerView?.adapter = myAdapter
        } else {
            recyclerView?.visibility = View.GONE
            txt?.visibility = View.VISIBLE
            icon?.visibility = View.VISIBLE
        }

        back!!.setOnClickListener {
            finish()
        }
    }

    /**
     * These fields are set in onCreate. deletePdf and onActivityResult use !! on them, so they
     * must not run before it.
     */
    var mainDirectory: String? = null
    var savedPDF: String? = null
    var draftPDF: String? = null
    var mainDirectoryFile: File? = null
    var savedPDFfile: File? = null
    var draftPDFfile: File? = null
    var txt: TextView? = null
    var icon: ImageView? = null
    var recyclerView: RecyclerView? = null
    /**
     * Filled by searchFile with the paths of every file and folder below the scanned directory,
     * and passed to each new adapter.
     */
    var arrayList = ArrayList<String>()
    /**
     * Recursively collects paths below dir into arrayList, replacing what it held. Each folder's
     * contents come before the folder itself: for SavedPdf holding a.pdf and then folder sub with
     * b.pdf, the result is [a.pdf, b.pdf, sub]. Order within a folder is whatever listFiles
     * returns. A null listing adds nothing for that directory.
     */
    fun searchFile(dir: File) {
        arrayList.clear()
        val fileList = dir.listFiles()
        if (fileList != null) {
            for (i in fileList.indices) {
                if (fileList[i].isDirectory) {
                    // The call clears the list, so what was found before it is put back in front.
                    val found = ArrayList(arrayList)
                    searchFile(fileList[i])
                    arrayList.addAll(0, found)
                }
                arrayList.add(fileList[i].path)
            }
        }
    }

    /**
     * Deletes the file at path. If it still exists, it retries through its canonical path, then
     * calls Context.deleteFile with the bare name, which targets a file of that name in the app's
     * private files directory rather than the given path. A null path makes the File constructor
     * throw. Afterwards the saved-PDF list is rescanned and rebound, switching to the empty state
     * when nothing is left.
     */
    fun deletePdf(path: String?) {
        val myFilePath = File(path)
        myFilePath.delete()
        if (myFilePath.exists()) {
            try {
                myFilePath.canonicalFile.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (myFilePath.exists()) {
                applicationContext.deleteFile(myFilePath.name)
            }
        }
        searchFile(savedPDFfile!!)
        if (arrayList.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            txt!!.visibility = View.GONE
            icon!!.visibility = View.GONE
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            myAdapter = SignSavedPdfAdapter(arrayList, this)
            recyclerView!!.adapter = myAdapter
        } else {
            recyclerView!!.visibility = View.GONE
            txt!!.visibility = View.VISIBLE
            icon!!.visibility = View.VISIBLE
        }
    }

    /**
     * Request code 300 with RESULT_OK triggers the same rescan and rebind as deletePdf; other
     * codes and results leave the list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            300 -> {
                if (resultCode == RESULT_OK) {
                    searchFile(savedPDFfile!!)
                    if (arrayList.size > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        txt!!.visibility = View.GONE
                        icon!!.visibility = View.GONE
                        recyclerView!!.layoutManager = LinearLayoutManager(this)
                        myAdapter =
                            SignSavedPdfAdapter(arrayList, this)
                        recyclerView!!.adapter = myAdapter
                    } else {
                        recyclerView!!.visibility = View.GONE
                        txt!!.visibility = View.VISIBLE
                        icon!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

}
