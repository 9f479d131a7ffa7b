/*
 * Shows a two-column grid of popular shopping products fetched page by page through a Retrofit
 * service, with a search box that filters the shown items. Once the view exists, bindView looks up
 * the views and requests page 1. A successful first page builds the adapter over allResponse and
 * attaches a scroll listener, which asks for the next page whenever the user scrolls down to the
 * last item. Later pages are appended to allResponse and the adapter is notified. The request
 * method and the scroll listeners share flag and pageNo: flag blocks overlapping page requests,
 * and pageNo is rolled back when a follow-up page fails.
 */
package com.zenvoZo.fragment.shopping

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

class ShopViewAllPopularFragment : Fragment() {

    private lateinit var viewroot: View
    lateinit var prefManager: PrefManager

    /*UI Variable*/
    lateinit var progress: ProgressView
    /**
     * Gate for the scroll listeners. A follow-up page request sets it to false, so further
     * scrolling starts no second request until a response or failure sets it back to true. Any
     * status other than "0" leaves it false, which ends paging.
     */
    private var flag: Boolean = true
    /**
     * Number of the page most recently requested, not necessarily the one received. The next
     * scroll request asks for pageNo + 1.
     */
    var pageNo: Int = 0

    lateinit var rvSubCategory: androidx.recyclerview.widget.RecyclerView
    lateinit var rvSubRealtedProduct: androidx.recyclerview.widget.RecyclerView
    lateinit var Bottom_progress_bar: ProgressBar
    lateinit var ivClear: ImageView
    lateinit var edSearch: EditText
    lateinit var llSearch: RelativeLayout

    /**
     * Items from every page received so far. Page 1 replaces it with a new list, and each later
     * page is appended to it.
     */
    private lateinit var allResponse: MutableList<ShopAllFeaturedProBean.Data>

