/*
 * Shows a PDF from the filesystem path in the launching intent's "path" extra and, unless the
 * stored "status" flag is true, runs an adaptive banner and an interstitial around it. onCreate
 * reads that flag into adsstatus once, and the lifecycle overrides, the back button and
 * onBackPressed all branch on that field. The banner is built only after its container has been
 * laid out, so the container's width can size the ad. The interstitial is loaded up front and held
 * in admobIntrestial; adsDisplay shows it when the user leaves and requests a new one before the
 * activity finishes.
 */
package com.RalroRen.signpdfdocument.screen

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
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
import java.io.File

public class SignPdfViewer : AppCompatActivity(), ViewPager.OnPageChangeListener{
    var pdfView: PDFView? = null
    var titleTextView: TextView?=null
    var back: ImageView?=null
    var path: String? = null
    var fileName: String? = null
    var file: File? = null
    var subscribePerrfrences: SubscribePerrfrences? = null
    var admobBanner: AdView? = null
    var admobIntrestial : InterstitialAd? = null
    var adstxt:TextView? = null
    /**
     * Copied from the "status" preference in onCreate and false until then; when true no banner or
     * interstitial is created, and back closes the screen at once.
     */
    public var adsstatus: Boolean = false

    /**
     * Assigned only when ads are on; getAdSize dereferences it with !!, so getAdSize must run only
     * inside the posted runnable, after this field is set.
     */
    private var adContainerView: FrameLayout? = null

    /**
     * The ?. covers a banner that was never built, for example when the posted runnable has not
     * run yet.
     */
    override fun onDestroy() {
        if (!adsstatus) {
            admobBanner?.destroy()
        }
        super.onDestroy()
    }

    /**
     * Resume and pause are forwarded to the banner only when ads are on; before the runnable
     * builds it, the ?. makes these calls do nothing.
     */
    override fun onResume() {
        super.onResume()
        if (!adsstatus) {
            admobBanner?.resume()
        }
    }

    override fun onPause() {
        if (!adsstatus) {
            admobBanner?.pause()
        }
        super.onPause()
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner size. A width of 0
     * means the container is not measured yet, so the full screen width is used instead. Example:
     * 1080 px at density 2.625 gives 1080 / 2.625 = 411.43, truncated to 411 dp.
     */
    private fun getAdSize(): AdSize {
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
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signpdfviewer)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().navigationBarColor = getResources().getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color
            window.statusBarColor = this.getResources().getColor(R.color.purple_200)
        }
        adstxt=findViewById(R.id.adstxt)
        SubscribePerrfrences.init(this)
        // The default is false, and the !! throws if readbool still returns null.
        adsstatus=SubscribePerrfrences.readbool("status",false)!!

        // With ads off the placeholder label is hidden at once; otherwise it stays visible until
        // the banner reports a load.
        if(adsstatus)
        {
            adstxt!!.visibility=View.GONE
        }
        else{
            MobileAds.initialize(this@SignPdfViewer) {}
            adContainerView = findViewById(R.id.ad_view_container)

            if (adContainerView != null) {
                // post defers the build until after the layout pass, so getAdSize sees the
                // container's real width rather than 0.
                adContainerView!!.post(
                    Runnable {
                        // Build the adaptive banner once the container has been laid out.
                        admobBanner = AdView(this)
                        admobBanner!!.adUnitId = getString(R.string.admobbanner)

                        // Clearing first leaves this banner as the container's only child.
                        adContainerView?.removeAllViews()
                        adContainerView?.addView(admobBanner)
                        val adSize = getAdSize()

                        // Set the adaptive ad size on the ad view.
                        admobBanner!!.setAdSize(adSize)
                        val adRequest: AdRequest = AdRequest.Builder().build()
                        admobBanner!!.loadAd(adRequest)
                        // The listener is attached after loadAd is called. Only a successful load
                        // hides adstxt; a failure or a close leaves the label shown.
                        admobBanner!!.adListener=(object : AdListener() {


                            override fun onAdClosed() {

                            }
                            override fun onAdFailedToLoad(adError : LoadAdError) {


                            }

                            override fun onAdLoaded() {
                                adstxt!!.visibility=View.GONE
                            }
                        })
                    })
            }
        }

