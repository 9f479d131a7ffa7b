/*
 * A screen that checks the result of a payment-gateway transaction and then finishes the purchase
 * that the payment was for. Its order ID comes from the fragment arguments. onCreateView calls
 * bindView, which binds every view and then sends the verify request. The verify callback reads
 * the first returned record and branches on its transactionType: a shopping checkout request, a
 * package upgrade request, a recharge request, or a receipt drawn straight from the record. One
 * progress dialog is shared by all of these requests, and the saved login values from prefManager
 * go into every request body. The print and share menu actions hide the action controls and then
 * capture the result card.
 */
package com.zenvoZo.paymentgateway

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.activity.shoppingActivity.OrderPlacedActivity
import com.zenvoZo.adapter.CommonRecipitAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.ScreenshotType
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.AddMoneyVerifyStatusBean
import com.zenvoZo.web_service.model.CommonRecipitBean
import com.zenvoZo.web_service.model.UpgradePackageBean
import com.zenvoZo.web_service.model.shopping.ShopCheckoutBean
import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every lateinit field is assigned in bindView. Any callback or menu handler that reads one of
 * them before bindView has run throws UninitializedPropertyAccessException.
 */
class PaymentGatewayStatusFragment : Fragment() {

    lateinit var btnOtherTrans: Button
    lateinit var viewRecipit: View
    lateinit var rvCommonRecipit: RecyclerView
    private val TAG = "PaymentGatewayStatusActivity"
    /**
     * This dialog is shared by all three requests. It is shown before each enqueue and hidden in
     * each callback. errorDialog dismisses it outright before it leaves the screen.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Supplies the "userID_" and "password_" values that are copied into the body of every request
     * this fragment sends.
     */
    lateinit var prefManager: PrefManager
    /**
     * The image view handed to takeScreenshot together with card_result, the layout that is
     * captured when sharing.
     */
    lateinit var screenimage: ImageView
    lateinit var card_result: RelativeLayout
    lateinit var ivShare: ImageView
    lateinit var ivPrinter: ImageView
    lateinit var tvTopStatus: TextView
    lateinit var tvDateTime: TextView
    lateinit var tvRaiseDispute: TextView
    lateinit var ivTransStatus: ImageView

