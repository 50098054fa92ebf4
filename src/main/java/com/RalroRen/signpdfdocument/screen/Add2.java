/*
 * Lets the user page through PNG page images kept in a SignDocuments/Temp folder, place stickers
 * over the shown page, and export all pages as a PDF. onCreate wires the views and starts
 * showList, whose background scan through Search_File fills arrayList; count, fileName and uri
 * then track the page on screen, and the next and back buttons move them. Saving snapshots the
 * signing layout over the current page's PNG, rescans Temp, writes every page into an A1 PDF under
 * SignDocuments/SavedPdf on a background task, then empties Temp and TextSign and offers to open
 * the result in Viewer. Unless the stored "status" flag is true, the screen also loads a banner
 * and an interstitial, and leaving goes through adsDisplay, which empties Temp and finishes once
 * any interstitial is done.
 */
package com.RalroRen.signpdfdocument.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.RalroRen.signpdfdocument.R;
import com.RalroRen.signpdfdocument.perefrences.SharePrefrences;
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences;
import com.RalroRen.signpdfdocument.sticker.BitmapStickerIcon;
import com.RalroRen.signpdfdocument.sticker.StickerView;
import com.RalroRen.signpdfdocument.utils.OpenDialogs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Relies on page images already being in SignDocuments/Temp when it starts; showList reads
 * whatever is there at that moment, and the screen's exits delete them.
 */
public class Add2 extends AppCompatActivity {
    /**
     * Absolute paths of the page PNGs in page order; Search_File clears and refills it, and count
     * indexes into it.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Zero-based index of the page on screen; it is not reset when Search_File refills arrayList,
     * so it stays in range only while the page count does not shrink.
     */
    int count = 0;
    Uri uri;
    File nameFile;
    ImageView back, info;
    ImageView btnSaveAs, picImageView;
    RelativeLayout clicksaved, signingLayout;
    LinearLayout backImag, nextImage, btnAddText, btnSaveFile;
    /**
     * Shared by showList and the save task; each assigns a new dialog before showing it, so the
     * field holds whichever was made last.
     */
    private ProgressDialog progressDialog;
    /**
     * Bare file name of the shown page; the save uses it to pick which Temp PNG the snapshot
     * overwrites.
     */
    String fileName;
    File file;
    Document document;
    TextView name;
    TextView paths;
    Dialog dialogView;
    String directory;
    FrameLayout framLayout;
    StickerView stickerView;
    /**
     * Holds the rendered signing layout between the drawing-cache call and the PNG write in the
     * save handler.
     */
    Bitmap singatureBitmap;
    TextView pNum;
    AlertDialog alertDialog;
    AdView adView;
    private FrameLayout adContainerView;
    LinearLayout banner_container;
    /**
     * True when the stored "status" flag is set; then no ad is created, and every ad call in the
     * lifecycle methods and exits is skipped.
     */
    Boolean adsstatus = false;
    TextView adstxt;
    /**
     * Interstitial ready to show, or null when none has loaded or the last one went on screen;
     * adsDisplay reads it to choose between showing an ad and leaving at once.
     */
    InterstitialAd admobIntrestial;
    /**
     * Stays null until the runnable posted in onCreate runs, hence the null checks in the
     * lifecycle methods.
     */
    com.google.android.gms.ads.AdView admobBanner;

