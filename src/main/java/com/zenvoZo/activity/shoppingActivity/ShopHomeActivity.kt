/*
 * Hosts the shop's navigation-graph fragments and a toolbar menu whose cart entry carries a badge
 * with the cart's item count. The count is kept in PrefManager under "CartTotalItem":
 * callApiAllCartItem fetches it from the server and stores it, and getCartTotalItem reads it into
 * the badge. onResume reads the stored value first and then requests a fresh one. A new count
 * therefore reaches the badge only on a later read, such as the next onResume or menu creation.
 * Menu items open the other shop screens, and replaceFrag moves the fragment host to a destination
 * with an id and title.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_shopping.*

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopHomeActivity : BaseActivity() {
    /**
     * Created in bindView; callApiAllCartItem reads the login fields from it.
     */
    lateinit var prefManager: PrefManager

    lateinit var navController: NavController
    /**
     * Badge view from the cart action layout. It stays null until onCreateOptionsMenu runs, and
     * every update goes through ?., so earlier calls change nothing.
     */
    var count_badge: TextView? = null

    var totalItemCount=""

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        activity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping)
        bindView()
        actionBar()
    }

    fun bindView() {
        prefManager= PrefManager(activity)
        Utitlity.getInstance().setStatusBarColor(this@ShopHomeActivity, ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Needs R.id.nav_host_fragment in activity_shopping; replaceFrag navigates through this
        // controller.
        navController = Navigation.findNavController(this@ShopHomeActivity, R.id.nav_host_fragment)

        toolbar.inflateMenu(R.menu.bottom_nav_menu)

    }

    override fun onResume() {
        super.onResume()
        getCartTotalItem()
        callApiAllCartItem()
    }
    fun getCartTotalItem(){
        // With no stored count, a server fetch is started and the badge is hidden; the fetched
        // value shows only on a later call.
        if (PrefManager(activity).getString("CartTotalItem") !=null){
            // Compares strings, not numbers: "3".compareTo("0") is 3 and "10".compareTo("0") is 1,
            // both positive, so the badge shows. "0" gives 0 and hides it.
            if (0 < PrefManager(activity).getString("CartTotalItem").compareTo("0")){
                count_badge?.visibility= View.VISIBLE
                count_badge?.text=PrefManager(activity).getString("CartTotalItem")
            }else{
                count_badge?.visibility= View.GONE
            }
        }else{
            callApiAllCartItem()
            count_badge?.visibility= View.GONE
        }
    }

    fun callApiAllCartItem() {
        try {
            val apiService =
                RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val cartItemBeanCall: Call<ShopAllCartItemBean>

            val mainObj = JSONObject()
            // The action name chooses the server operation, and the login ID, password, app type
            // and reseller number go with every call.
            mainObj.put("ActionName", "Shopping_ViewCart")
            mainObj.put("LoginID", prefManager.getString("userID_"))
            mainObj.put("LoginPassword", prefManager.getString("password_"))
            mainObj.put("AppType", AppController.appType)
            mainObj.put("ResellerMsrNo", AppController.resellerMsrNo)

            // The whole request is sent as one JSON string under the single map key "RequestJson".
            var map = HashMap<String,String>()
            map.put("RequestJson",mainObj.toString())
            // The password is left out of the logged request
            val logObj = JSONObject(mainObj.toString())
            logObj.remove("LoginPassword")
            Log.d("requestParamter",logObj.toString())

            cartItemBeanCall = apiService.getAllCartItem(
                    map
                )
            // enqueue returns at once, and the callback runs after this method has returned, so
            // the badge is not updated here.
            cartItemBeanCall.enqueue(object : Callback<ShopAllCartItemBean> {
                override fun onResponse(
                    call: Call<ShopAllCartItemBean>,
                    response: Response<ShopAllCartItemBean>
                ) {
                    if (response.body() != null) {
                        var statusCode = response.body()!!.statusCode
                        // The count is stored only for statusCode "0" (in any case) with non-empty
                        // data. A null body, another code or empty data keeps the old stored
                        // count.
                        if (statusCode.equals("0", ignoreCase = true)) {
                            if (response.body()?.data!=null && response.body()?.data!!.isNotEmpty()){
                                // Stores the first entry's totalItem as text, which
                                // getCartTotalItem later compares against "0".
                                PrefManager(activity).putString("CartTotalItem",response.body()!!.data.get(0).totalItem.toString())
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ShopAllCartItemBean>, t: Throwable) {
                    // Network or conversion failures show their message in a snackbar, and the
                    // stored count stays unchanged.
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while building or enqueuing the request are only printed.
            e.printStackTrace()
        }

    }


    private fun actionBar(){
        val actionBar: ActionBar? = supportActionBar
        actionBar!!.setHomeButtonEnabled(true)
        actionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Starts destination with a copy of this activity's extras, if there are any, then finishes
     * this activity.
     */
    fun <T> navigateTo(destination: Class<T>) {
        val intentTo = Intent(this, destination)
        if (intent.extras != null) {
            intentTo.putExtras(intent.extras!!)
        }
        startActivity(intentTo)
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow goes through onBackPressed before the default up handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }




    /**
     * Navigates the host to the fragment destination id, passing transid under "catID" and title
     * under "title"; tag is not placed in the bundle.
     */
    fun replaceFrag(fragment: Int, tag: String, transid: String,title:String) {
        val bundle= Bundle()
        bundle.putString("catID", transid)
        bundle.putString("title", title)
        navController.navigate(fragment, bundle)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bottom_nav_menu, menu)
        val menuItem: MenuItem = menu!!.findItem(R.id.actionShopingCart)
        // An action view takes over the item's clicks, so the listener below forwards them to
        // onOptionsItemSelected.
        MenuItemCompat.setActionView(menuItem, R.layout.custom_shopping_cart_count_layout)
        val view: View = MenuItemCompat.getActionView(menuItem)
        count_badge= view.findViewById(R.id.count_badge)
        // Fills the badge now that it exists, using whatever count is stored.
        getCartTotalItem()
        view.setOnClickListener {
            onOptionsItemSelected(menuItem)
        }
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
               onBackPressed()
                return true
            }

            R.id.navigationHome -> {
                startActivity(Intent(getApplicationContext(), ShopHomeActivity::class.java))
                return true
            }
            R.id.navigationCart -> {
                startActivity(Intent(getApplicationContext(), ShopCartActivity::class.java))
                return true
            }

            // Both this badge item and navigationCart open ShopCartActivity.
            R.id.actionShopingCart -> {
                startActivity(Intent(getApplicationContext(), ShopCartActivity::class.java))
                return true
            }
            R.id.navigationWishlist -> {
                startActivity(Intent(getApplicationContext(), ShopWishlistActivity::class.java))
                return true
            }
            R.id.navigationOrder -> {
                startActivity(Intent(getApplicationContext(), ShopAllOrderActivity::class.java))
                return true
            }
            R.id.navigationAddressList-> {
                startActivity(Intent(getApplicationContext(), ShopAllAddressActivity::class.java))
                return true
            }
            R.id.actionWishlist -> {
                startActivity(Intent(getApplicationContext(), ShopWishlistActivity::class.java))
                return true
            }
            else ->{
                return super.onOptionsItemSelected(item)
            }
        }
    }



}
