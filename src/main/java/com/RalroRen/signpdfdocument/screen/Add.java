/*
 * Shows the page images (PNG files in SignDocuments/Temp) one at a time and lets the user place
 * signature and text stickers on the current page. On save it renders the on-screen signing layout
 * into a PNG that replaces that page's file, then writes every page into a PDF under
 * SignDocuments/SavedPdf. After saving it deletes the Temp and TextSign folders. The fields
 * arrayList, count and fileName tie page navigation to the save: showList fills the list in the
 * background, and only after it finishes does fileName name a page. Unless the subscription flag
 * is set, it shows a banner (AdMob first, then a Facebook fallback) and an interstitial on
 * leaving.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.RalroRen.signpdfdocument.R;
import com.RalroRen.signpdfdocument.perefrences.SharePrefrences;
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences;
import com.RalroRen.signpdfdocument.sticker.BitmapStickerIcon;
import com.RalroRen.signpdfdocument.sticker.StickerView;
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
 * Activity for one editing session; the Temp folder is both its input and its scratch space, and
 * every exit path deletes it.
 */
public class Add extends AppCompatActivity {
    AlertDialog alertDialog;
    LinearLayout btnAddSign, btnAddText, backImag, nextImage;
    FrameLayout framLayout;
    RelativeLayout clicksaved, signingLayout;
    StickerView stickerView;
    Uri uri;
    ImageView picImageView, btnSaveAs;
    ImageView back,info;
    TextView pNum;

    Dialog dialogView;
    LinearLayout btnSaveFile;
    TextView name, paths;
    File file;
    File nameFile;
    Document document;

    /**
     * Holds the drawing-cache capture of signingLayout, taken when the user confirms a save.
     */
    Bitmap singatureBitmap;

    /**
     * Absolute path of the SignDocuments root, set each time the save button is pressed.
     */
    String directory;
    /**
     * File name (not the path) of the page on screen; the save writes its rendering into Temp
     * under this name, so it must match the listed page file.
     */
    String fileName;
    /**
     * Shared by the loading task and the save task; each creates a fresh dialog before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Paths of the page images found in Temp, in page order.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Zero-based index into arrayList of the page on screen; the next and back handlers keep it
     * within 0 to size-1, and pNum shows it plus one.
     */
    int count = 0;

    private FrameLayout adContainerView;

    com.facebook.ads.AdView adView;
    LinearLayout banner_container;
    com.google.android.gms.ads.AdView admobBanner;
    /**
     * Null until a load succeeds, and reset to null once an ad has shown or failed, so adsDisplay
     * only shows a loaded, unused ad.
     */
    InterstitialAd admobIntrestial;
    TextView adstxt;
    /**
     * Read from the subscription preference "status" in onCreate; true means no ad views are
     * created and leaving skips the interstitial.
     */
    Boolean adsstatus = false;

