/*
 * Wraps the User Messaging Platform consent state for the app. gatherConsent refreshes the status
 * and shows the form when one is needed. After that, canRequestAds tells whether ads may be
 * loaded, and isPrivacyOptionsRequired tells whether a privacy entry must be offered, which
 * showPrivacyOptionsForm opens. getInstance hands out one shared instance.
 */
package com.RalroRen.signpdfdocument.utils

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's consent through the User Messaging Platform before ads are requested, and
 * shows the privacy options form when the user asks for it. One instance serves the whole app.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    /**
     * Fetched once at construction; the getters below query it on every read, so they reflect the
     * latest update.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Updates the consent information and shows the consent form when one is required. The
     * listener hears of the first error, or null when consent was gathered.
     */
    fun gatherConsent(activity: Activity, onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Runs only after the update succeeds. The SDK loads and shows the form only when
                // it reports one is required, and the listener gets the form's error or null.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
            },
            { requestConsentError ->
                onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
            }
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Double-checked: the volatile read skips the lock once an instance exists, and the second
         * check inside synchronized keeps two threads from both constructing one. Only the first
         * caller's context is used; later contexts are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