    lateinit var shopActivity: ShopHomeActivity
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        viewroot = inflater.inflate(R.layout.fragment_shop_subcategory, container, false)
        return viewroot

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ShopHomeActivity, or this cast throws. bindView, the title, the
        // progress view and the snackbars all use shopActivity.
        shopActivity = activity as ShopHomeActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView()

    }

    /**
     * Runs from onViewCreated, so viewroot is already inflated. Every lateinit view field and the
     * progress and pref helpers are set here before the first request, which uses them.
     */
    fun bindView() {

        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)
        llSearch = viewroot.findViewById(R.id.llSearch)

        ivClear = viewroot.findViewById(R.id.ivClear)
        edSearch = viewroot.findViewById(R.id.edSearch)
        rvSubCategory = viewroot.findViewById(R.id.rvSubCategory)
        rvSubRealtedProduct = viewroot.findViewById(R.id.rvSubRealtedProduct)
        Bottom_progress_bar = viewroot.findViewById(R.id.Bottom_progress_bar)

        // Only rvSubRealtedProduct is used by this screen; the shared layout's category list stays
        // hidden.
        rvSubCategory.visibility = View.GONE

        if (isAdded) {
            callAPIShoppingProduct("1", true)

            handleViewsVisibility()
        }

    }

    /**
     * Shows the host's action bar if it has one and sets the screen title on the host activity.
     */
    fun handleViewsVisibility() {

        val actionBar = shopActivity.getSupportActionBar()
        if (actionBar != null) {
            actionBar.show()
        }
        (activity as ShopHomeActivity).setTitle("All Popular Product ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu below would not be called for this fragment, so the
        // host's wishlist, search and cart items would stay visible.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Set only in setAllRelatedProductData, after a non-empty page 1. The append branch for later
     * pages relies on that, which holds because the scroll listener that requests them is attached
     * only after that first page is set.
     */
    lateinit var mAllAdapter: ShopAllFeatureProductAdapter

    /***
     * call API For All Shopping Product
     */

    internal fun callAPIShoppingProduct(
        pageID: String,
        reload: Boolean
    ) {
        // With reload true (page 1), flag stays true during the request. With reload false (a
        // scroll request), it becomes false until the callback runs.
        flag = reload

        // pageNo advances before the request is sent. For example, with page 3 loaded, scrolling
        // to the end calls this with "4", so pageNo becomes 4 at once; a failure moves it back to
        // 3.
        this.pageNo = pageID.toInt()

        try {
            // Any exception while building or sending the request is caught below, where the
            // loaders are hidden.
            val apiService =
                RetrofitBuilder.getRetrofitInstance()!!.create(APIService::class.java)

            val map = HashMap<String, String>()
            val jsonObject = JSONObject()

            progress.showLoader()
            Bottom_progress_bar.visibility = View.VISIBLE
            jsonObject.put(
                "ActionName",
                "GetShopping_AllPopularProduct"
            )
            jsonObject.put(
                "LoginID",
                prefManager.getString(
                    "userID_"
                )
            )
            jsonObject.put(
                "LoginPassword",
                prefManager.getString(
                    "password_"
                )
            )
            jsonObject.put(
                "AppType",
                AppController.appType
            )
            jsonObject.put(
                "ResellerMsrNo",
                AppController.resellerMsrNo
            )
            jsonObject.put(
                "PageID",
                pageID
            )

            // The service receives a single form field, RequestJson, holding the whole JSON object
            // as a string, including the stored login ID and password.
            map["RequestJson"] = jsonObject.toString()
            // Logged copy leaves out the password
            val logJson = JSONObject(jsonObject.toString())
            logJson.remove("LoginPassword")
            Log.d("requestParamter", logJson.toString())
            Bottom_progress_bar.visibility = View.VISIBLE
            // The callback runs later on the main thread, after this method has returned, so both
            // flag and pageNo may be read by scroll events in between.
            apiService.getShoppingAllFeaturedProduct(map).enqueue(object :
                Callback<ShopAllFeaturedProBean?> {
                override fun onResponse(
                    call: Call<ShopAllFeaturedProBean?>,
                    response: Response<ShopAllFeaturedProBean?>
                ) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    // A null body (for example, an HTTP error status) shows no message. It only
                    // rolls pageNo back for follow-up pages.
                    if (response.body() != null) {
                        // Reopens the gate for the scroll listeners. It is set before the status
                        // check, so a non-"0" status below is what closes it again.
                        flag = true
                        if (response.body()!!.statusCode.equals(
                                "0",
                                ignoreCase = true
                            )
                        ) {
                            if (flag
                            ) {
                                // Page 1 rebuilds the list and the adapter. Every later page only
                                // appends to the existing list.
                                if (pageNo == 1) {
                                    // A new list replaces any earlier items. If page 1 has no
                                    // data, the list stays empty, no adapter or scroll listener is
                                    // set up, and nothing more can be requested.
                                    allResponse = ArrayList()
                                    if (response.body()!!.data != null && response.body()!!.data!!.size > 0
                                    ) {

                                        allResponse.addAll(response.body()!!.data!!)
                                        setAllRelatedProductData(response.body()!!.data)
                                        setRecyclerScroll()

                                        Log.d(
                                            "responsesds",
                                            Gson().toJson(allResponse)
                                        )

                                    }
                                }  else {
                                    // An empty later page adds nothing, but flag is already true,
                                    // so the next scroll down at the end requests the following
                                    // page.
                                    if (response.body()!!.data != null && response.body()!!.data!!.size > 0
                                    ) {
                                        allResponse.addAll(response.body()!!.data!!)
                                        mAllAdapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(
                                    response.body()!!.message,
                                    activity
                                )
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(
                                response.body()!!.message,
                                activity
                            )
                            // Closing the gate here means no scroll listener requests another page
                            // after any status other than "0".
                            flag = false
                        }

                    } else if (!reload) {
                        // Undoes the early advance of pageNo so the same page is requested again
                        // on the next scroll. Page 1 (reload true) is not rolled back.
                        pageNo -= 1
                        flag = true
                    }
                }

                override fun onFailure(
                    call: Call<ShopAllFeaturedProBean?>,
                    t: Throwable
                ) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    flag = true
                    // Same rollback as for a null body. For example, if page 4 fails, pageNo
                    // returns to 3 and flag to true, so scrolling down again retries page 4.
                    if (!reload) pageNo -= 1
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)

                }

            })
        } catch (e: Exception) {
            progress.hideLoader()
            Bottom_progress_bar.visibility = View.GONE
            e.printStackTrace()
        }

    }

    /***
     * Set Data in all Featured Product Layout
     */
    private fun setViewAllFeaturedData(data: MutableList<ShopAllFeaturedProBean.Data>?) {
        // Null or empty data hides both the product grid and the search box.
        if (data == null || data.isEmpty()) {

            rvSubRealtedProduct.setVisibility(View.GONE)
            llSearch.visibility = View.GONE

        } else {

            rvSubRealtedProduct.setVisibility(View.VISIBLE)
            llSearch.visibility = View.VISIBLE

            val mLayoutManager: GridLayoutManager
            // Two columns. The scroll check below compares against this manager's item count.
            mLayoutManager = GridLayoutManager(shopActivity, 2)

            rvSubRealtedProduct.layoutManager = mLayoutManager

            var mAdapter: ShopAllFeatureProductAdapter? = null
            mAdapter = ShopAllFeatureProductAdapter(
                shopActivity, allResponse, "AllPopular",
                object : RvClickListner {
                    override fun clickPos(pos: Int) {

                    }

                })
            rvSubRealtedProduct.adapter = mAdapter
            rvSubRealtedProduct.isNestedScrollingEnabled = false

            // Requests more pages through the same flag gate as setRecyclerScroll.
            rvSubRealtedProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Requests the next page once the end of the list is reached
                    if (dy > 0 && flag && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.itemCount - 1) {
                        callAPIShoppingProduct((pageNo + 1).toString(), false)
                    }
                }
            })

            edSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Each keystroke passes the whole text to the adapter's filter, if it has one.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mAdapter?.filter?.filter(s)
                }

            })

        }
    }

    /***
     * Set Data in Related Product Layout
     */
    private fun setAllRelatedProductData(data: MutableList<ShopAllFeaturedProBean.Data>?) {
        // Looks the grid up through the host activity's view tree rather than viewroot, then shows
        // or hides it.
        if (data == null || data.isEmpty()) {
            shopActivity.findViewById<androidx.recyclerview.widget.RecyclerView>(
                R.id.rvSubRealtedProduct
            ).setVisibility(View.GONE)
        } else {
            shopActivity.findViewById<androidx.recyclerview.widget.RecyclerView>(
                R.id.rvSubRealtedProduct
            ).setVisibility(View.VISIBLE)

                // allResponse is the list given to the adapter. Later pages are only added to it,
                // followed by notifyDataSetChanged on mAllAdapter.
                if (allResponse.size > 0
                ) {
                    mAllAdapter = ShopAllFeatureProductAdapter(
                        shopActivity, allResponse, "AllPopular",

                        object : RvClickListner {
                            override fun clickPos(pos: Int) {

                            }

                        })

                    rvSubRealtedProduct.adapter = mAllAdapter
                    rvSubRealtedProduct.isNestedScrollingEnabled = false
                    mAllAdapter.notifyDataSetChanged()

                }


            // Added on each successful page 1. bindView requests page 1 once per view, so one
            // watcher is added per view.
            edSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Filters through mAllAdapter, which is always assigned before this watcher
                    // can fire because both are set in the same non-empty branch.
                    mAllAdapter.filter?.filter(s)
                }

            })
        }
    }

    /**
     * Called right after a non-empty page 1 sets the adapter. It replaces the layout manager with
     * a two-column grid and adds the scroll listener that drives paging.
     */
    fun setRecyclerScroll() {
        var mLayoutManager: GridLayoutManager
        mLayoutManager = GridLayoutManager(shopActivity, 2)

        rvSubRealtedProduct.layoutManager = mLayoutManager
        rvSubRealtedProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Requests the next page once the end of the list is reached
                if (dy > 0 && flag && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.itemCount - 1) {
                    callAPIShoppingProduct((pageNo + 1).toString(), false)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Each item is hidden only if the menu contains it; a missing id returns null and is
        // skipped.
        val wishlist = menu.findItem(R.id.actionWishlist)
        if (wishlist != null) {
            wishlist.setVisible(false)
        }
        val search = menu.findItem(R.id.actionShoppingSearch)
        if (search != null) {
            search.setVisible(false)
        }
        val cart = menu.findItem(R.id.actionShopingCart)

        if (cart != null) {
            cart.setVisible(false)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

}
