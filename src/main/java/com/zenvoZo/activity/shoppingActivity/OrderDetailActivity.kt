/*
 * Shows one ordered item using two server calls started together once the screen is created. The
 * order call fills the product, order, address, tracking and other-items sections, and the payment
 * call fills only the price section. Both requests are built by requestJson from the stored login
 * and the same orderDetailID, so that field must be set before either call starts. The answers can
 * arrive in either order, and each touches only its own views, so one can fail without blanking
 * the other's section. Without an id, no call is made and the "no data" image is shown at once.
 */
package com.zenvoZo.activity.shoppingActivity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.OrderTrackingAdapter
import com.zenvoZo.adapter.shoppingadapter.OtherOrderAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopOrderDetailBean
import com.zenvoZo.web_service.model.shopping.ShopPaymentBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One ordered item, opened with its "orderDetailID" from the order list: the item and its order
 * (GetShopping_OrderDetail), the delivery address, the tracking steps (OrderTrackingAdapter), the
 * price details and payment (GetShopping_PaymentDetail) and the other items of the same order
 * (OtherOrderAdapter, which opens their own detail).
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Set first in onCreate, before any call; requestJson reads the stored login ("userID_",
     * "password_") from it for every request.
     */
    lateinit var prefManager: PrefManager
    /**
     * Read from the "orderDetailID" extra in onCreate; it stays empty when the extra is missing,
     * which stops both calls from being made.
     */
    private var orderDetailID = ""

    lateinit var ivImage: ImageView
    lateinit var tvProductName: TextView
    lateinit var tvColorSize: TextView
    lateinit var tvQty: TextView
    lateinit var tvProductPrice: TextView
    lateinit var tvOrderStatus: TextView
    lateinit var tvOrderID: TextView
    lateinit var ivCopy: ImageView
    lateinit var tvDateTime: TextView
    lateinit var tvPaymentMode: TextView
    lateinit var llAddress: LinearLayout
    lateinit var tvUserName: TextView
    lateinit var tvAddress: TextView
    lateinit var tvUserMobNo: TextView
    lateinit var rvTracking: RecyclerView
    lateinit var llPaymentDetail: LinearLayout
    lateinit var tvListPrice: TextView
    lateinit var tvDiscount: TextView
    lateinit var tvShippingCharge: TextView
    lateinit var tvCouponAmount: TextView
    lateinit var tvTotalAmount: TextView
    lateinit var tvPaymentStatus: TextView
    lateinit var llOtherItems: LinearLayout
    lateinit var rvOtherItems: RecyclerView
    lateinit var llOrderDetail: LinearLayout
    lateinit var ivNoDataFound: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_order_detail)
        bindView()
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            title = "Order Detail"
            setDisplayHomeAsUpEnabled(true)
        }
        // A missing extra becomes "", so one emptiness check below covers both a null and an empty
        // id.
        orderDetailID = intent.getStringExtra("orderDetailID") ?: ""
        if (orderDetailID.isEmpty()) {
            showNoData()
            Utitlity.getInstance().showSnackBar("Order not found", activity)
        } else {
            // The two calls are queued one after the other without waiting for each other; only
            // the order call shows and hides the loader.
            callApiOrderDetail()
            callApiPaymentDetail()
        }
    }

    private fun bindView() {
        ivImage = findViewById(R.id.ivImage)
        tvProductName = findViewById(R.id.tvProductName)
        tvColorSize = findViewById(R.id.tvColorSize)
        tvQty = findViewById(R.id.tvQty)
        tvProductPrice = findViewById(R.id.tvProductPrice)
        tvOrderStatus = findViewById(R.id.tvOrderStatus)
        tvOrderID = findViewById(R.id.tvOrderID)
        ivCopy = findViewById(R.id.ivCopy)
        tvDateTime = findViewById(R.id.tvDateTime)
        tvPaymentMode = findViewById(R.id.tvPaymentMode)
        llAddress = findViewById(R.id.llAddress)
        tvUserName = findViewById(R.id.tvUserName)
        tvAddress = findViewById(R.id.tvAddress)
        tvUserMobNo = findViewById(R.id.tvUserMobNo)
        rvTracking = findViewById(R.id.rvTracking)
        llPaymentDetail = findViewById(R.id.llPaymentDetail)
        tvListPrice = findViewById(R.id.tvListPrice)
        tvDiscount = findViewById(R.id.tvDiscount)
        tvShippingCharge = findViewById(R.id.tvShippingCharge)
        tvCouponAmount = findViewById(R.id.tvCouponAmount)
        tvTotalAmount = findViewById(R.id.tvTotalAmount)
        tvPaymentStatus = findViewById(R.id.tvPaymentStatus)
        llOtherItems = findViewById(R.id.llOtherItems)
        rvOtherItems = findViewById(R.id.rvOtherItems)
        llOrderDetail = findViewById(R.id.llOrderDetail)
        ivNoDataFound = findViewById(R.id.ivNoDataFound)

        // Both lists sit inside the scrolling page, so their own nested scrolling is turned off
        // and the page scrolls them with everything else.
        rvTracking.layoutManager = LinearLayoutManager(activity)
        rvTracking.isNestedScrollingEnabled = false
        rvOtherItems.layoutManager = LinearLayoutManager(activity)
        rvOtherItems.isNestedScrollingEnabled = false
    }

    /**
     * Builds the form body both calls send: a single field "RequestJson" holding a JSON text with
     * the action, the login, the app and reseller values and the current orderDetailID. Only
     * actionName differs between the order call and the payment call.
     */
    private fun requestJson(actionName: String): HashMap<String, String> {
        val jsonObject = JSONObject()
        jsonObject.put("ActionName", actionName)
        jsonObject.put("LoginID", prefManager.getString("userID_"))
        jsonObject.put("LoginPassword", prefManager.getString("password_"))
        jsonObject.put("AppType", AppController.appType)
        jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
        jsonObject.put("OrderDetailID", orderDetailID)
        val map = HashMap<String, String>()
        map["RequestJson"] = jsonObject.toString()
        return map
    }

    fun callApiOrderDetail() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            progress.showLoader()
            apiService.getOrderDetail(requestJson("GetShopping_OrderDetail")).enqueue(object : Callback<ShopOrderDetailBean> {
                override fun onResponse(call: Call<ShopOrderDetailBean>, response: Response<ShopOrderDetailBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    val data = body?.data
                    // Only a non-null body with status "0" (in any case) and at least one row
                    // counts as found; the first row is shown and any further rows are ignored.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true) && !data.isNullOrEmpty()) {
                        setOrderDetail(data[0])
                    } else {
                        showNoData()
                        // The server's message is preferred; when there is no body, the response's
                        // HTTP status message is shown instead.
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                    }
                }

                override fun onFailure(call: Call<ShopOrderDetailBean>, t: Throwable) {
                    progress.hideLoader()
                    showNoData()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            // Reached only if building or queuing the call throws, after the loader was already
            // shown, so it is hidden here.
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    fun callApiPaymentDetail() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            apiService.getShoppingPayment(requestJson("GetShopping_PaymentDetail")).enqueue(object : Callback<ShopPaymentBean> {
                override fun onResponse(call: Call<ShopPaymentBean>, response: Response<ShopPaymentBean>) {
                    val body = response.body()
                    val data = body?.data
                    // Same acceptance rule as the order call, but a miss only hides the payment
                    // section and shows no message, leaving the order detail on screen.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true) && !data.isNullOrEmpty()) {
                        setPaymentDetail(data[0])
                    } else {
                        llPaymentDetail.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<ShopPaymentBean>, t: Throwable) {
                    llPaymentDetail.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used for a missing id and for any failed, refused or empty order answer; the payment section
     * is handled separately by its own call.
     */
    private fun showNoData() {
        llOrderDetail.visibility = View.GONE
        ivNoDataFound.visibility = View.VISIBLE
    }

    private fun setOrderDetail(data: ShopOrderDetailBean.Data) {
        // Undoes showNoData; each section below then decides its own visibility from the row.
        llOrderDetail.visibility = View.VISIBLE
        ivNoDataFound.visibility = View.GONE

        Utitlity.getInstance().getImage(activity, ivImage, AppController.domainMain + data.imagePath)
        tvProductName.text = data.productName
        // Colour and size are each added only when present. For colour Red and size M the text is
        // "Color : Red   Size : M", joined with three spaces; with neither, the line is hidden.
        val colorSize = ArrayList<String>()
        if (!data.color.isNullOrEmpty()) colorSize.add("Color : " + data.color)
        if (!data.size.isNullOrEmpty()) colorSize.add("Size : " + data.size)
        if (colorSize.isEmpty()) {
            tvColorSize.visibility = View.GONE
        } else {
            tvColorSize.visibility = View.VISIBLE
            tvColorSize.text = colorSize.joinToString("   ")
        }
        tvQty.text = "Qty :" + data.quantity
        tvProductPrice.text = getString(R.string.rs) + data.totalAmount
        tvOrderStatus.text = data.status
        tvOrderID.text = "TransID - " + data.transID
        // The copy icon copies the bare transID, without the "TransID - " prefix shown in the text
        // view.
        ivCopy.setOnClickListener {
            Utitlity.getInstance().copyText(activity, "TextView", data.transID)
        }
        tvDateTime.text = data.addDate
        tvPaymentMode.text = "Pay by " + data.paymentMode

        // The block is hidden only when both name and address are empty; with just one present it
        // still shows, and the address line ends with the pincode in square brackets.
        if (data.name.isNullOrEmpty() && data.address.isNullOrEmpty()) {
            llAddress.visibility = View.GONE
        } else {
            llAddress.visibility = View.VISIBLE
            tvUserName.text = data.name
            tvAddress.text = data.address + " [" + data.pincode + "]"
            tvUserMobNo.text = data.mobile
        }

        val tracking = data.trackingData
        if (tracking.isNullOrEmpty()) {
            rvTracking.visibility = View.GONE
        } else {
            rvTracking.visibility = View.VISIBLE
            // The click listener is empty, so tapping a tracking step does nothing beyond what the
            // adapter does itself.
            rvTracking.adapter = OrderTrackingAdapter(activity, tracking, object : RvClickListner {
                override fun clickPos(pos: Int) {
                }
            })
        }

        val otherItems = data.otherItemData
        if (otherItems.isNullOrEmpty()) {
            llOtherItems.visibility = View.GONE
        } else {
            llOtherItems.visibility = View.VISIBLE
            // This listener is empty as well; any navigation from an other-item row comes from the
            // adapter alone.
            rvOtherItems.adapter = OtherOrderAdapter(activity, otherItems, object : RvClickListner {
                override fun clickPos(pos: Int) {
                }
            })
        }
    }

    /**
     * Every amount is shown as the server sends it, with no arithmetic here. Discount and coupon
     * get a leading minus sign, and the total is the server's figure, not a sum of the lines above
     * it.
     */
    private fun setPaymentDetail(data: ShopPaymentBean.Data) {
        llPaymentDetail.visibility = View.VISIBLE
        val rs = getString(R.string.rs)
        tvListPrice.text = rs + data.totalListPrice
        tvDiscount.text = "-" + rs + data.totalDiscount
        tvShippingCharge.text = rs + data.shippingCharge
        tvCouponAmount.text = "-" + rs + data.couponAmount
        tvTotalAmount.text = rs + data.totalAmount
        // Mode and status share one line, joined by " : ".
        tvPaymentStatus.text = data.paymentMode + " : " + data.paymentStatus
    }

    /**
     * The toolbar's up arrow closes this screen; every other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
