/*
 * Shows a list of upgrade plans and runs the purchase of one, from the row's Buy Now button
 * through a PIN check to either a direct upgrade request or a payment-gateway hand-off. Each row
 * shows the plan's name, price and image, plus an optional "View Services" link that opens a
 * bottom sheet with the plan's HTML descriptions. Buy Now opens a full-screen summary dialog that
 * loads payment modes in the background and offers wallet or net banking. Once the server accepts
 * the entered TPIN, the submit button either posts the upgrade directly or creates an add-money
 * request and routes to a gateway screen or a browser page. Shared fields carry state between
 * these steps: prefs and the progress dialog set at holder creation, and the wallet flag and
 * chosen payment method set by the dialog's controls.
 */
package com.zenvoZo.adapter

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.paymentgateway.AllPGActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RoundView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.AllPaymentGatewayBean
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.PaymentMethodPGBean
import com.zenvoZo.web_service.model.UpgradePackageBean
import com.google.gson.Gson
import com.poovam.pinedittextfield.PinField
import com.poovam.pinedittextfield.SquarePinField

import java.net.URLEncoder
import java.text.NumberFormat
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The list is used as given and is indexed directly by adapter position. The context must be an
 * Activity, because the code uses its layoutInflater and finishes it after some gateway launches.
 */
