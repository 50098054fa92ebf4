/*
 * Runs the app's home screen, which lists the PDF paths found under a saved or a draft folder on
 * external storage and offers entry points to importing, signing, sharing, rating and a privacy
 * page. onCreate builds everything in one pass: it reads a stored boolean that turns all ads off,
 * creates the working folders, fills the shared arrayList through searchFile and hands it to a
 * RecyclerView adapter. The same list is cleared and refilled whenever the saved or draft tab is
 * chosen, a file is deleted, or the import screen returns RESULT_OK. Ads stay active only while
 * adsstatus is false, and a preloaded interstitial comes before the import screen.
 */
package com.RalroRen.signpdfdocument.screen

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.binding.SignSavedPdfAdapter
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView

import java.io.File
import java.io.IOException

/**
 * The activity is also its own navigation-drawer listener, attached in setNavigationViewListener.
 * Most views are nullable fields filled by findViewById in onCreate, so any method that
 * dereferences them with !! needs onCreate to have run first.
 */
class SignDashboard : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the one list of absolute file paths that the adapter shows. searchFile clears and
     * refills this same object in place, and each refresh then builds a new adapter around it.
     */
    var arrayList = ArrayList<String>()
    var recyclerView: RecyclerView? = null
    var navDrawer: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var btnMenu: ImageView? = null
    var btnBack: ImageView? = null
    var btnDraftfiles: TextView? = null
    var btnSavedFiles: TextView? = null
    var btnImportPDF: RelativeLayout? = null
    var btnMakeSign: ImageView? = null
    private var adContainerView: FrameLayout? = null
    var mainDirectory: String? = null
    var mainDirectoryFile: File? = null
    var savedPDF: String? = null
    var savedPDFfile: File? = null
    var draftPDF: String? = null
    var draftPDFfile: File? = null
    var txt: TextView? = null
    var icon: ImageView? = null
    var myAdapter: SignSavedPdfAdapter? = null
    /**
     * Holds the preloaded interstitial, or null when none is ready. It is set to null as soon as
     * an ad is shown or fails to show, so one loaded ad is shown at most once.
     */
    var admobIntrestial: InterstitialAd? = null
    /**
     * Built near the end of onCreate, so onBackPressed relies on onCreate having finished.
     */
    var closedialog: Dialog? = null
    var admobBanner: AdView? = null
    var adstxt: TextView? = null
    /**
     * True when the stored "status" flag is set. Every ad path checks it: banner lifecycle calls,
     * interstitial loading, and the import button's choice between adsDisplay and opening the
     * import screen directly.
     */
    var adsstatus = false
    var addblock: ImageView? = null
    var appPackageName: String? = null
    /**
     * The banner exists only when ads are on, and it may still be null if the posted setup block
     * never ran, so both conditions are checked before destroy.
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
     * Resumes the banner's ad refresh along with the activity. The checks match onDestroy.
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
     * Pauses the banner before the activity pauses, under the same guards as onResume.
     */
    override fun onPause() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner!!.pause()
            }
        }
        super.onPause()
    }

    /**
     * Works out an adaptive banner size from the container width in density-independent pixels.
     * For example, a 1080 px wide container at density 2.75 gives 1080 / 2.75 = 392.7, truncated
     * to 392 dp.
     */
    private val adSize: AdSize
        private get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = adContainerView!!.width.toFloat()
            // A width of 0 means the container has not been laid out yet. In that case the full
            // screen width in pixels is used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Back never leaves the screen directly. It shows the exit dialog, and only that dialog's
     * close controls call finish().
     */
    override fun onBackPressed() {
        closedialog!!.show()
    }

    /**
     * Shows the preloaded interstitial when there is one, and opens the import screen (request
     * code 300) after the ad is dismissed. With no ad ready, it starts loading one for the next
     * tap and opens the import screen at once, so the user is never blocked on an ad load.
     */
    fun adsDisplay() {
        if (admobIntrestial != null) {
            admobIntrestial!!.show(this)
            val adRequest = AdRequest.Builder().build()
            // On dismissal, the next interstitial is requested and the import screen is started
            // with the same request code that onActivityResult checks.
            admobIntrestial!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    InterstitialAd.load(
                        this@SignDashboard,
                        resources.getString(R.string.admobintrestial),
                        adRequest,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                admobIntrestial = interstitialAd
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                admobIntrestial = null
                            }
                        }
                    )
                    startActivityForResult(Intent(this@SignDashboard, SignAllPdf::class.java), 300)
                }

                // A failed show takes the same path as a dismissal, so the import screen still
                // opens.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    admobIntrestial = null
                    onAdDismissedFullScreenContent()
                }
                // The field is cleared once the ad is on screen, which stops a second tap from
                // showing the same ad again.
                override fun onAdShowedFullScreenContent() {
                    admobIntrestial = null
                }
            })
        } else {
            // A load result arrives later. This tap goes straight to the import screen, and only a
            // later tap can use the ad that is loaded now.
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
                }
            )
            startActivityForResult(Intent(this, SignAllPdf::class.java), 300)
        }
    }

    /**
     * Sets up bars, ads, dialogs, folders, the file list and all click handlers in one pass. Later
     * handlers and methods rely on the fields assigned here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signmain)
        // Both blocks colour the system bars on API 21 and above. The status-bar colour needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared before it takes
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }

        adstxt = findViewById(R.id.adstxt)
        SubscribePerrfrences.init(this)
        // A missing key defaults to false, so ads are on unless the flag has been stored as true.
        adsstatus = SubscribePerrfrences.readbool("status", false)!!
        if (adsstatus) {
            adstxt!!.visibility = View.GONE
        } else {
            // Ads are initialised and the banner is built only on this branch, so admobBanner
            // stays null whenever adsstatus is true.
            MobileAds.initialize(
                this
            ) { initializationStatus: InitializationStatus? -> }
            adContainerView = findViewById(R.id.ad_view_container)
            if (adContainerView != null) {
                // The banner is sized after the container has been laid out
                adContainerView!!.post {
                    admobBanner = AdView(this)
                    admobBanner!!.adUnitId = getString(R.string.admobbanner)
                    if (adContainerView != null) {
                        adContainerView!!.removeAllViews()
                    }
                    if (adContainerView != null) {
                        adContainerView!!.addView(admobBanner)
                    }
                    // This reads the adSize property getter. Because it runs inside post, the
                    // container normally has a real width by now.
                    val adSize = adSize
                    admobBanner!!.setAdSize(adSize)
                    val adRequest = AdRequest.Builder().build()
                    admobBanner!!.loadAd(adRequest)
                    admobBanner!!.adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            // The ads placeholder label is hidden only after a banner has loaded.
                            // When loading fails, the label stays visible.
                            adstxt!!.visibility = View.GONE
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {}
                        override fun onAdClosed() {}
                    }
                }
            }
        }

        // The first interstitial is preloaded here so that the first tap on import can show it
        // through adsDisplay.
        if (!adsstatus) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, resources.getString(R.string.admobintrestial), adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    admobIntrestial = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    admobIntrestial = null
                }
            })
        }
        txt = findViewById(R.id.txt)
        icon = findViewById(R.id.icon)
        // The subscription dialog is shown on every onCreate, whatever adsstatus is. Both of its
        // subscribe paths, the dialog button and the addblock icon, open Start.
        val newsubscribedialog = Dialog(this)
        newsubscribedialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newsubscribedialog.setCancelable(true)
        newsubscribedialog.setContentView(R.layout.subscribedialog)
        val backbt1 = newsubscribedialog.findViewById<ImageView>(R.id.back)
        val close = newsubscribedialog.findViewById<ImageView>(R.id.close)
        val subscbt1 = newsubscribedialog.findViewById<AppCompatButton>(R.id.subcribe)
        backbt1.setOnClickListener { newsubscribedialog.dismiss() }
        close.setOnClickListener { newsubscribedialog.dismiss() }
        subscbt1.setOnClickListener {
            startActivity(Intent(this, Start::class.java))
            newsubscribedialog.dismiss()
        }
        newsubscribedialog.show()
        addblock = findViewById(R.id.addblock)
        addblock!!.setOnClickListener { startActivity(Intent(this, Start::class.java)) }

        // On API 30 and above the root is the public Documents folder. Below that it is the top of
        // external storage. Either way, the path ends in SignDocuments.
        mainDirectory = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/").absolutePath.toString()
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/").absolutePath.toString()
        }
        mainDirectoryFile = File(mainDirectory)
        if (!mainDirectoryFile!!.exists()) {
            mainDirectoryFile!!.mkdirs()
        }
        // Signatures and TextSign are created here but never read in this class. mkdirs leaves
        // existing folders alone, so repeating the setup is harmless.
        val signature = File(mainDirectoryFile.toString() + "/Signatures")
        if (!signature.exists()) {
            signature.mkdirs()
        }

        savedPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/SavedPdf/").absolutePath.toString()
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/SavedPdf/").absolutePath.toString()
        }
        savedPDFfile = File(savedPDF)
        if (!savedPDFfile!!.exists()) {
            savedPDFfile!!.mkdirs()
        }
        draftPDF = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/DraftPDF/").absolutePath.toString()
        } else {
            File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/DraftPDF/").absolutePath.toString()
        }
        draftPDFfile = File(draftPDF)
        if (!draftPDFfile!!.exists()) {
            draftPDFfile!!.mkdirs()
        }
        val TxtSign = File("$mainDirectory/TextSign")
        if (!TxtSign.exists()) {
            TxtSign.mkdirs()
        }
        btnMenu = findViewById(R.id.btnMenu)
        btnBack = findViewById(R.id.menu)
        btnMakeSign = findViewById(R.id.btnMakeSign)
        btnSavedFiles = findViewById(R.id.btnSavedFiles)
        btnDraftfiles = findViewById(R.id.btnDraftfiles)
        btnImportPDF = findViewById(R.id.btnImportPDF)
        recyclerView = findViewById(R.id.recyclerView)
        // The saved tab is the default view. A non-empty result shows the list, and an empty one
        // shows the txt and icon placeholder instead.
        searchFile(savedPDFfile!!)
        if (arrayList.size > 0) {
            if (recyclerView != null) {
                recyclerView!!.visibility = View.VISIBLE
            }
            if (txt != null) {
                txt!!.visibility = View.GONE
            }
            if (icon != null) {
                icon!!.visibility = View.GONE
            }
            if (recyclerView != null) {
                recyclerView!!.setHasFixedSize(true)
            }
            if (recyclerView != null) {
                recyclerView!!.layoutManager = LinearLayoutManager(this)
            }
            // A new adapter is built around the refilled shared list each time, rather than
            // notifying an existing adapter.
            myAdapter = SignSavedPdfAdapter(arrayList, this)
            if (recyclerView != null) {
                recyclerView!!.adapter = myAdapter
            }
        } else {
            if (recyclerView != null) {
                recyclerView!!.visibility = View.GONE
            }
            if (txt != null) {
                txt!!.visibility = View.VISIBLE
            }
            if (icon != null) {
                icon!!.visibility = View.VISIBLE
            }
        }
        // With ads off, the import screen opens directly. Otherwise adsDisplay decides whether an
        // interstitial comes first. Both paths use request code 300.
        if (btnImportPDF != null) {
            btnImportPDF!!.setOnClickListener {
                if (adsstatus) {
                    startActivityForResult(Intent(this, SignAllPdf::class.java), 300)
                } else {
                    adsDisplay()
                }
            }
        }
        navDrawer = findViewById(R.id.drawer)
        navigationView = findViewById(R.id.nav_view)
        // The view with id menu toggles the navigation drawer: it opens when closed and closes
        // when open.
        btnBack!!.setOnClickListener {
            if (!navDrawer!!.isDrawerOpen(Gravity.START)) {
                navDrawer!!.openDrawer(Gravity.START)
            } else {
                navDrawer!!.closeDrawer(Gravity.END)
            }
        }
        setNavigationViewListener()
        if (btnSavedFiles != null) {
            // Marks the saved tab as selected by swapping its background and text colours with the
            // draft tab's, then rescans the saved folder and redraws the list or the empty state.
            btnSavedFiles!!.setOnClickListener {
                if (btnSavedFiles != null) {
                    btnSavedFiles!!.background = resources.getDrawable(R.drawable.button_background)
                }
                if (btnSavedFiles != null) {
                    btnSavedFiles!!.setTextColor(resources.getColor(R.color.white))
                }
                if (btnDraftfiles != null) {
                    btnDraftfiles!!.setBackgroundColor(resources.getColor(R.color.lightGrey))
                }
                if (btnDraftfiles != null) {
                    btnDraftfiles!!.setTextColor(resources.getColor(R.color.grey))
                }
                searchFile(savedPDFfile!!)
                if (arrayList.size > 0) {
                    if (recyclerView != null) {
                        recyclerView!!.visibility = View.VISIBLE
                    }
                    if (txt != null) {
                        txt!!.visibility = View.GONE
                    }
                    if (icon != null) {
                        icon!!.visibility = View.GONE
                    }
                    if (recyclerView != null) {
                        recyclerView!!.setHasFixedSize(true)
                    }
                    if (recyclerView != null) {
                        recyclerView!!.layoutManager = LinearLayoutManager(this)
                    }
                    myAdapter = SignSavedPdfAdapter(arrayList, this)
                    if (recyclerView != null) {
                        recyclerView!!.adapter = myAdapter
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView!!.visibility = View.GONE
                    }
                    if (txt != null) {
                        txt!!.visibility = View.VISIBLE
                    }
                    if (icon != null) {
                        icon!!.visibility = View.VISIBLE
                    }
                }
            }
        }
        if (btnDraftfiles != null) {
            // The mirror of the saved-tab handler: it highlights drafts, rescans the draft folder
            // and shows its files.
            btnDraftfiles!!.setOnClickListener {
                if (btnDraftfiles != null) {
                    btnDraftfiles!!.background = resources.getDrawable(R.drawable.button_background)
                }
                if (btnDraftfiles != null) {
                    btnDraftfiles!!.setTextColor(resources.getColor(R.color.white))
                }
                if (btnSavedFiles != null) {
                    btnSavedFiles!!.setBackgroundColor(resources.getColor(R.color.lightGrey))
                }
                if (btnSavedFiles != null) {
                    btnSavedFiles!!.setTextColor(resources.getColor(R.color.grey))
                }
                searchFile(draftPDFfile!!)
                if (arrayList.size > 0) {
                    if (recyclerView != null) {
                        recyclerView!!.visibility = View.VISIBLE
                    }
                    if (txt != null) {
                        txt!!.visibility = View.GONE
                    }
                    if (icon != null) {
                        icon!!.visibility = View.GONE
                    }
                    if (recyclerView != null) {
                        recyclerView!!.setHasFixedSize(true)
                    }
                    if (recyclerView != null) {
                        recyclerView!!.layoutManager = LinearLayoutManager(this)
                    }
                    myAdapter = SignSavedPdfAdapter(arrayList, this)
                    if (recyclerView != null) {
                        recyclerView!!.adapter = myAdapter
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView!!.visibility = View.GONE
                    }
                    if (txt != null) {
                        txt!!.visibility = View.VISIBLE
                    }
                    if (icon != null) {
                        icon!!.visibility = View.VISIBLE
                    }
                }
            }
        }
        if (btnMakeSign != null) {
            btnMakeSign!!.setOnClickListener {
                // The same extra, "intent" = "allButton", is sent when the drawer's sign item is
                // chosen, so both routes open the signature screen the same way.
                val photoPickerIntent = Intent(this, SignSignature::class.java)
                photoPickerIntent.putExtra("intent", "allButton")
                startActivity(photoPickerIntent)
            }
        }
        if (btnMenu != null) {
            btnMenu!!.setOnClickListener {
                val popupMenu = PopupMenu(this, btnMenu)
                popupMenu.inflate(R.menu.more_menu)
                // Each menu item opens another screen or an external view, and any id not matched
                // above opens the privacy-policy page.
                popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    when (menuItem.itemId) {
                        R.id.use -> {
                            startActivity(Intent(this@SignDashboard, Use::class.java))
                        }
                        R.id.share -> {
                            appPackageName = packageName
                            val sendIntent = Intent(Intent.ACTION_SEND)
                            sendIntent.type = "text/plain"
                            // The shared text is the store listing URL built from this app's own
                            // package name.
                            val app_url = "https://play.google.com/store/apps/details?id=$appPackageName"
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
                            sendIntent.putExtra(Intent.EXTRA_TEXT, app_url)
                            startActivity(Intent.createChooser(sendIntent, "Share via"))
                        }
                        // The store app's market: scheme is tried first. ActivityNotFoundException
                        // means nothing can handle it, so the web listing opens instead. The rate
                        // and more-apps actions here, in the exit dialog and in the drawer all use
                        // this pattern.
                        R.id.rate -> {
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName)
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                    )
                                )
                            }
                        }
                        R.id.more -> {
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://search?q=pub:Example Studio")
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")
                                    )
                                )
                            }
                        }
                        else -> {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://policy.example/privacy-policy")
                                )
                            )
                        }
                    }
                    // The listener returns false after handling the item.
                    false
                }
                popupMenu.show()
            }
        }
        // The exit dialog cannot be dismissed by tapping outside it, but system back still cancels
        // it. Either close control dismisses it and finishes the activity.
        closedialog = Dialog(this@SignDashboard)
        closedialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        closedialog!!.setContentView(R.layout.closedialog)
        closedialog!!.setCanceledOnTouchOutside(false)
        closedialog!!.setCancelable(true)
        val closeImage = closedialog!!.findViewById<ImageView>(R.id.close)
        closeImage.setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
        val layout1 = closedialog!!.findViewById<RelativeLayout>(R.id.layout1)
        layout1.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // Each of the five layout rows opens a fixed store listing in a new task, with no
            // transition animation.
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.livemicrophonemic")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        val layout2 = closedialog!!.findViewById<RelativeLayout>(R.id.layout2)
        layout2.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.boostercleaner")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        val layout3 = closedialog!!.findViewById<RelativeLayout>(R.id.layout3)
        layout3.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.wirelessmicvideoaudiorecorder")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        val layout4 = closedialog!!.findViewById<RelativeLayout>(R.id.layout4)
        layout4.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.screenrecorderscreencapture")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }
        val layout5 = closedialog!!.findViewById<RelativeLayout>(R.id.layout5)
        layout5.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.pdfscanner")
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        }


        val rate = closedialog!!.findViewById<Button>(R.id.rate)
        val more = closedialog!!.findViewById<Button>(R.id.more)
        val closeb = closedialog!!.findViewById<Button>(R.id.closeb)

        // Repeats the market-then-web fallback used in the popup menu, this time for the exit
        // dialog's rate button.
        rate.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (activityNotFoundException: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        more.setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example Studio")
                    )
                )
            } catch (activityNotFoundException: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")
                    )
                )
            }
        }
        // Does the same as the close image: it dismisses the dialog and then finishes the
        // activity.
        closeb.setOnClickListener {
            closedialog!!.dismiss()
            finish()
        }
    }

    /**
     * Fills arrayList with the path of every entry under dir, recursing into subfolders, and
     * leaves it empty when listFiles returns null. Each folder's contents come just before the
     * folder's own path. For a listing of a.pdf, sub/ (holding b.pdf) and c.pdf, the result is
     * a.pdf, sub/b.pdf, sub, c.pdf. The order within each folder follows listFiles, which
     * guarantees no ordering.
     */
    fun searchFile(dir: File) {
        arrayList.clear()
        val files = dir.listFiles()
        if (files != null) {
            for (i in files.indices) {
                if (files[i].isDirectory) {
                    // The call clears the list, so what was found before it is put back in front.
                    val found = ArrayList(arrayList)
                    searchFile(files[i])
                    arrayList.addAll(0, found)
                }
                // Folder paths are added too, so subfolders show up in the list next to their
                // files.
                arrayList.add(files[i].path)
            }
        }
    }

    /**
     * Tries up to three ways to remove the file, stopping once it no longer exists: a plain
     * delete, a delete through its canonical path, and finally Context.deleteFile on the bare
     * name. The last only touches a file of that name in the app's private files directory.
     */
    fun deletePdf(path: String?) {
        val file = File(path)
        file.delete()
        if (file.exists()) {
            try {
                // getCanonicalFile can throw IOException while resolving the path. The error is
                // printed and the method goes on to the next attempt.
                file.canonicalFile.delete()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (file.exists()) {
                applicationContext.deleteFile(file.name)
            }
        }
        // The saved folder is always rescanned after a delete, whichever tab was showing.
        searchFile(savedPDFfile!!)
        if (arrayList.size > 0) {
            recyclerView!!.visibility = View.VISIBLE
            txt!!.visibility = View.GONE
            icon!!.visibility = View.GONE
            recyclerView!!.setHasFixedSize(true)
            recyclerView!!.layoutManager = LinearLayoutManager(this)
            myAdapter = SignSavedPdfAdapter(arrayList, this)
            recyclerView!!.adapter = myAdapter
        } else {
            recyclerView!!.visibility = View.GONE
            txt!!.visibility = View.VISIBLE
            icon!!.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 300 is the request code used when SignAllPdf is opened for a result. On a cancel or
        // any other request the list is left as it was.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // Rescans the saved folder so a PDF written by the import flow shows up, then chooses
            // between the list and the empty state the same way onCreate does.
            searchFile(savedPDFfile!!)
            if (arrayList.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                txt!!.visibility = View.GONE
                icon!!.visibility = View.GONE
                recyclerView!!.setHasFixedSize(true)
                recyclerView!!.layoutManager = LinearLayoutManager(this)
                myAdapter = SignSavedPdfAdapter(arrayList, this)
                recyclerView!!.adapter = myAdapter
            } else {
                recyclerView!!.visibility = View.GONE
                txt!!.visibility = View.VISIBLE
                icon!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles a drawer item tap. Home only closes the drawer, and the other items open the
     * signature screen, a store page or the policy page without closing it first.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.nav_home -> {
                navDrawer!!.closeDrawers()
            }
            R.id.sign -> {
                val photoPickerIntent = Intent(this, SignSignature::class.java)
                photoPickerIntent.putExtra("intent", "allButton")
                startActivity(photoPickerIntent)
            }
            R.id.rate -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        )
                    )
                }
            }
            R.id.policy -> {
                val uri = Uri.parse("https://policy.example/privacy-policy")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
            R.id.moreapps -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example Studio")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")
                        )
                    )
                }
            }
        }
        // Returning true marks the tapped item as the selected one in the drawer.
        return true
    }

    /**
     * Attaches this activity as the drawer's item listener. It is called once from onCreate, after
     * the layout has been set.
     */
    private fun setNavigationViewListener() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }
}
