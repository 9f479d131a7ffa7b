/*
 * Hosts a three-tab screen for Pan NSDL services by pairing a TabLayout with a ViewPager2.
 * Creation first configures the action bar, then binds views, builds the preference manager and a
 * progress dialog, and wires the pager to the tabs. The pager pages come from ViewPagerAdapter,
 * while the tab labels are assigned here by position.
 */
package com.zenvoZo.activity

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.zenvoZo.R
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PancardNSDLActivity : AppCompatActivity() {
    lateinit var prefManager: PrefManager
    var progressDialog:ProgressDialog? = null
    lateinit var tabs: TabLayout
    lateinit var viewPagers: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pencard_nsdlactivity)
        // The call uses supportActionBar with !!, so it throws if the activity's theme provides no
        // action bar.
        actionBar()
        bindViews()
    }

    fun bindViews() {
        prefManager = PrefManager(this)
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait")
        tabs = findViewById(R.id.tabs)
        viewPagers = findViewById(R.id.viewPager)
        // This must follow both findViewById calls because it uses the bound views directly.
        setupViewPager(viewPagers, tabs)

    }

    private fun actionBar() {
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setTitle("Pan NSDL")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun setupViewPager(viewpager: ViewPager2, tabs: TabLayout) {
        val adapter = ViewPagerAdapter(this)
        viewpager.adapter = adapter
        // Labels for positions 0 to 2 line up with the adapter's three fragments; attach() builds
        // the tabs and keeps tab selection and page swipes in sync.
        TabLayoutMediator(tabs, viewpager) { tab, position ->
            when (position) {
                0 ->
                    tab.setText("Apply Pan")

                1 -> {
                    tab.setText("IA Pan")
                }
                2 -> {
                    tab.setText("Check Status")
                }
            }
        }.attach()
    }


}
