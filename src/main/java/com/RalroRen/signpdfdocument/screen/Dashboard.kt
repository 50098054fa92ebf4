/*
 * Runs the app's home screen. On creation it gathers ad consent, starts a subscription check, and
 * loads native and interstitial ads unless the stored "status" flag is set. It also creates the
 * document folders on external storage and wires up buttons, a drawer, a popup menu and two
 * dialogs. The import and fill-form buttons go through adsDisplay, which tries to show a ready
 * interstitial and then opens All or All2, chosen by the status field. The subscription flag is
 * shared through SubscribePerrfrences: checkSubscription1 writes it when its billing query
 * completes, and onCreate reads it, so a change takes effect on a later creation. A back press
 * opens an exit dialog instead of leaving.
 */
package com.RalroRen.signpdfdocument.screen

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.drawerlayout.widget.DrawerLayout

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.RalroRen.signpdfdocument.utils.GoogleMobileAdsConsentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class Dashboard : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Consent helper for this activity. Its canRequestAds gates the SDK start and the ad loads in
     * onCreate, and it backs the privacy-options menu item.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    /**
     * Copy of the stored "status" flag, read once in onCreate. When true, no ads are loaded and
     * the import and fill-form buttons open their screens directly. When false, those buttons go
     * through adsDisplay and onDestroy releases the ads.
     */
    var adsstatus = false
    /**
     * Destination selector read by adsDisplay and the ad dismissal callbacks. "a1" opens All; any
     * other value opens All2 (the fill-form button sets "a2"). It must be set before adsDisplay is
     * called.
     */
    var status = ""
    /**
     * Ready Google interstitial, or null when none is loaded. It is cleared as soon as an ad is
     * shown or fails to show, and the load callbacks refill it.
     */
    var admobIntrestial: InterstitialAd? = null
    /**
     * Second-network interstitial, created and loaded once in onCreate. adsDisplay falls back to
     * it only when admobIntrestial is null.
     */
    var interstitialAd: com.facebook.ads.InterstitialAd? = null
    /**
     * Exit dialog built at the end of onCreate and shown by onBackPressed.
     */
    var closedialog: Dialog? = null
    var btnImportPDF: RelativeLayout? = null
    var addblock: ImageView? = null
    var btnSavedFiles: TextView? = null
    var btnDraftfiles: TextView? = null
    var fillform: RelativeLayout? = null
    /**
     * Absolute path of the SignDocuments root with no trailing separator, because File drops it
     * during normalisation. Sub-folders are therefore built by appending "/name".
     */
    var mainDirectory: String? = null
    var mainDirectoryFile: File? = null
    var savedPDF: String? = null
    var savedPDFfile: File? = null
    var draftPDF: String? = null
    var draftPDFfile: File? = null

    /**
     * Assigned only by the popup's share item, just before the share text is built.
     */
    var appPackageName: String? = null
    var works: RelativeLayout? = null
    var generatesign: RelativeLayout? = null
    /**
     * Billing connection created by checkSubscription1 and used only there to query subscriptions.
     */
    var billingClient: BillingClient? = null
    /**
     * Native ad currently on screen. A replaced ad is destroyed before this field is overwritten,
     * and onDestroy releases the last one.
     */
    var nativeAd: NativeAd? = null
    /**
     * Guards MobileAds.initialize so it runs at most once, even though onCreate can request it
     * from three places.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)
    private val initialLayoutComplete = AtomicBoolean(false)

    var btnBack: ImageView? = null
    var navDrawer: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var btnMenu: ImageView? = null

    /**
     * Back never finishes the activity directly; it shows the exit dialog, whose close controls
     * call finish. closedialog is only non-null once onCreate has completed.
     */
    override fun onBackPressed() {
        closedialog!!.show()
    }

    override fun onDestroy() {

        // Ads are only created when adsstatus is false, so only in that case are the native ad and
        // the second-network interstitial released. super.onDestroy runs last.
        if (!adsstatus) {
            if (nativeAd != null) {
                nativeAd!!.destroy()
            }
            interstitialAd?.destroy()
        }
        super.onDestroy()
    }

    /**
     * Shows an interstitial before opening the screen chosen by status, and keeps a Google
     * interstitial loading for the next call. Order of preference: a ready Google ad; then a
     * second-network ad that is loaded and not invalidated; otherwise no ad is shown, a fresh
     * Google load starts and the screen opens at once. When an ad is shown, navigation waits for
     * its dismissal callback. Example: status "a2", no Google ad, and a second-network ad that is
     * loaded but invalidated: a reload starts and All2 opens immediately.
     */
    fun adsDisplay() {
        if (admobIntrestial != null) {
            admobIntrestial!!.show(this)
            // Built before showing so that the dismissal callback can reuse it to load the next
            // interstitial.
            val adRequest = AdRequest.Builder().build()
            // The callback is attached right after show(); its methods report events that follow
            // the call, such as display, failure and dismissal.
            admobIntrestial!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Starts loading a replacement before opening the next screen. The load result
                    // only updates admobIntrestial and does not hold up navigation.
                    InterstitialAd.load(
                        this@Dashboard,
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
                    // Every launch of All or All2 in this file uses request code 300, whichever ad
                    // path leads to it.
                    if (status == "a1") {
                        startActivityForResult(Intent(this@Dashboard, All::class.java), 300)
                    } else {
                        startActivityForResult(Intent(this@Dashboard, All2::class.java), 300)
                    }
                }

                // A failed show clears the ad and then runs the dismissal path, so the user still
                // reaches the destination and a reload still begins.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
                override fun onAdShowedFullScreenContent() {
                    // Cleared on display so a later adsDisplay call cannot try to show the same
                    // consumed instance. The dismissal callback refills it.
                    admobIntrestial = null
                }
            }
        } else {
            // Fallback used when no Google interstitial is ready.
            if (interstitialAd != null) {
                if (interstitialAd!!.isAdLoaded) {
                    // A loaded but invalidated ad is not shown. A Google load starts and the
                    // destination opens immediately; this second-network ad is not reloaded here.
                    if (interstitialAd!!.isAdInvalidated) {
                        val adRequest1 = AdRequest.Builder().build()
                        InterstitialAd.load(
                            this,
                            resources.getString(R.string.admobintrestial),
                            adRequest1,
                            object : InterstitialAdLoadCallback() {
                                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                    admobIntrestial = interstitialAd
                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    admobIntrestial = null
                                }
                            })
                        if (status == "a1") {
                            startActivityForResult(Intent(this, All::class.java), 300)
                        } else {
                            startActivityForResult(Intent(this, All2::class.java), 300)
                        }
                    } else {
                        // For this path, navigation happens in the onInterstitialDismissed
                        // listener registered in onCreate.
                        interstitialAd!!.show()
                    }
                } else {
                    // Ad not loaded yet: same handling as the invalidated case, with no ad and
                    // direct navigation.
                    val adRequest1 = AdRequest.Builder().build()
                    InterstitialAd.load(
                        this,
                        resources.getString(R.string.admobintrestial),
                        adRequest1,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        })
                    if (status == "a1") {
                        startActivityForResult(Intent(this, All::class.java), 300)
                    } else {
                        startActivityForResult(Intent(this, All2::class.java), 300)
                    }
                }
            } else {
                // interstitialAd stays null when onCreate skipped its ad block because consent did
                // not allow ads, so this branch only starts a Google load and navigates.
                val adRequest1 = AdRequest.Builder().build()
                InterstitialAd.load(
                    this,
                    resources.getString(R.string.admobintrestial),
                    adRequest1,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            admobIntrestial = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            admobIntrestial = null
                        }
                    })
                if (status == "a1") {
                    startActivityForResult(Intent(this, All::class.java), 300)
                } else {
                    startActivityForResult(Intent(this, All2::class.java), 300)
                }
            }
        }
    }

    /**
     * Setup order matters. Consent and the SDK start come first. Then the stored subscription flag
     * is read, and ads load only if that flag is false and consent allows. Folders and views are
     * set up next, and closedialog is built last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signmain)
        window.navigationBarColor = resources.getColor(R.color.purple_200)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and translucent status cleared, for the
        // statusBarColor assignment to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(R.color.purple_200)
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
        // This callback can run after onCreate returns, so the SDK is also started by the
        // immediate check below when consent from an earlier session already allows ads.
        googleMobileAdsConsentManager.gatherConsent(this) { consentError ->
            if (consentError != null) {
                // Consent not obtained in current session.
                Log.d("TAG", consentError.errorCode.toString() + ": " + consentError.message)
            }

            // initializeMobileAdsSdk has no effect after its first call, so calling it here as
            // well as later in onCreate starts the SDK only once.
            if (googleMobileAdsConsentManager.canRequestAds) {
                initializeMobileAdsSdk()
            }

            if (googleMobileAdsConsentManager.isPrivacyOptionsRequired) {
                // Regenerate the options menu to include a privacy setting.
                invalidateOptionsMenu()
            }
        }

        // Attempts to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
        }
        // init has to run before readbool here and before any write from checkSubscription1.
        SubscribePerrfrences.init(this)
        // Starts an asynchronous purchase query that writes the "status" key when it completes.
        // The read on the next line therefore sees the value stored by an earlier check, or false
        // on the first run.
        checkSubscription1()
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        // As with the SDK start above, ads are loaded only once consent allows them.
        if (!adsstatus && googleMobileAdsConsentManager.canRequestAds) {
            initializeMobileAdsSdk()
            // Requests one native ad for the "natives" unit string. The forNativeAd block binds
            // the ad into the nativeadsplaceholder frame.
            val builder = AdLoader.Builder(this, resources.getString(R.string.natives))
            builder.forNativeAd { unifiedNativeAd ->
                if (isDestroyed || isFinishing || isChangingConfigurations) {
                    unifiedNativeAd.destroy()
                    return@forNativeAd
                }
                // Releases the previously shown ad before replacing it, so the activity holds only
                // one native ad.
                if (nativeAd != null) {
                    nativeAd!!.destroy()
                }
                nativeAd = unifiedNativeAd
                val nativeadsplaceholder: FrameLayout = findViewById(R.id.nativeadsplaceholder)
                // Inflated without attaching so the ad can be bound first. The placeholder is then
                // cleared and given the new view, leaving one ad view in it.
                val adView = layoutInflater
                    .inflate(R.layout.adsnativelayout, nativeadsplaceholder, false) as NativeAdView
                val admobNaitve = unifiedNativeAd
                nativeAdsView(admobNaitve, adView)
                nativeadsplaceholder.removeAllViews()
                nativeadsplaceholder.addView(adView)
            }
            // Video in the native ad starts with sound on.
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)
            val adLoader =
                builder.withAdListener(object : AdListener() {
                    // Load failures are ignored; the placeholder keeps whatever it already showed.
                    override fun onAdFailedToLoad(adError: LoadAdError) {}
                }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
        // Preloads the two interstitials that adsDisplay chooses between, under the same flag and
        // consent check as the native ad.
        if (!adsstatus && googleMobileAdsConsentManager.canRequestAds) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                this,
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
            // Second-network interstitial for the "facebookintrestial" unit. Its listener acts
            // only on dismissal; every other callback is empty.
            interstitialAd = com.facebook.ads.InterstitialAd(
                this,
                resources.getString(R.string.facebookintrestial)
            )
            interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {}
                    override fun onAdLoaded(ad: Ad) {}
                    override fun onAdClicked(ad: Ad) {}

                    override fun onLoggingImpression(ad: Ad) {}
                    override fun onInterstitialDisplayed(ad: Ad) {}
                    // Opens the destination after this ad closes, using the same status rule as
                    // adsDisplay.
                    override fun onInterstitialDismissed(ad: Ad) {
                        if (status == "a1") {
                            startActivityForResult(Intent(this@Dashboard, All::class.java), 300)
                        } else {
                            startActivityForResult(Intent(this@Dashboard, All2::class.java), 300)
                        }
                    }
                }).build())
        }
        // Subscription prompt shown on every creation, whatever adsstatus is. Its subscribe button
        // opens Start and dismisses the dialog; back and close only dismiss it.
        val subscribedialog = Dialog(this)
        subscribedialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        subscribedialog.setCancelable(true)
        subscribedialog.setContentView(R.layout.subscribedialog)
        val back = subscribedialog.findViewById<ImageView>(R.id.back)
        val close = subscribedialog.findViewById<ImageView>(R.id.close)
        val subcribe = subscribedialog.findViewById<AppCompatButton>(R.id.subcribe)
        back.setOnClickListener { subscribedialog.dismiss() }
        close.setOnClickListener { subscribedialog.dismiss() }
        subcribe.setOnClickListener {
            startActivity(Intent(this@Dashboard, Start::class.java))
            subscribedialog.dismiss()
        }
        subscribedialog.show()
        // The addblock icon opens Start directly, the same screen as the dialog's subscribe
        // button.
        addblock = findViewById<ImageView>(R.id.addblock)
        addblock!!.setOnClickListener { startActivity(Intent(this@Dashboard, Start::class.java)) }

        // Above API 29 (Q), the root goes under the public Documents folder; on API 29 and below
        // it sits at the external storage root. Example: on API 30 the path is the Documents
        // folder plus /SignDocuments, while on API 29 it is the storage root plus /SignDocuments.
        mainDirectory = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(
                "${
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString()
                }/SignDocuments/"
            ).absolutePath.toString()
        } else {
            File(
                "${
                    Environment.getExternalStorageDirectory().toString()
                }/SignDocuments/"
            ).absolutePath.toString()
        }

        // mkdirs also creates missing parent folders, and it is skipped when the folder already
        // exists.
        mainDirectoryFile = File(mainDirectory!!)
        if (!mainDirectoryFile!!.exists()) {
            mainDirectoryFile!!.mkdirs()
        }
        // Signatures folder inside the root. mainDirectoryFile.toString() has no trailing
        // separator, which is why a leading slash is added.
        val destinationDirectory = File(mainDirectoryFile.toString() + "/Signatures")
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs()
        }



        // Uses the same version split as mainDirectory, so SavedPdf always sits inside the root
        // chosen above.
        savedPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(
                "${
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString()
                }/SignDocuments/SavedPdf/"
            ).absolutePath.toString()
        } else {
            File(
                "${
                    Environment.getExternalStorageDirectory().toString()
                }/SignDocuments/SavedPdf/"
            ).absolutePath.toString()
        }
        savedPDFfile = File(savedPDF!!)
        if (!savedPDFfile!!.exists()) {
            savedPDFfile!!.mkdirs()
        }
        // Same version split again, so DraftPDF also sits inside the same root.
        draftPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(
                "${
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString()
                }/SignDocuments/DraftPDF/"
            ).absolutePath.toString()
        } else {
            File(
                "${
                    Environment.getExternalStorageDirectory().toString()
                }/SignDocuments/DraftPDF/"
            ).absolutePath.toString()
        }
        draftPDFfile = File(draftPDF!!)
        if (!draftPDFfile!!.exists()) {
            draftPDFfile!!.mkdirs()
        }

        // TextSign folder. mainDirectory was assigned above, so the non-null assertion holds here.
        val directory2 = File(mainDirectory!! + "/TextSign")
        if (!directory2.exists()) {
            directory2.mkdirs()
        }
        // btnMenu opens the popup menu, and btnBack (view id menu) toggles the drawer.
        btnMenu = findViewById(R.id.btnMenu)
        btnBack = findViewById(R.id.menu)
        generatesign = findViewById(R.id.generatesign)
        works = findViewById(R.id.works)
        fillform = findViewById(R.id.fillform)
        btnSavedFiles = findViewById(R.id.btnSavedFiles)
        btnDraftfiles = findViewById(R.id.btnDraftfiles)
        btnImportPDF = findViewById(R.id.btnImportPDF)
        // Import opens All. It goes there directly when adsstatus is true; otherwise status is set
        // to "a1" first, so adsDisplay and the ad callbacks choose All.
        if (btnImportPDF != null) btnImportPDF!!.setOnClickListener {
            if (adsstatus) {
                startActivityForResult(Intent(this@Dashboard, All::class.java), 300)
            } else {
                status = "a1"
                adsDisplay()
            }
        }

        // For Drawer Menu
        navDrawer = findViewById(R.id.drawer)
        navigationView = findViewById(R.id.nav_view)

        btnBack!!.setOnClickListener {

            if (!this@Dashboard.navDrawer!!.isDrawerOpen(Gravity.START)) this@Dashboard.navDrawer!!.openDrawer(
                Gravity.START
            ) else this@Dashboard.navDrawer!!.closeDrawer(Gravity.END)
        }
        // Registers this activity as the drawer's item listener; taps are handled in
        // onNavigationItemSelected.
        setNavigationViewListener()

        if (btnSavedFiles != null) btnSavedFiles!!.setOnClickListener {

        }
        if (btnDraftfiles != null) btnDraftfiles!!.setOnClickListener {

        }
        // Opens Sign with the extra "intent" set to "allButton", the same launch as the drawer's
        // sign item.
        if (generatesign != null) generatesign!!.setOnClickListener {
            val intent = Intent(
                this@Dashboard,
                Sign::class.java
            )
            intent.putExtra("intent", "allButton")
            startActivity(intent)
        }
        if (works != null) works!!.setOnClickListener {

            startActivity(
                Intent(
                    this@Dashboard,
                    Create::class.java
                )
            )


        }
        // Mirrors the import button but targets All2, with "a2" as the status marker; any value
        // other than "a1" would also select All2.
        fillform!!.setOnClickListener {

            if (adsstatus) {
                startActivityForResult(
                    Intent(
                        this@Dashboard,
                        All2::class.java
                    ), 300
                )
            } else {
                status = "a2"
                adsDisplay()
            }

        }
        // Builds a new popup from more_menu on each tap and handles its items inline.
        if (btnMenu != null) btnMenu!!.setOnClickListener {
            val popup = PopupMenu(this@Dashboard, btnMenu)
            popup.inflate(R.menu.more_menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.cprivacy -> {
                        // Shows the consent helper's privacy form. If it reports an error, the
                        // error message appears as a toast.
                        googleMobileAdsConsentManager.showPrivacyOptionsForm(this@Dashboard) {
                            if (it != null) {
                                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                            }
                        }

                    }

                    R.id.use -> {
                        startActivity(
                            Intent(
                                this@Dashboard,
                                Use::class.java
                            )
                        )
                    }
                    R.id.more -> {
                        try {
                            this@Dashboard.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("market://search?q=pub:Sample Studio")
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            this@Dashboard.startActivity(
                                Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio")
                                )
                            )
                        }
                    }
                    R.id.rate -> {
                        val appPackageName =
                            packageName // getPackageName() from Context or Activity object
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        // Opens this app's own store page, using the running package name, in a
                        // new task without a transition animation.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                        startActivity(intent)
                    }
                    // Shares this app's store link as plain text through the system chooser.
                    R.id.share -> {
                        appPackageName = packageName
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        val shareMessage =
                            "https://play.google.com/store/apps/details?id=${appPackageName}"
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        startActivity(Intent.createChooser(shareIntent, "Share via"))
                    }
                    R.id.privacy -> {
                        val uri =
                            Uri.parse("https://privacy.example/policy")
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                uri
                            )
                        )

                    }
                }
                // Returns false for every item; by then the item's action has already run.
                false
            }
            popup.show()
        }
        // Exit dialog. Its buttons either leave the app or open store pages; none of them returns
        // to the dashboard except a back-key dismiss.
        closedialog = Dialog(this@Dashboard)
        closedialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        closedialog!!.setContentView(R.layout.closedialog)
        // Touches outside the dialog do not dismiss it, but it stays cancelable, so the back key
        // dismisses it without finishing the activity.
        closedialog!!.setCanceledOnTouchOutside(false)
        closedialog!!.setCancelable(true)
        val img = closedialog!!.findViewById<ImageView>(R.id.close)
        // The close icon and the closeb button both dismiss the dialog before finishing, so the
        // window is not left showing on a finished activity.
        img.setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
        val layout1 = closedialog!!.findViewById<RelativeLayout>(R.id.layout1)
        // Layouts 1 to 7 each open the store details page for a fixed package id, using the same
        // flags as the rate button.
        layout1.setOnClickListener {
            val appPackageName1 = "com.samplestudio.livemicrophonemic"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName1")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        val layout2 = closedialog!!.findViewById<RelativeLayout>(R.id.layout2)
        layout2.setOnClickListener {
            val appPackageName2 = "com.otherstudio.invoicemaker"
            val intent2 = Intent(Intent.ACTION_VIEW)
            intent2.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName2")
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent2)
        }
        val layout3 = closedialog!!.findViewById<RelativeLayout>(R.id.layout3)
        layout3.setOnClickListener {
            val appPackageName3 = "com.samplestudio.wirelessmicvideoaudiorecorder"
            val intent3 = Intent(Intent.ACTION_VIEW)
            intent3.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName3")
            intent3.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent3)
        }
        val layout4 = closedialog!!.findViewById<RelativeLayout>(R.id.layout4)
        layout4.setOnClickListener {
            val appPackageName4 = "com.samplestudio.cvcreation"
            val intent4 = Intent(Intent.ACTION_VIEW)
            intent4.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName4")
            intent4.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent4)
        }
        val layout5 = closedialog!!.findViewById<RelativeLayout>(R.id.layout5)
        layout5.setOnClickListener {
            val appPackageName5 = "com.samplestudio.pdfscanner"
            val intent5 = Intent(Intent.ACTION_VIEW)
            intent5.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName5")
            intent5.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent5)
        }
        val layout6 = closedialog!!.findViewById<RelativeLayout>(R.id.layout6)
        layout6.setOnClickListener {
            val appPackageName6 = "com.samplestudio.bluetoothdevicefinder"
            val intent6 = Intent(Intent.ACTION_VIEW)
            intent6.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName6")
            intent6.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent6)
        }
        val layout7 = closedialog!!.findViewById<RelativeLayout>(R.id.layout7)
        layout7.setOnClickListener {
            val appPackageName7 = "com.samplestudio.pdftoslideshow"
            val intent7 = Intent(Intent.ACTION_VIEW)
            intent7.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName7")
            intent7.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent7)
        }
        val btnyes = closedialog!!.findViewById<Button>(R.id.rate)
        val more = closedialog!!.findViewById<Button>(R.id.more)
        val closeb = closedialog!!.findViewById<Button>(R.id.closeb)
        // Same rate action as the popup and drawer items: opens this app's store page.
        btnyes.setOnClickListener {
            val appPackageName = packageName // getPackageName() from Context or Activity object
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        more.setOnClickListener {
            try {
                this@Dashboard.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://search?q=pub:Sample Studio")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                this@Dashboard.startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio")
                    )
                )
            }
        }
        // Same behaviour as the close icon: dismiss, then finish.
        closeb.setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
    }

    /**
     * Starts MobileAds at most once. getAndSet returns the previous value, so only the first
     * caller sees false and continues. Example: the consent callback and the immediate check in
     * onCreate both call this; whichever runs first initializes the SDK and the other returns at
     * once.
     */
    private fun initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // The completion callback is empty, so nothing here waits for initialization to finish
        // before ads are requested.
        MobileAds.initialize(this) { }

        initialLayoutComplete.get()
    }
    /**
     * Handles drawer items and returns true for every one, which tells NavigationView to show the
     * tapped item as selected. Only nav_home closes the drawer; the other items open another
     * screen, the store or a browser, leaving the drawer as it is.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Using moreapps item Id u can
            // Display More Apps
            R.id.moreapps -> try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("market://search?q=pub:Sample Studio")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio")
                    )
                )
            }

            // Using nav_home item Id u can Simple
            // Close the Navigationdrawer and stay
            // On The same page
            R.id.nav_home -> navDrawer!!.closeDrawers()

            // Using policy item Id u can Display
            // Policy
            R.id.policy -> {
                val uri = Uri.parse("https://privacy.example/policy")
                startActivity(Intent("android.intent.action.VIEW", uri))
            }

            // Using rate item Id u can open
            // the Play Store and Rate the App
            R.id.rate -> {
                val appPackageName =
                    packageName // getPackageName() from Context or Activity object
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                startActivity(intent)
            }
            // Same Sign launch and extra as the generatesign button.
            R.id.sign -> {
                val intent = Intent(
                    this@Dashboard,
                    Sign::class.java
                )
                intent.putExtra("intent", "allButton")
                startActivity(intent)
            }
        }
        return true
    }

    /**
     * Looks up nav_view again into a local variable rather than using the navigationView field;
     * either way, this activity becomes its listener.
     */
    private fun setNavigationViewListener() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    /**
     * Connects to billing and records whether any subscription purchase exists. The result is
     * written to the "status" key, which onCreate reads into adsstatus on a later creation.
     */
    fun checkSubscription1() {
        // The purchases-updated listener ignores updates; the client is only used for the query
        // below.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { _, _ -> }
            .build()

        // Start a connection for SUBS purchases
        billingClient!!.startConnection(object : BillingClientStateListener {

            // This method is called when the
            // connection is set up properly
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The query runs only after a successful setup. Any other response code leaves the
                // stored flag unchanged.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Query SUBS purchases
                    val queryPurchasesParams =
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    // Uses the field assigned just before startConnection to query subscription
                    // purchases.
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult, list ->

                            // Check if there is any error
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                Log.e("testOffer", list.size.toString()+ " size")
                                // Check if the list is empty or not
                                if (list.size > 0) {
                                    // Any returned subscription purchase marks the user as
                                    // subscribed, whatever its state. The loop only logs each
                                    // purchase's JSON and index.
                                    SubscribePerrfrences.writebool("status", true)
                                    for (i in list.indices) {
                                        Log.e("testOffer", list[i].originalJson)
                                        Log.e("testOffer", " index" + i)
                                    }
                                } else {
                                    Log.e("testOffer", "No Purchase size")
                                    // An OK result with no purchases clears the flag, so ads load
                                    // again on a later creation.
                                    SubscribePerrfrences.writebool("status", false)
                                }
                            }
                        }
                }
            }

            // No reconnect is attempted; the flag keeps its stored value until the next check
            // runs.
            override fun onBillingServiceDisconnected() {
                // When the billing sevice is disconnected
            }
        })
    }


    /**
     * Binds a loaded native ad into the inflated NativeAdView by registering each asset view,
     * filling it from the ad or hiding it when the asset is null, and then attaching the ad.
     */
    private fun nativeAdsView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view must be registered on the NativeAdView before setNativeAd, so the SDK
        // can link the ad's content and click handling to those views.
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView = mediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        // Headline and media are always filled; the remaining assets are optional and checked for
        // null one by one.
        adView.mediaView!!.setMediaContent(nativeAd.mediaContent)
        // A missing text asset is hidden with INVISIBLE, which keeps its space in the layout. The
        // icon below uses GONE instead, which collapses its space.
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // The star rating arrives as a Double and is converted to Float for the RatingBar.
        if (nativeAd.starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }
        // Called after every asset view is registered and filled, which ties this view to the ad.
        adView.setNativeAd(nativeAd)
        val vc: VideoController? = nativeAd.mediaContent?.videoController
        // A video lifecycle callback is installed only when the media has video; its onVideoEnd
        // just defers to the base class.
        if (nativeAd.mediaContent != null && nativeAd.mediaContent!!.hasVideoContent()) {
            vc!!.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }
}
