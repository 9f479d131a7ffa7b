/*
 * Builds the shop's home screen in three steps that share state through the view model owned by
 * the activity. First, onViewCreated binds the views and wires the clicks. Next, it observes the
 * home data LiveData. Finally, it asks the server only when that LiveData holds nothing yet. A
 * successful GetShopping_Home answer is stored in the view model rather than drawn directly, so
 * the observer's call to setHomeData is the one path that fills the banner, category and product
 * sections, whether the data is fresh or kept from an earlier visit. Each section hides itself
 * when its list is null or empty.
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.PicassoImageLoadingService
import com.zenvoZo.adapter.ShopSliderAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopAllCategoryAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopCategoryAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopFeatureProductAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopLatestProductAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopPopularProductAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.fragment.viewmodel.shopHomeViewModel
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider

/**
 * Start screen of the shop (start destination of shop_navigation in ShopHomeActivity): banner
 * slider, category strip, the featured, latest and popular product rows with their "View All"
 * screens, and a searchable grid of all categories. The data comes from GetShopping_Home and is
 * kept in shopHomeViewModel, so coming back to this screen does not load it again. A category
 * opens ShopSubCategoryFragment, a product ShopProductDetailFragment, the search action
 * ShopSearchFragment. Started with a "productID" extra (from the wishlist), it opens that product.
 */
class ShopCategoryFragment : Fragment() {

    /**
     * Inflated in onCreateView; every findViewById in onViewCreated reads from it, and
     * openRequestedProduct posts its navigation on it.
     */
    private lateinit var viewroot: View
    lateinit var shopActivity: ShopHomeActivity
    lateinit var prefManager: PrefManager
    lateinit var progress: ProgressView
    /**
     * Obtained with the activity as owner, so it outlives this fragment's view and keeps the last
     * home data across returns to this screen.
     */
    private lateinit var viewHomeModel: shopHomeViewModel

    lateinit var slider: Slider
    lateinit var tvSearch: TextView
    lateinit var rvCategory: RecyclerView
    lateinit var llFeatured: LinearLayout
    lateinit var rvFeatured: RecyclerView
    lateinit var llLatest: LinearLayout
    lateinit var rvLatest: RecyclerView
    lateinit var llPopular: LinearLayout
    lateinit var rvPopular: RecyclerView
    /**
     * Filters rvAllCategory as the user types; it is hidden together with both category lists when
     * there are no categories.
     */
    lateinit var edSearchCategory: EditText
    lateinit var rvAllCategory: RecyclerView
    /**
     * Shown when the request fails, when the server reports a non-zero status, or when the data
     * array is null or empty; setHomeData hides it again once a non-empty answer arrives.
     */
    lateinit var ivNoDataFound: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewroot = inflater.inflate(R.layout.fragment_shop_category, container, false)
        return viewroot
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast runs at attach time, before any view exists, so onViewCreated can use
        // shopActivity for the loader, preferences and view model; a host of another type makes it
        // throw ClassCastException.
        shopActivity = activity as ShopHomeActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not called
        // for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)

        slider = viewroot.findViewById(R.id.bannerSlider)
        tvSearch = viewroot.findViewById(R.id.tvSearchProducts)
        rvCategory = viewroot.findViewById(R.id.rvCategory)
        llFeatured = viewroot.findViewById(R.id.llFeatured)
        rvFeatured = viewroot.findViewById(R.id.rvFeatured)
        llLatest = viewroot.findViewById(R.id.llLatest)
        rvLatest = viewroot.findViewById(R.id.rvLatest)
        llPopular = viewroot.findViewById(R.id.llPopular)
        rvPopular = viewroot.findViewById(R.id.rvPopular)
        edSearchCategory = viewroot.findViewById(R.id.edSearchCategory)
        rvAllCategory = viewroot.findViewById(R.id.rvAllCategory)
        ivNoDataFound = viewroot.findViewById(R.id.ivNoDataFound)

        // Runs on every creation of the view, including each return to this screen, so the action
        // bar, toolbar view and title are reset each time.
        handleViewsVisibility()

        tvSearch.setOnClickListener { openSearch() }
        viewroot.findViewById<TextView>(R.id.tvViewAllFeatured).setOnClickListener {
            shopActivity.navController.navigate(R.id.action_ShopCategoryFragment_to_ShopAllFeaturedFragment)
        }
        viewroot.findViewById<TextView>(R.id.tvViewAllLatest).setOnClickListener {
            shopActivity.navController.navigate(R.id.action_ShopCategoryFragment_to_ShopAllLatestFragment)
        }
        viewroot.findViewById<TextView>(R.id.tvViewAllPopular).setOnClickListener {
            shopActivity.navController.navigate(R.id.action_ShopCategoryFragment_to_ShopAllPopularFragment)
        }

