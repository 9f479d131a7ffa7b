/*
 * Shows the result of a shop checkout passed in through the launching Intent. A "type" of
 * "success" fills the status header, the first order's details and its item list; any other type
 * shows only the failure header and hides the list. bindView reads the extras and picks the path,
 * and actionBar then sets the title. The continue-shopping button, the toolbar home button and
 * Back each start ShopHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.ShopOrderPlacedAdapter
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopCheckoutBean
import com.google.gson.Gson

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_order_placed.*

class OrderPlacedActivity : BaseActivity() {
    private var clipboard: ClipboardManager? = null
    // Created in bindView, which onCreate calls before anything else reads it.
    lateinit var prefManager: PrefManager
    var textToCopy=""

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        activity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_placed)
        bindView()
        actionBar()
    }

    private fun bindView() {
        prefManager= PrefManager(activity)
        // A missing "type" extra is null, and Kotlin's nullable equals then returns false, so it
        // takes the failure path. A missing message or code extra becomes the text "null" through
        // toString().
        var type=intent.getStringExtra("type")
        var statusMsg: String = intent.getStringExtra("statusMsg").toString()
        var statusCode: String = intent.getStringExtra("statusCode").toString()
        Log.d("statusMsg",statusMsg)
        Log.d("statusCode",statusCode)
        if (type.equals("success")){
            // If the extra is absent or is not a List, this cast throws; the element types are not
            // checked at this point.
            var responseData : List<ShopCheckoutBean.Data> = intent.getSerializableExtra("data") as List<ShopCheckoutBean.Data>
            Log.d("responseData",Gson().toJson(responseData))
            setOrderPlacedSuccessData(responseData,statusMsg ,statusCode)
            setOrderPacedData(responseData)
        }else{
            setOrderPlacedFailedData(statusMsg,statusCode )
        }

        // FLAG_ACTIVITY_CLEAR_TOP removes any screens above an existing ShopHomeActivity in the
        // task, and finish() closes this one as well.
        btnDoMoreShop.setOnClickListener{
            startActivity(Intent(activity, ShopHomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
    }


    private fun actionBar(){
        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.title="Transaction Status"
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun setOrderPlacedSuccessData(
        responseData: List<ShopCheckoutBean.Data>, statusMsg: String, statusCode: String
    ) {


        // Only statusCode "0" sets the success icon, message and green colour; any other code
        // leaves the layout's defaults in place.
        if (statusCode.equals("0")){
            ivOrderStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_success_24dp))
            // statusMsg is parsed as HTML, so markup in the message is rendered rather than shown
            // as text.
            tvOrderStatusTop.text= Html.fromHtml(statusMsg.toString())
            tvOrderStatusTop.setTextColor(ContextCompat.getColor(activity, R.color.colorGreen))
        }

        // Reads the first orderInfo_Data of the first entry; an empty list at either level leaves
        // the details empty.
        if (responseData.isEmpty() || responseData.get(0).orderInfo_Data.isEmpty()) return
        tvOrderStatus.text = responseData.get(0).orderInfo_Data.get(0).orderStatus
        tvPaymentMode.text= responseData.get(0).orderInfo_Data.get(0).paymentMode
        tvDateTime.text= responseData.get(0).orderInfo_Data.get(0).orderDate
        tvOrderID.text= "TransID - "+responseData.get(0).orderInfo_Data.get(0).transID
        // Copies the bare transID, without the "TransID - " prefix shown in the text view.
        ivCopy.setOnClickListener {
            Utitlity.getInstance().copyText(activity, "TextView",responseData.get(0).orderInfo_Data.get(0).transID)
        }

    }

    fun setOrderPlacedFailedData(statusMsg: String, statusCode: String) {
        // Only code "1" sets the failed icon, message and red colour.
        if (statusCode.equals("1")){
            ivOrderStatus.setImageDrawable(resources.getDrawable(R.drawable.ic_failed_24dp))
            tvOrderStatusTop.text= Html.fromHtml(statusMsg.toString())
            tvOrderStatusTop.setTextColor(ContextCompat.getColor(activity, R.color.colorRed))
        }
        // The item list is hidden on every failure, whatever the code.
        rvOrderPlaced.visibility= View.GONE
    }


    fun setOrderPacedData(data: List<ShopCheckoutBean.Data>) {
        // Lists only the items of the first cartInfo_Data of the first entry. An empty list at
        // either level hides the RecyclerView.
        if (data.isEmpty() || data[0].cartInfo_Data.isEmpty()){
            rvOrderPlaced.visibility= View.GONE
        }else{
            rvOrderPlaced.visibility= View.VISIBLE
            rvOrderPlaced.layoutManager = LinearLayoutManager(activity)
            var mAdapter = ShopOrderPlacedAdapter(activity, data[0].cartInfo_Data[0].items,
                object : RvClickListner {
                    override fun clickPos(pos: Int) {
                    }
                })
            rvOrderPlaced.adapter = mAdapter
            rvOrderPlaced.isNestedScrollingEnabled = false
            rvOrderPlaced.visibility= View.VISIBLE
        }
    }

    fun properDouble(value: Double): Double {
        val newFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        newFormat.roundingMode = RoundingMode.CEILING
        return newFormat.format(value).toDouble()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                startActivity(Intent(activity, ShopHomeActivity::class.java).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    // The default Back handling runs first, and ShopHomeActivity is then started with CLEAR_TOP.
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(activity, ShopHomeActivity::class.java).setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }
}
