/*
 * Shows a searchable, sortable, paged two-column grid of shop products loaded from a Retrofit web
 * service. The "way" argument picks subcategory mode, which sends catId as the subcategory and
 * hides sort and filter, or a general search that sends "0". Each onResume, search tap and sort
 * choice goes through handleID to a page-1 call of callAPIShoppingProduct, whose reply rebuilds
 * the adapter and attaches an endless-scroll listener that asks for later pages. A loadGeneration
 * counter shared with the callbacks drops replies from a superseded page-1 load.
 */
package com.zenvoZo.fragment.shopping

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.shoppingadapter.ShopSearchProductAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.EndlessRecyclerScroll
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean
import com.google.gson.Gson

import org.json.JSONObject

class ShopSearchFragment : Fragment() {

    private lateinit var viewroot: View
    private lateinit var shopActivity: ShopHomeActivity
    private lateinit var mAllAdapter: ShopSearchProductAdapter
    lateinit var progress: ProgressView
    lateinit var prefManager: PrefManager
    /**
     * Products shown by the grid: created on the first page-1 reply, cleared on each later page-1
     * reply, and appended to by later pages.
     */
    private lateinit var allResponse: MutableList<ShopSearchProductBean.Data>
    lateinit var rvAllProduct: androidx.recyclerview.widget.RecyclerView
    lateinit var progress_bar: ProgressBar
    /**
     * Page last requested; set from pageID on each call and from the scroll listener's page
     * number.
     */
    var pageNo: Int = 0
    /**
     * Set to the reload argument at each call, then back to true on any non-null reply and to
     * false when its status code is not "0".
     */
    private var flag = true
    /**
     * Bumped by every page-1 request; a callback whose captured generation no longer matches
     * ignores its reply.
     */
    private var loadGeneration = 0
    /**
     * Holds only the "Sort" key, overwritten by each sort choice and kept for every later request,
     * but sent only once sortTypes is non-empty.
     */
    private val jsonObjectFilter = JSONObject()
    lateinit var tvSorting: TextView
    /**
     * Label of the chosen sort, empty until one is picked; whether it is empty decides whether
     * FilterArray is sent.
     */
    private var sortTypes = ""
    lateinit var tvFilter: TextView

