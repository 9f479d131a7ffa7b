/*
 * Shows a paged two-column grid of all featured shopping products inside ShopHomeActivity. Once
 * the view exists, bindView looks up the views and requests page 1. callAPIShoppingProduct posts a
 * JSON request through Retrofit; its asynchronous callback either builds the adapter over
 * allResponse (page 1) or appends to that same list and refreshes the adapter (later pages).
 * pageNo and flag are written by the caller before the request and read by the callback. The
 * activity's options menu is trimmed so its wishlist, search and cart items are hidden here.
 */
package com.zenvoZo.fragment.shopping

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.shoppingadapter.ShopAllFeatureProductAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopViewAllFeaturedFragment : Fragment() {
    lateinit var rvSubCategory: RecyclerView
    lateinit var progress: ProgressView
    lateinit var prefManager: PrefManager
    /**
     * Set in onAttach, so it is available before onCreateView and every later lifecycle step that
     * uses it.
     */
    lateinit var shopActivity: ShopHomeActivity
    lateinit var rvSubRealtedProduct: RecyclerView
    lateinit var Bottom_progress_bar: ProgressBar
    private lateinit var viewroot: View
    lateinit var edSearch: EditText

    lateinit var llSearch: RelativeLayout
    /**
     * Holds the reload argument of the latest request. A non-null response sets it to true, and a
     * non-zero status code sets it back to false.
     */
    private var flag: Boolean = true
    /**
     * Page number of the request most recently sent, parsed from its string pageID. The callback
     * reads it to tell a first page (1) from a later one.
     */
    var pageNo = 0
    /**
     * Built only when page 1 returns data. Later pages call notifyDataSetChanged on it, so a later
     * page must not be handled before page 1 has created it.
     */
    lateinit var mAllAdapter: ShopAllFeatureProductAdapter
    lateinit var ivClear: ImageView
    /**
     * Backing list shared with mAllAdapter: it is recreated on page 1 and only appended to
     * afterwards, so the adapter sees new items without being rebuilt.
     */
    private lateinit var allResponse: MutableList<ShopAllFeaturedProBean.Data>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewroot = inflater.inflate(
            R.layout.fragment_shop_subcategory,
            container, false
        )
        return viewroot
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // ShopHomeActivity.
        shopActivity = activity as ShopHomeActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView()
    }

    /**
     * Runs after onCreateView, because every lookup goes through viewroot.
     */
    fun bindView() {
        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)
        llSearch = viewroot.findViewById(R.id.llSearch)
        ivClear = viewroot.findViewById(R.id.ivClear)
        edSearch = viewroot.findViewById(com.zenvoZo.R.id.edSearch)
        rvSubCategory = viewroot.findViewById(R.id.rvSubCategory)
        rvSubRealtedProduct = viewroot.findViewById(com.zenvoZo.R.id.rvSubRealtedProduct)

        Bottom_progress_bar = viewroot.findViewById(R.id.Bottom_progress_bar)
        rvSubCategory.visibility = View.GONE
        // The first page is requested only while the fragment is attached, since the request uses
        // shopActivity and the callback updates its views.
        if (isAdded) {

            callAPIShoppingProduct("1", true)
            handleViewsVisibility()
        }
    }

    fun handleViewsVisibility() {
        shopActivity.supportActionBar?.show()
        (activity as ShopHomeActivity?)!!.title = "All Featured Product "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called for this fragment and can hide the activity's
        // menu items.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * pageID must be a decimal string. A value such as "abc" throws NumberFormatException, which
     * the catch below absorbs without sending anything.
     */
    internal fun callAPIShoppingProduct(pageID: String, reload: Boolean) {
        flag = reload
        pageNo = pageID.toInt()
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)

            // The server receives one form field, RequestJson, whose value is the whole JSON
            // object serialized as a string.
            var map: HashMap<String, String> = HashMap<String, String>()

            var jsonObject = JSONObject()

            progress.showLoader()
            Bottom_progress_bar.visibility = View.VISIBLE
            jsonObject.put("ActionName","GetShopping_AllFeaturedProduct")
            // Credentials are read from PrefManager for every page request.
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("PageID", pageID)
            map.put("RequestJson", jsonObject.toString())



            Bottom_progress_bar.visibility = View.VISIBLE
            // enqueue returns at once. The callback runs later on Retrofit's callback thread, so
            // pageNo and flag may have changed by then if another page was requested.
            apiService.getShoppingAllFeaturedProduct(map).enqueue(object :
                Callback<ShopAllFeaturedProBean> {

                override fun onResponse(call: Call<ShopAllFeaturedProBean>, response: Response<ShopAllFeaturedProBean>) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    // A null body, as with a non-2xx HTTP response, only hides the loaders and
                    // shows no message.
                    if (response.body() != null) {
                        flag = true
                        // The status check ignores case. Only "0" is treated as success, and any
                        // other code shows the server's message.
                        if (response!!.body()!!.statusCode.equals("0", true)) {
                            // Page 1 always starts a fresh list. For example, calling with "1"
                            // after pages 1–3 were loaded drops the old items and rebuilds the
                            // adapter.
                            if (flag && pageNo == 1) {
                                allResponse = arrayListOf<ShopAllFeaturedProBean.Data>()
                                if (response.body()!!.data != null) {
                                    // An empty first page leaves allResponse empty and builds no
                                    // adapter or scroll listener.
                                    if (response.body()!!.data.size > 0) {
                                        allResponse.addAll(response.body()!!.data)
                                        setAllRelatedProductData(response.body()!!.data)
                                        setRecyclerScroll()
                                        Log.d("responsesds", Gson().toJson(allResponse))

                                    }
                                }
                            } else if (flag && pageNo != 1) {
                                if (response.body()!!.data != null) {
                                    if (response.body()!!.data.size > 0) {
                                        // Appending to the shared list and notifying the existing
                                        // adapter adds the new page below the items already shown.
                                        allResponse.addAll(response.body()!!.data)
                                        mAllAdapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                            }

                        } else {
                            Utitlity.getInstance().showSnackBar(response!!.body()!!.message, activity)
                            flag = false
                        }
                    }
                }

                // Network or conversion failures only hide the two progress indicators, and the
                // user gets no message.
                override fun onFailure(call: Call<ShopAllFeaturedProBean>, t: Throwable) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            Bottom_progress_bar.visibility = View.GONE
            e.printStackTrace()
        }
    }



    private fun setViewAllFeaturedData(data: List<ShopAllFeaturedProBean.Data>) {
        if (data.size <= 0) {
            rvSubRealtedProduct.visibility = View.GONE
            llSearch.visibility = View.GONE
        } else {
            rvSubRealtedProduct.visibility = View.VISIBLE
            llSearch.visibility = View.VISIBLE
            val mLayoutManager = GridLayoutManager(shopActivity, 2)
            rvSubRealtedProduct.layoutManager = mLayoutManager

            val mAdapter = ShopAllFeatureProductAdapter(shopActivity,data,"AllFeatured",AllFeaturedClickListener())
            rvSubRealtedProduct.adapter = mAdapter
            rvSubRealtedProduct.isNestedScrollingEnabled = false
            rvSubRealtedProduct.addOnScrollListener(AllFeaturedScrollListener(mLayoutManager,this))

            edSearch.addTextChangedListener(AllFeaturedSearchWatcher(data,mAdapter,this))
        }

    }

    private fun setAllRelatedProductData(data: List<ShopAllFeaturedProBean.Data>) {
        if (data.size <= 0) {
            // This view is looked up through the activity rather than through viewroot, so it must
            // be present in the activity's current view hierarchy.
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.GONE
        } else {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.VISIBLE
            if (allResponse.size > 0) {
                // The adapter is given allResponse, not data, so later pages added to allResponse
                // show up in this adapter. The click listener does nothing.
                mAllAdapter = ShopAllFeatureProductAdapter(shopActivity,allResponse,"AllFeatured",RvClickListner { })
                rvSubRealtedProduct.adapter = mAllAdapter
                rvSubRealtedProduct.isNestedScrollingEnabled = false
                mAllAdapter.notifyDataSetChanged()
            }
            // The search watcher gets the first-page list. A new watcher is added each time page 1
            // loads.
            edSearch.addTextChangedListener(RelatedSearchWatcher(data,this))



        }

    }

    /**
     * Called after the first page's adapter is set. It gives the list a two-column grid and a
     * scroll listener that receives this fragment.
     */
    fun setRecyclerScroll(){
        val mLayoutManager = GridLayoutManager(shopActivity, 2)
        rvSubRealtedProduct.layoutManager = mLayoutManager
        rvSubRealtedProduct.addOnScrollListener(RelatedScrollListener(mLayoutManager,this))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Each findItem result is null-checked because the menu may not contain that item, and
        // calling setVisible on null would crash.
        val item = menu.findItem(R.id.actionWishlist)
        if (item != null) {
            item.setVisible(false)
        }

        val item_search = menu.findItem(R.id.actionShoppingSearch)
        if (item_search != null) {
            item_search.setVisible(false)
        }
        val shoppingCart = menu.findItem(R.id.actionShopingCart)
        if (shoppingCart != null) {
            shoppingCart.setVisible(false)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }
}
