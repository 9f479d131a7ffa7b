/*
 * onResume reloads the wishlist each time the screen comes to the front. setWishlistData copies
 * the server list into wishlist and builds a ShopWishlistAdapter over it. callApiRemoveWishlist
 * deletes from that same list and notifies mAdapter, so the screen updates without a reload. When
 * the list runs empty, showEmptyWishlist switches to the "no item" screen. isListShown tells the
 * two layouts apart by whether rvWishlist can be found, and setWishlistData restores the list
 * layout when products come back. The options menu is the shared shop menu with the wishlist entry
 * hidden.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.ShopWishlistAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.shopping.ShopWishlistBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The member's wishlist (GetShopping_Wishlist). The delete icon of a row removes it with
 * Shopping_Wishlist_Remove; tapping a row opens the product in the shop (ShopHomeActivity with a
 * "productID" extra). An empty wishlist shows the shared "no item" screen.
 */
class ShopWishlistActivity : BaseActivity() {

    lateinit var prefManager: PrefManager
    lateinit var rvWishlist: RecyclerView
    /**
     * The adapter holds this same list object, which is why a removal edits it in place instead of
     * replacing it.
     */
    private var wishlist: MutableList<ShopWishlistBean.Data> = ArrayList()
    /**
     * Null until the first non-empty load. Before that, a removal has nothing to redraw.
     */
    private var mAdapter: ShopWishlistAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here because onResume runs after onCreate and reads the stored login through
        // callApiWishlist.
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_shop_wishlist)
        bindView()
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun bindView() {
        // bindView runs again when setWishlistData restores the layout. The title, the rvWishlist
        // lookup and the layout manager must then be redone for the newly inflated views.
        title = "My Wishlist"
        rvWishlist = findViewById(R.id.rvWishlist)
        rvWishlist.layoutManager = LinearLayoutManager(activity)
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refreshes the list whenever the user comes back
        // from another screen, such as a product page.
        callApiWishlist()
    }

    /** True while the wishlist layout (and not the "no item" screen) is the content view. */
    private fun isListShown(): Boolean {
        // findViewById returns null when the current content view has no view with this id, which
        // is the case on the "no item" screen.
        return findViewById<View>(R.id.rvWishlist) != null
    }

    private fun showEmptyWishlist() {
        // This guard stops the "no item" screen from being opened a second time while it is
        // already showing, e.g. when a reload fails while the list is empty.
        if (isListShown()) {
            openNoItemFound(
                activity,
                "Your wishlist is empty",
                "Save the products you like and buy them later",
                R.drawable.ic_favorite_filled_24,
                "My Wishlist"
            )
        }
    }

    fun callApiWishlist() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            // The response, failure and exception paths each hide the loader again.
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_Wishlist")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()

            apiService.getShoppingWishlist(map).enqueue(object : Callback<ShopWishlistBean> {
                override fun onResponse(call: Call<ShopWishlistBean>, response: Response<ShopWishlistBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    // Success needs a body with statusCode "0". Anything else shows the server's
                    // message, or the HTTP status message when there is no body.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        setWishlistData(body.data)
                    } else {
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                        // An error keeps any list already on screen. The screen switches to "no
                        // item" only when nothing has been loaded.
                        if (wishlist.isEmpty()) {
                            showEmptyWishlist()
                        }
                    }
                }

                // A network failure leaves the current screen as it is.
                override fun onFailure(call: Call<ShopWishlistBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    private fun setWishlistData(data: List<ShopWishlistBean.Data>?) {
        // A null list and an empty list are treated alike: wishlist is cleared and the "no item"
        // screen is shown.
        if (data.isNullOrEmpty()) {
            wishlist = ArrayList()
            showEmptyWishlist()
            return
        }
        // The "no item" screen replaced the content view; saved products bring the list back.
        if (!isListShown()) {
            setContentView(R.layout.activity_shop_wishlist)
            bindView()
        }
        // Copying into an ArrayList gives a mutable list that removeAll can change, whatever list
        // type the response used.
        wishlist = ArrayList(data)
        mAdapter = ShopWishlistAdapter(activity, wishlist, object : RvClickListner {
            override fun clickPos(pos: Int) {
                // Reads wishlist by row at tap time, so the lookup follows removals made in place.
                openProduct(wishlist[pos])
            }
        })
        rvWishlist.adapter = mAdapter
    }

    private fun openProduct(product: ShopWishlistBean.Data) {
        startActivity(
            Intent(activity, ShopHomeActivity::class.java)
                .putExtra("productID", product.productID)
                .putExtra("productName", product.productName)
        )
    }

    /**
     * Removes the entry from the server's wishlist and, once the server agrees, from the list on
     * the screen.
     */
    fun callApiRemoveWishlist(wishlistID: String, productID: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "Shopping_Wishlist_Remove")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("WishlistID", wishlistID)
            jsonObject.put("ProductID", productID)
            map["RequestJson"] = jsonObject.toString()

            apiService.getRemoveWishlist(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        // The server's message is toasted only when it has text. The local removal
                        // goes ahead either way.
                        if (!body.message.isNullOrEmpty()) {
                            Toast.makeText(activity, body.message, Toast.LENGTH_SHORT).show()
                        }
                        // Removes by wishlistID alone. Every entry with that id goes, and an id no
                        // longer in the list changes nothing.
                        wishlist.removeAll { it.wishlistID == wishlistID }
                        mAdapter?.notifyDataSetChanged()
                        // Removing the last entry switches to the "no item" screen without a
                        // reload.
                        if (wishlist.isEmpty()) {
                            showEmptyWishlist()
                        }
                    } else {
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Passing the wishlist id hides this screen's own entry in the shared menu.
        inflateShopMenu(menu, R.id.navigationWishlist)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The shared handler runs first. Items it returns false for, including this screen's own
     * entry, fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        shopMenuSelected(item, R.id.navigationWishlist) || super.onOptionsItemSelected(item)
}
