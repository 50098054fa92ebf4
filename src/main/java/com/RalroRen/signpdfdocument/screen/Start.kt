/*
 * Shows a subscription offer screen with three plans and exits to Dashboard through either of two
 * buttons. onCreate builds a Play Billing client, and establishConnection starts three product
 * queries once setup succeeds. Each query fills a price label and makes its row launch the
 * purchase flow. Purchases reach verifySubPurchase from two places: the client's update listener,
 * and the owned-subscription query in onResume. verifySubPurchase acknowledges them and sets
 * "status" in SubscribePerrfrences. SubscribePerrfrences.init, initViews and the client build all
 * run in onCreate, so every later callback depends on onCreate having finished.
 */
package com.RalroRen.signpdfdocument.screen

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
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
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList

class Start : AppCompatActivity() {

    var start: AppCompatButton? = null
    /**
     * Built once in onCreate; every method dereferences it with !!, so none of them may run before
     * onCreate has assigned it.
     */
    private var billingClient: BillingClient? = null


    /**
     * The three plan rows get click listeners only when their product details arrive, so until
     * then tapping a row does nothing.
     */
    var first: RelativeLayout? = null
    var second: RelativeLayout? = null
    var third: RelativeLayout? = null

    var price1: TextView? = null
    var price2: TextView? = null
    var price3: TextView? = null
    var txt1: TextView? = null
    var txt2: TextView? = null
    var txt3: TextView? = null
    var detail1: TextView? = null
    var detail2: TextView? = null
    var detail3: TextView? = null
    var close: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signstart)

        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets the statusBarColor assignment below take visible effect.
        getWindow().setNavigationBarColor(getResources().getColor(R.color.purple_200))
        val w: Window = window
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.statusBarColor = getResources().getColor(R.color.purple_200);


        // Must precede any purchase callback, because verifySubPurchase writes "status" through
        // this object.
        SubscribePerrfrences.init(this)

        start = findViewById(R.id.start)
        // Only this button records "show" as true before opening Dashboard; finish() drops this
        // screen so Back does not return to it.
        start!!.setOnClickListener {
            ShowPerrfrences.init(this)
            ShowPerrfrences.writebool("show", true)
            var intent = Intent(this, Dashboard::class.java)
            intent.putExtra("setting_start", "hello")
            startActivity(intent)
            finish()

        }
        close = findViewById(R.id.close)
        // Opens Dashboard with the same extra as the start button but leaves the "show" flag
        // untouched.
        close!!.setOnClickListener {


            var intent = Intent(this, Dashboard::class.java)
            intent.putExtra("setting_start", "hello")
            startActivity(intent)
            finish()



        }

        initViews()
        // The listener receives results of launchBillingFlow; purchases are forwarded only when
        // the response is OK and the list is non-null, so cancellations and errors are silently
        // dropped.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult, list ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    for (purchase in list) {
                        verifySubPurchase(purchase)
                    }
                }
            }.build()
        // Connecting after the client is fully built ensures the update listener is in place
        // before any purchase can complete.
        establishConnection()
    }

    fun initViews() {
        first = findViewById(R.id.first)
        price1 = findViewById(R.id.price1)
        txt1 = findViewById(R.id.txt1)
        detail1 = findViewById(R.id.detail1)

        price2 = findViewById(R.id.price2)
        txt2 = findViewById(R.id.txt2)
        detail2 = findViewById(R.id.detail2)

        price3 = findViewById(R.id.price3)
        second = findViewById(R.id.second)
        third = findViewById(R.id.third)
        txt3 = findViewById(R.id.txt3)
        detail3 = findViewById(R.id.detail3)

    }

    



    /**
     * startConnection is asynchronous; only an OK setup starts the three queries, and any other
     * setup result leaves the prices unset.
     */
    fun establishConnection() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    showProducts1()
                    showProducts2()
                    showProducts3()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reconnects by calling itself straight away, with no delay or attempt count; a
                // successful reconnect runs the three queries again.
                establishConnection()
            }

        })
    }

    /**
     * Queries the subscription "1months" and ignores the response code. The callback may run off
     * the main thread, so view updates go through runOnUiThread. Every offer in the loop
     * overwrites the same label, so with two offers price1 shows the second offer's first-phase
     * price. The listener is rebound each time, always to the same productDetails.
     */
    fun showProducts1() {
        val queryProductDetailParams = QueryProductDetailsParams.newBuilder().setProductList(
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("1months")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()

        billingClient!!.queryProductDetailsAsync(queryProductDetailParams) { _, productDetailsList ->
            for (productDetails in productDetailsList) {
                val offerDetailsList = productDetails.subscriptionOfferDetails
                for (offerDetails in offerDetailsList!!) {
                    runOnUiThread {
                        price1!!.text =
                            "Cost : " + offerDetails.pricingPhases.pricingPhaseList[0].formattedPrice + " , for 1 Month"
                        first!!.setOnClickListener {
                            if (billingClient!!.isReady) {
                                launchPurchaseFlow(productDetails)
                            } else {
                                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Same pattern as showProducts1 for product "2months", writing to price2 and binding the
     * second row.
     */
    fun showProducts2() {
        val queryProductDetailParams = QueryProductDetailsParams.newBuilder().setProductList(
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("2months")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()

        billingClient!!.queryProductDetailsAsync(queryProductDetailParams) { _, productDetailsList ->
            for (productDetails in productDetailsList) {
                val offerDetailsList = productDetails.subscriptionOfferDetails
                for (offerDetails in offerDetailsList!!) {
                    runOnUiThread {
                        price2!!.text =
                            "Cost : " + offerDetails.pricingPhases.pricingPhaseList[0].formattedPrice + " , for 3 Months"
                        second!!.setOnClickListener {
                            if (billingClient!!.isReady) {
                                launchPurchaseFlow(productDetails)
                            } else {
                                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same pattern for product "3months", writing to price3 and binding the third row.
     */
    fun showProducts3() {
        val queryProductDetailParams = QueryProductDetailsParams.newBuilder().setProductList(
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("3months")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        ).build()

        billingClient!!.queryProductDetailsAsync(queryProductDetailParams) { _, productDetailsList ->
            for (productDetails in productDetailsList) {
                val offerDetailsList = productDetails.subscriptionOfferDetails
                for (offerDetails in offerDetailsList!!) {
                    runOnUiThread {
                        price3!!.text =
                            "Cost : " + offerDetails.pricingPhases.pricingPhaseList[0].formattedPrice + " , for 6 Months"

                        third!!.setOnClickListener {
                            if (billingClient!!.isReady) {
                                launchPurchaseFlow(productDetails)
                            } else {
                                Toast.makeText(this, "Try Again", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always uses the token of the first offer, even when another offer's price is the one
     * displayed. The purchase outcome arrives later through the listener set in onCreate, not
     * through a return value.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails) {
        val offerToken = productDetails.subscriptionOfferDetails
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                    .build()
            )
        ).build()
        billingClient!!.launchBillingFlow(this, flowParams)
    }

    /**
     * Only PURCHASED purchases are acknowledged; a pending purchase skips the block and is only
     * logged. For example, with purchaseState PENDING, no acknowledgement is sent and "status"
     * stays as it was.
     */
    fun verifySubPurchase(purchases: Purchase) {

        if (purchases.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build()

            // "status" is set to true only when the acknowledgement returns OK; a failed
            // acknowledgement leaves it unchanged and shows no message.
            billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(this, "You are a premium user now", Toast.LENGTH_SHORT).show()
                    SubscribePerrfrences.writebool("status", true)

                }
            }
        }
        // The purchase token is a credential, so only its presence is logged
        Log.e("TAG", "Purchase Token: " + if (purchases.purchaseToken.isNullOrEmpty()) "none" else "present")
        // Time and order ID are logged for every purchase passed in, whatever its state.
        Log.e("TAG", "Purchase Time: " + purchases.purchaseTime)
        Log.e("TAG", "Purchase OrderID: " + purchases.orderId)
    }

    /**
     * Re-reads owned subscriptions on every resume so that purchases never acknowledged, such as
     * ones completed while this screen was away, still get acknowledged. Ones already acknowledged
     * are skipped, so this path never rewrites "status" for them.
     */
    override fun onResume() {
        super.onResume()
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, list ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in list) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            verifySubPurchase(purchase)
                        }
                    }
                }
            }
        }
    }
}
