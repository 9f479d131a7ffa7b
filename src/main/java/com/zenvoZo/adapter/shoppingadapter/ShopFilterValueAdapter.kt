/*
 * Lists the values of one filter category, each with a checkbox whose state lives in the item's
 * isSelected flag. Binding copies the flag into the checkbox, and a checkbox change flips the flag
 * and redraws the list. Tapping elsewhere on the row reports the position through
 * rvClickListner.clickPos.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopFilterTypeBean

class ShopFilterValueAdapter(
    var context: Activity,
    var list: List<ShopFilterTypeBean.DataBean.TypeArrayBean>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopFilterValueAdapter.MyViewHolder>() {


    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val checkBox: CheckBox = itemview.findViewById(
            R.id.checkBox
        )
        val tvTitle: TextView = itemview.findViewById(
            R.id.tvTitle
        )
    }

    private var selectCheck = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.item_shop_filter, parent, false
        )
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        holder.tvTitle.text = list[position].filterName

        ArrayList<Int>()
        holder.checkBox.isChecked = list[position].isSelected

        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            list[position].isSelected=!list[position].isSelected
            notifyDataSetChanged()
        }

        holder.itemView.setOnClickListener {
            rvClickListner.clickPos(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }


}
