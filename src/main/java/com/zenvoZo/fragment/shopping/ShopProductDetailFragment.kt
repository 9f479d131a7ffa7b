/*
 * Shows the details of one shop product and lets the user act on it. bindView reads the product id
 * from the fragment arguments and starts three independent requests: product detail, product
 * images and the wishlist. setAllProductData fills and hides sections from the first detail
 * record, and setImageData fills the horizontal banner list. The detail response also stores
 * productId, which the pincode, add-to-cart and add-to-wishlist calls send later. The fragment
 * must be attached to a ShopHomeActivity, and its view must exist before bindView runs, because
 * every view field is looked up from viewroot.
 */
package com.zenvoZo.fragment.shopping

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopCartActivity
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.adapter.shoppingadapter.ShopBannerAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.fragment.viewmodel.shopHomeViewModel
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.ProgressView
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.ScreenshotType
import com.zenvoZo.utils.ScreenshotUtils
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.shopping.ShopProductDetailBean
import com.zenvoZo.web_service.model.shopping.ShopProductImageBean
import com.zenvoZo.web_service.model.shopping.ShopWishlistBean
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every request here wraps a JSONObject in a map under "RequestJson". ActionName picks the server
 * operation, and each call sends the login values from PrefManager plus AppType and ResellerMsrNo.
 * Each callback treats a body whose statusCode equals "0", ignoring case, as success.
 */
class ShopProductDetailFragment : Fragment() {
    private lateinit var viewroot: View
    private lateinit var viewHomeModel: shopHomeViewModel

    /*Banner */
    lateinit var rvBanner: RecyclerView
    lateinit var tvViews: TextView
    lateinit var tvName: TextView
    lateinit var tvProductName: TextView
    lateinit var ivBack: ImageView
    lateinit var ivCatPlace: ImageView
    lateinit var ivFav: ImageView
    lateinit var ivSuperCoin: ImageView
    lateinit var tvSupperCoin: TextView
    lateinit var tvValueReturnPolicy: TextView
    lateinit var tvDescription: TextView
    lateinit var tvValueWarranty: TextView
    lateinit var tvValueSuperCoins: TextView
    lateinit var tvCatalogue: TextView
    lateinit var tvValueCatalogue: TextView
    lateinit var tvValueSize: TextView
    lateinit var tvSize: TextView
    lateinit var tvShippingCharges: TextView
    lateinit var tvValueShippingCharges: TextView
    lateinit var tvValueColors: TextView
    lateinit var tvColors: TextView
    lateinit var tvOff: TextView
    lateinit var llSuperCoin: LinearLayout
    lateinit var prefManager: PrefManager
    lateinit var shopActivity: ShopHomeActivity

    /*Layout View*/
    lateinit var edPincodeVerify: EditText
    lateinit var tvVerify: TextView
    lateinit var tvPincodeStatus: TextView
    lateinit var tvValueFeatures: TextView
    lateinit var screenimage: ImageView
    lateinit var fbScreenShort: FloatingActionButton
    lateinit var ivOutOfStock: ImageView
    lateinit var progress: ProgressView
    /**
     * Id taken from the "catID" argument. It is used only to start the detail and image requests.
     */
    private var requestedProductId = ""
    /**
     * Empty until the detail response returns at least one record, then set to that record's
     * productID. Pincode, cart and wishlist taps made before that point send an empty ProductID.
     */
    private var productId = ""
    private var title = ""
    /**
     * Set only from a successful detail response, so reading it earlier throws because it is
     * lateinit.
     */
    lateinit var list: List<ShopProductDetailBean.Data>
    lateinit var llPincodeSection: LinearLayout
    lateinit var btnGoToCart: Button
    lateinit var btnAddToCart: Button
    lateinit var card_result: LinearLayout

    /*View Section*/
    lateinit var viewFirstSection: View
    lateinit var viewSecondSection: View
    lateinit var viewThirdSection: View
    lateinit var viewFourthSection: View
    lateinit var viewFifthSection: View
    lateinit var viewSixthSection: View
    lateinit var viewCatalogueSection: View
    lateinit var llBottomSection: LinearLayout

    /*Product section*/
    lateinit var product_after_dis: TextView
    lateinit var product_price: TextView
    lateinit var tvValueStock: TextView

