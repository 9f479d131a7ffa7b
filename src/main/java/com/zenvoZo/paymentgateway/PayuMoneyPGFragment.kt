/*
 * Launches a PayU checkout for an order passed in the fragment's arguments and sends the result to
 * a status screen. On creation, bindView sets up the preferences and progress dialog, fills the
 * customer fields from the stored profile, reads the environment flag and gateway list, and hands
 * them to instilizePayment. That method builds the payment parameters from the first gateway entry
 * plus the customer fields, sets a preferred payment-mode order and opens the checkout with a
 * listener. The listener answers hash requests using the same entry's salt, and each outcome
 * callback finishes the host activity.
 */
package com.zenvoZo.paymentgateway

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.AllPaymentGatewayBean
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.google.gson.Gson
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PayUPaymentParams
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.checkoutpro.models.PayUCheckoutProConfig
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import org.json.JSONObject
import android.app.ProgressDialog

class PayuMoneyPGFragment : Fragment() {
    /**
     * The customer fields are filled by autoFillCustomerDetail and must be set before
     * instilizePayment reads them.
     */
    private var name = ""
    private var email = ""
    private var mobileNo = ""
    /**
     * True selects the production PayU environment; set in bindView from the "envirement"
     * argument.
     */
    private var pgEnvirment = false

