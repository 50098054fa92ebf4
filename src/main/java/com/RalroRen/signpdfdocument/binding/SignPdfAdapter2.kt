/*
 * Lists PDF file paths in a RecyclerView with each file's name, last-modified date and size, and
 * filters rows by case-insensitive substring match on the full path. filteredNameList is what rows
 * read; publishResults swaps it for the filter's result and then refreshes. A tap clears and
 * recreates the SignDocuments/Temp directory and records the file's base name under "name" via
 * SharePrefrences. It then calls pdftoPng on the hosting All2 screen with the path, directory, Uri
 * and name.
 */
package com.RalroRen.signpdfdocument.binding

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.SharePrefrences
import com.RalroRen.signpdfdocument.screen.All2

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class SignPdfAdapter2(
    var arrayList: ArrayList<String>,
    var context: Context?
) :
    RecyclerView.Adapter<SignPdfAdapter2.MyViewHolder>(), Filterable {

    /**
     * This begins as the very same list object as arrayList, and is replaced only when filter
     * results are published.
     */
    var filteredNameList: ArrayList<String> = arrayList


    init {
        ArrayList<Signatures>()
        // A null context fails here through !!; SharePrefrences must be initialised because row
        // taps write to it.
        SharePrefrences.init(context!!)
    }

    override fun getFilter(): Filter? {

        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                try {
                    val charSequenceString = charSequence.toString()
                    // Built on the filter's worker thread; only publishResults, on the UI
                    // thread, hands it to the rows.
                    var filtered = filteredNameList
                    // A blank query brings back every entry of arrayList.
                    if (charSequenceString.length == 0) {
                        filtered = arrayList
                    } else {
                        val tempFilteredNameList = ArrayList<String>()
                        try {
                            for (str in arrayList) {
                                // The whole path is searched, so a folder name match keeps all
                                // files under it, e.g. "sign" keeps /docs/Sign/a.pdf.
                                if (str.toLowerCase()
                                        .contains(charSequenceString.toLowerCase())
                                ) {
                                    tempFilteredNameList.add(str)
                                }
                                // The assignment sits inside the loop, so with an empty arrayList
                                // the earlier filteredNameList is returned unchanged.
                                filtered = tempFilteredNameList
                            }
                        } catch (e: Exception) {
                        }
                    }
                    val filterResults = FilterResults()
                    filterResults.values = filtered
                    return filterResults
                } catch (e: Exception) {
                }
                return null
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                try {
                    filteredNameList = filterResults.values as ArrayList<String>
                    notifyDataSetChanged()
                } catch (e: Exception) {
                }
            }
        }

    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleText: TextView = itemView.findViewById(R.id.titleName)
        var dateText: TextView = itemView.findViewById(R.id.date)
        var sizeText: TextView = itemView.findViewById(R.id.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.signallpdfadpater, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The display name is everything after the last slash, e.g. /docs/contract.pdf gives
        // contract.pdf.
        val name = filteredNameList[position].substring(filteredNameList[position].lastIndexOf("/") + 1)
        holder.titleText.setText(name)

        var file = File(filteredNameList[position])
        val simple = SimpleDateFormat("dd-MMM-yyyy")
        var d = simple.format(Date(File(file.toString()).lastModified()))
        holder.dateText.setText(d)

        // Bytes are divided by 1024 as whole numbers, then shown in MB past 1024 KB: 3,670,016
        // bytes gives 3584 KB, displayed "3.5  MB"; 900 bytes gives "0  KB".
        var size: Double = (java.lang.Integer.parseInt((File(filteredNameList[position]).length() / 1024).toString())
                .toDouble())
        if (size > 1024) {
            var st = DecimalFormat("#0.##").format(size / 1024)
            holder.sizeText.setText("$st" + "  " + "MB")
        } else {
            var st = DecimalFormat("#0.##").format(size)
            holder.sizeText.setText("$st" + "  " + "KB")
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            val MediaDir: File
            val Temp: File
            // Above API Q the public Documents directory is used, otherwise the external storage
            // root.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Temp = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString() + "/SignDocuments/Temp"
                )
            } else {
                Temp =
                    File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp")
            }
            // Deletion covers direct children only; a subfolder that still holds files stays, so
            // Temp.delete() then leaves Temp in place.
            if (Temp.isDirectory()) {
                val children = Temp.list()
                for (i in children.indices) {
                    File(Temp, children[i]).delete()
                }
            }
            Temp.delete()

            var mfilename = File(filteredNameList[position]).name
            // Removes the final extension only, e.g. report.v2.pdf gives report.v2; a name such as
            // .pdf, whose only dot is first, is left whole.
            if (mfilename.indexOf(".") > 0) {
                mfilename = mfilename.substring(0, mfilename.lastIndexOf("."))
            }
            SharePrefrences.writeName("name", mfilename)

            // This resolves to the Temp path again and is created after the clearing above, so
            // pdftoPng gets an existing, empty folder.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                MediaDir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        .toString() + "/SignDocuments/Temp"
                )
            } else {
                MediaDir =
                    File(Environment.getExternalStorageDirectory().toString() + "/SignDocuments/Temp")
            }
            if (!MediaDir.exists()) {
                MediaDir.mkdirs()
            }

            // The context must be the All2 screen; the cast throws ClassCastException for any
            // other Context.
            val uri = Uri.fromFile(File(filteredNameList[position]));
            (context as All2).pdftoPng(filteredNameList[position], MediaDir.toString(), uri, mfilename)
        })
    }

    override fun getItemCount(): Int {
        // The count comes from the filtered list, matching the indices onBindViewHolder reads.
        return filteredNameList.size
    }



}
