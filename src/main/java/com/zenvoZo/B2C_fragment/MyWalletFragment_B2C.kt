/*
 * Shows the wallet balance kept in AppController and sends taps on three cards to MainActivity,
 * each with a fixed number. It also holds a Retrofit request that asks for the locked balance and
 * writes the first returned value into a text view. mainActivity must be set before initView runs,
 * because PrefManager and the click handlers both use it. The progress dialog is created in
 * initView, so the request can only run after the view exists.
 */
package com.zenvoZo.B2C_fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.GetLockedBalanceResponseBean

import java.util.HashMap

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyWalletFragment_B2C : Fragment(), View.OnClickListener {
    lateinit var progressDialog: ProgressDialog
    lateinit var mainActivity: MainActivity
    lateinit var walletBalanceTv: TextView
    lateinit var locakedBalanceTv: TextView
    lateinit var myFundRequestCard: androidx.cardview.widget.CardView
    lateinit var Raise_dispute_card: androidx.cardview.widget.CardView
    lateinit var addfundviagatewayCard: androidx.cardview.widget.CardView
    var prefManager: PrefManager? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_mywallet_b2c, container, false)
        // The cast assumes the host activity is a MainActivity and throws ClassCastException
        // otherwise. It is assigned before initView because PrefManager is built from it there.
        mainActivity = activity as MainActivity
        initView(view)
        return view
    }

    private fun initView(view: View) {
        prefManager = PrefManager(mainActivity)
        walletBalanceTv = view.findViewById(R.id.walletBalanceTv)
        myFundRequestCard = view.findViewById(R.id.my_fund_requestCard)
        Raise_dispute_card = view.findViewById(R.id.Raise_dispute_card)
        addfundviagatewayCard = view.findViewById(R.id.add_fund_gateway_requestCard)
        myFundRequestCard.setOnClickListener(this)
        Raise_dispute_card.setOnClickListener(this)
        addfundviagatewayCard.setOnClickListener(this)
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait")
        // The balance is read only once, when the view is created. Later changes to
        // AppController.balance do not show until the view is rebuilt. For example, a balance of
        // 250 shows as the rs string followed by 250.
        walletBalanceTv.text = resources.getString(R.string.rs) + AppController.balance
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        fun newInstance(): MyWalletFragment_B2C {
            return MyWalletFragment_B2C()
        }
    }

    /**
     * The view is compared by identity with the three stored cards. Taps on any other view fall
     * through and do nothing.
     */
    override fun onClick(v: View) {
        if (v === myFundRequestCard) {
            mainActivity.fundRequestIntent(107)
        } else if (v === Raise_dispute_card) {
            mainActivity.RaiseDisputeIntent(111)
        } else if (v === addfundviagatewayCard) {
            mainActivity.CallIntentWebView3(166)
        }
    }

    private fun callAPILockedBalanc() {
        try {
            progressDialog.show()
            // The whole request is sent as one JSON string under the single key RequestJson. The
            // action name and credentials sit inside that string.
            val requestJson: HashMap<String, String> = HashMap()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetLockedBalance")
            jsonObject.put("LoginID", prefManager?.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager?.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            requestJson.put("RequestJson", jsonObject.toString())
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            api.getGetLockedBalance(requestJson)
                .enqueue(object : Callback<GetLockedBalanceResponseBean?> {
                    override fun onResponse(
                        call: Call<GetLockedBalanceResponseBean?>,
                        response: Response<GetLockedBalanceResponseBean?>
                    ) {
                        // The dialog is dismissed before the isAdded check, so it closes even when
                        // the fragment has already left its activity. After that check, resources
                        // and views are used only while the fragment is attached.
                        progressDialog.dismiss()
                        if (!isAdded) return
                        val responseBean: GetLockedBalanceResponseBean? = response.body()
                        if (responseBean != null) {
                            // Only a statusCode of "0", in any letter case, counts as success. Any
                            // other code shows the server message in a snackbar.
                            if (!responseBean.statusCode.equals("0", ignoreCase = true)) {
                                try {
                                    Utitlity.getInstance().showSnackBar(
                                        responseBean.message,
                                        activity
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                if (responseBean.data != null) {
                                    // Only the first entry of data is shown. An empty or null list
                                    // leaves the text unchanged.
                                    if (responseBean.data.size > 0) {
                                        locakedBalanceTv.text = resources.getString(R.string.rs) +
                                                responseBean.data.get(0).lockedBalance
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<GetLockedBalanceResponseBean?>, t: Throwable) {
                        progressDialog.dismiss()
                        // t.message may be null, and the snackbar text is then whatever
                        // showSnackBar makes of null.
                        Utitlity.getInstance().showSnackBar(t.message, activity)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
