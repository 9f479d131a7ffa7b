/*
 * Fetches the filter list for a category in onCreate. The response goes to setFilterTypeData,
 * which stores it in filterTypes and shows the first type's values through setFilterValueData.
 * Ticks live on the value objects (isSelected), so they are kept when a different type's values
 * are shown. Clear All and Apply both find the ticks by walking filterTypes: Apply turns them into
 * text through selectedFilters and finishes with RESULT_OK, while the up button finishes with
 * RESULT_CANCELED.
 */
package com.zenvoZo.activity.shoppingActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.BaseActivity
import com.zenvoZo.adapter.shoppingadapter.ShopFilterTypeAdapter
import com.zenvoZo.adapter.shoppingadapter.ShopFilterValueAdapter
import com.zenvoZo.controller.AppController
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.APIService
import com.zenvoZo.web_service.RetrofitBuilder
import com.zenvoZo.web_service.model.shopping.ShopFilterTypeBean

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Product filter screen: the filter types of GetShopping_Filter (for the optional "catID" extra)
 * on the left, the values of the chosen type with check boxes on the right (ShopFilterTypeAdapter
 * calls setFilterValueData). "Apply" returns RESULT_OK with "FilterArray", a JSON object of
 * type name to the ticked values joined by commas (the form GetShopping_AllProduct takes as
 * FilterArray); "Clear All" unticks everything.
 */
class ShopFilterActivity : BaseActivity() {

