/*
 * Keeps a private preferences file named by PAYED for boolean flags. init must be called before
 * readbool or writebool, since both use !! on the shared handle. This file is separate from the
 * one in SubscribePerrfrences because the two names differ.
 */
package com.RalroRen.signpdfdocument.perefrences

import android.content.Context
import android.content.SharedPreferences

class ShowPerrfrences {
    companion object{
        const val PAYED = "show"
        private var prefs: SharedPreferences? = null

        fun init(context: Context) {
            // A repeated init leaves the existing handle unchanged.
            if (prefs == null)
                prefs =
                    context.getSharedPreferences(PAYED, Context.MODE_PRIVATE)
        }


        fun readbool(key: String?, defValue: Boolean): Boolean? {
            // This never returns null despite the nullable type; a missing key gives defValue.
            return prefs!!.getBoolean(key, defValue)
        }


        fun writebool(key: String?, value: Boolean) {
            val prefsPrivateEditor = prefs!!.edit()
            prefsPrivateEditor.putBoolean(key, value)
            // commit saves the flag on the calling thread before it returns.
            prefsPrivateEditor.commit()
        }

        fun ShowPerrfrences() {}

    }
}
