/*
 * Lists the PDF files that the media store reports on external storage and shows an ad banner
 * unless the saved "status" preference marks the user as subscribed. onCreate reads that flag into
 * adsstatus, which the lifecycle methods then use to decide whether to resume, pause or destroy
 * banners. It then starts showAllPdfList, whose background task fills arrayList through searchPdf,
 * and whose main-thread step builds the adapter or shows the empty state. The search box filters
 * through that adapter once it exists. Both back paths return RESULT_OK with the same "jdoe"
 * extra.
 */
package com.RalroRen.signpdfdocument.screen

import android.annotation.SuppressLint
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
import com.RalroRen.signpdfdocument.async.SignPdftoImage2
import com.RalroRen.signpdfdocument.binding.SignPdfAdapter2
import com.RalroRen.signpdfdocument.listener.ExtractImagesListener
import com.RalroRen.signpdfdocument.listener.OnDataLoad
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

import java.io.File

class All2 : AppCompatActivity(), ExtractImagesListener, OnDataLoad {
    var recyclerView: RecyclerView? = null
    /**
     * Absolute paths of the PDFs found. It is cleared at the start of every scan, so Refresh
     * replaces the list rather than adding duplicates, and it is the same list object handed to
     * SignPdfAdapter2.
     */
    var arrayList: ArrayList<String> = ArrayList()
    var myAdapter: SignPdfAdapter2? = null
    var btnSearch: ImageView? = null
    var search_view: SearchView? = null
    private var progressDialog: ProgressDialog? = null

    var txt: TextView? = null
    var icon: ImageView? = null
    var back: ImageView? = null
    var banner_container: LinearLayout? = null
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var adView: com.facebook.ads.AdView? = null
    var adstxt: TextView? = null
    var adContainerView: FrameLayout? = null
    /**
     * True for subscribed users. When true, no banner is ever created, so the ad calls in
     * onResume, onPause and onDestroy are skipped.
     */
    var adsstatus: Boolean = false


