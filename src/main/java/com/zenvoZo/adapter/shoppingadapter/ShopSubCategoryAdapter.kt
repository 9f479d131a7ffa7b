/*
 * Shows sub-categories in a RecyclerView and narrows them by name. list holds every item, and
 * mFilteredList, which starts as list, holds the rows used by onBindViewHolder and getItemCount.
 * The Filter from getFilter rebuilds mFilteredList from list and triggers a redraw. A tap is
 * passed to rvClickListner as the row position.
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
import com.zenvoZo.web_service.model.shopping.ShopSubCategoryBean

import java.util.Locale

class ShopSubCategoryAdapter( var context: Activity,
var list: List<ShopSubCategoryBean.Data>,var rvClickListner: RvClickListner)
    : RecyclerView.Adapter<ShopSubCategoryAdapter.MyViewHolder>(),Filterable {

    /**
     * Rows currently shown; it starts as list and changes only in publishResults.
     */
    var mFilteredList:List<ShopSubCategoryBean.Data>

    init {
        mFilteredList = list
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvTitle: TextView = itemview.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_category_item,parent,false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Tells RecyclerView this holder must not be recycled for another row.
        holder.setIsRecyclable(false)
        holder.tvTitle.text = mFilteredList[position].subCategoryName

        // The image address is the fixed host prefix followed directly by the item's imagePath.
        Utitlity.getInstance().getImage( context, holder.ivImage, "https://recharge.shop.example/" + mFilteredList[position].imagePath)

        holder.itemView.setOnClickListener {
            // The position is an index into mFilteredList, so after filtering it need not match
            // the same item's index in list.
            rvClickListner.clickPos(position)
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    override fun getFilter(): Filter {

        return object : Filter() {
            /**
             * An empty query gives list unchanged. Otherwise items whose subCategoryName contains
             * the query, with both lower-cased under the default locale, are kept in order, so
             * "fru" keeps "Fresh Fruits".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<ShopSubCategoryBean.Data> = if (charString.isEmpty()) {
                    list
                } else {
                    val filteredList: MutableList<ShopSubCategoryBean.Data> = ArrayList()
                    for (serviceBean in list) {
                        if (serviceBean.subCategoryName.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    filteredList

                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Only mFilteredList changes, and list stays whole, so the next query again
                // searches every sub-category.
                mFilteredList = filterResults.values as ArrayList<ShopSubCategoryBean.Data>
                // The adapter is notified as soon as the filtered list is swapped in.
                notifyDataSetChanged()
            }
        }
    }
}
