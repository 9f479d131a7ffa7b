/*
 * Shows the wallet screen: a balance line and a list of wallet actions, each of which hands off to
 * MainActivity or opens a browser page. When the view is created, initView reads the saved login
 * profile and takes the member type ID from it. That ID decides which rows getMenus builds and
 * which click positions the click listener acts on, so it must be set before handleRecycler runs.
 * The numbers in the listener's branches match the first argument of each MenuModel built in
 * getMenus.
 */
package com.zenvoZo.fragment

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.adapter.CommonFieldAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.GetLockedBalanceResponseBean
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.MenuModel
import com.google.gson.Gson
import java.net.URLEncoder
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be hosted by MainActivity, because onCreateView casts its activity to that type and the
 * menu actions call its methods.
 */
class MyWalletFragment : Fragment() {
    lateinit var prefManager: PrefManager
    lateinit var walletBalanceTv: TextView
    lateinit var locakedBalanceTv: TextView
    lateinit var rvMyWalletFiled: RecyclerView
    lateinit var progressDialog: ProgressDialog
    lateinit var mainActivity: MainActivity
    /**
     * Both member fields start empty and are filled from the stored profile in initView;
     * memberTypeID set to "10" hides the downline entries.
     */
    private var memberType: String = ""
    private var memberTypeID: String = ""

    companion object {
        fun newInstance(): MyWalletFragment {
            return MyWalletFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_mywallet, container, false)
        // Casting here makes a ClassCastException the result of hosting this fragment in any other
        // activity.
        mainActivity = activity as MainActivity
        initView(v)
        return v
    }

    private fun initView(v: View) {
        // PrefManager is created before the profile read below, which depends on it.
        prefManager = PrefManager(activity as Context)
        walletBalanceTv = v.findViewById(R.id.walletBalanceTv)
        rvMyWalletFiled = v.findViewById(R.id.rvMyWalletFiled)
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait")

        // Assumes a profile JSON was saved under "CompletedProfile_" before this screen opens,
        // since its fields are read straight away.
        val getverifydetail = Gson().fromJson(
            prefManager.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )
        memberType = getverifydetail.memberType
        memberTypeID = getverifydetail.memberTypeID
        Log.d("memberTypeData", memberType)

        // Runs only after memberTypeID is assigned, because getMenus and the click listener both
        // branch on it.
        handleRecycler()
        // The balance comes from AppController.balance, prefixed by the currency string, and is
        // read once here, so it is not refreshed when the fragment resumes.
        walletBalanceTv.text = resources.getString(R.string.rs) + AppController.balance

    }

    override fun onResume() {
        super.onResume()
    }

    fun handleRecycler() {
        // A vertical LinearLayoutManager makes the menu a plain top-to-bottom list.
        rvMyWalletFiled.layoutManager = LinearLayoutManager(mainActivity)
        val mAdapter = CommonFieldAdapter(
            mainActivity,
            getMenus(),
            object : RvClickListner {
                override fun clickPos(pos: Int) {
                    // Downline entries are only available to members whose type is not "10"
                    if (memberTypeID != "10") {
                        // Numbers 1 to 4 act only for members not of type "10", which matches the
                        // rows getMenus adds for them. For example, with memberTypeID "5", 3 calls
                        // fundRequestIntent(116); with "10", it does nothing.
                        when (pos) {
                            1 -> mainActivity.fundRequestIntent(109)
                            2 -> mainActivity.fundRequestIntent(110)
                            3 -> mainActivity.fundRequestIntent(116)
                            4 -> mainActivity.CallIntentWebView3(142)
                        }
                    }
                    // This second block runs for every member, and its numbers do not overlap with
                    // those above, so a click matches at most one branch. Number 0 and number 3
                    // both pass 116, but to different MainActivity methods.
                    when (pos) {
                        0 -> mainActivity.historyIntent(116)
                        5 -> mainActivity.fundRequestIntent(107)
                        6 -> mainActivity.RaiseDisputeIntent(111)
                        7 -> mainActivity.CallIntentWebView3(167)
                        8 -> callPGURL()
                    }
                }

            })
        rvMyWalletFiled.adapter = mAdapter
    }

    private fun getMenus(): ArrayList<MenuModel> {
        // Rows are listed in insertion order: the four downline rows first when shown, then the
        // five rows every member sees. So a type "10" member gets five rows and any other member
        // gets nine.
        val menus = arrayListOf<MenuModel>()
        if (memberTypeID != "10") {
            menus.add(MenuModel(1, "Downline Fund Request", R.drawable.downline_fund_request))
            menus.add(MenuModel(2, "Downline Fund Transfer", R.drawable.downlline_fund_transfer))
            menus.add(MenuModel(3, "Downline Fund Debit", R.drawable.downline_fund_debit))
            menus.add(MenuModel(4, "Downline Balance", R.drawable.downline_balance))
        }
        menus.add(MenuModel(0, "My Last Transaction", R.drawable.last_transaction))
        menus.add(MenuModel(5, "My Fund Request", R.drawable.my_fund_request))
        menus.add(MenuModel(6, "Raise Dispute", R.drawable.raise_dispute))
        menus.add(MenuModel(7, "Credit Wallet Report", R.drawable.wallet_history))
        menus.add(
            MenuModel(
                8,
                "Add Money via Payment Gateway",
                R.drawable.add_fund_via_gateway
            )
        )

        return menus
    }

    /**
     * Opens the payment gateway page in a browser instead of a WebView. The query string carries
     * the app type, reseller number, login ID and password, and only the password goes through
     * URLEncoder.
     */
    fun callPGURL() {
        var URL = ""
        URL = "https://recharge.example/"
        URL = URL + "ApiServices/Mobile/App_Content.aspx".trim { it <= ' ' } + "?AppType=" + prefManager.appType +
                "&type=AddMoneyViaGateway&ResellerMsrNo=" + AppController.resellerMsrNo + "&LoginID=" + prefManager.getString(
            "userID_"
        ) + "&LoginPassword=" + URLEncoder.encode(
            prefManager.getString(
                "password_"
            )
        )
        // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task rather than on top of this
        // activity's stack.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(URL))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Setting a package makes the intent resolve only to Chrome. When Chrome is missing,
        // startActivity throws ActivityNotFoundException, which the catch below handles.
        i.setPackage("com.android.chrome")
        try {
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            // Chrome not available, let the system pick a browser
            i.setPackage(null)
            startActivity(i)
        }
    }

    private fun callAPILockedBalanc() {
        try {
            progressDialog.show()
            val map = java.util.HashMap<String, String>()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetLockedBalance")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            map["RequestJson"] = jsonObject.toString()
            RetrofitBuilder.getRetrofitInstance().create(
                APIService::class.java
            ).getGetLockedBalance(map).enqueue(object : Callback<GetLockedBalanceResponseBean> {
                override fun onResponse(call: Call<GetLockedBalanceResponseBean>, response: Response<GetLockedBalanceResponseBean>) {
                    progressDialog.dismiss()
                    if (!isAdded) return
                    if (response.body() != null) {
                        if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.size > 0) {
                                    locakedBalanceTv.text =
                                        resources.getString(R.string.rs) + response.body()!!.data[0].lockedBalance
                                }
                            }
                        } else {
                            try {
                                Utitlity.getInstance().showSnackBar(
                                    response.body()!!.message,
                                    activity
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<GetLockedBalanceResponseBean>, t: Throwable) {
                    progressDialog.dismiss()
                    Utitlity.getInstance()
                        .showSnackBar(t.message, activity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
