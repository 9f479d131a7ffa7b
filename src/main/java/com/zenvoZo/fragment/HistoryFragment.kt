/*
 * Shows a list of history and report entries and sends each tap to a navigation method on the
 * hosting MainActivity. onCreateView captures the activity and calls initView, which reads the
 * saved profile JSON from preferences to get memberType and memberTypeID. handleRecycler then
 * builds a CommonFieldAdapter from getMenus. Members whose memberTypeID is "10" do not get the two
 * downline entries, and the click handler checks the same condition. The positions the handler
 * matches, 0 to 10, are the same numbers passed as the first MenuModel argument in getMenus.
 */
package com.zenvoZo.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.adapter.CommonFieldAdapter
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean
import com.zenvoZo.web_service.model.MenuModel
import com.google.gson.Gson

class HistoryFragment : Fragment(), View.OnClickListener {
    /**
     * Set in initView from the inflated layout.
     */
    lateinit var rvMyHistoryFiled: RecyclerView


    /**
     * Assigned by casting the host activity, so hosting this fragment anywhere other than
     * MainActivity throws ClassCastException.
     */
    lateinit var mainActivity: MainActivity
    private var memberType = ""
    /**
     * Filled in initView; the value "10" hides the downline menu entries and stops their clicks
     * from navigating.
     */
    private var memberTypeID = ""
    lateinit var prefManager: PrefManager

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        // Has to be set before initView, because handleRecycler uses it for the layout manager,
        // the adapter and every navigation call.
        mainActivity = activity as MainActivity
        initView(view)
        return view
    }


    private fun initView(view: View) {

        prefManager = PrefManager(activity as Context)


        rvMyHistoryFiled = view.findViewById(R.id.rvMyHistoryFiled)


        // Parses the profile JSON saved under "CompletedProfile_" into a DataBean; this screen
        // depends on that profile having been stored earlier.
        val getverifydetail = Gson().fromJson(
            prefManager.getString("CompletedProfile_"),
            GetLoginDetailResponseBean.DataBean::class.java
        )

        memberType = getverifydetail.memberType
        memberTypeID = getverifydetail.memberTypeID
        Log.d("memberTypeData",memberType);

        // Runs after memberTypeID is set, because both getMenus and the click handler read it.
        handleRecycler()



    }



    fun handleRecycler() {
        rvMyHistoryFiled.layoutManager = LinearLayoutManager(mainActivity)
        val mAdapter1 =
            CommonFieldAdapter(mainActivity, getMenus(), object : RvClickListner {
                override fun clickPos(pos: Int) {


                    // For non-"10" members, positions 1 and 3 open the downline histories. The
                    // second when has no branch for 1 or 3, so a tap starts at most one
                    // navigation. For "10" members those positions do nothing.
                    if (memberTypeID != "10"){

                    when(pos){

                        1 -> {
                            mainActivity.historyIntent(1041)
                        }

                        3 ->{
                                mainActivity.historyIntent(1051)
                        }

                    } }

                    // Positions 0, 2, 4, 9 and 10 go to historyIntent and positions 5 to 8 go to
                    // CallIntentWebView3. For example, pos 5 calls CallIntentWebView3(144) and pos
                    // 9 calls historyIntent(125).
                    when (pos) {
                        0 -> mainActivity.historyIntent(104)
                        2 -> mainActivity.historyIntent(105)
                        4 -> mainActivity.historyIntent(106)
                        5 -> mainActivity.CallIntentWebView3(144)
                        6 -> mainActivity.CallIntentWebView3(175)
                        7 -> mainActivity.CallIntentWebView3(170)
                        8 -> mainActivity.CallIntentWebView3(171)
                        9 -> mainActivity.historyIntent(125)
                        10 -> mainActivity.historyIntent(115)
                    }
                }
            })
        rvMyHistoryFiled.adapter = mAdapter1
    }


    /**
     * Builds the entries in display order: the two downline entries first when allowed, then nine
     * entries for everyone. That gives 11 items in total, or 9 when memberTypeID is "10".
     */
    private fun getMenus(): ArrayList<MenuModel> {
        val menuList = ArrayList<MenuModel>()

        if (memberTypeID != "10"){
            menuList.add(
                MenuModel(
                    1,
                    "Downline Wallet Transaction",
                    R.drawable.downline_wallet_tran
                )
            )
            menuList.add(
                MenuModel(
                    3,
                    "Downline Recharge History", R.drawable.downline_recharge_history
                )
            )
        }

            menuList.add(
                MenuModel(
                    0,
                    "My Wallet Transaction",
                    R.drawable.my_wallet_tran
                )
            )
            menuList.add(
                MenuModel(
                    2,
                    "My Transaction History", R.drawable.my_recharge_history
                )
            )



            menuList.add(
                MenuModel(
                    4,
                    "Offline Transaction",
                    R.drawable.offline_transaction_history
                )
            )
            menuList.add(
                MenuModel(
                    5,
                    "My Cashback Report", R.drawable.recharge_profit_report
                )
            )
            menuList.add(
                MenuModel(
                    6,
                    "My Shopping History", R.drawable.shopping_history
                )
            )
            menuList.add(
                MenuModel(
                    7,
                    "My Referral History",
                    R.drawable.referral_history
                )
            )
            menuList.add(
                MenuModel(
                    8,
                    "My Redeem History",
                    R.drawable.redeem_history
                )
            )
            menuList.add(
                MenuModel(
                    9,
                    "Payment Gateway History", R.drawable.gateway_history
                )
            )
            menuList.add(
                MenuModel(
                    10,
                    "Dispute Settlement",
                    R.drawable.complain_report
                )
            )

        return menuList
    }

    /**
     * Only calls super; the list is not rebuilt on resume.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onClick(view: View) {


    }

}