    /*Brand Section*/
    lateinit var tvBrand: TextView
    lateinit var tvValueBrand: TextView


    /*Services Section*/

    lateinit var tvServices: TextView
    lateinit var tvValueCOD: TextView


    /**
     * Keeps the inflated root in viewroot, which bindView and the response handlers use for every
     * view lookup.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewroot = inflater!!.inflate(R.layout.fragment_shop_product_detail, container, false)
        return  viewroot
    }

    /**
     * Fixes the host as ShopHomeActivity before any view work runs. The cast throws if another
     * activity hosts this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context!!)
        shopActivity = activity as ShopHomeActivity
    }
    /**
     * Calls bindView here rather than in onCreateView, because handleAppBarAndScrolling uses
     * requireView(), which only succeeds once onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
    }

    /**
     * Binds every view field, starts the network requests, wires the scroll behaviour and sets the
     * click handlers. progress and prefManager are created first because all request methods use
     * them.
     */
    fun bindView() {
        progress = ProgressView(shopActivity)
        prefManager = PrefManager(shopActivity)
        // Hides the host's action bar and its toolbar view so this screen's own collapsing toolbar
        // is the only one shown.
        shopActivity.supportActionBar?.hide()
        shopActivity.findViewById<View>(R.id.viewToolbar).visibility = View.GONE
        ivFav = viewroot.findViewById(R.id.ivFav)
        tvOff = viewroot.findViewById(R.id.tvOff)
        ivBack = viewroot.findViewById(R.id.ivBack)
        tvName = viewroot.findViewById(R.id.tvName)
        card_result = viewroot.findViewById(R.id.card_result)
        rvBanner = viewroot.findViewById(R.id.rvBanner)
        tvProductName = viewroot.findViewById(R.id.tvProductName)
        tvViews = viewroot.findViewById(R.id.tvViews)
        llSuperCoin = viewroot.findViewById(R.id.llSuperCoin)
        product_after_dis = viewroot.findViewById(R.id.product_after_dis)
        product_price = viewroot.findViewById(R.id.product_price)
        tvValueStock = viewroot.findViewById(R.id.tvValueStock)
        /*View Section*/
        viewFirstSection = viewroot.findViewById(R.id.viewFirstSection)
        /*Brand Section*/
        tvBrand = viewroot.findViewById(R.id.tvBrand)
        tvValueBrand = viewroot.findViewById(R.id.tvValueBrand)
        tvColors = viewroot.findViewById(R.id.tvColors)
        tvValueColors = viewroot.findViewById(R.id.tvValueColors)
        tvSize = viewroot.findViewById(R.id.tvSize)
        tvValueSize = viewroot.findViewById(R.id.tvValueSize)
        tvShippingCharges = viewroot.findViewById(R.id.tvShippingCharges)
        tvValueShippingCharges = viewroot.findViewById(R.id.tvValueShippingCharges)
        /*Services Section*/
        viewSecondSection = viewroot.findViewById(R.id.viewSecondSection)
        tvServices = viewroot.findViewById(R.id.tvServices)
        tvValueCOD = viewroot.findViewById(R.id.tvValueCOD)
        tvValueWarranty = viewroot.findViewById(R.id.tvValueWarranty)
        tvValueReturnPolicy = viewroot.findViewById(R.id.tvValueReturnPolicy)
        /* Supercoins */
        viewThirdSection = viewroot.findViewById(R.id.viewThirdSection)
        tvSupperCoin = viewroot.findViewById(R.id.tvSupperCoin)
        ivSuperCoin = viewroot.findViewById(R.id.ivSuperCoin)
        tvValueSuperCoins = viewroot.findViewById(R.id.tvValueSuperCoins)
        /* Catalogue */
        viewCatalogueSection = viewroot.findViewById(R.id.viewCatalogueSection)
        tvCatalogue = viewroot.findViewById(R.id.tvCatalogue)
        tvValueCatalogue = viewroot.findViewById(R.id.tvValueCatalogue)
        /*Pincode*/
        viewFourthSection = viewroot.findViewById(R.id.viewFourthSection)
        llPincodeSection = viewroot.findViewById(R.id.llPincodeSection)
        edPincodeVerify = viewroot.findViewById(R.id.edPincodeVerify)
        tvVerify = viewroot.findViewById(R.id.tvVerify)
        tvPincodeStatus = viewroot.findViewById(R.id.tvPincodeStatus)
        /*Features section*/
        viewFifthSection = viewroot.findViewById(R.id.viewFifthSection)
        tvValueFeatures = viewroot.findViewById(R.id.tvValueFeatures)
        /*Rating Section*/
        viewSixthSection = viewroot.findViewById(R.id.viewSixthSection)
        /*Product Desc Section*/
        fbScreenShort = viewroot.findViewById(R.id.fbScreenShort)
        tvDescription = viewroot.findViewById(R.id.tvDescription)
        /*Product CatPlace holder  Section*/
        ivCatPlace = viewroot.findViewById(R.id.ivCatPlace)
        screenimage = viewroot.findViewById(R.id.screenimage)
        ivOutOfStock = viewroot.findViewById(R.id.ivOutOfStock)
        llBottomSection = viewroot.findViewById(R.id.llBottomSection)
        btnGoToCart = viewroot.findViewById(R.id.btnGoToCart)
        btnAddToCart = viewroot.findViewById(R.id.btnAddToCart)
/* Get Data From Home Product List  Adapter */
        requestedProductId = arguments?.getString("catID").toString()
        title = arguments?.getString("title").toString()
        Log.d("dfsdf", requestedProductId)
        Log.d("sadasda", title)
        /* For Product List  Adapter */
        if (isAdded) {
            // The three requests run in parallel and may finish in any order. Only the detail
            // response sets productId.
            requestedProductId?.let {
                callAPIProductDeatil(requestedProductId)
                callAPIProductImage(requestedProductId)
                callApiWishlist()
            }

        }
        handleAppBarAndScrolling()

        /*Pincode Verify*/
        tvVerify.setOnClickListener {
            // The pincode is submitted only when Utitlity's checkEmpty reports true for the field.
            // Otherwise a snackbar asks for it and no request is made.
            if (!Utitlity.getInstance().checkEmpty(edPincodeVerify)) {
                Utitlity.getInstance().showSnackBar("Enter Pincode", activity)
                return@setOnClickListener
            } else {
                callApiVerifyPincode(edPincodeVerify.text.toString().trim())
            }
        }
        // Sends productId, not requestedProductId, so the heart works only after the detail
        // response has set the id.
        ivFav.setOnClickListener {
            callApiAddWishlist(productId)
        }
        // Same rule as the heart button: the product id comes from the loaded detail record.
        btnAddToCart.setOnClickListener {
            callApiAddToCart(productId)
        }
        btnGoToCart.setOnClickListener {
            shopActivity.startActivity(Intent(context, ShopCartActivity::class.java))
        }
        ivBack.setOnClickListener {
            shopActivity.onBackPressed()
        }


    }

