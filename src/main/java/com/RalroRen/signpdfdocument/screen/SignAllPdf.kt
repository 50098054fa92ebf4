/*
 * Shows a list of PDF files found through the media store, lets the user filter it by text, and
 * hosts a bottom banner ad unless a stored flag turns ads off. onCreate reads the flag, sets up
 * views and listeners, then calls showAllPdfList. That method runs searchPdf on a background task
 * behind a blocking progress dialog and fills arrayList. On completion it builds the adapter that
 * the search box filters. Both the back button and system back finish the screen with RESULT_OK
 * and a "doe" extra, so the caller sees the same result either way.
 */
package com.RalroRen.signpdfdocument.screen

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Filter
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import java.io.File

class SignAllPdf : AppCompatActivity(), ExtractImagesListener, OnDataLoad {

    private var adContainerView: FrameLayout? = null
    /**
     * Filled on the background thread by searchPdf and then handed by reference to SignPdfAdapter,
     * so it must not be touched while a scan is running.
     */
    var arrayList = java.util.ArrayList<String>()
    var myAdapter: SignPdfAdapter? = null
    var recyclerView: RecyclerView? = null
    var txt: TextView? = null
    var icon: ImageView? = null
    var btnSearch: ImageView? = null
    var search_view: SearchView? = null
    private var progressDialog: ProgressDialog? = null
    var back: ImageView? = null
    var admobBanner: AdView? = null
    var adstxt: TextView? = null

