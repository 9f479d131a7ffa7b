/*
 * Lists the member's saved delivery addresses and runs delete and set-default on them. The list is
 * fetched in onResume, which also runs right after onCreate, so the first visit and every return
 * from AddressActivity load it afresh. Delete and set-default share one request path,
 * callApiAddressOperation. On success it runs an action-specific step and then fetches the list
 * again; on a refusal or failure the list on screen is left as it was. Every request carries the
 * stored login and the app and reseller values in one "RequestJson" form field.
 */
package com.zenvoZo.activity.shoppingActivity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.AddressAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.BaseResponse
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The member's delivery addresses (GetShopping_Address). Tapping an address makes it the delivery
 * address of the order and closes the screen (AddressAdapter); its icons edit it (AddressActivity),
 * delete it (Shopping_Address_Delete) or make it the default (Shopping_Address_SetDefault). "Add
 * Address" opens AddressActivity. The list is loaded again whenever the screen comes back.
 */
class ShopAllAddressActivity : BaseActivity() {

    /**
     * Supplies the stored login for every request, and the chosen delivery address ("shopAddress")
     * that a delete may clear.
     */
    lateinit var prefManager: PrefManager
    lateinit var tvAddAddress: TextView
    lateinit var ivNoDataFound: ImageView
    lateinit var rvAddress: RecyclerView
    /**
     * Replaced by a fresh copy on every load, so the adapter never holds the response's own list.
     */
    private var addressList: MutableList<ShopAllAddressBean.Data> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_all_address)
        bindView()
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            title = "My Addresses"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun bindView() {
        tvAddAddress = findViewById(R.id.tvAddAddress)
        ivNoDataFound = findViewById(R.id.ivNoDataFound)
        rvAddress = findViewById(R.id.rvAddress)
        rvAddress.layoutManager = LinearLayoutManager(activity)
        tvAddAddress.visibility = View.VISIBLE
        tvAddAddress.setOnClickListener {
            startActivity(Intent(activity, AddressActivity::class.java).putExtra("type", "Add Address"))
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so this one call covers the first load as well as each
        // return to the screen.
        callApiGetShoppingAddress()
    }

    fun callApiGetShoppingAddress() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_Address")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()

            apiService.getAllAddress(map).enqueue(object : Callback<ShopAllAddressBean> {
                override fun onResponse(call: Call<ShopAllAddressBean>, response: Response<ShopAllAddressBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    // A missing body or a status other than "0" empties the list and shows the
                    // message; a network failure below leaves the old list on screen.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        setAddressData(body.data)
                    } else {
                        setAddressData(null)
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                    }
                }

                override fun onFailure(call: Call<ShopAllAddressBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    private fun setAddressData(data: List<ShopAllAddressBean.Data>?) {
        // A null list is treated as empty, so both cases end on the "no data" image.
        addressList = if (data == null) ArrayList() else ArrayList(data)
        if (addressList.isEmpty()) {
            ivNoDataFound.visibility = View.VISIBLE
            rvAddress.visibility = View.GONE
        } else {
            ivNoDataFound.visibility = View.GONE
            rvAddress.visibility = View.VISIBLE
        }
        // A new adapter is set on each load, even for an empty list; the click listener passed to
        // it is empty.
        rvAddress.adapter = AddressAdapter(activity, addressList, object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
    }

    /**
     * Deletes the address on the server. If it was the chosen delivery address, the choice is
     * forgotten, so the order screens fall back to the first saved address.
     */
    fun callApiDeleteAddress(addressID: String) {
        callApiAddressOperation("Shopping_Address_Delete", addressID) {
            // The stored choice is compared as text with the deleted id; only a match clears it,
            // together with microATMDetail.
            if (prefManager.getString("shopAddress") == addressID) {
                prefManager.clearPerticulerValue("shopAddress")
                prefManager.microATMDetail = null
            }
        }
    }

    /** Makes the address the member's default one on the server. */
    fun callApiSetIsDefaultAddress(addressID: String) {
        // Passes an empty step, so a successful set-default only shows the server's message and
        // reloads the list.
        callApiAddressOperation("Shopping_Address_SetDefault", addressID) {}
    }

    /**
     * Sends actionName with addressID. Only on status "0" does it run onDone, toast the server's
     * message if there is one, and reload the list; onDone always runs before the reload starts.
     */
    private fun callApiAddressOperation(actionName: String, addressID: String, onDone: () -> Unit) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", actionName)
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("AddressID", addressID)
            map["RequestJson"] = jsonObject.toString()

            apiService.getAddressAUDOperation(map).enqueue(object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        onDone()
                        if (!body.message.isNullOrEmpty()) {
                            Toast.makeText(activity, body.message, Toast.LENGTH_SHORT).show()
                        }
                        // The reload shows its own loader after this one has been hidden.
                        callApiGetShoppingAddress()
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
        // Passes this screen's own menu id to the shared shop menu.
        inflateShopMenu(menu, R.id.navigationAddressList)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The base class handles the item only when shopMenuSelected returns false, because || stops
     * at the first true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        shopMenuSelected(item, R.id.navigationAddressList) || super.onOptionsItemSelected(item)
}
