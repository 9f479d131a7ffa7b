/*
 * Shows an order summary: it reads the cart items and the MRP and item totals from the launching
 * intent, lists the items, works out price, discount, delivery and payable figures, and requests
 * the user's saved addresses from the shopping API. onResume runs both the item display and the
 * address request each time the screen comes to the front. The address response sets addressId and
 * addressData. The address and submit buttons read these to choose between adding an address,
 * asking the user to wait, or passing the cart, addresses and totals on to PaymentActivity.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.CheckoutItemAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_order.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderActivity : BaseActivity() {
    private var mrpTotalAmount = 0.0
    private var totalAmount = 0.0
    /**
     * Whole-number delivery charge, taken from the first cart item's shippingCharge in
     * setOrderAmountData.
     */
    private var deliveryCharge = 0
    private var totalPayableAmount = 0.0
    lateinit var prefManager: PrefManager
    private var resultCart: List<ShopAllCartItemBean.Data.Items>? = null
    // "No Data" when the user has no saved address yet, "Data" otherwise
    private var addressId = ""
    /**
     * Stays null until a successful address response arrives, and the submit button checks it for
     * that reason.
     */
    private var addressData: List<ShopAllAddressBean.Data>? = null
    /**
     * Price and discount strings are stored already formatted by changeDecPoint so they can be
     * forwarded to PaymentActivity unchanged.
     */
    private var totalProductPrice = ""
    private var totalDiscount = ""
    var totalProductItem = ""
    private var totalsuperpoint = ""
    private var dataCoupon: ShopAllAddressBean.Data? = null


    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        activity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zenvoZo.R.layout.activity_order)
        bindView()
        actionBar()

    }

    private fun bindView() {
        prefManager = PrefManager(activity)
        activity.title = "Order Summary"

        tvChangeAddress.setOnClickListener {

            // Before the address request returns, addressId is still empty, so this branch opens
            // the address list rather than the add form.
            if (addressId == "No Data") {
                startActivity(
                    Intent(activity, AddressActivity::class.java)
                        .putExtra("type", "Add Address")
                )
            } else {
                startActivity(
                    Intent(
                        activity,
                        ShopAllAddressActivity::class.java
                    )
                )
            }
        }

        btSubmit.setOnClickListener {
            // The order of checks matters: an empty address list sends the user to add one, a
            // pending or failed request leaves addressData null, and only a loaded list moves on
            // to payment.
            if (addressId == "No Data") {
                Utitlity.showSnackBar(activity, "Please add delivery address first")
                viewAddress.visibility = View.GONE
                tvChangeAddress.text = "Add Address"
                startActivity(
                    Intent(activity, AddressActivity::class.java)
                        .putExtra("type", "Add Address")
                )
            } else if (addressData == null) {
                Utitlity.showSnackBar(activity, "Delivery address is not loaded yet, please try again")
            } else {
                // The cart and address lists go out as Serializable extras, which is why they are
                // cast to ArrayList; the payable total is sent as its raw Double text, for example
                // "1050.0", not in the formatted form.
                startActivity(
                    Intent(activity, PaymentActivity::class.java)
                        .putExtra("data", resultCart as java.util.ArrayList<ShopAllCartItemBean.Data.Items>)
                        .putExtra("addressData", addressData as  java.util.ArrayList<ShopAllAddressBean.Data>)
                        .putExtra("totalProductPrice", totalProductPrice)
                        .putExtra("totalDiscount", totalDiscount)
                        .putExtra("totalPayableAmount", totalPayableAmount.toString())
                        .putExtra("totalProductItem", totalProductItem)
                )
                // Finishing here removes the summary from the back stack, so going back from
                // payment does not return to it.
                finish()
            }
        }
    }

    private fun actionBar() {
        supportActionBar!!.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Reloading on every resume picks up an address added or chosen in AddressActivity or
     * ShopAllAddressActivity after returning from them.
     */
    override fun onResume() {
        super.onResume()
        setProductListData()
        callApiGetShoppingAddress()
    }

    fun setProductListData() {
        val itemData =
            intent.getSerializableExtra("data") as List<ShopAllCartItemBean.Data.Items>
        mrpTotalAmount = intent.getStringExtra("totalMrp")!!.toDouble()
        totalAmount = intent.getStringExtra("totalAmt")!!.toDouble()
        rvCategory.layoutManager = LinearLayoutManager(activity)
        rvCategory.adapter = CheckoutItemAdapter(activity!!, itemData)
        rvCategory.isNestedScrollingEnabled = false
        resultCart = itemData

        setOrderAmountData(itemData)
    }

    /**
     * Picks singular or plural labels, so one item reads "1 item" and two read "2 items".
     */
    fun setOrderAmountData(data: List<ShopAllCartItemBean.Data.Items>) {
        if (data.size > 1) {
            tvTotalProduct.text = "Total (${data.size} items)"
            tvPrice.text = "Price (${data.size} items)"
        } else {
            tvTotalProduct.text = "Total (${data.size} item)"
            tvPrice.text = "Price (${data.size} item)"
        }

        // The delivery charge comes from the first item alone, so an empty list throws here.
        deliveryCharge = data[0].shippingCharge
        llDelCharge.visibility = View.VISIBLE

        tvAmtDel.setTextColor(ContextCompat.getColor(activity, R.color.colorRed))
        tvAmtDel.text = "₹" + changeDecPoint(deliveryCharge.toString())

        // Subtotal is the item total plus delivery; for example 1000 and 50 display as ₹1,050.00.
        tvAmtSubtotal.text = "₹" + changeDecPoint((totalAmount + deliveryCharge).toString())
        tvAmtMrp.text = "₹" + changeDecPoint(mrpTotalAmount.toString())
        // Savings are MRP minus the item total minus delivery, rounded to two decimals. For
        // example, MRP 1200, total 1000 and delivery 50 give savings 150.00, discount 200.00 and
        // subtotal 1050.00.
        tvSave.text = "Your Total Savings on this order ₹"+ changeDecPoint(properDouble((mrpTotalAmount-totalAmount-deliveryCharge)).toString())
        tvDiscount.text = "₹" + changeDecPoint((mrpTotalAmount - totalAmount).toString())
           totalProductItem = data.size.toString()
        totalProductPrice = changeDecPoint(mrpTotalAmount.toString())
        totalDiscount = changeDecPoint((mrpTotalAmount - totalAmount).toString())
        // Kept as a number, unlike the string totals, so it can be forwarded to payment without
        // being parsed again.
        totalPayableAmount = totalAmount + deliveryCharge
        Log.d("dfgdg",totalProductPrice+"discount"+totalDiscount+totalPayableAmount+"totalamt"+totalAmount)
    }

    fun callApiGetShoppingAddress() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val param = HashMap<String, String>()

            // Every path through the callback hides this loader; an exception thrown before the
            // request is queued is only printed, and the loader stays up.
            progress.showLoader()
            val requestParam = JSONObject()
            requestParam.put("ActionName", "GetShopping_Address")
            requestParam.put(
                "LoginID",
                prefManager.getString("userID_")
            )
            requestParam.put(
                "LoginPassword",
                prefManager.getString("password_")
            )

            requestParam.put("AppType", AppController.appType)
            requestParam.put("ResellerMsrNo", AppController.resellerMsrNo)

            // The server expects the whole request as one JSON string inside the "RequestJson"
            // form field.
            param["RequestJson"] = requestParam.toString()

            apiService.getAllAddress(param)
                .enqueue(object : Callback<ShopAllAddressBean> {
                    override fun onResponse(
                        call: Call<ShopAllAddressBean>,
                        response: Response<ShopAllAddressBean>
                    ) {
                        // A status code of "0", compared without regard to case, counts as
                        // success; a null body or any other code shows the server message instead.
                        if (response.body() != null && response.body()!!.statusCode.equals(
                                "0",
                                true
                            )
                        ) {

                            progress.hideLoader()
                            // addressData and addressId have to be set before
                            // setShoppingAddressData is called, because it branches on addressId.
                            addressData = response.body()!!.data
                            Log.d("xzcxcvj",response.body()!!.data.size.toString())
                            // An empty list marks "No Data", which makes both buttons send the
                            // user to add an address.
                            if (response.body()!!.data.size==0)
                            {
                                addressId="No Data"
                            } else{
                                addressId="Data"
                            }
                            setShoppingAddressData(response.body()!!.data)



                        } else {
                            // On failure addressId and addressData keep their earlier values, so
                            // submit still reports that the address is not loaded.
                            progress.hideLoader()
                            Utitlity.getInstance()
                                .showSnackBar(response.body()?.message, activity)
                        }
                    }

                    override fun onFailure(call: Call<ShopAllAddressBean>, t: Throwable) {
                        progress.hideLoader()
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The try block in callApiGetShoppingAddress covers only building and queuing the request, so
     * a JSONException from the stored selection below is not caught there.
     */
    fun setShoppingAddressData(data: List<ShopAllAddressBean.Data>) {

        if (addressId=="No Data") {
            Utitlity.showSnackBar(activity,"Please add delivery address first")
            viewAddress.visibility = View.GONE
            tvChangeAddress.text = "Add Address"
        }else {
            viewAddress.visibility = View.VISIBLE
            tvChangeAddress.text = "Change or Add Address"


            // A stored address selection takes precedence over the first address from the server
            if (prefManager.microATMDetail != null) {
                // The stored value must be a JSON object holding every key read below; getString
                // throws JSONException if any of them is missing.
                val respData = JSONObject(prefManager.microATMDetail!!)
                val userName = respData.getString("Name")
                val email = respData.getString("EmailID")
                val contactNo = respData.getString("Mobile")
                val altContactNo = respData.getString("AltMobile")
                val addType = respData.getString("AddressType")
                val address = respData.getString("Address")
                val pincode = respData.getString("Pincode")
                Log.d("dxsdsdgsg",addressId+userName+email+contactNo+altContactNo+addType+address+pincode)

                tvUserName.text = userName
                tvAddress.text = "$address [$pincode]"
                tvUserMobNo.text = contactNo
                tvUserEmail.text = email
                ivChecked.setImageDrawable(activity.getDrawable(R.drawable.ic_checked))
                ivDelete.visibility = View.GONE
                ivEdit.visibility = View.GONE
            } else {
                // Without a stored selection the first server address is shown; this is reached
                // only when the list is non-empty.
                tvUserName.text = data[0].name
                tvAddress.text = data[0].address + " [" + data[0].pincode + "]"
                tvUserMobNo.text = data[0].mobile
                tvUserEmail.text = data[0].emailID
                ivChecked.setImageDrawable(activity.getDrawable(R.drawable.ic_checked))

                ivDelete.visibility = View.GONE
                ivEdit.visibility = View.GONE
            }
        }
    }


    /**
     * HALF_UP rounds to the nearest value at two decimals. For example, 12.341 becomes 12.34
     * and -1.239 becomes -1.24.
     */
    fun properDouble(value: Double): Double {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(value).toDouble()
    }

    /**
     * Uses the device's default locale and always shows exactly two decimals; under an English
     * locale "1050.0" becomes "1,050.00", with a grouping separator, so the result is for display
     * and not for parsing back.
     */
    fun changeDecPoint(value: String): String {
        val nf = NumberFormat.getInstance()
        nf.maximumFractionDigits = 2
        nf.minimumFractionDigits = 2
        return nf.format(value.toDouble())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bottom_nav_menu, menu)
        // The shared menu is reused here, with the wishlist, search and cart actions hidden.
        menu?.findItem(R.id.actionWishlist)?.isVisible = false
        menu?.findItem(R.id.actionShoppingSearch)?.isVisible = false
        menu?.findItem(R.id.actionShopingCart)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Home finishes the activity and then runs the normal back handling.
            android.R.id.home -> {
                finish()
                onBackPressed()
            }


            R.id.navigationCart -> {
                startActivity(Intent(applicationContext, ShopCartActivity::class.java))
            }

            R.id.navigationHome -> {
                startActivity(Intent(applicationContext, ShopHomeActivity::class.java))
            }

            R.id.navigationOrder -> {
                startActivity(Intent(applicationContext, ShopAllOrderActivity::class.java))
            }

            R.id.navigationWishlist -> {
                startActivity(Intent(applicationContext, ShopWishlistActivity::class.java))
            }


            R.id.navigationAddressList -> {
                startActivity(Intent(applicationContext, ShopAllAddressActivity::class.java))
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item reports the event as consumed; the others go to the superclass.
        return true
    }
}
