/*
 * Shows saved signature images in a RecyclerView, where each entry is a URI string loaded straight
 * into an ImageView. Tapping an image hands its path back to the activity that started the host
 * screen and then closes it, unless type is "allButton", in which case taps do nothing. The cross
 * icon asks the host to delete the signature, which happens only when the host is a Sign activity.
 */
package com.RalroRen.signpdfdocument.binding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.screen.Add
import com.RalroRen.signpdfdocument.screen.Sign
import java.io.File

class SignSavedSignatureAdapter(
    var arrayList: ArrayList<String>,
    var context: Activity,
    var type: String = ""
) : RecyclerView.Adapter<SignSavedSignatureAdapter.ViewHolder>() {

    class ViewHolder: RecyclerView.ViewHolder{
        var image: ImageView
        var cross: ImageView

        constructor(itemView: View): super(itemView){
            image = itemView.findViewById<ImageView>(R.id.image)
            cross = itemView.findViewById<ImageView>(R.id.cross)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.signsavedsignadapter, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val uri = Uri.parse(arrayList[position]);
        holder.image.setImageURI(uri)
        holder.itemView.setOnClickListener{
            if(type != "allButton") {
                val i = Intent(context, Add::class.java)
                // The path goes back as the "result" extra through setResult(RESULT_OK) followed
                // by finish(), so the caller receives it in its activity result.
                val resultWhenClicked = File(arrayList[position].toString())
                i.putExtra("result", resultWhenClicked.toString())
                context.setResult(Activity.RESULT_OK, i)
                context.finish()
            }
        }
        holder.cross.setOnClickListener{
            val context: Context = context
            if (context is Sign) {
                context.deleteSign(arrayList[position])
            }
        }
    }
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
