/*
 * Offers three subscriptions, and also lets the user go on to SignDashboard without buying.
 * onCreate wires the start and close buttons, then builds a BillingClient whose purchase listener
 * passes PURCHASED items to verifySubPurchase, and calls establishConnection. Once the client
 * connects, showProducts loads the three subscription details and binds each price row to
 * launchPurchaseFlow. A purchase is acknowledged either from that listener or from onResume's scan
 * for unacknowledged subscriptions. A successful acknowledgement stores "status" true in
 * SubscribePerrfrences, and SignSplash reads it on the next launch to skip this screen.
 */
package com.RalroRen.signpdfdocument.screen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.ShowPerrfrences
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class SignStart : AppCompatActivity() {

    var start: AppCompatButton? = null
    var close: ImageView? = null

    /**
     * These price rows get click listeners only in showProducts, and only once the details for
     * their SKU arrive.
     */
    var first: RelativeLayout? = null
    var second: RelativeLayout? = null
    var third: RelativeLayout? = null

    var price1: TextView? = null
    var price2: TextView? = null
    var price3: TextView? = null

    /**
     * Created in onCreate and used by every billing method below through !!, so those methods must
     * not run before onCreate.
     */
    private var billingClient: BillingClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signstart)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.purple_200)
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.purple_200)
        }

        // Must be initialised before any purchase arrives, because verifySubPurchase writes
        // "status" through it.
        SubscribePerrfrences.init(this)

        start = findViewById(R.id.start)
        start!!.setOnClickListener(View.OnClickListener {
            // Setting "show" true makes SignSplash send this user straight to SignDashboard on
            // later launches.
            ShowPerrfrences.init(this@SignStart)
            ShowPerrfrences.writebool("show", true)

            val intent = Intent(this, SignDashboard::class.java)
            intent.putExtra("setting_start", "hello")
            startActivity(intent)
            finish()
        })


        close = findViewById(R.id.close)
        // Close does not set "show", so a non-subscriber sees this offer again on the next launch.
        close!!.setOnClickListener {
            val intent = Intent(this, SignDashboard::class.java)
            intent.putExtra("setting_start", "hello")
            startActivity(intent)
            finish()
        }



        //subscription functions
        initViews()
        // Results of launchBillingFlow arrive here. Only OK results are used, and pending items
        // are skipped; onResume acknowledges them later once they show as PURCHASED and
        // unacknowledged.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
            .setListener { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    for (purchase in list) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            verifySubPurchase(purchase)
                        }
                    }
                }
            }.build()
        establishConnection()
    }

    fun initViews() {
        first = findViewById(R.id.first)
        price1 = findViewById(R.id.price1)
        price2 = findViewById(R.id.price2)
        price3 = findViewById(R.id.price3)
        second = findViewById(R.id.second)
        third = findViewById(R.id.third)
    }

    /**
     * Reconnects at once, with no limit, after every disconnect. Products load only after a setup
     * that reports OK.
     */
    fun establishConnection() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    showProducts()
                }
            }

            override fun onBillingServiceDisconnected() {
                establishConnection()
            }
        })
    }

    /**
     * Asks for the details of the three subscription SKUs and posts the UI updates through
     * runOnUiThread. Each row's listener captures its own SkuDetails. A tap starts the purchase
     * only while the client is ready, and otherwise shows a "Try Again" toast. A SKU missing from
     * the response leaves its row's text unchanged and its row without a listener.
     */
    fun showProducts() {
        val skuList: MutableList<String> = ArrayList()
        skuList.add("1months")
        skuList.add("2months")
        skuList.add("3months")

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

        billingClient!!.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    if (skuDetails.sku == "1months") {
                        Log.e("price 1", "" + skuDetails.price)
                        runOnUiThread {
                            price1!!.text = skuDetails.price + " Per Month"
                            first!!.setOnClickListener {
                                if (billingClient!!.isReady) {
                                    launchPurchaseFlow(skuDetails)
                                } else {
                                    val toast = Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        }
                    } else if (skuDetails.sku == "2months") {
                        Log.e("price 2", "" + skuDetails.price)
                        runOnUiThread {
                            price2!!.text = skuDetails.price + " for 3 Month"
                            second!!.setOnClickListener {
                                if (billingClient!!.isReady) {
                                    launchPurchaseFlow(skuDetails)
                                } else {
                                    val toast = Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        }
                    } else if (skuDetails.sku == "3months") {
                        Log.e("price 3", "" + skuDetails.price)
                        runOnUiThread {
                            price3!!.text = skuDetails.price + " for 6 Month"
                            third!!.setOnClickListener {
                                if (billingClient!!.isReady) {
                                    launchPurchaseFlow(skuDetails)
                                } else {
                                    val toast = Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the Play purchase sheet for one SKU. The outcome goes to the listener set in onCreate,
     * not back to this method.
     */
    fun launchPurchaseFlow(skuDetails: SkuDetails?) {
        val billingFlowParams: BillingFlowParams.Builder =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails!!)
        billingClient!!.launchBillingFlow(this, billingFlowParams.build())
    }

    /**
     * Only an OK acknowledgement shows the premium toast and writes "status" true. The two log
     * lines run right after the request is sent, before its result arrives.
     */
    fun verifySubPurchase(purchases: Purchase) {
        if (purchases.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchases.purchaseToken).build()
        billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val toast = Toast.makeText(this, "You are a premium user now", Toast.LENGTH_SHORT)
                toast.show()
                SubscribePerrfrences.writebool("status", true)
            }
        }
        Log.d("TAG", "Purchase Time: " + purchases.purchaseTime)
        Log.d("TAG", "Purchase OrderID: " + purchases.orderId)
    }

    /**
     * Runs each time the screen returns to the foreground, including when the purchase sheet
     * closes, so owned subscriptions the listener missed still get acknowledged. A non-OK query
     * result does nothing.
     */
    override fun onResume() {
        super.onResume()
        billingClient!!.queryPurchasesAsync(
            BillingClient.SkuType.SUBS,
            object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(
                    billingResult: BillingResult,
                    list: List<Purchase>
                ) {
                    // acknowledge owned subscriptions that are not acknowledged yet
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        for (purchases in list) {
                            if (purchases.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                if (!purchases.isAcknowledged) {
                                    verifySubPurchase(purchases)
                                }
                            }
                        }
                    }
                }
            })
    }

}
