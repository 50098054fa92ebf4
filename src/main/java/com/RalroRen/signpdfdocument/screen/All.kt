/*
 * Lists the PDF files found through the device's MediaStore in a searchable RecyclerView and shows
 * banner ads unless a stored flag turns them off. onCreate reads the "status" preference; when it
 * is false, it initialises AdMob and posts loadBanner so that the container has a width. If the
 * AdMob banner fails to load, a Facebook banner of 50 height is added instead. The PDF scan runs
 * in an AsyncTask that refills arrayList off the main thread, then builds a SignPdfAdapter over it
 * or shows the empty-state views. Search filtering goes through that adapter, so it does nothing
 * until a scan has found at least one file.
 */
package com.RalroRen.signpdfdocument.screen

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.async.SignPdftoImage
import com.RalroRen.signpdfdocument.binding.SignPdfAdapter
import com.RalroRen.signpdfdocument.listener.ExtractImagesListener
import com.RalroRen.signpdfdocument.listener.OnDataLoad
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

import java.io.File

class All : AppCompatActivity(), ExtractImagesListener, OnDataLoad {

    var recyclerView: RecyclerView? = null
    var back: ImageView? = null
    var txt: TextView? = null
    var icon: ImageView? = null
    var search_view: SearchView? = null
    var btnSearch: ImageView? = null
    /**
     * Holds absolute PDF paths; doInBackground clears and fills it, and onPostExecute hands the
     * same list to the adapter.
     */
    var arrayList = ArrayList<String>()
    private var progressDialog: ProgressDialog? = null
    var myAdapter: SignPdfAdapter? = null
    var adstxt: TextView? = null
    var adView: AdView? = null
    var banner_container: LinearLayout? = null
    var adContainerView: FrameLayout? = null
    var admobBanner: com.google.android.gms.ads.AdView? = null
    /**
     * True when the "status" preference is set; every ad step in the lifecycle methods and
     * onCreate is skipped then, since no banner was created.
     */
    var adsstatus = false

