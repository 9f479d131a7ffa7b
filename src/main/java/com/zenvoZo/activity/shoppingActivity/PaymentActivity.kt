/*
 * Runs the checkout step of a shopping cart. It reads the cart items, addresses and totals passed
 * in the launching Intent, shows the amounts, the delivery address and the wallet balance, and
 * lets the user pick WALLET, COD or NetBanking payment and an optional coupon. onCreate calls
 * bindView, which fetches the gateway payment-mode list into a spinner and wires the buttons, and
 * then setProductListData, which turns the Intent extras into the comma-joined ID and quantity
 * strings and the amount fields that later requests read; onResume repeats this and fills in the
 * address. On submit, WALLET and COD post a checkout request and open the order-result screen,
 * while NetBanking posts an add-money request whose response picks a gateway screen or opens a web
 * page. Nearly all state lives in mutable fields shared by the UI listeners and the Retrofit
 * callbacks, which run on the main thread.
 */
package com.zenvoZo.activity.shoppingActivity

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.paymentgateway.AllPGActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.AllPaymentGatewayBean
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.PaymentMethodPGBean
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean
import com.zenvoZo.web_service.model.shopping.ShopCheckoutBean
import com.zenvoZo.web_service.model.shopping.ShopCouponBean
import com.google.gson.Gson

import java.net.URLEncoder
import java.text.NumberFormat
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_payment.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Expects the extras "data" (cart items, at least one), "addressData", "totalProductPrice",
 * "totalDiscount", "totalPayableAmount" and "totalProductItem". If a list extra or the payable
 * total is missing, setProductListData throws when it casts or unwraps it.
 */
class PaymentActivity : BaseActivity() {

    /**
     * Created in bindView before any request is built. It supplies the login ID and password, the
     * stored profile JSON and the selected-address JSON read by setShoppingAddressData.
     */
    lateinit var prefManager: PrefManager
    /**
     * Shown only around the add-money gateway request; callApiCheckout uses the progress loader
     * instead.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Numeric payable total from the Intent. It is compared with bal to decide whether the wallet
     * covers the order, and with the coupon's minimum order amount.
     */
    private var paybableTotalAmount : Double = 0.0
    private var totalAmount = 0.0
    /**
     * Wallet balance text copied from AppController.balance by setProductListData. It stays empty
     * until then, and every reader calls toFloat on it, so readers must run after that method.
     */
    private var bal: String = ""

    /**
     * Assigned only when the mode request succeeds. The spinner listener that indexes it is
     * installed in the same step, so a spinner position always refers to this list.
     */
    lateinit var paymentMethodList : List<PaymentMethodPGBean.Data>

    private var paymentModeData: String = ""
    private var deliveryCharge = 0
    /**
     * Name of the spinner entry last selected; submit in NetBanking mode is refused while it is
     * empty.
     */
    var paymentMethod = ""
    /**
     * Id of the same spinner entry, sent as PaymentModeID in the add-money request.
     */
    var paymentID = ""

    /**
     * Payable total after changeDecPoint formatting; sent as Amount in the add-money request.
     */
    private var payableAmount = ""
    private var address = ""
    /**
     * productIdStrList and productQtyStrList are parallel comma-joined lists in cart order, so the
     * i-th quantity belongs to the i-th product ID.
     */
    private var productQtyStrList = ""
    private var productIdStrList = ""
    private var totalProductItem= ""
    /**
     * promoCodeAmount and promoCode are filled by setCoupon and cleared by the Remove action; both
     * requests send them as CouponAmount and PromoCode.
     */
    private var promoCodeAmount= ""
    private var promoCode= ""
    private var addressId = ""
    /**
     * Starts as "WALLET", so submitting without touching the radio group goes through
     * callApiCheckout in wallet mode.
     */
    private var selectedPaymentMode = "WALLET"

    /**
     * Coupon returned by the coupon screen in onActivityResult; setCoupon reads it straight after.
     */
    private var dataCoupon: ShopCouponBean.Data? = null
    private var addressData: List<ShopAllAddressBean.Data>? = null
    private var couponDicountValue: Double = 0.0
    private var promocode = ""
    /**
     * Generated once in bindView. Every NetBanking submit on this screen reuses it as the outer
     * GUID of the add-money request.
     */
    private var guid = ""

