/*
 * Shows a splash screen, refreshes the stored subscription flag from Play Billing and, after five
 * seconds, sends the user to the next screen. onCreate colours the system bars, initialises
 * SubscribePerrfrences and starts checkSubscription, whose asynchronous purchase query writes the
 * "status" flag; the delayed runnable later reads that flag. Without storage access the route goes
 * to SignPermmision. Otherwise a true "status" or a true "show" flag in ShowPerrfrences leads to
 * SignDashboard, and anything else leads to SignStart. Every route calls finish, so Back does not
 * return to the splash.
 */
package com.RalroRen.signpdfdocument.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class SignSplash : AppCompatActivity() {
    /**
     * Built anew by checkSubscription on each onCreate and used only for the one subscription
     * query.
     */
    var billingClient: BillingClient? = null
    /** Holds the 5 s route, so leaving the splash before then cancels it. */
    private val handler = Handler()

    /**
     * Removing the pending runnable stops it from starting another screen after the splash is
     * destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signsplash)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }

        // Must run before checkSubscription, because the query callback writes through
        // SubscribePerrfrences.
        SubscribePerrfrences.init(this)
        checkSubscription()


        // Runs on the main thread after 5000 ms. The subscription query started above is
        // asynchronous, so the route reads whatever "status" value is stored at that moment, which
        // may be one written on an earlier launch.
        handler.postDelayed({

            if (CheckingPermissionIsEnabledOrNot()) {

                SubscribePerrfrences.init(this)
                // Defaults to false when the flag has never been written, so a first launch is
                // treated as non-subscribed.
                val status: Boolean = SubscribePerrfrences.readbool("status", false)!!
                // Subscribers skip the offer screen; every dashboard route passes the same
                // "setting_start" extra.
                if (status) {
                    val intent = Intent(this, SignDashboard::class.java)
                    intent.putExtra("setting_start", "hello")
                    startActivity(intent)
                    finish()
                } else {
                    ShowPerrfrences.init(this)
                    // SignStart writes "show" true when its start button is pressed, so after that
                    // the offer screen is skipped even without a subscription.
                    val stats: Boolean = ShowPerrfrences.readbool("show", false)!!
                    if (stats) {
                        val intent = Intent(this, SignDashboard::class.java)
                        intent.putExtra("setting_start", "hello")
                        startActivity(intent)
                        finish()
                    } else {
                        // Non-subscribers who have not yet pressed start see the subscription
                        // offer.
                        val intent = Intent(this, SignStart::class.java)
                        startActivity(intent)
                        finish()
                    }
                }

            } else {
                // Storage access is checked first, so no other screen opens until it is granted.
                val intent = Intent(this, SignPermmision::class.java)
                startActivity(intent)
                finish()
            }


        }, 5000)
    }

    /**
     * On Android 11 (API level R) and later this needs all-files access, via
     * isExternalStorageManager. Earlier versions need both the read and the write external storage
     * permissions, so one denied permission gives false.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            val write: Int = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            val read: Int = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Connects a BillingClient and, once setup reports OK, queries owned subscriptions to refresh
     * "status". The purchase listener is empty because no purchase flow starts here. A disconnect
     * is only logged, so the flag then keeps its stored value.
     */
    private fun checkSubscription() {

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener { billingResult, list -> }.build()
        val finalBillingClient = billingClient!!

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(
                        BillingClient.SkuType.SUBS,
                        object : PurchasesResponseListener {
                            override fun onQueryPurchasesResponse(
                                billingResult: BillingResult,
                                list: MutableList<Purchase?> )
                            {
                                // A non-OK response writes nothing.
                                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                    if (list != null) {
                                        var i = 0
                                        // A PURCHASED item whose skus include "1months", "2months"
                                        // or "3months" writes true and breaks. Every other item
                                        // writes false and the scan moves on. Example: [pending,
                                        // purchased "2months"] writes false then true and ends
                                        // true; [purchased with another sku] ends false; an empty
                                        // list writes nothing and keeps the old value.
                                        while (i < list.size) {
                                            if (list[i]!!.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                                if (list[i]!!.skus.contains("1months")) {
                                                    Log.e("1months", "" + list[i]!!.orderId)
                                                    SubscribePerrfrences.writebool("status", true)
                                                    break
                                                }
                                                if (list[i]!!.skus.contains("2months")) {
                                                    Log.e("2months", "" + list[i]!!.orderId)
                                                    SubscribePerrfrences.writebool("status", true)
                                                    break
                                                }
                                                if (list[i]!!.skus.contains("3months")) {
                                                    Log.e("3months", "" + list[i]!!.orderId)
                                                    SubscribePerrfrences.writebool("status", true)
                                                    break
                                                }
                                            }
                                            SubscribePerrfrences.writebool("status", false)
                                            i++
                                        }
                                    }
                                }
                            }
                        })
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.e("SubTest", "Disconnect" )
            }
        })
    }

}
