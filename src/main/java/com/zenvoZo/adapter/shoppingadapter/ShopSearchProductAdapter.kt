/*
 * Shows shopping products in a RecyclerView and narrows them by a text query. The full list stays
 * in list, and mFilteredList starts as that same list. onBindViewHolder and getItemCount read only
 * mFilteredList. The Filter from getFilter builds a subset from list, swaps it into mFilteredList
 * and asks for a redraw. Tapping a row sends the product's ID and name to the hosting
 * ShopHomeActivity, using a navigation action chosen by way.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.graphics.Paint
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
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean

import java.util.Locale

/**
 * Only the way values "SubCategory", "SearchFragment" and "SubToSubCategory" lead anywhere on tap,
 * and for those the context must be a ShopHomeActivity or the cast fails.
 */
class ShopSearchProductAdapter(
    var context: Activity,
    var list: List<ShopSearchProductBean.Data>,
    val way : String
) : RecyclerView.Adapter<ShopSearchProductAdapter.MyViewHolder>(), Filterable {

    /**
     * Rows currently shown; it equals list until a filter result replaces it, and list itself is
     * never modified here.
     */
    var mFilteredList: List<ShopSearchProductBean.Data>

    init {
        mFilteredList = list
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvTitle: TextView = itemview.findViewById(R.id.tvTitle)
        val tvPriceApp: TextView = itemview.findViewById(R.id.tvPriceApp)
        val tvActualPrice: TextView = itemview.findViewById(R.id.tvActualPrice)
        val tvOff: TextView = itemview.findViewById(R.id.tvOff)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_subcategory_item, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Tells RecyclerView this holder must not be recycled for another row.
        holder.setIsRecyclable(false)
        holder.tvTitle.text = mFilteredList[position].productName
        holder.tvPriceApp.text = "₹"+mFilteredList[position].sellingPrice
        // Adds the strike-through flag to the existing paint flags with a bitwise or, so the list
        // price shows crossed out and any flags already set are kept.
        holder.tvActualPrice.paintFlags = holder.tvActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvActualPrice.text = "₹"+mFilteredList[position].listPrice
        holder.tvOff.text = mFilteredList[position].discount
        // The image address is the fixed host prefix followed directly by the item's imagePath.
        Utitlity.getInstance().getImage(
            context,
            holder.ivImage,
            "https://recharge.shop.example/" + mFilteredList[position].imagePath
        )
        
        // The lambda reads mFilteredList when the tap happens, using the position captured at bind
        // time.
        holder.itemView.setOnClickListener {
            // Any other value of way leaves the tap without effect.
            if(way == "SubCategory") {
                (context as ShopHomeActivity).replaceFrag(
                    R.id.action_ShopSubCategoryFragment_to_ShopProductDetailFragment,
                    "",
                    mFilteredList[position].productID,
                    mFilteredList[position].productName
                )
            }else if (way == "SearchFragment"){
                (context as ShopHomeActivity).replaceFrag(
                    R.id.action_ShopSearchFragment_to_ShopProductDetailFragment,
                    "",
                    mFilteredList[position].productID,
                    mFilteredList[position].productName
                )
            }else if(way == "SubToSubCategory"){
                (context as ShopHomeActivity).replaceFrag(
                    R.id.action_ShopSubToSubCategoryFragment_to_ShopProductDetailFragment,
                    "",
                    mFilteredList[position].productID,
                    mFilteredList[position].productName
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    override fun getFilter(): Filter {

        return object : Filter() {
            /**
             * An empty query yields the whole list. Otherwise each product whose name contains the
             * query is kept in its original order, with both sides lower-cased under the default
             * locale, so "tea" matches "Green Tea".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filtered = if (charString.isEmpty()) {
                    list
                } else {
                    val filteredList: MutableList<ShopSearchProductBean.Data> = ArrayList()
                    for (serviceBean in list) {
                        if (serviceBean.productName.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Only the shown rows are replaced, and list is left whole, so every later query
                // is matched against all products again.
                mFilteredList = filterResults.values as ArrayList<ShopSearchProductBean.Data>
                // The redraw is requested as soon as the list is replaced.
                notifyDataSetChanged()
            }
        }
    }
}
