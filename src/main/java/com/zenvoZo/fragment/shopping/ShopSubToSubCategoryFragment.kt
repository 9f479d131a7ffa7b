/*
 * Shows one shopping subcategory. On view creation it sets the action bar title from the
 * arguments, then starts two Retrofit requests: one for the sub-to-sub categories, shown in a
 * horizontal strip, and one for the first page of products, shown in a two-column grid. Both
 * requests send a JSON string under the RequestJson key, built from stored login values,
 * AppController settings and the argument IDs. Product pages collect in allResponse, the same list
 * that mAllAdapter displays; page 1 rebuilds the list and adapter, and any other page appends and
 * notifies. onAttach must set shopActivity before onViewCreated uses it.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.shoppingadapter.ShopSearchProductAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopSubToSubCategoryAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean
import com.zenvoZo.web_service.model.shopping.ShopSubToSubCategoryBean
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopSubToSubCategoryFragment : Fragment() {

    lateinit var prefManager: PrefManager
    lateinit var Bottom_progress_bar: ProgressBar
    lateinit var progress: ProgressView
    private lateinit var viewroot: View
    lateinit var shopActivity: ShopHomeActivity
    lateinit var rvSubCategory: RecyclerView
    lateinit var rvSubRealtedProduct: RecyclerView
    lateinit var ivClear: ImageView
    lateinit var llSearch: RelativeLayout
    lateinit var edSearch: EditText
    lateinit var mAllAdapter: ShopSearchProductAdapter
    /**
     * Products collected across pages. It is created only when a page-1 response arrives, so a
     * page-1 response must be handled before any later page is appended to it.
     */
    private lateinit var allResponse: MutableList<ShopSearchProductBean.Data>
    /**
     * Set from the reload argument when a product request starts, then set to true once any
     * response body arrives, or false on a non-zero status code.
     */
    private var flag: Boolean = true
    /**
     * Page of the most recent product request, parsed from its pageID string. The response handler
     * reads this field, not a value captured per call, so it reflects the latest request made.
     */
    var pageNo: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewroot = inflater.inflate(R.layout.fragment_shop_subcategory, container, false)
        return viewroot
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a ShopHomeActivity throws ClassCastException, and a null activity
        // fails at the !! assertion.
        shopActivity = (activity as ShopHomeActivity?)!!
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
        val catID: String?
        val subCatID: String? = arguments?.getString("subCatID")
        val title = arguments?.getString("subCatName")
        catID = arguments?.getString("catID")
        handleViewsVisibility(title)

        if (isAdded) {
            callAPISubToSubCategoryData(subCatID)
            // Both IDs are asserted non-null for the product request, so missing subCatID or catID
            // arguments throw NullPointerException; the sub-to-sub request accepts a null ID. Page
            // "1" with reload true sends the response into the first-page branch, which builds a
            // new list.
            callAPIShoppingProduct(subCatID!!, catID!!, 0, "1", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call, onCreateOptionsMenu would not be invoked and the three menu items
        // below would stay visible.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    fun handleViewsVisibility(title: String?) {
        // The activity title doubles as the action bar title, so the subcategory name passed in
        // the arguments is what the user sees.
        shopActivity.supportActionBar?.show()
        (activity as ShopHomeActivity).title = title
    }

    fun callAPISubToSubCategoryData(sub_cat_id: String?) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            // The loader is hidden in both onResponse and onFailure.
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_SubToSubCategory")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("SubCategoryID", sub_cat_id)
            map["RequestJson"] = jsonObject.toString()
            apiService.getShoppingSubToSubCategory(map).enqueue(object : Callback<ShopSubToSubCategoryBean> {
                override fun onResponse(call: Call<ShopSubToSubCategoryBean>, response: Response<ShopSubToSubCategoryBean>) {
                    // A body with statusCode "0", compared case-insensitively, counts as success.
                    // Otherwise the body's message is shown, or the HTTP status message when the
                    // body is null.
                    if (response.body() != null && response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                        progress.hideLoader()
                        setSubToSubCategoryData(response.body()!!.data)
                    } else {
                        progress.hideLoader()
                        Utitlity.getInstance().showSnackBar(response.body()?.message ?: response.message(), shopActivity)
                    }
                }

                override fun onFailure(call: Call<ShopSubToSubCategoryBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setSubToSubCategoryData(data: MutableList<ShopSubToSubCategoryBean.Data>?) {
        // A null or empty result hides the category strip entirely.
        if (data == null || data.isEmpty()) {
            rvSubCategory.visibility = View.GONE
        } else {
            rvSubCategory.visibility = View.VISIBLE
            rvSubCategory.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
            // Sorting is skipped for a single item, since one element is already in order.
            if (data.size > 1){
                data.sortWith(SubCategoryDataComparator())
            }
            // The click listener receives the same sorted list the adapter shows, so positions in
            // both match.
            rvSubCategory.adapter = ShopSubToSubCategoryAdapter(shopActivity, data, SubCategoryClickListener(data,this))
            rvSubCategory.isNestedScrollingEnabled = false
        }
    }

    /**
     * subToSubCategoryId 0 is what the initial load sends. pageID is a numeric string, and reload
     * is stored into flag.
     */
    internal fun callAPIShoppingProduct(subCatId: String, CatId: String, subToSubCategoryId: Int, pageID: String, reload: Boolean) {
        flag = reload
        // This runs outside the try block, so a non-numeric pageID throws NumberFormatException to
        // the caller.
        pageNo = Integer.parseInt(pageID)
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            val jsonObject = JSONObject()
            progress.showLoader()
            Bottom_progress_bar.visibility = View.VISIBLE
            jsonObject.put("ActionName", "GetShopping_AllProduct")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("CategoryID", CatId)
            jsonObject.put("SubCategoryID", subCatId)
            jsonObject.put("SubToSubCategoryID", subToSubCategoryId)
            jsonObject.put("PageID", pageID)
            map["RequestJson"] = jsonObject.toString()

            Bottom_progress_bar.visibility = View.VISIBLE
            apiService.getShoppingProduct(map).enqueue(object : Callback<ShopSearchProductBean> {
                override fun onResponse(call: Call<ShopSearchProductBean>, response: Response<ShopSearchProductBean>) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                    if (response.body() != null) {
                        // Any non-null body sets flag to true, so the branch below is chosen by
                        // pageNo. For example, pageNo 1 rebuilds the list, and pageNo 3 appends.
                        flag = true
                        if (response.body()!!.statusCode.equals("0", ignoreCase = true)) {
                            if (flag && pageNo == 1) {
                                // A fresh list replaces earlier results, so page 1 discards
                                // anything loaded before.
                                allResponse = ArrayList()
                                if (response.body()!!.data != null && response.body()!!.data!!.size > 0) {
                                    allResponse.addAll(response.body()!!.data!!)
                                    // This calls the one-argument overload, which builds
                                    // mAllAdapter over allResponse. The next call then installs
                                    // the grid layout and the paging scroll listener.
                                    setAllRelatedProductData(response.body()!!.data)
                                    setRecyclerScroll(subCatId,CatId)
                                    Log.d("responsesds", Gson().toJson(allResponse))
                                }
                            } else if (flag && pageNo != 1) {
                                if (response.body()!!.data != null && response.body()!!.data!!.size > 0) {
                                    // The append goes into the same list mAllAdapter holds, so
                                    // notifyDataSetChanged is enough to show the new rows without
                                    // a new adapter.
                                    allResponse.addAll(response.body()!!.data!!)
                                    mAllAdapter.notifyDataSetChanged()
                                }
                            } else {
                                Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                            }
                        } else {
                            // A non-zero status shows the server message and sets flag to false.
                            Utitlity.getInstance().showSnackBar(response.body()!!.message, activity)
                            flag = false
                        }
                    }
                }

                // A network failure only clears both progress indicators and shows no message.
                override fun onFailure(call: Call<ShopSearchProductBean>, t: Throwable) {
                    progress.hideLoader()
                    Bottom_progress_bar.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            // This covers exceptions thrown while building or enqueueing the request, clearing the
            // indicators shown just before.
            progress.hideLoader()
            Bottom_progress_bar.visibility = View.GONE
            e.printStackTrace()
        }

    }

    /**
     * Builds its own two-column grid and a local adapter over the given list. It attaches a
     * RelatedProductScrollListener carrying CatId and a search watcher that holds this adapter;
     * the mAllAdapter field is left unchanged.
     */
    private fun setAllRelatedProductData(data: List<ShopSearchProductBean.Data>, CatId: String) {
        if (data == null || data.isEmpty()) {
            llSearch.visibility = View.GONE
            // Visibility is set through a lookup by ID in the activity's view tree, while the rest
            // of the method uses the rvSubRealtedProduct field.
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.GONE
        } else {
            llSearch.visibility = View.VISIBLE
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.VISIBLE
            val mLayoutManager = GridLayoutManager(shopActivity, 2)
            rvSubRealtedProduct.layoutManager = mLayoutManager
            val mAllAdapter = ShopSearchProductAdapter(shopActivity, data, "SubToSubCategory")
            rvSubRealtedProduct.adapter = mAllAdapter
            rvSubRealtedProduct.isNestedScrollingEnabled = false
            rvSubRealtedProduct.addOnScrollListener(RelatedProductScrollListener(mLayoutManager,this,CatId))
            edSearch.addTextChangedListener(RelatedProductSearchWatcherWithAdapter(data,mAllAdapter,this))
        }
    }

    /**
     * The adapter is built over allResponse rather than data, so pages appended later appear in
     * the same grid. Empty or null data hides the grid.
     */
    private fun setAllRelatedProductData(data: List<ShopSearchProductBean.Data>?) {
        if (data == null || data.isEmpty()) {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.GONE
        } else {
            shopActivity.findViewById<RecyclerView>(R.id.rvSubRealtedProduct).visibility = View.VISIBLE
            if (allResponse.size > 0) {
                mAllAdapter = ShopSearchProductAdapter(shopActivity, allResponse, "SubToSubCategory")
                rvSubRealtedProduct.adapter = mAllAdapter
                rvSubRealtedProduct.isNestedScrollingEnabled = false
                mAllAdapter.notifyDataSetChanged()
            }
            // The watcher receives the page-1 data list passed in here, not the growing
            // allResponse.
            edSearch.addTextChangedListener(RelatedProductSearchWatcher(data,this))
        }
    }

    /**
     * Sets a two-column grid and attaches a RecyclerScrollListener, which is given this fragment
     * and both category IDs so it can request further pages.
     */
    fun setRecyclerScroll(subCatID:String,CatId:String) {
        val mLayoutManager = GridLayoutManager(shopActivity, 2)
        rvSubRealtedProduct.layoutManager = mLayoutManager
        rvSubRealtedProduct.addOnScrollListener(RecyclerScrollListener(mLayoutManager,this,subCatID,CatId))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The ?. call skips any of these items that is not present in the current menu.
        menu.findItem(R.id.actionWishlist)?.isVisible =  false
        menu.findItem(R.id.actionShoppingSearch)?.isVisible =  false
        menu.findItem(R.id.actionShopingCart)?.isVisible =  false
        super.onCreateOptionsMenu(menu, inflater)
    }
}
