/*
 * Keeps one shared SharedPreferences handle for string values, stored in a private file named by
 * appName. init must run before any read, write or clear, because each one dereferences the handle
 * with !! and throws while it is still null.
 */
package com.RalroRen.signpdfdocument.perefrences

import android.content.Context
import android.content.SharedPreferences

class SharePrefrences {



    companion object {
        private var prefs: SharedPreferences? = null
        const val appName = "signpdfperefrecnes"

        fun init(context: Context) {
            // Later init calls keep the first handle, so the context passed first decides it.
            if (prefs == null)
                prefs =
                    context.getSharedPreferences(appName, Context.MODE_PRIVATE)
        }


        fun readName(key: String?, defValue: String?): String? {
            return prefs!!.getString(key, defValue)
        }


        fun writeName(key: String?, value: String?) {
            val prefsPrivateEditor = prefs!!.edit()
            prefsPrivateEditor.putString(key, value)
            // commit writes to disk on the calling thread before it returns.
            prefsPrivateEditor.commit()
        }


        fun clear() {
            // Removes every key in this file, including keys stored by other callers.
            prefs!!.edit().clear().commit()
        }
    }

}
