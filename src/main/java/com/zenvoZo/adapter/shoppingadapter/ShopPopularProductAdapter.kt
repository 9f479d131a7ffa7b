/*
 * Shows popular products as price cards and lets the list be narrowed by a name search. list holds
 * the full data and mFilteredList holds the rows on screen; binding, clicks and getItemCount read
 * only mFilteredList. The Filter builds matches from list, then publishResults swaps them into
 * mFilteredList after a 200 ms delay and redraws. Tapping a card asks the hosting ShopHomeActivity
 * to open that product's detail screen.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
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
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean

class ShopPopularProductAdapter  (

    var context: Activity,
    var list: MutableList<ShoppingHomeDataBean.Data.TOP8PopularArray>,
    var rvClickListner: RvClickListner

) :  RecyclerView.Adapter<ShopPopularProductAdapter.MyViewHolder>(), Filterable {
/**
 * Starts as the same list object as list, so every item shows before any filtering.
 */
var mFilteredList : MutableList<ShoppingHomeDataBean.Data.TOP8PopularArray> = list

    inner class MyViewHolder (itemview : View) : RecyclerView.ViewHolder(itemview){
        val ivImage: ImageView                               = itemview.findViewById(R.id.ivImage)
        val tvTitle: TextView                                = itemview.findViewById(R.id.tvTitle)
        val tvPriceApp: TextView                             = itemview.findViewById(R.id.tvPriceApp)
        val tvActualPrice: TextView                          = itemview.findViewById(R.id.tvActualPrice)
        val tvOff: TextView                                  = itemview.findViewById(R.id.tvOff)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v= LayoutInflater.from(parent.context).inflate(R.layout.shop_subcategory_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)

        holder.tvTitle.text                =   mFilteredList[position].productName
        holder.tvPriceApp.text             =  "\u20B9" +   mFilteredList[position].sellingPrice
        // OR-ing in the strike-through flag keeps the view's other paint flags while crossing out
        // the list price.
        holder.tvActualPrice.paintFlags    =   holder.tvActualPrice.paintFlags or STRIKE_THRU_TEXT_FLAG
        holder.tvActualPrice.text          =  "\u20B9" + mFilteredList[position].listPrice
        holder.tvOff.text                  =   mFilteredList[position].discount

        Utitlity.getInstance().getImage(context, holder.ivImage, "https://media.shop.example/" + mFilteredList[position].imagePath)


           holder.itemView.setOnClickListener {

            // The cast expects context to be a ShopHomeActivity; any other Activity makes a tap
            // throw ClassCastException.
            val activity = context as ShopHomeActivity
            val productID = mFilteredList[position].productID
            val productName = mFilteredList[position].productName
            activity.replaceFrag(R.id.action_ShopCategoryFragment_to_ShopProductDetailFragment, "", productID,  productName)
        }

    }


    override fun getItemCount(): Int {
    return mFilteredList.size
    }


    override fun getFilter(): Filter? {
        return object : Filter() {
            protected override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: MutableList<ShoppingHomeDataBean.Data.TOP8PopularArray>
                // An empty query returns the full list unfiltered, so clearing the search box
                // shows every item again.
                if (charString.isEmpty()) {
                    result = list
                } else {
                    val filteredList: ArrayList<ShoppingHomeDataBean.Data.TOP8PopularArray> = ArrayList<ShoppingHomeDataBean.Data.TOP8PopularArray>()
                    for (serviceBean in list) {
                        // Both sides are lower-cased with the default locale, so a query of "Shoe"
                        // matches a product named "Running SHOES".
                        if (serviceBean.productName.lowercase(java.util.Locale.getDefault()).contains(charString.lowercase(java.util.Locale.getDefault()))) {
                            filteredList.add(serviceBean)
                        }
                    }
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            protected override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                val results = filterResults.values as ArrayList<ShoppingHomeDataBean.Data.TOP8PopularArray>
                // Handler() binds to the current thread's Looper. Filter calls publishResults on
                // the main thread, so the swap and redraw run there 200 ms later.
                val handler = Handler()
                handler.postDelayed({
                    mFilteredList = results
                    // Every row is rebound because the new filtered list can differ from the old
                    // one at any position.
                    notifyDataSetChanged()
                }, 200)
            }
        }
    }
}