    lateinit var prefManager: PrefManager
    lateinit var rvFilterType: RecyclerView
    lateinit var rvFilterValue: RecyclerView
    lateinit var tvClearAll: TextView
    lateinit var btnApply: Button
    lateinit var ivNoDataFound: ImageView
    /**
     * Starts empty, so Clear All and Apply work before the response arrives. Apply then returns
     * the empty JSON object "{}".
     */
    private var filterTypes: List<ShopFilterTypeBean.DataBean> = ArrayList()
    /**
     * Null until the first value list is shown, so Clear All before that only resets the flags.
     */
    private var valueAdapter: ShopFilterValueAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before callApiShopFilter, which reads the stored login through it.
        prefManager = PrefManager(activity)
        setContentView(R.layout.activity_shop_filter)
        bindView()
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            title = "Filter"
            setDisplayHomeAsUpEnabled(true)
        }
        // A missing "catID" extra sends "0" as CategoryID.
        callApiShopFilter(intent.getStringExtra("catID") ?: "0")
    }

    private fun bindView() {
        rvFilterType = findViewById(R.id.rvFilterType)
        rvFilterValue = findViewById(R.id.rvFilterValue)
        tvClearAll = findViewById(R.id.tvClearAll)
        btnApply = findViewById(R.id.btnApply)
        ivNoDataFound = findViewById(R.id.ivNoDataFound)
        rvFilterType.layoutManager = LinearLayoutManager(activity)
        rvFilterValue.layoutManager = LinearLayoutManager(activity)

        tvClearAll.setOnClickListener {
            // Unticks the values of every type, including those not on screen, then redraws only
            // the visible value list.
            for (type in filterTypes) {
                type.typeArray?.forEach { it.isSelected = false }
            }
            valueAdapter?.notifyDataSetChanged()
        }
        btnApply.setOnClickListener {
            // The extra is the JSON text, e.g. {"Size":"S,M"} when S and M are ticked under Size.
            // With nothing ticked it is {}.
            setResult(Activity.RESULT_OK, Intent().putExtra("FilterArray", selectedFilters().toString()))
            finish()
        }
    }

    /** The ticked values per filter type; types with nothing ticked are left out. */
    private fun selectedFilters(): JSONObject {
        val filterArray = JSONObject()
        for (type in filterTypes) {
            // A null typeArray counts as nothing ticked. The filterName of each ticked value is
            // what gets sent.
            val values = type.typeArray?.filter { it.isSelected }?.map { it.filterName } ?: emptyList()
            if (values.isNotEmpty()) {
                // put replaces an earlier entry with the same key, so two types sharing a typeName
                // keep only the later type's values.
                filterArray.put(type.typeName, values.joinToString(","))
            }
        }
        return filterArray
    }

    fun callApiShopFilter(catID: String) {
        try {
            val apiService = RetrofitBuilder.getRetrofitInstance().create(APIService::class.java)
            val map = HashMap<String, String>()
            // Every path below hides the loader again: a response, a network failure, or an
            // exception while building the call.
            progress.showLoader()
            val jsonObject = JSONObject()
            jsonObject.put("ActionName", "GetShopping_Filter")
            jsonObject.put("LoginID", prefManager.getString("userID_"))
            jsonObject.put("LoginPassword", prefManager.getString("password_"))
            jsonObject.put("AppType", AppController.appType)
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo)
            jsonObject.put("CategoryID", catID)
            // The whole request travels as one JSON string under the single map entry RequestJson.
            map["RequestJson"] = jsonObject.toString()

            apiService.getShopFilter(map).enqueue(object : Callback<ShopFilterTypeBean> {
                override fun onResponse(call: Call<ShopFilterTypeBean>, response: Response<ShopFilterTypeBean>) {
                    progress.hideLoader()
                    val body = response.body()
                    // Only a body whose statusCode is "0" counts as success. Any other code, or no
                    // body at all, empties the screen and shows the server's message, or the HTTP
                    // status message when there is no body.
                    if (body != null && body.statusCode.equals("0", ignoreCase = true)) {
                        setFilterTypeData(body.data)
                    } else {
                        setFilterTypeData(null)
                        Utitlity.getInstance().showSnackBar(body?.message ?: response.message(), activity)
                    }
                }

                // A network failure leaves the screen and filterTypes as they were. The no-data
                // image is not shown.
                override fun onFailure(call: Call<ShopFilterTypeBean>, t: Throwable) {
                    progress.hideLoader()
                    Utitlity.getInstance().showSnackBar(t.localizedMessage, activity)
                }
            })
        } catch (e: Exception) {
            progress.hideLoader()
            e.printStackTrace()
        }
    }

    private fun setFilterTypeData(data: List<ShopFilterTypeBean.DataBean>?) {
        // Null and empty both mean nothing to filter. The no-data image appears and Apply is
        // disabled, so only the up button can leave with a result.
        filterTypes = data ?: ArrayList()
        if (filterTypes.isEmpty()) {
            ivNoDataFound.visibility = View.VISIBLE
            rvFilterType.visibility = View.GONE
            rvFilterValue.visibility = View.GONE
            btnApply.isEnabled = false
            return
        }
        ivNoDataFound.visibility = View.GONE
        rvFilterType.visibility = View.VISIBLE
        rvFilterValue.visibility = View.VISIBLE
        btnApply.isEnabled = true
        rvFilterType.adapter = ShopFilterTypeAdapter(activity, filterTypes, object : RvClickListner {
            override fun clickPos(pos: Int) {
            }
        })
        // The first type is the one highlighted at the start, so its values are shown.
        setFilterValueData(filterTypes[0].typeArray)
    }

    /** Shows the values of one filter type; tapping a row ticks or unticks it. */
    fun setFilterValueData(list: List<ShopFilterTypeBean.DataBean.TypeArrayBean>?) {
        // values is the type's own list, not a copy, so a tick made here is written straight into
        // filterTypes, where selectedFilters reads it.
        val values = list ?: ArrayList()
        // A lateinit local lets the click listener, which is created inside the constructor call,
        // refer to the adapter it belongs to.
        lateinit var adapter: ShopFilterValueAdapter
        adapter = ShopFilterValueAdapter(activity, values, object : RvClickListner {
            override fun clickPos(pos: Int) {
                // Flips the flag, so a second tap on the same row unticks it.
                values[pos].isSelected = !values[pos].isSelected
                adapter.notifyDataSetChanged()
            }
        })
        // Kept so Clear All can redraw whichever value list is on screen.
        valueAdapter = adapter
        rvFilterValue.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // No FilterArray extra is returned, even if values were ticked.
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