public class UpgradePackageAdapter (
    var context: Activity,
    var list: List<UpgradePackageBean.DataBean.CurrentPlanBean>,
    var rvClickListner: RvClickListner,
) : RecyclerView.Adapter<UpgradePackageAdapter.MyViewHolder>() {
    /**
     * Set only in onCreateViewHolder. Every API method reads it, so none of them may run before
     * the first holder has been created, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    /**
     * Replaced with a new dialog on each onCreateViewHolder, so all callbacks share whichever
     * dialog was created last. The non-null assertions in verifyTPIN and callApiPaytmGateway
     * depend on at least one holder having been created.
     */
    var progressDialog: ProgressDialog? = null
    var paymentModeData: String = ""
    /**
     * Name of the gateway payment method picked in the spinner. An empty string means nothing has
     * been picked yet, which blocks the net-banking submit path.
     */
    var paymentMethod: String = ""
    /**
     * ID matching paymentMethod, taken from the same list entry and sent as PaymentModeID when a
     * method has been picked.
     */
    var paymentID: String = ""
    /**
     * A new value is generated at holder creation and again just before each gateway request, so
     * each add-money attempt carries its own GUID.
     */
    private var guid = ""
    /**
     * Either "WALLET" or "NetBanking", set by assignBundleValue from the radio buttons and read by
     * the submit click handler. It starts as "WALLET" and is not reset when another summary dialog
     * opens.
     */
    private var wallet = "WALLET"
    /**
     * Read once when the adapter is built. The comparisons that decide whether the gateway
     * controls are shown use this copy, while the balance text and the shortfall read
     * AppController.balance again each time a dialog opens.
     */
    val bal = AppController.balance

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_upgradeplan, parent, false)
        // Created here rather than in the constructor, alongside the prefs and GUID, so these
        // shared fields are set up before any row's button can be tapped.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait")
        prefManager = PrefManager(context)
        guid = Utitlity.getInstance().guidNubmer()

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Keeps this holder out of the recycled pool, so rows are not reused with leftover text or
        // listeners from another plan.
        holder.setIsRecyclable(false)

        holder.tvBuyNow.visibility = View.VISIBLE
        holder.tvUpTitle.text = list[position].packageName

        // A null or empty serviceCount hides the services line completely. Any other value turns
        // it into a clickable "View Services(n)" link.
        if (list[position].serviceCount.isNullOrEmpty()) {
            holder.tvUpServiceName.visibility = View.GONE
        } else {
            textSpannable(holder.tvUpServiceName, position)
        }

        // The price string is shown as the server sent it, with the currency symbol in front and
        // no decimal formatting; for example "499" is shown as the symbol followed by "499".
        holder.tvUpPrice.text = context.getString(R.string.rs) + list[position].price
        // Each row's button opens the purchase dialog for its own position.
        holder.tvBuyNow.setOnClickListener {
            setUpBuyNowSummaryDailog(list, position)
        }
        // The image address is the fixed host prefix joined directly to the plan's relative path.
        Utitlity.getInstance().getImage(
            context,
            holder.ivUpLogo,
            "https://app.example/" + list[position].planImagePath
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Opens a bottom sheet with the plan's short and long descriptions rendered from HTML. Each
     * description's label and text are hidden together when that description is null.
     */
    fun setUpgradePackageDailog(
        plans: List<UpgradePackageBean.DataBean.CurrentPlanBean>,
        position: Int,
    ) {
        val bottomSheet: Dialog = Utitlity.getInstance()
            .openBootmSheetDailog(R.layout.dailog_upgrade_package, R.style.AppBottomSheetDialogTheme, context)
        val ivClose = bottomSheet.findViewById<ImageView>(R.id.ivClose)
        val SortDesc = bottomSheet.findViewById<TextView>(R.id.SortDesc)
        val LongDesc = bottomSheet.findViewById<TextView>(R.id.LongDesc)
        val tvSortDesc = bottomSheet.findViewById<TextView>(R.id.tvSortDesc)
        val tvLongDesc = bottomSheet.findViewById<TextView>(R.id.tvLongDesc)
        val tvTitle = bottomSheet.findViewById<TextView>(R.id.tvTitle)
        ivClose.setOnClickListener {
            bottomSheet.dismiss()
        }
        tvTitle.text = "Upgrade Package Detail"
        // Only null hides a section. A non-null but empty description still shows its label with
        // blank text under it.
        if (plans[position].shortDesc != null) {
            tvSortDesc.text = Html.fromHtml(plans[position].shortDesc)
        } else {
            tvSortDesc.visibility = View.GONE
            SortDesc.visibility = View.GONE
        }

        if (plans[position].longDesc != null) {
            tvLongDesc.text = Html.fromHtml(plans[position].longDesc)
        } else {
            tvLongDesc.visibility = View.GONE
            LongDesc.visibility = View.GONE
        }
    }

    /**
     * Builds the full-screen purchase summary for one plan. It shows the balance, price and plan
     * image, starts loading payment modes, and sets which payment controls are visible from
     * balance against price. The submit button gets no click listener here; verifyTPIN attaches
     * one only after the PIN typed into the pin field has been accepted, so the order is PIN
     * entry, then verification, then submit.
     */
    fun setUpBuyNowSummaryDailog(
        list: List<UpgradePackageBean.DataBean.CurrentPlanBean>,
        position: Int,
    ) {
        val builder = AlertDialog.Builder(context, R.style.DialogFullscreen)
        val dialogView: View =
            context.layoutInflater.inflate(R.layout.dailog_up_buynow_summary, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // The dialog is shown before the views are looked up. The lookups go through dialogView,
        // which was inflated above, so they do not depend on the dialog's own window.
        alertDialog.show()
        val ivClose = dialogView.findViewById<ImageView>(R.id.ivClose)
        val ivCurrentPlan = dialogView.findViewById<ImageView>(R.id.ivCurrentPlan)
        val radioGroup =
            dialogView.findViewById<RadioGroup>(R.id.radioGroup)
        val rbWallet =
            dialogView.findViewById<RadioButton>(R.id.rbWallet)
        val rbNetBanking =
            dialogView.findViewById<RadioButton>(R.id.rbNetBanking)
        val tvWalletAmount =
            dialogView.findViewById<TextView>(R.id.tvWalletAmount)
        val tvWalletNote =
            dialogView.findViewById<TextView>(R.id.tvWalletNote)
        val spPaymentMethod =
            dialogView.findViewById<Spinner>(R.id.spPaymentMethod)
        val viewq =
            dialogView.findViewById<View>(R.id.viewq)
        val squarePinField = dialogView.findViewById<SquarePinField>(R.id.squarePinField)
        val userNameTv = dialogView.findViewById<TextView>(R.id.userNameTv)
        val tvUpPrice = dialogView.findViewById<TextView>(R.id.tvUpPrice)
        val tvBalance = dialogView.findViewById<TextView>(R.id.tvBalance)
        val btSubmit = dialogView.findViewById<Button>(R.id.btSubmit)
        val btCancel = dialogView.findViewById<Button>(R.id.btCancel)
        ivClose.setOnClickListener {
            alertDialog.cancel()
        }
        btCancel.setOnClickListener {
            alertDialog.cancel()
        }
        // Reads the current global balance, not the bal field captured when the adapter was built.
        tvBalance.text =
            "Available Balance :" + context.getString(R.string.rs) + AppController.balance

        btCancel.background = RoundView(
            ContextCompat.getColor(context, R.color.colorRed),
            RoundView.getRadius(100f)
        )

        btSubmit.background =
            RoundView(
                ContextCompat.getColor(context, R.color.colorPrimary),
                RoundView.getRadius(100f)
            )

        // Runs in the background. When its response arrives, after the visibility set further
        // down, it applies its own visibility rules to the spinner, its divider and the note.
        callApiGatewayMode(spPaymentMethod, viewq, tvWalletNote, list[position].price)

        // Radio IDs are turned into the 0 or 1 codes that assignBundleValue expects: 0 for wallet
        // and 1 for net banking.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbWallet -> assignBundleValue(
                    0,
                    tvWalletAmount,
                    tvWalletNote,
                    viewq,
                    spPaymentMethod,
                    list[position].price
                )
                R.id.rbNetBanking -> assignBundleValue(
                    1,
                    tvWalletAmount,
                    tvWalletNote,
                    viewq,
                    spPaymentMethod,
                    list[position].price
                )
            }
        }

        userNameTv.text = list[position].packageName
        Utitlity.getInstance().getImage(
            context,
            ivCurrentPlan,
            "https://app.example/" + list[position].planImagePath
        )
        tvUpPrice.text =
            "Subscription Fess: " + context.getString(R.string.rs) + list[position].price

        // Shortfall to be paid through a gateway, formatted to two decimals. For example, price
        // "499.5" with balance "200" gives 299.5, shown as "299.50".
        val finalNeedAMt =
            changeDecPoint((list[position].price.toFloat() - AppController.balance.toFloat()).toString())

        tvWalletNote.text =
            "You need to pay " + context.getString(R.string.rs) + " " + finalNeedAMt + " from payment gateway"

        // Uses a strict comparison, so a balance exactly equal to the price still shows the
        // gateway note and spinner. For example, balance 500 and price 500 show "You need to pay …
        // 0.00".
        if (bal.toFloat() > list[position].price.toFloat()) {
            tvWalletNote.visibility = View.GONE
            spPaymentMethod.visibility = View.GONE
            viewq.visibility = View.GONE
        } else {
            tvWalletNote.visibility = View.VISIBLE
            spPaymentMethod.visibility = View.VISIBLE
            viewq.visibility = View.VISIBLE
        }

        // Runs when every box of the pin field is filled, sending the PIN to the server along with
        // this plan's ID and price and the dialog to close later.
        squarePinField.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                // Handle Text Completion
                verifyTPIN(enteredText, btSubmit, list[position].packageID, list[position].price, alertDialog)
                return true
            }
        })
    }


    /**
     * Appends " View Services(n)" to the view's current text and makes a fixed character range
     * clickable. A tap opens the description sheet, or shows a toast when the plan has neither
     * description.
     */
    fun textSpannable(tvUpServiceName: TextView, position: Int) {
        val ss = SpannableString(
            tvUpServiceName.text.toString() + " View Services(" + list[position].serviceCount + ")"
        )
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // Both descriptions must be null or empty for the toast. If either one has
                // content, the sheet opens and hides only the null one.
                if (list[position].shortDesc.isNullOrEmpty() && list[position].longDesc.isNullOrEmpty()) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show()
                } else {
                    setUpgradePackageDailog(list, position)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // The offsets are fixed, not measured from the appended text. If the view starts empty,
        // the text " View Services(5)" gets offsets 1 to 16, which cover "View Services(5".
        ss.setSpan(clickableSpan1, 1, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvUpServiceName.text = ss
        // Without LinkMovementMethod, taps on a ClickableSpan inside a TextView are not delivered
        // to onClick.
        tvUpServiceName.movementMethod = LinkMovementMethod.getInstance()
        // Stops the tapped span from flashing a colored highlight.
        tvUpServiceName.highlightColor = Color.TRANSPARENT
    }

    /**
     * Posts the entered TPIN with the stored login credentials to the server. When the reply
     * carries data, it turns the submit button green and attaches the handler that completes the
     * purchase. Each completed PIN entry sends a new request, and each success replaces the submit
     * listener.
     */
    fun verifyTPIN(
        pin: String?,
        btSubmit: Button,
        packageID: String,
        price: String,
        dialog: AlertDialog,
    ) {
        try {
            // Assumes onCreateViewHolder has already created the dialog.
            progressDialog!!.show()
            val apiService = RetrofitBuilder.getRetrofitInstance().create(
                APIService::class.java
            )
            // Every API in this adapter sends one form field, "RequestJson", whose value is the
            // whole JSON object as a string.
            val map = HashMap<String, String>()


            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "ValidateTPINMemberLogin")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("LoginIP", Utitlity.getLocalIpAddress())
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("LoginTPIN", pin)

            map["RequestJson"] = jsonObject.toString()
            apiService.getTPINVerify(map)
                .enqueue(object : retrofit2.Callback<GetLoginDetailResponseBean> {
                    override fun onResponse(
                        call: Call<GetLoginDetailResponseBean>,
                        response: Response<GetLoginDetailResponseBean>,
                    ) {
                        progressDialog!!.dismiss()
                        val responseBean = response.body()
                        // Success is judged here only by a non-null data object, not by statusCode
                        // as in the other calls in this adapter. A null body or null data falls
                        // through to the message toast.
                        if (responseBean?.data != null) {
                            if (btSubmit.isEnabled) {
                                btSubmit.alpha = 1F
                            } else {
                                btSubmit.alpha = 1F
                            }
                            btSubmit.background =
                                RoundView(
                                    ContextCompat.getColor(context, R.color.colorGreen),
                                    RoundView.getRadius(100f)
                                )
                            // Until this point the submit button has no listener, so taps on it
                            // before the PIN is verified do nothing.
                            btSubmit.setOnClickListener {
                                // Net banking goes through a payment gateway. Any other wallet
                                // value buys the plan directly from the balance.
                                if (wallet.equals("NetBanking")) {
                                    if (wallet == null && wallet == "") {
                                        Toast.makeText(
                                            context,
                                            "Please select payment type",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // Net banking cannot go ahead until a spinner entry has
                                        // set paymentMethod.
                                        if (paymentMethod == "") {
                                            Toast.makeText(
                                                context,
                                                "Select Payment Method",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            dialog.cancel()
                                            // A new GUID is made for each gateway attempt instead
                                            // of reusing the one from holder creation.
                                            guid = Utitlity.getInstance().guidNubmer()
                                            callApiPaytmGateway(guid, packageID, price)
                                        }
                                    }
                                } else {
                                    // The summary dialog is closed before the request starts, so
                                    // the result is shown as a toast or snackbar over the
                                    // activity.
                                    dialog.cancel()
                                    callApiBuyNow(packageID)
                                }
                            }
                        } else {
                            // Uses an empty string when there is no body or message.
                            Toast.makeText(context, responseBean?.message.orEmpty(), Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    override fun onFailure(call: Call<GetLoginDetailResponseBean>, t: Throwable) {
                        progressDialog!!.dismiss()
                        // Network or parsing failures are shown as a snackbar using the error's
                        // localized message.
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, context)

                    }

                })
        } catch (e: Exception) {
            // Catches exceptions thrown while building or queuing the request, such as JSON
            // errors. Failures during the call itself reach onFailure instead.
            e.printStackTrace()

        }

    }


    /**
     * Asks the server to move the user onto the given package, paid from the balance. A statusCode
     * of "0" is treated as success and shown as a toast; anything else is shown as a snackbar with
     * the server's message.
     */
    fun callApiBuyNow(packageID: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(
                APIService::class.java
            )
            val map = HashMap<String, String>()
            progressDialog?.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "UPGRADEPACKAGE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("PackageID", packageID)

            map["RequestJson"] = jsonObject.toString()

            apiService.getUpgradePackage(map)
                .enqueue(object : Callback<UpgradePackageBean> {
                    override fun onResponse(
                        call: Call<UpgradePackageBean>,
                        response: Response<UpgradePackageBean>,
                    ) {
                        if (progressDialog != null) {
                            progressDialog?.hide()
                        }
                        // The status check ignores case, and a null body counts as a failure.
                        if (response.body() != null && response.body()!!.statusCode.equals("0", true)) {
                            Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            // When the body is null, the message passed on is null as well.
                            Utitlity.getInstance().showSnackBar(response.body()?.message, context)
                        }
                    }

                    override fun onFailure(
                        call: Call<UpgradePackageBean>,
                        t: Throwable,
                    ) {
                        if (progressDialog != null) {
                            progressDialog?.hide()
                        }
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, context)

                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the wallet flag and which payment controls are visible for the chosen radio button.
     * Wallet (0) shows the gateway spinner and note only when the adapter's balance does not
     * exceed the price. Net banking (1) always shows the spinner and hides the note. Codes other
     * than 0 and 1 change nothing.
     */
    fun assignBundleValue(
        position: Int,
        tvWalletAmount: TextView,
        tvWalletNote: TextView,
        viewq: View,
        spPaymentMethod: Spinner,
        price: String,
    ) {
        when (position) {
            0 -> {
                wallet = "WALLET"
                tvWalletAmount.visibility = View.GONE
                // The same strict comparison as in the dialog setup. For example, balance 100 and
                // price 250 give 100 > 250, which is false, so the spinner and shortfall note are
                // shown.
                if (bal.toFloat() > price!!.toFloat()) {
                    tvWalletNote.visibility = View.GONE
                    spPaymentMethod.visibility = View.GONE
                    viewq.visibility = View.GONE
                } else {
                    tvWalletNote.visibility = View.VISIBLE
                    spPaymentMethod.visibility = View.VISIBLE
                    viewq.visibility = View.VISIBLE
                }
            }
            // Net banking pays the full price through the gateway, so the wallet shortfall note is
            // hidden.
            1 -> {
                wallet = "NetBanking"
                tvWalletAmount.visibility = View.GONE
                tvWalletNote.visibility = View.GONE
                spPaymentMethod.visibility = View.VISIBLE
                viewq.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Fetches the gateway payment methods and fills the spinner with their names. Picking an entry
     * stores its name and ID in paymentMethod and paymentID. A failed status hides the spinner and
     * sets paymentModeData to "Empty". A successful but empty list hides the spinner and leaves
     * the stored method unchanged.
     */
    fun callApiGatewayMode(
        spPaymentMethod: Spinner,
        viewq: View,
        tvWalletNote: TextView,
        price: String,
    ) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(
                APIService::class.java
            )
            val map = HashMap<String, String>()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GETPAYMENTMODE")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()
            apiService.getPaymentMethodPG(map)
                .enqueue(object : Callback<PaymentMethodPGBean> {
                    override fun onResponse(
                        call: Call<PaymentMethodPGBean>,
                        response: Response<PaymentMethodPGBean>,
                    ) {
                        // A null body or any statusCode other than "0" (ignoring case) hides the
                        // spinner and its divider.
                        if (response.body() == null || !response.body()!!.statusCode.equals("0", true)) {
                            spPaymentMethod.visibility = View.GONE
                            viewq.visibility = View.GONE
                            paymentModeData = "Empty"
                        } else {
                            val paymentMethodList =
                                response.body()!!.getData()
                            val paymentMethodNames: MutableList<String> = ArrayList()
                            // An empty or null list hides the spinner. The adapter below is still
                            // attached, with no entries.
                            if (paymentMethodList.isNullOrEmpty()) {
                                spPaymentMethod.visibility = View.GONE
                                viewq.visibility = View.GONE
                            } else {
                                // Repeats the balance rule from the dialog setup, so the spinner
                                // is visible only when the balance does not cover the price.
                                if (bal.toFloat() > price.toFloat()) {
                                    tvWalletNote.visibility = View.GONE
                                    spPaymentMethod.visibility = View.GONE
                                    viewq.visibility = View.GONE
                                } else {
                                    tvWalletNote.visibility = View.VISIBLE
                                    spPaymentMethod.visibility = View.VISIBLE
                                    viewq.visibility = View.VISIBLE
                                }
                                // Names are added in list order, so a spinner position matches the
                                // same index in paymentMethodList.
                                for (i in paymentMethodList) {
                                    paymentMethodNames.add(i.getName().toString())
                                }
                            }
                            val adapter = ArrayAdapter(
                                context,
                                R.layout.spinner_bnk_layout,
                                paymentMethodNames
                            )
                            spPaymentMethod.adapter = adapter
                            spPaymentMethod.onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        adapterView: AdapterView<*>,
                                        view: View,
                                        position: Int,
                                        id: Long,
                                    ) {
                                        // Reads straight from the response list by spinner
                                        // position. This matches because the names were added in
                                        // the same order.
                                        paymentMethod = paymentMethodList[position].getName()
                                        paymentID = paymentMethodList[position].getID()

                                        Toast.makeText(context, paymentMethod, Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onNothingSelected(adapterView: AdapterView<*>?) {

                                    }
                                }
                        }
                    }

                    override fun onFailure(
                        call: Call<PaymentMethodPGBean>,
                        t: Throwable,
                    ) {
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, context)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Sends an add-money request for the package's full price, with the chosen payment mode, the
     * stored profile's name and contact details, and a nested object holding the package ID and
     * price. On a successful reply it opens the gateway activity with that gateway's data list, or
     * opens a web page in a browser for unmatched gateway IDs.
     */
    fun callApiPaytmGateway(
        guid: String,
        packageID: String,
        price: String,
    ) {
        // The amount sent is the full package price formatted to two decimals. For example, "499"
        // is sent as "499.00".
        var payableAmt = changeDecPoint(price)
        val packageIdJson = JSONObject()
        packageIdJson.put("packageId", packageID)
        packageIdJson.put("price", price)
        // The customer fields come from the profile stored in prefs as JSON. This parse runs
        // outside the try block below.
        val CompletedProfile: GetLoginDetailResponseBean.DataBean =
            Gson().fromJson(
                prefManager.getString("CompletedProfile_"),
                GetLoginDetailResponseBean.DataBean::class.java
            )
        try {
            val apiService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progressDialog!!.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "ADDMONEY")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("GUID", guid)
            jsonObject.put("Amount", payableAmt)
            // "0" is sent as the mode ID when no spinner entry has been picked. Otherwise the ID
            // stored with the picked name is sent.
            if (paymentMethod == null || paymentMethod == "") {
                jsonObject.put("PaymentModeID", "0")
            } else {
                jsonObject.put("PaymentModeID", paymentID)
            }
            jsonObject.put("TransactionType", "Subscription")
            jsonObject.put("CustomerFirstName", CompletedProfile.firstName)
            jsonObject.put("CustomerLastName", CompletedProfile.lastName)
            jsonObject.put("CustomerMobile", CompletedProfile.mobile)
            jsonObject.put("CustomerEmail", CompletedProfile.emailID)
            jsonObject.put("CardHolderName", CompletedProfile.firstName)

            // The package details go in as a nested JSON object, which becomes part of the outer
            // string sent under the same "RequestJson" key.
            jsonObject.put("RequestJson", packageIdJson)

            map["RequestJson"] = jsonObject.toString()

            apiService.getPaytmPG(map)
                .enqueue(object : Callback<AllPaymentGatewayBean> {
                    override fun onResponse(
                        call: Call<AllPaymentGatewayBean>,
                        response: Response<AllPaymentGatewayBean>,
                    ) {
                        // On failure the progress dialog is closed and the server's message is
                        // shown. On success the message is shown as well before routing by
                        // gatewayID.
                        if (response.body() == null || !response.body()!!.statusCode.equals("0", true)) {
                            progressDialog!!.dismiss()
                            Utitlity.getInstance().showSnackBar(response.body()?.message, context)
                        } else {
                            progressDialog!!.dismiss()
                            Utitlity.getInstance().showSnackBar(response.body()?.message, context)
                            Log.d("dvvd", response.body()!!.data.gatewayID)
                            val data = response.body()!!.data
                            val bundle = Bundle()
                            // Gateway IDs 1, 3, 4 and 5 pass their own data list to AllPGActivity
                            // and then finish this activity. IDs 6 to 9 start AllPGActivity
                            // without finishing it.
                            if (response.body()!!.data.gatewayID.equals("1")) {
                                try {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            AllPGActivity::class.java
                                        ).putExtra("data", data.payuMoney_Array as ArrayList)
                                            .putExtra("environment", data.environment)
                                            .putExtra("gatewayID", data.gatewayID)
                                    )
                                    // Finishing right after starting the gateway screen takes this
                                    // screen off the back stack. If starting fails, the catch
                                    // shows a toast and this activity stays open.
                                    context.finish()
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        context,
                                        e.message,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (!response.body()!!.data.gatewayID.equals("2")) {
                                if (data.gatewayID.equals("3")) {
                                    try {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                AllPGActivity::class.java
                                            ).putExtra("data", data.paytm_Array as ArrayList)
                                                .putExtra("environment", data.environment)
                                                .putExtra("gatewayID", data.gatewayID)
                                        )
                                        context.finish()
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("4")) {
                                    try {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                AllPGActivity::class.java
                                            ).putExtra("data", data.atom_Array as ArrayList)
                                                .putExtra("environment", data.environment)
                                                .putExtra("gatewayID", data.gatewayID)
                                        )
                                        context.finish()
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("5")) {
                                    try {

                                        context.startActivity(
                                            Intent(
                                                context,
                                                AllPGActivity::class.java
                                            ).putExtra("data", data.razorpay_Array as ArrayList)
                                                .putExtra("environment", data.environment)
                                                .putExtra("gatewayID", data.gatewayID)
                                        )
                                        context.finish()

                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("6")) {
                                    // For this ID and ID 7 the current activity is not finished
                                    // after the gateway screen starts.
                                    try {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                AllPGActivity::class.java
                                            ).putExtra("data", data.cashfree_Array as ArrayList)
                                                .putExtra("environment", data.environment)
                                                .putExtra("gatewayID", data.gatewayID)
                                        )
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("7")) {
                                    try {
                                        context.startActivity(
                                            Intent(
                                                context,
                                                AllPGActivity::class.java
                                            ).putExtra("data", data.upiGateway_Array as ArrayList)
                                                .putExtra("environment", data.environment)
                                                .putExtra("gatewayID", data.gatewayID)
                                        )
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("8")) {
                                    try {
                                        // Only IDs 8 and 9 check their list before launching and
                                        // show "No Data Found" when it is empty or null.
                                        if (data.phonepeArray.isNullOrEmpty()) {
                                            Toast.makeText(
                                                context,
                                                "No Data Found",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    AllPGActivity::class.java
                                                ).putExtra("data", data.phonepeArray as ArrayList)
                                                    .putExtra("environment", data.environment)
                                                    .putExtra("gatewayID", data.gatewayID)
                                            )
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else if (data.gatewayID.equals("9")) {
                                    try {
                                        // ID 9 sends the same upiGateway_Array as ID 7, but checks
                                        // it for emptiness first.
                                        if (data.upiGateway_Array.isNullOrEmpty()) {
                                            Toast.makeText(
                                                context,
                                                "No Data Found",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        } else {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    AllPGActivity::class.java
                                                ).putExtra(
                                                    "data",
                                                    data.upiGateway_Array as ArrayList
                                                )
                                                    .putExtra("environment", data.environment)
                                                    .putExtra("gatewayID", data.gatewayID)
                                            )
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            context,
                                            e.message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    // Gateway IDs not handled above fall back to the web add-money
                                    // page, opened in a browser.
                                    callPGURL()
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<AllPaymentGatewayBean>,
                        t: Throwable,
                    ) {
                        // Closes the dialog on a network failure and shows the error text.
                        progressDialog!!.hide()
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, context)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Reached when the request cannot be built or queued, for example because of a JSON
            // error.
            progressDialog!!.hide()
        }

    }

    fun changeDecPoint(value: String): String {
        val nf: NumberFormat = NumberFormat.getInstance(Locale.US)
        nf.isGroupingUsed = false
        nf.maximumFractionDigits = 2
        nf.minimumFractionDigits = 2
        return nf.format(value.toDouble())
    }


    /**
     * Builds the add-money page address with the app type, reseller number and login credentials
     * as query parameters, then opens it in Chrome, or in whichever app handles the link if Chrome
     * cannot be started.
     */
    fun callPGURL() {
        val urlBuilder = StringBuilder()
        urlBuilder.append("https://app.example/" + ("ApiServices/Mobile/App_Content.aspx".trim { it <= ' ' })
            + "?" + "AppType=" + AppController.appType + "&type=AddMoneyViaGateway&ResellerMsrNo=")
        urlBuilder.append(AppController.resellerMsrNo)
        urlBuilder.append("&LoginID=")
        urlBuilder.append(prefManager.getString("userID_"))
        urlBuilder.append("&LoginPassword=")
        // Only the password is URL-encoded, so characters such as '&' or '=' in it cannot break
        // the query string.
        urlBuilder.append(URLEncoder.encode(prefManager.getString("password_")))
        val url = urlBuilder.toString()
        // The password is left out of the logged address
        Log.d("weburl", url.substringBefore("&LoginPassword="))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Lets the browser start in its own task, separate from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Aims the intent at Chrome. If Chrome cannot be started, ActivityNotFoundException leads
        // to the fallback below.
        intent.setPackage("com.android.chrome")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null)
            context.startActivity(intent)
        }


    }

    /**
     * Inner class, so it can reach the adapter's members. It looks up the row's views once when
     * the holder is created, for onBindViewHolder to fill.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvUpTitle: TextView = itemview.findViewById(R.id.tvUpTitle)
        val ivUpLogo: ImageView = itemview.findViewById(R.id.ivUpLogo)
        val tvUpServiceName: TextView = itemview.findViewById(R.id.tvUpServiceName)
        val tvUpPrice: TextView = itemview.findViewById(R.id.tvUpPrice)
        val tvBuyNow: TextView = itemview.findViewById(R.id.tvBuyNow)
    }
}