    @Override
    public void onDestroy() {
        // Ads exist only when adsstatus is false, so only then are the two banners destroyed;
        // either may still be null if its load path never ran.
        if (adsstatus == false) {
            if (admobBanner != null) {
                admobBanner.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the banner paused in onPause; the Facebook banner gets no pause or resume call
        // here.
        if (adsstatus == false) {
            if (admobBanner != null) {
                admobBanner.resume();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, mirroring onResume, where super runs first.
        if (adsstatus == false) {
            if (admobBanner != null) {
                admobBanner.pause();
            }
        }

        super.onPause();
    }

    private AdSize getAdSize() {

        // Works out the width, in dp, of an adaptive anchored banner for the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container width is 0 until it has been laid out, which is why onCreate calls this
        // from a posted runnable; if it is still 0, the full screen width is used.
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are divided by density to get dp; for example 1080 px at density 2.75 gives
        // 392.72, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void adsDisplay() {
        // With a loaded interstitial, the ad is shown and the clean-up and finish are left to its
        // callbacks; otherwise Temp is emptied and the activity finishes at once.
        if (admobIntrestial != null) {
            // The callback is attached right after show is called; the activity finishes only when
            // a handler reaches onAdDismissedFullScreenContent.
            admobIntrestial.show(Add2.this);
            // This request is kept for the reload that runs after the ad is dismissed.
            AdRequest adRequest = new AdRequest.Builder().build();
            admobIntrestial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // A new interstitial is requested so the field is refilled, although the
                    // activity finishes right after this call.
                    InterstitialAd.load(Add2.this, getResources().getString(R.string.admobintrestial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            admobIntrestial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            admobIntrestial = null;
                        }
                    });
                    // Only direct children of Temp are deleted; File.delete on a directory works
                    // only when it is empty, so Temp itself stays if a subfolder in it still holds
                    // files.
                    File dir;
                    // Android 11 (API 30) and later use the public Documents folder; earlier
                    // versions use the root of external storage. The same split is repeated
                    // wherever SignDocuments is located.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/Temp");
                    } else {
                        dir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/Temp");
                    }
                    // If Temp does not exist, nothing is deleted, dir.delete just returns false,
                    // and finish still runs.
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    dir.delete();
                    finish();


                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so a second call to adsDisplay
                    // before dismissal takes the no-ad branch and finishes at once.
                    admobIntrestial = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Failing to show is handled like a dismissal, so the user still leaves the
                    // screen after the clean-up.
                    admobIntrestial = null;
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            // No interstitial is ready: the same Temp clean-up and finish run right away.
            File dir;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/Temp");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/Temp");
            }
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signpdfedit2);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and translucent status cleared for
        // setStatusBarColor to take effect.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.purple_200));

        // Prepares SharePrefrences before readName is called in the save dialog.
        SharePrefrences.Companion.init(Add2.this);

        adstxt = findViewById(R.id.adstxt);
        info = findViewById(R.id.info);
        banner_container = findViewById(R.id.banner_container);
        adContainerView = findViewById(R.id.ad_view_container);
        SubscribePerrfrences.Companion.init(Add2.this);

        // When the key is missing, the default false is returned and ads are set up.
        adsstatus = SubscribePerrfrences.Companion.readbool("status", false);

        // Hides the ad placeholder text and both banner containers.
        if (adsstatus == true) {
            adstxt.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        } else {
            // Completion of initialization is ignored; the loads below are issued without waiting
            // for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainerView = findViewById(R.id.ad_view_container);
            // Posting defers banner set-up until after layout, so getAdSize can read the
            // container's real width.
            adContainerView.post(new Runnable() {
                @Override
                public void run() {
                    admobBanner = new com.google.android.gms.ads.AdView(Add2.this);
                    admobBanner.setAdUnitId(getString(R.string.admobbanner));
                    // Any earlier child of the container is removed, so the new banner is its only
                    // view.
                    adContainerView.removeAllViews();
                    adContainerView.addView(admobBanner);
                    AdSize adSize = getAdSize();
                    admobBanner.setAdSize(adSize);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobBanner.loadAd(adRequest);
                    // The two load outcomes decide which container is visible: the AdMob one on
                    // success, banner_container on failure.
                    admobBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adstxt.setVisibility(View.GONE);
                            banner_container.setVisibility(View.GONE);
                            adContainerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // When the AdMob banner fails, a Facebook banner of height 50 is built
                            // in banner_container as a fallback; if that one fails too, the empty
                            // container stays visible.
                            adstxt.setVisibility(View.GONE);
                            banner_container.setVisibility(View.VISIBLE);
                            adContainerView.setVisibility(View.GONE);
                            adView = new AdView(Add2.this, getResources().getString(R.string.facebookbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            banner_container.addView(adView);

                            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                    adstxt.setVisibility(View.GONE);
                                    banner_container.setVisibility(View.VISIBLE);
                                    adContainerView.setVisibility(View.GONE);

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            adView.loadAd(
                                    adView.buildLoadAdConfig()
                                            .withAdListener(adListener)
                                            .build());

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                }
            });

        }

        // Preloads an interstitial so adsDisplay may have one ready when the user leaves.
        if (adsstatus == false) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(Add2.this, getResources().getString(R.string.admobintrestial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    admobIntrestial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    admobIntrestial = null;
                }
            });


        }
        // An info dialog is shown each time the screen is created; it closes with its close icon
        // or the back key, but not by touching outside, and the info button shows it again.
        Dialog closedialog = new Dialog(Add2.this);
        closedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closedialog.setContentView(R.layout.infodialog);
        closedialog.setCanceledOnTouchOutside(false);
        closedialog.setCancelable(true);

        ImageView close = closedialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closedialog.dismiss();
            }
        });


        closedialog.show();

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedialog.show();
            }
        });

        back = findViewById(R.id.back);
        picImageView = findViewById(R.id.picImageView);
        nextImage = findViewById(R.id.nextImage);
        btnSaveAs = findViewById(R.id.btnSaveAs);
        clicksaved = findViewById(R.id.clicksaved);
        signingLayout = findViewById(R.id.signingLayout);
        btnAddText = findViewById(R.id.btnAddText);
        framLayout = findViewById(R.id.framLayout);
        stickerView = findViewById(R.id.stickerView);
        pNum = findViewById(R.id.pNum);

        // Save flow: makes sure SignDocuments and its Temp subfolder exist, then shows a dialog
        // for naming the PDF.
        clicksaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                }

                file = new File(directory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // subDirectory is the folder the page images are read from and written back to;
                // the save handler below captures it.
                File subDirectory = new File(file + "/Temp/");
                if (!subDirectory.exists()) {
                    subDirectory.mkdirs();
                }

                dialogView = new Dialog(Add2.this);
                dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogView.setCancelable(false);
                dialogView.setContentView(R.layout.signcustomsavedialog);
                btnSaveFile = (LinearLayout) dialogView.findViewById(R.id.btnSaveFile);
                btnSaveFile = (LinearLayout) dialogView.findViewById(R.id.btnSaveFile);

                name = dialogView.findViewById(R.id.name);

                // The suggested name is the stored "name" value (empty if unset) followed by a
                // timestamp in the form yyyyMMdd_HHmmss, so saves made in different seconds get
                // different names.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                name.setText(SharePrefrences.Companion.readName("name", "") + timestamp);
                paths = dialogView.findViewById(R.id.paths);

                btnSaveFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogView.dismiss();


                        // The drawing cache renders signingLayout with everything drawn inside it
                        // into the bitmap that becomes the signed page.
                        signingLayout.setDrawingCacheEnabled(true);
                        signingLayout.buildDrawingCache();
                        singatureBitmap = signingLayout.getDrawingCache();

                        try {
                            // Overwrites the current page's PNG in Temp with a snapshot of the
                            // whole signing layout, so the PDF built next contains the signed
                            // version of that page in place of the plain image. fileName is set by
                            // showList or the page buttons; with no page shown it is null and the
                            // catch below ends the save.
                            File imageFile = new File(subDirectory, fileName);
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            singatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            bos.flush();
                            bos.close();
                            // Rescanning Temp rebuilds arrayList in page order; that list is
                            // exactly what the PDF is built from.
                            Search_File(subDirectory);
                            String sdDir;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                sdDir = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                            } else {
                                sdDir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                            }

                            File sdMainDir = new File(sdDir);
                            if (!sdMainDir.exists()) {
                                sdMainDir.mkdirs();
                            }
                            // Finished PDFs go to SignDocuments/SavedPdf, which is created on
                            // first use.
                            File rootDirectory = new File(sdMainDir + "/SavedPdf/");
                            if (!rootDirectory.exists()) {
                                rootDirectory.mkdirs();
                            }
                            // The typed name plus .pdf; an existing file with that name is
                            // overwritten when the FileOutputStream opens it.
                            final String fileName1 = name.getText().toString() + ".pdf";
                            final File downloadFileName = new File(rootDirectory, fileName1);
                            // A1 is 1684 by 2384 points in iText; with 12-point margins on each
                            // side, the usable area is 1660 by 2360.
                            Rectangle documentRect = new Rectangle(PageSize.A1);
                            document = new Document(documentRect, 12, 12, 12, 12);

                            document.setMargins(12.0f, 12.0f, 12.0f, 12.0f);

                            try {
                                // The local name file shadows the directory field of the same name
                                // inside this block.
                                FileOutputStream file = new FileOutputStream(downloadFileName);
                                // The PdfWriter must be bound to the document before document.open
                                // runs in the background task; content added afterwards is written
                                // to downloadFileName.
                                PdfWriter instance = PdfWriter.getInstance(document, file);

                            } catch (DocumentException e) {
                                e.printStackTrace();
                            }


                            // The PDF is built off the main thread; the pre and post steps run on
                            // the main thread and manage the dialogs.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog = new ProgressDialog(Add2.this);

                                            // set cancelable to false so it can't be dismissed
                                            progressDialog.setCancelable(false);
                                            progressDialog.setTitle("Processing");
                                            progressDialog.show();

                                        }
                                    });
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {

                                    document.open();

                                    try {

                                        // Each path in arrayList becomes one page, in list order;
                                        // newPage after each add starts the next image on a fresh
                                        // page.
                                        for (String imageUrl : arrayList) {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();


                                            try {
                                                // iText reads the image straight from its file path,
                                                // including the snapshot just written for the
                                                // current page.
                                                Image instance1 = Image.getInstance(imageUrl);

                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                Bitmap bm = BitmapFactory.decodeFile(imageUrl, options);
                                                bm.compress(Bitmap.CompressFormat.JPEG, 20, stream);
                                                // scaleToFit keeps the aspect ratio; each 24 is the
                                                // left plus right, or top plus bottom, margin. A
                                                // 1080 by 1920 image fitted into 1660 by 2360 is
                                                // limited by height, at a ratio of about 1.229,
                                                // giving roughly 1327 by 2360.
                                                instance1.scaleToFit((document.getPageSize().getWidth() - 24.0f), (document.getPageSize().getHeight() - 24.0f));
                                                document.add(instance1);
                                                document.newPage();
                                            } catch (Exception e) {
                                                // A page that cannot be read is left out; the
                                                // others still go in.
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }

                                    // Closing the document writes the end of the PDF and closes
                                    // the output file; until then the file is not a complete PDF.
                                    document.close();


                                    return null;
                                }


                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);

                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Dismisses the progress dialog and the save dialog
                                                // on the main thread.
                                                progressDialog.dismiss();
                                                dialogView.dismiss();

                                            }

                                        });
                                    } catch (Exception ex) {
                                    }

                                    // Temp is emptied so that a later visit to this screen does
                                    // not find these pages again; TextSign is emptied the same way
                                    // below.
                                    try {
                                        File dirtemp;
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                            dirtemp = new File(Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/Temp");
                                        } else {
                                            dirtemp = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/Temp");
                                        }
                                        if (dirtemp.isDirectory()) {
                                            String[] children = dirtemp.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(dirtemp, children[i]).delete();
                                            }
                                        }
                                        boolean deleted = dirtemp.delete();
                                    } catch (Exception ex) {

                                    }
                                    try {
                                        File dir;
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                            dir = new File(Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/TextSign");
                                        } else {
                                            dir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/TextSign");
                                        }
                                        if (dir.isDirectory()) {
                                            String[] children = dir.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(dir, children[i]).delete();
                                            }
                                        }
                                        boolean deleted = dir.delete();
                                    } catch (Exception ex) {

                                    }
                                    // A second dialog reports the saved file's name and absolute
                                    // path.
                                    Dialog viewdialog = new Dialog(Add2.this);
                                    viewdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    viewdialog.setCancelable(false);
                                    viewdialog.setContentView(R.layout.signcustomviewdialog);
                                    LinearLayout btnviewfile = viewdialog.findViewById(R.id.btnviewfile);
                                    TextView name = viewdialog.findViewById(R.id.name);
                                    // This local name shadows the field that held the save
                                    // dialog's name view.
                                    name.setText(downloadFileName.getName());

                                    TextView pathTxt = viewdialog.findViewById(R.id.paths);
                                    pathTxt.setText(downloadFileName.getAbsolutePath().toString());

                                    btnviewfile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Viewer receives the PDF's absolute path under the
                                            // "path" extra.
                                            Intent intent = new Intent(Add2.this, Viewer.class);
                                            intent.putExtra("path", downloadFileName.getAbsolutePath().toString());
                                            startActivity(intent);
                                            viewdialog.dismiss();

                                        }
                                    });
                                    viewdialog.show();

                                }

                            }.execute();


                        } catch (Exception e) {
                            // Any failure while writing the snapshot or setting up the PDF lands
                            // here; the save dialog is already dismissed and the task never
                            // starts, so nothing further is shown.
                            e.printStackTrace();
                        }
                    }

                });
                // The dialog was built non-cancelable; once shown, it is made cancelable so the
                // back key can close it.
                if (dialogView != null) {
                    dialogView.show();
                    dialogView.setCancelable(true);
                }
            }
        });
        // Loads the page list when the screen is created.
        showList();

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves forward only while another page exists: with 3 pages and count 1, count
                // becomes 2 and the label reads "3 of 3"; a further tap does nothing.
                int a = arrayList.size();
                if (arrayList.size() > 0 && count + 1 < a) {
                    count++;
                    pNum.setText(count + 1 + " of " + arrayList.size());
                    String f = arrayList.get(count);
                    uri = Uri.parse(f);
                    // fileName follows the shown page, so a save overwrites that page's PNG.
                    nameFile = new File(String.valueOf(f));
                    fileName = nameFile.getName();

                    picImageView.setImageURI(Uri.parse(arrayList.get(count)));
                }
            }
        });


        backImag = findViewById(R.id.backImag);
        backImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int a = arrayList.size();
                // Moves back only while count is above 0; on the first page the tap does nothing.
                if (arrayList.size() > 0 && count - 1 >= 0) {
                    count--;
                    pNum.setText(count + 1 + " of " + arrayList.size());
                    String f = arrayList.get(count);
                    uri = Uri.parse(f);
                    nameFile = new File(String.valueOf(f));
                    fileName = nameFile.getName();
                    picImageView.setImageURI(Uri.parse(arrayList.get(count)));
                }
            }
        });
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding text is handed to OpenDialogs, which is given this activity.
                OpenDialogs.Companion.openDialog(Add2.this);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as the system back key: with ads off, Temp is emptied and the activity
                // finishes here; otherwise adsDisplay does both.
                if (adsstatus == true) {
                    File dir;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/Temp");
                    } else {
                        dir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/Temp");
                    }

                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    dir.delete();
                    finish();
                } else {
                    adsDisplay();
                }
            }
        });
    }

    /**
     * Scans Temp on a background thread, then shows the page at count on the main thread.
     */
    private void showList() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                File file;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                } else {
                    file = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
                }
                Search_File(file);
                return null;

            }


            @Override
            protected void onPreExecute() {

                // The Cancel button only closes the dialog; the scan keeps running, and
                // onPostExecute still fills in the page.
                progressDialog = new ProgressDialog(Add2.this);
                progressDialog
                        .setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        progressDialog.dismiss();
                                    }
                                });
                // set cancelable to false so it can't be dismissed except by the button
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Processing");
                progressDialog.show();
                super.onPreExecute();
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressDialog.dismiss();
                // An empty Temp shows "0 of 0", and no page, uri or fileName is set.
                if (arrayList.isEmpty()) {
                    pNum.setText("0 of 0");
                    return;
                }
                // count is 0 on the first load, so the first page in arrayList is shown.
                String f = arrayList.get(count);
                pNum.setText(count + 1 + " of " + arrayList.size());
                uri = Uri.parse(f);
                nameFile = new File(String.valueOf(f));
                fileName = nameFile.getName();
                picImageView.setImageURI(uri);
            }
        }.execute();
    }

    /**
     * Fills arrayList with the paths of .png files under dir and recurses into subdirectories, in
     * page order.
     */
    public void Search_File(File dir) {

        // Each call starts from an empty list, which is why the recursive branch saves and
        // restores what came before.
        arrayList.clear();
        // listFiles returns null when dir is not a directory or cannot be read, leaving the list
        // empty.
        File listFile[] = dir.listFiles();
        // Page images are named <name>_<page>.png, so a shorter name is an earlier page.
        if (listFile != null) java.util.Arrays.sort(listFile, java.util.Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
        // After the sort, "doc_2.png" (9 characters) comes before "doc_10.png" (10); names of
        // equal length fall back to alphabetical order.
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                // Trace: a folder holding a_1.png, b_22.png and a subfolder sub with x.png sorts
                // as sub, a_1.png, b_22.png. The subfolder is reached with nothing saved, so the
                // list ends as sub/x.png, a_1.png, b_22.png.
                if (listFile[i].isDirectory()) {
                    // The call clears the list, so what was found before it is put back in front.
                    ArrayList<String> found = new ArrayList<>(arrayList);
                    Search_File(listFile[i]);
                    arrayList.addAll(0, found);
                } else {
                    // The match is case-sensitive, so a file ending in ".PNG" is skipped.
                    if (listFile[i].getName().endsWith(".png")) {
                        arrayList.add(listFile[i].getPath());
                        // Logs each page path found.
                        Log.e("ellis1", listFile[i].getPath());

                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back button; super.onBackPressed is not called, and finish ends the
        // screen instead.
        if (adsstatus == true) {
            File dir;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/Temp");
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/Temp");
            }
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
            finish();
        } else {
            adsDisplay();
        }
    }

    /**
     * Puts the image at address on screen as a new sticker over the page; the frame and sticker
     * views are shown and raised before the sticker is added.
     */
    public void AddStickerText(String address) {
        try {
            framLayout.setVisibility(View.VISIBLE);
            framLayout.bringToFront();
            stickerView.setVisibility(View.VISIBLE);
            stickerView.bringChildToFront(framLayout);
            // Drawable.createFromPath returns null when the file cannot be decoded as an image.
            Drawable drawable1 = Drawable.createFromPath(address);
            BitmapStickerIcon sticker = new BitmapStickerIcon(drawable1, 0);
            // Any exception in these steps is ignored; views made visible before it stay visible.
            stickerView.addSticker(sticker);
        } catch (Exception ignored) {
        }
    }
}
