/*
 * Shows the sub categories and products of one shopping category, whose id and title come from the
 * fragment arguments. Two Retrofit calls fill the screen, and each sends its parameters as a JSON
 * object in a single "RequestJson" field: one fills a horizontal sub category list, the other
 * fills a two-column product grid. Products load in pages: a page-1 response replaces the list in
 * allResponse, and later pages, requested by the scroll listener while flag is true, are appended
 * to it. Tapping a sub category reloads page 1 for that sub category. Search text filters
 * allResponse by product name into a separate adapter. onAttach must run before onViewCreated,
 * because the views, helpers and requests all use shopActivity.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.shoppingadapter.ShopSearchProductAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopSubCategoryAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean
import com.zenvoZo.web_service.model.shopping.ShopSubCategoryBean
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopSubCategoryFragment : Fragment() {

    lateinit var edSearch: EditText
    private var sortTypes = ""
    /**
     * Page number of the most recent product request; a failed or empty-bodied response rolls it
     * back by one, so the next scroll asks for the same page again.
     */
    internal var pageNo: Int = 0

    /**
     * Holds products from every loaded page; it is assigned only when a page-1 success arrives,
     * and later pages and the search filter read the same list.
     */
    private lateinit var allResponse: MutableList<ShopSearchProductBean.Data>

    lateinit var prefManager: PrefManager
    lateinit var shopActivity : ShopHomeActivity
    lateinit var Bottom_progress_bar : ProgressBar
    lateinit var rvSubCategory : RecyclerView
    lateinit var rvSubRealtedProduct : RecyclerView
    lateinit var llSearch: RelativeLayout
    lateinit var ivClear: ImageView
    lateinit var progress: ProgressView
    /**
     * Gates the scroll listener. It is set from reload when a request starts, so a scroll request
     * (reload false) blocks further page requests until its response sets flag back to true.
     */
    private var flag: Boolean = true
    /**
     * Sub category of the latest product request; paging reuses it, and responses for an earlier
     * sub category are dropped by comparing against it.
     */
    private var subCategoryId: Int = 0
    /**
     * Kept so the previous watcher can be removed before a new one is attached on each page-1
     * load; otherwise the filters would stack.
     */
    private var searchWatcher: TextWatcher? = null

    private lateinit var viewroot: View
    internal lateinit var mAllAdapter : ShopSearchProductAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        viewroot = inflater.inflate(R.layout.fragment_shop_subcategory, container, false)
        return viewroot
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // ShopHomeActivity.
        shopActivity = activity as ShopHomeActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)

        llSearch = viewroot.findViewById(R.id.llSearch)
        ivClear = viewroot.findViewById(R.id.ivClear)
        edSearch = viewroot.findViewById(com.zenvoZo.R.id.edSearch)
        rvSubCategory = viewroot.findViewById(R.id.rvSubCategory)
        rvSubRealtedProduct = viewroot.findViewById(com.zenvoZo.R.id.rvSubRealtedProduct)
        Bottom_progress_bar = viewroot.findViewById(R.id.Bottom_progress_bar)

        // Both arguments are read as strings; a missing "catID" throws at the catId!! below.
        val catId = arguments?.getString("catID")
        val title = arguments?.getString("title")

        handleViewsVisibility(title)

        if (isAdded){
            // Both requests start together; the product request uses sub category 0 and page 1,
            // with reload true.
            callAPISubCategory(catId)
            callAPIShoppingProduct(catId!!, 0, "1",true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called and can hide the host activity's menu items.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    fun handleViewsVisibility(title: String?){
        shopActivity.supportActionBar?.show()

        (activity as ShopHomeActivity).setTitle(title)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun callAPISubCategory(cat_id: String?) {
        try {
            val service = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val params = HashMap<String, String>()
            progress.showLoader()
            val paramObject = JSONObject()
            // The request carries the stored login id and password from PrefManager, the app type,
            // the reseller number and the category id.
            paramObject.put("ActionName", "GetShopping_SubCategory")
            paramObject.put("LoginID", prefManager.getString("userID_"))
            paramObject.put("LoginPassword", prefManager.getString("password_"))
            paramObject.put("AppType", AppController.appType)
            paramObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            paramObject.put("CategoryID", cat_id)
            params["RequestJson"] = paramObject.toString()

            service.getShoppingSubCategory(params).enqueue(object :
                Callback<ShopSubCategoryBean> {
                override fun onResponse(call: Call<ShopSubCategoryBean>, response: Response<ShopSubCategoryBean>) {
                    progress.hideLoader()
                    // Success only when a body exists and statusCode equals "0" ignoring case;
                    // otherwise the snackbar shows the body message, or the HTTP status message
                    // when the body is null.
                    if (response.body() != null && response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                        setSubCategory(response.body()!!.getData(), cat_id!!)
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message ?: response.message(), shopActivity)
                    }
                }

                override fun onFailure(call: Call<ShopSubCategoryBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSubCategory(data: MutableList<ShopSubCategoryBean.Data>, catID: String) {
        if (data.isEmpty()) {
            rvSubCategory.visibility = View.GONE
        } else {
            rvSubCategory.visibility = View.VISIBLE
            rvSubCategory.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
            // Sorting happens in place, so the positions reported by the adapter click refer to
            // the sorted order that the click handler indexes.
            if (data.size > 1) {
                data.sortBy { it.subCategoryName }
            }

            val mAdapter = ShopSubCategoryAdapter(shopActivity, data, object : RvClickListner {
                override fun clickPos(position: Int) {
                    // Reload the product list for the chosen sub category
                    callAPIShoppingProduct(catID, data[position].subCategoryID, "1", true)
                }
            })
            rvSubCategory.adapter = mAdapter
            rvSubCategory.isNestedScrollingEnabled = false
        }
    }

    internal fun callAPIShoppingProduct(CatId: String, subCatId: Int, pageID: String, reload: Boolean) {
        flag = reload
        // Integer.valueOf runs before the try block, so a non-numeric pageID throws
        // NumberFormatException out of this method.
        val page = Integer.valueOf(pageID)
        // pageNo and subCategoryId are updated before the request is sent, so a late response can
        // be compared against the newest request.
        pageNo = page
        subCategoryId = subCatId
        try {
            val service = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val params = HashMap<String, String>()

            val paramObject = JSONObject()

            progress.showLoader()
            Bottom_progress_bar.visibility = View.VISIBLE

            paramObject.put("ActionName", "GetShopping_AllProduct")
            paramObject.put("LoginID", prefManager.getString("userID_"))
            paramObject.put("LoginPassword", prefManager.getString("password_"))
            paramObject.put("AppType", AppController.appType)
            paramObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            paramObject.put("CategoryID", CatId)
            paramObject.put("SubCategoryID", subCatId)
            // Sub-sub category filtering is always sent as 0.
            paramObject.put("SubToSubCategoryID", 0)
            paramObject.put("PageID", pageID)

            params["RequestJson"] = paramObject.toString()

            Bottom_progress_bar.visibility = View.VISIBLE

            service.getShoppingProduct(params).enqueue(object : Callback<ShopSearchProductBean> {
                override fun onResponse(call: Call<ShopSearchProductBean>, response: Response<ShopSearchProductBean>) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    if (response.body() != null) {
                        // Any response with a body re-enables paging before the status is checked.
                        flag = true
                        if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                            if (flag && page == 1) {
                                // Page 1 starts a fresh list, discarding items from the previous
                                // sub category or earlier pages.
                                allResponse = ArrayList()
                                if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                                    allResponse.addAll(response.body()!!.data)
                                    setAllRelatedProductData(response.body()!!.data)
                                    // Installs the two-column grid and the paging listener, bound
                                    // to this category id.
                                    setRecyclerScroll(CatId)
                                    Log.d("responsesds", Gson().toJson(allResponse))
                                } else {
                                    mAllAdapter = ShopSearchProductAdapter(shopActivity, allResponse, "SubCategory")
                                    rvSubRealtedProduct.adapter = mAllAdapter
                                }
                            } else if (flag && page != 1) {
                                // Appends only if no newer request has replaced this one; for
                                // example, if page 2 of sub category 5 is in flight and the user
                                // taps sub category 7, subCategoryId becomes 7 and the late page
                                // is discarded.
                                if (page == pageNo && subCatId == subCategoryId && response.body()!!.data != null && response.body()!!.data.size > 0) {
                                    allResponse.addAll(response.body()!!.data)
                                    mAllAdapter.notifyDataSetChanged()
                                    // The filtered adapter holds a copy, so the filter is re-run
                                    // to include the appended items.
                                    if (edSearch.text.isNotEmpty()) applySearchFilter(edSearch.text.toString())
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                            }
                        } else {
                            // A non-"0" status keeps the scroll listener from requesting more
                            // pages until another request resets flag.
                            flag = false
                            Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                        }
                    } else {
                        flag = true
                        // Rollback example: if page 3 returns no body while pageNo is still 3,
                        // pageNo becomes 2, and the next scroll requests "3" again.
                        if (page == pageNo) pageNo = page - 1
                    }
                }

                override fun onFailure(call: Call<ShopSearchProductBean>, t: Throwable) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    flag = true
                    // Same rollback as for a null body, so a network failure can be retried by
                    // scrolling again.
                    if (page == pageNo) pageNo = page - 1
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            Bottom_progress_bar.visibility = View.GONE
            e.printStackTrace()
        }

    }

    /**
     * The adapter wraps allResponse itself rather than a copy, which is why later pages only need
     * notifyDataSetChanged.
     */
    private fun setAllRelatedProductData(data: List<ShopSearchProductBean.Data>) {

        if (data.isEmpty()) {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.GONE
        } else {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.VISIBLE
            if (allResponse.size>0){
                mAllAdapter = ShopSearchProductAdapter(shopActivity, allResponse, "SubCategory")
                rvSubRealtedProduct.adapter = mAllAdapter
                rvSubRealtedProduct.isNestedScrollingEnabled = false
                mAllAdapter.notifyDataSetChanged()
            }

            // Removes the watcher from an earlier page-1 load before attaching a fresh one.
            searchWatcher?.let { edSearch.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Show only the products whose name matches the search text
                    applySearchFilter(s.toString())
                }
            }
            searchWatcher = watcher
            edSearch.addTextChangedListener(watcher)
        }
    }

    /**
     * An empty query restores the full adapter. Otherwise the products are matched by
     * case-insensitive substring on productName and shown through a new adapter over a copy; for
     * example, "sho" matches "Shoes" and "Flip Shorts".
     */
    private fun applySearchFilter(query: String) {
        if (query.isEmpty()) {
            rvSubRealtedProduct.adapter = mAllAdapter
        } else {
            val filtered = allResponse.filter { it.productName.contains(query, ignoreCase = true) }
            rvSubRealtedProduct.adapter = ShopSearchProductAdapter(shopActivity, filtered.toMutableList(), "SubCategory")
        }
    }

    fun setRecyclerScroll(CatId: String) {
        val mLayoutManager = GridLayoutManager(shopActivity, 2)
        rvSubRealtedProduct.layoutManager = mLayoutManager
        rvSubRealtedProduct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the end of the list is reached
                if (dy > 0 && flag) {
                    val visibleItemCount = mLayoutManager.childCount
                    val totalItemCount = mLayoutManager.itemCount
                    val firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
                    // Example: with 6 children visible, the first at position 14 and 20 items in
                    // total, 6 + 14 >= 20, so page pageNo + 1 is requested with reload false.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                        callAPIShoppingProduct(CatId, subCategoryId, (pageNo + 1).toString(), false)
                    }
                }
            }
        })
    }

    /**
     * Hides the wishlist, search and cart actions when the menu contains them; items that are
     * missing are skipped by the null checks.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val itemWishlist = menu.findItem(R.id.actionWishlist)
        itemWishlist?.let {
            it.isVisible = false
        }

        val itemShoppingSearch = menu.findItem(R.id.actionShoppingSearch)
        itemShoppingSearch?.let {
            it.isVisible = false
        }

        val actionShopingCart = menu.findItem(R.id.actionShopingCart)
        actionShopingCart?.let {
            it.isVisible = false
        }

        super.onCreateOptionsMenu(menu, inflater)
    }
}