    lateinit var progressDialog: ProgressDialog
    lateinit var prefManager: PrefManager


    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        bindView()
        arguments
    }

    private fun bindView() {
        // prefManager has to exist before autoFillCustomerDetail, which reads the stored profile
        // through it.
        prefManager = PrefManager(activity)
        progressDialog = Utitlity.getInstance().getProgressDialog(activity, "Please wait")

        // Runs before instilizePayment because the payment builder copies name, email and mobileNo
        // when it is built.
        autoFillCustomerDetail()
        val envirement = arguments?.getString("envirement")
        // The "data" argument is required: a missing value fails the cast to a non-null list.
        val data =  arguments?.getSerializable("data") as ArrayList<AllPaymentGatewayBean.Data.PayuMoneyArray>


        Log.d("ssad", Gson().toJson(data));
        // The match is case-sensitive, so "Live" gives true (production), while "live" or a
        // missing argument gives false.
        pgEnvirment = "Live".equals(envirement,false)
        instilizePayment(pgEnvirment,data)

    }



  fun instilizePayment(envirement : Boolean,data: ArrayList<AllPaymentGatewayBean.Data.PayuMoneyArray>){

      // Only the first gateway entry is read, so the list needs at least one; its callback URL
      // serves as both the success and the failure URL.
      val payment = PayUPaymentParams.Builder()
          .setAmount(data[0].getAMOUNT())
          .setIsProduction(envirement)
          .setKey(data[0].getMERCHANT_KEY())
          .setProductInfo(data[0].getDESCRIPTION())
          .setPhone(mobileNo)
          .setTransactionId(data[0].getORDER_ID())
          .setFirstName(name)
          .setEmail(email)
          .setSurl(data[0].getCALLBACK_URL())
          .setFurl(data[0].getCALLBACK_URL())
          .build()


      val checkoutProConfig = PayUCheckoutProConfig()
      checkoutProConfig.merchantLogo = R.drawable.logo_big
      checkoutProConfig.autoSelectOtp = true

      

      // Checkout lists Google Pay under UPI first, then the PhonePe and PAYTM wallets, then
      // generic card and UPI entries.
      val checkoutOrderList: ArrayList<PaymentMode> = ArrayList()

      checkoutOrderList.add(PaymentMode(PaymentType.UPI, "Google Pay"))
      checkoutOrderList.add(PaymentMode(PaymentType.WALLET, "PhonePe"))
      checkoutOrderList.add(PaymentMode(PaymentType.WALLET, "PAYTM"))

        checkoutOrderList.add(PaymentMode(PaymentType.CARD))
      checkoutOrderList.add(PaymentMode(PaymentType.UPI))
      

      
      checkoutProConfig.paymentModesOrder = checkoutOrderList

      PayUCheckoutPro.open(
          requireActivity(),
          payment,
          object : PayUCheckoutProListener {
              override fun onPaymentSuccess(response: Any) {
                  //Cast response object to HashMap
                  val responseHashMap = response as HashMap<*, *>
                  val payUResponse = responseHashMap["payuResponse"]
                  val merchantResponse = responseHashMap["merchantResponse"]
                  Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show()

                  Log.d("response", Gson().toJson(payUResponse))
                  Log.d("dataResponse", Gson().toJson(merchantResponse))


                  // The string form of payuResponse is parsed as JSON, and its txnid goes to the
                  // status screen as "orderID" before the host activity is closed.
                  val txnId = JSONObject(payUResponse.toString()).getString("txnid")
                  val intent = Intent(activity, PaymentGatewayStatusActivity::class.java).putExtra("orderID", txnId)
                  startActivity(intent)
                  activity?.finish()

              }

              override fun onPaymentFailure(response: Any) {
                  //Cast response object to HashMap
                  val responseHashMap = response as HashMap<*, *>
                  val payUResponse = responseHashMap["payuResponse"]
                  val merchantResponse = responseHashMap["merchantResponse"]
                  Toast.makeText(activity, "Failure", Toast.LENGTH_SHORT).show()
                  Log.d("response", Gson().toJson(payUResponse))
                  Log.d("dataResponse", Gson().toJson(merchantResponse))


                  // Failure takes the same path as success, so the status screen, not this
                  // fragment, reports the outcome for that txnid.
                  val txnId = JSONObject(payUResponse.toString()).getString("txnid")
                  val intent = Intent(activity, PaymentGatewayStatusActivity::class.java).putExtra("orderID", txnId)
                  startActivity(intent)
                  activity?.finish()
              }

              override fun onPaymentCancel(isTxnInitiated: Boolean) {
                  // Both branches close the host activity; only the toast text depends on whether
                  // a transaction had been started.
                  if (isTxnInitiated) {
                      Toast.makeText(activity, "Canceled", Toast.LENGTH_SHORT).show()
                      activity?.finish()
                  }else{
                      Toast.makeText(activity, "Other Type", Toast.LENGTH_SHORT).show()
                      activity?.finish()
                  }


              }

              override fun onError(errorResponse: ErrorResponse) {

                  // Either branch finishes the activity, so any error ends the checkout screen.
                  if (errorResponse.errorMessage != null) {
                      activity?.finish()
                  } else {
                      activity?.finish()
                  }


              }

              override fun setWebViewProperties(webView: WebView?, bank: Any?) {
              }

              override fun generateHash(
                  valueMap: HashMap<String, String?>,
                  hashGenerationListener: PayUHashGenerationListener) {

                      // The SDK asks for a hash by sending the string to sign under "hashString"
                      // and the key to return it under under "hashName"; a request lacking either
                      // key gets no reply.
                      if (valueMap.containsKey("hashString") && valueMap.containsKey(
                              "hashName")){
                      val hashData = valueMap.get("hashString")!!
                      val hashName = valueMap.get("hashName")

                        val dataMap: HashMap<String, String?> =  HashMap()
                          // Signed with the salt of the same first entry that supplied the
                          // merchant key.
                          val hash = PayuMoneyHashGenerationUtils.generateHashFromSDK(hashData, data.get(0).getMERCHANT_SALT());

                          if (!TextUtils.isEmpty(hash)) {
                              // The hash goes back keyed by the requested name: a request with
                              // hashName "X" receives the map {X: hash}.
                              dataMap.put(hashName!!, hash!!)
                              hashGenerationListener.onHashGenerated(dataMap)
                          }

                      }
              }

          }
      )

  }


   fun autoFillCustomerDetail() {

            // Reads the profile JSON saved under "CompletedProfile_"; the name joins first and
            // last names with one space, so "A" and "B" become "A B".
            val loginDataResponseModel = Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean::class.java)
            name =
                loginDataResponseModel.getFirstName() + " " + loginDataResponseModel.getLastName()

            email = loginDataResponseModel.getEmailID()
            mobileNo = loginDataResponseModel.getMobile()

    }

}
