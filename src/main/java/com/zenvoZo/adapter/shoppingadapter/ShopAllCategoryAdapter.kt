/*
 * Shows shopping categories in a RecyclerView with a search filter. list keeps the full set, while
 * mFilteredList holds the rows on screen; the two start as the same list object. getFilter returns
 * a Filter that matches categoryName against the query, ignoring case. Its results replace
 * mFilteredList 200 ms after publishing, and then every row is redrawn. A row tap passes the row's
 * position to rvClickListner.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean.Data.CategoryArray

class ShopAllCategoryAdapter(
        var context: Activity,
        var list: MutableList<CategoryArray>,
        var rvClickListner: RvClickListner
) : RecyclerView.Adapter<ShopAllCategoryAdapter.MyViewHolder>(), Filterable
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.shop_subcategory_item, parent, false)
        return MyViewHolder(v)
    }
    // Filtering replaces this reference and never changes list, so an empty query brings the full
    // set back.
    var mFilteredList = list
    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        holder.setIsRecyclable(false)
        // The shared subcategory layout has discount, favourite and price parts, which category
        // rows hide.
        holder.tvOff.visibility = GONE
        holder.ivFav.visibility = GONE
        holder.llPrice.visibility = GONE
        holder.tvTitle.text = mFilteredList[position].categoryName
        Utitlity.getInstance().getImage(
            context, holder.ivImage,
            "https://portal.example/" + mFilteredList[position].imagePath)

        // The position indexes mFilteredList at bind time, so after a search it can differ from
        // the same item's index in list.
        holder.itemView.setOnClickListener {
            rvClickListner.clickPos(position)
        }
    }

    override fun getItemCount(): Int
    {
        return mFilteredList.count()
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
    {
        val ivImage = itemview.findViewById<ImageView>(R.id.ivImage)
        val tvTitle = itemview.findViewById<TextView>(R.id.tvTitle)
        val tvOff = itemview.findViewById<TextView>(R.id.tvOff)
        val ivFav = itemview.findViewById<ImageView>(R.id.ivFav)
        val llPrice = itemview.findViewById<LinearLayout>(R.id.llPrice)

    }

    override fun getFilter(): Filter
    {
        return object : Filter()
        {
            /**
             * Filter calls this on a worker thread. An empty query returns list itself; otherwise
             * it keeps the categories whose name contains the query, so "sho" matches both "Shoes"
             * and "Gift Shop".
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults
            {
                val charString = charSequence.toString()
                val resultList: MutableList<CategoryArray>
                if (charString.isEmpty())
                {
                    resultList = list
                }
                else
                {

                    val filteredList: MutableList<CategoryArray> = ArrayList()
                    for (serviceBean in list)
                    {
                        // Both the name and the query are lowercased with the default locale, so
                        // the match ignores case.
                        if(serviceBean.categoryName.lowercase(java.util.Locale.getDefault()).contains(charString.lowercase(java.util.Locale.getDefault())))
                        {
                            filteredList.add(serviceBean)
                        }
                    }
                    resultList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults)
            {
                val newList = filterResults.values as ArrayList<CategoryArray>
                // The list swap and redraw run 200 ms after results are published, on the thread
                // that published them.
                Handler().postDelayed({
                    // The list is swapped before notifyDataSetChanged, so the redraw and
                    // getItemCount both see the new rows.
                    mFilteredList = newList
                    notifyDataSetChanged()
                }, 200)
            }
        }
    }
}
