/*
 * Shows a splash screen, asks Google Play Billing for the user's subscription purchases, and after
 * five seconds opens Dashboard, Start or SignPermmision. The billing callback and the delayed
 * route share only the SubscribePerrfrences "status" flag: the callback writes it, and the route
 * reads it. The billing query is asynchronous, so if it has not answered within the five seconds,
 * the route uses whatever value was stored on an earlier run. The handler keeps the delayed route,
 * and onDestroy cancels it.
 */
package com.RalroRen.signpdfdocument.screen

import android.Manifest.permission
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
import com.android.billingclient.api.QueryPurchasesParams

class Splash : AppCompatActivity() {
    /**
     * Replaced with a new client on every subscription check and never ended here, so the latest
     * check owns it.
     */
    var billingClient: BillingClient? = null
    /** Holds the 5 s route, so leaving the splash before then cancels it. */
    private val handler = Handler()

    override fun onDestroy() {
        // A null token removes every pending callback, so the five second route cannot start an
        // activity after the splash is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signsplash)
        window.setNavigationBarColor(this.getResources().getColor(R.color.purple_200))

        // let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // finally change the color
        window.setStatusBarColor(this.getResources().getColor(R.color.purple_200))
        // Must run before checkSubscription1, because the billing callback writes "status" through
        // SubscribePerrfrences.
        SubscribePerrfrences.init(this@Splash)
        // Returns at once, and the result arrives later through the billing callbacks.
        checkSubscription1()
        handler.postDelayed({
            if (CheckingPermissionIsEnabledOrNot()) {
                SubscribePerrfrences.init(this@Splash)
                // With the default false, a first launch with no billing answer yet counts as
                // unsubscribed; true goes straight to Dashboard with the "setting_start" extra.
                var subs = SubscribePerrfrences.readbool("status",false)!!
                if(subs){
                    val intent = Intent(this@Splash, Dashboard::class.java)
                    intent.putExtra("setting_start", "hello")
                    startActivity(intent)
                    finish()
                }else {
                    ShowPerrfrences.init(this@Splash)
                    // Checked only when not subscribed; "show" true also opens Dashboard, and
                    // false opens Start.
                    var Show = ShowPerrfrences.readbool("show",false)!!
                    if(Show){
                        val intent = Intent(this@Splash, Dashboard::class.java)
                        intent.putExtra("setting_start", "hello")
                        startActivity(intent)
                        finish()
                    }else{
                        startActivity(Intent(this@Splash, Start::class.java))
                        finish()
                    }

                }
            }
            else {
                // Missing storage access always leads here, whatever the subscription state.
                startActivity(Intent(this@Splash, SignPermmision::class.java))
                finish()
            }
        }, 5000)
    }

    /**
     * On API 30 (R) and above, only all-files access from Environment.isExternalStorageManager
     * counts; below that, both read and write external storage must be granted, so a missing read
     * permission fails even if write is granted.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {

        val PermissionStateReadData: Int
        val PermissionStateWriteData: Int
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            PermissionStateWriteData = ContextCompat.checkSelfPermission(
                applicationContext, permission.WRITE_EXTERNAL_STORAGE
            )

            PermissionStateReadData = ContextCompat.checkSelfPermission(
                applicationContext, permission.READ_EXTERNAL_STORAGE
            )
            return PermissionStateReadData == PackageManager.PERMISSION_GRANTED && PermissionStateWriteData == PackageManager.PERMISSION_GRANTED
        }

    }

    /**
     * Walks the purchases in order: an entry that is not purchased writes false and moves on; a
     * purchased one that matches one of three product ids writes true and stops; any other
     * purchased one writes false. The last write therefore decides the flag.
     */
    private fun checkSubscription() {
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult, list -> }
            .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient!!.queryPurchasesAsync("subs")
                    { billingResult, list ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                            for (i in list.indices) {
                                val purchase = list[i]
                                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                    SubscribePerrfrences.writebool("status", false)
                                    continue
                                }
                                if (purchase.skus[i] == "1months") {
                                    Log.e("1months", "" + purchase.toString())
                                    SubscribePerrfrences.writebool("status", true)
                                    break
                                } else if (purchase.skus[i] == "2months") {
                                    Log.e("2months", "" + purchase.toString())
                                    SubscribePerrfrences.writebool("status", true)
                                    break
                                } else if (purchase.skus[i] == "3months") {
                                    Log.e("3months", "" + purchase.toString())
                                    SubscribePerrfrences.writebool("status", true)
                                    break
                                }else{
                                    SubscribePerrfrences.writebool("status", false)
                                }
                            }
                        }
                    }
                }
            }
            // Only logs; there is no reconnect, and the stored flag is left unchanged.
            override fun onBillingServiceDisconnected() {
                Log.e("SubTest", "Disconnect")
            }
        })
    }

    fun checkSubscription1() {
        // The builder needs a purchases listener; it is left empty because only the one-off query
        // below is used.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener { billingResult, list -> }.build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Limits the query to subscription products.
                    val queryPurchasesParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams, PurchasesResponseListener { billingResult, list ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            Log.e("testOffer", list.size.toString() + " size")
                            // Any purchase in the PURCHASED state sets true, whatever its product;
                            // for example, a list holding only one PENDING purchase, or an empty
                            // list, writes false.
                            if (list.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                                SubscribePerrfrences.writebool("status", true)
                                // Only logs each purchase's JSON and index; the flag is already
                                // set.
                                for (i in list.indices) {
                                    Log.e("testOffer", list[i].getOriginalJson())
                                    Log.e("testOffer", " index$i")
                                }
                            } else {
                                Log.e("testOffer", "No Purchase size")
                                SubscribePerrfrences.writebool("status", false)
                            }
                        }
                    })
                }
            }

            // Nothing is retried; the route then reads whatever status was stored earlier.
            override fun onBillingServiceDisconnected() {}
        })
    }
}
