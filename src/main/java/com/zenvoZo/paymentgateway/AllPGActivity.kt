package com.zenvoZo.paymentgateway

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.activity.UpiGatewayActivity
import com.zenvoZo.activity.UpiiNTENTGatewayActivity
import com.zenvoZo.web_service.model.AllPaymentGatewayBean

/**
 * Starts the payment with the gateway the portal chose: the extra "gatewayID" picks it, "data"
 * holds that gateway's order list and "environment" its mode. PayU (1) and Paytm (3) run in their
 * fragments here; the UPI gateway and PhonePe (7, 8) open their payment page, the UPI intent
 * gateways (9, 10) the UPI app chooser. Gateways without a client in this app end with a message.
 */
class AllPGActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pg)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        title = intent.getStringExtra("gatewayName") ?: "Payment"
        if (savedInstanceState != null) return
        val data = intent.getSerializableExtra("data") as? ArrayList<*>
        when (intent.getStringExtra("gatewayID")) {
            "1" -> showFragment(PayuMoneyPGFragment(), data)
            "3" -> showFragment(PaytmPGFragment(), data)
            "7", "8" -> {
                val order = data?.firstOrNull()
                val url = when (order) {
                    is AllPaymentGatewayBean.Data.UpiGatewayArray -> order.paymentUrl
                    is AllPaymentGatewayBean.Data.PhonePeArrayDTO -> order.paymentUrl
                    else -> null
                }
                startActivity(Intent(this, UpiGatewayActivity::class.java).putExtra("paymentUrl", url))
                finish()
            }
            "9", "10" -> {
                val order = data?.firstOrNull() as? AllPaymentGatewayBean.Data.UpiGatewayArray
                startActivity(
                    Intent(this, UpiiNTENTGatewayActivity::class.java)
                        .putExtra("orderId", order?.orderId)
                        .putExtra("amount", order?.amount ?: "")
                        .putExtra("paymentUrl", order?.paymentUrl)
                        .putExtra("gpayLink", order?.upiIntent?.gpayLink)
                        .putExtra("phonepeLink", order?.upiIntent?.phonepeLink)
                        .putExtra("bhimLink", order?.upiIntent?.bhimLink)
                        .putExtra("paytmLink", order?.upiIntent?.paytmLink)
                )
                finish()
            }
            else -> {
                Toast.makeText(this, "This payment gateway is not available.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /** The gateway fragments read the order list as "data" and the mode as "envirement". */
    private fun showFragment(fragment: Fragment, data: ArrayList<*>?) {
        fragment.arguments = Bundle().apply {
            putSerializable("data", data)
            putString("envirement", intent.getStringExtra("environment"))
        }
        supportFragmentManager.beginTransaction().replace(R.id.container_pg, fragment).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
