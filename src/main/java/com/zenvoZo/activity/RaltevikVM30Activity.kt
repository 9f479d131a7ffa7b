/*
 * Runs card, cash and UPI transactions on a payment terminal by handing off to the SDK's
 * PaymentActivity. On creation it asks the backend, with the stored user log-in, for terminal
 * log-in details (InitiateMicroATM). It also wires six tiles whose listeners check the typed
 * amount, and for three types a rupee cap, before calling callWpos. callWpos builds the SDK intent
 * with a transaction type, the typed amount times 100, the fetched log-in and a logo, and starts
 * it with request code 1. The result comes back through onActivityResult, which keeps the extras
 * in bundle; completed or cancelled results open the receipt screen and post the extras as JSON to
 * the backend (GETMICROATMRESPONSE).
 */
package com.zenvoZo.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.MATMResponse
import com.google.android.material.textfield.TextInputLayout

import `in`.raltevik.payment.sdk.PaymentActivity
import `in`.raltevik.payment.sdk.RaltevikPaymentConstants
import `in`.raltevik.payment.sdk.Utils

import java.text.DateFormat
import java.util.Calendar
import java.util.HashMap

import androidx.appcompat.app.AppCompatActivity

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RaltevikVM30Activity : AppCompatActivity() {

  /**
   * Amount field read twice per transaction: once by each tile's listener for the checks, and
   * again in callWpos to build AMOUNT. It is assigned in bindView, so no listener or callWpos call
   * may run before bindView.
   */
  lateinit var edt_amt: EditText
  /**
   * Extras of the latest PaymentActivity result, written in onActivityResult and read by
   * getWPOSResponse and getAllResponse. A returned intent without extras gives an empty Bundle, so
   * the lookups later yield null rather than failing.
   */
  lateinit var bundle: Bundle
  lateinit var inputLayoutAmt: TextInputLayout

  /**
   * Source of the stored userID_ and password_ values sent in both backend requests; the ?. calls
   * put no value when it is null.
   */
  var prefManager: PrefManager? = null
  /**
   * Terminal log-in taken from the first ezswype_Data entry of the InitiateMicroATM reply; it
   * stays empty until that reply arrives, and callWpos sends these fields.
   */
  var loginId: String = ""
  var loginPswd: String = ""


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_demo_wpos_raltevik)

    // the API request below reads the stored credentials
    prefManager = PrefManager(this)
    // Sent as DeviceType in the InitiateMicroATM request.
    val deviceType = "Vm30"
    // enqueue returns at once, so loginId and loginPswd still hold empty strings when the next
    // line passes them to bindView.
    CallAPIMicoATM(deviceType)
    bindView(loginId, loginPswd)
  }


  fun bindView(loginId: String, LoginPswd: String) {
    // Wrapped in try because supportActionBar!! throws when the activity has no action bar; the
    // error is only printed and view binding below still runs.
    try {
      supportActionBar!!.setHomeButtonEnabled(true)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      this.title = "Micro ATM"

      val bundle = intent.extras
    } catch (e: Exception) {
      e.printStackTrace()
    }

    prefManager = PrefManager(this)

    val cvSales: LinearLayout = findViewById<LinearLayout>(R.id.cvSales)
    val cvBalanceEnquiry: LinearLayout = findViewById<LinearLayout>(R.id.cvBalanceEnquiry)
    val cvVoid: LinearLayout = findViewById<LinearLayout>(R.id.cvVoid)
    val cvCashWithdrawal: LinearLayout = findViewById<LinearLayout>(R.id.cvCashWithdrawal)
    val cveCash: LinearLayout = findViewById<LinearLayout>(R.id.cveCash)
    val cveUpi: LinearLayout = findViewById<LinearLayout>(R.id.cveUpi)
    // Local that shadows the inputLayoutAmt field; the listeners below make this local view
    // visible when the amount check fails.
    val inputLayoutAmt: TextInputLayout = this.findViewById(R.id.inputLayoutAmt)
    edt_amt = this.findViewById(com.zenvoZo.R.id.edt_amt)

    // Sales has no upper cap: an amount that passes checkEmpty goes straight to callWpos,
    // otherwise the amount layout is shown with a prompt.
    cvSales.setOnClickListener {
      if (Utitlity.getInstance().checkEmpty(edt_amt))
        callWpos("sales", loginId, LoginPswd)
      else {
        inputLayoutAmt.visibility = View.VISIBLE
        Utitlity.getInstance().showSnackBar("Enter Amount", this@RaltevikVM30Activity)
      }
    }

    // Balance enquiry neither checks nor reads the amount field; callWpos sends AMOUNT 0 for it.
    cvBalanceEnquiry.setOnClickListener {
      callWpos("Balance Enquire", loginId, LoginPswd)
    }

    // Void checks the amount like Sales, but on failure it shows only the snackbar and leaves
    // inputLayoutAmt as it is.
    cvVoid.setOnClickListener {
      if (Utitlity.getInstance().checkEmpty(edt_amt))
        callWpos("Void", loginId, LoginPswd)
      else
        Utitlity.getInstance().showSnackBar("Enter Amount", this@RaltevikVM30Activity)
    }

    cvCashWithdrawal.setOnClickListener {
      // The text is parsed as a whole Int before the cap check, so 10000 reaches callWpos while
      // 10001 shows the snackbar and starts nothing.
      if (Utitlity.getInstance().checkEmpty(edt_amt)) {
        val amt = edt_amt.text.toString()
        val amount = Integer.parseInt(amt)
        if (amount <= 10000)
          callWpos("Cash Withdrawal", loginId, LoginPswd)
        else
          Utitlity.getInstance()
            .showSnackBar("Amount should be allowed max Rs10000 ", this@RaltevikVM30Activity)
      } else {
        inputLayoutAmt.visibility = View.VISIBLE
        Utitlity.getInstance().showSnackBar("Enter Amount", this@RaltevikVM30Activity)
      }
    }

    cveCash.setOnClickListener {
      // Same flow as cash withdrawal with a 2000 cap: 2000 is sent, 2001 is refused.
      if (Utitlity.getInstance().checkEmpty(edt_amt)) {
        val amt = edt_amt.text.toString()
        val amount = Integer.parseInt(amt)
        if (amount <= 2000)
          callWpos("eCash", loginId, LoginPswd)
        else
          Utitlity.getInstance()
            .showSnackBar("Amount should be allowed max  Rs2000", this@RaltevikVM30Activity)
      } else {
        inputLayoutAmt.visibility = View.VISIBLE
        Utitlity.getInstance().showSnackBar("Enter Amount", this@RaltevikVM30Activity)
      }
    }

    cveUpi.setOnClickListener {
      // UPI shares the 2000 cap with eCash.
      if (Utitlity.getInstance().checkEmpty(edt_amt)) {
        val amt = edt_amt.text.toString()
        val amount = Integer.parseInt(amt)
        if (amount <= 2000)
          callWpos("Upi", loginId, LoginPswd)
        else
          Utitlity.getInstance()
            .showSnackBar("Amount should be allowed max  Rs2000", this@RaltevikVM30Activity)
      } else {
        inputLayoutAmt.visibility = View.VISIBLE
        Utitlity.getInstance().showSnackBar("Enter Amount", this@RaltevikVM30Activity)
      }
    }
  }

  ///// Call API Micro ATM
  fun CallAPIMicoATM(deviceType: String) {
    // The whole request JSON travels as one string under the RequestJson key; ActionName selects
    // the backend operation.
    try {
      val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)

      val jsonObject = JSONObject()
      jsonObject.put("ActionName", "InitiateMicroATM")
      // Android's org.json removes a key when put is given null, so a missing prefManager or
      // preference leaves LoginID or LoginPassword out of the request instead of sending null.
      jsonObject.put("LoginID", prefManager?.getString("userID_"))
      jsonObject.put("LoginPassword", prefManager?.getString("password_"))
      jsonObject.put("DeviceType", deviceType)
      jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)

      val map = HashMap<String, String>()
      map["RequestJson"] = jsonObject.toString()
      apiService.getMATMResponse(map).enqueue(object : Callback<MATMResponse> {
        override fun onResponse(call: Call<MATMResponse>, response: Response<MATMResponse>) {
          // Only statusCode "0", compared without regard to case, counts as success; any other
          // code shows the server's message.
          if (response.body() != null && response.body()!!.statusCode.equals(
              "0",
              ignoreCase = true
            )
          ) {
            if (response.body()!!.data != null) {
              try {
                val resResult = response.body()!!.data
                // Only the first data item and its first ezswype_Data entry are read. An empty
                // list throws on index 0, which the catch below logs, and loginId and loginPswd
                // then stay empty.
                if (resResult[0].ezswype_Data != null) {
                  loginId = resResult[0].ezswype_Data[0].login_id

                  loginPswd = resResult[0].ezswype_Data[0].login_password
                  val receiptPrint = resResult[0].ezswype_Data[0].print_receipt
                  java.lang.Boolean.parseBoolean(receiptPrint)
                } else
                  Toast.makeText(this@RaltevikVM30Activity, "No Data Found", Toast.LENGTH_SHORT)
                    .show()
              } catch (exception: Exception) {
                Log.d("Error", exception.message!!)
              }
            } else {
              Utitlity.getInstance()
                .showSnackBar(response.body()!!.message, this@RaltevikVM30Activity)
            }

            val mDateFormat = DateFormat.getDateTimeInstance()
            mDateFormat.format(Calendar.getInstance().time)
          } else {
            Utitlity.getInstance()
              .showSnackBar(response.body()!!.message, this@RaltevikVM30Activity)
          }
        }

        override fun onFailure(call: Call<MATMResponse>, t: Throwable) {
        }
      })
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // call WPOS Activity
  fun callWpos(type: String, login_id: String, login_pswd: String) {
    // type must be one of the six strings the tiles pass. A string that matches no branch still
    // starts the SDK, but without TRANSACTION_TYPE or AMOUNT.
    val wPOSIntent = Intent(this@RaltevikVM30Activity, PaymentActivity::class.java)

    when (type) {
      "sales" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.PURCHASE)
        // AMOUNT is the typed text with dots removed, parsed and multiplied by 100: typing 150
        // sends 15000. The same formula is repeated in each branch that carries an amount.
        wPOSIntent.putExtra("AMOUNT", Integer.parseInt(edt_amt.text.toString().replace(".", "")) * 100)
      }
      "Void" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.VOID)
        wPOSIntent.putExtra("AMOUNT", Integer.parseInt(edt_amt.text.toString().replace(".", "")) * 100)
      }
      "eCash" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.CASH_AT_POS)
        wPOSIntent.putExtra("AMOUNT", Integer.parseInt(edt_amt.text.toString().replace(".", "")) * 100)
      }
      "Upi" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.UPI)
        wPOSIntent.putExtra("AMOUNT", Integer.parseInt(edt_amt.text.toString().replace(".", "")) * 100)
      }
      "Cash Withdrawal" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.MICROATM)
        wPOSIntent.putExtra("AMOUNT", Integer.parseInt(edt_amt.text.toString().replace(".", "")) * 100)
      }
      "Balance Enquire" -> {
        Toast.makeText(this@RaltevikVM30Activity, type, Toast.LENGTH_SHORT).show()
        wPOSIntent.putExtra("TRANSACTION_TYPE", RaltevikPaymentConstants.BALANCE_ENQUIRY)
        // Balance enquiry always sends AMOUNT 0, whatever is typed.
        wPOSIntent.putExtra("AMOUNT", 0)
      }
    }

    // DEBUG_MODE and PRODUCTION are fixed values passed to the SDK on every call, whatever the
    // transaction type.
    wPOSIntent.putExtra("DEBUG_MODE", true)
    wPOSIntent.putExtra("PRODUCTION", true) //change to true for production
    // the terminal log-in the InitiateMicroATM reply brought (bindView's copies predate it)
    wPOSIntent.putExtra("LOGIN_ID", loginId)
    wPOSIntent.putExtra("LOGIN_PASSWORD", loginPswd)
    // The logo drawable is converted by the SDK's Utils.getVariableImage before it is attached.
    wPOSIntent.putExtra(
      "LOGO", Utils.getVariableImage(
        ContextCompat.getDrawable(
          applicationContext,
          R.drawable.logo_big
        )
      )
    )
    wPOSIntent.putExtra("PRINT_RECEIPT", true) //change to true for using sdk receipt printing
    // Request code 1 is the only one onActivityResult handles, so changing it here means changing
    // it there too.
    startActivityForResult(wPOSIntent, 1)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (data != null) {
      // The extras are stored only when an intent came back; with data null, bundle keeps whatever
      // an earlier result left in it.
      bundle = data.extras ?: Bundle()
    }

    when (requestCode) {
      // Cancelled and completed results go on to the receipt screen and the backend report. The
      // other listed codes only show a dialog titled Transaction Status with the code's name as
      // its text, and result codes not listed here do nothing.
      1 -> when (resultCode) {
        RaltevikPaymentConstants.TRANSACTION_CANCELLED -> {
          Log.v("onActivityResult", "TRANSACTION_CANCELLED")
          Utitlity.getInstance().showSnackBar("TRANSACTION_CANCELLED", this@RaltevikVM30Activity)
          getWPOSResponse()
        }
        RaltevikPaymentConstants.TRANSACTION_COMPLETED -> {
          Log.v("onActivityResult", "TRANSACTION_COMPLETED")
          Utitlity.getInstance().showSnackBar("TRANSACTION_COMPLETED", this@RaltevikVM30Activity)
          getWPOSResponse()
        }
        RaltevikPaymentConstants.BLUETOOTH_CONNECTIVITY_FAILED -> {
          Log.v("onActivityResult", "BLUETOOTH_CONNECTIVITY_FAILED")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "BLUETOOTH_CONNECTIVITY_FAILED") {}
        }
        RaltevikPaymentConstants.VOID_CANCELLED -> {
          Log.v("onActivityResult", "VOID_CANCELLED")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "VOID_CANCELLED") {}
        }
        RaltevikPaymentConstants.LOGIN_FAILED -> {
          Log.v("onActivityResult", "LOGIN_FAILED")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "LOGIN_FAILED") {}
        }
        RaltevikPaymentConstants.CHANGE_PASSWORD -> {
          Log.v("onActivityResult", "CHANGE_PASSWORD")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "CHANGE_PASSWORD") {}
        }
        RaltevikPaymentConstants.CHANGE_PASSWORD_SUCCESS -> {
          Log.v("onActivityResult", "CHANGE_PASSWORD_SUCCESS")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "CHANGE_PASSWORD_SUCCESS") {}
        }
        RaltevikPaymentConstants.CHANGE_PASSWORD_FAILED -> {
          Log.v("onActivityResult", "CHANGE_PASSWORD_FAILED")
          Utitlity.getInstance().ShowDialogNoCancable(
            this@RaltevikVM30Activity, "Transaction Status",
            "Ok", "CHANGE_PASSWORD_FAILED") {}
        }
      }
    }
  }

  /**
   * Logs every result key, then opens WposRecipitActivity with the whole bundle as the
   * WposResponse extra, and only after that starts the backend report through getAllResponse.
   */
  fun getWPOSResponse() {
    if (bundle != null) {
      for (key in bundle.keySet()) {
        Log.d("BundleKeys", key)
      }

      startActivity(
        Intent(
          this@RaltevikVM30Activity,
          WposRecipitActivity::class.java
        ).putExtra("WposResponse", bundle)
      )

      getAllResponse()
    } else {
      Toast.makeText(this@RaltevikVM30Activity, "Bundle is empty", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Copies fifteen fixed string keys from the result into a flat JSON object. Keys missing from
   * the bundle give null and are left out of the JSON. Any exception is swallowed, and in that
   * case no report is sent.
   */
  fun getAllResponse() {
    try {
      val resultJson = JSONObject()
      resultJson.put("approval_code", bundle.getString("approval_code"))
      resultJson.put("account_balance", bundle.getString("account_balance"))
      resultJson.put("masked_pan", bundle.getString("masked_pan"))
      resultJson.put("app_version", bundle.getString("app_version"))
      resultJson.put("card_type", bundle.getString("card_type"))
      resultJson.put("card_application_name", bundle.getString("card_application_name"))
      resultJson.put("aid", bundle.getString("aid"))
      resultJson.put("rrn", bundle.getString("rrn"))
      resultJson.put("tsi", bundle.getString("tsi"))
      resultJson.put("tvr", bundle.getString("tvr"))
      resultJson.put("card_holder_name", bundle.getString("card_holder_name"))
      resultJson.put("transaction_type", bundle.getString("transaction_type"))
      resultJson.put("transaction_id", bundle.getString("transaction_id"))
      resultJson.put("datetime", bundle.getString("datetime"))
      resultJson.put("network", bundle.getString("network"))

      CallAPIWposResponse(resultJson.toString())
    } catch (e: Exception) {

    }
  }

  /**
   * Uses the same stored log-in and reseller number as the InitiateMicroATM request, plus the
   * result JSON nested as a string under ResponseJson.
   */
  fun CallAPIWposResponse(WPOSResponse: String) {
    try {
      val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)

      val jsonObject = JSONObject()
      jsonObject.put("ActionName", "GETMICROATMRESPONSE")
      jsonObject.put("LoginID", prefManager?.getString("userID_"))
      jsonObject.put("LoginPassword", prefManager?.getString("password_"))
      jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
      jsonObject.put("ResponseJson", WPOSResponse)

      val map = HashMap<String, String>()
      map["RequestJson"] = jsonObject.toString()
      apiService.getAepsTransResponse(map).enqueue(object : Callback<BaseResponse> {
        override fun onResponse(
          call: Call<BaseResponse>,
          response: Response<BaseResponse>
        ) {
          // Success and failure both show the server's message; statusCode only decides which
          // branch runs.
          if (response.body() != null && response.body()!!.statusCode.equals(
              "0",
              ignoreCase = true
            )
          ) {
            Utitlity.getInstance()
              .showSnackBar(response.body()!!.message, this@RaltevikVM30Activity)
          } else {
            Utitlity.getInstance()
              .showSnackBar(response.body()!!.message, this@RaltevikVM30Activity)
          }
        }

        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        }
      })
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      // The action-bar up arrow behaves like the back button and consumes the event; every other
      // item goes to the superclass.
      android.R.id.home -> {
        super.onBackPressed()
        return true
      }
      else -> return super.onOptionsItemSelected(menuItem)
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    when (newConfig.orientation) {
      Configuration.ORIENTATION_LANDSCAPE -> {
      }
      Configuration.ORIENTATION_PORTRAIT -> {
      }
    }
  }
}