    /**
     * Sets up two behaviours. The back icon hides while the app bar is fully collapsed, and the
     * bottom button bar hides while the user scrolls down and returns on scroll up.
     */
    fun handleAppBarAndScrolling() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundColor(ContextCompat.getColor(shopActivity, R.color.transparentBlack))
        // Collapsing Toolbar
        requireView().findViewById<AppBarLayout>(R.id.appbar)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // Holds the app bar's total scroll range, read on the first offset change. isShow
                // records whether the bar is currently treated as collapsed.
                var scrollRange = -1
                var isShow = false
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // The range is read once and cached. For example, with a range of 300, later
                    // calls compare the offset against 300 even if the layout changes.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.totalScrollRange
                    }
                    // Offsets run from 0 when fully expanded down to minus the range. With a range
                    // of 300, an offset of -300 gives 0 here and counts as collapsed.
                    if (scrollRange + verticalOffset == 0) {
                        isShow = true
                        ivBack.visibility = View.GONE
                    } else if (isShow) {
                        isShow = false
                        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                            ContextCompat.getColor(shopActivity, R.color.transparentBlack)
                        )
                        ivBack.visibility = View.VISIBLE
                    }
                }
            })

        requireView().findViewById<NestedScrollView>(R.id.ScrollView)
            .setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                    if (scrollY > oldScrollY) {
                        // Any downward movement hides the bar holding the cart buttons, and any
                        // upward movement shows it again.
                        llBottomSection.visibility = View.GONE
                        Log.e("#####", "Scroll Down")
                    } else if (scrollY < oldScrollY) {
                        llBottomSection.visibility = View.VISIBLE
                        Log.e("#####", "Scroll Up")
                    } else if (scrollY == 0) {
                        // The top and bottom checks are reached only when scrollY equals
                        // oldScrollY, and they only log.
                        Log.e("#####", "Top Scroll")
                    } else if (scrollY == v.measuredHeight - v.getChildAt(0).measuredHeight) {
                        Log.e("#####", "Bottom Scroll")
                    }
                })
    }

    /**
     * Loads the product record. On success it stores the list and hands it to setAllProductData,
     * and on failure it shows the error text in a snackbar.
     */
    private fun callAPIProductDeatil(product_id: String) {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            // The loader is shown before the request is queued, and each callback path hides it
            // again.
            progress.showLoader()
            val json = JSONObject();
            json.put("ActionName", "GetShopping_ProductDescription")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("ProductID", product_id)
            map.put("RequestJson", json.toString())

            api.getShoppingProductDetail(map).enqueue(object : Callback<ShopProductDetailBean> {
                override fun onResponse(
                    call: Call<ShopProductDetailBean?>,
                    response: Response<ShopProductDetailBean>
                ) {
                    progress.hideLoader()
                    // Stops here if the fragment's view is gone by the time the response arrives,
                    // because setAllProductData touches views and calls requireView().
                    if (view == null) return
                    // A null body or a non-"0" status falls to the snackbar, which then shows the
                    // body's message, or null when there is no body.
                    if (response.body() != null && "0".equals(response.body()!!.statusCode, ignoreCase = true)) {
                        val data = response.body()!!.data
                        list = data
                        setAllProductData(data)
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(response.body()?.message, shopActivity)
                    }
                }

                override fun onFailure(call: Call<ShopProductDetailBean?>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the banner images for the requested id. No loader is shown, and a network failure is
     * ignored, so the banner keeps its layout default.
     */
    private fun callAPIProductImage(product_id: String) {
        try {
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            val json = JSONObject();
            json.put("ActionName", "GetShopping_ProductImages")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("ProductID", product_id)
            map.put("RequestJson", json.toString())
            api.getProductImage(map)
                .enqueue(object : Callback<ShopProductImageBean?> {
                    override fun onResponse(
                        call: Call<ShopProductImageBean?>,
                        response: Response<ShopProductImageBean?>
                    ) {
                        if (response.body() != null && "0".equals(
                                response.body()!!.statusCode,
                                ignoreCase = true
                            )
                        ) {
                            val data = response.body()!!.data
                            setImageData(data)
                        } else {
                            Utitlity.getInstance()
                                .showSnackBar(response.body()?.message, shopActivity)
                        }
                    }

                    override fun onFailure(call: Call<ShopProductImageBean?>, t: Throwable) {
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks delivery to the entered pincode for productId. The result text is shown under the
     * field, in green on success and red otherwise.
     */
    fun callApiVerifyPincode(pincode: String) {
        try {
            val map = HashMap<String, String>()
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            progress.showLoader()
            val json = JSONObject();
            json.put("ActionName", "GetShopping_CheckPincode")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("Pincode", pincode)
            json.put("ProductID", productId)
            map.put("RequestJson", json.toString())

            api.getAddressAUDOperation(map).enqueue(object : Callback<BaseResponse?> {
                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    progress.hideLoader()

                    if (response.body() != null && "0".equals(
                            response.body()!!.statusCode,
                            ignoreCase = true
                        )
                    ) {
                        tvPincodeStatus.visibility = View.VISIBLE
                        tvPincodeStatus.text = response.body()!!.message
                        tvPincodeStatus.setTextColor(
                            ContextCompat.getColor(
                                shopActivity,
                                R.color.colorGreen
                            )
                        )
                        // Only a pincode the server accepted is saved, under the "shopPincode"
                        // preference key.
                        prefManager.putString("shopPincode", pincode)
                    } else {
                        tvPincodeStatus.visibility = View.VISIBLE

                        // On a rejected pincode the same message appears both as a snackbar and in
                        // the red status line.
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                        tvPincodeStatus.text = response.body()?.message
                        tvPincodeStatus.setTextColor(
                            ContextCompat.getColor(
                                shopActivity,
                                R.color.colorRed
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t?.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            // Hides the loader if building the request throws, because showLoader has already run
            // at that point.
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    /**
     * Always adds exactly one unit, with weight "0" and empty color and size ids, because this
     * screen offers no way to choose them.
     */
    fun callApiAddToCart(productId: String) {
        try {
            val map = HashMap<String, String>()
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            progress.showLoader()
            val json = JSONObject();
            json.put("ActionName", "Shopping_Cart_Add")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("ProductID", productId)
            json.put("Qty", "1")
            json.put("Weight", "0")
            json.put("ColorID", "")
            json.put("SizeID", "")
            map.put("RequestJson", json.toString())


            api.getAddToCart(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    progress.hideLoader()
                    if (response.body() != null && "0".equals(
                            response.body()!!.statusCode,
                            ignoreCase = true
                        )
                    ) {
                        // An empty success message shows nothing; any other message is toasted.
                        if (response.body()!!.message == "") {
                        } else {
                            Toast.makeText(shopActivity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, shopActivity)
                    }
                }

                override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t?.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On success the heart switches to the filled icon. No code path in this fragment switches it
     * back.
     */
    fun callApiAddWishlist(productId: String) {
        try {
            val map = HashMap<String, String>()
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            progress.showLoader()
            val json = JSONObject();
            json.put("ActionName", "Shopping_Wishlist_Add")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            json.put("ProductID", productId)
            map.put("RequestJson", json.toString())

            api.getAddWishlist(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(
                    call: Call<BaseResponse?>,
                    response: Response<BaseResponse?>
                ) {
                    progress.hideLoader()
                    if (response.body() != null && "0".equals(
                            response.body()!!.statusCode,
                            ignoreCase = true
                        )
                    ) {
                        // The icon is set only after the server confirms the add, not when the
                        // heart is tapped.
                        ivFav.setImageResource(R.drawable.ic_favorite_filled_24)
                        if (response.body()!!.message == "") {
                        } else {
                            Toast.makeText(shopActivity, response.body()!!.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Utitlity.getInstance()
                            .showSnackBar(response.body()?.message, shopActivity)
                    }
                }

                override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, shopActivity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the user's wishlist without a product id. Only a failure or non-"0" status produces
     * visible output, as a snackbar.
     */
    fun callApiWishlist() {
        try {
            val map = HashMap<String, String>()
            val api = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val json = JSONObject();
            json.put("ActionName", "GetShopping_Wishlist")
            json.put("LoginID", prefManager.getString("userID_"))
            json.put("LoginPassword", prefManager.getString("password_"))
            json.put("AppType", AppController.appType)
            json.put("ResellerMsrNo", AppController.resellerMsrNo)
            map.put("RequestJson", json.toString())

            api.getShoppingWishlist(map).enqueue(object : Callback<ShopWishlistBean> {
                override fun onResponse(
                    call: Call<ShopWishlistBean?>,
                    response: Response<ShopWishlistBean>
                ) {
                    if (response.body() != null && "0".equals(
                            response.body()!!.statusCode,
                            ignoreCase = true
                        )
                    ) {
                    } else {
                        Utitlity.getInstance().showSnackBar(response.body()?.message, activity)
                    }
                }

                override fun onFailure(call: Call<ShopWishlistBean?>, t: Throwable) {
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the screen from the first record only, and any further records are ignored. Each
     * optional field hides its label and value when missing. The remark click handlers read
     * data[0] again when tapped.
     */
    private fun setAllProductData(data: List<ShopProductDetailBean.Data>) {

        // An empty list hides the result card and the add button, and shows the category
        // placeholder image.
        if (data.size == 0) {
            card_result.visibility = View.GONE
            btnAddToCart.visibility = View.GONE
            ivCatPlace.visibility = View.VISIBLE
        } else {
            // From here on, the cart, wishlist and pincode calls send this id.
            productId = data[0].productID
            /* View Section */
            if (!data[0].hits.isNullOrEmpty()) {
                // For example, hits "12" shows "(12) Reviews". A null or empty value hides the
                // count.
                tvViews.text = "(" + data[0].hits + ")" + " " + "Reviews"
            } else {
                tvViews.visibility = View.GONE
            }
            if (!data[0].brandName.isNullOrEmpty()) {
                tvValueBrand.text = data[0].brandName
            } else {
                tvBrand.visibility = View.GONE
                tvValueBrand.visibility = View.GONE
            }
            // The visibility test uses catalogueFile, but the link is built from cataloguePath and
            // the label from catalogueName.
            if (!data[0].catalogueFile.isNullOrEmpty()) {
                tvValueCatalogue.text = "Download" + " " + data[0].catalogueName
                tvValueCatalogue.setOnClickListener {
                    // Opens the catalogue path, appended to the fixed base address, in whatever
                    // app handles ACTION_VIEW for that URL.
                    val url = "https://recharge.example/" + data[0].cataloguePath;
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                }
            } else {
                tvValueCatalogue.visibility = View.GONE
                tvCatalogue.visibility = View.GONE
                // Besides the catalogue label and value, this also hides viewFourthSection.
                viewFourthSection.visibility = View.GONE
            }

/*Return Policy*/

            if (data[0].isReturnPolicy == "True" && data[0].returnPolicyDays != "0") {
                // Shown only when isReturnPolicy is exactly "True" and the days are not "0". For
                // example, days "7" shows "7 Days " followed by returnPolicyType.
                tvValueReturnPolicy.visibility = View.VISIBLE
                tvValueReturnPolicy.text =
                    data[0].returnPolicyDays + " " + "Days" + " " + data[0].returnPolicyType
                tvValueReturnPolicy.setOnClickListener {
                    val returnPolicy_Remark = data[0].returnPolicy_Remark
                    if (returnPolicy_Remark == "") {
                        Toast.makeText(shopActivity, "No Data Found", Toast.LENGTH_SHORT).show()
                    } else {
                        setProductRemarkDailog(
                            returnPolicy_Remark,
                            "Return/Replacement-Terms & Conditions"
                        )
                    }
                }
            } else {
                tvValueReturnPolicy.visibility = View.GONE
            }

            // Like the other remark fields, the flag is compared with the exact text "True", so
            // any other value hides the line.
            if (data[0].isUnderWarranty == "True") {
                tvValueWarranty.visibility = View.VISIBLE
                tvValueWarranty.text = data[0].warrantyTime
                tvValueWarranty.setOnClickListener {
                    val warranty_Remark = data[0].warranty_Remark
                    if (warranty_Remark == "") {
                        Toast.makeText(shopActivity, "No Data Found", Toast.LENGTH_SHORT).show()
                    } else {
                        setProductRemarkDailog(warranty_Remark, "Warranty-Terms & Conditions")
                    }
                }
            } else {
                tvValueWarranty.visibility = View.GONE
            }
            /* Supper Points */
            if (!data[0].superPoints.isNullOrEmpty() && data[0].superPoints != "0") {
                // Shown only when superPoints is non-empty and not "0". For example, "5" shows
                // "For every order," then on a new line "you earn 5 Super Points".
                ivSuperCoin.visibility = View.VISIBLE
                tvSupperCoin.visibility = View.VISIBLE
                tvValueSuperCoins.visibility = View.VISIBLE
                llSuperCoin.visibility = View.VISIBLE
                viewCatalogueSection.visibility = View.VISIBLE
                tvValueSuperCoins.text =
                    "For every order," + "\n" + "you earn"+" "+data[0].superPoints+" "+"Super Points"
                tvValueSuperCoins.setOnClickListener {
                    val superPoints_Remark = data[0].superPoints_Remark
                    if (superPoints_Remark == "") {
                        Toast.makeText(shopActivity, "No Data Found", Toast.LENGTH_SHORT).show()
                    } else {
                        setProductRemarkDailog(
                            superPoints_Remark,
                            "Super Points-Terms & Conditions"
                        )
                    }
                }
            } else {
                // With no points, the third section divider is hidden along with the points views.
                ivSuperCoin.visibility = View.GONE
                tvValueSuperCoins.visibility = View.GONE
                llSuperCoin.visibility = View.GONE
                viewThirdSection.visibility = View.GONE
                tvSupperCoin.visibility = View.GONE
                viewCatalogueSection.visibility = View.GONE

            }

/*Stock Calculation*/

            val stock_ = data[0].stock
            // stock must parse as an integer, because toInt throws otherwise. Above 0 the add
            // button is enabled. From 1 to 10 a hurry message is shown, so "7" gives "Hurry! Only
            // 7 left", while "25" leaves the stock line unchanged.
            if (stock_.toInt() > 0) {
                if (stock_.toInt() <= 10) {
                    val outOf = stock_.toInt()
                    tvValueStock.text = "Hurry! Only " + outOf + " " + "left"
                    tvValueStock.visibility = View.VISIBLE
                    ivOutOfStock.visibility = View.GONE
                }
                btnAddToCart.isEnabled = true
            } else {
                // Zero or negative stock disables the add button, dims it to 40 percent alpha and
                // shows the out-of-stock image.
                btnAddToCart.isEnabled = false
                btnAddToCart.alpha = 0.4F
                ivOutOfStock.visibility = View.VISIBLE
                tvValueStock.visibility = View.GONE
            }
            // The header image path is appended to the fixed base address and loaded through
            // Utitlity.
            Utitlity.getInstance().getImage(
                shopActivity,
                requireView().findViewById(R.id.ivBannnerImage),
                "https://recharge.example/" + data[0].imagePath
            )

            tvName.text = data[0].productName
            tvProductName.text = data[0].productName
            product_after_dis.text = getString(R.string.rs) + data[0].sellingPrice
            // The list price is struck through so it reads as the original price next to the
            // selling price.
            product_price.setPaintFlags(product_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG);
            product_price.text = getString(R.string.rs) + data[0].listPrice
            // The discount is shown with the currency prefix, as an amount rather than a
            // percentage.
            tvOff.text = getString(R.string.rs) + data[0].discount
            // Visibility and the click listener are set on the view the activity finds by this id.
            // Text and colour go through the tvValueCOD field.
            if (data[0].isCOD == "True") {
                shopActivity.findViewById<TextView>(R.id.tvValueCOD).visibility = View.VISIBLE
                tvValueCOD.setTextColor(ContextCompat.getColor(shopActivity, R.color.colorGreen))
                tvValueCOD.text = "COD Available"
                shopActivity.findViewById<TextView>(R.id.tvValueCOD).setOnClickListener {
                    val cod_Remark = data[0].coD_Remark
                    if (cod_Remark == "") {
                        Toast.makeText(shopActivity, "No Data Found", Toast.LENGTH_SHORT).show()
                    } else {
                        setProductRemarkDailog(cod_Remark, "COD-Terms & Conditions")
                    }
                }
            } else {
                tvValueCOD.text = "COD Not Available"
                shopActivity.findViewById<TextView>(R.id.tvValueCOD).visibility = View.GONE
                tvValueCOD.setTextColor(ContextCompat.getColor(shopActivity, R.color.colorRed))
            }
            if (!data[0].color.isNullOrEmpty()) {
                tvValueColors.text = data[0].color
            } else {
                tvColors.visibility = View.GONE
                tvValueColors.visibility = View.GONE
            }
            if (!data[0].size.isNullOrEmpty()) {
                tvValueSize.text = data[0].size
            } else {
                tvSize.visibility = View.GONE
                tvValueSize.visibility = View.GONE
            }
            if (!data[0].shippingCharge.isNullOrEmpty()) {
                tvValueShippingCharges.text = getString(R.string.rs) + data[0].shippingCharge
            } else {
                tvShippingCharges.visibility = View.GONE
                tvValueShippingCharges.visibility = View.GONE
            }
            // Features are rendered as HTML markup, not shown as plain text.
            tvValueFeatures.text = Html.fromHtml(data[0].features)
            // The full product description appears only in the bottom sheet, and an empty
            // description toasts "No Data Found" instead.
            tvDescription.setOnClickListener {
                val productDesc = data[0].productDesc
                if (productDesc == "") {
                    Toast.makeText(shopActivity, "No Data Found", Toast.LENGTH_SHORT).show()
                } else {
                    setProductRemarkDailog(productDesc, "Product Details")
                }
            }
            // The button hides itself after one tap, so each view of the screen shares at most one
            // screenshot.
            fbScreenShort.setOnClickListener {
                takeScreenshot(ScreenshotType.FULL)
                fbScreenShort.visibility = View.GONE
            }

        }
    }

    /**
     * Only ScreenshotType.FULL captures anything, taken from card_result. Any other type leaves
     * the bitmap null and ends in the failure toast.
     */
    private fun takeScreenshot(screenshotType: ScreenshotType) {
        var bitmap: Bitmap? = null
        when (screenshotType) {
            ScreenshotType.FULL -> bitmap = ScreenshotUtils.getScreenShot(card_result)
            else -> {}
        }
        if (bitmap != null) {
            screenimage.setImageBitmap(bitmap)
            val strMyImagePath: File = ScreenshotUtils.getMainDirectoryName(shopActivity)
            // The file name depends only on the screenshot type, so repeated FULL captures use the
            // same name in the directory from getMainDirectoryName.
            val file: File = ScreenshotUtils.store(bitmap, "screenshot" + screenshotType + ".jpg", strMyImagePath)
            Utitlity.getInstance().shareScreenshot(file, shopActivity)

        } else {
            Toast.makeText(shopActivity, "Failed to take screenshot!!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An empty image list shows the placeholder instead of the banner. Otherwise the adapter gets
     * a horizontal layout manager, and tapping an item opens that image full screen.
     */
    private fun setImageData(bannerArray: List<ShopProductImageBean.Data>) {
        if (bannerArray.isEmpty()) {
            ivCatPlace.visibility = View.VISIBLE
            rvBanner.visibility = View.GONE
        } else {
            rvBanner.layoutManager = LinearLayoutManager(shopActivity, LinearLayout.HORIZONTAL, false)
            val bannerAdapter = ShopBannerAdapter(
                shopActivity,
                bannerArray
                , object : RvClickListner {
                    // Opens the tapped banner image full screen
                    override fun clickPos(pos: Int) {
                        // pos is the tapped adapter position and indexes the same list passed to
                        // the adapter.
                        openImageZoomDailog("https://recharge.example/" + bannerArray[pos].imagePath)
                    }
                }
            )
            rvBanner.adapter = bannerAdapter
            // Nested scrolling is turned off so the horizontal banner does not take part in the
            // NestedScrollView's nested scrolling.
            rvBanner.isNestedScrollingEnabled = false
            ivCatPlace.visibility = View.GONE
            rvBanner.visibility = View.VISIBLE
        }
    }

    /**
     * Opens a bottom sheet with the given title and remark. Only the title "Policy Remark" shows
     * the text as plain text. Every caller in this fragment passes another title, so the remark is
     * always parsed as HTML.
     */
    fun setProductRemarkDailog(policyRemark: String, title: String) {
        val dialog = Utitlity.getInstance()
            .openBootmSheetDailog(R.layout.dailog_shop_product_remark, R.style.AppBottomSheetDialogTheme, activity)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val tvPolicyRemark = dialog.findViewById<TextView>(R.id.tvPolicyRemark)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        ivClose!!.setOnClickListener { dialog.dismiss() }
        tvTitle?.text = title
        if (title == "Policy Remark") {
            tvPolicyRemark?.text = policyRemark
        } else {
            tvPolicyRemark?.text = Html.fromHtml(policyRemark)
        }
    }

    /**
     * Opens a full-screen dialog and loads the given image URL into it. The close icon dismisses
     * the dialog.
     */
    fun openImageZoomDailog(imgUrl: String) {
        val dialog = Utitlity.getInstance()
            .fullScreenDailog(R.layout.fullscreen_dailog, shopActivity)
        val ivFullImage = dialog.findViewById<ImageView>(R.id.ivFullImage)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        ivClose!!.setOnClickListener { dialog.dismiss() }
        Utitlity.getInstance()
            .getImage(
                shopActivity,
                ivFullImage,
                imgUrl
            )
    }

    /**
     * The toolbar home button acts like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                shopActivity.onBackPressed()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }
}
