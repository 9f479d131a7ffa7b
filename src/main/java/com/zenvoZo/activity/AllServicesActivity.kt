/*
 * Shows a three-column grid of the services a user can choose as favourites, and lets them open
 * any of those services or save the list. onCreate takes the service list from preferences under
 * "saveData" if one was stored, and otherwise from the launching intent's "data" extra.
 * handleService keeps only the entries whose serviceTypeID it recognises and hands them, with a
 * parallel icon list, to the adapter. loadData, the favService callback, replaces favServiceList,
 * and the save menu item's confirmation dialog writes that list back under "saveData" and closes
 * the screen. handleServiceClick turns a numeric service type into an Intent for the matching
 * screen.
 */
package com.zenvoZo.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.AdapterRecyclerActiveAllService
import com.zenvoZo.paymentgateway.RozarpayPaymentLinkActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.utils.favService
import com.zenvoZo.web_service.model.GetDashboardResponseBean
import com.google.gson.Gson
import java.util.ArrayList

/**
 * Implements favService so it can receive the updated favourites list through loadData.
 */
class AllServicesActivity : AppCompatActivity(),favService {

    lateinit var btnSave: Button
    /**
     * Card around the grid; handleService hides it when none of the given services has a known
     * serviceTypeID.
     */
    lateinit var cardFinancial: CardView
    /**
     * Grid that holds one tile for each recognised service, using the adapter from getAdapter.
     */
    lateinit var recyclerVFinianceSr: RecyclerView
    /**
     * Assigned inside actionBar(), not directly in onCreate, and used only when the OK button in
     * the save dialog is pressed; onCreate must keep calling actionBar() before any save can
     * happen.
     */
    lateinit var prefManager: PrefManager
    /**
     * Built in actionBar() with a fixed "Please wait" message.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * The list that gets persisted on save. It starts from stored preferences or the intent extra,
     * and loadData replaces it with whatever the callback supplies.
     */
    lateinit var favServiceList: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_services2)

        // These lookups only work after setContentView has inflated activity_all_services2, so
        // they must stay below it.
        btnSave = findViewById(R.id.btnSave)
        recyclerVFinianceSr = findViewById(R.id.recyclerFinanceServices)
        cardFinancial = findViewById(R.id.card_sr_FinancialService)

        // Sets up the action bar and, as a side effect, creates prefManager and progressDialog.
        actionBar()

        // A previously saved list takes priority over the one passed by the caller, so the user's
        // saved selection wins on later visits. getData is called twice, once to test for null and
        // once to read the value.
        if (PrefManager.getData(this, "saveData") != null) {
            favServiceList = PrefManager.getData(this, "saveData")
            Log.d("xvxcv", Gson().toJson(favServiceList))
        } else {
            // Used only when nothing is stored under "saveData". The caller must put an ArrayList
            // of ServiceTypeArrayBean into the intent as a Serializable under "data".
            favServiceList = intent.getSerializableExtra("data") as ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
        }

        // Builds the grid from whichever list was chosen above.
        handleService(favServiceList)

        Log.d("xvxc", Gson().toJson(favServiceList))
    }

    /**
     * supportActionBar!! needs a theme that supplies an action bar, or this throws. The up arrow
     * it enables is handled in onOptionsItemSelected as android.R.id.home.
     */
    private fun actionBar() {
        val actionBar = supportActionBar!!
        actionBar.setHomeButtonEnabled(true)
        actionBar.setTitle("All Services")
        actionBar.setDisplayHomeAsUpEnabled(true)
        prefManager = PrefManager(this)
        progressDialog = Utitlity.getInstance().getProgressDialog(this, "Please wait")
    }

    /**
     * Filters the list down to known service types and fills the grid. For example, ids "1", "30",
     * "6" give activeService2 = [item 1, item 6] and serviceIcon = [icon_mobileprepaid,
     * icon_electricity]; "30" matches no branch, so it is dropped. A null or empty list returns
     * after the layout manager is set, leaving the card visible with no adapter.
     */
    fun handleService(serviceTypeArray: List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>?) {
        val gridLayoutManager =
            GridLayoutManager(this, 3)

        // Tells the RecyclerView its size does not change with its content, so adapter updates do
        // not trigger a relayout of the view itself.
        recyclerVFinianceSr.setHasFixedSize(true)
        recyclerVFinianceSr.layoutManager = gridLayoutManager


        if (serviceTypeArray != null && serviceTypeArray.size > 0) {
            val serviceName = ArrayList<String>()
            // serviceIcon and activeService2 are only ever appended together inside the same
            // branch, so index n of the icons always belongs to index n of the services.
            val serviceIcon = ArrayList<Int>()

            val activeService2 = ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>()

            for (i in 0 until serviceTypeArray.size) {
                // Each id is compared as a string, ignoring case, against a fixed set. Ids 30, 34,
                // 38 and anything above 39 have no branch, so they never get a tile even though
                // handleServiceClick handles 34.
                if (serviceTypeArray[i].serviceTypeID.equals("1", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_mobileprepaid)
                    serviceName.add("Mobile_Prepaid")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("2", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_postpaid)
                    serviceName.add("Mobile Postpaid")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("3", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_dth)
                    serviceName.add("DTH")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("4", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_datacardprepaid)
                    serviceName.add("Datacard Prepaid")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("5", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_landline)
                    serviceName.add("Landline")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("6", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_electricity)
                    serviceName.add("Electricity")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("7", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_gas)
                    serviceName.add("GAS")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("8", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_nsurance)
                    serviceName.add("Insurance")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("9", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_offline)
                    serviceName.add("Offline")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("10", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_datapostpaid)
                    serviceName.add("Datacard Postpaid")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("11", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_water)
                    serviceName.add("Water")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("12", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_broadban)
                    serviceName.add("Broadband")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("13", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_dmt)
                    serviceName.add("Domestic Money Transfer")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("14", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.ic_icon_aeps_two)
                    serviceName.add("AePS")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("15", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_pan)
                    serviceName.add("PAN (UTI)")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("16", ignoreCase = true)) {
                    // PAN (NSDL) uses the same icon as PAN (UTI) in the branch above.
                    serviceIcon.add(R.drawable.icon_pan)
                    serviceName.add("PAN (NSDL)")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("17", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_digitalsign)
                    serviceName.add("Digital Signatures (DSC)")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("18", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_bus)
                    serviceName.add("Bus")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("19", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_flight)
                    serviceName.add("Flight")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("20", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_hotel)
                    serviceName.add("Hotel")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("21", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_gift)
                    serviceName.add("MicroATMAEPS")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("22", ignoreCase = true)) {
                    // Id 22 reuses the DTH icon from id 3.
                    serviceIcon.add(R.drawable.icon_dth)
                    serviceName.add("DTH Connection")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("23", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_mpos)
                    serviceName.add("Micro ATM")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("24", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.ic_shopping)
                    serviceName.add("Shopping")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("25", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.ic_fastag)
                    serviceName.add("FASTag")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("26", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_aadhaarpay)
                    serviceName.add("AePS2")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("27", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_expresspayout)
                    serviceName.add("Express Payments")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("28", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.ico_consultation)
                    serviceName.add("Consultation Services")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("29", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_pos)
                    serviceName.add("Micro ATM2")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("31", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_loan)
                    serviceName.add("Loan Repayment")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("32", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_cylender)
                    serviceName.add("LPG Cylinder")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("33", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_wallettransfer)
                    serviceName.add("Wallet Transfer")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("35", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.ic_icon_cashdeposit)
                    serviceName.add("Cash Deposit")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("36", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_googleplay)
                    serviceName.add("Google Play Recharge")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("37", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_prepaidcard)
                    serviceName.add("Prepaid Card")
                    activeService2.add(serviceTypeArray[i])
                } else if (serviceTypeArray[i].serviceTypeID.equals("39", ignoreCase = true)) {
                    serviceIcon.add(R.drawable.icon_payment_link)
                    serviceName.add("Payment Link")
                    activeService2.add(serviceTypeArray[i])
                }
            }

            // Set adapter
            if (activeService2.size > 0) {
                setRecyclerView(activeService2, serviceIcon, recyclerVFinianceSr)
            } else {
                cardFinancial.visibility = View.GONE
            }
        }
    }

    /**
     * Attaches the adapter when there are services. Any exception thrown while doing so is
     * swallowed, leaving the grid without a new adapter and with no error shown.
     */
    private fun setRecyclerView(
        activeService2: java.util.ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>?,
        serviceIcon: java.util.ArrayList<Int>,
        recyclerViewMenu: RecyclerView?
    ) {
        try {
            if (activeService2 != null && activeService2.size > 0) {
                // recyclerViewMenu!! throws if the view is null; the catch below absorbs that
                // failure.
                recyclerViewMenu!!.adapter = getAdapter(serviceIcon, activeService2)
            }


            // Runs even when no adapter was set, in which case the safe calls make it do nothing.
            recyclerViewMenu?.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Passes this activity, the icons and the services to the adapter in that order; the two lists
     * must stay index-aligned as handleService builds them.
     */
    fun getAdapter(
        serviceIcon: ArrayList<Int>,
        activeService2: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
    ): AdapterRecyclerActiveAllService {
        return AdapterRecyclerActiveAllService(this, serviceIcon, activeService2)
    }

     /**
      * Maps a service type id to the screen that serves it and starts that screen. Most
      * recharge-style ids open RechargeActivity with Frag_Type equal to the id, for example 6
      * gives Frag_Type 6. Other ids translate to separate codes, for example 13 opens DMRActivity
      * with Frag_Type 116 and 9 opens WebViewActivity with 126. An id with no branch opens
      * UnderConstractionActivity, and usually the service name is passed on as "ServiceTypeName".
      */
     fun handleServiceClick(serviceTypeId: Int, serviceTypeName: String) {
        // Starts as null, but every branch, including else, assigns it, so startActivity below
        // always receives an Intent.
        var i: Intent? = null
        when (serviceTypeId) {
            1 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 1)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            2 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 2)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            3 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 3)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            4 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 4)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            5 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 5)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            6 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 6)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            7 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 7)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            8 -> {
                i = Intent(this, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 8)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            // Web-based services all go to WebViewActivity, which tells them apart only by their
            // Frag_Type codes (126 to 133, 148 and 169).
            9 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 126)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            10 -> {
                i = Intent(this, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 10)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            11 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 11)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            12 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 12)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            13 -> {
                i = Intent(this, DMRActivity::class.java)
                i.putExtra("Frag_Type", 116)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            // Main_Aeps_Activity receives Frag_Type 14 for id 14, 16 for id 23 and 15 for id 26,
            // so the code, not the id, selects its mode.
            14 -> {
                i = Intent(this, com.zenvoZo.activity.Main_Aeps_Activity::class.java)
                i.putExtra("Frag_Type", 14)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            15 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 128)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            16 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 129)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            17 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 130)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            18 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 131)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            19 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 132)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            20 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 133)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            21 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 127)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            22 -> {
                 i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 148)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            23 -> {
                 i = Intent(this, Main_Aeps_Activity::class.java)
                i.putExtra("ServiceTypeName", serviceTypeName)
                i.putExtra("Frag_Type", 16)
            }
            24 -> {
                i =Intent(this, ShopHomeActivity::class.java)
                i.putExtra("Frag_Type", 150)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            25 -> {
                i = Intent(this, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 25)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            26 -> {
                i = Intent(this, Main_Aeps_Activity::class.java)
                i.putExtra("Frag_Type", 15)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            27 -> {
                i = Intent(this, DMRActivity::class.java)
                i.putExtra("Frag_Type", 117)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            // Unlike the other WebViewActivity branches, this one sends no ServiceTypeName.
            28 -> {
                i = Intent(this, WebViewActivity::class.java)
                i.putExtra("Frag_Type", 169)
            }
            29 -> {
                i = Intent(this, RaltevikVM30Activity::class.java)
                i.putExtra("Frag_Type", 17)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            31 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 31)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            32 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 32)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            33 -> {
                i = Intent(this, com.zenvoZo.activity.RechargeActivity::class.java)
                i.putExtra("Frag_Type", 33)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }

            // Ids 34 and 35 both send Frag_Type 14, the same as id 14. They add "ServiceTypeId" so
            // Main_Aeps_Activity can tell them apart.
            34 -> {
                i = Intent(this, Main_Aeps_Activity::class.java)
                i.putExtra("Frag_Type", 14)
                i.putExtra("ServiceTypeId", serviceTypeId)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            35 -> {

                i = Intent(this, Main_Aeps_Activity::class.java)
                i.putExtra("Frag_Type", 14)
                i.putExtra("ServiceTypeId", serviceTypeId)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            // Ids 36 and 37 also pass "ServiceTypeId" alongside Frag_Type.
            36 -> {
                 i = Intent(this, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 36)
                i.putExtra("ServiceTypeId", serviceTypeId)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            37 -> {
                i = Intent(this, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 37)
                i.putExtra("ServiceTypeId", serviceTypeId)
                i.putExtra("ServiceTypeName", serviceTypeName)
            }
            // Sends Frag_Type 36, the same value as the Google Play branch, but to a different
            // activity and with no ServiceTypeName.
            39 -> {
                i = Intent(this, RozarpayPaymentLinkActivity::class.java)
                i.putExtra("Frag_Type", 36)
            }

            else -> {
                i = Intent(this, UnderConstractionActivity::class.java)
            }
        }
        startActivity(i)
    }

    /**
     * Reuses the dialog_error layout as a confirmation box with its close icon hidden. Because
     * setCancelable(false) blocks back presses and outside taps, OK is the only way out, and it
     * always saves and finishes.
     */
    fun showSaveConfirmationDialog(message: String) {
        val dialog = Dialog(this)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.CENTER)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_error)
        dialog.setCancelable(false)
        dialog.show()
        // Views are looked up on the dialog, not the activity, after setContentView has inflated
        // dialog_error into it.
        val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
        val okTv: TextView = dialog.findViewById(R.id.okTv)
        val cancleIv: ImageView = dialog.findViewById(R.id.cancleIv)
        cancleIv.visibility = View.GONE
        tvTitle.text = message

        okTv.setOnClickListener {
            dialog.dismiss()
            // Writes under the same "saveData" key that onCreate reads first, so the saved list
            // replaces the intent extra on later launches.
            prefManager.saveData(favServiceList, "saveData", this@AllServicesActivity)
            this@AllServicesActivity.finish()
        }
    }

    /**
     * Home (the up arrow) calls both finish() and onBackPressed(); the save item opens the
     * confirmation dialog instead of saving straight away.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                onBackPressed()
                true
            }

            R.id.action_save -> {
                showSaveConfirmationDialog("You want to save favorite services")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reuses menu_balance, hiding its balance item and showing the save item, which
     * onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_balance, menu)
        menu?.findItem(R.id.action_balance)?.apply {
            this.setVisible(false)
        }

        menu?.findItem(R.id.action_save)?.apply {
            this.setVisible(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * favService callback that replaces favServiceList with the list it receives. The assignment
     * keeps the caller's list by reference, not a copy, so later changes the caller makes to
     * favServiceData are what the save dialog persists.
     */
    override fun loadData(favServiceData: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>) {
        Log.d("xcvxcv", Gson().toJson(favServiceData))
        favServiceList = ArrayList()
        favServiceList = favServiceData
    }


}