    /**
     * Read once in onCreate from the "status" preference. When true, admobBanner is never created,
     * and every lifecycle hook below skips the banner.
     */
    var adsstatus = false
    override fun onDestroy() {

        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.destroy()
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
     * Converts the container's pixel width to dp for an adaptive banner. For example, a 1080 px
     * container at density 2.75 gives 1080 / 2.75 = 392 dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // Called only inside the post block in onCreate, after layout, so adContainerView is set
        // and normally has a real width.
        var adWidthPixels = adContainerView!!.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.signshowallpdf)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }

        // adstxt stays visible until a banner loads, and is hidden at once when ads are off.
        adstxt=findViewById(R.id.adstxt)

        SubscribePerrfrences.init(this@SignAllPdf)
        adsstatus = SubscribePerrfrences.readbool("status", false)!!

        if (adsstatus){

            adstxt!!.visibility=View.GONE
        }else {

            // The empty callback means nothing waits for initialization to finish before the
            // banner request below is built.
            MobileAds.initialize(this) {}

            adContainerView = findViewById(R.id.ad_view_container)
            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView?.post {
                admobBanner = AdView(this)
                admobBanner!!.adUnitId = getString(R.string.admobbanner)

                adContainerView?.removeAllViews()
                adContainerView?.addView(admobBanner)
                val adSize = getAdSize()
                admobBanner!!.setAdSize(adSize)
                val adRequest = AdRequest.Builder().build()
                admobBanner!!.loadAd(adRequest)
                admobBanner!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {}
                    // Only a successful load hides adstxt. A failed load leaves it showing.
                    override fun onAdLoaded() {
                        adstxt!!.visibility=View.GONE

                    }
                }

            }
        }

        btnSearch = findViewById(R.id.btnSearch)
        search_view = findViewById(R.id.search_view)

        recyclerView = findViewById(R.id.recyclerview)
        txt = findViewById(R.id.txt)
        icon = findViewById(R.id.icon)
        // Each onCreate resets this shared companion list to empty.
        fileList = ArrayList()
        // The scan starts before the search listener exists. Until it finishes, or if it finds
        // nothing, myAdapter stays null and filtering does nothing.
        showAllPdfList()
        btnSearch = findViewById(R.id.btnSearch)
        back = findViewById(R.id.back)
        // Sets the same result as onBackPressed, so both exits look identical to the caller.
        if (back != null) {
            back!!.setOnClickListener {
                val intent = Intent()
                intent.putExtra("doe", "doe")
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        if (btnSearch != null) {
            btnSearch!!.setOnClickListener {
                // Each tap flips the search box between shown and hidden. Hiding it does not clear
                // the current filter.
                if (search_view?.visibility == View.VISIBLE) {
                    search_view?.visibility = View.GONE
                } else {
                    search_view?.visibility = View.VISIBLE
                }
            }
        }
        if (search_view != null) {
            search_view!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // If myAdapter is still null, the !! throws and the empty catch swallows it, so a
                // query made before a successful scan is ignored. Returning false leaves
                // SearchView's default handling in place.
                override fun onQueryTextSubmit(queryString: String): Boolean {
                    try {
                        val filter: Filter? = myAdapter!!.getFilter()
                        filter!!.filter(queryString)

                    } catch (e: Exception) {
                    }
                    return false
                }

                // Filters on every keystroke through the same adapter Filter as submit, with the
                // same handling of a null adapter.
                override fun onQueryTextChange(queryString: String): Boolean {
                    try {
                        val filter: Filter? = myAdapter!!.getFilter()
                        filter!!.filter(queryString)

                    } catch (e: Exception) {
                    }
                    return false
                }
            })
        }
    }

    /**
     * Each call makes a new AsyncTask and a new ProgressDialog. Calling it again through Refresh
     * rebuilds the list and the adapter from scratch.
     */
    private fun showAllPdfList() {
        object : AsyncTask<Void, Void, Void>() {
            protected override fun doInBackground(vararg params: Void): Void? {
                // Clearing here, off the main thread, keeps a repeat scan from adding duplicate
                // paths to the list.
                arrayList.clear()
                searchPdf(File(Environment.getExternalStorageDirectory().absolutePath + "/"))
                return null
            }

            override fun onPreExecute() {
                progressDialog = ProgressDialog(this@SignAllPdf)
                if (progressDialog != null) {
                    // The Cancel button only closes the dialog. The scan keeps running and still
                    // updates the list when done.
                    progressDialog!!.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        "Cancel"
                    ) { dialog, which -> progressDialog?.dismiss() }
                }
                if (progressDialog != null) {
                    // Back presses can't close the dialog, so only Cancel or scan completion
                    // removes it.
                    progressDialog!!.setCancelable(false)
                }
                if (progressDialog != null) {
                    progressDialog!!.setTitle("File Processing")
                }
                if (progressDialog != null) {
                    progressDialog!!.setMessage("Please Wait!")
                }
                if (progressDialog != null) {
                    progressDialog!!.show()
                }
                super.onPreExecute()
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // Runs on the main thread after doInBackground, so all view changes below happen
                // here.
                progressDialog!!.dismiss()
                // An empty result shows the txt and icon placeholder and leaves myAdapter
                // unchanged.
                if (arrayList.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    txt!!.visibility = View.GONE
                    icon!!.visibility = View.GONE
                    // A new LinearLayoutManager and adapter are set on every completed scan.
                    recyclerView!!.setHasFixedSize(true)
                    recyclerView!!.setLayoutManager(LinearLayoutManager(this@SignAllPdf))
                    myAdapter = SignPdfAdapter(arrayList, this@SignAllPdf)
                    recyclerView!!.setAdapter(myAdapter)
                } else {
                    recyclerView!!.visibility = View.GONE
                    txt!!.visibility = View.VISIBLE
                    icon!!.visibility = View.VISIBLE
                }
            }
        }.execute()
    }

    /**
     * Runs on the background thread from showAllPdfList. It asks the external media store for rows
     * whose DATA path ends in .pdf, newest modification first, and appends each usable absolute
     * path to arrayList.
     */
    fun searchPdf(dir: File) {
        val contentResolver = applicationContext.contentResolver
        // columns to read from the media store
        val projection = arrayOf<String>(
            MediaStore.Files.FileColumns.DATA
            , MediaStore.Files.FileColumns.SIZE
            , MediaStore.Files.FileColumns.DISPLAY_NAME)
        // match files whose path ends in .pdf
        val selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
        // get filesystem cursor for all pdf files
        val cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")
        // A null cursor means the query returned nothing to read, so the list stays as it was
        // after clearing.
        if (cursor != null) {
            try {
                if (cursor.count > 0 && cursor.moveToFirst()) {
                    do {
                        val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                        Log.e("path", path)
                        val file = File(path)
                        // Rows are skipped if they are directories or 10 bytes or smaller.
                        // File.length() returns 0 for a missing file, so stale media-store rows
                        // are dropped here as well.
                        if (file.isDirectory) continue
                        if (file.length() <= 10) continue
                        if (file.exists()) {
                            arrayList.add(file.absolutePath.toString())
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // An ordinary exception stops the loop but keeps the paths collected so far. The
                // cursor is then closed below.
                e.printStackTrace()
            } catch (e: Throwable) {
                // Any other Throwable closes the cursor here, since the close below is never
                // reached. A failure while closing is attached to the original error before
                // rethrowing.
                try {
                    cursor.close()
                } catch (closeError: Throwable) {
                    e.addSuppressed(closeError)
                }
                throw e
            }
        }
        cursor?.close()
    }

    /**
     * Passes this activity to SignPdftoImage in two argument positions. The ExtractImagesListener
     * and OnDataLoad callbacks it implements are empty, so this screen does not react to the
     * conversion.
     */
    fun pdftoPng(mPath: String, destination: String, uri: Uri, name: String) {
        SignPdftoImage(mPath, uri, this, destination, this, name).execute()
    }

    /**
     * Re-runs the full scan, including the blocking dialog.
     */
    fun Refresh() {
        showAllPdfList()
    }

    /**
     * These three listener callbacks do nothing, so extraction progress is not reflected in this
     * screen.
     */
    override fun extractionStarted() {}
    override fun updateView(imageCount: Int, outputFilePaths: java.util.ArrayList<String>) {}
    override fun resetView() {}
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("doe", "doe")
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Always returns null and ignores the data it receives.
     */
    override fun SuccessData(data: java.util.ArrayList<*>?): java.util.ArrayList<*>? {
        return null
    }

    companion object {
        /**
         * A single shared list held by the class rather than by each activity instance. onCreate
         * replaces it with an empty list.
         */
        var fileList: ArrayList<File>? = null
    }
}
