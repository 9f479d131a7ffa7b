/*
 * Shows the outcome of an add-money payment. It takes the orderID extra from its intent, puts it
 * in a bundle for a PaymentGatewayStatusFragment placed in container_recharge, and sets the title.
 * It also inflates a print and share menu. Its up button restarts MainActivity in a cleared task
 * instead of going back into the payment screens, which PaytmPGFragment has already finished.
 */
package com.zenvoZo.paymentgateway

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.print.PrintManager
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.adapter.ViewPrintAdapter

class PaymentGatewayStatusActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_status)
        bindView()
        handleFragment()
    }

    private fun handleFragment() {
        // A missing extra stays null and is stored that way in the bundle, so the status fragment
        // receives a null orderID.
        val orderId = intent.getStringExtra("orderID")
        val bundle = Bundle()
        var fragment: Fragment = PaymentGatewayStatusFragment()
        setTitleBar("Add Money Status")
        bundle.putString("orderID", orderId)
        fragment.setArguments(bundle)
        replaceFragment(fragment)
    }

    private fun bindView() {
        // The double-bang requires the theme to supply an action bar, or this throws before the
        // fragment is added.
        supportActionBar!!.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun setTitleBar(titleName: String) {
        title = titleName
    }

    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction()
            .replace(R.id.container_recharge, fragment)
            .commit()
    }

    /**
     * Sends the card_result view from the current hierarchy to the system print service through
     * ViewPrintAdapter, using a fixed job name.
     */
    fun prinPDF() {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter = ViewPrintAdapter(this, findViewById(R.id.card_result))
        printManager.print("print_any_view_job_name", printAdapter, null)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true makes the inflated print and share items visible. Their clicks arrive at
        // onOptionsItemSelected, which passes anything other than home on to the superclass.
        menuInflater.inflate(R.menu.menu_print_main, menu)
        val printitem = menu.findItem(R.id.action_Print)
        val shareItem = menu.findItem(R.id.action_share)
        MenuItemCompat.getActionView(printitem)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            val i = Intent(this@PaymentGatewayStatusActivity, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task before
            // MainActivity starts. Pressing back from MainActivity therefore cannot return to this
            // status screen or to the payment flow.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(i)
            finish()
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //another is 2 for landscape .... SO this works.
        }
    }
}