        // The load finishes asynchronously. Success stores the ad and failure sets null, which
        // sends adsDisplay down its no-ad branch.
        if(!adsstatus)
        {
            var adRequest=AdRequest.Builder().build()
            InterstitialAd.load(this,resources.getString(R.string.admobintrestial),adRequest,object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(loadAdError : LoadAdError) {
                    admobIntrestial=null
                }
                override fun onAdLoaded(interstitialAd : InterstitialAd) {
                    admobIntrestial=interstitialAd
                }
            })
        }


        pdfView = findViewById(R.id.pdfView)
        titleTextView = findViewById(R.id.titleTextView)
        back=findViewById(R.id.back)
        // The intent must carry "path"; File throws NullPointerException on a null path.
        path = getIntent().getStringExtra("path")
        file = File(path)
        fileName = file!!.getName()
        titleTextView?.setText(fileName)
        // The PDF opens on page 0, fitted to the width, with swipe, double tap and antialiasing
        // on. No password is given, annotations are not rendered and there is no scroll handle.
        if (pdfView != null) {
            // The extra is treated as an absolute filesystem path; fromFile encodes it, so a "#" or
            // "%" in a name stays part of the path.
            pdfView!!.fromUri(Uri.fromFile(file!!))
                ?.enableSwipe(true)
                ?.enableDoubletap(true)
                ?.defaultPage(0)
                ?.enableAnnotationRendering(
                    false
                )
                ?.password(null)
                ?.scrollHandle(null)
                ?.enableAntialiasing(true)
                ?.spacing(5)
                ?.pageFitPolicy(FitPolicy.WIDTH)
                ?.load()
        }
        // Does the same as onBackPressed, so both exits follow the same ad rule.
        back?.setOnClickListener(View.OnClickListener {

            if(adsstatus)
            {
                finish()
            }
            else
            {
                adsDisplay()
            }

        })
    }

    /**
     * Shows a toast with the current position on every scroll callback this listener receives.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        var myToast =  Toast.makeText(this, ""+position, Toast.LENGTH_SHORT)
        myToast.show();
    }

    override fun onPageSelected(position: Int) {


    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    /**
     * super is not called. The screen closes either through finish directly or through adsDisplay.
     */
    public override fun onBackPressed() {
        if(adsstatus)
        {
            finish()
        }
        else
        {
            adsDisplay()
        }
    }

    /**
     * If an interstitial is ready, shows it and leaves finish to the dismissal callback, which
     * also starts loading a replacement. Otherwise it starts a fresh load and finishes at once.
     */
    fun adsDisplay() {
        if(admobIntrestial!=null)
        {
            admobIntrestial!!.show(this)
            var adRequest=AdRequest.Builder().build()
            admobIntrestial!!.fullScreenContentCallback=object : FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    InterstitialAd.load(this@SignPdfViewer,resources.getString(R.string.admobintrestial),adRequest,object : InterstitialAdLoadCallback(){
                        override fun onAdFailedToLoad(loadAdError : LoadAdError) {
                            admobIntrestial=null
                        }
                        override fun onAdLoaded(interstitialAd : InterstitialAd) {
                            admobIntrestial=interstitialAd
                        }
                    })

                    finish()
                }
                // Clears the ad and reuses the dismissal path, so a failed show still starts a new
                // load and closes the screen.
                override fun onAdFailedToShowFullScreenContent(adError : AdError) {
                    admobIntrestial=null
                    onAdDismissedFullScreenContent()
                }

                // Cleared once shown, so a later call cannot show the same ad object again.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial=null
                }
            }
        }
        else
        {
            // No ad is ready: a new load is started and the screen closes without waiting for it.
            var adRequest=AdRequest.Builder().build()
            InterstitialAd.load(this,resources.getString(R.string.admobintrestial),adRequest,object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(loadAdError : LoadAdError) {
                    admobIntrestial=null
                }
                override fun onAdLoaded(interstitialAd : InterstitialAd) {
                    admobIntrestial=interstitialAd
                }
            })
            finish()
        }
    }
}
