package com.RalroRen.signpdfdocument.utils

import android.app.Application
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds

class FaceBookMain : Application() {
    var adsstatus=false
    override fun onCreate() {
        super.onCreate()
        SubscribePerrfrences.init(this)
        adsstatus= SubscribePerrfrences.readbool("status", false)!!
        // Ad SDKs start only when the stored "status" flag is false, and an unset flag reads as
        // false. AdMob also waits for consent, which Dashboard gathers when none is stored yet.
        if(!adsstatus) {
            if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds) MobileAds.initialize(this) {}
            AudienceNetworkAds.initialize(this)
        }

    }

    companion object
}