    /**
     * setHasOptionsMenu(true) lets this fragment receive onOptionsItemSelected calls for the
     * host's menu items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = this.arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindView binds the views and also starts the verify request, so the network call begins
        // as soon as the view is created.
        val view = inflater!!.inflate(R.layout.fragment_pg_status, container, false)
        bindView(view)
        return view
    }

    /**
     * The lateinit fields are assigned first, and only then is the request started. The order
     * matters because callApiAddMoneyVerifyStatus uses progressDialog and prefManager right away.
     */
    private fun bindView(view: View) {
        prefManager = PrefManager(activity)
        progressDialog = Utitlity.getInstance().getProgressDialog(activity, "Please wait")
        ivPrinter = view.findViewById(R.id.ivPrinter)
        viewRecipit = view.findViewById(R.id.viewRecipit)
        ivShare = view.findViewById(R.id.ivShare)
        rvCommonRecipit = view.findViewById(R.id.rvCommonRecipit)
        btnOtherTrans = view.findViewById(R.id.btnOtherTrans)
        card_result = view.findViewById(R.id.card_result)
        screenimage = view.findViewById(R.id.screenimage)
        tvTopStatus = view.findViewById(R.id.tvTopStatus)
        tvDateTime = view.findViewById(com.zenvoZo.R.id.tvDateTime)
        tvRaiseDispute = view.findViewById(R.id.tvRaiseDispute)
        ivTransStatus = view.findViewById(R.id.ivTransStatus)
         // If there are no arguments, or orderID is null or empty, no request is sent and the
         // layout keeps its default content.
         var orderID = arguments?.getString("orderID")
        if (!orderID.isNullOrEmpty()) {
            Log.d("sdfsdf", orderID)
            callApiAddMoneyVerifyStatus(orderID)
        }

        // Opens MainActivity with NEW_TASK and CLEAR_TASK. CLEAR_TASK removes the activities
        // already in the task, including the host of this fragment.
        btnOtherTrans.setOnClickListener {
            val mainIntnet = Intent(activity, MainActivity::class.java)
            mainIntnet.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainIntnet)
        }


    }

    /**
     * Builds an "AddMoney_VerifyStatus" request that carries the login values, app type, reseller
     * number and TransID set to orderID, and enqueues it. The try block only covers building and
     * enqueueing. The callbacks run later, outside it, so a JSONException or NullPointerException
     * raised inside a callback is not caught here.
     */
    fun callApiAddMoneyVerifyStatus(orderID: String) {
        try {


            val apiInterface: APIService = RetrofitBuilder.getRetrofitInstance()
                .create(APIService::class.java)
            val map = HashMap<String, String>()


            progressDialog.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "AddMoney_VerifyStatus")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("TransID", orderID)
            // The whole request is sent as one JSON string under the "RequestJson" key of the map
            // passed to the API method.
            map["RequestJson"] = jsonObject.toString()
            val repos: Call<AddMoneyVerifyStatusBean> = apiInterface.getPaymentPGVerifyStatus(map)
            repos.enqueue(object : Callback<AddMoneyVerifyStatusBean> {
                override fun onResponse(
                    call: Call<AddMoneyVerifyStatusBean>,
                    response: Response<AddMoneyVerifyStatusBean>
                ) {
                    progressDialog.hide()
                    // statusCode is compared with "0", ignoring case. A null body or any other
                    // code goes to the else branch, which shows the body's message (null when
                    // there is no body) in a snackbar.
                    if (response.body() != null && response.body()?.statusCode.equals("0", true)) {
                        response.body()?.let {
                            // If data is null, the callback only hides the dialog and shows
                            // nothing else. Only data[0] is read, so an empty list makes data[0]
                            // throw.
                            if (it.data != null) {
                                // A "Shopping" record with status "Success" goes on to checkout
                                // using the requestJson the server returned for this transaction.
                                // Any other status opens errorDialog, whose OK button returns to
                                // MainActivity.
                                if (it.data!![0].transactionType== "Shopping") {
                                    if (it.data!![0].status == "Success") {
                                        callApiCheckout(it.data!![0].requestJson)
                                    } else {
                                        errorDialog(it.message)
                                    }
                                }
                                else if (it.data!![0].transactionType=="Subscription"){
                                    if (it.data!![0].status =="Success"){
                                        // The full verify list is passed along so the receipt can
                                        // be drawn from it once the upgrade request succeeds.
                                        callApiBuyNow(it.data!![0].requestJson,it.data!!)

                                    }else{
                                        progressDialog.hide()
                                        errorDialog(it.message)

                                    }
                                }
                                else if (it.data!![0].transactionType=="Recharge"){
                                    if (it.data!![0].status =="Success"){
                                        // The recharge fields are read from the stored
                                        // requestJson. getString throws JSONException if any of
                                        // the thirteen keys is missing, and that happens inside
                                        // the callback, beyond the enclosing try.
                                        var jsonObjectRecharge = JSONObject(it.data!![0].requestJson)
                                        Utitlity.getInstance().rechargeRequest(
                                            activity,  jsonObjectRecharge.getString("RechargeNumber"),
                                            jsonObjectRecharge.getString("OperatorID"),  jsonObjectRecharge.getString("CircleId")
                                            ,jsonObjectRecharge.getString("Amount"), jsonObjectRecharge.getString("CustName"), jsonObjectRecharge.getString("Cycle"),
                                            jsonObjectRecharge.getString("DueDate"), jsonObjectRecharge.getString("CouponCodeStr"), jsonObjectRecharge.getString("CouponAmt"),
                                            jsonObjectRecharge.getString("PromoCode"),jsonObjectRecharge.getString("CustomerNumber"),jsonObjectRecharge.getString("CustomerEmailID"),
                                            jsonObjectRecharge.getString("offerType")
                                        )

                                    }
                                    else {
                                        progressDialog.hide()
                                        // For a failed recharge, the record's apiMessage is shown,
                                        // not the top-level message that the shopping and
                                        // subscription branches use.
                                        errorDialog(it.data!![0].apiMessage)
                                    }
                                }
                                else {
                                    // Any transactionType other than "Shopping", "Subscription" or
                                    // "Recharge" makes the receipt section visible and fills it
                                    // directly, with no further request.
                                    progressDialog.hide()
                                    viewRecipit.visibility = View.VISIBLE
                                    setRecipitData(it.data!!)
                                }

                            }
                        }
                    } else {
                        progressDialog.hide()
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                // Called when the request cannot be completed, for example a network error or a
                // response that cannot be parsed. The user stays on this screen.
                override fun onFailure(call: Call<AddMoneyVerifyStatusBean>, t: Throwable) {
                    progressDialog.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK dismisses both dialogs,
     * restarts MainActivity in a cleared task and finishes the host. requireContext throws
     * IllegalStateException if the fragment is detached when a late callback reaches this method.
     */
    fun errorDialog(message: String) {
        val dialog = Dialog(requireContext())
        // A transparent window background lets the layout's own background show. The width is set
        // to fill the screen and the height wraps the content.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        dialog.window?.setGravity(Gravity.CENTER)
        // requestWindowFeature must be called before setContentView. Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_error)
        dialog.setCancelable(false)
        dialog.show()
        // Both views are looked up in dialog_error. If the layout lacks tvTitle or okTv, the calls
        // that follow throw NullPointerException.
        val msgTv = dialog.findViewById<TextView>(R.id.tvTitle)
        val okTv = dialog.findViewById<TextView>(R.id.okTv)

        msgTv.text = message

        okTv.setOnClickListener {
            dialog.dismiss()
            progressDialog.dismiss()

            val mainIntnet = Intent(activity, MainActivity::class.java)
            mainIntnet.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainIntnet)
            requireActivity().finish()
        }
    }


    /**
     * Sets the status text and date from the first record and colours them by an exact,
     * case-sensitive match. "Success" gives green with the success icon, "Failed" gives red with
     * the failed icon, and any other value, such as "Pending" or even "success", gives orange with
     * the pending icon.
     */
    private fun setRecipitData(data: List<AddMoneyVerifyStatusBean.Data>) {
        tvTopStatus.text = data[0].status
        tvDateTime.text = data[0].transactionDate
        if (data[0].status == "Success") {
            tvTopStatus.setTextColor(resources.getColor(R.color.colorGreen))
            ivTransStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_success_24dp))
        } else if (data[0].status == "Failed") {
            tvTopStatus.setTextColor(resources.getColor(R.color.colorRed))
            ivTransStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_failed_24dp))
        } else {
            tvTopStatus.setTextColor(resources.getColor(R.color.colorOranget))
            ivTransStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_pending_24dp))
        }

        handleRecipitRecycler(data)

    }

    /**
     * A new adapter is built on every call. Its click listener is empty, so the rows are for
     * display only.
     */
    fun handleRecipitRecycler(data: List<AddMoneyVerifyStatusBean.Data>) {
        val mLayoutManager = LinearLayoutManager(activity)
        val commonFieldAdapter =
            CommonRecipitAdapter(requireActivity(), getRecipitMenus(data), RvClickListner {

            })
        rvCommonRecipit.apply {
            layoutManager = mLayoutManager
            // Tells RecyclerView that changes to the adapter's contents do not change the list's
            // own size.
            setHasFixedSize(true)
            adapter = commonFieldAdapter
        }
    }

    /**
     * Builds label and value rows from data[0]. There are fourteen fixed rows, plus a Remark row
     * when one is present, giving 14 or 15 rows. userInfo!! throws NullPointerException if the
     * record has no userInfo.
     */
    private fun getRecipitMenus(data: List<AddMoneyVerifyStatusBean.Data>): ArrayList<CommonRecipitBean> {
        val menuList = arrayListOf<CommonRecipitBean>()
        menuList.add(CommonRecipitBean("CustomerID : ", data[0].userInfo!!.cust_ID))
        // First and last name are joined with a single space. A null name part is written as the
        // text "null" by string concatenation.
        menuList.add(CommonRecipitBean("Customer Name : ",data[0].userInfo!!.cust_FirstName+" "+ data[0].userInfo!!.cust_LastName))
        menuList.add(CommonRecipitBean("Customer Mobile : ", data[0].userInfo!!.cust_Mobile))
        menuList.add(CommonRecipitBean("Customer Email : ", data[0].userInfo!!.cust_Email))
        menuList.add(CommonRecipitBean("GatewayName :", data[0].gatewayName))
        menuList.add(CommonRecipitBean("TransactionType :", data[0].transactionType))
        menuList.add(CommonRecipitBean("TxnAmount :", data[0].txnAmount))
        menuList.add(CommonRecipitBean("ConvenienceFee :", data[0].convenienceFee))
        menuList.add(CommonRecipitBean("TransID :", data[0].transID))
        menuList.add(CommonRecipitBean("GatewayTransID :", data[0].gatewayTransID))
        menuList.add(CommonRecipitBean("RefID :", data[0].refID))
        menuList.add(CommonRecipitBean("BankRRN :", data[0].bankRRN))
        menuList.add(CommonRecipitBean("APIMessage :", data[0].apiMessage))

        // The Remark row is added only when remark is neither null nor empty. It sits between
        // APIMessage and PaymentMode.
        if(!data[0].remark.isNullOrEmpty()) {
            menuList.add(CommonRecipitBean("Remark :", data[0].remark))

        }
        menuList.add(CommonRecipitBean("PaymentMode :", data[0].paymentMode))

        return menuList
    }

    /**
     * Rebuilds the shopping checkout request from the stored requestJson. It copies the address,
     * coupon, product, quantity, colour and size lists, payment mode and system fields, and adds
     * the current login values. requestJson is parsed before the try, so malformed JSON throws out
     * of this method. A missing key throws JSONException inside the try, which catches it.
     */
    fun callApiCheckout(requestJson: String) {

        val jsonObjectShopping = JSONObject(requestJson)
        Log.d("cvxmvnxmvx", Gson().toJson(jsonObjectShopping))
        try {
            val apiInterface: APIService = RetrofitBuilder.getRetrofitInstance()
                .create(APIService::class.java)
            val map = HashMap<String, String>()

            progressDialog.show()

            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "Shopping_Checkout")

            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("AddressID", jsonObjectShopping.getString("AddressID"))
            jsonObject.put("DeliveryAddress", jsonObjectShopping.getString("DeliveryAddress"))
            jsonObject.put("CouponCodeStr", jsonObjectShopping.getString("CouponCodeStr"))
            jsonObject.put("CouponAmount", jsonObjectShopping.getString("CouponAmount"))
            jsonObject.put("PromoCode", jsonObjectShopping.getString("PromoCode"))
            jsonObject.put("TotalItem", jsonObjectShopping.getString("TotalItem"))
            jsonObject.put("ProductIDStr", jsonObjectShopping.getString("ProductIDStr"))
            jsonObject.put("ProductQtyStr", jsonObjectShopping.getString("ProductQtyStr"))
            jsonObject.put("ColorIDStr", jsonObjectShopping.getString("ColorIDStr"))
            jsonObject.put("SizeIDStr", jsonObjectShopping.getString("SizeIDStr"))
            jsonObject.put("OtherDiscount", jsonObjectShopping.getString("OtherDiscount"))
            jsonObject.put("PaymentMode", jsonObjectShopping.getString("PaymentMode"))
            jsonObject.put(
                "IPAddress",
                jsonObjectShopping.getString("IPAddress")
            )
            jsonObject.put("SystemAddress", jsonObjectShopping.getString("SystemAddress"))
            jsonObject.put("SystemType", jsonObjectShopping.getString("SystemType"))

            // A new GUID is generated for every checkout call; it is not copied from the stored
            // request.
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer())
            jsonObject.put("Other1", jsonObjectShopping.getString("Other1"))
            jsonObject.put("Other2", jsonObjectShopping.getString("Other2"))
            map["RequestJson"] = jsonObject.toString()
            val repos: Call<ShopCheckoutBean> = apiInterface.getCheckout(map)
            repos.enqueue(object : Callback<ShopCheckoutBean> {
                override fun onResponse(
                    call: Call<ShopCheckoutBean>,
                    response: Response<ShopCheckoutBean>
                ) {
                    progressDialog.hide()
                    if (response.body() != null && response.body()!!.statusCode.equals(
                            "0",
                            true
                        )
                    ) {
                        // Both outcomes open OrderPlacedActivity and finish the host, so Back does
                        // not return here. The "type" extra, "success" or "failed", tells that
                        // screen which result to show. Only the success branch passes the order
                        // data.
                        val intent = Intent(activity, OrderPlacedActivity::class.java)
                        intent.putExtra("data", response.body()!!.data as ArrayList<ShopCheckoutBean.Data>)
                        intent.putExtra("statusMsg", response.body()!!.message)
                        intent.putExtra("statusCode", response.body()!!.statusCode)
                        intent.putExtra("type", "success")

                        startActivity(intent)

                        requireActivity().finish()

                    } else {
                        val intent = Intent(activity, OrderPlacedActivity::class.java)
                        intent.putExtra("statusMsg", response.body()?.message)
                        intent.putExtra("statusCode", response.body()?.statusCode)
                        intent.putExtra("type", "failed")
                        startActivity(intent)
                        requireActivity().finish()
                        // The toast appears after the host is finished. It is skipped when the
                        // message is the empty string.
                        response.body()?.let {
                            if (it.message != "") {
                                Toast.makeText(
                                    activity,
                                    it.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }

                // A failure here does not navigate anywhere. Only a snackbar is shown over the
                // current screen.
                override fun onFailure(call: Call<ShopCheckoutBean>, t: Throwable) {
                    progressDialog.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Reads "packageId" (in that lower-case form) from the stored requestJson and sends an
     * "UPGRADEPACKAGE" request. On success it shows a toast and then the receipt built from the
     * verify data. On failure it shows the toast only, and the receipt stays hidden. The JSON is
     * parsed before the try, so malformed JSON throws into the verify callback.
     */
    fun callApiBuyNow(requestJson: String, data: List<AddMoneyVerifyStatusBean.Data>) {
        val jsonObjectPackageUpgrade = JSONObject(requestJson)

        try {
            val apiInterface: APIService = RetrofitBuilder.getRetrofitInstance()
                .create(APIService::class.java)
            val map = HashMap<String, String>()


            progressDialog.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "UPGRADEPACKAGE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("PackageID", jsonObjectPackageUpgrade.getString("packageId"))
            map["RequestJson"] = jsonObject.toString()
            val repos: Call<UpgradePackageBean> = apiInterface.getUpgradePackage(map)
            repos.enqueue(object : Callback<UpgradePackageBean> {
                override fun onResponse(
                    call: Call<UpgradePackageBean>,
                    response: Response<UpgradePackageBean>
                ) {
                    progressDialog.hide()
                    if (response.body() != null && response.body()?.statusCode.equals("0", true)) {
                        Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT).show()
                        viewRecipit.visibility = View.VISIBLE
                        setRecipitData(data)
                    } else {
                        Toast.makeText(context, response.body()?.message, Toast.LENGTH_SHORT).show()

                    }
                }

                override fun onFailure(call: Call<UpgradePackageBean>, t: Throwable) {
                    progressDialog.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Home opens MainActivity in a cleared task and finishes the host. Print and share first hide
     * the four action controls so they are left out of the captured output, and nothing here makes
     * them visible again. Print casts the host to PaymentGatewayStatusActivity, so it throws
     * ClassCastException under any other host.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val mainIntnet = Intent(activity, MainActivity::class.java)
                mainIntnet.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(mainIntnet)
                requireActivity().finish()
            }
            R.id.action_Print -> {
                ivPrinter.visibility = View.GONE
                ivShare.visibility = View.GONE
                btnOtherTrans.visibility = View.GONE
                tvRaiseDispute.visibility = View.GONE
                (activity as PaymentGatewayStatusActivity).prinPDF()
            }
            R.id.action_share -> {
                ivPrinter.visibility = View.GONE
                ivShare.visibility = View.GONE
                btnOtherTrans.visibility = View.GONE
                tvRaiseDispute.visibility = View.GONE
                Utitlity.getInstance()
                    .takeScreenshot(ScreenshotType.FULL, activity, card_result, screenimage)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Returning true marks the three handled items as consumed. Any other item was already
        // passed to the superclass above.
        return true
    }

    // Not an override of Fragment's two-argument onCreateOptionsMenu
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates menu_print_main into the given menu. The menu must contain action_Print, or
        // item!! throws NullPointerException.
        requireActivity().menuInflater.inflate(R.menu.menu_print_main, menu)
        val item =
            menu?.findItem(R.id.action_Print)
        val share =
            menu?.findItem(R.id.action_share)
        val mMenuItem: MenuItem = item!!
        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so this
        // listener forwards them. The call throws if action_Print has no action view.
        val view: View = MenuItemCompat.getActionView(mMenuItem)
        view.setOnClickListener {
            onOptionsItemSelected(mMenuItem)
        }
        return true
    }


}
