/*
 * Displays a PDF file named by the "path" intent extra and, depending on a stored flag, shows or
 * hides banner ads around it. onCreate reads the "status" flag from SubscribePerrfrences; when it
 * is true, all ad views are hidden; otherwise it builds an AdMob adaptive banner after layout and,
 * if that fails, puts a Facebook banner in a second container. The adSize getter sizes the AdMob
 * banner from the measured container width. The lifecycle overrides pause, resume and destroy
 * whichever banners exist, and only when adsstatus is false, so the flag must be read before them.
 */
package com.RalroRen.signpdfdocument.screen

import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import java.io.File

class Viewer : AppCompatActivity(),ViewPager.OnPageChangeListener {
  var  pdfView: PDFView? = null
   var file: File? = null
   var fileName: String? = null
   var path: String? = null
   var back: ImageView? = null
   var titleTextView: TextView? = null

   var  subscribePerrfrences: SubscribePerrfrences? = null

    var banner_container: LinearLayout? = null
    /**
     * Facebook banner; it is created only inside the AdMob failure callback, so it stays null
     * whenever AdMob loads.
     */
    var adView: AdView? = null
    var adstxt: TextView? = null
    /**
     * AdMob banner; it is created in the deferred post block, so it is still null until that block
     * runs.
     */
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var adContainerView: FrameLayout? = null
    /**
     * Holds the stored "status" flag; true skips all ad setup, and the lifecycle methods check it
     * before touching the banners.
     */
    var adsstatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signpdfviewer)

        window.navigationBarColor=resources.getColor(R.color.purple_200)

        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            statusBarColor = resources.getColor(R.color.purple_200)
        }
        adstxt=findViewById(R.id.adstxt)
        banner_container=findViewById(R.id.banner_container)
        adContainerView = findViewById(R.id.ad_view_container)

        // init must come before readbool, which reads from the preferences it sets up.
        SubscribePerrfrences.init(this)
        // The !! throws if readbool returns null instead of the false default.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!


        if(adsstatus){

            adstxt!!.visibility=View.GONE
            banner_container!!.visibility=View.GONE
            adContainerView!!.visibility=View.GONE
        }
        else {

            MobileAds.initialize(this) {}

            if (adContainerView != null) {
                // post defers the work until after layout, so the adSize getter can read a
                // measured container width instead of 0.
                adContainerView!!.post {
                    // Create a new ad view.
                    admobBanner = com.google.android.gms.ads.AdView(this)
                    admobBanner!!.adUnitId = getString(R.string.admobbanner)
                    adContainerView?.removeAllViews()
                    adContainerView?.addView(admobBanner)

                    // Request an anchored adaptive banner sized to the container width.
                    val adSize = adSize
                    // The width is fixed here from the getter, before the request is built and
                    // loaded.
                    admobBanner!!.setAdSize(adSize)

                    // Start loading the ad in the background.
                    val adRequest = AdRequest.Builder().build()
                    admobBanner!!.loadAd(adRequest)
                    admobBanner!!.setAdListener(object : AdListener() {
                        // On success only the AdMob container stays visible; both the label and
                        // the Facebook container are hidden.
                        override fun onAdLoaded() {

                            if (null != adContainerView) {
                                adContainerView!!.visibility = View.VISIBLE
                            }
                            adstxt?.visibility=View.GONE

                            banner_container!!.visibility=View.GONE
                        }


                        // On failure the AdMob container is hidden and banner_container is shown,
                        // then filled with a 50-high Facebook banner.
                        override fun onAdFailedToLoad(adError: LoadAdError) {

                            if (null != adContainerView) {
                                adContainerView!!.visibility = View.GONE
                            }

                            adstxt?.visibility=View.GONE
                            banner_container!!.visibility=View.VISIBLE
                            // Fall back to a Facebook banner
                            adView = AdView(this@Viewer, resources.getString(R.string.facebookbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
                            // Add the ad view to your activity layout
                            banner_container!!.addView(adView)

                            // Request an ad
                            val adListener: com.facebook.ads.AdListener = object : com.facebook.ads.AdListener {
                                override fun onError(ad: Ad, adError: AdError) {

                                }

                                // Once the Facebook banner loads, banner_container is kept visible
                                // and the AdMob container stays hidden.
                                override fun onAdLoaded(ad: Ad) {

                                    if (null != adContainerView) {
                                        adContainerView!!.visibility = View.GONE
                                    }

                                    adstxt?.visibility=View.GONE
                                    banner_container!!.visibility=View.VISIBLE
                                }

                                override fun onAdClicked(ad: Ad) {

                                }

                                override fun onLoggingImpression(ad: Ad) {

                                }
                            }
                            // The listener is attached through the load config, so the Facebook
                            // callbacks above only fire for this request.
                            adView!!.loadAd(adView!!.buildLoadAdConfig().withAdListener(adListener).build())
                        }

                        override fun onAdClosed() {
                        }

                    })
                }
            }
        }


        pdfView = findViewById(R.id.pdfView)
        titleTextView = findViewById(R.id.titleTextView)
         back=findViewById(R.id.back)
        // Get the path of the PDF file from the intent
        path = intent.getStringExtra("path")

        // Create a File object from the path
           file = File(path!!)

        // Get the name of the file
        fileName = file!!.name

        // Set the title of the toolbar to the name of the file
        titleTextView?.text = fileName

        // Load the PDF file into the PDFView
        pdfView?.fromUri(Uri.fromFile(file!!))
            ?.enableSwipe(true)
            ?.enableDoubletap(true)
            ?.defaultPage(0)
            ?.enableAnnotationRendering(false)
            ?.password(null)
            ?.scrollHandle(null)
            ?.enableAntialiasing(true)
            ?.spacing(5)
            ?.pageFitPolicy(FitPolicy.WIDTH)
            ?.load()
back?.setOnClickListener {

    finish()

}

    }




    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
    }

    override fun onDestroy() {
        // Nothing is destroyed when ads were never set up; each banner is also checked for null,
        // since either may never have been created.
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.destroy()
            }
            if (adView != null) {
                adView!!.destroy()
            }
        }
        super.onDestroy()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        // Shows the scrolled position number as a short toast.
        Toast.makeText(this,""+position,Toast.LENGTH_SHORT).show()

    }


    /**
     * Finishes the activity, just like the back button in the layout.
     */
    override fun onBackPressed() {
       finish()
    }
    private val adSize: AdSize
        private get() {
            // Determine the screen width (less decorations) to use for the ad width.
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // The container width in pixels; the !! throws if adContainerView is null.
            var adWidthPixels = adContainerView!!.width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392.7, which toInt
            // truncates to 392.
            val adWidth = (adWidthPixels / density).toInt()
            // The height comes from the adaptive banner size for the current orientation at that
            // dp width.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    override fun onResume() {
        super.onResume()
        // Only the AdMob banner is resumed and paused here; the Facebook banner has no such calls
        // in this class.
        if(!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.resume()
            }
        }
    }
    override fun onPause() {
        if(!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.pause()
            }
        }
        super.onPause()
    }
}
