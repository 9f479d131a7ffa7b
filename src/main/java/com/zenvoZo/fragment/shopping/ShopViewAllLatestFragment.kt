/*
 * Shows a two-column grid of the latest shopping products inside ShopHomeActivity, loading it page
 * by page from the shopping API. After the view is created, bindView looks up the views and
 * requests page 1. A successful page-1 response builds the adapter over allResponse and installs a
 * scroll listener. Each downward scroll that reaches the last item requests pageNo + 1, and that
 * response is appended to allResponse. The fields flag and pageNo are shared between the request
 * method, its callback and the scroll listener, and together they decide whether another page may
 * be requested.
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
import android.view.MenuItem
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

/**
 * The host must be a ShopHomeActivity, because onAttach casts to it and the views, ProgressView
 * and PrefManager are all built from that activity.
 */
class ShopViewAllLatestFragment : Fragment() {
    private lateinit var viewroot: View

    lateinit var shopActivity: ShopHomeActivity
    lateinit var prefManager:PrefManager
    lateinit var progress: ProgressView
    private lateinit var mAllAdapter: ShopAllFeatureProductAdapter
    /**
     * Created only when page 1 succeeds, and later pages append to it, so any next-page response
     * relies on page 1 having created it.
     */
    private lateinit var allResponse:MutableList<ShopAllFeaturedProBean.Data>
    /**
     * Holds the page number of the request most recently sent, not of the last page received.
     */
    private var pageNo = 0
    /**
     * True while another page may be requested; the scroll listener checks it before each
     * next-page call.
     */
    private var flag = true
    lateinit var llSearch: RelativeLayout
    lateinit var ivClear: ImageView
    lateinit var edSearch: EditText
    lateinit var rvSubCategory: RecyclerView
    lateinit var rvSubRealtedProduct: RecyclerView
    lateinit var Bottom_progress_bar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewroot= inflater.inflate(R.layout.fragment_shop_subcategory, container, false)

