/*
 * Drives the home dashboard inside MainActivity. When the view is created it binds widgets and, if
 * the network is up, starts three asynchronous Retrofit calls for dashboard data, wallet balances
 * and income tiles. Their callbacks fill the service grids, banners, news, a notice popup and the
 * balance labels. Server service entries are grouped by section name and mapped by service type ID
 * to an icon, and every tile tap goes through handleServiceClick to the matching screen. Shared
 * state lives in AppController globals (balances, operator and circle lists) and in PrefManager
 * (credentials, saved favorites, company details). Each callback returns early once the fragment's
 * view is gone.
 */
package com.zenvoZo.fragment

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenvoZo.R
import com.zenvoZo.activity.AllServicesActivity
import com.zenvoZo.activity.DMRActivity
import com.zenvoZo.activity.MainActivity
import com.zenvoZo.activity.Main_Aeps_Activity
import com.zenvoZo.activity.PancardNSDLActivity
import com.zenvoZo.activity.QRcodeAddMoneyActivity
import com.zenvoZo.activity.RechargeActivity
import com.zenvoZo.activity.UnderConstractionActivity
import com.zenvoZo.activity.WebViewActivity
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.AdapterRecyclerActiveConsultationService
import com.zenvoZo.adapter.AdapterRecyclerActiveService
import com.zenvoZo.adapter.AdapterRecyclerfavService
import com.zenvoZo.adapter.IncomeSectionAdapter
import com.zenvoZo.adapter.MainSliderAdapter
import com.zenvoZo.adapter.PicassoImageLoadingService
import com.zenvoZo.adapter.RechargeOperatorAdapterdemo
import com.zenvoZo.adapter.UpgradePackageHomeAdapter
import com.zenvoZo.adapter.WalletSectionAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.utils.GPSTracker
import com.zenvoZo.paymentgateway.PaymentGatewayActivity
import com.zenvoZo.paymentgateway.RozarpayPaymentLinkActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RoundView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.GetBalanceResponseBean
import com.zenvoZo.web_service.model.GetDashboardResponseBean
import com.zenvoZo.web_service.model.GetIncomeBean
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider
import ss.com.bannerslider.adapters.SliderAdapter

/**
 * Fragment that is also the single click listener for its header widgets. initView registers each
 * clickable field with `this`, and onClick tells them apart by comparing the clicked view with
 * those fields. Most fields are lateinit views that exist only after initView has run. Every
 * method that touches them, including the network callbacks, therefore relies on onCreateView
 * having completed first.
 */
class HomePageFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onAttach by casting the host activity. The fragment reaches host methods such as
     * fundRequestIntent, CallIntentWebView3, historyIntent and setupBadge through it. Attaching
     * this fragment to any other activity type fails the cast with a ClassCastException before any
     * view is created.
     */
    lateinit var mainActivity: MainActivity
    lateinit var slider: Slider
    lateinit var recyclerViewMenu: RecyclerView
    lateinit var recyclerViewBBPS: RecyclerView
    lateinit var recyclerVFinianceSr: RecyclerView
    lateinit var recyclerVCitizon: RecyclerView
    lateinit var recyclerTravel: RecyclerView
    lateinit var recyclerUpgradePlan: RecyclerView
    /**
     * Grid for the "Recharge" section in handleService. The separate "Recharge & Bill Payments"
     * section goes to recyclerViewMenu instead.
     */
    lateinit var recyclerRecharge: RecyclerView
    /**
     * Grid of wallet-load operators filled by setWalletLoad from the global operator list. It
     * holds only entries whose service type is 33.
     */
    lateinit var recyclerwalletLoad: RecyclerView
    lateinit var card_banner: CardView
    lateinit var cardRecharge: CardView
    lateinit var cardCitizen: CardView
    lateinit var cardFinancial: CardView
    lateinit var cardTravel: CardView
    lateinit var cardUpgradePlan: CardView
    lateinit var card_walletLoad: CardView

    lateinit var card_sr_bbps: CardView
    lateinit var cardNews: CardView
    lateinit var cardNewRecharge: CardView
    lateinit var cardIncome: CardView
    lateinit var recyclerIncome: RecyclerView
    lateinit var tvRedeem: TextView
    lateinit var ivMoveToBank: ImageView
    lateinit var tv_news: TextView
    /**
     * Banners currently in the slider. setBanner replaces this list on each dashboard load, and
     * the slide click listener indexes into it by slide position. It must therefore stay the same
     * list the slider adapter was built from.
     */
    private lateinit var list: MutableList<GetDashboardResponseBean.DataBean.BannerArrayBean>
    private var dashboardList: MutableList<GetDashboardResponseBean.DataBean.OperatorArrayBean>? = null
    /**
     * Rebuilt from scratch in every setWalletLoad call. It holds only operators whose service type
     * ID parses to 33.
     */
    var operatorArrayBeans: ArrayList<GetDashboardResponseBean.DataBean.OperatorArrayBean>? = null
    private var ServiceTypeId = 0
    lateinit var card_wallet: CardView
    lateinit var cardConsultation: CardView

    /**
     * Full service list from the last dashboard response that had at least one service;
     * sendAllServicesData forwards it to the all-services screen. It stays uninitialized until
     * such a response arrives.
     */
    private lateinit var allServcies: List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>

    lateinit var txt_walletbal: TextView
    lateinit var txt_micoatm_bal: TextView
    lateinit var iv_refresh: ImageView
    lateinit var iv_refreshagin: ImageView
    lateinit var iv_refreshaginReward: ImageView
    lateinit var tv_addmoney: TextView
    lateinit var tvNewsView: TextView

    lateinit var txtRewardPointBal: TextView
    /**
     * One dialog shared by the balance and income calls. Each call shows it before enqueuing and
     * dismisses it in both onResponse and onFailure, so whichever finishes first closes it for
     * both. The dashboard call uses the host activity's dialog instead.
     */
    var progressDialog: ProgressDialog? = null

    lateinit var imgFundTransfer: LinearLayout
    lateinit var imgFundRequest: LinearLayout
    lateinit var imgPassBook: LinearLayout
    lateinit var tv_movetobnk: TextView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * First flash-news string from the dashboard. An exact empty string hides the news card; any
     * other value is rendered as HTML.
     */
    var NewsNames: String? = null

    lateinit var prefManager: PrefManager
    lateinit var cardfavoriteService: CardView
    /**
     * Holds only the saved services flagged as selected, collected in initView from the "saveData"
     * preference.
     */
    private lateinit var favoriteServiceList: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
    lateinit var recyclerFavoriteService: RecyclerView
    lateinit var fabSupport: FloatingActionButton
    lateinit var tvfavView : TextView

    /**
     * Runs before onCreateView, so mainActivity is already set when initView and every later
     * callback use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = activity as MainActivity
    }

    /**
     * Inflates the layout, binds views and listeners in initView, then starts loading. The order
     * matters: checkConnection enqueues calls whose callbacks write into the views bound by
     * initView, and its offline branch needs requireContext.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        initView(view)
        // Starts a public IP lookup. initView already starts one at its end, so each view creation
        // starts two.
        Utitlity.getInstance().GetPublicIP().execute()
        checkConnection()

        return view
    }

    /**
     * Binds every view field, applies the company-contact and app-type visibility rules, rebuilds
     * the favorites grid from saved data and wires click listeners. It calls into mainActivity, so
     * onAttach must have run first.
     */
    private fun initView(view: View) {

        prefManager = PrefManager(activity)
        tvfavView=view.findViewById(R.id.tvfavView)
        recyclerViewMenu = view.findViewById(R.id.recyclerViewMenu)
        recyclerViewBBPS = view.findViewById(R.id.recyclerViewBBPS)
        recyclerVFinianceSr = view.findViewById(R.id.recyclerFinanceServices)
        recyclerVCitizon = view.findViewById(R.id.recyclerCitizenSer)
        recyclerTravel = view.findViewById(R.id.recyclerTravel)
        recyclerUpgradePlan = view.findViewById(R.id.recyclerUpgradePlan)
        recyclerRecharge = view.findViewById(R.id.recyclerRecharge)
        card_banner = view.findViewById(R.id.card_banner)
        card_walletLoad = view.findViewById(R.id.card_walletLoad)
        recyclerwalletLoad = view.findViewById(R.id.recyclerwalletLoad)
        cardNews = view.findViewById(R.id.card_news)
        tvRedeem = view.findViewById(R.id.tvRedeem)
        ivMoveToBank = view.findViewById(R.id.ivMoveToBank)
        tv_news = view.findViewById(R.id.tv_news)
        cardfavoriteService=view.findViewById(R.id.cardfavoriteService)
        recyclerFavoriteService=view.findViewById(R.id.recyclerFavoriteService)

        cardIncome = view.findViewById(R.id.cardIncome)
        recyclerIncome = view.findViewById(R.id.recyclerIncome)
        txtRewardPointBal = view.findViewById(R.id.txtRewardPointBal)

        // Created once per view. The balance and income calls dereference it with !!, which holds
        // because they run only after this line.
        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait...")

        slider = view.findViewById(R.id.banner_slider111)
        // Clears the host title so that only the logo shows in the toolbar.
        mainActivity.setTitle("")
        mainActivity.iv_title_logo.visibility = View.VISIBLE
        imgFundTransfer = view.findViewById(R.id.img_fundTransfer)
        imgFundRequest = view.findViewById(R.id.img_addFundRequest)
        imgPassBook = view.findViewById(R.id.img_passbook)
        tv_movetobnk = view.findViewById(R.id.tv_movetobnk)
        txt_walletbal = view.findViewById(R.id.txt_walletbal)
        txt_micoatm_bal = view.findViewById(R.id.txt_micoatm_bal)
        tv_addmoney = view.findViewById(R.id.tv_addmoney)
        iv_refresh = view.findViewById(R.id.iv_refresh)
        iv_refreshagin = view.findViewById(R.id.iv_refreshagin)
        iv_refreshaginReward = view.findViewById(R.id.iv_refreshaginReward)
        cardRecharge = view.findViewById(R.id.card_sr_recharge)
        card_sr_bbps = view.findViewById(R.id.card_sr_bbps)
        card_wallet = view.findViewById(R.id.card_wallet)
        cardCitizen = view.findViewById(R.id.card_sr_Citizen)
        cardFinancial = view.findViewById(R.id.card_sr_FinancialService)
        cardNewRecharge = view.findViewById(R.id.cardNewRecharge)
        cardTravel = view.findViewById(R.id.card_sr_travel)
        cardConsultation = view.findViewById(R.id.card_sr_Consultation)
        cardUpgradePlan = view.findViewById(R.id.cardUpgradePlan)
        fabSupport = view.findViewById(R.id.fabSupport)
        tvNewsView = view.findViewById(R.id.tvNewsView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        Utitlity.getInstance().GetPublicIP().execute()

        // Pull-to-refresh reloads only balances, not the dashboard or income. The spinner is
        // switched off at once, before the response arrives. The progress dialog shown by
        // CallAPIGetBalance covers the wait instead.
        refreshLayout.setOnRefreshListener {
            CallAPIGetBalance()
            refreshLayout!!.isRefreshing = false
        }

        try {
            // Expects the stored company detail to be a JSON object whose "Data" array holds the
            // contact record at index 0. A missing key, an empty array or non-JSON text throws
            // JSONException, which is caught. In that case the support button keeps its layout
            // visibility.
            val supportDetailResponse=prefManager.companyDetail
            val jsonObject = JSONObject(supportDetailResponse)
            val jsonArray = jsonObject.getJSONArray("Data")
            val contactInfo= jsonArray.getJSONObject(0)
            val phone = contactInfo.getString("Phone")
            // An empty phone hides the support button. movabalebutton is still called with that
            // same value on the next step.
            if (phone.isNullOrEmpty()){
                fabSupport.visibility=View.GONE
            } else{
                fabSupport.visibility=View.VISIBLE
            }
            Utitlity.getInstance().movabalebutton(phone,fabSupport,mainActivity)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.d("cxczxcxzc",prefManager.lat +"\n"+prefManager.lang)

        // B2C builds hide five service cards. Other builds show those five plus the bill-payment
        // and new-recharge cards, while in B2C those two keep their layout visibility. Later,
        // handleService and the dashboard callback may still hide any card whose server list comes
        // back empty.
        if (AppController.appType.equals("B2C")) {
            cardFinancial!!.visibility = View.GONE
            cardUpgradePlan!!.visibility = View.GONE
            cardCitizen!!.visibility = View.GONE
            cardTravel!!.visibility = View.GONE
            cardConsultation!!.visibility = View.GONE
        } else {
            cardFinancial!!.visibility = View.VISIBLE
            cardUpgradePlan!!.visibility = View.VISIBLE
            cardCitizen!!.visibility = View.VISIBLE
            cardTravel!!.visibility = View.VISIBLE
            cardConsultation!!.visibility = View.VISIBLE
            card_sr_bbps!!.visibility = View.VISIBLE
            cardNewRecharge!!.visibility = View.VISIBLE
        }

        // Each saved entry flagged as selected is appended, and handlefavService is re-run with
        // the growing list. With three selected entries the grid is rebuilt three times, the last
        // time with all three. If saved data exists but nothing is selected, handlefavService
        // never runs and the card keeps its layout visibility. With no saved data at all, the card
        // is hidden.
        if(PrefManager.getData(mainActivity,"saveData")!=null){
            favoriteServiceList= ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> ()

            // The saved list is fetched again through getData for the loop range and for every
            // element read, not once.
            for (i in PrefManager.getData(mainActivity,"saveData")!!.indices){
               val isSelected=PrefManager.getData(mainActivity,"saveData")!![i].isSelected
                if (isSelected){
                    favoriteServiceList.add(PrefManager.getData(mainActivity,"saveData")!![i])
                    handlefavService(favoriteServiceList)
                }
                val gson = Gson()

                Log.d("xcvxcvxxxxx", gson.toJson(favoriteServiceList))
            }
        }else{
            cardfavoriteService.visibility=View.GONE
        }
        // All these views route to onClick, which tells them apart by identity.
        imgFundTransfer.setOnClickListener(this)
        imgFundRequest.setOnClickListener(this)
        imgPassBook.setOnClickListener(this)
        tvNewsView.setOnClickListener(this)
        tv_movetobnk.setOnClickListener(this)
        tv_addmoney.setOnClickListener(this)
        tvRedeem.setOnClickListener(this)
        iv_refresh.setOnClickListener(this)
        iv_refreshagin.setOnClickListener(this)
        iv_refreshaginReward.setOnClickListener(this)
        tvfavView.setOnClickListener(this)

    }

    /**
     * Loads one clockwise rotation and starts that same Animation instance on both refresh icons,
     * so they turn in step.
     */
    private fun animationRotate() {
        val aniRotate = AnimationUtils.loadAnimation(
            mainActivity, R.anim.rotateclockwise
        )
        iv_refresh.startAnimation(aniRotate)
        iv_refreshagin.startAnimation(aniRotate)
    }
    /**
     * When online, fires the dashboard, balance and income calls together. They run in parallel
     * and their callbacks may arrive in any order, so none may depend on another's result. When
     * offline, shows a dialog that neither back nor an outside touch can dismiss.
     */
    private fun checkConnection() {
        if (Utitlity.CheckNetworkConnection(context)) {
            callAPIDashboard()
            CallAPIGetBalance()
            CallAPIGetIncome()

        } else {
            val dialog = Dialog(requireContext())
            dialog.setContentView(R.layout.offline_dialog)
            dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window!!.setGravity(Gravity.CENTER)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.show()
            val retryTv = dialog.findViewById<TextView>(R.id.retryTv)
            val cancelTv = dialog.findViewById<TextView>(R.id.cancelTv)

            // Retry dismisses this dialog before checking again, so a still-offline device gets a
            // fresh dialog rather than a stacked one. The recursion happens only through user
            // taps.
            retryTv.setOnClickListener {
                dialog.dismiss()
                checkConnection()
            }
            // Cancel closes the whole host activity, not just this fragment.
            cancelTv.setOnClickListener {
                dialog.dismiss()
                requireActivity().finish()
            }
        }
    }


    /**
     * Builds the horizontal wallet strip with an adapter given an empty list; tapping any item
     * reloads balances. It uses requireView, so it may only run while the view exists, which the
     * balance callback ensures by returning early otherwise. The scroll to position 0 is posted,
     * so it runs after this method has attached the adapter.
     */
    fun handleWalletSection() {

        val linearmanager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerWallet).layoutManager = linearmanager

        val mAdapter: WalletSectionAdapter
        mAdapter = WalletSectionAdapter(mainActivity, ArrayList(), object : RvClickListner {
            override fun clickPos(pos: Int) {
                CallAPIGetBalance()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerWallet).run {
            post {
                smoothScrollToPosition(0)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerWallet).adapter = mAdapter
    }

    /**
     * Card visibility is decided from the input first: an empty list hides the card, while a
     * non-empty or null list shows it. The single "Favorite Service" section makes the outer loop
     * run once. Entries are matched by service type ID against the same table as handleService,
     * except ID 21, and unknown IDs are dropped. Example: IDs "1", "21" and "99" yield one prepaid
     * tile. If nothing matches, the card is hidden again.
     */
    fun handlefavService(serviceTypeArray: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>?) {
        if (serviceTypeArray != null && serviceTypeArray.isEmpty()) {
            cardfavoriteService.visibility=View.GONE
        } else{
            cardfavoriteService.visibility=View.VISIBLE
        }
        // Three-column grid, replaced on every call.
        val linearmanager5 = GridLayoutManager(context, 3);
        recyclerFavoriteService.setHasFixedSize(true)
        recyclerFavoriteService.setLayoutManager(linearmanager5)
        val sectionType = arrayOf<String>(
            "Favorite Service"
        )

        if (serviceTypeArray != null && serviceTypeArray.size > 0) {

            for (j in sectionType.indices) {
                val serviceName: ArrayList<String> = java.util.ArrayList()
                val serviceIcon: ArrayList<Int> = ArrayList()
                val activeService: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> =
                    ArrayList()
                // Every matching branch adds to both serviceIcon and activeService, so position i
                // in the icon list belongs to position i in the service list. Any new branch must
                // add to both to keep them aligned for the adapter.
                for (i in serviceTypeArray.indices) {

                        // IDs are strings compared ignoring case, so "1" matches only the exact
                        // text "1". A padded value such as " 1" falls through every branch and is
                        // dropped.
                        if (serviceTypeArray[i].serviceTypeID.equals("1", ignoreCase = true)) {
                            serviceIcon.add(R.drawable.icon_mobileprepaid)
                            serviceName.add("Mobile_Prepaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "2",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_postpaid)
                            serviceName.add("Mobile Postpaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "3",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_dth)
                            serviceName.add("DTH")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "4",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_datacardprepaid)
                            serviceName.add("Datacard Prepaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "5",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_landline)
                            serviceName.add("Landline")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "6",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_electricity)
                            serviceName.add("Electricity")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "7",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_gas)
                            serviceName.add("GAS")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "8",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_nsurance)
                            serviceName.add("Insurance")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "9",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_offline)
                            serviceName.add("Offline")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "10",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_datapostpaid)
                            serviceName.add("Datacard Postpaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "11",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_water)
                            serviceName.add("Water")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "12",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_broadban)
                            serviceName.add("Broadband")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "13",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_dmt)
                            serviceName.add("Domestic Money Transfer")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "14",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.ic_icon_aeps_two)
                            serviceName.add("AePS")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "15",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_pan)
                            serviceName.add("PAN (UTI)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "16",
                                ignoreCase = true
                            )
                        ) {
                            // IDs 15 and 16 share one icon and differ only in the name.
                            serviceIcon.add(R.drawable.icon_pan)
                            serviceName.add("PAN (NSDL)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "17",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_digitalsign)
                            serviceName.add("Digital Signatures (DSC)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("18", true)) {
                            serviceIcon.add(R.drawable.icon_bus)
                            serviceName.add("Bus")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("19", true)) {
                            serviceIcon.add(R.drawable.icon_flight)
                            serviceName.add("Flight")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("20", true)) {
                            serviceIcon.add(R.drawable.icon_hotel)
                            serviceName.add("Hotel")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("21", true)) {
                            // Service type 21 is not listed among favorites
                        } else if (serviceTypeArray[i].serviceTypeID.equals("22", true)) {
                            serviceIcon.add(R.drawable.icon_dth)
                            serviceName.add("DTH Connection")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("23", true)) {
                                serviceIcon.add(R.drawable.icon_mpos)
                                serviceName.add("Micro ATM")
                                activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("24", true)) {
                            serviceIcon.add(R.drawable.ic_shopping)
                            serviceName.add("Shopping")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("25", true)) {
                            serviceIcon.add(R.drawable.ic_fastag)
                            serviceName.add("FASTag")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("26", true)) {
                            serviceIcon.add(R.drawable.icon_aadhaarpay)
                            serviceName.add("AePS2")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("27", true)) {
                            serviceIcon.add(R.drawable.icon_expresspayout)
                            serviceName.add("Express Payments")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("28", true)) {
                            serviceIcon.add(R.drawable.ico_consultation)
                            serviceName.add("Consultation Services")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("29", true)) {
                            serviceIcon.add(R.drawable.icon_pos)
                            serviceName.add("Micro ATM2")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("31", true)) {
                            serviceIcon.add(R.drawable.icon_loan)
                            serviceName.add("Loan Repayment")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("32", true)) {
                            serviceIcon.add(R.drawable.icon_cylender)
                            serviceName.add("LPG Cylinder")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("33", true)) {
                            serviceIcon.add(R.drawable.icon_wallettransfer)
                            serviceName.add("Wallet Transfer")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("35", true)) {
                            serviceIcon.add(R.drawable.ic_icon_cashdeposit)
                            serviceName.add("Cash Deposit")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("36", true)) {
                            serviceIcon.add(R.drawable.icon_googleplay)
                            serviceName.add("Google Play Recharge")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("37", true)) {
                            serviceIcon.add(R.drawable.icon_prepaidcard)
                            serviceName.add("Prepaid Card")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("38", true)) {
                            // ID 38 reuses the icon and name of ID 27; the two are told apart only
                            // by ID in handleServiceClick.
                            serviceIcon.add(R.drawable.icon_expresspayout)
                            serviceName.add("Express Payments")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("39", true)) {
                            serviceIcon.add(R.drawable.icon_payment_link)
                            serviceName.add("Payment Link")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("41", true)) {
                            serviceIcon.add(R.drawable.icon_identity)
                            serviceName.add("Verification Suite")
                            activeService.add(serviceTypeArray[i])
                        }

                }
                if (sectionType[j].equals(
                        "Favorite Service", ignoreCase = true
                    )
                ) {
                    // Only a non-empty match list reaches the adapter. Otherwise the card made
                    // visible by the first check is hidden.
                    if (activeService.size > 0) {
                        setFavoriteService(activeService, serviceIcon, recyclerFavoriteService)
                    } else {
                        cardfavoriteService.visibility=View.GONE
                    }
                }
            }
        }
    }

    /**
     * Wraps the index-aligned icon and service lists in the favorites adapter. Its click callback
     * ignores the tapped view and forwards the ID and name to handleServiceClick, so favorite
     * tiles open the same screens as the main grids.
     */
    fun getfavServiceAdapter(
        serviceIcon: java.util.ArrayList<Int>,
        favoriteServiceList: java.util.ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
    ): AdapterRecyclerfavService {
        return AdapterRecyclerfavService(activity,serviceIcon,favoriteServiceList){view, serviceTypeId, serviceTypeName ->
            handleServiceClick(serviceTypeId,serviceTypeName)
        }
    }
    /**
     * Attaches the adapter only for a non-empty list. Any exception while building it is
     * swallowed, leaving the previous adapter in place.
     */
    private fun setFavoriteService(favService: java.util.ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>, serviceIcon: ArrayList<Int>, recyclerViewMenu: RecyclerView) {
        try {
            if (favService != null) {
                if (favService.size > 0) {
                    recyclerViewMenu.setAdapter(getfavServiceAdapter(serviceIcon, favService))
                }
            }
        }
        catch (e: Exception){

        }
    }

    /**
     * Sends action GetAllBalance with the stored login ID, password and app type as a JSON string
     * in a single "RequestJson" header, then fills the balances asynchronously. Success means a
     * body with statusCode "0" and a non-empty data list, and only the first entry is read. Any
     * other outcome leaves the labels and AppController values unchanged.
     */
    private fun CallAPIGetBalance() {
        try {
            progressDialog!!.show()
            // A new service proxy is created on each call from the shared Retrofit instance.
            val apiService = RetrofitBuilder.retrofitInstance.create(APIService::class.java)
            val mapHeader: MutableMap<String, String> = HashMap()
            val `object` = JSONObject()
            `object`.put("ActionName", "GetAllBalance")
            `object`.put("LoginPassword", prefManager.getString("password_"))
            `object`.put("LoginID", prefManager.getString("userID_"))
            `object`.put("AppType", AppController.appType)
            mapHeader["RequestJson"] = `object`.toString()

            apiService.getBalance(mapHeader)
                .enqueue(object : Callback<GetBalanceResponseBean?> {
                    override fun onResponse(
                        call: Call<GetBalanceResponseBean?>,
                        response: Response<GetBalanceResponseBean?>
                    ) {
                        // The dialog is dismissed before the view check so it never stays up after
                        // the view is destroyed. The return then stops writes to views that no
                        // longer exist.
                        progressDialog!!.dismiss()
                        if (view == null) return

                        if (response.body() != null) {
                            if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                                if (response.body()!!.data!=null && !response.body()!!.data.isEmpty()) {
                                    val walletData = response.body()!!.data[0];
                                    // These globals let other screens read the latest balances
                                    // without making another request.
                                    AppController.balance = walletData.walletBalance
                                    AppController.creditbalance = walletData.creditBalance
                                    AppController.lockedbalance = walletData.lockedBalance
                                    AppController.microatmbalance = walletData.microATMBalance
                                    AppController.superPoints = walletData.superPoint

                                    // Labels show the R.string.rs prefix followed by the raw
                                    // server text, with no number formatting. For example, a
                                    // walletBalance of "1250.50" appears as that prefix followed
                                    // by "1250.50".
                                    txt_walletbal.text = getString(R.string.rs)+walletData.walletBalance
                                    txt_micoatm_bal.text = getString(R.string.rs)+walletData.microATMBalance

                                    try {
                                        // primePoints is overwritten only by a non-empty value, so
                                        // a blank response keeps the previous one. A blank
                                        // superPoint shows the "fetching...." placeholder instead,
                                        // although AppController.superPoints was already set above
                                        // without a check.
                                        if (walletData.primePoints != null && walletData.primePoints != "") {
                                            AppController.primePoints = walletData.primePoints
                                        }
                                        if (walletData.superPoint != null && walletData.superPoint != "") {
                                            txtRewardPointBal.text = walletData.superPoint
                                        } else {
                                            txtRewardPointBal.text = "fetching...."
                                        }
                                    }
                                    catch (e:Exception){
                                        Toast.makeText(mainActivity,e.localizedMessage,Toast.LENGTH_SHORT).show()

                                    }

                                    UpdateWalletBalance(AppController.balance)
                                    // The wallet strip is rebuilt after each successful fetch.
                                    handleWalletSection()
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<GetBalanceResponseBean?>,
                        t: Throwable
                    ) {
                        // Failure only closes the dialog; the labels keep their last values.
                        progressDialog!!.dismiss()
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun UpdateWalletBalance(balance: String) {
        val menu: Menu? = null
        try {
            val bal = menu!!.findItem(R.id.action_balance)
            bal.title =
                (getString(R.string.rs)) + " " + balance
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests GetImportantData with credentials read through the host's PrefManager, plus the
     * reseller number and app type. It then fans the first data record out: services, upgrade
     * plans, operator and circle lists, banners, a one-time notice, flash news, consultation tiles
     * and the unread badge. Each part is checked separately, so one missing array leaves the other
     * sections untouched.
     */
    private fun callAPIDashboard() {
        try {
            val mapHeader: MutableMap<String, String> = HashMap()
            val `object` = JSONObject()
            `object`.put("ActionName", "GetImportantData")
            `object`.put("LoginPassword", mainActivity.prefManager.getString("password_"))
            `object`.put("LoginID", mainActivity.prefManager.getString("userID_"))
            `object`.put("ResellerMsrNo", AppController.resellerMsrNo)
            `object`.put("AppType", AppController.appType)
            mapHeader["RequestJson"] = `object`.toString()
            val apiService = RetrofitBuilder.retrofitInstance.create(APIService::class.java)
            apiService.getDashboard(mapHeader)
                    .enqueue(object : Callback<GetDashboardResponseBean?> {
                        override fun onResponse(
                            call: Call<GetDashboardResponseBean?>,
                            response: Response<GetDashboardResponseBean?>
                        ) {
                            // Closes the host activity's dialog, not the fragment's own
                            // progressDialog, which this call never shows.
                            mainActivity.progressDialog.dismiss()
                            if (view == null) return

                            if (response.body() != null) {
                                if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {

                                    if (response.body()!!.data!= null && !response.body()!!.data.isEmpty()) {
                                        val data = response.body()!!.data[0]


                                        // allServcies is assigned only here, after the grids are
                                        // built. A null or empty array leaves it as it was.
                                        if (data.serviceTypeArray!= null) {
                                            if (data.serviceTypeArray.size > 0) {
                                                handleService(data.serviceTypeArray)
                                                allServcies=data.serviceTypeArray
                                            }
                                        }

                                        // Null or empty plans hide the upgrade card. A non-empty
                                        // list goes to setUpgradePackage, which also makes the
                                        // list visible.
                                        if (data.upgradePlanArray!= null) {
                                            if (data.upgradePlanArray.size > 0) {
                                                setUpgradePackage(data.upgradePlanArray)
                                            } else {
                                                cardUpgradePlan!!.visibility = View.GONE
                                            }
                                        } else {
                                            cardUpgradePlan!!.visibility = View.GONE
                                        }


                                        if (data.operatorArray!= null) {
                                            if (data.operatorArray.size > 0) {
                                                // Clearing then adding replaces the global list's
                                                // contents in place, so anything holding the same
                                                // list object sees the new operators. A null or
                                                // empty array leaves the previous list and the
                                                // wallet-load grid as they were. setWalletLoad must
                                                // come after this because it reads the global list.
                                                AppController.operatorList.clear()
                                                AppController.operatorList.addAll(data.operatorArray)
                                                setWalletLoad()
                                            }
                                        }


                                        if (data.circleArray!= null) {
                                            if (data.circleArray.size > 0) {
                                                // Same in-place replacement for circles; no view in
                                                // this fragment reads them.
                                                AppController.circleList.clear()
                                                AppController.circleList.addAll(data.circleArray)
                                            }
                                        }


                                        // setBanner handles a null or empty list by hiding the
                                        // banner card.
                                        setBanner(data.bannerArray)


                                        // The host flag gates the notice and is cleared only when
                                        // the popup opens without throwing. An exception, for
                                        // example from an unparseable colour, leaves the flag set,
                                        // so the next dashboard load tries again.
                                        if (mainActivity.NoticePopup) {
                                            try {
                                                ShowNoticeBoardPopup(data.noticBoardArray)
                                                mainActivity.NoticePopup = false
                                            } catch (e: Exception) {
                                            }
                                        }

                                        try {
                                            if (data.newsArray != null) {
                                                data.newsArray.size
                                                // Only the first news entry is used. An empty array
                                                // throws on the index, the surrounding catch
                                                // swallows it, and the news card stays unchanged.
                                                NewsNames = data.newsArray[0].flashNews
                                                if (NewsNames.equals("",ignoreCase = false)) {
                                                    cardNews!!.visibility = View.GONE
                                                } else {
                                                    cardNews!!.visibility = View.VISIBLE
                                                    tv_news!!.text = Html.fromHtml(NewsNames)
                                                    // A TextView runs a marquee only while selected, so
                                                    // this starts the scrolling headline when the layout
                                                    // uses marquee ellipsizing.
                                                    tv_news!!.isSelected = true
                                                }
                                            }
                                        }
                                        catch (ex:java.lang.Exception){}


                                        // A null or empty consultation list hides the card, as
                                        // does handleConsultationServices when it receives an
                                        // empty list.
                                        if (data.consultationOperatorArray!= null) {
                                            if (data.consultationOperatorArray.size > 0) {
                                                handleConsultationServices(data.consultationOperatorArray)
                                            } else {
                                                cardConsultation!!.visibility = View.GONE
                                            }
                                        } else {
                                            cardConsultation!!.visibility = View.GONE
                                        }
                                        try {
                                            // Reads the first notification record. A missing
                                            // record or a non-numeric count throws and is
                                            // swallowed, so the badge keeps its previous value.
                                            // The count is stored before setupBadge runs.
                                            val totalUnread = data.notificationArray[0].totalUnread
                                            prefManager.setUnreadCount(totalUnread.toInt())
                                            mainActivity.setupBadge()
                                        } catch (ex: Exception) {
                                        }
                                    }
                                } else {
                                    // A non-zero status shows the server's message in a snackbar.
                                    // A null body does nothing.
                                    Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                                }
                            }
                        }

                        override fun onFailure(
                            call: Call<GetDashboardResponseBean?>,
                            t: Throwable
                        ) {
                            mainActivity.progressDialog.dismiss()
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the all-services screen with the cached list as a Serializable extra under "data". If
     * no dashboard with services has arrived yet, reading the uninitialized lateinit throws and
     * the catch shows the exception message as a toast instead. A list of a type other than
     * ArrayList fails the cast and ends up in the same toast.
     */
    fun sendAllServicesData() {
        try {
        val intent= Intent(activity, AllServicesActivity::class.java)
            startActivity(intent.putExtra("data", allServcies as ArrayList<*>))
        }
        catch (e:Exception){
            Toast.makeText(activity,e.message,Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Shows the plans in a horizontal list whose item clicks do nothing here. Nested scrolling is
     * turned off so the outer scroll container handles drags. An empty list leaves the view as it
     * was.
     */
    private fun setUpgradePackage(listUpgradePackage: MutableList<GetDashboardResponseBean.DataBean.UpgradePlanArray>) {

        if (!listUpgradePackage.isEmpty()) {
            recyclerUpgradePlan.layoutManager =LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL,false)

            val mAdapter: UpgradePackageHomeAdapter
            mAdapter = UpgradePackageHomeAdapter(mainActivity, listUpgradePackage, object : RvClickListner {
                override fun clickPos(pos: Int) {
                }
            })
            recyclerUpgradePlan.adapter = mAdapter
            recyclerUpgradePlan.isNestedScrollingEnabled = false
            recyclerUpgradePlan.visibility = View.VISIBLE
        }
    }
    /**
     * Filters the global operator list down to service type 33 and shows the result in a
     * three-column grid. A tap stores the chosen operator's name, ID, image and service type in
     * preferences, then starts RechargeActivity with Frag_Type 33 and way "HomeScreen". The
     * selection therefore travels through preferences rather than intent extras. With no matches,
     * the grid is left untouched.
     */
    private fun setWalletLoad() {
        operatorArrayBeans = ArrayList()
        if (AppController.operatorList != null && AppController.operatorList.size > 0) {
            for (bean in AppController.operatorList) {
                // The ID is parsed to Int here, unlike the string comparisons in handleService.
                // "33" matches, while a non-numeric value throws NumberFormatException.
                if (bean.serviceTypeID.toInt() == 33) {
                    operatorArrayBeans!!.add(bean)
                }
            }
        }
        if (operatorArrayBeans != null && !operatorArrayBeans!!.isEmpty()) {
            recyclerwalletLoad.layoutManager = GridLayoutManager(context, 3)
            val mAdapter: RechargeOperatorAdapterdemo?
            mAdapter = RechargeOperatorAdapterdemo(context , operatorArrayBeans,"operatorName"){
                    operatorName, operatorId, operatorImage, serviceTypeID ->
                val intent = Intent(context, RechargeActivity::class.java)
                intent.putExtra("Frag_Type", 33)
                intent.putExtra("way", "HomeScreen")
                prefManager.putString("OperatorName",operatorName)
                prefManager.putString("OperatorID",operatorId)
                prefManager.putString("OperatorImage",operatorImage)
                prefManager.putString("ServiceTypeID",serviceTypeID)
                startActivity(intent)
            }
            recyclerwalletLoad.adapter = mAdapter
            recyclerwalletLoad.isNestedScrollingEnabled = false
            recyclerwalletLoad.visibility = View.VISIBLE
        }
    }

    //Notice Board popup first time only
    private fun ShowNoticeBoardPopup(NoticBoardArray: List<GetDashboardResponseBean.DataBean.NoticBoardArrayBean>) {
        // Shows only the first notice in a dialog that only its close icon can dismiss. An empty
        // list shows nothing, which still lets the caller clear the host flag.
        if (NoticBoardArray.size > 0) {

            val dialog = Dialog(requireActivity())

            dialog!!.setContentView(R.layout.notice_board_layout)
            dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

            dialog!!.getWindow()!!
                .setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            dialog!!.getWindow()!!.setGravity(Gravity.CENTER)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.show()

            val backgoroundIv = dialog!!.findViewById<ImageView>(R.id.backgoroundIv)
            val backgroundView = dialog!!.findViewById<View>(R.id.backgroundView)
            val textTv = dialog!!.findViewById<TextView>(R.id.textTv)
            val ivClose = dialog!!.findViewById<ImageView>(R.id.ivClose)
            val rlNoticeBoard = dialog!!.findViewById<RelativeLayout>(R.id.rlNoticeBoard)
            val Toplayout = dialog!!.findViewById<RelativeLayout>(R.id.Toplayout)
            // Gives the close icon a round black RoundView background.
            ivClose.background = RoundView(Color.BLACK, RoundView.getRadius(100.toFloat()))

            ivClose.setOnClickListener{
                dialog!!.dismiss()
            }


            // Null, empty and "#" colours fall back to colorPrimary; anything else goes to
            // Color.parseColor. That call throws IllegalArgumentException on text it cannot parse,
            // such as "#12". The exception reaches the caller's catch with the dialog already on
            // screen.
            if (!NoticBoardArray[0].backgroundColor.equals(null) && !NoticBoardArray[0].backgroundColor.equals("") && !NoticBoardArray[0].backgroundColor.equals(
                    "#"
                )
            ) {
                rlNoticeBoard.setBackgroundColor(Color.parseColor(NoticBoardArray[0].backgroundColor))
                Toplayout.setBackgroundColor(Color.parseColor(NoticBoardArray[0].backgroundColor))
            } else {
                rlNoticeBoard.setBackgroundColor(
                    ContextCompat.getColor(
                        mainActivity,
                        R.color.colorPrimary
                    )
                )
                Toplayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mainActivity,
                        R.color.colorPrimary
                    )
                )
            }
            // The notice description is rendered as HTML.
            textTv.text = Html.fromHtml(NoticBoardArray[0].description)
            val height: Int
            // "modal-lg" gives the top area a height of 900 px, and any other size gets 500 px.
            // These are raw pixels, so the physical size varies with screen density.
            height = if (NoticBoardArray[0].modalPopupSize.compareTo("modal-lg")==0) 900 else 500
            val layoutDescription = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            Toplayout.setLayoutParams(layoutDescription)

            // A background image takes priority over a colour; its relative path is prefixed with
            // the server base address. Picasso loads it asynchronously, so only synchronous
            // errors, such as an invalid path, reach this catch.
            if (!TextUtils.isEmpty(NoticBoardArray[0].backgroundImage)) {
                backgoroundIv!!.visibility = View.VISIBLE
                backgroundView!!.visibility = View.GONE
                try {
                    Picasso.get()
                        .load("https://portal.example/" + NoticBoardArray[0].backgroundImage)
                        .into(backgoroundIv!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!TextUtils.isEmpty(NoticBoardArray[0].backgroundColor)) {
                backgoroundIv!!.visibility = View.VISIBLE
                backgroundView!!.visibility = View.GONE
                backgroundView.setBackgroundColor(Color.parseColor(NoticBoardArray[0].backgroundColor))
            }
        }
    }


    //consultation service
    fun handleConsultationServices(ConsultationserviceTypeArray: List<GetDashboardResponseBean.DataBean.ConsultationOperatorArrayBean>) {
        // Sets a three-column grid on the consultation list, found through requireView, then
        // attaches tiles or hides the card when the list is empty. It needs a live view, which the
        // dashboard callback guarantees by returning early otherwise.
        val linearmanager4 = GridLayoutManager(context, 3);
        requireView().findViewById<RecyclerView>(R.id.recyclerConsultation).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerConsultation).setLayoutManager(linearmanager4)

        if (ConsultationserviceTypeArray!!.size > 0) {
            setConsultationRecyclerView(
                    ConsultationserviceTypeArray,
                requireView().findViewById(
                        R.id.recyclerConsultation
                )
            )
        } else {
            cardConsultation.visibility=View.GONE
        }
    }


    /**
     * Attaches the consultation adapter for a non-empty list and swallows any exception while
     * doing so.
     */
    private fun setConsultationRecyclerView( ConsultationService: List<GetDashboardResponseBean.DataBean.ConsultationOperatorArrayBean>,
        recyclerViewMenu2: RecyclerView?
    ) {
        try {
            if (ConsultationService != null && ConsultationService!!.size > 0) {
                recyclerViewMenu2!!.adapter = getConsultationAdapter(ConsultationService )
            }
        } catch (e: java.lang.Exception) {
        }
    }

    //online consultaion service_adapter
    fun getConsultationAdapter(
        ConsultationService: List<GetDashboardResponseBean.DataBean.ConsultationOperatorArrayBean>
    ): AdapterRecyclerActiveConsultationService {
        // No click callback is passed from here, so taps on consultation tiles are handled
        // entirely inside the adapter.
        return AdapterRecyclerActiveConsultationService(
            activity,
            ConsultationService!!


        )
    }










    //getIncome Section
    private fun CallAPIGetIncome() {
        // Requests action OTHERSERVICES with the credentials, app type and reseller number. Any
        // outcome other than statusCode "0" with non-empty data hides the income card: a null
        // body, another status, empty data or a network failure. On success the card title takes
        // the response message and the tiles come from data.
        try {
            progressDialog!!.show()
            val apiService = RetrofitBuilder.retrofitInstance.create(APIService::class.java)
            val mapHeader: MutableMap<String, String> = HashMap()
            val `object` = JSONObject()
            `object`.put("ActionName", "OTHERSERVICES")
            `object`.put("LoginPassword", prefManager.getString("password_"))
            `object`.put("LoginID", prefManager.getString("userID_"))
            `object`.put("AppType", AppController.appType)
            `object`.put("ResellerMsrNo", AppController.resellerMsrNo)
            mapHeader["RequestJson"] = `object`.toString()
            apiService.getIncome(mapHeader)
                .enqueue(object : Callback<GetIncomeBean?> {
                    override fun onResponse(
                        call: Call<GetIncomeBean?>,
                        response: Response<GetIncomeBean?>
                    ) {
                        progressDialog!!.dismiss()
                        if (view == null) return

                        if (response.body() != null) {
                            if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                                if (response.body()!!.data!=null && !response.body()!!.data.isEmpty()) {
                                    // The section title is whatever message text the server sends
                                    // alongside the data.
                                    requireView().findViewById<TextView>(R.id.txtTitle).setText(response.body()!!.message)
                                    handleIncomeSection(response.body()!!.data)
                                }
                                else{
                                    cardIncome.visibility = View.GONE
                                }
                            } else{
                                cardIncome.visibility = View.GONE
                            }
                        }
                        else{
                            cardIncome.visibility = View.GONE
                        }
                    }

                    override fun onFailure(
                        call: Call<GetIncomeBean?>,
                        t: Throwable
                    ) {
                        cardIncome.visibility=View.GONE
                        progressDialog!!.dismiss()
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three-column grid of income tiles whose clicks do nothing here.
     */
    fun handleIncomeSection(data: List<GetIncomeBean.DataDTO>) {
        val linearmanager = GridLayoutManager(context,3)
        recyclerIncome.layoutManager = linearmanager
        val mAdapter: IncomeSectionAdapter
        mAdapter = IncomeSectionAdapter(mainActivity, data, object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        recyclerIncome.setHasFixedSize(true)
        recyclerIncome.adapter = mAdapter
    }


     //active service
    fun handleService(serviceTypeArray: List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>?) {
        // Groups services into six named sections. Each pass scans the whole input and keeps
        // entries whose sectionType equals the section name, ignoring case, and whose ID is in the
        // table. The kept entries fill that section's grid, or the section's card is hidden when
        // none survive. Example: an entry with ID "6" and sectionType "bill payments" becomes an
        // electricity tile in recyclerViewBBPS. This method only hides cards and never makes them
        // visible again.
        val linearmanager = GridLayoutManager(context, 3);
        val linearmanager1 = GridLayoutManager(context, 3);
        val linearmanager2 = GridLayoutManager(context, 3);
        val linearmanager3 = GridLayoutManager(context, 3);
        val linearmanager4 = GridLayoutManager(context, 3);
        val linearmanager5 = GridLayoutManager(context, 3);
        // Each RecyclerView gets its own GridLayoutManager because one manager cannot be attached
        // to two RecyclerViews at once.
        recyclerViewMenu.setHasFixedSize(true)
        recyclerViewMenu.setLayoutManager(linearmanager)
        recyclerViewBBPS.setHasFixedSize(true)
        recyclerViewBBPS.setLayoutManager(linearmanager4)
        recyclerRecharge.setHasFixedSize(true)
        recyclerRecharge.setLayoutManager(linearmanager5)
        recyclerTravel.setHasFixedSize(true)
        recyclerTravel.setLayoutManager(linearmanager1)
        recyclerVCitizon.setHasFixedSize(true)
        recyclerVCitizon.setLayoutManager(linearmanager2)
        recyclerVFinianceSr.setHasFixedSize(true)
        recyclerVFinianceSr.setLayoutManager(linearmanager3)
        // These names must match the server's sectionType values, ignoring case; an entry whose
        // section is not listed is never shown. "Recharge & Bill Payments" and "Recharge" are
        // distinct sections with separate cards.
        val sectionType = arrayOf<String>(
            "Travel Services",
            "Citizen Services",
            "Recharge & Bill Payments",
            "Recharge",
            "Bill Payments",
            "Financial Services"
        )

        if (serviceTypeArray != null && serviceTypeArray.size > 0) {

            // Six full passes over the list, so the work grows with six times the service count.
            // Because the section names all differ, an entry lands in at most one section.
            for (j in sectionType.indices) {
                val serviceName: ArrayList<String> = java.util.ArrayList()
                val serviceIcon: ArrayList<Int> = ArrayList()
                val activeService: ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> =
                    ArrayList()
                for (i in serviceTypeArray.indices) {
                    if (sectionType[j].equals(
                            serviceTypeArray[i].sectionType,
                            ignoreCase = true
                        )
                    ) {
                        if (serviceTypeArray[i].serviceTypeID.equals("1", ignoreCase = true)) {
                            serviceIcon.add(R.drawable.icon_mobileprepaid)
                            serviceName.add("Mobile_Prepaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "2",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_postpaid)
                            serviceName.add("Mobile Postpaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "3",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_dth)
                            serviceName.add("DTH")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "4",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_datacardprepaid)
                            serviceName.add("Datacard Prepaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "5",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_landline)
                            serviceName.add("Landline")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "6",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_electricity)
                            serviceName.add("Electricity")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "7",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_gas)
                            serviceName.add("GAS")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "8",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_nsurance)
                            serviceName.add("Insurance")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "9",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_offline)
                            serviceName.add("Offline")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "10",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_datapostpaid)
                            serviceName.add("Datacard Postpaid")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "11",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_water)
                            serviceName.add("Water")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "12",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_broadban)
                            serviceName.add("Broadband")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "13",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_dmt)
                            serviceName.add("Domestic Money Transfer")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "14",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.ic_icon_aeps_two)
                            serviceName.add("AePS")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "15",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_pan)
                            serviceName.add("PAN (UTI)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "16",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_pan)
                            serviceName.add("PAN (NSDL)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals(
                                "17",
                                ignoreCase = true
                            )
                        ) {
                            serviceIcon.add(R.drawable.icon_digitalsign)
                            serviceName.add("Digital Signatures (DSC)")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("18", true)) {
                            serviceIcon.add(R.drawable.icon_bus)
                            serviceName.add("Bus")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("19", true)) {
                            serviceIcon.add(R.drawable.icon_flight)
                            serviceName.add("Flight")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("20", true)) {
                            serviceIcon.add(R.drawable.icon_hotel)
                            serviceName.add("Hotel")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("21", true)) {
                            // Unlike the favorites table, ID 21 is shown here, with the gift icon.
                            serviceIcon.add(R.drawable.icon_gift)
                            serviceName.add("MicroATMAEPS")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("22", true)) {
                            serviceIcon.add(R.drawable.icon_dth)
                            serviceName.add("DTH Connection")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("23", true)) {
                                serviceIcon.add(R.drawable.icon_mpos)
                                serviceName.add("Micro ATM")
                                activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("24", true)) {
                            serviceIcon.add(R.drawable.ic_shopping)
                            serviceName.add("Shopping")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("25", true)) {
                            serviceIcon.add(R.drawable.ic_fastag)
                            serviceName.add("FASTag")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("26", true)) {
                            serviceIcon.add(R.drawable.icon_aadhaarpay)
                            serviceName.add("AePS2")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("27", true)) {
                            serviceIcon.add(R.drawable.icon_expresspayout)
                            serviceName.add("Express Payments")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("28", true)) {
                            serviceIcon.add(R.drawable.ico_consultation)
                            serviceName.add("Consultation Services")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("29", true)) {
                                serviceIcon.add(R.drawable.icon_pos)
                                serviceName.add("Micro ATM2")
                                activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("31", true)) {
                            serviceIcon.add(R.drawable.icon_loan)
                            serviceName.add("Loan Repayment")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("32", true)) {
                            serviceIcon.add(R.drawable.icon_cylender)
                            serviceName.add("LPG Cylinder")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("33", true)) {
                            serviceIcon.add(R.drawable.icon_wallettransfer)
                            serviceName.add("Wallet Transfer")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("35", true)) {
                            serviceIcon.add(R.drawable.ic_icon_cashdeposit)
                            serviceName.add("Cash Deposit")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("36", true)) {
                            serviceIcon.add(R.drawable.icon_googleplay)
                            serviceName.add("Google Play Recharge")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("37", true)) {
                            serviceIcon.add(R.drawable.icon_prepaidcard)
                            serviceName.add("Prepaid Card")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("38", true)) {
                            serviceIcon.add(R.drawable.icon_expresspayout)
                            serviceName.add("Express Payments")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("39", true)) {
                            serviceIcon.add(R.drawable.icon_payment_link)
                            serviceName.add("Payment Link")
                            activeService.add(serviceTypeArray[i])
                        } else if (serviceTypeArray[i].serviceTypeID.equals("41", true)) {
                            serviceIcon.add(R.drawable.icon_identity)
                            serviceName.add("Verification Suite")
                            activeService.add(serviceTypeArray[i])
                        }
                    }
                }
                // Section-to-view mapping: Travel goes to recyclerTravel/cardTravel and Citizen to
                // recyclerVCitizon/cardCitizen. "Recharge & Bill Payments" goes to
                // recyclerViewMenu/cardRecharge and "Bill Payments" to
                // recyclerViewBBPS/card_sr_bbps. "Recharge" goes to
                // recyclerRecharge/cardNewRecharge and "Financial Services" to
                // recyclerVFinianceSr/cardFinancial.
                if (sectionType[j].equals(
                        "Travel Services", ignoreCase = true
                    )
                ) {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerTravel)
                    } else {
                        cardTravel.visibility = View.GONE
                    }
                } else if (sectionType[j].equals(
                        "Citizen Services", ignoreCase = true
                    )
                ) {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerVCitizon)
                    } else {
                        cardCitizen.visibility = View.GONE
                    }
                } else if (sectionType[j].equals(
                        "Recharge & Bill Payments",
                        ignoreCase = true
                    )
                ) {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerViewMenu)
                    } else {
                        cardRecharge.visibility = View.GONE
                    }
                } else if (sectionType[j].equals("Bill Payments", ignoreCase = true)) {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerViewBBPS)
                    } else {
                        card_sr_bbps.visibility = View.GONE
                    }
                }else if (sectionType[j].equals("Recharge", ignoreCase = true)) {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerRecharge)
                    } else {
                        cardNewRecharge.visibility = View.GONE
                    }
                }
                else if (sectionType[j].equals("Financial Services", ignoreCase = true))
                {
                    if (activeService.size > 0) {
                        setRecyclerView(activeService, serviceIcon, recyclerVFinianceSr)
                    } else {
                        cardFinancial.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Attaches an active-service adapter for a non-empty list. Exceptions are swallowed, so one
     * failing section does not stop handleService from filling the rest.
     */
    private fun setRecyclerView(activeService: List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>,
                                serviceIcon: ArrayList<Int>,
                                recyclerViewMenu2: RecyclerView?
    ) {
        try {
            if (activeService != null && activeService!!.size > 0) {
                recyclerViewMenu2!!.adapter = getAdapter(serviceIcon, activeService)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    //active service_adapter
    fun getAdapter(
        serviceIcon: ArrayList<Int>,
        activeService: List<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean>
    ): AdapterRecyclerActiveService {
        // Tile taps forward the numeric ID and name to handleServiceClick. The icon list must be
        // index-aligned with the services, as the mapping loops ensure.
        return AdapterRecyclerActiveService(
            activity,
            serviceIcon,
            activeService!!
        ) { view, serviceTypeId, serviceTypeName ->
            handleServiceClick(serviceTypeId, serviceTypeName)
        }
    }

    /**
     * Routes a tapped service type ID to its screen. Most recharge and bill IDs open
     * RechargeActivity with Frag_Type equal to the ID, so ID 6 gives Frag_Type 6; other IDs send a
     * fixed Frag_Type that differs from the ID. Extra keys vary: ID 41 uses "Demoservicename", and
     * IDs 16, 28 and 39 send no name at all. Any ID without a branch, such as 30 or 40, opens
     * UnderConstractionActivity.
     */
    fun handleServiceClick(serviceTypeId: Int, serviceTypeName: String) {
        when (serviceTypeId) {
            1 -> {
                val i = Intent(context, RechargeActivity::class.java)
                i.putExtra("Frag_Type", 1)
                i.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i)
            }
            2 -> {
                val i1 = Intent(context, RechargeActivity::class.java)
                i1.putExtra("Frag_Type", 2)
                i1.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i1)
            }
            3 -> {
                val i2 = Intent(context, RechargeActivity::class.java)
                i2.putExtra("Frag_Type", 3)
                i2.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i2)
            }
            4 -> {
                val i3 = Intent(context, RechargeActivity::class.java)
                i3.putExtra("Frag_Type", 4)
                i3.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i3)
            }
            5 -> {
                val i4 = Intent(context, RechargeActivity::class.java)
                i4.putExtra("Frag_Type", 5)
                i4.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i4)
            }
            6 -> {
                val i5 = Intent(context, RechargeActivity::class.java)
                i5.putExtra("Frag_Type", 6)
                i5.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i5)
            }
            7 -> {
                val i6 = Intent(context, RechargeActivity::class.java)
                i6.putExtra("Frag_Type", 7)
                i6.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i6)
            }
            8 -> {
                val i7 = Intent(context, RechargeActivity::class.java)
                i7.putExtra("Frag_Type", 8)
                i7.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i7)
            }
            9 -> {
                val i8 = Intent(context, WebViewActivity::class.java)
                i8.putExtra("Frag_Type", 126)
                i8.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i8)
            }
            10 -> {
                val i9 = Intent(context, RechargeActivity::class.java)
                i9.putExtra("Frag_Type", 10)
                i9.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i9)
            }
            11 -> {
                val i10 = Intent(context, RechargeActivity::class.java)
                i10.putExtra("Frag_Type", 11)
                i10.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i10)
            }
            12 -> {
                val i11 = Intent(context, RechargeActivity::class.java)
                i11.putExtra("Frag_Type", 12)
                i11.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i11)
            }
            // All three DMRActivity branches here send the name under the lowercase key
            // "serviceTypeName", not "ServiceTypeName".
            13 -> {
                val i12 = Intent(context, DMRActivity::class.java)
                i12.putExtra("Frag_Type", 116)
                i12.putExtra("serviceTypeName", serviceTypeName)
                startActivity(i12)
            }
            // The AePS-type screen also receives the numeric ID under "ServiceTypeId".
            14 -> {
                val i13 = Intent(context, Main_Aeps_Activity::class.java)
                i13.putExtra("Frag_Type", 14)
                i13.putExtra("ServiceTypeId", serviceTypeId)
                i13.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i13)
            }
            15 -> {
                val i14 = Intent(context, WebViewActivity::class.java)
                i14.putExtra("Frag_Type", 128)
                i14.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i14)
            }
            16 -> {
                val i15 = Intent(context, PancardNSDLActivity::class.java)
                startActivity(i15)
            }
            17 -> {
                val i16 = Intent(context, WebViewActivity::class.java)
                i16.putExtra("Frag_Type", 130)
                i16.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i16)
            }
            18 -> {
                val i17 = Intent(context, WebViewActivity::class.java)
                i17.putExtra("Frag_Type", 131)
                i17.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i17)
            }
            19 -> {
                val i18 = Intent(context, WebViewActivity::class.java)
                i18.putExtra("Frag_Type", 132)
                i18.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i18)
            }
            20 -> {
                val i19 = Intent(context, WebViewActivity::class.java)
                i19.putExtra("Frag_Type", 133)
                i19.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i19)
            }
            21 -> {
                val i20 = Intent(context, WebViewActivity::class.java)
                i20.putExtra("Frag_Type", 127)
                i20.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i20)
            }
            22 -> {
                val i21 = Intent(context, WebViewActivity::class.java)
                i21.putExtra("Frag_Type", 148)
                i21.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i21)
            }
            23 -> {
                val i22 = Intent(context, Main_Aeps_Activity::class.java)
                i22.putExtra("ServiceTypeName", serviceTypeName)
                i22.putExtra("Frag_Type", 16)
                startActivity(i22)
            }
            // Uses mainActivity as the context rather than the fragment's context; both refer to
            // the host activity here.
            24 -> {
                val i23 = Intent(mainActivity, ShopHomeActivity::class.java)
                i23.putExtra("Frag_Type", 150)
                i23.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i23)
            }
            25 -> {
                val i24 = Intent(context, RechargeActivity::class.java)
                i24.putExtra("Frag_Type", 25)
                i24.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i24)
            }
            26 -> {
                val i25 = Intent(context, Main_Aeps_Activity::class.java)
                i25.putExtra("Frag_Type", 15)
                i25.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i25)
            }
            27 -> {
                val i26 = Intent(context, DMRActivity::class.java)
                i26.putExtra("Frag_Type", 117)
                i26.putExtra("serviceTypeName", serviceTypeName)
                startActivity(i26)
            }
            28 -> {
                val i27 = Intent(context, WebViewActivity::class.java)
                i27.putExtra("Frag_Type", 169)
                startActivity(i27)
            }
            29 -> {
                val i28 = Intent(context, Main_Aeps_Activity::class.java)
                i28.putExtra("Frag_Type", 21)
                i28.putExtra("ServiceTypeId", serviceTypeId)
                i28.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i28)
            }
            31 -> {
                val i29 = Intent(context, RechargeActivity::class.java)
                i29.putExtra("Frag_Type", 31)
                i29.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i29)
            }
            32 -> {
                val i30 = Intent(context, RechargeActivity::class.java)
                i30.putExtra("Frag_Type", 32)
                i30.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i30)
            }
            // A direct wallet transfer passes way "Direct" and an empty upiId, unlike the operator
            // grid, which passes way "HomeScreen".
            33 -> {
                val i31 = Intent(context, RechargeActivity::class.java)
                i31.putExtra("Frag_Type", 33)
                i31.putExtra("ServiceTypeName", serviceTypeName)
                i31.putExtra("way", "Direct")
                i31.putExtra("upiId", "")
                startActivity(i31)
            }
            // IDs 34 and 35 open the same screen with the same Frag_Type as ID 14; only the
            // ServiceTypeId extra differs.
            34 -> {
                val i320 = Intent(context, Main_Aeps_Activity::class.java)
                i320.putExtra("Frag_Type", 14)
                i320.putExtra("ServiceTypeId", serviceTypeId)
                i320.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i320)
            }
            35 -> {
                val i38 = Intent(context, Main_Aeps_Activity::class.java)
                i38.putExtra("Frag_Type", 14)
                i38.putExtra("ServiceTypeId", serviceTypeId)
                i38.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i38)
            }
            36 -> {
                val i33 = Intent(context, RechargeActivity::class.java)
                i33.putExtra("Frag_Type", 36)
                i33.putExtra("ServiceTypeId", serviceTypeId)
                i33.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i33)
            }
            37 -> {
                val i34 = Intent(context, RechargeActivity::class.java)
                i34.putExtra("Frag_Type", 37)
                i34.putExtra("ServiceTypeId", serviceTypeId)
                i34.putExtra("ServiceTypeName", serviceTypeName)
                startActivity(i34)
            }
            38 -> {
                val i35 = Intent(context, DMRActivity::class.java)
                i35.putExtra("Frag_Type", 118)
                i35.putExtra("serviceTypeName", serviceTypeName)
                startActivity(i35)
            }
            // The payment link screen receives Frag_Type 36 and no service name.
            39 -> {
                val i36 = Intent(context, RozarpayPaymentLinkActivity::class.java)
                i36.putExtra("Frag_Type", 36)
                startActivity(i36)
            }
            41 -> {
                val i37 = Intent(context, WebViewActivity::class.java)
                i37.putExtra("Frag_Type", 185)
                i37.putExtra("Demoservicename", serviceTypeName)
                startActivity(i37)
            }
            else -> {
                startActivity(Intent(context, UnderConstractionActivity::class.java))
            }
        }
    }


    /**
     * Shows a tapped banner full screen in a dialog that only its close icon can dismiss. Picasso
     * shows the loader drawable while the image loads and again if loading fails.
     */
    private fun openFullScreenDialog(imgUrl: String, bannerId: Int, position: Int) {
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.fullscreen_dailog)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        val ivFullImage = dialog.findViewById<ImageView>(R.id.ivFullImage)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        ivClose.setOnClickListener { dialog.dismiss() }
        Picasso.get()
            .load(imgUrl)
            .placeholder(R.drawable.looooder)
            .error(R.drawable.looooder)
            .into(ivFullImage)
    }


    /**
     * Rebuilds the banner list and slider from the response. The Picasso loader is registered with
     * Slider.init before setAdapter so the slides can load images. Slides loop every 3000 ms, and
     * a tap opens that banner full screen, passing its id or 0 when the id is null. A null or
     * empty array hides the banner card.
     */
    private fun setBanner(bannerArray: MutableList<GetDashboardResponseBean.DataBean.BannerArrayBean>?) {
        list = java.util.ArrayList()
        if (bannerArray != null && bannerArray.size > 0) {
            val picasso = PicassoImageLoadingService(context)
            Slider.init(picasso)
            val data = GetDashboardResponseBean.DataBean.BannerArrayBean()
            val data1 = GetDashboardResponseBean.DataBean.BannerArrayBean()
            list.addAll(bannerArray)
            // The cast holds because list was just created as a java.util.ArrayList.
            val adapter: SliderAdapter = MainSliderAdapter(list as ArrayList<GetDashboardResponseBean.DataBean.BannerArrayBean>)
            slider.setAdapter(adapter)
            slider.setLoopSlides(true)
            slider.setInterval(3000)
            slider.setOnSlideClickListener { position ->
                if (!list!!.isEmpty()) {
                    // Banner image paths are relative and get the server base address prepended.
                    var bannerImg =
                        "https://portal.example/" + list!![position].bannerImage

                    if (list!![position].id!= null) {

                        val bannerId = list!![position].id

                            openFullScreenDialog(bannerImg, bannerId, position)

                    } else {
                        openFullScreenDialog(bannerImg, 0, position)
                    }
                }
            }
        } else {
            card_banner.visibility = View.GONE
        }
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields. Fund transfer and fund
     * request branch on the B2C app type. All three refresh icons reload balances, and the
     * favorites "view" link opens the all-services screen. A view not listed here does nothing.
     */
    override fun onClick(v: View?) {
        if (v == imgFundTransfer) {
            if (AppController.appType.equals("B2C")) mainActivity.fundRequestIntent_B2C(108) else
            mainActivity.fundRequestIntent(108)
        } else if (v == imgFundRequest) {
            if (AppController.appType.equals("B2C"))
            {
                val i1 = Intent(context, DMRActivity::class.java)
                i1.putExtra("Frag_Type", 116)
                startActivity(i1)
            } else {
                mainActivity.CallIntentWebView3(165)
            }
        } else if (v == imgPassBook) {
            mainActivity.historyIntent(104)

        } else if (v == tv_movetobnk) {
            mainActivity.CallIntentWebView3(165)

        } else if (v == tvRedeem) {
            mainActivity.CallIntentWebView3(179)

        } else if (v == tvNewsView) {
            mainActivity.CallIntentWebView3(121)
        }
            else if (v == tv_addmoney) {
            openPaymentModeDailog()
        } else if (v == iv_refresh) {
            CallAPIGetBalance()
        } else if (v == iv_refreshagin) {
            CallAPIGetBalance()
        } else if (v == iv_refreshaginReward) {
            CallAPIGetBalance()
        }
        else if (v==tvfavView){
            sendAllServicesData()
        }
    }

    /**
     * Bottom sheet offering four top-up routes; each row dismisses the sheet before navigating.
     * Payment gateway opens with gatewayType "0", QR code opens QRcodeAddMoneyActivity, and manual
     * fund calls fundRequestIntent(106). Manual fund is hidden for B2C and shown otherwise.
     */
    fun openPaymentModeDailog() {
        val dailog: Dialog = Utitlity.getInstance().openBootmSheetDailog(
            R.layout.dailog_payment_mode,
            R.style.AppBottomSheetDialogTheme,
            activity
        )
        val ivClose = dailog.findViewById<ImageView>(R.id.ivClose)
        val llUpi = dailog.findViewById<RelativeLayout>(R.id.llUpi)
        val llQRCode = dailog.findViewById<RelativeLayout>(R.id.llQRCode)
        val llManualFund = dailog.findViewById<RelativeLayout>(R.id.llManualFund)
        val llPaymentGateway = dailog.findViewById<RelativeLayout>(R.id.llPaymentGateway)
        ivClose.setOnClickListener { v: View? -> dailog.dismiss() }
        llUpi.setOnClickListener { v: View? ->
            dailog.dismiss()
            // A static QR code takes precedence over UPI: when both flags are true, gatewayType
            // "7" is used. With only isUPI set, "9" is used, and with neither, the flow falls back
            // to fundRequestIntent(125).
            if (AppController.isStatic_QRCode) {
                mainActivity.startActivity(
                    Intent(
                        activity,
                        PaymentGatewayActivity::class.java
                    ).putExtra("gatewayType", "7")
                )
            } else {
                if (AppController.isUPI) {
                    mainActivity.startActivity(
                        Intent(
                            activity,
                            PaymentGatewayActivity::class.java
                        ).putExtra("gatewayType", "9")
                    )
                } else {
                    mainActivity.fundRequestIntent(125)
                }
            }
        }
        llQRCode.setOnClickListener { v: View? ->
            dailog.dismiss()
            mainActivity.startActivity(
                Intent(
                    activity,
                    QRcodeAddMoneyActivity::class.java
                )
            )
        }
        llManualFund.setOnClickListener { v: View? ->
            dailog.dismiss()
            mainActivity.fundRequestIntent(106)
        }
        llPaymentGateway.setOnClickListener { v: View? ->
            dailog.dismiss()
            mainActivity.startActivity(
                Intent(activity, PaymentGatewayActivity::class.java).putExtra(
                    "gatewayType",
                    "0"
                )
            )
        }
        if (AppController.appType.equals("B2C"))
        {
            llManualFund.visibility = View.GONE
        } else {
            llManualFund.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a gateway page address from the app type, reseller number, login ID and URL-encoded
     * password, then opens it with a specific browser package pinned. FLAG_ACTIVITY_NEW_TASK
     * starts the browser in its own task.
     */
    fun callPGURL() {
        val url =
            "https://portal.example/" + "ApiServices/Mobile/App_Content.aspx".trim { it <= ' ' } + "?AppType=" + prefManager.getAppType() + "&type=AddMoneyViaGateway" + "&ResellerMsrNo=" + AppController.resellerMsrNo + "&LoginID=" + prefManager.getString(
                "userID_"
            ) + "&LoginPassword=" + URLEncoder.encode(prefManager.getString("password_"))
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.setPackage("com.android.chrome")
        try {
            startActivity(i)
        } catch (ex: ActivityNotFoundException) {
            // Chrome browser presumably not installed so allow user to choose instead
            i.setPackage(null)
            startActivity(i)
        }
    }

    /**
     * Opens a WhatsApp send link for the given number with a greeting prefilled. The number goes
     * into the query exactly as passed. Any failure, such as no app able to handle the link, shows
     * a toast instead.
     */
    fun openWhatsApp(whatsAppNumber: String) {
        try {
            val whatsAppRoot: String = "http://api.whatsapp.com/"
            val phone = "send?phone=$whatsAppNumber"
            val text = "&text=Hello there,\n"
            val uri: String = whatsAppRoot + phone + text
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = Uri.parse(uri)
            mainActivity.startActivity(sendIntent)
        } catch (e: Exception) {
            Toast.makeText(mainActivity, "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If GPS tracking is on, registers a multiple-permission launcher and immediately requests
     * fine and coarse location; otherwise it shows the GPS settings prompt.
     * registerForActivityResult may only be called before the fragment is started, so this method
     * can only run early in the lifecycle. With either permission granted, the last
     * network-provider location is logged; with neither, a permission alert is shown.
     */
    private fun locationPermissionRequest() {
        val gpsTracker =
            GPSTracker(requireContext())
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            val locationPermissionRequest = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()
            ) { permissions ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Map.getOrDefault needs API 24, so on older devices the callback does nothing
                    // at all, not even the alert.
                    if (permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false))
                    {
                        val locationManager = requireContext()
                            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        val location =
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        // getLastKnownLocation returns null when the provider has no cached fix;
                        // then only the marker line below is logged.
                        if (location != null) {
                            Log.d(
                                "212122",
                                "Latitude:" + location.latitude + ", Longitude:" + location.longitude
                            )
                        }
                        Log.d("testestsetwe", "testestafdsf Fine2")
                    } else if (permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false))
                    {
                        val locationManager = requireContext()
                            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        val location =
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            Log.d(
                                "212122",
                                "Latitude:" + location.latitude + ", Longitude:" + location.longitude
                            )
                        }
                        Log.d("testestsetwe", "testestafdsf Fine2")
                    } else {
                        Log.d("testestsetwe", "testestafdsf Fine3")
                        com.zenvoZo.emantoraeps.utils.Utitlity.showPermissionAlert(requireActivity())
                    }
                }
            }

            locationPermissionRequest.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            gpsTracker.showSettingsAlert()
        }
    }

    /**
     * Factory that returns a fresh fragment with no arguments; all setup happens in the lifecycle
     * callbacks.
     */
    companion object {
        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }
    }
}
