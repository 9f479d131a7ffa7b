/*
 * Shows featured products as a searchable RecyclerView list. The adapter keeps the full list from
 * the constructor and a second reference, mFilteredList, which every bind and the item count read.
 * The Filter from getFilter builds a new match list from the full list and swaps it into
 * mFilteredList before asking the view to refresh, so a search always narrows from all products,
 * not from the previous result. Tapping a row opens the product detail screen through the host
 * activity.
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
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean

class ShopFeatureProductAdapter(
    var context: Activity,
    var list: List<ShoppingHomeDataBean.Data.TOP8Featured>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopFeatureProductAdapter.MyViewHolder>(), Filterable {
    /**
     * Starts as the same list as list, so every product shows before any search; each filter
     * result then replaces it.
     */
    var mFilteredList = list

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(
            com.zenvoZo.R.id.ivImage
        )
        val tvTitle: TextView = itemview.findViewById(
            R.id.tvTitle
        )
        val tvPriceApp: TextView = itemview.findViewById(R.id.tvPriceApp)
        val tvActualPrice: TextView = itemview.findViewById(R.id.tvActualPrice)
        val tvOff: TextView = itemview.findViewById(R.id.tvOff)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFeatureProductAdapter.MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.shop_subcategory_item, parent, false
        )
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        holder.tvTitle.text = mFilteredList[position].productName
        holder.tvPriceApp.text = "₹" + mFilteredList[position].sellingPrice
        // ORs in the strike-through flag so the list price is crossed out while any other paint
        // flags stay set; a product selling at 499 with list price 799 reads ₹499 beside a
        // struck-through ₹799.
        holder.tvActualPrice.setPaintFlags(holder.tvActualPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvActualPrice.text = "₹" + mFilteredList[position].listPrice
        holder.tvOff.text = mFilteredList[position].discount

        // Loads the picture from the item's imagePath appended to a fixed base address.
        Utitlity
            .getInstance()
            .getImage(
                context,
                holder.ivImage,
                "https://recharge.example/" + mFilteredList[position].imagePath
            )
        // The cast requires the host activity to be ShopHomeActivity; the product's ID and name
        // are handed on for the detail screen.
        holder.itemView.setOnClickListener{

            (context as ShopHomeActivity).replaceFrag(
                R.id.action_ShopCategoryFragment_to_ShopProductDetailFragment,"",mFilteredList[position].productID,mFilteredList[position].productName )
        }

    }

    override fun getItemCount(): Int {
        return mFilteredList.size

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val resultList: List<ShoppingHomeDataBean.Data.TOP8Featured>
                // An empty query returns the full list, which undoes any earlier filter.
                if (charString.length == 0) {
                    resultList = list
                } else {
                    val filteredList: MutableList<ShoppingHomeDataBean.Data.TOP8Featured> =
                        java.util.ArrayList()
                    for (serviceBean in list) {
                        // Matching ignores case using the default locale and looks anywhere in the
                        // name, so the query shoe keeps a product named Running Shoes.
                        if (serviceBean.productName.lowercase(java.util.Locale.getDefault())
                                .contains(charString.lowercase(java.util.Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    resultList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            /**
             * Filter delivers this call on the UI thread after filtering finishes, which is why
             * the list is swapped and the refresh requested here.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {

                mFilteredList = filterResults.values as ArrayList<ShoppingHomeDataBean.Data.TOP8Featured>

                val handler = Handler()
                // Handler() binds to the calling thread's looper, the UI thread in publishResults.
                // The refresh runs at once, together with the list swap.
                this@ShopFeatureProductAdapter.notifyDataSetChanged()
            }
        }
    }
}
