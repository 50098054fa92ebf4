package com.RalroRen.signpdfdocument.screen

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.RalroRen.signpdfdocument.R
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

/**
 * Help screen with ads. When the saved "status" flag is true, every ad view is hidden and nothing
 * is loaded or shown, so leaving the screen just finishes it.
 */
class Use : AppCompatActivity() {
    var back: ImageView? = null
    var adstxt: TextView? = null
    var adsstatus: Boolean = false
    @JvmField var banner_container: LinearLayout? = null
    @JvmField var adContainerView: FrameLayout? = null
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    var admobBanner: com.google.android.gms.ads.AdView? = null
    var admobIntrestial: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    var adView: AdView? = null
    /**
     * Shows at most one interstitial before leaving. The AdMob ad takes priority, and the Facebook
     * ad is the fallback. Every path ends by finishing the activity, either right away or when the
     * shown ad is dismissed.
     */
    fun adsDisplay(){
        if (admobIntrestial != null) {
            admobIntrestial?.show(this)
            val adRequest: AdRequest = AdRequest.Builder().build()
            // Set after show(), so it applies to the ad that is already on screen.
            admobIntrestial?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Requests a fresh AdMob ad before closing. It is stored in admobIntrestial
                    // only if the load succeeds.
                    InterstitialAd.load(
                        this@Use,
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
                    finish()

                }

                // When showing fails, the screen closes as on dismissal.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
                override fun onAdShowedFullScreenContent() {
                    // Clears the reference as soon as the ad is shown, so a second back press
                    // cannot show the same ad again.
                    admobIntrestial = null
                }
            })
        } else {
            // Facebook path. Dismissal is handled by the listener set in onCreate, which calls
            // finish().
            if (interstitialAd != null && interstitialAd!!.isAdLoaded) {
                // A loaded but invalidated Facebook ad is not shown. Instead an AdMob ad is
                // requested and the screen closes.
                if (interstitialAd!!.isAdInvalidated) {
                    val request: AdRequest = AdRequest.Builder().build()
                    InterstitialAd.load(
                        this,
                        resources.getString(R.string.admobintrestial),
                        request,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })
                    finish()
                } else {
                    interstitialAd!!.show()
                }
            } else {
                // No interstitial is ready. The screen closes without an ad, and an AdMob load is
                // still started.
                val request: AdRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    resources.getString(R.string.admobintrestial),
                    request,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })
                finish()
            }
        }
    }
    override fun onDestroy() {
        // The ad views exist only when ads are enabled. adView is non-null only after the AdMob
        // banner has failed.
        if (adsstatus==false) {
            admobBanner?.destroy()
            adView?.destroy()
        }
        super.onDestroy()
    }
    override fun onResume() {
        super.onResume()
        if (adsstatus==false) {
            admobBanner?.resume()
        }
    }
    override fun onPause() {
        if (adsstatus==false) {
            admobBanner?.pause()
        }
        super.onPause()
    }
    /**
     * Adaptive banner width in dp. Before layout the container width is 0, so the full screen
     * width is used instead. Example: 1080 px at density 2.75 gives 392 dp.
     */
    private val adSize: AdSize?
        get() {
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
        setContentView(R.layout.signhowtouse)
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200));
        // The status bar colour below only applies when the window draws the system bar
        // backgrounds and is not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = this.getResources().getColor(R.color.purple_200)
        adstxt=findViewById(R.id.adstxt)
        banner_container=findViewById(R.id.banner_container)
        adContainerView=findViewById(R.id.ad_view_container)
        SubscribePerrfrences.init(this@Use)
        // The non-null assertion relies on readbool returning the default when the key is missing.
        adsstatus= SubscribePerrfrences.readbool("status",false)!!
        if (adsstatus==true){
            adstxt!!.visibility=View.GONE
            banner_container!!.visibility=View.GONE
            adContainerView!!.visibility=View.GONE
        }else{
            MobileAds.initialize(this) {}
            adContainerView = findViewById(R.id.ad_view_container)
            // Deferred until after layout, so adSize can read the container's real width instead
            // of 0.
            adContainerView!!.post {
                admobBanner = com.google.android.gms.ads.AdView(this)
                admobBanner!!.setAdUnitId(getString(R.string.admobbanner))
                adContainerView!!.removeAllViews()
                adContainerView!!.addView(admobBanner)
                val adSize = adSize
                admobBanner!!.setAdSize(adSize!!)
                val adRequest = AdRequest.Builder().build()
                admobBanner!!.loadAd(adRequest)


                admobBanner!!.adListener = object :
                    com.google.android.gms.ads.AdListener() {
                    override fun onAdLoaded() {
                        adContainerView?.visibility = View.VISIBLE
                        adstxt?.visibility = View.GONE
                        banner_container!!.visibility = View.GONE
                    }

                    // If AdMob fails, a Facebook 50 dp banner is placed in banner_container in its
                    // place.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adContainerView?.visibility = View.GONE
                        adstxt?.visibility = View.GONE
                        banner_container!!.visibility = View.VISIBLE
                        adView = AdView(
                            this@Use,
                            resources.getString(R.string.facebookbanner),
                            com.facebook.ads.AdSize.BANNER_HEIGHT_50
                        )
                        banner_container!!.addView(adView)
                        val adListener = object : com.facebook.ads.AdListener {
                            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {}
                            override fun onAdLoaded(ad: Ad) {
                                adContainerView?.visibility = View.GONE
                                adstxt?.visibility = View.GONE
                                banner_container!!.visibility = View.VISIBLE
                            }

                            override fun onAdClicked(ad: Ad) {}
                            override fun onLoggingImpression(ad: Ad) {}
                        }
                        val loadAdConfig =
                            adView!!.buildLoadAdConfig().withAdListener(adListener).build()
                        adView!!.loadAd(loadAdConfig)
                    }

                    override fun onAdClosed() {}
                }
            }
        }
        // Both networks' interstitials are preloaded here, so adsDisplay usually has one ready.
        if (adsstatus== false) {
            val request: AdRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this@Use,
                resources.getString(R.string.admobintrestial),
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        admobIntrestial = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        admobIntrestial = null
                    }
                })
            interstitialAd = com.facebook.ads.InterstitialAd(
                this@Use,
                resources.getString(R.string.facebookintrestial)
            )
            val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {}
                // The Facebook interstitial closes the screen when dismissed, matching the AdMob
                // path.
                override fun onInterstitialDismissed(ad: Ad) {
                    finish()
                }

                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {}
                override fun onAdLoaded(ad: Ad) {}
                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            }
            interstitialAd!!.loadAd(
                interstitialAd!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            )
        }
        back=findViewById(R.id.back)
        // The on-screen back arrow uses the same exit logic as the system back button.
        back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (adsstatus == true){
                    finish()
                }else{
                    adsDisplay()
                }
            }
        })
    }
    override fun onBackPressed() {
        if (adsstatus == true){
            finish()
        }else{
            adsDisplay()
        }
    }
}
