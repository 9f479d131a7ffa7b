/*
 * Sets up a screen of service tabs backed by MiniStatementFragment instances and a selector for a
 * biometric device. onCreate inflates the layout and calls bindView. bindView restores any saved
 * device choice from PrefManager into shared AppController fields, then bindViewPager builds one
 * tab per allowed service and wires the device dialog. A dialog pick writes the device to both
 * AppController and PrefManager, so the next launch restores it. getBankList fetches banks, posts
 * the full and top lists to AppController, then rebuilds the tabs.
 */
package com.zenvoZo.emantoraeps

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.zenvoZo.R
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.dialog_fragment.DeviceListDialogFragment
import com.zenvoZo.emantoraeps.home_fragment.MiniStatementFragment
import com.zenvoZo.emantoraeps.home_fragment.adapter.MyViewPagerAdapter
import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.models.model_request.GetBankListRequestBeanX
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.utils.ItemSelectListner
import com.zenvoZo.emantoraeps.web_service.ApiInterface
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.RetrofitBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson

class MainActivityNew : AppCompatActivity() {

    internal lateinit var txtDeviceList: TextView
    /**
     * Owns the fragments through MyViewPagerAdapter, and its tabs are kept in step by
     * TabLayoutMediator.
     */
    internal lateinit var home_fragment_viewPager: ViewPager2
    internal lateinit var home_fragment_tabs: TabLayout
    lateinit var prefManager: PrefManager
    internal lateinit var Back: ImageView
    internal lateinit var imgLogo: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        Utitlity.getInstance().setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.colorPrimaryDark)
        )

        bindView();
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout, and
     * it must finish before bindViewPager uses txtDeviceList and imgLogo.
     */
    private fun bindView() {
        prefManager = PrefManager(this)
        imgLogo = findViewById(R.id.imgLogo)
        home_fragment_viewPager = findViewById(R.id.home_fragment_viewPager)
        txtDeviceList = findViewById(R.id.txtDeviceList)
        home_fragment_tabs = findViewById(R.id.home_fragment_tabs)
        Back = findViewById(R.id.Back)
        Back.setOnClickListener {
            finish()
        }

        // Any exception from the preference reads is caught and ignored, so bindViewPager still
        // runs.
        try {
            if (prefManager != null) {
                // With no saved name, the label shows AppController's current device name with the
                // morpho icon. Otherwise the saved name, icon and id are copied into
                // AppController, so later requests use the same device the screen shows.
                if (prefManager!!.getString("DeviceName").isNullOrEmpty()) {
                    txtDeviceList!!.setText(AppController.postBiomatricDeviceName)
                    imgLogo!!.setImageResource(com.zenvoZo.R.drawable.icon_morpho)

                } else {
                    txtDeviceList.text = prefManager!!.getString("DeviceName")
                    val savedIcon = AppController.savedDeviceIcon(prefManager!!)
                    imgLogo!!.setImageResource(savedIcon)
                    AppController.postBiomatricDeviceName = prefManager!!.getString("DeviceName")
                    AppController.postBiomatricDeviceImage = savedIcon
                    // Reads the id under "DeviceID" with getSavedQty, the same key the dialog
                    // writes with putQty.
                    AppController.postBiomatricDevice = prefManager!!.getSavedQty("DeviceID")
                }
            }
        } catch (e: Exception) {
        }
        bindViewPager()
    }

    /**
     * Tab order is insertion order, and each tab is added only when its AppController flag is set.
     * For example, cashWithdrawal and aadhaarPay alone give Cash Withdrawal at position 0 and
     * Aadhaar Pay at position 1.
     */
    private fun bindViewPager() {
        // With state saving off, a recreated activity does not restore the pager's old page and
        // starts from the adapter built here.
        home_fragment_viewPager.isSaveEnabled = false;
        val adapter = MyViewPagerAdapter(supportFragmentManager, lifecycle)
        if (AppController.staticDataResponse.allowedServices.cashWithdrawal) {
            adapter.addFragment(
                MiniStatementFragment(Constants.withdrawalType),
                "Cash Withdrawal"
            )
        }
        if (AppController.staticDataResponse.allowedServices.miniStatement) {
            adapter.addFragment(
                MiniStatementFragment(Constants.miniStatementType),
                "Mini Statement"
            )
        }
        if (AppController.staticDataResponse.allowedServices.miniStatement) {
            adapter.addFragment(
                MiniStatementFragment(Constants.balanceEnquryType),
                "Balance Enquiry"
            )
        }

        if (AppController.staticDataResponse.allowedServices.aadhaarPay) {
            adapter.addFragment(
                MiniStatementFragment(Constants.aadharPayType),
                "Aadhaar Pay"
            )
        }
        adapter.notifyDataSetChanged()
        home_fragment_viewPager.adapter = adapter
        // Titles come from the adapter, and icons are picked by the title of the fragment that
        // sits at that position.
        TabLayoutMediator(home_fragment_tabs, home_fragment_viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->

                tab.setCustomView(R.layout.layout_custom_tab);
                (tab.customView!!.findViewById(com.zenvoZo.R.id.txtTitle) as TextView).text =
                    adapter.getPageTitle(position);

                // These literals must match the titles passed to addFragment exactly, or the tab
                // keeps the layout's default icon.
                val title = adapter.getPageTitle(position).toString()
                when {
                    title == "Cash Withdrawal" -> {
                        (tab.customView!!.findViewById(R.id.imgIcon) as ImageView).setImageResource(
                            R.drawable.ic_withdrawal
                        );
                    }
                    title == "Mini Statement" -> {
                        (tab.customView!!.findViewById(R.id.imgIcon) as ImageView).setImageResource(
                            R.drawable.ic_ministatement
                        );
                    }
                    title == "Balance Enquiry" -> {
                        (tab.customView!!.findViewById(R.id.imgIcon) as ImageView).setImageResource(
                            R.drawable.ic_balance_inquary
                        );
                    }
                    title == "Aadhaar Pay" -> {
                        (tab.customView!!.findViewById(R.id.imgIcon) as ImageView).setImageResource(
                            R.drawable.ic_aadharpay
                        );
                    }
                    position == 4 -> {
                        (tab.customView!!.findViewById(R.id.imgIcon) as ImageView).setImageResource(
                            R.drawable.ic_balance_inquary
                        );
                    }


                }


                // Calls setCurrentItem with each tab's own position while that tab is being
                // configured.
                home_fragment_viewPager.setCurrentItem(tab.position, true);
            }).attach()

        // Opens DeviceListDialogFragment each time the device label is tapped. The listener
        // receives the chosen position in AppController.mList as a string.
        txtDeviceList.setOnClickListener{
            val dailogg = DeviceListDialogFragment(object : ItemSelectListner {
                override fun onItemSelect(index: String) {
                    // index.toInt() throws NumberFormatException for a non-numeric string. A
                    // number outside mList's range throws IndexOutOfBoundsException.
                    txtDeviceList.setText(AppController.mList[index.toInt()].text)
                    imgLogo.setImageResource(AppController.mList[index.toInt()].image)
                    AppController.postBiomatricDevice =
                        AppController.mList[index.toInt()].deviceId
                    AppController.postBiomatricDeviceName =
                        AppController.mList[index.toInt()].text
                    AppController.postBiomatricDeviceImage =
                        AppController.mList[index.toInt()].image

                    // Saving the name, icon and id lets the next bindView take the saved-device
                    // branch and restore this choice.
                    prefManager.putString(
                        "DeviceName",
                        AppController.mList[index.toInt()].text
                    )
                    prefManager.putQty("DeviceIcon", AppController.mList[index.toInt()].image)
                    prefManager.putQty(
                        "DeviceID",
                        AppController.mList[index.toInt()].deviceId
                    )

                }


            })

            dailogg.show(supportFragmentManager, "testt")
        }
    }

    /**
     * Shows a progress dialog, then sends a GetBankListRequestBeanX built from AppController
     * fields and the stored "userID_" and "password_" values through the Retrofit ApiInterface.
     */
    private fun getBankList() {
        val dialog = ProgressDialog(this)
        dialog.show()

        val apiService = RetrofitBuilder.getRetrofitInstance()
            .create(ApiInterface::class.java)

        // launchWhenCreated starts the block only once the lifecycle is at least CREATED, and the
        // scope cancels it when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            val response = try {
                apiService.getAllUsers(
                    GetBankListRequestBeanX(
                        AppController.publicIPAddress,
                        AppController.outletID,
                        AppController.token,
                        prefManager!!.getString("userID_"),
                        prefManager!!.getString("password_"),
                        AppController.appType,
                        AppController.resellerMsrNo
                    )
                )
            } catch (e: Exception) {
                // If the call throws, the error is logged and the coroutine returns before the
                // response handling below.
                Log.e("Error", e.localizedMessage)
                return@launchWhenCreated
            }
            try {
                dialog.dismiss()
                if (response?.isSuccessful!!) {
                    if (response.body() != null) {
                        if (response.body()!!.StatusCode != null) {
                            // Only the status "TXN" counts as success. Any other status shows the
                            // server's Message, and a null status does nothing.
                            if (response.body()!!.StatusCode.equals("TXN")) {

                                Log.d("bankList", response.body()!!.data.size.toString())
                                AppController.bankList.postValue(response.body()!!.data)
                                // Keeps only banks with isTop set. For example, three banks with
                                // one marked top give a topBankList of one entry, while bankList
                                // keeps all three.
                                var mList: MutableList<Data> = mutableListOf()
                                for (i in response.body()!!.data) {
                                    if (i.isTop)
                                        mList.add(i);
                                }

                                AppController.topBankList.postValue(mList)
                                // Rebuilds the adapter and tabs after both lists are posted.
                                bindViewPager()
                                Log.d("bankList", Gson().toJson(AppController.bankList))
                            } else {
                                showToast(response.body()!!.Message)
                            }
                        }
                    }
                } else {
                    // For a non-successful HTTP response, the toast shows errorBody().toString().
                    showToast(response.errorBody().toString())
                }
                dialog.dismiss()

            } catch (e: Exception) {
                Log.e("Error", e.localizedMessage)
            }
        }
    }

    private fun showToast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show()
    }
}