    /**
     * Id from the "catID" argument; in subcategory mode it is sent as SubToSubCategoryID.
     */
    var catId: String = ""
    var way: String = ""
    var subCat: String = ""
    lateinit var llSearch: RelativeLayout
    lateinit var tvSearch: TextView
    lateinit var ivClear: ImageView
    lateinit var edSearch: EditText
    lateinit var ivNoDataFound: ImageView
    /**
     * Title text from the "type" argument, shown in subcategory mode.
     */
    private var type = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewroot = inflater.inflate(R.layout.fragment_shop_search, container, false)
        return viewroot
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cached because bindView and the callbacks use it as context; a host that is not
        // ShopHomeActivity makes this cast throw.
        shopActivity = activity as ShopHomeActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
        handleViewsVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed for onCreateOptionsMenu to be called, which hides the host's menu items.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    private fun bindView() {
        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)
        llSearch = viewroot.findViewById(R.id.llSearch)
        tvSearch = viewroot.findViewById(R.id.tvSearch)
        ivClear = viewroot.findViewById(R.id.ivClear)
        edSearch = viewroot.findViewById(R.id.edSearch)
        tvSorting = viewroot.findViewById(R.id.tvSorting)
        tvFilter = viewroot.findViewById(R.id.tvFilter)
        rvAllProduct = viewroot.findViewById(R.id.rvAllProduct)
        ivNoDataFound = viewroot.findViewById(R.id.ivNoDataFound)
        progress_bar = viewroot.findViewById(R.id.progress_bar)

        // Focus plus a forced soft keyboard let the user type a query at once.
        edSearch.requestFocus()
        val imm =
            shopActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        // A missing argument gives the text "null", not an empty string, because toString on a
        // null String? yields "null"; with no "way", way is "null" and handleID takes the general
        // branch.
        catId = arguments?.getString("catID").toString()
        way = arguments?.getString("way").toString()
        type = arguments?.getString("type").toString()
        Log.d("xcxv", way)
        Log.d("xcxv", catId)

        // Looked up through the activity, whose window holds this fragment's view by now; opening
        // the dialog loads nothing until a sort is picked.
        shopActivity.findViewById<TextView>(R.id.tvSorting).setOnClickListener {
            setProductShortingDailog()
        }

        // The search button reloads page 1 through handleID, so subcategory mode keeps its
        // subcategory.
        shopActivity.findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            handleID()
        }

        shopActivity.findViewById<TextView>(R.id.tvFilter).setOnClickListener {
        }

    }

    fun handleViewsVisibility() {


        // Shows the action bar and a fixed title; handleID replaces the title with type in
        // subcategory mode.
        shopActivity?.supportActionBar?.show()
        (activity as ShopHomeActivity).title = "Search Product"

    }

    fun setProductShortingDailog() {
        // The close icon and radio group are looked up in the returned dialog, and the !! below
        // makes a layout without them throw.
        val dialog = Utitlity.getInstance().openBootmSheetDailog(
            R.layout.dailog_shop_short,
            R.style.AppBottomSheetDialogTheme,
            shopActivity
        )
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.radioGroup)

        ivClose!!.setOnClickListener {
            dialog.dismiss()
        }

        // Radio ids map to positions: popular 0, low to high 1, high to low 2, newest 3; each pick
        // triggers an immediate reload.
        radioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbHighToLow -> {
                    assignBundleValue(2, dialog)
                }
                R.id.rbLowToHigh -> {
                    assignBundleValue(1, dialog)
                }
                R.id.rbNewest -> {
                    assignBundleValue(3, dialog)
                }
                R.id.rbPopular -> {
                    assignBundleValue(0, dialog)
                }
            }
        }
    }

    /**
     * Positions 0 to 3 store a Sort clause, reload from page 1 through handleID, and close the
     * dialog.
     */
    fun assignBundleValue(position: Int, dialog: Dialog) {
        when (position) {
            0 -> {
                sortTypes = "Popularity"
                // put replaces any earlier Sort value, so only the latest choice is sent; picking
                // newest after popularity sends "AddDate DESC".
                jsonObjectFilter.put("Sort", "Hits DESC")
                Toast.makeText(shopActivity, sortTypes, Toast.LENGTH_SHORT).show()
                handleID()
                dialog.dismiss()
            }

            1 -> {
                jsonObjectFilter.put("Sort", "SellingPrice ASC")
                sortTypes = "Price--Low to High"
                Toast.makeText(shopActivity, sortTypes, Toast.LENGTH_SHORT).show()
                handleID()
                dialog.dismiss()
            }

            2 -> {
                jsonObjectFilter.put("Sort", "SellingPrice DESC")
                sortTypes = "Price--High to Low"
                Toast.makeText(shopActivity, sortTypes, Toast.LENGTH_SHORT).show()
                handleID()
                dialog.dismiss()
            }

            3 -> {
                jsonObjectFilter.put("Sort", "AddDate DESC")
                sortTypes = "Newest First"
                Toast.makeText(shopActivity, sortTypes, Toast.LENGTH_SHORT).show()
                handleID()
                dialog.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1, so returning from another screen discards appended pages.
        handleID()
    }

    private fun handleID() {
        // Subcategory mode sends catId as the subcategory, retitles the page and hides sort and
        // filter; otherwise SubToSubCategoryID is "0".
        if (way == "subTosubCategory") {
            subCat = catId
            callAPIShoppingProduct(subCat, 0, "1", true)
            (activity as ShopHomeActivity).title = type
            handleVisibility()
        } else {
            callAPIShoppingProduct("0", 0, "1", true)

        }

    }

    fun callAPIShoppingProduct(
        subCatId: String,
        categoryId: Int,
        pageID: String,

        reload: Boolean
    ) {
        // The callback takes the page from this call's pageID, not from pageNo. Each page-1 load
        // starts a new loadGeneration, and replies of an older page-1 load are dropped.
        this.flag = reload
        // Callers pass "1" or the scroll listener's page number as text, so this parse gets a
        // plain number.
        this.pageNo = pageID.toInt()
        // Worked case: the first load sets generation 1; a sort pick before its reply sets 2, so
        // the first reply finds 1 != 2 and is dropped. A page-2 call keeps the current generation,
        // so a page-1 reload before its reply drops it too.
        if (pageNo == 1) loadGeneration++
        val generation = loadGeneration
        try {
            val service = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val requestParam = HashMap<String, String>()
            val jsonObject = JSONObject()
            progress.showLoader()
            progress_bar.visibility = View.VISIBLE
            jsonObject.put("ActionName", "GetShopping_AllProduct")
            // Credentials are read from PrefManager on each request.
            jsonObject.put("LoginID", prefManager!!.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager!!.getString("password_"))
            jsonObject.put("AppType", AppController.appType)

            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            // Both category fields get categoryId, which each caller passes as 0; only
            // SubToSubCategoryID varies.
            jsonObject.put("CategoryID", categoryId)
            jsonObject.put("SubCategoryID", categoryId)
            jsonObject.put("SubToSubCategoryID", subCatId)
            // The keyword is read when the call is made and included only when the field holds
            // text.
            if (edSearch.text.toString() != null && edSearch.text.toString() != "") {
                jsonObject.put("SearchKeywords", edSearch.text.toString())
            }
            if (sortTypes != null && sortTypes != "") {
                // The filter object is serialised and nested as text inside the request JSON, for
                // example {"Sort":"Hits DESC"}.
                jsonObject.put("FilterArray", jsonObjectFilter.toString())
            }
            jsonObject.put("PageID", pageID)
            // The whole request travels as one RequestJson form value.
            requestParam["RequestJson"] = jsonObject.toString()
            progress_bar.visibility = View.VISIBLE
            service.getShoppingProduct(requestParam).enqueue(object : retrofit2.Callback<ShopSearchProductBean?> {
                override fun onResponse(
                    call: retrofit2.Call<ShopSearchProductBean?>,
                    responses: retrofit2.Response<ShopSearchProductBean?>
                ) {
                    progress.hideLoader()
                    progress_bar.visibility = View.GONE
                    // Loaders are hidden before this check, so a dropped reply still hides them.
                    if (generation != loadGeneration) return
                    if (responses.body() != null) {
                        flag = true
                        // Any status code other than "0" is shown as a snackbar message and
                        // changes no list.
                        if (!responses.body()!!.statusCode.equals("0", ignoreCase = true)) {
                            Utitlity.getInstance()
                                .showSnackBar(responses.body()!!.message, activity)
                            flag = false
                        } else {

                            // Page 1 empties the list and builds a fresh adapter. Any other page
                            // appends to the existing list. The page is taken from this call's
                            // pageID, not from the shared pageNo.
                            if (flag && pageID.toInt() == 1) {
                                // The lateinit list is created on the first page-1 reply and
                                // cleared in place afterwards.
                                if (::allResponse.isInitialized) allResponse.clear() else allResponse = ArrayList()
                                if (responses.body()!!.data != null) {
                                    if (responses.body()!!.data.size > 0) {
                                        allResponse.addAll(responses.body()!!.data)
                                        setAllRelatedProductData(responses.body()!!.data)
                                        // The grid layout and paging listener are set up only
                                        // after a page 1 with data, so later pages can load only
                                        // once one exists.
                                        setRecyclerScroll()
                                        Log.d(
                                            "responsesds",
                                            Gson().toJson(allResponse)
                                        )
                                    }
                                }
                                // An empty page 1 shows the no-data image and hides the grid; an
                                // existing adapter is told to redraw the now empty list.
                                if (allResponse.isEmpty()) {
                                    ivNoDataFound.visibility = View.VISIBLE
                                    rvAllProduct.visibility = View.GONE
                                    if (::mAllAdapter.isInitialized) mAllAdapter.notifyDataSetChanged()
                                }
                            } else if (flag && pageID.toInt() != 1) {
                                if (responses.body()!!.data != null) {
                                    if (responses.body()!!.data.size > 0) {
                                        // Later pages rely on allResponse and mAllAdapter
                                        // existing; the scroll listener that asks for them is
                                        // attached only after a non-empty page 1 has set both.
                                        allResponse.addAll(responses.body()!!.data)
                                        mAllAdapter.notifyDataSetChanged()
                                    }
                                }
                            } else {
                                Utitlity.getInstance()
                                    .showSnackBar(responses.body()!!.message, activity)
                            }
                        }
                    }
                }

                override fun onFailure(
                    call: retrofit2.Call<ShopSearchProductBean?>,
                    t: Throwable
                ) {
                    // A failed request only hides the loaders; the list keeps what it had.
                    progress.hideLoader()
                    progress_bar.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            // Errors thrown while building or sending the request are printed and the loaders
            // hidden.
            progress.hideLoader()
            progress_bar.visibility = View.GONE
            e.printStackTrace()
        }
    }

    private fun setAllRelatedProductData(data: List<ShopSearchProductBean.Data>?) {
        // The empty branch also hides the search field and its title, found through the activity;
        // the page-1 reply calls this only with a non-empty list.
        if (data.isNullOrEmpty()) {
            ivNoDataFound.visibility = View.VISIBLE
            shopActivity.findViewById<RecyclerView>(R.id.rvAllProduct).visibility = View.GONE
            shopActivity.findViewById<EditText>(R.id.edSearch).visibility = View.GONE
            shopActivity.findViewById<TextView>(R.id.tvSearchTitle).visibility = View.GONE
        } else {
            ivNoDataFound.visibility = View.GONE
            shopActivity.findViewById<RecyclerView>(R.id.rvAllProduct).visibility = View.VISIBLE
            shopActivity.findViewById<EditText>(R.id.edSearch).visibility = View.VISIBLE
            shopActivity.findViewById<TextView>(R.id.tvSearchTitle).visibility = View.VISIBLE

            if (allResponse.size > 0) {
                // A new adapter over allResponse is set on every page-1 load with data.
                mAllAdapter =
                    ShopSearchProductAdapter(shopActivity, allResponse, "SearchFragment")
                rvAllProduct.adapter = mAllAdapter
                rvAllProduct.isNestedScrollingEnabled = false
                mAllAdapter.notifyDataSetChanged()
            }
        }
    }


    fun setRecyclerScroll() {
        // Two columns; a new layout manager and listener are made on each page-1 load with data.
        val mLayoutManager = GridLayoutManager(shopActivity, 2)
        rvAllProduct.layoutManager = mLayoutManager
        // Removing older listeners leaves one paging listener, so a scroll does not trigger
        // duplicate page requests.
        rvAllProduct.clearOnScrollListeners()
        rvAllProduct.addOnScrollListener(object :
            EndlessRecyclerScroll(mLayoutManager) {
            override fun onLoadMore(current_page: Int) {
                // The page number comes from EndlessRecyclerScroll; the request follows handleID's
                // branches but passes reload false and leaves the title alone.
                pageNo = current_page
                if (way == "subTosubCategory") {
                    subCat = catId
                    callAPIShoppingProduct(subCat, 0, pageNo.toString(), false)
                    handleVisibility()
                } else {
                    callAPIShoppingProduct("0", 0, pageNo.toString(), false)
                }


            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Hides the host activity's wishlist, search, cart and home items; ?. skips any item the
        // menu does not have.
        menu.findItem(R.id.actionWishlist)?.isVisible = false
        menu.findItem(R.id.actionShoppingSearch)?.isVisible = false
        menu.findItem(R.id.actionShopingCart)?.isVisible = false
        menu.findItem(R.id.navigationHome)?.isVisible = false

        super.onCreateOptionsMenu(menu, inflater)
    }

    internal fun handleVisibility() {
        // Hides sort and filter with their dividers view1 and view2; requireView throws if called
        // before the view exists or after it is destroyed.
        tvSorting.visibility = View.GONE
        requireView().findViewById<View>(R.id.view1).visibility = View.GONE
        tvFilter.visibility = View.GONE
        requireView().findViewById<View>(R.id.view2).visibility = View.GONE

    }
}
