/*
 * Lists saved PDF files in a RecyclerView, one row per path in arrayList, showing the file name,
 * last-modified date and size. Tapping a row opens the Viewer activity with the path as the "path"
 * extra. The more icon opens a popup menu to share, delete or open that file. Deletion is handed
 * to the hosting activity, so it happens only when the adapter's context is a Create screen; this
 * adapter never edits arrayList itself.
 */
package com.RalroRen.signpdfdocument.binding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.screen.Create
import com.RalroRen.signpdfdocument.screen.Viewer
import java.io.File
import java.lang.reflect.Method
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class SignSavedPdfAdapter(var arrayList: ArrayList<String>, var context: Context) :
    RecyclerView.Adapter<SignSavedPdfAdapter.ViewHolder>() {
    /**
     * Holds the path of the most recently bound row; every bind overwrites it, so it follows
     * scroll order rather than any selected item.
     */
    var myPath: String? = null

    companion object {
        // Makes the popup menu show item icons through its hidden helper
        fun setForceShowIcon(popupMenu: PopupMenu) {
            // The helper is found by its field name and its class is resolved by name, then
            // setForceShowIcon(true) is called reflectively; any failure is caught and printed,
            // and the menu then shows without icons.
            try {
                val fields = popupMenu.javaClass.getDeclaredFields()
                for (field in fields) {
                    if ("mPopup" == field.getName()) {
                        field.setAccessible(true)
                        val menuPopupHelper: Any = field.get(popupMenu)
                        val classPopupHelper: Class<*> = Class.forName(menuPopupHelper.javaClass.getName())
                        val setForceIcons: Method = classPopupHelper.getMethod(
                            "setForceShowIcon", Boolean::class.javaPrimitiveType
                        )
                        setForceIcons.invoke(menuPopupHelper, true)
                        break
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleName: TextView
        var dateTextView: TextView
        var sizeTextView: TextView
        var more: ImageView

        init {
            titleName = itemView.findViewById<TextView>(R.id.titleName)
            dateTextView = itemView.findViewById<TextView>(R.id.date)
            sizeTextView = itemView.findViewById<TextView>(R.id.size)
            more = itemView.findViewById<ImageView>(R.id.more)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.signsavedadapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        myPath = arrayList[position]
        // Keeps the text after the last slash, so /docs/a/contract.pdf gives contract.pdf; a path
        // with no slash is shown whole because lastIndexOf returns -1.
        val currentPDF: String = myPath?.substring(myPath!!.lastIndexOf("/") + 1)!!
        holder.titleName.setText(currentPDF)
        val f = File(arrayList[position])
        // File.lastModified returns 0 for a missing file, which would show the epoch date.
        val date: Date = Date(File(f.toString()).lastModified())
        val df = SimpleDateFormat("dd-MMM-yyyy")
        val datePDFs: String = df.format(date)
        holder.dateTextView.setText(datePDFs)
        val file = File(arrayList[position])
        //Size in whole KB, parsed back to an integer then converted to double
        var length_inKb = (file.length() / 1024).toString().toInt().toDouble()
        // Integer division drops the remainder, so 1,572,864 bytes gives 1536 KB, which passes
        // this strict check and shows 1.5 MB; a file under 1024 bytes shows 0 KB, and exactly 1024
        // KB stays in KB.
        if (length_inKb > 1024) {
            val length_inMB = length_inKb / 1024
            val df1 = DecimalFormat("#0.##")
            val length_MB = df1.format(length_inMB)
            holder.sizeTextView.setText("$length_MB MB")
        } else {
            val df = DecimalFormat("#0.##")
            val length_KB = df.format(length_inKb)
            holder.sizeTextView.setText("$length_KB KB")
        }
        holder.itemView.setOnClickListener {
            val i = Intent(context, Viewer::class.java)
            i.putExtra("path", arrayList[position])
            context.startActivity(i)
        }
        // Both listeners capture the bound position, so the menu acts on whatever path sits at
        // that index of arrayList when it is clicked.
        holder.more.setOnClickListener { view -> ShowPopMenu(holder, position) }
    }

    fun ShowPopMenu(holder: ViewHolder, pos: Int) {
        val popupMenu = PopupMenu(context, holder.more)
        //Show Popup menu icon
        setForceShowIcon(popupMenu)
        //inflate menu
        popupMenu.inflate(R.menu.pdfmenu)
        //handle menu item clicks
        popupMenu.setOnMenuItemClickListener { item -> // get id of clicked menu item
            val id = item.itemId
            // Sharing goes through FileProvider, so the receiving app gets a content URI with
            // temporary read permission instead of a raw file path; getUriForFile throws if the
            // file lies outside the provider's configured paths.
            if (id == R.id.share) {
                val folder = arrayList[pos].toString()
                val fileUrl: File = File(folder)
                val AUTHORITY: String = "com.RalroRen.signpdfdocument.provider"
                val fileUri: Uri = FileProvider.getUriForFile(context, AUTHORITY, fileUrl)
                val intent: Intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                intent.setType("application/pdf")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(intent, "Picture"))
                true
            } else if (id == R.id.delete) {
                val context: Context = context
                // Removal is delegated to the host activity; from any other context the click is
                // still consumed but nothing happens.
                if (context is Create) {
                    context.deletePdf(arrayList[pos].toString())
                }
                true
            } else if (id == R.id.open) {
                val i = Intent(context, Viewer::class.java)
                i.putExtra("path", arrayList[pos])
                context.startActivity(i)
                true
            } else {
                false
            }
        }
        popupMenu.show()
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
