/*
 * Shows products as rows built from shop_subcategory_item, each with name, selling price,
 * struck-through list price, discount and image, all read from mFilteredList. Tapping a row asks
 * ShopHomeActivity.replaceFrag to open product detail, using a navigation action chosen by the
 * `way` string. getFilter narrows the rows by a case-insensitive name match. Its result is swapped
 * into mFilteredList on the UI thread, and then the whole adapter is refreshed. mFilteredList is
 * the state that filtering and binding share; it starts as the full list.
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
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean

class ShopAllFeatureProductAdapter(
    var context: Activity,
    var list: List<ShopAllFeaturedProBean.Data>,
    val way: String,
     var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopAllFeatureProductAdapter.MyViewHolder>() , Filterable{

    /**
     * These are the rows currently shown. The field is replaced only in publishResults, so
     * getItemCount and onBindViewHolder always reflect the latest filter result.
     */
    var mFilteredList: List<ShopAllFeaturedProBean.Data> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_subcategory_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Marks this holder as not recyclable, so RecyclerView will not reuse its view for another
        // position while that flag is set.
        holder.setIsRecyclable(false)

        holder.tvTitle.text = mFilteredList!![position].productName

        // Prices are concatenated after the rupee sign as they come, so a sellingPrice of 499
        // shows as ₹499.
        holder.tvPriceApp.text="₹"+mFilteredList!![position].sellingPrice
        // list price is shown struck through next to the selling price
        holder.tvActualPrice.paintFlags = holder.tvActualPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvActualPrice.text = "₹"+mFilteredList!![position].listPrice
       holder.tvOff.text = mFilteredList!![position].discount

        // The image path is appended to a fixed base URL and handed, with the target view, to
        // Utitlity.getImage.
        Utitlity.getInstance().getImage(context , holder.ivImage , "https://shop.example/"+mFilteredList!![position].imagePath)


        // The tap uses the position captured at bind time. The host must be ShopHomeActivity, or
        // the cast throws ClassCastException. Any `way` other than AllFeatured, AllPopular or
        // AllLatest makes the tap do nothing. Each branch passes an empty string, the productID
        // and the productName.
        holder.itemView.setOnClickListener {

            // the navigation action depends on which product list hosts this adapter
            if (way=="AllFeatured"){
                (context as ShopHomeActivity).replaceFrag(R.id.action_ShopAllFeaturedFragment_to_ShopProductDetailFragment , "", mFilteredList!![position].productID,
                    mFilteredList!![position].productName)
            }else if (way=="AllPopular"){
                (context as ShopHomeActivity).replaceFrag(R.id.action_ShopAllPopularFragment_to_ShopProductDetailFragment,"", mFilteredList!![position].productID,
                    mFilteredList!![position].productName)
            }else if (way=="AllLatest"){
                (context as ShopHomeActivity).replaceFrag(R.id.action_ShopAllLatestFragment_to_ShopProductDetailFragment , "", mFilteredList!![position].productID,
                    mFilteredList!![position].productName)
            }


        }
    }

    override fun getItemCount(): Int {
        return mFilteredList!!.size
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage = itemview.findViewById<ImageView>(R.id.ivImage)
        val tvTitle = itemview.findViewById<TextView>(R.id.tvTitle)
        val tvPriceApp = itemview.findViewById<TextView>(R.id.tvPriceApp)
        val tvActualPrice = itemview.findViewById<TextView>(R.id.tvActualPrice)
        val tvOff = itemview.findViewById<TextView>(R.id.tvOff)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * This runs on a worker thread. An empty query returns the full list. Otherwise it
             * keeps, in their original order, the products whose lowercased name contains the
             * lowercased query. For example, "tea" keeps "Green Tea" and drops "Coffee".
             */
            override protected fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val result: List<ShopAllFeaturedProBean.Data>
                if (charString.isEmpty()) {
                    result = list
                } else {
                    val filteredList: MutableList<ShopAllFeaturedProBean.Data> =
                        ArrayList<ShopAllFeaturedProBean.Data>()
                    for (serviceBean in list!!) {
                        if (serviceBean.productName.lowercase(java.util.Locale.getDefault())
                                .contains(charString.lowercase(java.util.Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    result = filteredList
                }
                val filterResults = Filter.FilterResults()
                filterResults.values = result
                return filterResults
            }

            override protected fun publishResults(
                charSequence: CharSequence,
                filterResults: Filter.FilterResults
            ) {
                // The cast holds because both branches of performFiltering store a List in values.
                mFilteredList = filterResults.values as List<ShopAllFeaturedProBean.Data>

                // publishResults runs on the UI thread, so the refresh is made here
                // right after the list is swapped.
                notifyDataSetChanged()
            }
        }
    }
}