        return viewroot
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host activity is missing or is of another type.
        shopActivity = (activity as ShopHomeActivity?)!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
    }
    /**
     * Must run after onCreateView has set viewroot and after onAttach has set shopActivity, since
     * every lookup and helper here depends on them.
     */
    fun bindView(){
        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)
        llSearch  = viewroot.findViewById(R.id.llSearch)
        ivClear = viewroot.findViewById(R.id.ivClear)
        edSearch = viewroot.findViewById(R.id.edSearch)
        rvSubCategory = viewroot.findViewById(R.id.rvSubCategory)
        rvSubRealtedProduct = viewroot.findViewById(R.id.rvSubRealtedProduct)
        Bottom_progress_bar = viewroot.findViewById(R.id.Bottom_progress_bar)
        // The layout holds a subcategory list this screen does not use, so it stays hidden and
        // only rvSubRealtedProduct shows products.
        rvSubCategory.visibility = View.GONE
        if (isAdded){
            // Page 1 with reload true, so the response builds the list from scratch.
            callAPIShoppingProduct("1", true)
            handleViewsVisibility()
        }


    }
    fun handleViewsVisibility() {
        shopActivity.supportActionBar?.show()
        (getActivity() as ShopHomeActivity?)!!.setTitle("All Latest Product ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu below is never called for this fragment, and the
        // wishlist, search and cart items would stay visible.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }
    internal fun callAPIShoppingProduct(pageID:String, reload: Boolean) {
        // flag doubles as the paging gate. A next-page call passes false, so scroll events cannot
        // fire another request until the response sets flag back to true. A failed next-page
        // request restores the previous page number and sets flag back to true so paging can retry.
        flag=reload
        // Parsed outside the try block, so a non-numeric pageID would throw to the caller; every
        // caller here passes digits.
        pageNo =Integer.parseInt(pageID)
        try {
            val service = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            val jobj = JSONObject()
            progress.showLoader()
            Bottom_progress_bar.visibility =View.VISIBLE
            jobj.put("ActionName", "GetShopping_AllLatestProduct")
            jobj.put("LoginID", prefManager.getString("userID_"))
            jobj.put("LoginPassword", prefManager.getString("password_"))
            jobj.put("AppType", AppController.appType)
            jobj.put("ResellerMsrNo", AppController.resellerMsrNo)
             jobj.put("PageID", pageID)


            // The API takes the whole request as one JSON string under the RequestJson key.
            map["RequestJson"] = jobj.toString()
            // The password is left out of the logged request
            val logJson = JSONObject(jobj.toString())
            logJson.remove("LoginPassword")
            Log.d("requestParamter", "" + logJson.toString())
            Bottom_progress_bar.visibility =View.VISIBLE

            // enqueue runs the request in the background and delivers one of the two callbacks
            // later, so the surrounding try/catch does not cover anything thrown inside them.
            service.getShoppingAllFeaturedProduct(map).enqueue(object :
                Callback<ShopAllFeaturedProBean> {
                override fun onFailure(call: Call<ShopAllFeaturedProBean>, t: Throwable) {
                  progress.hideLoader()
                    Bottom_progress_bar.visibility =View.GONE
                    if (!reload) {
                        // For example, with page 2 loaded, a failing call for page 3 leaves pageNo
                        // back at 2, so the next qualifying scroll asks for page 3 again.
                        pageNo -= 1
                        flag = true
                    }
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)

                }

                override fun onResponse(
                    call: Call<ShopAllFeaturedProBean>,
                    response: Response<ShopAllFeaturedProBean>
                ) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility =View.GONE

                    // Retrofit gives a null body for a non-success HTTP status, and that case
                    // falls to the final branch below.
                    if (response.body() != null) {
                        run {
                            // Reopens paging for any parsed response before its status is checked.
                            flag = true

                            // Status code "0", matched ignoring case, means success; any other
                            // code shows the server message and sets flag to false, so the scroll
                            // listener requests no more pages.
                            if (!response.body()!!.statusCode.equals("0", true)) {
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.message, activity)
                                flag = false
                            } else if (flag && pageNo == 1) {
                                // Page 1 replaces the list with a fresh one, and the adapter and
                                // scroll listener are set up only when it has items, so an empty
                                // first page leaves no listener and no further paging.
                                allResponse = ArrayList()
                                if (response.body()!!.data != null && response.body()!!.data.size>0) {
                                    allResponse.addAll(response.body()!!.data)
                                    setAllRelatedProductData(response.body()!!.data)
                                    setRecyclerScroll()
                                    Log.d("responsesds",Gson().toJson(allResponse))

                                }

                            } else if (flag && pageNo != 1) {

                                // For example, after page 1 the scroll sends page 2; its items go
                                // into the same list object that was handed to mAllAdapter on page
                                // 1, and notifyDataSetChanged redraws the grid with them.
                                if (response.body()!!.data != null && response.body()!!.data.size>0) {
                                    allResponse.addAll(response.body()!!.data)
                                    mAllAdapter.notifyDataSetChanged()
                                }

                            } else {
                                Utitlity.getInstance()
                                    .showSnackBar(response.body()!!.message, activity)
                            }

                        }
                    } else if (!reload) {
                        // A null body counts like a failure for a next-page call; for page 1
                        // nothing changes, and flag stays true from the call.
                        pageNo -= 1
                        flag = true
                    }
                }
            })
        } catch (e: Exception) {
            // Catches only errors raised while building and enqueuing the request, and hides both
            // loaders so the screen is not left showing progress.
            progress.hideLoader()
            Bottom_progress_bar.visibility =View.GONE

            e.printStackTrace()
        }

    }
    private fun setViewAllFeaturedData(data: List<ShopAllFeaturedProBean.Data>?) {
        if (data.isNullOrEmpty()) {
            rvSubRealtedProduct.visibility = View.GONE
            llSearch.visibility = View.GONE
        } else {
            rvSubRealtedProduct.visibility = View.VISIBLE
            llSearch.visibility = View.VISIBLE

            val mLayoutManager = GridLayoutManager(shopActivity, 2)
            rvSubRealtedProduct.layoutManager = mLayoutManager
            val mAdapter = ShopAllFeatureProductAdapter(shopActivity, data,"AllLatest",object :RvClickListner{
                override fun clickPos(pos: Int) {
                }
            })
            rvSubRealtedProduct.adapter = mAdapter
            rvSubRealtedProduct.isNestedScrollingEnabled = false
            rvSubRealtedProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Load the next page once the last item comes into view
                    if (dy > 0 && flag && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.itemCount - 1) {
                        callAPIShoppingProduct((pageNo + 1).toString(), false)
                    }
                }
            })
            edSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        }
    }

    /**
     * Called only from the page-1 success path with a non-empty list. It builds mAllAdapter over
     * allResponse rather than over data, so later pages appended to allResponse appear in this
     * same adapter.
     */
    private fun setAllRelatedProductData(data: List<ShopAllFeaturedProBean.Data>) {
        if (data!!.isEmpty()) {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility =
                View.GONE
        } else {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility =
                View.VISIBLE
            if (allResponse.size > 0) {

                mAllAdapter = ShopAllFeatureProductAdapter(shopActivity, allResponse,"AllLatest",object :RvClickListner{
                    override fun clickPos(pos: Int) {


                    }

                })
                rvSubRealtedProduct.adapter = mAllAdapter
                rvSubRealtedProduct.isNestedScrollingEnabled = false
                mAllAdapter.notifyDataSetChanged()
            }

            edSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        }
    }
    /**
     * Sets the two-column grid and the paging listener; it runs once per successful non-empty page
     * 1, and each call adds one more listener.
     */
    fun setRecyclerScroll() {
        val mLayoutManager = GridLayoutManager(shopActivity, 2)
        rvSubRealtedProduct.layoutManager = mLayoutManager
        // Example: with 20 items loaded, itemCount - 1 is 19, so a downward scroll that shows
        // index 19 while flag is true requests page pageNo + 1, and that call sets flag to false
        // until its response arrives.
        rvSubRealtedProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the last item comes into view
                if (dy > 0 && flag && mLayoutManager.findLastVisibleItemPosition() >= mLayoutManager.itemCount - 1) {
                    callAPIShoppingProduct((pageNo + 1).toString(), false)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Each item is looked up as nullable and hidden only if present, since the menu built by
        // the host may not contain it.
        val wishlistItem: MenuItem? = menu.findItem(R.id.actionWishlist)
        if (wishlistItem != null) {
            wishlistItem.isVisible = false
        }
        val searchItem: MenuItem? = menu.findItem(R.id.actionShoppingSearch)
        if (searchItem != null) {
            searchItem.isVisible = false
        }
        val cartItem: MenuItem? = menu.findItem(R.id.actionShopingCart)
        if (cartItem != null) {
            cartItem.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }
}