    /**
     * Banners are released only when ads were set up; the dialog is dismissed too, since the
     * AsyncTask can outlive the activity.
     */
    override fun onDestroy() {
        if (!adsstatus) {
            if (admobBanner != null)
                admobBanner!!.destroy()
            if (adView != null)
                adView!!.destroy()
        }
        // A scan still running must not leave its dialog's window behind.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            if (admobBanner != null)
                admobBanner!!.resume()
        }
    }

    override fun onPause() {
        if (!adsstatus) {
            if (admobBanner != null)
                admobBanner!!.pause()
        }
        super.onPause()
    }

    /**
     * Converts the container width from pixels to dp for an adaptive banner, e.g. 1080 px at
     * density 2.75 gives 392 dp. A width of 0 means the view is not laid out yet, so the full
     * screen width is used instead.
     */
    private fun getAdSize(): com.google.android.gms.ads.AdSize? {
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
        setContentView(R.layout.signshowallpdf)

        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200))
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setStatusBarColor(getResources().getColor(R.color.purple_200))

        adstxt = findViewById(R.id.adstxt)
        banner_container = findViewById(R.id.banner_container)


        adContainerView = findViewById(R.id.ad_view_container)


        // init must run before readbool, which returns the default false when the key was never
        // written.
        SubscribePerrfrences.init(this)
        if (SubscribePerrfrences.readbool("status", false)!!) {
            adsstatus = true
        } else {
            adsstatus = false
        }
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE


            adContainerView!!.visibility = View.GONE


        } else {
            // The completion callback is empty, and loading the banner does not wait for
            // initialisation to finish.
            MobileAds.initialize(this) {}
            adContainerView = findViewById(R.id.ad_view_container)

            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView?.post { loadBanner() }

        }

        btnSearch = findViewById(R.id.btnSearch)
        search_view = findViewById(R.id.search_view)

        recyclerView = findViewById(R.id.recyclerview)
        txt = findViewById(R.id.txt)
        icon = findViewById(R.id.icon)

        // Because fileList is in the companion object, it outlives this instance, and each
        // onCreate replaces it with a new empty list.
        fileList = ArrayList<File>()

        // The scan starts before the search listener is attached, so the listener must cope with
        // myAdapter still being null.
        showAllPdfList()


        btnSearch = findViewById(R.id.btnSearch)
        back = findViewById(R.id.back)
        if (back != null) {
            back!!.setOnClickListener { v: View? ->
                val intent = Intent()
                // This is the same result and extra that onBackPressed sets, so the caller sees
                // one outcome for both ways back.
                intent.putExtra("khan", "khan")
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        if (btnSearch != null) {
            // Each tap flips the search view between VISIBLE and GONE; hiding it does not clear
            // the current filter.
            btnSearch!!.setOnClickListener { v: View? ->
                if (search_view != null && search_view!!.getVisibility() == View.VISIBLE) {
                    if (search_view != null) {
                        search_view!!.setVisibility(View.GONE)
                    }
                } else {
                    if (search_view != null) {
                        search_view!!.setVisibility(View.VISIBLE)
                    }
                }

            }
        }

        if (search_view != null) {
            search_view!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(queryString: String): Boolean {
                    try {
                        // myAdapter stays null until a scan finds files, and the resulting
                        // exception is swallowed, so a query typed before then does nothing.
                        // Returning false leaves the event to SearchView's default handling.
                        myAdapter!!.getFilter()!!.filter(queryString)
                    } catch (e: java.lang.Exception) {
                    }
                    return false
                }

                override fun onQueryTextChange(queryString: String): Boolean {
                    try {
                        myAdapter!!.getFilter()!!.filter(queryString)
                    } catch (e: java.lang.Exception) {
                    }
                    return false
                }
            })
        }

    }

    /**
     * Runs from the posted runnable, so getAdSize can read the laid-out container width. Any
     * earlier view in the container is removed before the new banner is added.
     */
    private fun loadBanner() {
        // Create a new ad view.
        admobBanner = com.google.android.gms.ads.AdView(this)
        admobBanner?.setAdUnitId(getString(R.string.admobbanner))

        // Replace ad container with new ad view.
        adContainerView?.removeAllViews()
        adContainerView?.addView(admobBanner)

        // Calculate the width and height of the ad view.
        val adSize: com.google.android.gms.ads.AdSize? = getAdSize()

        admobBanner!!.setAdSize(adSize!!)


        // Start loading the ad in the background.
        val adRequest = AdRequest.Builder().build()
        admobBanner!!.loadAd(adRequest)

        // On a successful load only the AdMob container stays visible; both the placeholder text
        // and the Facebook container are hidden.
        admobBanner!!.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                adContainerView?.setVisibility(View.VISIBLE)
                adstxt?.visibility = View.GONE
                banner_container!!.visibility = View.GONE

            }

            // On failure the AdMob container is hidden, and a Facebook banner is added to
            // banner_container, which is shown at once, even before that banner loads.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                adContainerView?.setVisibility(View.GONE)
                adstxt?.visibility = View.GONE
                banner_container!!.visibility = View.VISIBLE
                adView =
                    AdView(
                        this@All, getResources().getString(R.string.facebookbanner),
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50
                    )
                // Add the ad view to your activity layout
                banner_container!!.addView(adView)
                // Request an ad
                adView!!.loadAd(
                    adView!!
                        .buildLoadAdConfig()
                        .withAdListener(object : com.facebook.ads.AdListener {
                            // Errors are ignored, so banner_container stays visible with no ad in
                            // it.
                            override fun onError(ad: Ad, adError: AdError) {
                            }

                            override fun onAdLoaded(ad: Ad) {
                                adContainerView?.setVisibility(View.GONE)


                                adstxt?.visibility = View.GONE
                                banner_container!!.visibility = View.VISIBLE

                            }

                            override fun onAdClicked(ad: Ad) {}
                            override fun onLoggingImpression(ad: Ad) {}
                        }).build()
                )

            }

            override fun onAdClosed() {
            }
        }
    }

    /**
     * Both onCreate and Refresh start the scan. onPreExecute runs on the UI thread and shows a
     * non-cancelable dialog. Its button -2 (DialogInterface.BUTTON_NEGATIVE) only dismisses the
     * dialog, and the background scan keeps running.
     */
    private fun showAllPdfList() {
        object : AsyncTask<Void, Void, Void>() {
            protected override fun doInBackground(vararg params: Void): Void? {
                // Clearing first means a Refresh rebuilds the list instead of appending
                // duplicates.
                arrayList.clear()
                searchPdf(File(Environment.getExternalStorageDirectory().absolutePath + "/"))
                return null
            }

            override fun onPreExecute() {
                progressDialog = ProgressDialog(this@All)
                progressDialog?.setButton(
                    -2,
                    "Cancel",
                    DialogInterface.OnClickListener { dialog, which ->
                        progressDialog?.dismiss()
                    })
                progressDialog?.setCancelable(false)
                progressDialog?.setTitle("File Processing")
                progressDialog?.setMessage("Please Wait!")
                progressDialog?.show()
                super.onPreExecute()
            }

            protected override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // onPostExecute runs on the UI thread, so the views and the adapter can be touched
                // here.
                progressDialog!!.dismiss()
                if (arrayList.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    txt!!.visibility = View.GONE
                    icon!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(this@All)
                    // A new adapter is built on each scan, so any filter applied earlier is
                    // dropped while the search text remains.
                    myAdapter = SignPdfAdapter(arrayList, this@All)
                    recyclerView!!.adapter = myAdapter
                } else {
                    recyclerView!!.visibility = View.GONE
                    txt!!.visibility = View.VISIBLE
                    icon!!.visibility = View.VISIBLE
                }
            }
        }.execute()
    }

    /**
     * Queries the external MediaStore Files table for rows whose DATA path ends in .pdf, newest
     * first by date_modified. SQLite LIKE ignores ASCII case, so .PDF matches too. `use` closes
     * the cursor even on an exception.
     */
    fun searchPdf(dir: File) {


        applicationContext.contentResolver
            .query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME
                ),
                MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'", null, "date_modified DESC"
            )?.use { cursor ->
                try {
                    // An exception on any row ends the loop; paths added before it stay in
                    // arrayList.
                    if (cursor.count > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                val mPath = cursor
                                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                                    .let {
                                        // Every path returned is logged at error level, including
                                        // ones that the checks below reject.
                                        Log.e("path", it)
                                        it
                                    }
                                val pdffile = File(mPath)
                                if (!pdffile.isDirectory) {
                                    // length() returns 0 for a missing file, so files of 10 bytes
                                    // or less are dropped here before exists() is reached. For
                                    // example, a 5-byte file is skipped.
                                    if (pdffile.length() > 10) {
                                        if (pdffile.exists()) {
                                            arrayList.add(pdffile.absolutePath.toString())
                                        }
                                    }
                                }
                            } while (cursor.moveToNext())

                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


    }

    /**
     * The interface callback ignores its argument and returns null.
     */
    override fun SuccessData(arrayList: ArrayList<*>?): ArrayList<*>? {
        return null
    }

    // on below line we are creating
    // a function to convert pdf to png.
    fun pdftoPng(mPath: String, destination: String, uri: Uri, name: String) {
        // The activity is passed in two argument positions of SignPdftoImage, matching the
        // ExtractImagesListener and OnDataLoad interfaces it implements.
        val fileOutputPath = destination
        val filePath = mPath
        SignPdftoImage(filePath, uri, this, fileOutputPath, this, name).execute()
    }

    /**
     * The extraction callbacks are empty, so conversion progress never changes this screen.
     */
    override fun extractionStarted() {

    }

    override fun resetView() {

    }

    override fun updateView(imageCount: Int, outputFilePaths: ArrayList<String>) {

    }

    /**
     * Reruns the whole MediaStore scan with its progress dialog and replaces the adapter.
     */
    fun Refresh() {
        showAllPdfList()
    }

    /**
     * Sets the same RESULT_OK and "khan" extra as the back button before finishing.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("khan", "khan")
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        var fileList: ArrayList<File>? = null
    }
}