    /**
     * The framework calls this two-argument overload only for activities whose manifest entry sets
     * a persistable mode, and onPostCreate runs after onCreate, where bindView already reads
     * activity.
     */
    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        activity = this
    }
    /**
     * bindView runs before setProductListData, but the mode request it starts answers only after
     * onCreate returns, so bal is already filled when that callback compares it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        bindView()
        actionBar()
        setProductListData()
    }

    /**
     * Sets up the helpers, starts the payment-mode fetch, wires the address, submit and coupon
     * buttons and the radio group, and shows the wallet balance.
     */
    private fun bindView() {
        prefManager = PrefManager(activity)
        activity.title = "Payment"

        progressDialog = Utitlity.getInstance().getProgressDialog(activity, "Please wait")
        guid = Utitlity.getInstance().guidNubmer()

        // Asynchronous; the spinner is filled later in the callback.
        callApiGatewayMode()

        // After the address list closes, onResume reloads the address from prefManager, so a new
        // choice shows up on return.
        tvChangeAddress.setOnClickListener {
            startActivity(Intent(activity, ShopAllAddressActivity::class.java))
        }
        // Routes by selectedPaymentMode: NetBanking needs a spinner choice and then goes to the
        // gateway request; any other mode (WALLET or COD) goes straight to checkout.
        btSubmit.setOnClickListener {
            if(selectedPaymentMode == "NetBanking" && selectedPaymentMode == null && selectedPaymentMode == ""){
                Utitlity.showSnackBar(activity,"Please select payment type")
            } else{
                if (selectedPaymentMode == "NetBanking") {
                    if (paymentMethod == "") {
                        Utitlity.getInstance().showSnackBar(
                            "Select Payment Method",
                            activity
                        )
                    } else{
                        // Passes the guid created once in bindView, not a new one.
                        callApiPaytmGateway(guid)
                    }
                }
                else{
                    callApiCheckout()
                }
            }
        }

        tvApply.setOnClickListener {

            // The label doubles as state: setCoupon switches it to "Remove" once a coupon is
            // accepted, and the else branch switches it back.
            if(tvApply.text.toString() == "Apply"){
                // Request code 1002 is the one onActivityResult checks for before reading the
                // coupon.
                startActivityForResult(Intent(activity, CoupenActivity::class.java).putExtra("isCheckout", true), 1002)
            } else{
                // Clears every coupon field, then setProductListData re-reads the Intent totals
                // and redraws the amounts and delivery charge.
                dataCoupon = null
                promoCode = ""
                promoCodeAmount = "0"
                couponDicountValue = 0.0
                deliveryCharge = 0
                etCoupon.setText("")
                tvCouponMsg.text = ""
                tvApply.text = "Apply"
                setProductListData()
            }
        }

        tvWalletAmount.text = "Wallet Balance :${getString(R.string.rs)}${AppController.balance}"

        // Requests made before any coupon is applied send "0" as CouponAmount.
        promoCodeAmount = "0"

        // Registers the radio-group listener; nothing changes selectedPaymentMode until the user
        // checks a button.
        paymentMode()
    }

    /**
     * Fetches the payment modes a gateway offers and binds their names to spinPaymentMethod,
     * hiding the spinner when the list is empty, the call is rejected or the wallet covers the
     * total. The request is a single form field "RequestJson" holding a JSON string with the
     * action name and the stored credentials.
     */
    fun callApiGatewayMode() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val parameters = HashMap<String?, String?>()

            //creating json object
            val `object` = JSONObject()
            `object`.put("ActionName", "GETPAYMENTMODE")
            `object`.put("LoginID", prefManager.getString("userID_"))
            `object`.put("LoginPassword", prefManager.getString("password_"))
            `object`.put("AppType", AppController.appType)
            `object`.put("ResellerMsrNo", AppController.resellerMsrNo)
            parameters["RequestJson"] = `object`.toString()

            //CREATING REQUEST
            val call = apiService.getPaymentMethodPG(
                parameters as HashMap<String, String>
            )

            //MAKING API CALL
            call.enqueue(object : Callback<PaymentMethodPGBean?> {
                override fun onResponse(
                    call: Call<PaymentMethodPGBean?>,
                    response: Response<PaymentMethodPGBean?>
                ) {
                    // A null body (for example a non-2xx HTTP response) is treated like a rejected
                    // call: the spinner and its divider are hidden.
                    if (response.body() != null) {
                        // A status code of "0" is what the code takes as success.
                        if (response.body()!!
                                .getStatusCode().equals("0", ignoreCase = true)
                        ) {
                            paymentMethodList = response.body()!!.data

                            val paymentMethodNames: MutableList<String?> = ArrayList()
                            // With an empty list, paymentMethodNames stays empty, but the adapter
                            // and listener below are still attached.
                            if(paymentMethodList.isEmpty()){
                                spPaymentMethod.visibility = View.GONE
                                viewq.visibility = View.GONE
                            } else{
                                // Hides the note and spinner when the wallet covers the order. For
                                // example, bal "800" against a total of 500 hides them, while bal
                                // "300" shows them with the shortfall note.
                                if(bal.toFloat() > paybableTotalAmount.toFloat()){
                                    tvWalletNote.visibility = View.GONE
                                    spPaymentMethod.visibility = View.GONE
                                    viewq.visibility = View.GONE
                                } else{
                                    tvWalletNote.visibility = View.VISIBLE
                                    spPaymentMethod.visibility = View.VISIBLE
                                    viewq.visibility = View.VISIBLE
                                }

                                // Names are added in list order, so spinner positions line up with
                                // paymentMethodList indexes; a null name becomes the text "null".
                                for (item in paymentMethodList) {
                                    paymentMethodNames.add(item!!.name.toString())
                                }
                            }

                            val arrayAdapter = ArrayAdapter(this@PaymentActivity, R.layout.spinner_bnk_layout, paymentMethodNames)
                            spPaymentMethod.adapter = arrayAdapter

                            //setting on item selection listener to spinner
                            spPaymentMethod.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                // A Spinner usually reports its initial selection too, so the
                                // first entry is normally stored, and its toast shown, without any
                                // tap.
                                override fun onItemSelected(
                                    adapterView: AdapterView<*>,
                                    view: View,
                                    position: Int,
                                    id: Long
                                ) {
                                    // Throws if the chosen entry has a null name or id.
                                    paymentMethod = paymentMethodList.get(position)!!.name!!

                                    paymentID = paymentMethodList.get(position)!!.id!!
                                    Toast.makeText(activity, paymentMethod, Toast.LENGTH_SHORT).show()
                                }

                                override fun onNothingSelected(parentView: AdapterView<*>?) {}
                            }
                        } else {
                            // Rejected response: the spinner is hidden, so NetBanking submit stays
                            // blocked on the empty paymentMethod.
                            spPaymentMethod.setVisibility(View.GONE)
                            viewq.setVisibility(View.GONE)
                            paymentModeData = "Empty";
                        }
                    } else {
                        spPaymentMethod.setVisibility(View.GONE);
                        viewq.setVisibility(View.GONE);
                        paymentModeData = "Empty";
                    }
                }

                // On a network failure only a snackbar is shown; the spinner keeps its layout
                // visibility and stays without an adapter.
                override fun onFailure(call: Call<PaymentMethodPGBean?>, t: Throwable) {
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Pays through a gateway. It wraps the order fields (the same set callApiCheckout sends) as a
     * nested object inside an ADDMONEY request for payableAmount, together with the stored
     * profile's name, mobile and email. A status of "0" leads to a gateway screen chosen by the
     * returned GatewayID, or to callPGURL for any other ID.
     */
    fun callApiPaytmGateway(guid: String) {

        //creating json object
        val `object` = JSONObject()
        // This order object is attached under "RequestJson" of the outer request further down.
        `object`.put("AddressID", addressId)
        `object`.put("DeliveryAddress", address)
        `object`.put("CouponCodeStr", "")
        `object`.put("CouponAmount",promoCodeAmount)
        `object`.put("PromoCode",promoCode)
        `object`.put("TotalItem", totalProductItem)
        `object`.put("ProductIDStr",productIdStrList)
        `object`.put("ProductQtyStr", productQtyStrList)
        `object`.put("ColorIDStr", "")
        `object`.put("SizeIDStr", "")
        `object`.put("OtherDiscount", 0)
        // Always "NetBanking" here, since the submit button calls this method only in that mode.
        `object`.put("PaymentMode", selectedPaymentMode)
        `object`.put("IPAddress", Utitlity.getLocalIpAddress())
        `object`.put("SystemAddress", "00")
        `object`.put("SystemType", "00")
        // The nested order gets its own value from guidNubmer, while the outer request uses the
        // guid parameter.
        `object`.put("GUID",Utitlity.getInstance().guidNubmer())
        `object`.put("Other1", "")
        `object`.put("Other2", "")

        // Parsed before the try block, so a failure to read the stored profile is not caught by
        // this method's handler.
        val dataBean = Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean::class.java) as GetLoginDetailResponseBean.DataBean

        try {
            //getting the api service
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val parameters = HashMap<String, String>()

            // Shown before the request; every outcome below either dismisses or hides it.
            progressDialog!!.show()

            //creating json object
            val objectParameter = JSONObject()
            objectParameter.put("ActionName", "ADDMONEY")
            objectParameter.put("LoginID", prefManager.getString("userID_"))
            objectParameter.put("LoginPassword", prefManager.getString("password_"))
            objectParameter.put("AppType", AppController.appType)
            objectParameter.put("ResellerMsrNo", AppController.resellerMsrNo)
            objectParameter.put("GUID", guid)
            // The formatted string from changeDecPoint, e.g. "1,234.50" under an English default
            // locale.
            objectParameter.put("Amount", payableAmount)
            // Sends the spinner's id only after a name was picked; otherwise it sends "0".
            if (paymentMethod != null && paymentMethod != "") {
                objectParameter.put("PaymentModeID", paymentID)
            } else {
                objectParameter.put("PaymentModeID", "0")
            }
            objectParameter.put("TransactionType", "Shopping")
            objectParameter.put("CustomerFirstName", dataBean.firstName)
            objectParameter.put("CustomerLastName", dataBean.lastName)
            objectParameter.put("CustomerMobile", dataBean.mobile)
            objectParameter.put("CustomerEmail", dataBean.emailID)
            objectParameter.put("CardHolderName", dataBean.firstName)
            // Put as a JSONObject, so toString below embeds it as a nested object rather than as a
            // quoted string.
            objectParameter.put("RequestJson", `object`)

            parameters["RequestJson"] = objectParameter.toString()

            //CREATING REQUEST
            val call = apiService.getPaytmPG(
                parameters
            )

            //MAKING API CALL
            call.enqueue(object : Callback<AllPaymentGatewayBean?> {
                override fun onResponse(
                    call: Call<AllPaymentGatewayBean?>,
                    response: Response<AllPaymentGatewayBean?>
                ) {
                    if (response.body() != null) {
                        if (response.body()!!
                                .getStatusCode().equals("0", ignoreCase = true)
                        ) {
                            // Dismissed only on this success path; the failure paths call hide
                            // instead.
                            progressDialog!!.dismiss()

                            Utitlity.getInstance().showSnackBar(
                                response.body()?.getMessage(),
                                activity
                            )

                            Log.d("dvvd", response.body()!!.getData().getGatewayID())
                            val bundle = Bundle()
                            // The GatewayID string picks which array getter's list goes to
                            // AllPGActivity as "data", together with the "environment" and
                            // "gatewayID" extras. The branches for IDs 1, 3, 4 and 5 finish this
                            // screen after starting AllPGActivity.
                            if (response.body()!!.getData().getGatewayID().equals("1")) {
                                try {

                                    // The cast to ArrayList lets putExtra take the list as
                                    // Serializable. A ClassCastException here, or a failed start,
                                    // lands in the catch and is shown as a toast.
                                    startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getPayuMoney_Array() as ArrayList<AllPaymentGatewayBean.Data.PayuMoneyArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData().getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )
                                    // Finishing removes the checkout screen from the back stack,
                                    // so Back from the gateway screen skips it.
                                    finish()
                                } catch (e: Exception) {

                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals("2")) {

                            } else if (response.body()!!.getData().getGatewayID().equals(
                                    "3"
                                )
                            ) {

                                try {

                                   startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getPaytm_Array() as ArrayList<AllPaymentGatewayBean.Data.PaytmArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData()
                                                .getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )

                                    finish()
                                } catch (e: Exception) {

                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals(
                                    "4"
                                )
                            ) {

                                try {

                                    startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getAtom_Array() as ArrayList<AllPaymentGatewayBean.Data.AtomArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData()
                                                .getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )

                                    finish()
                                } catch (e: Exception) {

                                    Toast.makeText(
                                        activity, e.message, Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals(
                                    "5"
                                )
                            ) {

                                try {
                                    startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getRazorpay_Array() as ArrayList<AllPaymentGatewayBean.Data.RazorpayArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData().getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )
                                    finish()
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals("6")) {

                                try {
                                    // No finish in this branch, so this screen stays under
                                    // AllPGActivity.
                                    startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getCashfree_Array() as ArrayList<AllPaymentGatewayBean.Data.CashfreeArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData().getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals(
                                    "7"
                                )
                            ) {

                                try {
                                    startActivity(
                                        Intent(
                                            activity,
                                            AllPGActivity::class.java
                                        ).putExtra(
                                            "data",
                                            response.body()!!.getData().getUpiGateway_Array() as ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>
                                        ).putExtra(
                                            "environment",
                                            response.body()!!.getData().getEnvironment()
                                        ).putExtra(
                                            "gatewayID",
                                            response.body()!!.getData().getGatewayID()
                                        )
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (response.body()!!.getData().getGatewayID().equals("8")) {

                                try {
                                    // Unlike the branches above, this one checks for a null or
                                    // empty array first and shows "No Data Found" instead of
                                    // opening the gateway screen.
                                    if (response.body()!!.getData().getPhonepeArray() != null && response.body()!!.getData()
                                            .getPhonepeArray().isNotEmpty()
                                    ) {
                                        startActivity(
                                            Intent(
                                                activity,
                                                AllPGActivity::class.java
                                            ).putExtra(
                                                "data",
                                                response.body()!!.getData().getPhonepeArray() as ArrayList<AllPaymentGatewayBean.Data.PhonePeArrayDTO?>
                                            ).putExtra(
                                                "environment",
                                                response.body()!!.getData().getEnvironment()
                                            ).putExtra(
                                                "gatewayID",
                                                response.body()!!.getData().getGatewayID()
                                            )
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: java.lang.Exception) {
                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }  else if (response.body()!!.getData().getGatewayID().equals("9")) {

                                try {
                                    // Passes the same array getter as the branch for ID "7", but
                                    // only after checking that it is not null or empty.
                                    if (response.body()!!.getData().getUpiGateway_Array() != null && response.body()!!.getData()
                                            .getUpiGateway_Array().isNotEmpty()
                                    ) {
                                        startActivity(
                                            Intent(
                                                activity,
                                                AllPGActivity::class.java
                                            ).putExtra(
                                                "data",
                                                response.body()!!.getData().getUpiGateway_Array() as ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>
                                            ).putExtra(
                                                "environment",
                                                response.body()!!.getData().getEnvironment()
                                            ).putExtra(
                                                "gatewayID",
                                                response.body()!!.getData().getGatewayID()
                                            )
                                        )
                                    } else {
                                        Toast.makeText(
                                            activity,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: java.lang.Exception) {
                                    Toast.makeText(
                                        activity,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                // Reached for any GatewayID not matched by a branch above.
                                callPGURL()
                            }
                        } else {
                            // hide leaves the dialog object in place, so a later submit can show
                            // it again.
                            progressDialog!!.hide()

                            Utitlity.getInstance().showSnackBar(
                                response.body()?.getMessage(),
                                activity
                            )
                        }
                    } else {
                        // The body is null here, so the snackbar gets a null message.
                        progressDialog!!.hide()

                        Utitlity.getInstance().showSnackBar(
                            response.body()?.getMessage(),
                            activity
                        )
                    }
                }

                // Network failure or unreadable response: hides the dialog and shows the error
                // text.
                override fun onFailure(call: Call<AllPaymentGatewayBean?>, t: Throwable) {
                    progressDialog!!.hide()

                    Utitlity.getInstance().showSnackBar(
                        t.localizedMessage,
                        activity
                    )
                }
            })
        } catch (ex: Exception) {

            // Catches failures while building or enqueueing the request; the dialog shown above is
            // hidden again.
            ex.printStackTrace()
            progressDialog!!.hide()
        }
    }


    /**
     * Builds a GET URL for the AddMoneyViaGateway page that carries the app type, reseller number
     * and stored login credentials in the query string, and opens it outside the app.
     */
    fun callPGURL() {
        var builder: StringBuilder
        builder = StringBuilder()
        builder.append("https://portal.example/")
        // trim with the predicate removes every leading and trailing char at or below space, i.e.
        // whitespace and control chars.
        builder.append(("ApiServices/Mobile/App_Content.aspx".toString()).trim { it <= ' ' })
        builder.append("?AppType=")
        builder.append(AppController.appType)
        builder.append("&type=")
        builder.append("AddMoneyViaGateway")
        builder.append("&ResellerMsrNo=")
        builder.append(AppController.resellerMsrNo)
        builder.append("&LoginID=")
        builder.append(prefManager.getString("userID_"))
        builder.append("&LoginPassword=")
        // Only the password is URL-encoded; the single-argument encode uses the platform default
        // charset.
        builder.append(
            URLEncoder.encode(
                prefManager.getString(
                    "password_"
                )
            )
        )
        val url = builder.toString()
        val browserIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(
                url
            )
        )
        // Needed for the view intent to start in a task of its own, apart from this screen.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Aims the intent at one fixed browser package first.
        browserIntent.setPackage("com.android.chrome")
        try {
            startActivity(browserIntent)
        } catch (ex: ActivityNotFoundException) {
            // If that package is missing, clearing it lets any app that handles the URL open it.
            browserIntent.setPackage(null)
            startActivity(browserIntent)
        }
    }

    /**
     * Enables the Up arrow; tapping it arrives in onOptionsItemSelected as android.R.id.home.
     */
    private fun actionBar() {
        val actionBar = supportActionBar!!
        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Maps each radio button to a position for assignBundleValue: wallet 0, COD 1, NetBanking 2;
     * any other id is ignored.
     */
    fun paymentMode() {
        radioGroup.setOnCheckedChangeListener { radioGroup, i ->

            when (i) {
                R.id.rbWallet -> assignBundleValue(0)

                R.id.rbCOD -> assignBundleValue(1)

                R.id.rbNetBanking -> assignBundleValue(2)
            }
        }
    }

    /**
     * Sets selectedPaymentMode for the given position and toggles the wallet balance, shortfall
     * note and gateway spinner to match. Positions other than 0, 1 and 2 change nothing.
     */
    fun assignBundleValue(position: Int) {

        when (position) {

            0 -> {
                selectedPaymentMode = "WALLET"
                tvWalletAmount.visibility = View.VISIBLE

                // Same balance test as setProductListData: the spinner is shown only when the
                // wallet balance does not exceed the payable total.
                if(bal.toFloat() > paybableTotalAmount.toFloat()){
                    tvWalletNote.visibility = View.GONE
                    spPaymentMethod.visibility = View.GONE
                    viewq.visibility = View.GONE
                } else{
                    tvWalletNote.visibility = View.VISIBLE
                    spPaymentMethod.visibility = View.VISIBLE
                    viewq.visibility = View.VISIBLE
                }
            }

            // COD needs no gateway, so every wallet and gateway view is hidden.
            1 -> {
                selectedPaymentMode = "COD"
                tvWalletAmount.visibility = View.GONE
                tvWalletNote.visibility = View.GONE
                spPaymentMethod.visibility = View.GONE
                viewq.visibility = View.GONE
            }
            // NetBanking always shows the spinner, whatever the balance, since this mode pays the
            // whole amount through the gateway.
            2 -> {
                selectedPaymentMode = "NetBanking"
                tvWalletAmount.visibility = View.GONE
                tvWalletNote.visibility = View.GONE
                spPaymentMethod.visibility = View.VISIBLE
                viewq.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On first start this follows onCreate, so setProductListData runs twice. It also runs after
     * returning from the address list or the coupon screen, after onActivityResult has already
     * applied a coupon.
     */
    override fun onResume() {
        super.onResume()

        setProductListData()
        // Must follow setProductListData, whose addressData the fallback branch reads.
        setShoppingAddressData()
    }
    /**
     * Shows the delivery address and fills addressId and address for both requests. It prefers the
     * JSON stored in prefManager.microATMDetail and otherwise uses the first entry of the Intent's
     * addressData.
     */
    fun setShoppingAddressData(){

        if(prefManager.microATMDetail != null) {

            // getString throws JSONException if any of the read keys is absent from the stored
            // JSON.
            val jsonObject = JSONObject(prefManager.microATMDetail)

            addressId = jsonObject.getString("AddressID");
            address = jsonObject.getString("Address")
            val name: String = jsonObject.getString("Name");
            val emailID: String = jsonObject.getString("EmailID");
            val mobileNo: String = jsonObject.getString("Mobile")
            val altMobileNo: String = jsonObject.getString("AltMobile")
            val addressType: String = jsonObject.getString("AddressType")
            val pincode: String = jsonObject.getString("Pincode")

            Log.d("dxsdsdgsg", addressId + name + emailID + mobileNo + altMobileNo + addressType + address + pincode)
            tvUserName.text = name
            tvAddress.text = "$address [$pincode]"
            tvUserMobNo.text = mobileNo
            tvUserEmail.text = emailID
            ivChecked.setImageDrawable(activity.getDrawable(R.drawable.ic_checked))
            ivDelete.visibility = View.GONE
            ivEdit.visibility = View.GONE
        } else{

            // Fallback needs addressData to be non-null and non-empty, or these lines throw.
            tvUserName.text = addressData!![0].name
            tvUserMobNo.text = addressData!![0].mobile
            tvUserEmail.text = addressData!![0].emailID
            tvAddress.text = "${addressData!![0].address} [${addressData!![0].pincode}]"
            ivChecked.setImageDrawable(activity.getDrawable(R.drawable.ic_checked))
            ivDelete.visibility = View.GONE
            ivEdit.visibility = View.GONE
            addressId = addressData!![0].addressID
            // Unlike the stored-JSON branch, which sends only the Address value, this builds
            // DeliveryAddress from name, mobile, email and address joined with nothing between
            // them, followed by the pincode in brackets.
            address = addressData!![0].name + addressData!![0].mobile + addressData!![0].emailID + addressData!![0].address + "[${addressData!![0].pincode}]"
            Log.d("ddf", address)
            Log.d("addressId", addressId)
        }
    }
    /**
     * Rebuilds the totals and request fields from the Intent extras alone. Because it reads
     * nothing else, calling it again after a coupon is removed restores the original amounts.
     */
    fun setProductListData(){

        // Both casts need the extras present; a missing one yields null, and casting null to a
        // non-null List throws.
        val cartPrdtData =
            intent.getSerializableExtra("data") as List<ShopAllCartItemBean.Data.Items>

        addressData = intent.getSerializableExtra("addressData") as List<ShopAllAddressBean.Data>
        Log.d("sdsv", Gson().toJson(addressData))
        val totalProductPrice = intent.getStringExtra("totalProductPrice")
        val totalDiscount = intent.getStringExtra("totalDiscount")
        // A missing extra gives null here, and the !! further down throws.
        val totalPayableAmount = intent.getStringExtra("totalPayableAmount")?.toDouble()
        // A missing extra becomes the literal text "null" through toString.
        totalProductItem = intent.getStringExtra("totalProductItem").toString()

        tvTotalProduct.text = "Total ($totalProductItem items)"

        tvPrice.text = "Price ($totalProductItem items)"

        paybableTotalAmount = totalPayableAmount!!
        // Refreshed on each call, so a balance change in AppController shows up after returning to
        // this screen.
        bal = AppController.balance

        // Float difference; e.g. a total of 500.0 and bal "320.5" give 179.5, shown as "179.50".
        // When the wallet covers the total the value is negative, but the note is hidden then.
        val needAMt = (paybableTotalAmount.toFloat() - bal.toFloat())
        val finalNeedAMt = changeDecPoint(needAMt.toString())

        tvWalletNote.text = "You need to pay ${getString(R.string.rs)} ${finalNeedAMt} from payment gateway"

        if(bal.toFloat() > paybableTotalAmount.toFloat()){
            tvWalletNote.visibility = View.GONE
            spPaymentMethod.visibility = View.GONE
            viewq.visibility = View.GONE
        } else{
            tvWalletNote.visibility = View.VISIBLE
            spPaymentMethod.visibility = View.VISIBLE
            viewq.visibility = View.VISIBLE
        }

        // Points come from the first cart item only, which also requires the list to have at least
        // one item.
        if(cartPrdtData[0].pointsTotal != 0){
            llSuperCoins.visibility = View.VISIBLE
            val mTxtTranMSg = "Total earning points are <b> ${cartPrdtData[0].pointsTotal}</b>"
            Utitlity.setHtmlText(tvValueSuperCoins, mTxtTranMSg)
        } else{
            llSuperCoins.visibility = View.GONE
        }

        // IDs are joined with a trailing comma and then trimmed: IDs 12 and 7 give "12,7," and
        // then "12,7". An empty cart leaves "".
        val strProductID = StringBuilder()
        val productIdList = ArrayList<String>()
        cartPrdtData.forEach {
            productIdList.add(it.productID.toString())
        }

        for (eachProductIdstring in productIdList)
            strProductID.append(eachProductIdstring).append(",")
        productIdStrList = strProductID.toString()

        // Removes only the one trailing comma added by the loop above.
        if(productIdStrList.length > 0 ){
            productIdStrList = productIdStrList.substring(0,productIdStrList.length-1)
        }
        Log.d("totasdcsdcsd", productIdStrList)


        // Same join for quantities, in the same item order as the IDs so the two strings stay
        // parallel.
        val strProductQty = StringBuilder()
        val productQtyList = ArrayList<String>()
        cartPrdtData.forEach {
            productQtyList.add(it.quantity.toString())
        }
        for (eachQtyString in productQtyList)
            strProductQty.append(eachQtyString).append(",")
        productQtyStrList = strProductQty.toString()

        if( productQtyStrList.length > 0 ){
            productQtyStrList =  productQtyStrList.substring(0,productQtyStrList.length-1)
        }

        Log.d("errwww", productQtyStrList)

        // Delivery charge comes from the first item only; a null value throws.
        deliveryCharge = cartPrdtData[0].shippingCharge!!

        llDelCharge.visibility = View.VISIBLE
        tvAmtDel.setTextColor(ContextCompat.getColor(activity, R.color.colorRed))
        tvAmtDel.text = "\u20B9${changeDecPoint(deliveryCharge.toString())}"

        // Double.toString then formatting, e.g. 500.0 becomes "500.00".
        tvAmtSubtotal.text = "\u20B9${changeDecPoint(totalPayableAmount.toString())}"
        tvBottomTotalAmount.text = "\u20B9${changeDecPoint(totalPayableAmount.toString())}"

        tvAmtMrp.text = "\u20B9$totalProductPrice"
        tvDiscount.text = "\u20B9$totalDiscount"
        // This formatted string, not the Double, is what the add-money request sends as Amount.
        payableAmount = changeDecPoint(totalPayableAmount.toString())
    }

    /**
     * Formats a numeric string to exactly two decimals using the default locale's separators. For
     * example, "1234.5" gives "1,234.50" in an English locale and "1.234,50" in a German one; a
     * non-numeric input throws NumberFormatException.
     */
    fun changeDecPoint(value: String): String {
        val currencyFormatter = NumberFormat.getInstance()
        currencyFormatter.setMaximumFractionDigits(2)
        currencyFormatter.setMinimumFractionDigits(2)
        return currencyFormatter.format(value.toDouble())
    }

    /**
     * Accepts dataCoupon when the payable total reaches its minimum order amount, storing the code
     * and amount for the requests and switching the button to "Remove". Otherwise it clears the
     * coupon fields and shows the minimum. It needs dataCoupon non-null.
     */
    private fun setCoupon() {
        if(paybableTotalAmount >= dataCoupon?.minOrderAmount!!.toFloat()){
            etCoupon.setText(dataCoupon?.promoCode)
            promoCode = dataCoupon?.promoCode.toString()
            promoCodeAmount = dataCoupon?.amount.toString()

            tvApply.text = "Remove"
            tvCouponMsg.text = "Coupon successfully applied"
            tvCouponMsg.setTextColor(resources.getColor(R.color.colorGreen))
        } else if (paybableTotalAmount < dataCoupon?.minOrderAmount!!.toFloat()) {
            tvCouponMsg.text = "Minimum order value should be ${getString(R.string.rs)}${dataCoupon?.minOrderAmount}"
            tvCouponMsg.setTextColor(Color.RED)
            promoCode = ""
            promoCodeAmount = "0"
            tvApply.text = "Apply"
            couponDicountValue = 0.0
            etCoupon.setText("")
            tvApply.text = "Apply"
        }
    }

    /**
     * Only the coupon picker's result (code 1002 with RESULT_OK) is handled; a cancelled picker
     * leaves the current coupon unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {

            // Casting a missing "data" extra, which gives null, to the non-null type throws.
            dataCoupon = data?.getSerializableExtra("data") as ShopCouponBean.Data
            Log.d("sdfsdf", Gson().toJson(dataCoupon))
            setCoupon()
        }
    }
    /**
     * Places the order for WALLET or COD with the same order fields the gateway request nests. The
     * result screen then gets either the returned data plus "success", or just the message and
     * status plus "failed".
     */
    fun callApiCheckout() {
        try {

            //getting the api service
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val parameters = HashMap<String, String>()
            // Uses the layout's progress loader, not progressDialog; each callback hides it first.
            progress.showLoader()
            //creating json object
            val objectParameter = JSONObject()
            objectParameter.put("ActionName", "Shopping_Checkout")
            objectParameter.put("LoginID", prefManager.getString("userID_"))
            objectParameter.put("LoginPassword", prefManager.getString("password_"))
            objectParameter.put("AppType", AppController.appType)
            objectParameter.put("ResellerMsrNo", AppController.resellerMsrNo)
            objectParameter.put("AddressID", addressId)
            objectParameter.put("DeliveryAddress", address)
            objectParameter.put("CouponCodeStr", "")
            objectParameter.put("CouponAmount", promoCodeAmount)
            objectParameter.put("PromoCode", promoCode)
            objectParameter.put("TotalItem", totalProductItem)
            objectParameter.put("ProductIDStr", productIdStrList)
            objectParameter.put("ProductQtyStr", productQtyStrList)
            objectParameter.put("ColorIDStr", "")
            objectParameter.put("SizeIDStr", "")
            objectParameter.put("OtherDiscount", "0")
            objectParameter.put("PaymentMode", selectedPaymentMode)
            objectParameter.put("IPAddress", Utitlity.getLocalIpAddress())
            objectParameter.put("SystemAddress", "00")
            objectParameter.put("SystemType", "00")
            // A new value from guidNubmer on each call, unlike the guid field the gateway path
            // reuses.
            objectParameter.put("GUID",Utitlity.getInstance().guidNubmer())
            objectParameter.put("Other1", "")
            objectParameter.put("Other2", "")

            parameters["RequestJson"] = objectParameter.toString()

            //CREATING REQUEST
            val call = apiService.getCheckout(
                parameters
            )

            //MAKING API CALL
            call.enqueue(object : Callback<ShopCheckoutBean> {
                override fun onResponse(
                    call: Call<ShopCheckoutBean>,
                    response: Response<ShopCheckoutBean>
                ) {
                    progress.hideLoader()

                    // Success needs both a body and a status of "0"; anything else, including a
                    // null body, takes the failed branch.
                    if (response.body() != null && response.body()!!.getStatusCode().equals("0", ignoreCase = true)) {

                        // The checkout screen is not finished, so it stays on the back stack under
                        // the result screen.
                        startActivity(
                            Intent(
                                activity,
                                OrderPlacedActivity::class.java
                            ).putExtra("data", response.body()!!.getData() as ArrayList<ShopCheckoutBean.Data?>)
                                .putExtra("statusMsg", response.body()!!.getMessage())
                                .putExtra("statusCode", response.body()!!.getStatusCode())
                                .putExtra("type", "success")
                        )
                    }
                    else{
                        // A null body passes null status and message extras.
                        startActivity(
                            Intent(
                                activity,
                                OrderPlacedActivity::class.java
                            )
                                .putExtra("statusMsg", response.body()?.getMessage())
                                .putExtra("statusCode", response.body()?.getStatusCode())
                                .putExtra("type", "failed")
                        )

                        if (response.body()?.getMessage().isNullOrEmpty() && response.body()?.getMessage() == "") {
                        } else {
                            Toast.makeText(activity, response.body()?.getMessage(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                // On network failure no result screen opens; only the loader is hidden and a
                // snackbar shown.
                override fun onFailure(call: Call<ShopCheckoutBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (ex: Exception) {

            ex.printStackTrace()
        }
    }
    /**
     * Reuses the shared shopping menu and hides its wishlist, search and cart items on this
     * screen.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bottom_nav_menu,menu)

        menu?.findItem(R.id.actionWishlist)?.setVisible(false)
        menu?.findItem(R.id.actionShoppingSearch)?.setVisible(false)
        menu?.findItem(R.id.actionShopingCart)?.setVisible(false)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Each menu entry starts its shopping screen on top without finishing this one; the Up arrow
     * finishes it instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.navigationHome -> {
                startActivity(Intent(applicationContext, ShopHomeActivity::class.java))
                true
            }
            R.id.navigationAddressList -> {
                startActivity(Intent(applicationContext, ShopAllAddressActivity::class.java))
                true
            }
            R.id.navigationOrder -> {
                startActivity(Intent(applicationContext, ShopAllOrderActivity::class.java))
                true
            }
            R.id.navigationCart -> {
                startActivity(Intent(applicationContext, ShopCartActivity::class.java))
                true
            }
            R.id.navigationWishlist -> {
                startActivity(Intent(applicationContext, ShopWishlistActivity::class.java))
                true
            }
            android.R.id.home -> {
                finish()
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