    /**
     * Banners exist only when ads were enabled, so teardown is limited to that case and
     * null-checked because the banners are created later, in callbacks.
     */
    @Override
    public void onDestroy() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner.destroy();
            }
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Resumes the AdMob banner only if the posted layout task has already created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner.resume();
            }
        }
    }


    @Override
    public void onPause() {
        if (!adsstatus) {
            if (admobBanner != null) {
                admobBanner.pause();
            }
        }
        super.onPause();
    }

    /**
     * Converts the container's pixel width to dp for an adaptive banner; for example 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Reads 0 until the container has been laid out, which is why onCreate calls this from a
        // posted Runnable.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Leaves the activity, first showing the interstitial if one is loaded; both branches end by
     * deleting Temp's files and the folder, then finishing.
     */
    public void adsDisplay() {

        if (admobIntrestial != null) {

            admobIntrestial.show(this);

            // Built for the reload that follows dismissal.
            final AdRequest adRequest = new AdRequest.Builder().build();


            // The callback is attached right after show(); its dismiss handler is where the
            // leaving actually happens on the ad path.
            admobIntrestial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    // Starts loading a fresh interstitial before finishing; the callback only
                    // assigns the field.
                    InterstitialAd.load(Add.this, getResources().getString(R.string.admobintrestial), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                    admobIntrestial = interstitialAd;
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    admobIntrestial = null;

                                }
                            });

                    File folder;
                    // API 30 and above (greater than Q) use the public Documents directory; older
                    // versions use the external storage root, giving the same relative layout.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
                    } else {
                        folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
                    }
                    // Only direct children are deleted, and File.delete on a directory succeeds
                    // only when it is empty, so a leftover subfolder keeps Temp in place.
                    if (folder.isDirectory()) {
                        {
                            String[] children = folder.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(folder, children[i]).delete();
                            }
                        }
                    }
                    folder.delete();
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // A failed show calls the dismiss handler directly, so the user still leaves
                    // and Temp is still cleared.
                    admobIntrestial = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The field is cleared once shown, so a later call to adsDisplay takes the
                    // no-ad branch.
                    admobIntrestial = null;

                }
            });


        } else {
            // No interstitial loaded: the same cleanup and finish run at once.
            File folder;


            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
            } else {
                folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
            }
            if (folder.isDirectory()) {
                {
                    String[] children = folder.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(folder, children[i]).delete();
                    }
                }
            }
            folder.delete();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signpdfedit);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200));

        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.purple_200));
        // Must be initialised before the save dialog reads the "name" preference.
        SharePrefrences.Companion.init(Add.this);
        adstxt = findViewById(R.id.adstxt);
        banner_container = findViewById(R.id.banner_container);
        adContainerView = findViewById(R.id.ad_view_container);

        SubscribePerrfrences.Companion.init(Add.this);
        // A subscribed user gets the placeholder text, the fallback container and the AdMob
        // container all hidden, and no ad SDK calls.
        adsstatus = SubscribePerrfrences.Companion.readbool("status", false);
        if (adsstatus) {
            adstxt.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
            adContainerView.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainerView = findViewById(R.id.ad_view_container);
            // Since we're loading the banner based on the adContainerView size, we need to wait until this
            // view is laid out before we can get the width.
            adContainerView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout, so getAdSize sees the container's real width.
                    admobBanner = new com.google.android.gms.ads.AdView(Add.this);
                    admobBanner.setAdUnitId(getString(R.string.admobbanner));
                    adContainerView.removeAllViews();
                    adContainerView.addView(admobBanner);

                    // Step 2 - Determine the screen width (less decorations) to use for the ad width.
                    // If the ad hasn't been laid out, default to the full screen width.
                    AdSize adSize = getAdSize();
                    admobBanner.setAdSize(adSize);
                    // Step 4 - Load the adaptive banner ad.
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobBanner.loadAd(adRequest);

                    admobBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            adstxt.setVisibility(View.GONE);
                            banner_container.setVisibility(View.GONE);
                            adContainerView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            adstxt.setVisibility(View.GONE);
                            banner_container.setVisibility(View.VISIBLE);
                            banner_container.setVisibility(View.VISIBLE);
                            adContainerView.setVisibility(View.GONE);

                            adView = new AdView(Add.this, getResources().getString(R.string.facebookbanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            banner_container.addView(adView);

                            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                    // Ad error callback

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                    adstxt.setVisibility(View.GONE);
                                    banner_container.setVisibility(View.VISIBLE);
                                    adContainerView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                }
                            };

                            // Request an ad
                            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                }
            });
        }

        if (!adsstatus) {


            // Preloads the interstitial at start so it can be ready when the user backs out.
            final AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getResources().getString(R.string.admobintrestial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            admobIntrestial = interstitialAd;

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            admobIntrestial = null;

                        }
                    });
        }

        info = findViewById(R.id.info);

        // The info dialog opens once on creation and again from the info button; touching outside
        // does not close it, but the close icon and the back key do.
        Dialog closedialog = new Dialog(this);
        closedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closedialog.setContentView(R.layout.infodialog);
        closedialog.setCanceledOnTouchOutside(false);
        closedialog.setCancelable(true);

        ImageView closeaddpdf = closedialog.findViewById(R.id.close);

        closeaddpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closedialog.dismiss();
            }
        });
        closedialog.show();
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closedialog.show();
            }
        });


        back = findViewById(R.id.back);

        picImageView = findViewById(R.id.picImageView);
        nextImage = findViewById(R.id.nextImage);
        btnSaveAs = findViewById(R.id.btnSaveAs);
        clicksaved = findViewById(R.id.clicksaved);
        signingLayout = findViewById(R.id.signingLayout);
        btnAddSign = findViewById(R.id.btnAddSign);
        btnAddText = findViewById(R.id.btnAddText);
        framLayout = findViewById(R.id.framLayout);
        stickerView = findViewById(R.id.stickerView);
        pNum = findViewById(R.id.pNum);

        // Save button: makes sure SignDocuments and Temp exist, then opens a naming dialog whose
        // default is the stored name prefix plus a yyyyMMdd_HHmmss timestamp.
        clicksaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                }

                file = new File(directory);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // This Temp folder is captured by the confirm handler below, which reads it before
                // declaring its own subDirectory.
                File subDirectory = new File(file + "/Temp/");
                if (!subDirectory.exists()) {
                    subDirectory.mkdirs();
                }

                dialogView = new Dialog(Add.this);
                dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogView.setCancelable(false);
                dialogView.setContentView(R.layout.signcustomsavedialog);
                btnSaveFile = dialogView.findViewById(R.id.btnSaveFile);
                btnSaveFile = dialogView.findViewById(R.id.btnSaveFile);
                name = dialogView.findViewById(R.id.name);
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(new Date());

                name.setText(SharePrefrences.Companion.readName("name", "") + timestamp);
                paths = dialogView.findViewById(R.id.paths);

                // Confirm: capture the page, write it over its Temp file, rescan, build the PDF in
                // the background, then clean up and offer to open the result.
                btnSaveFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog is dismissed before the capture.
                        dialogView.dismiss();

                        // The capture holds whatever signingLayout currently draws, i.e. the page
                        // image together with any stickers placed over it.
                        signingLayout.setDrawingCacheEnabled(true);
                        signingLayout.buildDrawingCache();
                        singatureBitmap = signingLayout.getDrawingCache();

                        try {
                            // The rendering is saved under the current page's file name inside
                            // Temp, so it takes the place of that page's image. fileName is set
                            // only when a page is shown; without one the catch below ends the save.
                            File file = new File(subDirectory, fileName);
                            if (file.exists()) {
                                file.delete();
                            }

                            FileOutputStream fos = new FileOutputStream(file);
                            BufferedOutputStream buffer = new BufferedOutputStream(fos);
                            // PNG is lossless, so the quality argument is ignored and the page
                            // keeps full detail until the PDF step.
                            singatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                            buffer.flush();
                            buffer.close();

                            // Rescans Temp so arrayList covers the replaced page; since its path
                            // and name are unchanged, the page order stays the same.
                            Search_File(subDirectory);

                            // Local String shadows the directory field; the field keeps the value
                            // set when the save button was pressed.
                            String directory;
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                            } else {
                                directory = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                            }

                            File rootDirectory = new File(directory);

                            if (!rootDirectory.exists()) {
                                rootDirectory.mkdirs();
                            }


                            // From this declaration on, subDirectory names SavedPdf instead of the
                            // captured Temp folder.
                            File subDirectory = new File(rootDirectory + "/SavedPdf/");

                            if (!subDirectory.exists()) {
                                subDirectory.mkdirs();
                            }


                            // The PDF is named from whatever the user left in the dialog's text
                            // field; FileOutputStream overwrites an existing file of that name.
                            String Name = name.getText().toString() + ".pdf";
                            File downloadFileName = new File(subDirectory, Name);

                            // Each page is A1 (1684 by 2384 points) with 12-point margins on every
                            // side, which is where the 24 subtracted below comes from.
                            Rectangle rect = new Rectangle(PageSize.A1);
                            document = new Document(rect, 12, 12, 12, 12);
                            document.setMargins(12, 12, 12, 12);

                            try {
                                FileOutputStream fOut = new FileOutputStream(downloadFileName);
                                // Binds the document to the output file; if this throws a
                                // DocumentException it is only printed, and the task still runs.
                                PdfWriter.getInstance(document, fOut);
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            }

                            // The document is opened and filled in doInBackground, off the UI
                            // thread; the progress dialog covers that time.
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog = new ProgressDialog(Add.this);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setTitle("Processing");
                                            progressDialog.show();
                                        }
                                    });
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {

                                    // Pages are added in arrayList order, which is the order
                                    // produced by Search_File.
                                    document.open();
                                    try {
                                        for (String path : arrayList) {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            try {
                                                // iText reads the PNG directly from its path; that
                                                // Image is what goes into the PDF.
                                                Image image = Image.getInstance(path);

                                                Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream); // Adjust quality as needed

                                                // Scale the image to fit the PDF page
                                                image.scaleToFit(document.getPageSize().getWidth() - 24, document.getPageSize().getHeight() - 24);

                                                document.add(image);
                                                // Starts a new page after each image, so every page
                                                // image gets a PDF page of its own.
                                                document.newPage();

                                            } catch (Exception e) {
                                                // A page that cannot be read is left out; the
                                                // others still go in.
                                                e.printStackTrace();

                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                    // Closing finishes writing the PDF file; until then it is
                                    // incomplete on disk.
                                    document.close();

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    // Back on the UI thread: the dialogs are dismissed, the
                                    // working folders are emptied, then the result dialog is
                                    // shown.
                                    super.onPostExecute(aVoid);

                                    try {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                dialogView.dismiss();
                                            }
                                        });
                                    } catch (Exception e) {

                                    }


                                    try {

                                        // After this, the paths in arrayList no longer exist on
                                        // disk.
                                        File folder;
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
                                        } else {
                                            folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
                                        }
                                        if (folder.isDirectory()) {
                                            String[] children = folder.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(folder, children[i]).delete();
                                            }
                                        }
                                        folder.delete();
                                    } catch (Exception e) {

                                    }

                                    try {

                                        // TextSign is emptied and removed the same way as Temp.
                                        File folder;
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/TextSign");
                                        } else {
                                            folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/TextSign");
                                        }
                                        if (folder.isDirectory()) {
                                            String[] children = folder.list();
                                            for (int i = 0; i < children.length; i++) {
                                                new File(folder, children[i]).delete();
                                            }
                                        }
                                        folder.delete();

                                    } catch (Exception e) {

                                    }
                                    // Offers to open the new PDF; the button passes its absolute
                                    // path to Viewer under the "path" extra.
                                    Dialog viewdialog = new Dialog(Add.this);
                                    viewdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    viewdialog.setCancelable(false);
                                    viewdialog.setContentView(R.layout.signcustomviewdialog);
                                    LinearLayout btnviewfile = viewdialog.findViewById(R.id.btnviewfile);
                                    // This local TextView shadows the name field used by the save
                                    // dialog.
                                    TextView name = viewdialog.findViewById(R.id.name);
                                    // The name shown here is the saved file's. Its full location is
                                    // shown in paths.
                                    name.setText(downloadFileName.getName());
                                    TextView paths = viewdialog.findViewById(R.id.paths);
                                    paths.setText(downloadFileName.getAbsolutePath().toString());

                                    btnviewfile.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(Add.this, Viewer.class);
                                            i.putExtra("path", downloadFileName.getAbsolutePath().toString());
                                            startActivity(i);
                                            viewdialog.dismiss();
                                        }
                                    });

                                    viewdialog.show();

                                }
                            }.execute();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
                // The dialog is built as not cancelable and made cancelable only once shown, so
                // the back key can close it.
                if (dialogView != null) {
                    dialogView.show();
                    dialogView.setCancelable(true);


                }
            }
        });

        // Loads the page list in the background; until it finishes, arrayList is empty and
        // fileName is still null.
        showList();
        // Next page, for example with 3 pages and count 1: count becomes 2 and pNum reads "3 of
        // 3"; a further press fails the check and only logs.
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = arrayList.size();
                if (size > 0 && count < size - 1) {
                    count++;
                    pNum.setText((count + 1) + " of " + size);
                    String path = arrayList.get(count);
                    uri = Uri.parse(path);
                    // Keeps fileName in step with the page shown, so a save overwrites this page's
                    // file.
                    nameFile = new File(String.valueOf(path));
                    fileName = nameFile.getName();
                    picImageView.setImageURI(Uri.parse(path));
                } else {
                    Log.e("Invalid Index", "Attempting to increment count beyond array size. count: " + count + ", array size: " + size);
                }
            }
        });

        backImag = findViewById(R.id.backImag);

        // Previous page; at count 0, or with no pages, it does nothing.
        backImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.size() > 0 && count > 0) {
                    count--;
                    pNum.setText((count + 1) + " of " + arrayList.size());
                    String path = arrayList.get(count);
                    uri = Uri.parse(path);
                    nameFile = new File(String.valueOf(path));
                    fileName = nameFile.getName();
                    picImageView.setImageURI(Uri.parse(arrayList.get(count)));
                }
            }
        });

        // Text entry screen; its result arrives in onActivityResult under request code 102.
        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inst = new Intent(Add.this, com.RalroRen.signpdfdocument.screen.Text.class);
                inst.putExtra("intent", "addText");
                startActivityForResult(inst, 102);
            }
        });

        // Signature screen; its result arrives under request code 101.
        btnAddSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inst = new Intent(Add.this, Sign.class);
                inst.putExtra("intent", "editpdf");
                startActivityForResult(inst, 101);
            }
        });

        // The toolbar back button behaves like the system back key, deleting Temp directly for
        // subscribers or going through adsDisplay otherwise.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adsstatus) {
                    File folder;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
                    } else {
                        folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
                    }
                    if (folder.isDirectory()) {
                        {
                            String[] children = folder.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(folder, children[i]).delete();
                            }
                        }
                    }
                    folder.delete();
                    finish();
                } else {
                    adsDisplay();
                }

            }
        });

    }

    /**
     * Scans Temp off the UI thread, then shows the page at count (0 on first load) with a label
     * such as "1 of 4", or "0 of 0" when nothing was found.
     */
    private void showList() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                File dir;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
                }
                Search_File(dir);

                return null;
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(Add.this);
                // Cancel only dismisses the dialog; the scan still runs and onPostExecute still
                // updates the view.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressDialog.dismiss();

                            }
                        });
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Processing");
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Dismisses whichever dialog progressDialog refers to at this point.
                progressDialog.dismiss();

                // With an empty list fileName stays null, so a later save reaches the catch around
                // File creation and nothing is written.
                if (arrayList != null && !arrayList.isEmpty() && count >= 0 && count < arrayList.size()) {
                    String path = arrayList.get(count);
                    pNum.setText((count + 1) + " of " + arrayList.size());
                    uri = Uri.parse(path);
                    nameFile = new File(String.valueOf(path));
                    fileName = nameFile.getName();
                    picImageView.setImageURI(uri);
                } else {
                    pNum.setText("0 of 0");
                }
            }
        }.execute();
    }

    /**
     * Rebuilds arrayList from scratch with the paths of .png files under the given folder,
     * including its subfolders.
     */
    public void Search_File(File root_filepath) {
        int i = 0;
        arrayList.clear();


        // listFiles returns null for a missing folder or a non-directory, which leaves the list
        // empty.
        File listFile[] = root_filepath.listFiles();
        // Page images are named <name>_<page>.png, so a shorter name is an earlier page.
        if (listFile != null) java.util.Arrays.sort(listFile, java.util.Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
        if (listFile != null) {
            for (i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    // The call clears the list, so what was found before it is put back in front.
                    ArrayList<String> found = new ArrayList<>(arrayList);
                    Search_File(listFile[i]);
                    // For example, with [a] found before a subfolder holding [b], the list becomes
                    // [a, b], and later siblings are appended after that.
                    arrayList.addAll(0, found);
                } else {
                    // The suffix check is case sensitive, so a file ending in .PNG is skipped.
                    if (listFile[i].getName().endsWith(".png")) {
                        arrayList.add(listFile[i].getPath());
                        Log.e("khan1", arrayList.get(arrayList.size() - 1));

                    }
                }
            }
        }
    }

    /**
     * System back key: subscribers delete Temp and leave at once; everyone else goes through
     * adsDisplay, which ends the same way.
     */
    @Override
    public void onBackPressed() {
        if (adsstatus) {
            File folder;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments" + "/Temp");
            } else {
                folder = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments" + "/Temp");
            }
            if (folder.isDirectory()) {
                {
                    String[] children = folder.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(folder, children[i]).delete();
                    }
                }
            }
            folder.delete();
            finish();
        } else {
            adsDisplay();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A signature is added only when the signing screen returns RESULT_OK; other result codes
        // for 101 add nothing.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                try {
                    String result = data.getExtras().getString("result");
                    // Makes the sticker layer visible and raises it above the page image before
                    // the sticker is added.
                    framLayout.setVisibility(View.VISIBLE);
                    framLayout.bringToFront();
                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.bringChildToFront(framLayout);

                    BitmapStickerIcon bitmapSticker = new BitmapStickerIcon(Drawable.createFromPath(result), 2);
                    stickerView.addSticker(bitmapSticker);
                } catch (Exception e) {

                }
            }
        } else {
            // Any request code other than 101 (102 from the text screen) comes here without
            // checking resultCode; missing data throws and the empty catch drops it, so nothing is
            // added.
            try {
                String result = data.getExtras().getString("result");
                framLayout.setVisibility(View.VISIBLE);
                framLayout.bringToFront();
                stickerView.setVisibility(View.VISIBLE);
                stickerView.bringChildToFront(framLayout);

                // Same path handling as the signature branch, but the sticker is built with 0
                // instead of 2 as its second argument.
                BitmapStickerIcon bitmapSticker = new BitmapStickerIcon(Drawable.createFromPath(result), 0);
                stickerView.addSticker(bitmapSticker);
            } catch (Exception e) {

            }
        }
    }
}
