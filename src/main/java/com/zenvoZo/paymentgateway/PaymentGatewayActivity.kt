/*
 * Hosts the add-money screen: on creation it reads the gatewayType extra from the launching
 * intent, sets the title, and places an AddMoneyFormFragment in container_recharge with that value
 * as its argument. bindView must run before handleFragment, because the fragment's bundle is
 * filled from the gatewayType field. The up button goes through the normal back handling.
 */
package com.zenvoZo.paymentgateway

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.print.PrintManager
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvoZo.R
import com.zenvoZo.adapter.ViewPrintAdapter

class PaymentGatewayActivity : AppCompatActivity() {
    /**
     * Holds the intent extra as text. Because of the toString call in bindView, a missing extra
     * becomes the string "null" rather than staying empty.
     */
    var gatewayType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_status)
        bindView()
        handleFragment()
    }

    private fun handleFragment() {
        val fragment = AddMoneyFormFragment()
        setTitleBar("Add Money")
        replaceFragment(fragment, gatewayType)
    }

    fun setTitleBar(titleName: String) {
        title = titleName
    }

    private fun bindView() {
        // The double-bang requires the theme to supply an action bar; without one this throws
        // before the fragment is added.
        supportActionBar!!.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        gatewayType = intent.getStringExtra("gatewayType").toString()
    }

    private fun replaceFragment(fragment: Fragment, gatewayType: String) {
        val bundle = Bundle()
        bundle.putString("gatewayType", gatewayType)
        fragment.setArguments(bundle)
        val fragmentManager = supportFragmentManager
        // replace removes whatever fragment the container already holds, so only one form is shown
        // at a time.
        fragmentManager.beginTransaction()
            .replace(R.id.container_recharge, fragment)
            .commit()
    }

    /**
     * Passes the card_result view, found in the current hierarchy, to ViewPrintAdapter and hands
     * that to the system print service under a fixed job name.
     */
    fun prinPDF() {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        val printAdapter = ViewPrintAdapter(this, findViewById(R.id.card_result))
        printManager.print("print_any_view_job_name", printAdapter, null)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar's up arrow is handled like the back key, so it pops this activity instead of
        // opening a parent screen.
        if (menuItem.itemId == android.R.id.home) {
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
