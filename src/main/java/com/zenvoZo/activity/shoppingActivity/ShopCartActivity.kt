/*
 * Keeps the cart screen in step with the server's cart. callApiAllCartItem runs on every resume
 * and either fills result and the price section or swaps the content view for the shared "no item"
 * screen; setCartData swaps it back and rebinds all views when items return. result is the single
 * list both this screen and ShopCartAdapter change, and setCalculation recomputes the totals and
 * stored item count from it after each change. Quantity changes and removals appear on screen
 * first and are sent afterwards; only a refused or failed request reloads the cart. placeOrder
 * checks stock on result, then passes a copy and the last computed totals.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.ShopCartAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean

import java.text.NumberFormat

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The member's cart: the items of Shopping_ViewCart with their quantity controls (ShopCartAdapter
 * changes a quantity with Shopping_Cart_Update and removes an item with Shopping_Cart_Remove), the
 * price details computed from the items, and "Place Order", which hands the items and totals to
 * OrderActivity. An empty cart shows the shared "no item" screen; the cached cart count
 * ("CartTotalItem", the badge of ShopHomeActivity) follows every change.
 */
class ShopCartActivity : BaseActivity() {

    /**
     * Supplies the login for every request and stores the cart count under "CartTotalItem".
     */
    lateinit var prefManager: PrefManager
    lateinit var rvCart: RecyclerView
    lateinit var tvPrice: TextView
    lateinit var tvAmtMrp: TextView
    lateinit var tvDiscount: TextView
    lateinit var tvAmtDel: TextView
    lateinit var tvAmtSubtotal: TextView
    lateinit var tvBottomTotalAmount: TextView
    lateinit var btnPlaceOrder: Button

