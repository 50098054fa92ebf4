/*
 * Lists signature text sizes as tappable labels; tapping one applies that size to the shared
 * signature EditText.
 */
package com.RalroRen.signpdfdocument.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.R

/**
 * signatureTextView belongs to the caller, and every row writes to that same view.
 */
class SignSizeAdapter(
    var arrayList: ArrayList<String>,
    var signatureTextView: EditText,
    var context: Context
) : RecyclerView.Adapter<SignSizeAdapter.ViewHolder>() {
    class ViewHolder : RecyclerView.ViewHolder {
        var fontsTextView: TextView

        constructor(itemView: View) : super(itemView) {
            fontsTextView = itemView.findViewById<TextView>(R.id.fontsTextView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.signhorizontaladapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fontsTextView.setText("" + arrayList[position])
        holder.fontsTextView.setOnClickListener {
            // Each entry must be an integer string, because toInt throws otherwise; the value is
            // applied in scaled pixels, so "24" sets 24sp.
            signatureTextView.textSize = arrayList[position].toInt().toFloat()
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

}
