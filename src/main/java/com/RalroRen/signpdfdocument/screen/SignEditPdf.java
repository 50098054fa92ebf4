/*
 * Shows the page images found under SignDocuments/Temp in external storage one at a time, lets the
 * user place signature or text stickers over the shown page, and writes the pages into an A1-sized
 * PDF in a SavedPdf or DraftPDF folder. showList fills arrayList through Search_File on a
 * background thread, and the next and back buttons then move the shared count index and update uri
 * and fileName. Saving snapshots signingLayout over the current page's PNG in Temp, rescans Temp,
 * builds the PDF in an AsyncTask, then deletes Temp and TextSign and finishes. When the stored
 * "status" flag is false, a banner and an interstitial are loaded and leaving goes through
 * adsDisplay; when it is true, the ad code is skipped and leaving deletes Temp directly.
 */
package com.RalroRen.signpdfdocument.screen;

import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.RalroRen.signpdfdocument.R;
import com.RalroRen.signpdfdocument.perefrences.SharePrefrences;
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import com.RalroRen.signpdfdocument.sticker.BitmapStickerIcon;
import com.RalroRen.signpdfdocument.sticker.StickerView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SignEditPdf extends AppCompatActivity {
    /**
     * Shared by showList and both save tasks; each creates a new ProgressDialog and stores it
     * here, so a later dismiss acts on whichever dialog was created last.
     */
    private ProgressDialog progressDialog;
    ImageView back;
    /**
     * Set from the current page path each time the shown page changes; showList passes it to
     * picImageView.
     */
    Uri uri;
    LinearLayout nextImage,backImag;
    ImageView btnSaveAs;
    /**
     * A field rather than a local so the anonymous AsyncTask in each save handler can open, fill
     * and close the same document.
     */
    Document document;
    TextView pNum;
    RelativeLayout clicksaved, signingLayout;
    LinearLayout btnAddSign, btnAddText, btnSaveFile, btnDraftFile;
    FrameLayout framLayout;
    private FrameLayout adContainerView;
    ImageView picImageView;
    /**
     * file holds the SignDocuments folder during a save; nameFile is the current page image, and
     * only its name is used, to set fileName.
     */
    File file, nameFile;
    TextView adstxt;
    /**
     * fileName is the name of the shown page image; the save handlers overwrite Temp/fileName with
     * the snapshot so the edited page takes that page's place. directory holds the SignDocuments
     * path built in the save handlers.
     */
    String fileName, directory;
    /**
     * Paths of the page images in display order. Search_File rebuilds it, count indexes it, and
     * the save tasks write one PDF page per entry.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Zero-based index of the shown page; pNum displays count + 1, so index 0 of 3 shows "1 of 3".
     */
    int count = 0;
    StickerView stickerView;
    /**
     * Holds the drawing cache of signingLayout, which is what gets written over the current page
     * file.
     */
    Bitmap singatureBitmap;
    /**
     * The Save/Draft choice dialog; it is a field because the nested handlers and the save tasks
     * dismiss it.
     */
    AlertDialog alertDialog;
    View dialogView;
    AdView admobBanner;
    InterstitialAd admobIntrestial;
    /**
     * Loaded in onCreate from the "status" key with default false. True skips banner, interstitial
     * and adsDisplay; false turns them on.
     */
    Boolean adsstatus=false;

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if(!adsstatus){
            // The banner exists only after the runnable posted in onCreate has run, so it can
            // still be null when the activity ends early.
            if (admobBanner != null) {
                admobBanner.destroy();
            }
        }

        // The banner is released before the activity itself is torn down.
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only when ads are on does a banner exist to resume.
        if(!adsstatus){
            if (admobBanner != null) {
                admobBanner.resume();
            }
        }
    }

    @Override
    public void onPause() {
        // If this method gets called, pause the AdView
        if(!adsstatus){
            if (admobBanner != null) {
                admobBanner.pause();
            }
        }
        super.onPause();
    }
    /**
     * Returns an anchored adaptive banner size whose width is the container width in dp. Example:
     * a 1080-pixel-wide container at density 2.625 gives 1080 / 2.625 = 411.4, cast down to 411
     * dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth is 0 until the container has been laid out, which is why onCreate calls this
        // from a posted runnable.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // Falls back to the full display width in pixels so the size request is never made
            // with a width of 0.
            adWidthPixels = outMetrics.widthPixels;
        }

        // The ad API takes the width in density-independent units, so pixels are divided by
        // density and the fraction is dropped.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Decides how the screen is left when ads are on. With a loaded interstitial it shows the ad
     * and defers cleanup and finish to the ad callbacks; without one it starts a new load, deletes
     * the Temp files and finishes right away.
     */
    public void adsDisplay() {
        if (admobIntrestial != null) {
            admobIntrestial.show(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The callback set here is what eventually closes the activity when an ad was shown,
            // whether the ad is dismissed or fails to show.
            admobIntrestial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Starts loading the next interstitial; the result only lands in
                    // admobIntrestial and does not delay the cleanup below.
                    InterstitialAd.load(SignEditPdf.this, getResources().getString(R.string.admobintrestial), adRequest,
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    admobIntrestial = interstitialAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    admobIntrestial = null;
                                }
                            });
                    // Deletes each direct child of Temp and then Temp itself. File.delete on a
                    // folder succeeds only if it is empty, so a Temp holding a non-empty subfolder
                    // is left in place.
                    File dir;
                    // Above Android Q (API 30 and up) the folder lives under the public Documents
                    // directory; on Q and below it sits at the root of external storage. Example:
                    // on API 29 the path is the storage root plus /SignDocuments/Temp.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                    } else {
                        dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
                    }
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    dir.delete();
                    // Closes the screen after the user has seen and dismissed the ad.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown so the same ad object is not shown again; the reload in
                    // onAdDismissedFullScreenContent supplies the next one.
                    admobIntrestial = null;
                }


                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show takes the same path as a dismissal, so the Temp cleanup and
                    // finish still happen.
                    admobIntrestial = null;
                    onAdDismissedFullScreenContent();
                }
            });

        } else {
            // No ad is ready: a load is requested, but the cleanup and finish below do not wait
            // for it.
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.admobintrestial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            admobIntrestial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            admobIntrestial = null;
                        }
                    });
            File dir;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
            } else {
                dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
            }
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(dir, children[i]).delete();
                }
            }
            dir.delete();
            // Finishing here ends the screen without showing an ad.
            finish();
        }
    }

       @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which looks up views in this layout.
        setContentView(R.layout.signpdfedit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Setting the navigation bar color needs API 21, hence the version check.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200));
        }
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               Window w = getWindow();
               // Drawing the system bar backgrounds is what makes the status bar color below take
               // effect.
               w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
               w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
               w.setStatusBarColor(getResources().getColor(R.color.purple_200));
           }
        // Initialized before the save handlers call readName, which reads the default file name.
        SharePrefrences.Companion.init(SignEditPdf.this);
        adstxt=findViewById(R.id.adstxt);
        SubscribePerrfrences.Companion.init(SignEditPdf.this);
        // Read before any ad code runs; with no stored value the default false turns the ads on.
        adsstatus=SubscribePerrfrences.Companion.readbool("status",false);
        if(adsstatus){
            // With ads off the placeholder text is hidden at once; otherwise it stays until a
            // banner loads.
            adstxt.setVisibility(View.GONE);
        }
        else {
            // Starts the Mobile Ads SDK; the completion listener is empty, so nothing here waits
            // for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adContainerView = findViewById(R.id.ad_view_container);
            // Posting defers the banner setup until after the container is laid out, so getAdSize
            // can read a real width.
            adContainerView.post(new Runnable() {
                @Override
                public void run() {
                    admobBanner = new AdView(SignEditPdf.this);
                    admobBanner.setAdUnitId(getString(R.string.admobbanner));

                    // Clearing first leaves the container with exactly one banner view.
                    adContainerView.removeAllViews();
                    adContainerView.addView(admobBanner);
                    // The size is computed after the banner is added to the container but before
                    // the ad is loaded.
                    AdSize adSize = getAdSize();
                    admobBanner.setAdSize(adSize);
                    AdRequest adRequest =
                            new AdRequest.Builder().build();
                    // Start loading the ad in the background.
                    admobBanner.loadAd(adRequest);
                    // Once a banner loads, the placeholder text is hidden; a failed load leaves
                    // the text showing.
                    admobBanner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adstxt.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {


                        }
                    });
                }
            });
        }
        // Preloads an interstitial at start so adsDisplay has one ready when the user leaves.
        if(!adsstatus) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.admobintrestial), adRequest,
                    new InterstitialAdLoadCallback() {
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
        // All of these views come from the layout set above and are used by the handlers below.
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

        // Opens the Save/Draft choice. Both choices ask for a file name, write the current sticker
        // state into the shown page image, rebuild the page list, and produce a PDF in SavedPdf or
        // DraftPDF.
        clicksaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent because the view is handed to the AlertDialog below.
                dialogView = inflater.inflate(R.layout.signcustomsavedialog, null);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignEditPdf.this);
                alertDialog = alertDialogBuilder.create();
                alertDialog.setView(dialogView);
                // The two buttons live inside the inflated dialog view, so they are found there
                // and not in the activity layout.
                btnSaveFile = dialogView.findViewById(R.id.btnSaveFile);
                btnDraftFile = dialogView.findViewById(R.id.btnDraftfiles);
                btnSaveFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // In the Save path the choice dialog closes before the name dialog
                            // opens; the Draft path closes it only on OK.
                            alertDialog.dismiss();
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                directory = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                            } else {
                                directory = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                            }
                            // Creates SignDocuments if missing, then its Temp subfolder, so the
                            // snapshot below has a folder to land in.
                            file = new File(directory);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // myDir is SignDocuments/Temp, the same folder showList scans for page
                            // images.
                            final File myDir = new File(file + "/Temp/");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(SignEditPdf.this);
                            builder.setTitle("Enter File Name");

                            // Initialize EditText input.
                            final EditText input = new EditText(SignEditPdf.this);
                            // Prefills the name field with the value stored under "name", or
                            // leaves it empty when none is stored.
                            String defaultText = SharePrefrences.Companion.readName("name", "");
                            input.setText(defaultText);

                            // Set input to AlertDialog.
                            builder.setView(input);

                            // Add OK and CANCEL button.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Renders signingLayout, the page with any stickers over it,
                                    // into a bitmap through the view drawing cache.
                                    signingLayout.setDrawingCacheEnabled(true);
                                    signingLayout.buildDrawingCache();
                                    singatureBitmap = signingLayout.getDrawingCache();
                                    // Targets the shown page's own file in Temp, so the stickered
                                    // snapshot replaces that page and keeps its place in the
                                    // sorted order.
                                    File finalFile = new File(myDir, fileName);
                                    if (finalFile.exists()) {
                                        finalFile.delete();
                                    }

                                    try {
                                        FileOutputStream fileOutputStream = new FileOutputStream(finalFile);
                                        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                                        // PNG is lossless, so the quality value of 100 has no
                                        // effect on the output.
                                        singatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                        bos.flush();
                                        bos.close();

                                        // Rescans Temp so arrayList holds the updated page file
                                        // before the PDF is built.
                                        Search_File(myDir);

                                        String directoryy;
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                            directoryy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                                        } else {
                                            directoryy = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                                        }

                                        File fileDir = new File(directoryy);
                                        if (!fileDir.exists()) {
                                            fileDir.mkdirs();
                                        }
                                        File SavedPdf = new File(fileDir + "/SavedPdf/");
                                        if (!SavedPdf.exists()) {
                                            SavedPdf.mkdirs();
                                        }
                                        // The typed name plus ".pdf" becomes the output file.
                                        // Example: "contract" gives SavedPdf/contract.pdf, and an
                                        // existing file of that name is overwritten when the
                                        // stream is opened.
                                        String s = input.getText().toString();
                                        String s1 = s + ".pdf";
                                        final File myFilePath = new File(SavedPdf, s1);
                                        Log.v("stage 1", "store the pdf in sd card");
                                        // step 1: Creation of a document-object
                                        Rectangle mediaBox = new Rectangle(PageSize.A1);
                                        document = new Document(mediaBox, 12, 12, 12, 12);
                                        Log.v("stage 2", "Document Created");
                                        // step 2: we create a writer that listens to the document
                                        // and directs a PDF-stream to a file
                                        document.setMargins(12, 12, 12, 12);
                                        try {
                                            FileOutputStream fileOutputStream1 = new FileOutputStream(myFilePath);
                                            // Binds a writer to the document so that content added
                                            // after document.open goes into myFilePath.
                                            PdfWriter.getInstance(document, fileOutputStream1);
                                        } catch (DocumentException de) {
                                            de.printStackTrace();

                                        }
                                        // Write every page image into the document in the background
                                        AsyncTask<Void, Void, Void> intentTask = new AsyncTask<Void, Void, Void>() {

                                            @Override
                                            protected void onPreExecute() {
                                                // A non-cancelable progress dialog keeps the user
                                                // from acting on the screen while the PDF is
                                                // written.
                                                progressDialog = new ProgressDialog(SignEditPdf.this);
                                                progressDialog.setCancelable(false);
                                                progressDialog.setTitle("Processing");
                                                progressDialog.show();
                                                super.onPreExecute();
                                            }

                                            @Override
                                            protected Void doInBackground(Void... params) {
                                                // Opened on the background thread, after the writer
                                                // was attached on the main thread.
                                                document.open();
                                                try {
                                                    // One PDF page per image, in the order arrayList
                                                    // holds them.
                                                    for (String filePath : arrayList) {
                                                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                                                        try {

                                                            // The page image is read straight from its file
                                                            // path.
                                                            com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(filePath);
                                                            Log.v("Stage 5", "Image compressed ");
                                                            BitmapFactory.decodeFile(filePath, new BitmapFactory.Options()).compress(Bitmap.CompressFormat.JPEG, 20, out);
                                                            Log.v("Stage 6", "Image path adding");
                                                            // Scales the image to fit inside the page minus both
                                                            // 12-point margins, keeping its aspect ratio.
                                                            // Example: A1 is 1684 by 2384 points, so the box is
                                                            // 1660 by 2360.
                                                            image.scaleToFit(document.getPageSize().getWidth() - 24, document.getPageSize().getHeight() - 24);
                                                            document.add(image);
                                                            // Starts a new page so the next image does not share
                                                            // this one's page.
                                                            document.newPage();
                                                        } catch (DocumentException | IOException de) {
                                                            de.printStackTrace();
                                                        }

                                                    }

                                                } catch (Exception e) {

                                                }
                                                // Closing the document completes the PDF file.
                                                document.close();
                                                return null;
                                            }

                                            @Override
                                            protected void onPostExecute(Void result) {
                                                super.onPostExecute(result);
                                                try {
                                                    // Dismisses the progress dialog and the choice
                                                    // dialog.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressDialog.dismiss();
                                                            alertDialog.dismiss();
                                                        }
                                                    });
                                                } catch (Exception er) {
                                                }


                                                // After the PDF is written, the page images in Temp
                                                // are deleted along with the folder.
                                                try {
                                                    File dir;
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                                                    } else {
                                                        dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
                                                    }
                                                    if (dir.isDirectory()) {
                                                        String[] children = dir.list();
                                                        for (int i = 0; i < children.length; i++) {
                                                            new File(dir, children[i]).delete();
                                                        }
                                                    }
                                                    dir.delete();
                                                } catch (Exception e) {

                                                }
                                                // The same cleanup for the TextSign folder under
                                                // SignDocuments.
                                                try {
                                                    File dir;
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/TextSign");
                                                    } else {
                                                        dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/TextSign");
                                                    }
                                                    if (dir.isDirectory()) {
                                                        String[] children = dir.list();
                                                        for (int i = 0; i < children.length; i++) {
                                                            new File(dir, children[i]).delete();
                                                        }
                                                    }
                                                    dir.delete();
                                                } catch (Exception e) {

                                                }
                                                // Closes the screen once the PDF is saved and the
                                                // folders are cleared.
                                                finish();
                                            }

                                        };

                                        // Runs onPreExecute on the main thread, then
                                        // doInBackground, then onPostExecute back on the main
                                        // thread.
                                        intentTask.execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            // Create and show the AlertDialog.
                            builder.show();


                    }
                });

                // Same flow as Save, but the PDF goes into DraftPDF and the choice dialog stays
                // open until OK is pressed.
                btnDraftFile.setOnClickListener(new View.OnClickListener() {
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
                        // The snapshot goes into the Temp folder that showList scans.
                        final File myDir = new File(file + "/Temp/");
                        if (!myDir.exists()) {
                            myDir.mkdirs();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(SignEditPdf.this);
                        builder.setTitle("Enter File Name");

                        // Initialize EditText input.
                        final EditText input = new EditText(SignEditPdf.this);
                        String defaultText = SharePrefrences.Companion.readName("name", "");
                        input.setText(defaultText);

                        // Set input to AlertDialog.
                        builder.setView(input);

                        // Add OK and CANCEL button.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice dialog stays open behind the name dialog and closes
                                // only here, so CANCEL returns to it.
                                alertDialog.dismiss();

                                signingLayout.setDrawingCacheEnabled(true);
                                signingLayout.buildDrawingCache();
                                singatureBitmap = signingLayout.getDrawingCache();
                                // Overwrites the shown page's file with the stickered snapshot, as
                                // the Save path does.
                                File finalFile = new File(myDir, fileName);
                                if (finalFile.exists()) {
                                    finalFile.delete();
                                }

                                try {
                                    FileOutputStream fileOutputStream = new FileOutputStream(finalFile);
                                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                                    singatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    bos.flush();
                                    bos.close();

                                    // Rebuilds arrayList from Temp so the PDF includes the updated
                                    // page.
                                    Search_File(myDir);

                                    String directoryy;
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        directoryy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/SignDocuments/").getAbsolutePath().toString();
                                    } else {
                                        directoryy = new File(Environment.getExternalStorageDirectory() + "/SignDocuments/").getAbsolutePath().toString();
                                    }

                                    File fileDir = new File(directoryy);
                                    if (!fileDir.exists()) {
                                        fileDir.mkdirs();
                                    }
                                    // The only difference in output from Save: the file goes into
                                    // DraftPDF.
                                    File SavedPdf = new File(fileDir + "/DraftPDF/");
                                    if (!SavedPdf.exists()) {
                                        SavedPdf.mkdirs();
                                    }
                                    String s = input.getText().toString();
                                    String s1 = s + ".pdf";
                                    // Example: "draft1" gives DraftPDF/draft1.pdf.
                                    final File myFilePath = new File(SavedPdf, s1);
                                    Log.v("stage 1", "store the pdf in sd card");
                                    // step 1: Creation of a document-object
                                    Rectangle mediaBox = new Rectangle(PageSize.A1);
                                    // An A1 page with 12-point margins, matching the Save path.
                                    document = new Document(mediaBox, 12, 12, 12, 12);
                                    Log.v("stage 2", "Document Created");
                                    document.setMargins(12, 12, 12, 12);
                                    try {
                                        FileOutputStream fileOutputStream1 = new FileOutputStream(myFilePath);
                                        PdfWriter.getInstance(document, fileOutputStream1);
                                    } catch (DocumentException de) {
                                        de.printStackTrace();

                                    }
                                    // Write every page image into the document in the background
                                    AsyncTask<Void, Void, Void> intentTask = new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            progressDialog = new ProgressDialog(SignEditPdf.this);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setTitle("Processing");
                                            progressDialog.show();
                                            super.onPreExecute();
                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // Opened on the worker thread after the writer was
                                            // attached above.
                                            document.open();
                                            // Unlike the Save path there is no outer catch; per
                                            // image only DocumentException and IOException are
                                            // caught and logged.
                                            for (String filePath : arrayList) {
                                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                                try {

                                                    com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(filePath);
                                                    Log.v("Stage 5", "Image compressed ");
                                                    BitmapFactory.decodeFile(filePath, new BitmapFactory.Options()).compress(Bitmap.CompressFormat.JPEG, 20, out);
                                                    Log.v("Stage 6", "Image path adding");
                                                    // Fits each image inside the page less 24 points in
                                                    // each direction, keeping its aspect ratio.
                                                    image.scaleToFit(document.getPageSize().getWidth() - 24, document.getPageSize().getHeight() - 24);
                                                    document.add(image);
                                                    document.newPage();
                                                } catch (DocumentException | IOException de) {
                                                    de.printStackTrace();
                                                }

                                            }

                                            // Closing writes out and ends the PDF.
                                            document.close();
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void result) {
                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressDialog.dismiss();
                                                        alertDialog.dismiss();
                                                    }
                                                });
                                            } catch (Exception er) {
                                            }


                                            // Clears the Temp page images after the draft PDF is
                                            // written.
                                            try {
                                                File dir;
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                    dir = new File(Environment.getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                                                } else {
                                                    dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
                                                }
                                                if (dir.isDirectory()) {
                                                    String[] children = dir.list();
                                                    for (int i = 0; i < children.length; i++) {
                                                        new File(dir, children[i]).delete();
                                                    }
                                                }
                                                dir.delete();
                                            } catch (Exception e) {

                                            }
                                            // Clears TextSign the same way.
                                            try {
                                                File dir;
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                    dir = new File(Environment.getExternalStoragePublicDirectory(
                                                            Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/TextSign");
                                                } else {
                                                    dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/TextSign");
                                                }
                                                if (dir.isDirectory()) {
                                                    String[] children = dir.list();
                                                    for (int i = 0; i < children.length; i++) {
                                                        new File(dir, children[i]).delete();
                                                    }
                                                }
                                                dir.delete();
                                            } catch (Exception e) {

                                            }
                                            // Ends the screen after the draft is saved.
                                            finish();
                                            super.onPostExecute(result);
                                        }

                                    };

                                    intentTask.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the name dialog; nothing is written.
                                dialog.cancel();
                            }
                        });

                        // Create and show the AlertDialog.
                        builder.show();
                    }

                });


                // Shows the choice dialog; a back press or a tap outside closes it.
                if (alertDialog != null) {
                    alertDialog.show();
                    alertDialog.setCancelable(true);
                }

            }


        });
        // Loads the page list when the screen starts; count is still 0 here, so the first page is
        // shown.
        showList();

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int totalSize = arrayList.size();
                // Moves forward only while a later page exists. Example: with 3 pages and count 2,
                // nothing changes.
                if (arrayList.size() > 0 && count + 1 < totalSize) {
                    count++;
                    pNum.setText((count+1) +" of " +arrayList.size());
                    String imgPath = arrayList.get(count);

                    // The page path is parsed as-is, without a scheme, and the same string sets
                    // the image.
                    uri = Uri.parse(imgPath);
                    nameFile = new File(String.valueOf(imgPath));
                    // Keeping fileName in step with the shown page is what lets a save overwrite
                    // the right file.
                    fileName = nameFile.getName();
                    picImageView.setImageURI(Uri.parse(arrayList.get(count)));
                }
            }
        });
        backImag=findViewById(R.id.backImag);
        backImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back only while count is above 0, so the first page stays put.
                if (arrayList.size() > 0 && count > 0) {
                    count = count - 1;
                    pNum.setText((count+1) +" of " +arrayList.size());
                    String imgPath = arrayList.get(count);
                    uri = Uri.parse(imgPath);
                    nameFile = new File(String.valueOf(imgPath));
                    fileName = nameFile.getName();
                    picImageView.setImageURI(Uri.parse(arrayList.get(count)));
                }
            }
        });

        btnAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text screen is started with request code 102; its result is handled by the
                // non-101 branch of onActivityResult.
                Intent intent = new Intent(SignEditPdf.this, SignAddText.class);
                intent.putExtra("intent", "addText");
                startActivityForResult(intent, 102);

            }
        });

        btnAddSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 marks the signature screen's result in onActivityResult.
                Intent intent = new Intent(SignEditPdf.this, SignSignature.class);
                intent.putExtra("intent", "editpdf");
                startActivityForResult(intent, 101);

            }
        });
        // Behaves like onBackPressed: with ads off it clears Temp and finishes, otherwise
        // adsDisplay decides.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adsstatus){
                    File dir;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        dir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                    } else {
                        dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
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
                else {
                    adsDisplay();
                }
            }
        });


    }

    /**
     * Scans SignDocuments/Temp on a background thread, then shows the page at count and sets pNum,
     * uri and fileName from it.
     */
    private void showList() {
        AsyncTask<Void, Void, Void> intentTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                File myDir;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Uses the same folder choice by API level as the save and cleanup code.
                    myDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
                } else {
                    myDir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
                }
                // Search_File only touches arrayList; the views are updated in onPostExecute on
                // the main thread.
                Search_File(myDir);
                return null;
            }

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(SignEditPdf.this);
                // The Cancel button only dismisses the dialog; the scan keeps running and
                // onPostExecute still updates the page.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });
                progressDialog.setCancelable(false);
                progressDialog.setTitle("Processing");
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                // An empty Temp shows "0 of 0", and no page, uri or fileName is set.
                if (arrayList.isEmpty()) {
                    pNum.setText("0 of 0");
                    return;
                }
                // count is 0 on the first call, so the first sorted page is shown.
                String imgPath = arrayList.get(count);
                pNum.setText((count+1) +" of " +arrayList.size());
                // uri and fileName follow the shown page, so the save handlers know which file to
                // overwrite.
                uri = Uri.parse(imgPath);
                nameFile = new File(String.valueOf(imgPath));
                fileName = nameFile.getName();
                picImageView.setImageURI(uri);
            }
        };

        intentTask.execute();
    }

    /**
     * Replaces arrayList with the paths of .png files found in the directory, in page order. A
     * missing directory gives null, and the list is left empty.
     */
    public void Search_File(File directory) {
        // Clearing first means each call lists only what is found below this directory.
        arrayList.clear();
        File[] files = directory.listFiles();
        // Page images are named <name>_<page>.png, so a shorter name is an earlier page.
        if (files != null) java.util.Arrays.sort(files, java.util.Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
        if (files != null) {
            // Example of the sort: "p_10.png", "p_2.png" and "p_1.png" come out as p_1, p_2, p_10,
            // shortest name first and ties broken alphabetically.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // The call clears the list, so what was found before it is put back in front.
                    ArrayList<String> found = new ArrayList<>(arrayList);
                    Search_File(files[i]);
                    arrayList.addAll(0, found);
                } else {
                    // The suffix test is case-sensitive, so a file ending in ".PNG" is not listed.
                    if (files[i].getName().endsWith(".png")) {
                        arrayList.add(files[i].getPath());
                        Log.e("pageSearch1", files[i].getPath());
                    }

                }

            }
        }
    }

    /**
     * super is not called; the screen closes through finish, right away with ads off or through
     * adsDisplay with ads on.
     */
    @Override
    public void onBackPressed() {
        // With ads off, the Temp page images and folder are deleted before finishing.
        if(adsstatus){
            File dir;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/Temp");
            } else {
                dir = new File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp");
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
        else {
            // With ads on, an interstitial may be shown first, and cleanup and finish follow from
            // adsDisplay.
            adsDisplay();
        }
    }

    /**
     * Both branches read an image path from the "result" extra and add it to stickerView as a
     * sticker over the page. Any exception, such as null data, is caught and leaves the page
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 comes from the signature screen. Any other result than RESULT_OK leaves the page
        // unchanged.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                try {
                    // The extra holds a file path to the signature image.
                    String fileName = data.getExtras().getString("result");

                    framLayout.setVisibility(View.VISIBLE);
                    // Brought to front so the sticker layer draws above the page image.
                    framLayout.bringToFront();


                    stickerView.setVisibility(View.VISIBLE);
                    stickerView.bringChildToFront(framLayout);


                    // Loads the returned image file as a Drawable for the sticker.
                    Drawable drawable = Drawable.createFromPath(fileName);

                    BitmapStickerIcon r = new BitmapStickerIcon(drawable, 2);
                    // The sticker is added on top of any placed earlier, so several signatures can
                    // share a page.
                    stickerView.addSticker(r);


                } catch (Exception e) {
                }


            }
        } else {
            // Every other request code, including 102 from the text screen, lands here and adds a
            // sticker whatever the result code; a cancelled result with no data throws, which is
            // caught.
            try {
                String fileName = data.getExtras().getString("result");

                framLayout.setVisibility(View.VISIBLE);
                framLayout.bringToFront();


                stickerView.setVisibility(View.VISIBLE);
                stickerView.bringChildToFront(framLayout);


                // The text screen's result is also an image file path, loaded the same way as a
                // signature.
                Drawable drawable = Drawable.createFromPath(fileName);

                BitmapStickerIcon r = new BitmapStickerIcon(drawable, 2);


                // Adds the text image as one more sticker over the shown page.
                stickerView.addSticker(r);


            } catch (Exception e) {
            }


        }

    }
}
