/*
 * Lists filter categories as selectable rows and tells the filter screen which category's values
 * to show. mSelectedItem holds the chosen row; each bind paints that row white and every other row
 * light grey, so a tap only has to update the index and redraw all rows. Each tap also sends the
 * row's typeArray to ShopFilterActivity.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopFilterActivity
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopFilterTypeBean

class ShopFilterTypeAdapter(
    var context: Activity,
    var list: List<ShopFilterTypeBean.DataBean>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopFilterTypeAdapter.MyViewHolder>() {


    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val checkBox: CheckBox = itemview.findViewById(
            R.id.checkBox
        )
        val tvTitle: TextView = itemview.findViewById(
            R.id.tvTitle
        )
        val ccRoot: ConstraintLayout = itemview.findViewById(
            R.id.ccRoot
        )
    }

    // Select category
    var mSelectedItem = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_shop_filter, parent, false
        )
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        // The row layout is shared with the value list, and category rows don't use its checkbox.
        holder.checkBox.visibility=View.GONE
        holder.tvTitle.text = list[position].typeName


        if (position == 0) {
            holder.ccRoot.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        if (mSelectedItem == position) {
            holder.ccRoot.setBackgroundColor(Color.parseColor("#ffffff"))

        } else {
            holder.ccRoot.setBackgroundColor(Color.parseColor("#F5F5F5"))

        }


        // Storing the index and calling notifyDataSetChanged moves the highlight: tapping row 2
        // turns row 2 white and row 0 grey. The cast requires the host to be ShopFilterActivity.
        holder.itemView.setOnClickListener {
            mSelectedItem = position
            notifyDataSetChanged()
            (context as ShopFilterActivity).setFilterValueData(list[position].typeArray)

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