        // The views must be bound above first: setHomeData reads every lateinit section view, and
        // a value the LiveData already holds is delivered to this new observer as soon as the view
        // is started.
        viewHomeModel = ViewModelProvider(shopActivity).get(shopHomeViewModel::class.java)
        // Bound to the view's lifecycle, so the observer is removed when the view is destroyed and
        // each new view adds its own observer.
        viewHomeModel.getHomeDataObserver().observe(viewLifecycleOwner) { homeData ->
            setHomeData(homeData)
        }
        // Only an empty LiveData triggers the request. After a failed request the value stays
        // null, so the next creation of this view tries again.
        if (viewHomeModel.getHomeDataObserver().value == null) {
            callApiShoppingHome()
        }

        openRequestedProduct()
    }

    fun handleViewsVisibility() {
        shopActivity.supportActionBar?.show()
        shopActivity.findViewById<View>(R.id.viewToolbar)?.visibility = View.VISIBLE
        shopActivity.title = "Shopping"
    }

    /**
     * A "productID" extra on the activity (the wishlist opens products this way) opens that
     * product once; the extra is then removed so that coming back here stays on the home screen.
     */
    private fun openRequestedProduct() {
        val intent = shopActivity.intent
        // Without a productID the method returns at once; a missing productName becomes an empty
        // string.
        val productID = intent.getStringExtra("productID") ?: return
        val productName = intent.getStringExtra("productName") ?: ""
        intent.removeExtra("productID")
        intent.removeExtra("productName")
        // Posted, so the navigation starts after this screen has finished being created.
        viewroot.post {
            shopActivity.replaceFrag(R.id.action_ShopCategoryFragment_to_ShopProductDetailFragment, "", productID, productName)
        }
    }

    private fun openSearch() {
        val bundle = Bundle()
        // The search text box and the toolbar search action both come here, so ShopSearchFragment
        // gets the same way = Search argument from either one.
        bundle.putString("way", "Search")
        shopActivity.navController.navigate(R.id.action_ShopCategoryFragment_to_ShopSearchFragment, bundle)
    }

    private fun callApiShoppingHome() {
        try {
            // The body is a single form field, RequestJson, whose value is the JSON built below
            // from the stored login, the app type and the reseller number.
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            // The loader is shown before the request is built. Each path below hides it again,
            // including the catch that handles an exception thrown while building or enqueuing.
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_Home")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()
            // The password is left out of the logged request
            val logJson = JSONObject(jsonObject.toString())
            logJson.remove("LoginPassword")
            Log.d("requestParamter", logJson.toString())

            // Retrofit delivers Android callbacks on the main thread, which lets onResponse set
            // the LiveData value and change views directly.
            apiService.getShoppingHome(map).enqueue(object : Callback<ShoppingHomeDataBean> {
                override fun onResponse(call: Call<ShoppingHomeDataBean>, response: Response<ShoppingHomeDataBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    // Success needs both a parsed body and statusCode "0". An HTTP error leaves
                    // the body null and falls to the else branch.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        // Storing the data instead of drawing it lets the observer registered in
                        // onViewCreated call setHomeData, so a fresh answer and a kept one are
                        // drawn the same way.
                        viewHomeModel.setHomeData(body)
                    } else {
                        ivNoDataFound.visibility = View.VISIBLE
                        // The server's message is preferred. Without a body, the HTTP status
                        // message is shown instead, for example the reason text of an HTTP 500
                        // response.
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), shopActivity)
                    }
                }

                override fun onFailure(call: Call<ShoppingHomeDataBean>, t: Throwable) {
                    progress.hideLoader()
                    ivNoDataFound.visibility = View.VISIBLE
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            // Covers errors raised while building the JSON or the service. No snackbar is shown in
            // that case; only the loader is closed.
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    private fun setHomeData(homeData: ShoppingHomeDataBean) {
        val data = homeData.data
        // Only the first element of data is used. A null or empty array shows the no-data image
        // and leaves the sections as they were.
        if (data == null || data.isEmpty()) {
            ivNoDataFound.visibility = View.VISIBLE
            return
        }
        ivNoDataFound.visibility = View.GONE
        val home = data[0]
        setBanner(home.slideBannerArray)
        setCategory(home.categoryArray)
        setFeatured(home.getTOP8Featured())
        setLatest(home.getTOP8Latest())
        setPopular(home.getTOP8PopularArray())
    }

    private fun setBanner(bannerArray: List<ShoppingHomeDataBean.Data.SlideBannerArray>?) {
        if (bannerArray.isNullOrEmpty()) {
            slider.visibility = View.GONE
            return
        }
        slider.visibility = View.VISIBLE
        // The library's image loader is set before the adapter is attached, so the banners load
        // through Picasso; with looping on, the slides move on every 3000 ms.
        Slider.init(PicassoImageLoadingService(shopActivity))
        slider.setAdapter(ShopSliderAdapter(bannerArray))
        slider.setLoopSlides(true)
        slider.setInterval(3000)
    }

    private fun setCategory(categoryArray: MutableList<ShoppingHomeDataBean.Data.CategoryArray>?) {
        // No categories hides the strip, the grid and its search box together, so the search field
        // never appears without a list.
        if (categoryArray.isNullOrEmpty()) {
            rvCategory.visibility = View.GONE
            rvAllCategory.visibility = View.GONE
            edSearchCategory.visibility = View.GONE
            return
        }
        rvCategory.visibility = View.VISIBLE
        rvCategory.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
        // The strip is not filtered, so pos indexes categoryArray directly.
        rvCategory.adapter = ShopCategoryAdapter(shopActivity, categoryArray, object : RvClickListner {
            override fun clickPos(pos: Int) {
                openCategory(categoryArray[pos])
            }
        })
        rvCategory.isNestedScrollingEnabled = false

        // The grid's positions index its filtered list, so the tapped row is read from there.
        rvAllCategory.visibility = View.VISIBLE
        edSearchCategory.visibility = View.VISIBLE
        rvAllCategory.layoutManager = GridLayoutManager(shopActivity, 3)
        // A lateinit local lets the click listener, created inside the adapter's constructor call,
        // refer to the adapter it is passed to; the listener reads it only on a tap, after the
        // assignment below.
        lateinit var allAdapter: ShopAllCategoryAdapter
        allAdapter = ShopAllCategoryAdapter(shopActivity, categoryArray, object : RvClickListner {
            override fun clickPos(pos: Int) {
                // For example, with categories A, B and C, if a typed filter keeps only C, then C
                // is shown at pos 0; reading categoryArray[0] would open A instead.
                openCategory(allAdapter.mFilteredList[pos])
            }
        })
        rvAllCategory.adapter = allAdapter
        rvAllCategory.isNestedScrollingEnabled = false
        edSearchCategory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every keystroke, and a null text is passed to the filter as an empty string.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                allAdapter.filter.filter(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Both category lists open a sub-category the same way, passing the category's id and name to
     * replaceFrag with an empty second argument.
     */
    private fun openCategory(category: ShoppingHomeDataBean.Data.CategoryArray) {
        shopActivity.replaceFrag(
            R.id.action_ShopCategoryFragment_to_ShopSubCategoryFragment, "",
            category.categoryID, category.categoryName
        )
    }

    private fun setFeatured(list: List<ShoppingHomeDataBean.Data.TOP8Featured>?) {
        if (list.isNullOrEmpty()) {
            // The whole block is hidden, not just its list, when the list is null or empty; the
            // same holds for the latest and popular rows.
            llFeatured.visibility = View.GONE
            return
        }
        llFeatured.visibility = View.VISIBLE
        rvFeatured.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
        // ShopFeatureProductAdapter opens the product itself when a row is tapped.
        rvFeatured.adapter = ShopFeatureProductAdapter(shopActivity, list, object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        rvFeatured.isNestedScrollingEnabled = false
    }

    private fun setLatest(list: MutableList<ShoppingHomeDataBean.Data.TOP8Latest>?) {
        if (list.isNullOrEmpty()) {
            llLatest.visibility = View.GONE
            return
        }
        llLatest.visibility = View.VISIBLE
        rvLatest.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
        // Unlike the featured and popular rows, this adapter leaves navigation to the listener,
        // which opens the tapped product by its id and name; the list is not filtered, so pos
        // indexes it directly.
        rvLatest.adapter = ShopLatestProductAdapter(shopActivity, list, object : RvClickListner {
            override fun clickPos(pos: Int) {
                shopActivity.replaceFrag(
                    R.id.action_ShopCategoryFragment_to_ShopProductDetailFragment, "",
                    list[pos].productID, list[pos].productName
                )
            }
        })
        rvLatest.isNestedScrollingEnabled = false
    }

    private fun setPopular(list: MutableList<ShoppingHomeDataBean.Data.TOP8PopularArray>?) {
        if (list.isNullOrEmpty()) {
            llPopular.visibility = View.GONE
            return
        }
        llPopular.visibility = View.VISIBLE
        rvPopular.layoutManager = LinearLayoutManager(shopActivity, LinearLayoutManager.HORIZONTAL, false)
        // ShopPopularProductAdapter opens the product itself when a row is tapped.
        rvPopular.adapter = ShopPopularProductAdapter(shopActivity, list, object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        rvPopular.isNestedScrollingEnabled = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The home screen shows the shop's search, wishlist and cart actions; the other screens
        // hide them.
        menu.findItem(R.id.actionWishlist)?.isVisible = true
        menu.findItem(R.id.actionShoppingSearch)?.isVisible = true
        menu.findItem(R.id.actionShopingCart)?.isVisible = true
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search action is handled here, sharing openSearch with the search text box;
        // returning true marks it as consumed, and other items go to the superclass.
        if (item.itemId == R.id.actionShoppingSearch) {
            openSearch()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
