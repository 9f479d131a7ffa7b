/*
 * Builds a payment link request from the form, sends it through Retrofit and shows the returned
 * short URL in a dialog where it can be copied or shared. bindView wires every listener once,
 * after the layout is set. The radio group and the expiry checkbox change shared fields, such as
 * type and whether the date and time views are enabled, and callApiPaymentLink reads those fields
 * later. The date and time pickers each store a string, and both then call generateTimeStamp to
 * turn the pair into the expiry timestamp. The link data is nested inside an outer request that
 * carries the stored login values and a guid made once per screen.
 */
package com.zenvoZo.paymentgateway

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.PaymentLinkBean
import com.google.gson.Gson

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlinx.android.synthetic.main.activity_rozarpay_payment_link.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RozarpayPaymentLinkActivity : AppCompatActivity() {

    /**
     * Sent as upi_link; assignBundleValue sets it to true for position 1 and to false for position
     * 0.
     */
    var type: Boolean = false
    /**
     * Sent as reminder_enable with every request; nothing in this class sets it to true.
     */
    var reminder_enable: Boolean = false
    /**
     * The expiry in epoch milliseconds with whole seconds only. It stays 0 until both a date and a
     * time are set, and it is sent only when checkLinkExpiry is checked.
     */
    var timestamp: Long = 0
    lateinit var prefManager: PrefManager
    var progressDialog: ProgressDialog? = null
    private var typeput: String = "Standerd PL"
    var guid: String = ""
    /**
     * Keeps the last date picked in the dialog, so the next date picker opens on that date.
     */
    val myCalendar = Calendar.getInstance()
    var dateSetListener: DatePickerDialog.OnDateSetListener? = null
    /**
     * Holds a date string that generateTimeStamp parses with the day-month-year pattern.
     */
    var fromDate: String = ""
    /**
     * Holds a 12-hour string such as "2:05 PM" that generateTimeStamp parses with the "hh:mm a"
     * pattern.
     */
    var selectedTime: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rozarpay_payment_link)
        actionBar()

        // bindView must run after setContentView because it reaches the layout views directly. It
        // also initialises prefManager, which the API call reads.
        bindView()
    }

    private fun actionBar() {
        val actionBar = supportActionBar!!
        actionBar.setHomeButtonEnabled(true)
        actionBar.title = "Payment Link"
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    fun bindView() {
        prefManager = PrefManager(this)

        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait")
        // The date listener has to exist before selectDate passes it to DatePickerDialog.
        setFromCaln()
        // One guid is made per activity instance and sent as GUID with each request from this
        // screen.
        guid = Utitlity.getInstance().guidNubmer()
        Log.d("guid", guid)
        checkPartialPayment.visibility=View.GONE
        tvPartialPayment.visibility=View.GONE
        inputMinimumAmt.visibility=View.GONE
        btnSubmitt.setOnClickListener {

            // The checks run in order and stop at the first failure: amount, payment for, name,
            // mobile, then mobile length. A snack bar appears when checkEmpty returns false.
            if (!Utitlity.getInstance().checkEmpty(edt_amt)) {
                Utitlity.getInstance().showSnackBar("Enter Amount", this)
            } else if (!Utitlity.getInstance().checkEmpty(edPaymentFor)) {
                Utitlity.getInstance().showSnackBar("Enter Payment For", this)
            } else if (!Utitlity.getInstance().checkEmpty(edCustomerName)) {
                Utitlity.getInstance().showSnackBar("Enter Customer Name", this)
            } else if (!Utitlity.getInstance().checkEmpty(edCustomerMobile)) {
                Utitlity.getInstance().showSnackBar("Enter Mobile Number", this)
                return@setOnClickListener
            } else if (edCustomerMobile.text.toString().trim { it <= ' ' }.length != 10) {
                Utitlity.getInstance().showSnackBar("Enter Valid Mobile", this)
                return@setOnClickListener
            } else {
                callApiPaymentLink()
            }
        }
        tvDate.setOnClickListener(View.OnClickListener {
            selectDate() })
        tvTime.setOnClickListener(View.OnClickListener {
            selectTime()
        })

        type = false
        // Expiry starts off, so the date and time views start disabled and dimmed until
        // checkLinkExpiry is ticked.
        tvDate.isEnabled=false
        tvTime.isEnabled=false
        tvDate.setAlpha(.5f)
        tvTime.setAlpha(.5f)

        rbGroupPL.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbStanderdPL -> assignBundleValue(0)
                R.id.rbUpiPL -> assignBundleValue(1)
            }
        }
        // Only the pickers are toggled here; the stored date, time and timestamp are kept and are
        // sent again if the box is re-ticked.
        checkLinkExpiry.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvDate.isEnabled=true
                tvTime.isEnabled=true
                tvDate.setAlpha(.9f)
                tvTime.setAlpha(.9f)
            } else {
                tvDate.isEnabled=false
                tvTime.isEnabled=false
                tvDate.setAlpha(.5f)
                tvTime.setAlpha(.5f)
            }
        }
    }

    private fun selectTime() {
        val mcurrentTime = Calendar.getInstance()
        val hour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val minute = mcurrentTime.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog
        // Passing false gives a 12-hour picker, and it opens at the current hour and minute.
        mTimePicker = TimePickerDialog(this,
                TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
                    var hour = selectedHour
                    var timeSet = ""
                    val min = selectedMinute
                    // Converts 24-hour input to 12-hour form: 14 becomes 2 PM, 0 becomes 12 AM, 12
                    // stays 12 PM and 9 stays 9 AM.
                    if (hour > 12) {
                        hour -= 12
                        timeSet = "PM"
                    } else if (hour == 0) {
                        hour += 12
                        timeSet = "AM"
                    } else if (hour == 12) {
                        timeSet = "PM"
                    } else {
                        timeSet = "AM"
                    }
                    var minutes = ""
                    // Pads minutes below 10 so that 5 becomes "05", which matches the "mm" pattern
                    // in generateTimeStamp.
                    if (min < 10) minutes = "0$min" else minutes = min.toString()
                    selectedTime = "$hour:$minutes $timeSet"
                    tvTime.text = selectedTime
                    // The timestamp is recomputed here and again whenever the date changes.
                    generateTimeStamp()
                }, hour, minute, false)
        mTimePicker.setTitle("Select Time")
        mTimePicker.show()
    }

    fun assignBundleValue(position: Int) {
        // Any position other than 0 or 1 leaves every field unchanged.
        when (position) {
            0 ->{
                typeput= "Standerd PL"
                type = false
                checkPartialPayment.visibility=View.GONE
                tvPartialPayment.visibility=View.GONE
                inputMinimumAmt.visibility=View.GONE
            }
            1 -> {
                typeput= "UPI PL"
                type = true
                checkPartialPayment.visibility=View.GONE
                tvPartialPayment.visibility=View.GONE
                inputMinimumAmt.visibility=View.GONE
              }
        }

    }

    fun callApiPaymentLink() {
        // A non-integer amount or minimum amount throws before the progress dialog is shown; the
        // catch logs it and shows a message, and no request is sent.
        try {
            var jsonPaymentLink = JSONObject()
            // type is sent as a boolean, so true asks for a UPI link.
            jsonPaymentLink.put("upi_link", type)
            jsonPaymentLink.put("amount", edt_amt.text.toString().toInt())
            jsonPaymentLink.put("currency", "INR")
            if (checkPartialPayment.isChecked) {
                jsonPaymentLink.put("accept_partial", checkPartialPayment.isChecked)
                jsonPaymentLink.put("first_min_partial_amount", edMinimumPartialAmt.text.toString().toInt())

            }
            if (checkLinkExpiry.isChecked) {
                // The timestamp is sent as it stands, so it is 0 if the date or time was never
                // set.
                jsonPaymentLink.put("expire_by", timestamp)
            }
            jsonPaymentLink.put("reference_id", "")
            jsonPaymentLink.put("description", edPaymentFor.text.toString())
            var jsonCustomerInfo = JSONObject()
            jsonCustomerInfo.put("name", edCustomerName.text.toString())
            jsonCustomerInfo.put("contact", edCustomerMobile.text.toString())
            // The email key is added only when checkEmpty returns true for the field; otherwise
            // the customer object carries only name and contact.
            if (Utitlity.getInstance().checkEmpty(edCustomerEmail)) {
                jsonCustomerInfo.put("email", edCustomerEmail.text.toString())
            }
            jsonPaymentLink.put("customer", jsonCustomerInfo)
            var jsonNotifyInfo = JSONObject()
            jsonNotifyInfo.put("sms", checkMobile.isChecked)
            // The sms flag is always sent, but the email key appears only when that box is
            // checked.
            if (checkEmail.isChecked)
                jsonNotifyInfo.put("email", checkEmail.isChecked)
            jsonPaymentLink.put("notify", jsonNotifyInfo)
            jsonPaymentLink.put("reminder_enable", reminder_enable)
            Log.d("paymentlink", Gson().toJson(jsonPaymentLink))
            val service = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            // create a map of data to pass along
            val params = HashMap<String, String>()

            // The dialog is shown only after the payload has been built, so a parse failure above
            // never leaves it on screen.
            progressDialog?.show()
            val requestParamter = JSONObject()
            requestParamter.put("ActionName", "GetPaymentLink")
            requestParamter.put("LoginID", prefManager.getString("userID_"))
            requestParamter.put("LoginPassword", prefManager.getString("password_"))
            requestParamter.put("AppType", AppController.appType)
            requestParamter.put("GUID", guid)
            requestParamter.put("GatewayID","5")
            requestParamter.put("ResellerMsrNo", AppController.resellerMsrNo)
            // The link payload is nested as an object inside the outer request, and the whole
            // request goes as one string in the RequestJson form field.
            requestParamter.put("Data",jsonPaymentLink)
            params?.set("RequestJson", requestParamter.toString())

            service.getPaymentLink(params).enqueue(object : Callback<PaymentLinkBean?> {
                override fun onResponse(call: Call<PaymentLinkBean?>, response: Response<PaymentLinkBean?>) {
                    // Success means a body whose statusCode equals "0", ignoring case. The first
                    // element of data supplies the short URL.
                    if (response.body() != null && response.body()!!.statusCode.equals("0", true)) {
                        progressDialog?.dismiss()
                        Utitlity.getInstance().showSnackBar(response.body()!!.data!![0].short_url, this@RozarpayPaymentLinkActivity)
                        (copyPaymentLinkDailog(
                                response.body()!!.data!![0].short_url, btnSubmitt))
                    } else {
                        progressDialog?.hide()
                        // When the body is null the message is null, and that is what gets passed
                        // on.
                        Utitlity.getInstance().showSnackBar(response.body()?.message, this@RozarpayPaymentLinkActivity)
                    }
                }

                override fun onFailure(call: Call<PaymentLinkBean?>, t: Throwable) {
                    progressDialog?.hide()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, this@RozarpayPaymentLinkActivity)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
            Utitlity.getInstance().showSnackBar("Enter Valid Amount", this)
        }
    }

    /**
     * Hides the submit button so no second request can be sent from this screen. Closing the
     * dialog also finishes the activity.
     */
    fun copyPaymentLinkDailog(shortUrl: String, btnSubmitt: Button) {
        var dialog: Dialog = Utitlity.getInstance().openDailog(R.layout.dailog_copy_payment_link, R.style.DialogFadeAnim, this)
        var ivClose: ImageView = dialog.findViewById(R.id.ivClose)
        var tvPaymentLinkLink: TextView = dialog.findViewById(R.id.tvPaymentLinkLink)
        var ivCopy: ImageView = dialog.findViewById(com.zenvoZo.R.id.ivCopy)
        var btnLinkShare: Button = dialog.findViewById(R.id.btnLinkShare)
        btnSubmitt.visibility = View.GONE


        tvPaymentLinkLink.text = shortUrl
        ivCopy.setOnClickListener {

            Utitlity.getInstance().copyText(this, "TextView", shortUrl)
        }
        btnLinkShare.setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TEXT, "" + shortUrl)
            startActivity(Intent.createChooser(share, "Share Via"))
        }
        ivClose.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            finish()
        })


    }

    fun generateTimeStamp() {
        // Returns early until both parts exist, which leaves the earlier timestamp unchanged.
        if (fromDate.isEmpty() || selectedTime.isEmpty()) return
        var selectedDateTime = "$fromDate $selectedTime"
        println("selectedDateTime: $selectedDateTime")
        val inputPattern = "dd-MM-yyyy hh:mm a"
        // The US locale is given so the "a" marker matches the literal "AM" or "PM" that
        // selectTime always writes.
        val inputFormat = SimpleDateFormat(inputPattern, Locale.US)
        // Parsing uses the default time zone of the device. Dividing by 1000 and multiplying back
        // drops the milliseconds, so a parsed value ending in 123 ms is stored ending in 000.
        val epoch = inputFormat.parse(selectedDateTime).time / 1000
        timestamp = epoch * 1000
        println("timeStamp: $timestamp")
    }

    fun selectDate() {
        DatePickerDialog(this, dateSetListener, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        // fromDate is set to today as soon as the dialog opens. If the user later picks a date,
        // the listener replaces it.
        val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val date = Calendar.getInstance().time
        fromDate = dateFormat.format(date)
        tvDate.setText(fromDate)
        generateTimeStamp()
    }

    private fun setFromCaln() {
        dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            // monthOfYear is zero-based, hence the +1: day 5 and monthOfYear 2 give "5-3-"
            // followed by the year, and that string goes through updateLabel before it is stored.
            fromDate = Utitlity.getInstance().updateLabel("$dayOfMonth-${(monthOfYear + 1)}-$year")
            tvDate.text = fromDate
            generateTimeStamp()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes the screen here, without calling the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