    /**
     * The Facebook adView exists only after an AdMob load failure, so either banner may still be
     * null here.
     */
    override fun onDestroy() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
        }
        // A scan still running must not leave its dialog's window behind.
        progressDialog?.dismiss()
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.resume()
            }
        }
    }

    override fun onPause() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.pause()
            }
        }
        super.onPause()
    }

    /**
     * Converts the ad container's width from pixels to dp for an adaptive banner. For example, a
     * 1080 px wide container at density 2.75 gives 392 dp. A container not yet laid out reports 0,
     * and the full screen width is used instead.
     */
    private fun getAdSize(): AdSize {
        val display = this.windowManager.defaultDisplay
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signshowallpdf)

        window.navigationBarColor = resources.getColor(R.color.purple_200)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.purple_200)
        adstxt = findViewById(R.id.adstxt)
        banner_container = findViewById(R.id.banner_container)
        adContainerView = findViewById(R.id.ad_view_container)
        // Subscribed users see no ads
        SubscribePerrfrences.init(this)
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus == true) {
            adstxt!!.visibility = View.GONE
            banner_container!!.visibility = View.GONE
            adContainerView!!.visibility = View.GONE

        } else {
            MobileAds.initialize(this) {}

            // Posting defers banner creation until the container has been laid out, so getAdSize
            // can read its real width.
            adContainerView = findViewById(R.id.ad_view_container)
            adContainerView?.post {
                // Create a new ad view.
                admobBanner = com.google.android.gms.ads.AdView(this)
                admobBanner!!.adUnitId = getString(R.string.admobbanner)
                adContainerView?.let {
                    it.removeAllViews()
                    it.addView(admobBanner)
                }
                // Create an ad request.
                val adSize = getAdSize()
                admobBanner!!.setAdSize(adSize)
                val adRequest = AdRequest.Builder().build()

                admobBanner!!.loadAd(adRequest)

                // This listener decides which container is visible. An AdMob success shows
                // ad_view_container, and a failure hides it and shows banner_container instead.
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
                        // Fall back to a Facebook banner
                        adView = com.facebook.ads.AdView(
                            this@All2,
                            resources.getString(R.string.facebookbanner),
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50
                        )
                        banner_container!!.addView(adView)
                        // Create listeners for the Ad view
                        val adListener: com.facebook.ads.AdListener =
                            object : com.facebook.ads.AdListener {
                                override fun onError(ad: Ad, error: AdError) {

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

                        // Request an ad
                        adView!!.loadAd(
                            adView!!.buildLoadAdConfig().withAdListener(adListener)
                                .build()
                        )
                    }

                    override fun onAdClosed() {

                    }
                }
            }
        }
        btnSearch = findViewById(R.id.btnSearch)
        search_view = findViewById(R.id.search_view)
        recyclerView = findViewById(R.id.recyclerview)
        txt = findViewById(R.id.txt)
        icon = findViewById(R.id.icon)
        // The companion list is shared by every instance and is reset to a new empty list on each
        // onCreate.
        fileList = ArrayList()
        // The scan runs asynchronously, so the adapter and the search filter only have data after
        // onPostExecute has run.
        showAllPdfList()
        btnSearch = findViewById(R.id.btnSearch)
        back = findViewById(R.id.back)
        // Sends the same result as onBackPressed, so the caller sees RESULT_OK with the "jdoe"
        // extra whichever way the user leaves.
        back?.setOnClickListener {
            val intent = Intent()
            intent.putExtra("jdoe", "jdoe")
            setResult(RESULT_OK, intent)
            finish()
        }
        btnSearch?.setOnClickListener {
            if (search_view?.visibility == View.VISIBLE) {
                search_view?.visibility = View.GONE
            } else {
                search_view?.visibility = View.VISIBLE
            }

        }

        // Both submit and every keystroke go through the adapter's filter. Before the scan
        // finishes, myAdapter is null and the safe call does nothing. Exceptions are swallowed,
        // and returning false leaves default SearchView handling in place.
        search_view?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                try {
                    myAdapter?.filter?.filter(query)
                } catch (e: Exception) {

                }
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                try {
                    myAdapter?.filter?.filter(query)
                } catch (e: Exception) {

                }
                return false
            }
        })

    }

    /**
     * The AsyncTask clears and refills arrayList off the main thread. It shows a blocking progress
     * dialog before the scan and swaps in the results after it. Calling it again, as Refresh does,
     * reruns the whole scan.
     */
    private fun showAllPdfList() {
        @SuppressLint("StaticFieldLeak")
        val runner1 = @SuppressLint("StaticFieldLeak")
        object : AsyncTask<Void?, Void?, Void?>() {
            protected override fun doInBackground(vararg params: Void?): Void? {
                // The list is cleared on the background thread, before the query adds the new
                // paths.
                arrayList.clear()
                searchPdf(File(Environment.getExternalStorageDirectory().absolutePath + "/"))
                return null
            }

            override fun onPreExecute() {
                progressDialog = ProgressDialog(this@All2)
                // Cancel only dismisses the dialog. The background scan keeps running, and
                // onPostExecute still fills the list afterwards.
                progressDialog!!.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    "Cancel",
                    DialogInterface.OnClickListener { dialog, which ->
                        progressDialog!!.dismiss()
                    })
                // The dialog cannot be dismissed by back or an outside touch, so Cancel is the
                // only way to close it early.
                progressDialog!!.setCancelable(false)
                progressDialog!!.setTitle("File Processing")
                progressDialog!!.setMessage("Please Wait!")
                progressDialog!!.show()
                super.onPreExecute()
            }

            override fun onPostExecute(tempList: Void?) {
                super.onPostExecute(tempList)
                progressDialog!!.dismiss()
                // An empty result shows the txt and icon placeholder and hides the list.
                if (arrayList.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    txt!!.visibility = View.GONE
                    icon!!.visibility = View.GONE
                    recyclerView!!.layoutManager =
                        LinearLayoutManager(this@All2)
                    // A new adapter is built after each scan, so any filter typed earlier is not
                    // carried over.
                    myAdapter = SignPdfAdapter2(
                        arrayList,
                        this@All2
                    )
                    recyclerView!!.adapter = myAdapter
                } else {
                    recyclerView!!.visibility = View.GONE
                    txt!!.visibility = View.VISIBLE
                    icon!!.visibility = View.VISIBLE
                }
            }
        }
        runner1.execute()
    }

    /**
     * Asks the media store for external files whose path ends in ".pdf", newest modification
     * first, and appends each usable path to arrayList.
     */
    fun searchPdf(dir: File) {
        val MEDIA_PROJECTION = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DISPLAY_NAME
        )
        // Builds the SQL condition DATA LIKE '%.pdf', a suffix match on the stored file path.
        val MEDIA_SELECTION = MediaStore.Files.FileColumns.DATA +
                " LIKE '%" + ".pdf" + "'"

        // The desired sort order for the returned Cursor.
        val MEDIA_SORT_ORDER = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        val cursor = applicationContext.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            MEDIA_PROJECTION, MEDIA_SELECTION, null, MEDIA_SORT_ORDER
        )
        // use closes the cursor even if reading fails. An exception part-way through keeps the
        // paths already added and only prints the stack trace.
        cursor?.use { cursor ->
            try {
                // moveToFirst positions the cursor on the first row, and the do-while then visits
                // every row once.
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    do {
                        val path =
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        Log.e("path", path)
                        val file = File(path)
                        // File.length returns 0 for a file that no longer exists, so stale media
                        // store entries fail the size test below.
                        val length = file.length().toDouble()
                        if (!file.isDirectory) {
                            // Only files longer than 10 bytes are kept. A 0-byte file is skipped,
                            // and an 11-byte one is listed.
                            if (length > 10 && file.exists()) {
                                arrayList.add(file.absolutePath.toString())
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * Starts a SignPdftoImage2 task for the given PDF, passing this activity both as the context
     * and as the extraction listener.
     */
    fun pdftoPng(mPath: String?, destination: String?, uri: Uri, name: String?) {
        val extractImagesTask =
            SignPdftoImage2(
                mPath,
                uri,
                this,
                destination,
                this,
                name
            )
        extractImagesTask.execute()
    }

    /**
     * Always returns null and does not use data.
     */
    override fun SuccessData(data: ArrayList<*>?): ArrayList<*>? {
        return null
    }

    override fun extractionStarted() {


    }

    override fun updateView(imageCount: Int, outputFilePaths: ArrayList<String>) {

    }

    override fun resetView() {

    }

    /**
     * Reruns the full media store scan and rebuilds the list.
     */
    fun Refresh() {
        showAllPdfList()
    }
    companion object {
        var fileList: ArrayList<File>? = null
    }

    /**
     * Leaving by system back returns the same RESULT_OK intent as the toolbar back arrow.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("jdoe", "jdoe")
        setResult(RESULT_OK, intent)
        finish()
    }
}
