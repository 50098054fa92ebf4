/*
 * Shows a horizontal list of font samples, each row's text set in a typeface loaded from the asset
 * path at that position in arrayList. Tapping a row applies that same typeface to
 * signatureTextView.
 */
package com.RalroRen.signpdfdocument.binding

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.RalroRen.signpdfdocument.R

import java.util.ArrayList

class SignHorizontalAdapter(
    var arrayList: ArrayList<String>,
    var signatureTextView: EditText,
    var context: Context
): RecyclerView.Adapter<SignHorizontalAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fontsTextView: TextView = itemView.findViewById(R.id.fontsTextView)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.signhorizontaladapter,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The font is loaded again on every bind, and each entry must be a font file path inside
        // the app's assets.
        val typeface = Typeface.createFromAsset(context.assets, arrayList.get(position))
        holder.fontsTextView.setTypeface(typeface)

        holder.fontsTextView.setOnClickListener(View.OnClickListener {
            // The listener captures the typeface from this bind, so a tap applies exactly the font
            // that row displays.
            signatureTextView.setTypeface(typeface)
        })
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
