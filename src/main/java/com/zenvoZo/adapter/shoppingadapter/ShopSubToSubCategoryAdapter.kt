/*
 * Shows sub-to-sub categories as rows with a name and an image, and lets the list be narrowed by a
 * case-insensitive substring match on the name. The full data stays in list, while mFilteredList
 * holds what is displayed. getFilter builds a new subset from list on each query and swaps it into
 * mFilteredList, and a row tap reports its position to rvClickListner.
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
import com.zenvoZo.web_service.model.shopping.ShopSubToSubCategoryBean

class ShopSubToSubCategoryAdapter(
    var context: Activity,
    var list: List<ShopSubToSubCategoryBean.Data>,
    var rvClickListner: RvClickListner
) :RecyclerView.Adapter<ShopSubToSubCategoryAdapter.MyViewHolder>(), Filterable {

    /**
     * Starts out as the same list as list, so everything is shown until a filter runs;
     * getItemCount and onBindViewHolder read only this field.
     */
    var mFilteredList: List<ShopSubToSubCategoryBean.Data> = list

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview){
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvTitle: TextView = itemview.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_category_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Stops RecyclerView from reusing this holder for other positions, so an image or click
        // listener bound here never appears on another row, at the cost of inflating more views.
        holder.setIsRecyclable(false)
        holder.tvTitle.text = mFilteredList.get(position).subToSubCategoryName
        // The stored imagePath is appended to a fixed base URL, and loading into the ImageView is
        // left to Utitlity.
        Utitlity.getInstance().getImage(context, holder.ivImage, "https://app.example/" + mFilteredList.get(position).imagePath)

        holder.itemView.setOnClickListener {
            // The position indexes mFilteredList, not list, so after filtering it may differ from
            // the item's index in the full data.
            rvClickListner.clickPos(position)
        }
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    override fun getFilter(): Filter {

        return object : Filter(){
            /**
             * Filter runs this off the main thread. An empty query returns list unchanged;
             * otherwise both sides are lowercased with the default locale, so the query "Shi"
             * matches a name such as "T-Shirts".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {

                val charString: String = charSequence.toString();
                val filtered: List<ShopSubToSubCategoryBean.Data>
                if (charString.isEmpty()){
                    filtered = list
                }else{
                    val filteredList: ArrayList<ShopSubToSubCategoryBean.Data> = ArrayList<ShopSubToSubCategoryBean.Data>()
                    for (serviceBean in list) {
                        if (serviceBean.subToSubCategoryName.lowercase(java.util.Locale.getDefault()).contains(charString.lowercase(java.util.Locale.getDefault()))) {
                            filteredList.add(serviceBean)
                        }
                    }
                    filtered = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Posts to the current thread's looper, which is the main thread here, so the swap
                // and full redraw happen 200 ms after results are published.
                val handler = Handler()
                handler.postDelayed({
                    mFilteredList = filterResults.values as ArrayList<ShopSubToSubCategoryBean.Data>
                    notifyDataSetChanged()
                }, 200)
            }
        }
    }
}
