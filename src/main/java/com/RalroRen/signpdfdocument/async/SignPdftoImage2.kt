/*
 * Turns every page of a PDF into a separate PNG file on an AsyncTask, with a modal progress dialog
 * on screen. The constructor builds the dialog. onPreExecute calls the listener's start callback
 * and shows the dialog. doInBackground opens the source, draws each page on a white ARGB bitmap
 * and saves it with saveImage, keeping the paths that were written and their count. onPostExecute
 * hands these to the listener, closes the dialog, starts a media scan of external storage and
 * opens the Add2 screen. The count and the path list are written only on the worker thread and
 * read in onPostExecute.
 */
package com.RalroRen.signpdfdocument.async

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Window
import android.widget.TextView

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.listener.ExtractImagesListener
import com.RalroRen.signpdfdocument.screen.Add2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The PDF comes from mPath or mUri. destination is the folder for the images, and name begins each
 * image file name.
 */
class SignPdftoImage2(
    var mPath: String?,
    var mUri: Uri?,
    var mExtractImagesListener: ExtractImagesListener?,
    var destination: String?,
    var context: Context,
    var name: String?
) : AsyncTask<Void, Int, Void>() {
    /**
     * Goes up only when saveImage returns a path, so it always matches the size of
     * mOutputFilePaths.
     */
    private var mImagesCount = 0
    private var mOutputFilePaths: ArrayList<String>? = null

    /**
     * When it is non-null, this file is preferred as the source and is deleted once the task ends.
     */
    private var mDecryptedPath: String? = null

    var loadDialog: Dialog? = null
    var pleasewait: TextView? = null


    init {
        mOutputFilePaths = ArrayList<String>()


        this.loadDialog = Dialog(context)
        loadDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be dismissed by the user; it is closed by cancel() in onPostExecute.
        loadDialog!!.setCancelable(false)
        loadDialog!!.setContentView(R.layout.signprogressbardialog)



        pleasewait = loadDialog!!.findViewById<TextView>(R.id.pleasewait)



    }


    override fun onPreExecute() {
        super.onPreExecute()

        // A null listener simply receives no callbacks.
        if (mExtractImagesListener != null) {
            mExtractImagesListener!!.extractionStarted()
        }

        loadDialog!!.show()

    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
    }


    override fun doInBackground(vararg voids: Void?): Void? {
        // Clears the results so each execution reports only its own pages.
        mOutputFilePaths = ArrayList()
        mImagesCount = 0
        try {

            var parcelFileDescriptor: ParcelFileDescriptor? = null
            // The first source that is set wins: mDecryptedPath, then mUri opened read-only
            // through the content resolver, then mPath. With none set, no pages are rendered and
            // the results stay empty.
            if (mDecryptedPath != null) {
                val file = File(mDecryptedPath!!)
                parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

            } else if (mUri != null) {
                val r = context.contentResolver
                parcelFileDescriptor = r.openFileDescriptor(mUri!!, "r")

            } else if (mPath != null) {
                val file = File(mPath!!)
                parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

            }

            //do not continue if no parcel file descriptor is selected
            if (parcelFileDescriptor != null) {
                val pageCount: Int
                val mPdfRenderer = PdfRenderer(parcelFileDescriptor)

                        // Important: the destination bitmap must be ARGB (not RGB).

                        pageCount =  mPdfRenderer.pageCount

                        // A failure on any page ends the loop through the catch blocks, and the
                        // pages already saved are still reported.
                        for (i in 0 until pageCount) {


                            onProgressUpdate(i)
                            // Only one page may be open in a PdfRenderer at a time, which is why
                            // close comes before the next iteration.
                            val page = mPdfRenderer.openPage(i)



                            // Page width and height are in points and are used directly as pixels:
                            // an A4 page of 595 by 842 points becomes a 595 by 842 pixel bitmap.
                            val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)




                            // Fill the bitmap with the desired color
                            val canvas = Canvas(bitmap)
                            // The page is drawn on top of this white background, so areas the page
                            // leaves transparent come out white.
                            canvas.drawColor(Color.WHITE)


                             canvas.drawBitmap(bitmap, 0f, 0f, null)

                            // Render the page on the Bitmap
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            page.close()

                            // Save it to storage, add it to list that is returned with ExtractImagesListener
                            val filePath = saveImage("$name" + "_" + (i + 1), bitmap, destination)
                            Log.e("sam rivers", filePath.toString())
                            // Pages whose write failed are not listed or counted.
                            if (filePath != null) {
                                mOutputFilePaths!!.add(filePath)
                                mImagesCount++
                            }
                        }

                        mPdfRenderer.close()

            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } catch (ex: SecurityException) {
            ex.printStackTrace()
        }

        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)

        if (mExtractImagesListener != null) {
            // Runs on the main thread once doInBackground returns, handing over the complete
            // results.
            mExtractImagesListener!!.updateView(mImagesCount, mOutputFilePaths!!)
        }


        //do cleanup
        if (mDecryptedPath != null) {
            val temp = File(mDecryptedPath!!)
            temp.delete()
        }

        loadDialog!!.cancel()

        // Asks the media scanner to scan the external storage root; the callback only logs the
        // path and uri.
        MediaScannerConnection.scanFile(context, arrayOf(Environment.getExternalStorageDirectory().toString()), null
        ) { path, uri ->


            Log.e("ExternalStorage", "Scanned $path:")
            Log.e("ExternalStorage", "-> uri=$uri")
        }


        // The Add2 screen is opened after every run, whether or not any images were written.
        val intent = Intent(context, Add2::class.java)
        context.startActivity(intent)
    }

    companion object {


        /**
         * Writes the bitmap as "<filename>.png" in destintion and returns that path, or null for a
         * null bitmap or a failed write.
         */
        fun saveImage(filename: String, finalBitmap: Bitmap?, destintion: String?): String? {
            if (finalBitmap == null) {
                return null
            }

            val myDir = File(destintion)

            val fname = "$filename.png"
            val file = File(myDir, fname)
            // An existing file with the same name is removed, so reruns overwrite earlier images.
            if (file.exists()) {
                file.delete()
            }

            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file)
                // PNG is lossless, so the value 100 does not change the output.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                // Nothing usable was written, so no path is returned for it.
                return null
            } finally {
                // The finally block still closes the stream when the catch block returns null.
                out?.close()
            }

            //return saved image path
            return "$myDir/$fname"
        }
    }

}
