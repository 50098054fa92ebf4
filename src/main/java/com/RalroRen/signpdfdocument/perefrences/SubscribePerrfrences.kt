/*
 * Keeps a private preferences file named by PAYED for boolean flags. It opens lazily in init,
 * which must come first because the accessors dereference the handle with !!. This file stays
 * apart from the one in ShowPerrfrences because the two names differ.
 */
package com.RalroRen.signpdfdocument.perefrences

import android.content.Context
import android.content.SharedPreferences

class SubscribePerrfrences {
    companion object{
        const val PAYED = "payed"
        private var prefs: SharedPreferences? = null

        fun init(context: Context) {
            // A repeated init keeps the first handle.
            if (prefs == null)
                prefs =
                    context.getSharedPreferences(PAYED, Context.MODE_PRIVATE)
        }


        fun readbool(key: String?, defValue: Boolean): Boolean? {
            // Returns defValue when the key is absent and never null.
            return prefs!!.getBoolean(key, defValue)
        }


        fun writebool(key: String?, value: Boolean) {
            val prefsPrivateEditor = prefs!!.edit()
            prefsPrivateEditor.putBoolean(key, value)
            // commit writes the value on the calling thread before it returns.
            prefsPrivateEditor.commit()
        }

        fun SubscribePerrfrences() {}
    }
}
