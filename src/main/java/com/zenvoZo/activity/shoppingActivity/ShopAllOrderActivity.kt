/*
 * Fetches all of the member's order rows once, in onCreate, and keeps them in allOrders as the
 * unfiltered source. The list on screen comes from two steps. First, the filter dialog picks a
 * subset of allOrders, and setOrderData builds a fresh adapter for it. Then the search text is
 * applied through that adapter's own filter. Clearing the filter empties the search and rebuilds
 * the adapter from allOrders; because the adapter is recreated on every change, mAdapter is always
 * the one on screen.
 */
package com.zenvoZo.activity.shoppingActivity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.AllOrderAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.fragment_dialog.ShopOrderFilterDialogFragment
import com.zenvoZo.utils.FilterShopOrderClickListner
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopAllOrderBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The member's orders (GetShopping_MyOrder), one row per ordered item; a row opens
 * OrderDetailActivity (AllOrderAdapter). The search box narrows the rows by product name; the
 * filter icon opens ShopOrderFilterDialogFragment to narrow them by status, payment mode or
 * product, and "Clear Filter" shows all orders again.
 */
class ShopAllOrderActivity : BaseActivity() {

    lateinit var prefManager: PrefManager
    lateinit var edSearch: EditText
    lateinit var ivFilter: ImageView
    lateinit var tvClearFilter: TextView
    lateinit var rvOrder: RecyclerView
    lateinit var ivNoDataFound: ImageView
    /**
     * Set only by a successful load; the filter dialog and "Clear Filter" always start from it,
     * never from the rows currently shown.
     */
    private var allOrders: List<ShopAllOrderBean.Data> = ArrayList()
    /**
     * Null until the first load, so the safe calls in the search listener make typing before then
     * a no-op.
     */
    private var mAdapter: AllOrderAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_shop_all_order)
        bindView()
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            title = "My Orders"
            setDisplayHomeAsUpEnabled(true)
        }
        callApiAllOrder()
    }

    private fun bindView() {
        edSearch = findViewById(R.id.edSearch)
        ivFilter = findViewById(R.id.ivFilter)
        tvClearFilter = findViewById(R.id.tvClearFilter)
        rvOrder = findViewById(R.id.rvOrder)
        ivNoDataFound = findViewById(R.id.ivNoDataFound)
        rvOrder.layoutManager = LinearLayoutManager(activity)

        edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke filters the current adapter; a cleared box passes "", which shows
                // all of that adapter's rows.
                mAdapter?.filter?.filter(s?.toString() ?: "")
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        ivFilter.setOnClickListener {
            if (allOrders.isEmpty()) {
                Utitlity.getInstance().showSnackBar("No orders to filter", activity)
            } else {
                // The dialog works on its own copy and reports the rows that match.
                val dialog = ShopOrderFilterDialogFragment(ArrayList(allOrders), FilterShopOrderClickListner { filtered ->
                    setOrderData(filtered)
                    // The new adapter starts unfiltered, so the text still in the search box is
                    // applied again and both narrowings hold together.
                    mAdapter?.filter?.filter(edSearch.text.toString())
                    tvClearFilter.visibility = View.VISIBLE
                })
                dialog.show(fragmentManager, ShopOrderFilterDialogFragment.TAG)
            }
        }

        tvClearFilter.setOnClickListener {
            tvClearFilter.visibility = View.GONE
            // Clearing the text fires onTextChanged on the old adapter first; setOrderData then
            // replaces that adapter with one over allOrders.
            edSearch.setText("")
            setOrderData(allOrders)
        }
    }

    fun callApiAllOrder() {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_MyOrder")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            map["RequestJson"] = jsonObject.toString()

            apiService.getAllMyOrder(map).enqueue(object : Callback<ShopAllOrderBean> {
                override fun onResponse(call: Call<ShopAllOrderBean>, response: Response<ShopAllOrderBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        // A null list from the server is stored as empty, so the filter icon then
                        // reports that there are no orders to filter.
                        allOrders = body.data ?: ArrayList()
                        setOrderData(allOrders)
                    } else {
                        // A refused answer empties the screen but keeps any earlier rows in
                        // allOrders; a network failure below changes nothing.
                        setOrderData(ArrayList())
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                    }
                }

                override fun onFailure(call: Call<ShopAllOrderBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    /**
     * The empty state is chosen from the list passed in, before any search filtering, so a search
     * with no match still leaves the list view shown.
     */
    private fun setOrderData(data: List<ShopAllOrderBean.Data>) {
        if (data.isEmpty()) {
            ivNoDataFound.visibility = View.VISIBLE
            rvOrder.visibility = View.GONE
        } else {
            ivNoDataFound.visibility = View.GONE
            rvOrder.visibility = View.VISIBLE
        }
        // The adapter's filter hands back this list itself for an empty query, so it is an
        // ArrayList of its own.
        mAdapter = AllOrderAdapter(activity, ArrayList(data), object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        rvOrder.adapter = mAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Passes this screen's own menu id to the shared shop menu.
        inflateShopMenu(menu, R.id.navigationOrder)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        shopMenuSelected(item, R.id.navigationOrder) || super.onOptionsItemSelected(item)
}
