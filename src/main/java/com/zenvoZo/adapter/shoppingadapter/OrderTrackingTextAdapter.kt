/*
 * Shows a package's tracking entries as rows in a RecyclerView, one row per ShopTrackSubListBean.
 * onCreateViewHolder inflates item_trackingtext, MyViewHolder looks up the text and icon views
 * once per row, and onBindViewHolder fills them. For each of the three fields the bind step either
 * shows the text with its icon or hides both, depending on whether the field is an empty string.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.web_service.model.shopping.ShopTrackSubListBean

class OrderTrackingTextAdapter(var context: Activity,
                                var list:
                                List<ShopTrackSubListBean>) :
        RecyclerView.Adapter<OrderTrackingTextAdapter.MyViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trackingtext, parent, false)
        return MyViewHolder(v)
    }



    /**
     * Each field is handled the same way: "" hides the text and its paired icon, and any other
     * value shows both and adds a label, so "123" becomes "Courier Number :123".
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The holder is marked not recyclable, so RecyclerView does not return it to its pool for
        // reuse at other positions.
        holder.setIsRecyclable(false)
        // Only the exact empty string hides the row part; a value of spaces still shows with its
        // label.
        if(list[position].courierNumber == ""){
            holder.tvCourierNumber.visibility = GONE
            holder.tvIcon.visibility = GONE
        }else{
            // Visibility is set explicitly in both branches, so the result does not depend on the
            // layout's starting state.
            holder.tvCourierNumber.visibility = VISIBLE
            holder.tvIcon.visibility = VISIBLE
            holder.tvCourierNumber.text = "Courier Number :" + list[position].courierNumber
        }
        if(list[position].courierName==""){
            holder.tvCourierName.visibility = GONE
            holder.tvIcon1.visibility = GONE
        }else{
            holder.tvCourierName.visibility = VISIBLE
            holder.tvIcon1.visibility = VISIBLE
            holder.tvCourierName.text = "Courier Name :" + list[position].courierName
        }
        if (list[position].remark==""){
            holder.tvRemark.visibility = GONE
            holder.tvIcon3.visibility = GONE
        }else{
            holder.tvRemark.visibility = VISIBLE
            holder.tvIcon3.visibility = VISIBLE
            holder.tvRemark.text = "Remark :" + list[position].remark
        }
        holder.itemView.setOnClickListener {

        }
    }

    /**
     * The count reads list directly, so assigning a new list needs a notify call on the adapter
     * before the rows change.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * tvIcon pairs with the courier number, tvIcon1 with the courier name and tvIcon3 with the
     * remark; each is hidden or shown together with its text.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
    {
        val tvCourierName = itemview.findViewById<TextView>(R.id.tvCourierName)
        val tvCourierNumber = itemview.findViewById<TextView>(R.id.tvCourierNumber)
        val tvRemark = itemview.findViewById<TextView>(R.id.tvRemark)

        val tvIcon = itemview.findViewById<ImageView>(R.id.tvIcon)
        val tvIcon1 = itemview.findViewById<ImageView>(R.id.tvIcon1)
        val tvIcon2 = itemview.findViewById<ImageView>(R.id.tvIcon2)
        val tvIcon3 = itemview.findViewById<ImageView>(R.id.tvIcon3)
    }

}
