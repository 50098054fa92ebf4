/* Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry here
 * serves: no consent form is required, so ads may be requested and no privacy options form
 * exists. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
