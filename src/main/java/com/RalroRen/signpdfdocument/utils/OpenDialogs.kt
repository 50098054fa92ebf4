/*
 * Shows a modal dialog where the user types text, then saves the text layout as a PNG under
 * SignDocuments/TextSign and passes the file path to the calling Add2 screen. openDialog makes the
 * folders first, wires the close and save buttons, and shows the dialog last. Saving snapshots the
 * layout's drawing cache, writes it to the file, hands the path to AddStickerText and then
 * dismisses.
 */
package com.RalroRen.signpdfdocument.utils

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.screen.Add
import com.RalroRen.signpdfdocument.screen.Add2
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Random

class OpenDialogs {
    companion object {
        @RequiresApi(Build.VERSION_CODES.Q)
        fun openDialog(add: Add2){
            var singatureBitmap: Bitmap?=null
            val dialog = Dialog(add)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so back presses and outside taps leave it open; only the close icon
            // or a completed save dismisses it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.addtextdialog)
            // Above Android Q the folder sits under the public Documents directory; on Q and below
            // it sits directly under the external storage root.
            var  dirPath2 = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/SignDocuments/"
                ).absolutePath.toString()
            } else {
                File(
                    Environment.getExternalStorageDirectory().toString() + "/SignDocuments/"
                ).absolutePath.toString()
            }
            var mainfolder = File(dirPath2)
            if (!mainfolder.exists()) {
                // mkdirs also creates any missing parent folders.
                mainfolder.mkdirs()
            }
            val subfolder = File(mainfolder.toString() + "/TextSign")
            if (!subfolder.exists()){
                subfolder.mkdirs()
            }
            val editText: EditText? = dialog.findViewById<EditText>(R.id.editText)
            val closetext: ImageView = dialog.findViewById<ImageView>(R.id.close)!!
            closetext.setOnClickListener { dialog.dismiss() }
            editText?.setTypeface(null, Typeface.NORMAL)
            editText!!.setGravity(Gravity.CENTER)
            editText.setTextColor(add.resources.getColor(R.color.black))
            val createsign: RelativeLayout? =
                dialog.findViewById<RelativeLayout>(R.id.textLayout)
            val save = dialog.findViewById<Button>(R.id.btnSave)
            save?.setOnClickListener {
                // The drawing cache captures the layout as currently rendered, typed text
                // included, and that bitmap is what gets saved.
                createsign!!.isDrawingCacheEnabled = true
                createsign.buildDrawingCache()
                singatureBitmap = createsign.drawingCache
                // The name takes a random number from 0 to 9999, e.g. Signature4821.png; if an
                // older file has the same name, the delete below replaces it.
                val count = Random().nextInt(10000) //I use random number
                val fileName =
                    "Signature" + count + ".png"
                var file: File? = File(subfolder, fileName)
                if (file!!.exists()) file!!.delete()
                try {
                    val out = FileOutputStream(file)
                    val bos = BufferedOutputStream(out)
                    singatureBitmap?.compress(Bitmap.CompressFormat.PNG, 100, bos)
                    bos.flush()
                    bos.close()
                    val intent = Intent(add, Add::class.java)
                    add.AddStickerText(file.toString())
                    dialog.dismiss()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            dialog.show()
        }
    }
}
