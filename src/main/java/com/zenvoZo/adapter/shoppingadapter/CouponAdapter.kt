/*
 * Shows coupons from mFilteredList, which starts as the full list and is replaced only when a
 * filter result is published. Filtering keeps the coupons whose promo code contains the query,
 * ignoring case. The new list is applied 200 ms after publishing, and then every row is redrawn.
 * Apply clicks map the shown row back to its coupon's index in the full list.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopCouponBean

/**
 * Coupon list with a promo-code filter. Tapping Apply reports the coupon's position in the
 * whole list through rvClickListner.
 */
class CouponAdapter(var context : Activity,var list : List<ShopCouponBean.Data>,val rvClickListner: RvClickListner) : RecyclerView.Adapter<CouponAdapter.MyViewHolder>(),
    Filterable {
    /**
     * Starts as the same list object as `list`. Binding and getItemCount read only this list, so
     * the rows shown always follow the latest applied filter.
     */
    var mFilteredList: List<ShopCouponBean.Data> = list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        // Promo code, short description and long description are trimmed before display, so
        // surrounding whitespace from the data never reaches the view.
        holder.tvPromcode.text = mFilteredList[position].promoCode.trim()
        holder.tvOff.text = mFilteredList[position].shortDescription.trim()
        Utitlity.setHtmlText(holder.tvDescription, mFilteredList[position].longDescription.trim())
        val logo = mFilteredList[position].promoImage.trim()
        Utitlity.getInstance().getImage(context, holder.ivLogo, "https://shop.example/" + logo)
        val minRecharge = mFilteredList[position].minOrderAmount.toFloat()

        // `position` is captured when the row is bound. indexOf returns the first element of list
        // equal to the filtered item. For example, filtered row 0 holding the full list's third
        // coupon reports 2.
        holder.tvApply.setOnClickListener {
            // Reports the coupon's index in `list`, which the caller indexes.
            rvClickListner.clickPos(list.indexOf(mFilteredList[position]))

        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }
    inner class MyViewHolder(itemview : View) : RecyclerView.ViewHolder(itemview){
        val tvPromcode: TextView = itemview.findViewById(R.id.tvPromcode)
        val tvApply: TextView = itemview.findViewById(R.id.tvApply)
        val tvOff: TextView = itemview.findViewById(R.id.tvOff)
        val tvDescription: TextView = itemview.findViewById(R.id.tvDescription)
        val ivLogo: ImageView = itemview.findViewById(R.id.ivLogo)



    }
    /**
     * Returns a new Filter object on each call. The query is never stored in the adapter; only the
     * resulting list is kept.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this method on a worker thread, so it only builds a result and
             * does not touch mFilteredList or the views.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<ShopCouponBean.Data>
                // An empty query returns the full list itself, not a copy.
                if (charString.length == 0) {
                    result = list
                } else {
                    val filteredList = ArrayList<ShopCouponBean.Data>()
                    for (serviceBean in list) {
                        // Both sides are lowercased with the default locale, so the query "sav"
                        // matches the promo code "SAVE10".
                        if (serviceBean.promoCode.lowercase(java.util.Locale.getDefault())
                                .contains(charString.lowercase(java.util.Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // FilterResults.values is untyped, so the list is cast back here.
                val newList = filterResults.values as List<ShopCouponBean.Data>

                // publishResults runs on the UI thread, and a Handler created with no Looper
                // argument binds to the current thread's Looper. The delayed swap therefore also
                // runs on the UI thread.
                val handler = Handler()
                // Each publish posts its own runnable. If the user types quickly, the runnables
                // apply in the order they were posted, so the last published result is what stays
                // shown.
                handler.postDelayed(Runnable {
                    mFilteredList = newList
                    notifyDataSetChanged()
                }, 200)

            }


        }

    }
}