    /** The items shown; ShopCartAdapter holds this same list and changes it through getResult(). */
    private var result: MutableList<ShopAllCartItemBean.Data.Items> = ArrayList()
    private var mAdapter: ShopCartAdapter? = null
    /**
     * Written only by setCalculation and read by placeOrder; neither total includes the delivery
     * charge.
     */
    private var totalMrp = 0.0
    private var totalAmt = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_shop_cart)
        bindView()
        actionBar()
    }

    private fun bindView() {
        // The title is set here because bindView runs again each time the cart layout is put back.
        title = "My Cart"
        rvCart = findViewById(R.id.rvCart)
        tvPrice = findViewById(R.id.tvPrice)
        tvAmtMrp = findViewById(R.id.tvAmtMrp)
        tvDiscount = findViewById(R.id.tvDiscount)
        tvAmtDel = findViewById(R.id.tvAmtDel)
        tvAmtSubtotal = findViewById(R.id.tvAmtSubtotal)
        tvBottomTotalAmount = findViewById(R.id.tvBottomTotalAmount)
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder)
        rvCart.layoutManager = LinearLayoutManager(activity)
        rvCart.isNestedScrollingEnabled = false

        // Set again on each rebind, since the button is a new view after setContentView.
        btnPlaceOrder.setOnClickListener {
            placeOrder()
        }
    }

    private fun actionBar() {
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every visit, so changes made elsewhere (product detail, checkout) show.
        callApiAllCartItem()
    }

    /** The cart items, shared with ShopCartAdapter, which edits quantities and removes rows. */
    fun getResult(): MutableList<ShopAllCartItemBean.Data.Items> {
        return result
    }

    /** True while the cart layout (and not the "no item" screen) is the content view. */
    private fun isCartShown(): Boolean {
        // Looks up R.id.rvCart in the current content view; after openNoItemFound has replaced the
        // layout, the lookup returns null.
        return findViewById<View>(R.id.rvCart) != null
    }

    private fun showEmptyCart() {
        // The guard stops repeated empty results from opening the "no item" screen again while it
        // is already showing.
        if (isCartShown()) {
            openNoItemFound(
                activity,
                "Your cart is empty",
                "Add something to make me happy :)",
                R.drawable.ic_icon_empty_cart,
                "My Cart"
            )
        }
    }

    fun callApiAllCartItem() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "Shopping_ViewCart")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()

            apiService.getAllCartItem(map).enqueue(object : Callback<ShopAllCartItemBean> {
                override fun onResponse(call: Call<ShopAllCartItemBean>, response: Response<ShopAllCartItemBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        // Only the first data entry's items are read; any further entries are
                        // ignored.
                        val items = body.data?.firstOrNull()?.items
                        if (items.isNullOrEmpty()) {
                            result = ArrayList()
                            // setCalculation is not reached on this path, so the stored count is
                            // reset to "0" here.
                            prefManager.putString("CartTotalItem", "0")
                            showEmptyCart()
                        } else {
                            setCartData(items)
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                        // A refused answer keeps a cart already on screen, and switches to the
                        // empty screen only when nothing has been loaded yet.
                        if (result.isEmpty()) {
                            showEmptyCart()
                        }
                    }
                }

                override fun onFailure(call: Call<ShopAllCartItemBean>, t: Throwable) {
                    progress.hideLoader()
                    // A network failure leaves the screen and result as they were.
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    private fun setCartData(items: List<ShopAllCartItemBean.Data.Items>) {
        // The "no item" screen replaced the content view; a cart with items brings the cart back.
        if (!isCartShown()) {
            setContentView(R.layout.activity_shop_cart)
            bindView()
        }
        // A copy of the server's list, so the adapter's edits never reach the response object;
        // getResult() returns this same list.
        result = ArrayList(items)
        mAdapter = ShopCartAdapter(activity, result, "", object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        rvCart.adapter = mAdapter
        setCalculation()
    }

    /**
     * Recomputes the price details from the items: MRP = list price x quantity, total = selling
     * price x quantity, discount = MRP - total, delivery = the first item's shipping charge (as
     * OrderActivity charges it). Also stores the item count for the cart badge.
     */
    fun setCalculation() {
        // Example: rows (list 500, selling 400, qty 2) and (list 300, selling 250, qty 1) give mrp
        // 1300, amount 1050 and discount 250. With a first-row shipping charge of 40, subtotal and
        // bottom total are both 1090.
        var mrp = 0.0
        var amount = 0.0
        for (item in result) {
            mrp += item.listPrice.toDouble() * item.quantity
            amount += item.sellingPrice * item.quantity
        }
        totalMrp = mrp
        totalAmt = amount
        val deliveryCharge = if (result.isEmpty()) 0 else result[0].shippingCharge
        // The count is of rows, not units: two rows with quantities 2 and 1 read "Price (2
        // items)", while one row with quantity 5 reads "Price (1 item)".
        val itemWord = if (result.size > 1) "items" else "item"

        tvPrice.text = "Price (${result.size} $itemWord)"
        tvAmtMrp.text = getString(R.string.rs) + changeDecPoint(mrp)
        tvDiscount.text = "-" + getString(R.string.rs) + changeDecPoint(mrp - amount)
        tvDiscount.setTextColor(ContextCompat.getColor(activity, R.color.colorGreen))
        tvAmtDel.text = getString(R.string.rs) + changeDecPoint(deliveryCharge.toDouble())
        tvAmtSubtotal.text = getString(R.string.rs) + changeDecPoint(amount + deliveryCharge)
        tvBottomTotalAmount.text = getString(R.string.rs) + changeDecPoint(amount + deliveryCharge)

        // Stored on every recompute, so a removal through the adapter also updates the badge
        // count.
        prefManager.putString("CartTotalItem", result.size.toString())
        // When the adapter has removed the last row, the screen switches to the "no item" screen.
        if (result.isEmpty()) {
            showEmptyCart()
        }
    }

    /**
     * Always gives exactly two decimals; for example, 1090.0 becomes "1,090.00". Separators follow
     * the device's default locale.
     */
    private fun changeDecPoint(value: Double): String {
        val nf = NumberFormat.getInstance()
        nf.maximumFractionDigits = 2
        nf.minimumFractionDigits = 2
        return nf.format(value)
    }

    /**
     * Removes the product from the server's cart. The adapter has already removed the row; if the
     * server refuses, the cart is loaded again so the screen matches it.
     */
    fun callAPIDeleteItemCart(productID: String) {
        // On success the server's message is only toasted; result already lacks the row, so no
        // reload is needed.
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "Shopping_Cart_Remove")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("ProductID", productID)
            map["RequestJson"] = jsonObject.toString()

            apiService.getRemoveItemCart(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        if (!body.message.isNullOrEmpty()) {
                            Toast.makeText(activity, body.message, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                        // A refusal reloads the cart so the removed row comes back if the server
                        // still holds it.
                        callApiAllCartItem()
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                    callApiAllCartItem()
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    /**
     * Sends the new quantity of the product (already changed on the screen) to the server. If the
     * server refuses, the cart is loaded again so the screen matches it.
     */
    fun callApiUpdateCart(productID: String, position: Int) {
        // Finds the item by comparing productID as text, falling back to the row at position; if
        // neither matches, nothing is sent.
        val item = result.firstOrNull { it.productID.toString() == productID }
            ?: result.getOrNull(position)
            ?: return
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "Shopping_Cart_Update")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("ProductID", productID)
            // The quantity and weight sent are the ones already changed in result; ColorID and
            // SizeID are always sent empty.
            jsonObject.put("Qty", item.quantity.toString())
            jsonObject.put("Weight", item.weight.toString())
            jsonObject.put("ColorID", "")
            jsonObject.put("SizeID", "")
            map["RequestJson"] = jsonObject.toString()

            // The update goes through the add-to-cart endpoint with the Shopping_Cart_Update
            // action; a successful answer changes nothing on screen.
            apiService.getAddToCart(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body == null || !body.statusCode.equals("0", ignoreCase = true)) {
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                        callApiAllCartItem()
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                    callApiAllCartItem()
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    /**
     * Opens the order summary with the cart items and the totals OrderActivity reads ("data",
     * "totalMrp", "totalAmt"), unless an item is out of stock or wanted beyond its stock.
     */
    private fun placeOrder() {
        if (result.isEmpty()) {
            Utitlity.getInstance().showSnackBar("Your cart is empty", activity)
            return
        }
        // Only the first short item is reported. Stock 0 gives "... is out of stock", and stock 3
        // with quantity 5 gives "Only 3 of ... left in stock".
        val shortItem = result.firstOrNull { it.stock <= 0 || it.quantity > it.stock }
        if (shortItem != null) {
            Utitlity.getInstance().showSnackBar(
                if (shortItem.stock <= 0) "${shortItem.productName} is out of stock"
                else "Only ${shortItem.stock} of ${shortItem.productName} left in stock",
                activity
            )
            return
        }
        Log.d("cartTotals", "mrp $totalMrp amount $totalAmt items ${result.size}")
        // A copy of result is sent, so later edits here do not change what OrderActivity received;
        // the totals are sent as text.
        startActivity(
            Intent(activity, OrderActivity::class.java)
                .putExtra("data", ArrayList(result))
                .putExtra("totalMrp", totalMrp.toString())
                .putExtra("totalAmt", totalAmt.toString())
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Passes this screen's own menu id to the shared shop menu.
        inflateShopMenu(menu, R.id.navigationCart)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The base class handles the item only when shopMenuSelected returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        shopMenuSelected(item, R.id.navigationCart) || super.onOptionsItemSelected(item)
}
