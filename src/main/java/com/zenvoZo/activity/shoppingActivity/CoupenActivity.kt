/*
 * Shows the shopping promo codes fetched from a web service and returns the one the user taps to
 * the screen that opened it. onCreate inflates the address-list layout and reuses its views for
 * coupons, then getCoupon posts a JSON request built from saved credentials and AppController
 * values. The Retrofit callback hides the loader and either fills the RecyclerView or shows a
 * snackbar. Tapping a row calls returnBack, which sets RESULT_OK with the chosen coupon and
 * finishes, so the caller must start this activity for a result to receive it.
 */
package com.zenvoZo.activity.shoppingActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.CouponAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopCouponBean
import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CoupenActivity : BaseActivity() {
    lateinit var tvAddAddress: TextView
    lateinit var prefManager: PrefManager
    lateinit var ivNoDataFound: ImageView
    lateinit var rvAddress: RecyclerView
    private  var totalAmount = 0.0

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        activity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_address)
        bindView()
        actionBar()
    }

    /**
     * The add-address text is hidden here and stays hidden in both branches of setCouponData,
     * since coupons cannot be added from this screen; the fetch starts only after all views are
     * bound.
     */
    fun bindView() {
        prefManager = PrefManager(activity)
        tvAddAddress = findViewById(com.zenvoZo.R.id.tvAddAddress)
        ivNoDataFound = findViewById(com.zenvoZo.R.id.ivNoDataFound)
        rvAddress = findViewById(com.zenvoZo.R.id.rvAddress)
        tvAddAddress.visibility = View.GONE


        getCoupon()

    }

    private fun actionBar() {
        // The non-null assertion throws if the theme provides no support action bar.
        val actionBar = supportActionBar!!
        actionBar.setHomeButtonEnabled(true)
        actionBar.title = "All Coupon"
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The JSON payload is sent as a string under the single form key "RequestJson", with
     * credentials read from the PrefManager keys "userID_" and "password_". Every callback path
     * hides the loader shown here. The try block covers only building and enqueuing the call; the
     * callbacks run later and are outside it.
     */
    fun getCoupon() {
        try {

            val apiService: APIService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)

            val params = HashMap<String, String>()

            progress.showLoader()

            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_PromoCode")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            params["RequestJson"] = jsonObject.toString()

            // Password is masked so it never reaches the log
            Log.d("requestParamter", JSONObject(jsonObject.toString()).put("LoginPassword", "***").toString())

            val call: Call<ShopCouponBean> = apiService.getCoupon(params)

            call.enqueue(object :
                Callback<ShopCouponBean> {
                override fun onResponse(
                    call: Call<ShopCouponBean>,
                    response: Response<ShopCouponBean>
                ) {
                    val result = response.body()

                    if (result != null) {
                        // A statusCode of "0", compared ignoring case, means success; any other
                        // code shows the server's message instead of the list.
                        if (result.statusCode.equals("0", true)) {
                            progress.hideLoader()
                                val gson = Gson()
                                Log.d("xzcxcvj",gson.toJson(result.data))
                                setCouponData(result.data)
                        } else {
                            progress.hideLoader()
                            Utitlity.getInstance().showSnackBar(result.message, activity)
                        }
                    } else {
                        // Reached when Retrofit gives no parsed body, as it does for non-2xx HTTP
                        // responses.
                        progress.hideLoader()
                        Utitlity.getInstance().showSnackBar(result?.message, activity)
                    }
                }

                // Covers network and response-conversion errors, which never reach onResponse.
                override fun onFailure(call: Call<ShopCouponBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * An empty list shows the no-data image and hides the list. Otherwise, a new layout manager
     * and adapter are set on every call. The click listener indexes the same list given to the
     * adapter, so the adapter's positions must match it.
     */
    private fun setCouponData(result: MutableList<ShopCouponBean.Data>)
    {
        if (result.isEmpty())
        {
            ivNoDataFound.visibility = View.VISIBLE
            rvAddress.visibility = View.GONE
            tvAddAddress.visibility = View.GONE
        } else {
            ivNoDataFound.visibility = View.GONE
            rvAddress.visibility = View.VISIBLE
            tvAddAddress.visibility = View.GONE
            rvAddress.layoutManager = LinearLayoutManager(activity)
            val listner:RvClickListner = object:RvClickListner{
                override fun clickPos(pos: Int) {
                    returnBack(result[pos])
                }

            }

            rvAddress.adapter = CouponAdapter(
               activity!!,
                result,listner
            )
        }
    }
    /**
     * The coupon goes under the extra key "data", so ShopCouponBean.Data must be Parcelable or
     * Serializable for this putExtra call to compile, and the caller reads it back under that key.
     */
    fun returnBack(resultBean: ShopCouponBean.Data) {
        val returnIntent = Intent()
        returnIntent.putExtra("data", resultBean)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // Closing through the Up button sets no result, so the caller receives RESULT_CANCELED
            // with no coupon.
            android.R.id.home -> {
                finish()
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

}
