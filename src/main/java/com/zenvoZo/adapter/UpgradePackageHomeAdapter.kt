/*
 * Lists upgrade plans in a RecyclerView and runs the purchase of a chosen plan through a chain of
 * dialogs and network calls. Each row shows the plan name, price and image, plus an optional
 * tappable services link that opens a description sheet. Buy Now opens a summary dialog that
 * fetches the payment methods, lets the user pick wallet or gateway mode, and asks for a
 * transaction PIN. The submit button gets a click handler only after the server accepts that PIN;
 * the handler then upgrades straight from the wallet, or requests a gateway session and routes to
 * a payment screen or a browser page. The chosen mode and the method name and id are kept in
 * adapter fields shared across dialogs, written by the radio group and spinner listeners and read
 * when submit is tapped.
 */
package com.zenvoZo.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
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
import com.zenvoZo.web_service.model.GetDashboardResponseBean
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
 * Binds plan rows and owns the purchase flow. The activity passed in is the context for dialogs,
 * toasts and snackbars, and is used for starting and, on some gateway routes, finishing screens.
 */
class UpgradePackageHomeAdapter(
    context: Activity, list: List<GetDashboardResponseBean.DataBean.UpgradePlanArray>,
    rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<UpgradePackageHomeAdapter.MyViewHolder>() {
    /**
     * Assigned from the constructor argument in the init block at the end of the class, which runs
     * after the initialized properties below.
     */
    var context: Activity
    /**
     * Rows are read by position when binding, when building the services link and in both dialogs;
     * the item count is its size.
     */
    var list: List<GetDashboardResponseBean.DataBean.UpgradePlanArray>
    var rvClickListner: RvClickListner
    /**
     * Created in onCreateViewHolder. Every show or hide through !! therefore needs at least one
     * row to have been created first. The PIN, upgrade and gateway calls all share this one
     * dialog.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * First set in onCreateViewHolder. Every request builder reads the stored login id and
     * password from it, so calling one before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefManager: PrefManager
    /**
     * Set to "Empty" when the payment-mode request returns no body or a status other than "0".
     */
    var paymentModeData = ""
    /**
     * Name of the method last picked in the spinner. In gateway mode, an empty value blocks submit
     * only when availablePGMode is "true". In the gateway request it decides whether paymentID or
     * "0" is sent as PaymentModeID.
     */
    var paymentMethod = ""
    /**
     * Id of the picked method, taken from the same list index as paymentMethod.
     */
    var paymentID = ""
    /**
     * Replaced each time a holder is created and again just before each gateway request, so every
     * gateway attempt carries a newly generated value.
     */
    private var guid = ""
    /**
     * "true" when the payment-mode request returned a non-empty method list and "false" when it
     * returned a null or empty one. It keeps its previous value when the request fails or reports
     * a non-zero status.
     */
    var availablePGMode="";
    /**
     * Payment mode picked in the summary dialog: "WALLET" or "NetBanking", written by
     * assignBundleValue. Because it is an adapter field, a mode picked in one dialog stays in
     * place when the next dialog opens, until the radio group changes it. Submit treats any value
     * other than "NetBanking" as a wallet purchase.
     */
    private var wallet = "WALLET"
    /**
     * The getter re-reads AppController.balance on every access, so each balance-versus-price
     * check uses the current balance, not one captured when the dialog opened.
     */
    val bal get() = AppController.balance

    /**
     * Besides inflating the row, it refreshes the shared progress dialog, preference manager and
     * GUID. The whole buy flow relies on these having been set by at least one call here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_upgradeplan, parent, false)
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait")
        prefManager = PrefManager(context)
        guid = Utitlity.getInstance().guidNubmer()
        return MyViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Keeps the holder out of the recycle pool, so it is not handed to another position still
        // carrying text appended by textSpannable during an earlier bind.
        holder.setIsRecyclable(false)
        holder.tvBuyNow.visibility = View.VISIBLE
        holder.tvUpTitle.text = list[position].packageName

        // A null or empty count hides the services line. Any other value turns it into a clickable
        // "View Services(n)" label.
        if (list[position].serviceCount == null || list[position].serviceCount.isEmpty()) {
            holder.tvUpServiceName.visibility = View.GONE
        } else {
            textSpannable(holder.tvUpServiceName, position)
        }

        // Shows the price string exactly as the server sent it, after the currency prefix from
        // resources; changeDecPoint is not applied here.
        holder.tvUpPrice.text = context.getString(R.string.rs) + list[position].price
        // Passes the whole list with the position, so the dialog reads the name, price, image and
        // package id from the same entry.
        holder.tvBuyNow.setOnClickListener { setUpBuyNowSummaryDailog(list,position) }
        // The plan image path is relative, so it is prefixed with the portal base address before
        // loading.
        Utitlity.getInstance().getImage(context, holder.ivUpLogo, "https://portal.example/"+list[position].planImagePath)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the five row views once per holder, so each bind reuses them instead of searching
     * the layout again.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvUpTitle: TextView
        val ivUpLogo: ImageView
        val tvUpServiceName: TextView
        val tvUpPrice: TextView
        val tvBuyNow: TextView

        init {
            tvUpTitle = itemview.findViewById(R.id.tvUpTitle)
            ivUpLogo = itemview.findViewById(R.id.ivUpLogo)
            tvUpServiceName = itemview.findViewById(R.id.tvUpServiceName)
            tvUpPrice = itemview.findViewById(R.id.tvUpPrice)
            tvBuyNow = itemview.findViewById(R.id.tvBuyNow)
        }
    }

    /*Open Upgrade Package Dailog*/
    fun setUpgradePackageDailog(plans: List<GetDashboardResponseBean.DataBean.UpgradePlanArray>, position: Int) {
        // Fills a bottom-sheet layout from the utility with the plan's short and long
        // descriptions. It is reached from the services link only when at least one description is
        // non-empty.
        val dialog =Utitlity.getInstance().openBootmSheetDailog(
            R.layout.dailog_upgrade_package, R.style.AppBottomSheetDialogTheme, context
        )

        val ivClose: ImageView = dialog.findViewById(R.id.ivClose)
        val SortDesc: TextView = dialog.findViewById(R.id.SortDesc)
        val LongDesc: TextView = dialog.findViewById(R.id.LongDesc)
        val tvSortDesc: TextView = dialog.findViewById(R.id.tvSortDesc)
        val tvLongDesc: TextView = dialog.findViewById(R.id.tvLongDesc)
        val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
        ivClose.setOnClickListener { dialog.dismiss() }

        // Html.fromHtml turns the server's markup into styled text. Only a null value hides a
        // section together with its heading label; an empty string leaves the heading above an
        // empty body.
        if (plans.get(position).shortDesc != null) {
            tvSortDesc.text = Html.fromHtml(plans.get(position).shortDesc)
        } else {
            tvSortDesc.visibility = View.GONE
            SortDesc.visibility = View.GONE
        }

        if (plans.get(position).longDesc != null) {
            tvLongDesc.text = Html.fromHtml(plans.get(position).longDesc)
        } else {
            tvLongDesc.visibility = View.GONE
            LongDesc.visibility = View.GONE
        }
    }

    /**
     * Summary and payment dialog for one plan. It shows the dialog, wires close and cancel, styles
     * the buttons, starts the payment-mode request, sets the initial visibility from balance
     * against price, then waits for the PIN. No submit handler is attached here; verifyTPIN
     * attaches one after a successful check, so tapping submit before that has no effect.
     */
    fun setUpBuyNowSummaryDailog(list: List<GetDashboardResponseBean.DataBean.UpgradePlanArray>, position: Int) {
        // Full-screen themed AlertDialog wrapping the inflated summary layout; all later view
        // lookups go through dialogView.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.DialogFullscreen)
        val dialogView: View = context.getLayoutInflater().inflate(R.layout.dailog_up_buynow_summary, null)

        builder.setView(dialogView)
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        val ivClose: ImageView = dialogView.findViewById<ImageView>(R.id.ivClose)
        val ivCurrentPlan: ImageView = dialogView.findViewById<ImageView>(R.id.ivCurrentPlan)
        val radioGroup: RadioGroup = dialogView.findViewById(com.zenvoZo.R.id.radioGroup)
        val rbWallet: RadioButton = dialogView.findViewById(R.id.rbWallet)
        val rbNetBanking: RadioButton = dialogView.findViewById(R.id.rbNetBanking)
        val tvWalletAmount = dialogView.findViewById<TextView>(com.zenvoZo.R.id.tvWalletAmount)
        val tvWalletNote = dialogView.findViewById<TextView>(com.zenvoZo.R.id.tvWalletNote)
        val spPaymentMethod = dialogView.findViewById<Spinner>(com.zenvoZo.R.id.spPaymentMethod)
        val viewq = dialogView.findViewById<View>(com.zenvoZo.R.id.viewq)

        val squarePinField: SquarePinField = dialogView.findViewById<SquarePinField>(R.id.squarePinField)
        val userNameTv: TextView = dialogView.findViewById(R.id.userNameTv)
        val tvUpPrice: TextView = dialogView.findViewById(R.id.tvUpPrice)
        val tvBalance: TextView = dialogView.findViewById(R.id.tvBalance)
        val btSubmit: Button = dialogView.findViewById<Button>(com.zenvoZo.R.id.btSubmit)
        val btCancel: Button = dialogView.findViewById<Button>(R.id.btCancel)
        // The close icon and the cancel button both cancel the dialog without sending any request.
        ivClose.setOnClickListener {
            alertDialog.cancel()
        }

        btCancel.setOnClickListener {
            alertDialog.cancel()
        }

        // Shows the balance as AppController holds it, with no decimal formatting.
        tvBalance.text = "Available Balance :"+context.getString(R.string.rs) + AppController.balance

        // Pill-shaped backgrounds: red for cancel and the primary color for submit. verifyTPIN
        // later repaints submit green.
        btCancel.setBackground(
            RoundView(
                ContextCompat.getColor(context, R.color.colorRed),
                RoundView.getRadius(100f)
            )
        )

        btSubmit.setBackground(
            RoundView(
                ContextCompat.getColor(context, R.color.colorPrimary),
                RoundView.getRadius(100f)
            )
        )

        val price = list[position].price

        // Sends the payment-mode request as soon as the dialog opens. Its response arrives later
        // and can reapply visibility of the note, spinner and divider on top of what the code
        // below sets.
        callApiGatewayMode(spPaymentMethod,viewq,tvWalletNote,price)

        // Maps the two radio buttons to assignBundleValue's mode codes: 0 for wallet, 1 for
        // gateway.
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rbWallet -> assignBundleValue(0, tvWalletAmount,tvWalletNote,viewq,spPaymentMethod,list[position].price)
                    R.id.rbNetBanking -> assignBundleValue(1, tvWalletAmount,tvWalletNote,viewq,spPaymentMethod,list[position].price)
                }
            }
        })

        userNameTv.text = list[position].packageName
        Utitlity.getInstance().getImage(context, ivCurrentPlan, "https://portal.example/"+list[position].planImagePath)
        tvUpPrice.text = "Subscription Fess: " + context.getString(R.string.rs) + list[position].price
        // Shortfall is price minus balance, formatted to two decimals. For example, price "499"
        // and balance 300.5 give 198.5, shown as "198.50". When the balance exceeds the price the
        // value is negative, but the check below hides the note in that case.
        val finalNeedAMt=changeDecPoint((list[position].price.toFloat()-AppController.balance.toFloat()).toString())
        tvWalletNote.text = "You need to pay "+context.getString(R.string.rs)+" "+finalNeedAMt+" from payment gateway"
        // The comparison is strict. Balance 500 against price 499 hides the note, spinner and
        // divider. A balance equal to the price of 499 keeps them shown, with a shortfall of
        // "0.00".
        if(bal.toFloat()>list[position].price.toFloat()){
            tvWalletNote.visibility=View.GONE
            spPaymentMethod.visibility=View.GONE
            viewq.visibility=View.GONE

        }else{
            tvWalletNote.visibility=View.VISIBLE
            spPaymentMethod.visibility=View.VISIBLE
            viewq.visibility=View.VISIBLE
        }
        // Each completed PIN triggers a new server check. On success, that check replaces the
        // submit handler with one bound to this plan's package id, price and dialog.
        squarePinField.setOnTextCompleteListener(object : PinField.OnTextCompleteListener {
            override fun onTextComplete(enteredText: String): Boolean {
                verifyTPIN(enteredText, btSubmit, list[position].packageID,list[position].price, alertDialog)
                return true
            }
        })
    }

    /**
     * Appends " View Services(n)" to the view's current text, then makes a fixed character range
     * of the result clickable and underlined.
     */
    fun textSpannable(tvUpServiceName: TextView, position: Int) {
        val ss = SpannableString(
            tvUpServiceName.text.toString() + " View Services(" +
                    list[position].serviceCount + ")"
        )

        // On tap, opens the description sheet only if at least one description has content;
        // otherwise it shows a "No Data Found" toast.
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                if ((list[position].shortDesc == null || list[position].shortDesc.isEmpty())
                    && (list[position].longDesc == null || list[position].longDesc.isEmpty())) {
                    Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show()
                    return
                }
                setUpgradePackageDailog(list, position)
            }

            // Keeps the default link styling from the superclass and forces an underline on top of
            // it.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // The offsets are fixed, not measured from the text. With empty starting text and a count
        // of 3, the string is " View Services(3)" and characters 1 to 15, "View Services(3", form
        // the link.
        ss.setSpan(clickableSpan1, 1, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvUpServiceName.text = ss
        // LinkMovementMethod is what delivers touches on the text to the ClickableSpan. The
        // transparent highlight stops a colored box from flashing behind the link when it is
        // tapped.
        tvUpServiceName.movementMethod = LinkMovementMethod.getInstance()
        tvUpServiceName.highlightColor = Color.TRANSPARENT
    }

    /**
     * Checks the entered transaction PIN with the server, together with the stored login. A
     * response whose data is non-null counts as success: submit turns green and gets a handler
     * that buys in the currently chosen mode. Otherwise the server message is toasted. Exceptions
     * thrown while building or enqueuing the request are printed and swallowed.
     */
    fun verifyTPIN(pin: String, btSubmit: Button, packageID: String, price: String, dialog: AlertDialog) {
        try {
            progressDialog!!.show()
            val apiService = RetrofitBuilder.getRetrofitInstance()
                .create<APIService>(APIService::class.java)
            val map= HashMap<String, String>()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName","ValidateTPINMemberLogin")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            jsonObject.put("LoginIP",Utitlity.getLocalIpAddress())
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("LoginTPIN",pin)
            // Like every request in this class, the whole JSON is sent as a single string under
            // the "RequestJson" form key.
            map["RequestJson"] = jsonObject.toString()
            apiService.getTPINVerify(map)
                .enqueue(object : Callback<GetLoginDetailResponseBean?> {
                    override fun onResponse(
                        call: Call<GetLoginDetailResponseBean?>, response: Response<GetLoginDetailResponseBean?>) {
                        // Dismissed before the body is examined, so it closes on both the success
                        // and the rejection path.
                        progressDialog!!.dismiss()
                        val data = response.body()
                        if (data?.data != null) {
                            btSubmit.isEnabled
                            // Full opacity and a green background signal that submit is now
                            // active.
                            btSubmit.alpha = 1f
                            btSubmit.setBackground(
                                RoundView(
                                    ContextCompat.getColor(context, R.color.colorGreen),
                                    RoundView.getRadius(100f)
                                )
                            )
                            // Mode other than "NetBanking": closes the dialog and upgrades
                            // directly from the wallet. Gateway mode: a method must be picked when
                            // methods were offered; the handler then creates a new GUID and
                            // requests a gateway session.
                            btSubmit.setOnClickListener {
                                if(!wallet.equals("NetBanking")){
                                    dialog.cancel()
                                    callApiBuyNow(packageID)
                                }else{
                                    if(wallet==null && wallet==""){
                                        Toast.makeText(context, "Please select payment type", Toast.LENGTH_SHORT).show()
                                    }else if(paymentMethod=="" && availablePGMode.equals("true")){
                                        Toast.makeText(context, "Select Payment Method", Toast.LENGTH_SHORT).show()
                                    }else{
                                        dialog.cancel()
                                        // The new GUID is stored in the field and also passed
                                        // explicitly, because callApiPaytmGateway's parameter
                                        // shadows the field.
                                        guid = Utitlity.getInstance().guidNubmer()
                                        callApiPaytmGateway(guid, packageID, price)
                                    }
                                }

                            }
                        } else {
                            // Covers both a rejected PIN and a missing body; with a missing body,
                            // data is null and the toast text is null too.
                            Toast.makeText(context, data?.message, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    // On a network failure, closes the progress dialog and shows the throwable's
                    // message in a snackbar.
                    override fun onFailure(call: Call<GetLoginDetailResponseBean?>, t: Throwable) {
                        progressDialog!!.dismiss()
                        Utitlity.getInstance().showSnackBar(t.localizedMessage, context)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the server to upgrade the stored user to the given package with no gateway step; this
     * is the wallet-mode purchase. Status "0" shows the server message as a toast. Any other
     * status, or a missing body, shows a snackbar instead.
     */
    fun callApiBuyNow(packageID: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance()
                .create<APIService>(APIService::class.java)
            val map= HashMap<String, String>()
            progressDialog?.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName","UPGRADEPACKAGE")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            jsonObject.put("PackageID",packageID)
            map["RequestJson"] = jsonObject.toString()
            // Logs a copy of the request without LoginPassword. The copy is parsed from the
            // string, so the object actually sent still includes the password.
            Log.d("requestParamter",JSONObject(jsonObject.toString()).apply { remove("LoginPassword") }.toString())
            apiService.getUpgradePackage(map)
                .enqueue(object : Callback<UpgradePackageBean?> {
                    override fun onResponse(
                        call: Call<UpgradePackageBean?>,
                        response: Response<UpgradePackageBean?>
                    ) {
                        progressDialog?.hide()
                        if (response.body() != null) {
                            // "0", compared ignoring case, is the success status in every response
                            // handled in this class.
                            if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                                Toast.makeText(context, response.body()!!.message, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body()!!.message,context)
                            }
                        }else{
                            Utitlity.getInstance().showSnackBar(null,context)
                        }
                    }

                    override fun onFailure(call: Call<UpgradePackageBean?>, t: Throwable) {
                        progressDialog?.hide()
                        Utitlity.getInstance().showSnackBar(t.localizedMessage,context)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a payment mode to the shared wallet field and to the dialog's views. Here position
     * is the mode code from the radio listener, not a list index.
     */
    fun assignBundleValue(position: Int, tvWalletAmount: TextView,tvWalletNote:TextView,viewq:View,spPaymentMethod:Spinner,price: String) {
        when (position) {
            0 -> {
                // Wallet mode shows the shortfall note, method spinner and divider only when the
                // balance does not exceed the price, the same rule used when the dialog opens.
                wallet = "WALLET"
                tvWalletAmount.visibility= View.GONE
                if(bal.toFloat()>price.toFloat()){
                    tvWalletNote.visibility=View.GONE
                    spPaymentMethod.visibility=View.GONE
                    viewq.visibility=View.GONE

                }else{
                    tvWalletNote.visibility=View.VISIBLE
                    spPaymentMethod.visibility=View.VISIBLE
                    viewq.visibility=View.VISIBLE
                }
            }
            1 -> {
                // Gateway mode always shows the spinner and divider and hides the shortfall note;
                // the gateway request later carries the full formatted price.
                wallet = "NetBanking"
                 tvWalletAmount.visibility =View.GONE
                tvWalletNote.visibility=View.GONE
                spPaymentMethod.visibility=View.VISIBLE
                viewq.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Loads the payment methods for gateway payments and fills the spinner, without showing the
     * progress dialog. With entries, the names go into the spinner in response order and
     * visibility follows the balance rule. With no entries, a non-zero status or a missing body,
     * the spinner and divider are hidden. A network failure shows only a snackbar and leaves
     * availablePGMode as it was.
     */
    fun callApiGatewayMode(spPaymentMethod: Spinner,viewq:View,tvWalletNote: TextView,price: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance()
                .create<APIService>(APIService::class.java)
            val map= HashMap<String, String>()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName","GETPAYMENTMODE")
            jsonObject.put("LoginID",prefManager.getString("userID_"))
            jsonObject.put("LoginPassword",prefManager.getString("password_"))
            jsonObject.put("AppType",AppController.appType)
            jsonObject.put("ResellerMsrNo",AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()
            // Same password-stripped log copy as in callApiBuyNow.
            Log.d("requestParamter",JSONObject(jsonObject.toString()).apply { remove("LoginPassword") }.toString())
            apiService.getPaymentMethodPG(map)
                .enqueue(object : Callback<PaymentMethodPGBean?> {
                    override fun onResponse(
                        call: Call<PaymentMethodPGBean?>,
                        response: Response<PaymentMethodPGBean?>
                    ) {
                        if (response.body() != null) {
                            if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                                val paymentMethodList = response.body()!!.data
                                val data = ArrayList<String>()

                                // No payment methods: hide the selector and skip the method check
                                if (paymentMethodList == null || paymentMethodList.isEmpty()) {
                                    spPaymentMethod.visibility = View.GONE
                                    viewq.visibility = View.GONE
                                    availablePGMode = "false"
                                }else{
                                    availablePGMode="true"
                                    if(bal.toFloat()>price.toFloat()){
                                        tvWalletNote.visibility=View.GONE
                                        spPaymentMethod.visibility=View.GONE
                                        viewq.visibility=View.GONE

                                    }else{
                                        tvWalletNote.visibility=View.VISIBLE
                                        spPaymentMethod.visibility=View.VISIBLE
                                        viewq.visibility=View.VISIBLE
                                    }

                                    // Names are added in the same order as paymentMethodList, so
                                    // spinner index i in the listener below picks the matching
                                    // entry's name and id.
                                    for (pg in paymentMethodList) {
                                        data.add(pg.name.toString())
                                    }
                                }

                                // The adapter is set even when data is empty; in that case the
                                // spinner has already been hidden.
                                spPaymentMethod.setAdapter(
                                    ArrayAdapter(
                                        context,
                                        R.layout.spinner_bnk_layout, data
                                    )
                                )
                                spPaymentMethod.onItemSelectedListener = object :
                                    AdapterView.OnItemSelectedListener {
                                    override fun onItemSelected(
                                        adapterView: AdapterView<*>,
                                        view: View, i: Int,
                                        l: Long
                                    ) {
                                        // Each selection overwrites the shared name and id and
                                        // toasts the method name.
                                        paymentMethod = paymentMethodList[i].name
                                        paymentID = paymentMethodList[i].id
                                        Toast.makeText(context, paymentMethod, Toast.LENGTH_SHORT)
                                            .show()
                                    }

                                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                                }
                            } else {
                                // A non-zero status hides the selector the same way a missing body
                                // does, and marks paymentModeData.
                                spPaymentMethod.visibility = View.GONE
                                viewq.visibility = View.GONE
                                paymentModeData = "Empty"
                            }
                        } else {
                            spPaymentMethod.visibility = View.GONE
                            viewq.visibility = View.GONE
                            paymentModeData = "Empty"
                        }
                    }

                    override fun onFailure(call: Call<PaymentMethodPGBean?>, t: Throwable) {
                        Utitlity.getInstance().showSnackBar(t.localizedMessage,context)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests a payment-gateway session for the plan and opens the screen for whichever gateway
     * the server chooses. The request carries the GUID and the price formatted to two decimals. It
     * also carries the picked method id or "0", customer details from the stored profile, and a
     * nested object with the package id and the raw price.
     */
    fun callApiPaytmGateway(
        guid: String, packageID: String, price: String) {

        // Price "499" becomes "499.00"; "1200.5" becomes "1200.50".
        val payableAmt= changeDecPoint(price)

        val jsonPackage = JSONObject()
        jsonPackage.put("packageId", packageID)
        jsonPackage.put("price", price)
        val gson = Gson()
        // Name, mobile and email come from the profile stored in preferences as JSON. This parse
        // runs before the try block, so an exception thrown here is not caught by it.
        val dataBean: GetLoginDetailResponseBean.DataBean = gson.fromJson(
            prefManager.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance()
                .create<APIService>(APIService::class.java)
            val map= HashMap<String, String>()
            progressDialog!!.show()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "ADDMONEY")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("GUID", guid)
            jsonObject.put("Amount", payableAmt)
            // Sends the picked method's id only once a method name has been recorded; otherwise it
            // sends "0".
            if (!(paymentMethod == null || paymentMethod == "")) {
                jsonObject.put("PaymentModeID", paymentID)
            } else {
                jsonObject.put("PaymentModeID", "0")
            }
            jsonObject.put("TransactionType", "Subscription")
            jsonObject.put("CustomerFirstName", dataBean.firstName)
            jsonObject.put("CustomerLastName", dataBean.lastName)
            jsonObject.put("CustomerMobile", dataBean.mobile)
            jsonObject.put("CustomerEmail", dataBean.emailID)
            jsonObject.put("CardHolderName", dataBean.firstName)
            // The nested object sits inside the outer JSON, which is itself sent under the
            // "RequestJson" form key.
            jsonObject.put("RequestJson", jsonPackage)

            map["RequestJson"] = jsonObject.toString()
            Log.d("requestParamter", JSONObject(jsonObject.toString()).apply { remove("LoginPassword") }.toString())

            apiService.getPaytmPG(map)
                .enqueue(object : Callback<AllPaymentGatewayBean?> {
                    override fun onResponse(
                        call: Call<AllPaymentGatewayBean?>,
                        response: Response<AllPaymentGatewayBean?>
                    ) {
                        // A missing body or any status other than "0" hides the progress dialog
                        // and shows the server message as a snackbar; the message is null when the
                        // body is missing.
                        if (response.body() == null || !response.body()!!.statusCode.equals(
                                "0",
                                ignoreCase = true
                            )
                        ) {
                            progressDialog!!.hide()
                            Utitlity.getInstance().showSnackBar(response.body()?.message,context)
                        } else {
                            // On success the progress dialog is dismissed and the server message
                            // is shown before routing.
                            progressDialog!!.dismiss()
                            Utitlity.getInstance().showSnackBar(response.body()?.message,context)
                            Log.d("dvvd", response.body()!!.data.gatewayID)
                            val allPaymentGatewayData = response.body()!!.data
                            val bundle = Bundle()

                            // Routes on the gatewayID string. Ids "1", "3" to "7", "8" and "9"
                            // each open AllPGActivity with that gateway's array, the environment
                            // and the id. "2" does nothing. Any other id opens the web page from
                            // callPGURL. Each array is cast to ArrayList for the extra, and a
                            // failed cast or start is caught and toasted.
                            if (allPaymentGatewayData.gatewayID == "1") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.payuMoney_Array as ArrayList<AllPaymentGatewayBean.Data.PayuMoneyArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra(
                                                "gatewayID",
                                                allPaymentGatewayData.gatewayID
                                            )
                                    )
                                    // For ids "1", "3", "4" and "5" the calling activity is
                                    // finished once the payment screen has started; ids "6" to "9"
                                    // leave it open.
                                    context.finish()
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }

                            } else if (response.body()!!.data.gatewayID == "2") {
                                // Gateway 2 is not handled here
                            } else if (allPaymentGatewayData.gatewayID == "3") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.paytm_Array as ArrayList<AllPaymentGatewayBean.Data.PaytmArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra("gatewayID", allPaymentGatewayData.gatewayID)
                                    )
                                    context.finish()
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "4") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.atom_Array as ArrayList<AllPaymentGatewayBean.Data.AtomArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra("gatewayID", allPaymentGatewayData.gatewayID)
                                    )
                                    context.finish()
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "5") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.razorpay_Array as ArrayList<AllPaymentGatewayBean.Data.RazorpayArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra("gatewayID", allPaymentGatewayData.gatewayID)
                                    )
                                    context.finish()
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "6") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.cashfree_Array as ArrayList<AllPaymentGatewayBean.Data.CashfreeArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra(
                                                "gatewayID",
                                                allPaymentGatewayData.gatewayID
                                            )
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "7") {
                                try {
                                    context.startActivity(
                                        Intent(context, AllPGActivity::class.java)
                                            .putExtra("data", allPaymentGatewayData.upiGateway_Array as ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>)
                                            .putExtra(
                                                "environment",
                                                allPaymentGatewayData.environment
                                            )
                                            .putExtra(
                                                "gatewayID",
                                                allPaymentGatewayData.gatewayID
                                            )
                                    )
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "8") {
                                try {
                                    // Ids "8" and "9" first require a non-null, non-empty array;
                                    // otherwise they show "No Data Found" and start nothing.
                                    if ((allPaymentGatewayData.phonepeArray != null
                                                && !allPaymentGatewayData.phonepeArray!!.isEmpty())
                                    ) {
                                        context.startActivity(
                                            Intent(context, AllPGActivity::class.java)
                                                .putExtra(
                                                    "data",
                                                    allPaymentGatewayData.phonepeArray as ArrayList<AllPaymentGatewayBean.Data.PhonePeArrayDTO?>
                                                )
                                                .putExtra(
                                                    "environment",
                                                    allPaymentGatewayData.environment
                                                )
                                                .putExtra(
                                                    "gatewayID",
                                                    allPaymentGatewayData.gatewayID
                                                )
                                        )
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else if (allPaymentGatewayData.gatewayID == "9") {
                                try {
                                    if ((allPaymentGatewayData.upiGateway_Array != null
                                                && !allPaymentGatewayData.upiGateway_Array!!.isEmpty())
                                    ) {
                                        context.startActivity(
                                            Intent(context, AllPGActivity::class.java)
                                                .putExtra(
                                                    "data",
                                                    allPaymentGatewayData.upiGateway_Array as ArrayList<AllPaymentGatewayBean.Data.UpiGatewayArray?>
                                                )
                                                .putExtra(
                                                    "environment",
                                                    allPaymentGatewayData.environment
                                                )
                                                .putExtra(
                                                    "gatewayID",
                                                    allPaymentGatewayData.gatewayID
                                                )
                                        )
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                // Any id not matched above falls back to the browser-based
                                // add-money page.
                                callPGURL()
                            }
                        }
                    }

                    override fun onFailure(call: Call<AllPaymentGatewayBean?>, t: Throwable) {
                        // On a network failure, hides the progress dialog and shows the
                        // throwable's message.
                        progressDialog!!.hide()
                        Utitlity.getInstance().showSnackBar(t.localizedMessage,context)

                    }
                })
        } catch (e: java.lang.Exception) {
            // Exceptions while building or enqueuing the request are printed, and the progress
            // dialog is hidden so it does not stay on screen.
            e.printStackTrace()
            progressDialog!!.hide()
        }
    }

    /**
     * Opens the portal's add-money page in a browser. The query string carries the app type,
     * reseller number, login id and URL-encoded password. The URL is assembled in a StringBuilder,
     * and the log line keeps only the part before the password parameter.
     */
    fun callPGURL() {
        val url: String
        val urlBuilder = StringBuilder()
        // trim binds to the path literal alone, because a method call takes precedence over string
        // concatenation.
        urlBuilder.append(
            "https://portal.example/" + "ApiServices/Mobile/App_Content.aspx"
                .trim()
                + "?AppType=" + AppController.appType + "&" +
                "type=AddMoneyViaGateway&ResellerMsrNo="
        )
        urlBuilder.append(AppController.resellerMsrNo)
        urlBuilder.append("&LoginID=")
        urlBuilder.append(prefManager.getString("userID_"))
        urlBuilder.append("&LoginPassword=")
        urlBuilder.append(URLEncoder.encode(prefManager.getString("password_")))
        url = urlBuilder.toString()
        Log.d("weburl", url.substringBefore("&LoginPassword="))
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets the view intent start in its own task from this context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // First restricts the intent to a fixed browser package. If that app is missing,
            // startActivity throws ActivityNotFoundException, and the intent is retried with no
            // package so the system picks any app that handles the link.
            i.setPackage("com.android.chrome")
            context.startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            i.setPackage(null)
            context.startActivity(i)
        }
    }

    fun changeDecPoint(value: String?): String {
        // Locale.US fixes the decimal separator as '.', so the output does not change with the
        // device locale.
        val nf = NumberFormat.getInstance(Locale.US)
        nf.setGroupingUsed(false)
        nf.setMaximumFractionDigits(2)
        nf.setMinimumFractionDigits(2)

        return nf.format(value!!.toDouble())
    }

    /**
     * Constructor
     *
     */
    init {
        // Runs after the property initializers above it, filling the three properties that are
        // declared without a value.
        this.context = context
        this.list = list
        this.rvClickListner = rvClickListner
    }
}
