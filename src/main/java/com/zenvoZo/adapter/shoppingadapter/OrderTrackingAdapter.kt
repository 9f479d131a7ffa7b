/*
 * Shows each order-tracking step as a row with a status name, an update date, a status icon and a
 * connector view. Empty text fields are hidden. The icon is picked by exact status name, then
 * replaced by a check mark when the step's activeClass is "active", which also colors the
 * connector green instead of grey. Each row contains a nested list, built on every bind, that
 * shows one entry made from the step's courier name, courier number and remark.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopOrderDetailBean
import com.zenvoZo.web_service.model.shopping.ShopTrackSubListBean

class OrderTrackingAdapter(var context: Activity, var list: List<ShopOrderDetailBean.Data.TrackingData>, var rvClickListner: RvClickListner) : RecyclerView.Adapter<OrderTrackingAdapter.MyViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_order_tracking, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        // An empty status name hides the view entirely with GONE, so it takes no space. Otherwise
        // the view is made visible again before the text is set.
        if (list.get(position).statusName == "") {
            holder.tvOrderStatus.visibility = View.GONE
        } else {
            holder.tvOrderStatus.visibility = View.VISIBLE
            holder.tvOrderStatus.text = list.get(position).statusName
        }
        if (list[position].lastUpdate == "") {
            holder.tvDate.visibility = View.GONE
        } else {
            holder.tvDate.visibility = View.VISIBLE
            holder.tvDate.text = list[position].lastUpdate
        }
        // The match is exact and case-sensitive, so "shipped" or any status outside these seven
        // names leaves the icon unchanged by this chain.
        if (list[position].statusName == "Ordered") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_ordered))
        } else if (list[position].statusName == "Packed") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_packing))
        } else if (list[position].statusName == "Shipped") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_shipped))
        }else if (list[position].statusName == "Delivered") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_delivered))
        } else if (list[position].statusName == "Cancelled") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_cancel))
        } else if (list[position].statusName == "Return") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_return))
        } else if (list[position].statusName == "Refund") {
            holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_track_refund))
        }
        // Runs after the status chain, so an active step always shows ic_checked. For example, an
        // active "Shipped" step shows the check mark, not the shipped icon.
        if (list.get(position).activeClass == "active") {
            holder.ivImage.setImageDrawable(context.resources.getDrawable(R.drawable.ic_checked))
            holder.vv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen))
        } else {
            holder.vv.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey))
        }

        val lists = arrayListOf<Any>()
        val list: List<Any> = lists
        // Holds exactly one entry per tracking row, so the nested list shows a single courier,
        // number and remark block.
        val sublist1 = arrayListOf<ShopTrackSubListBean>()
        val statusName = mutableListOf<String>()
        // `this.list` is needed because the local `list` declared above shadows the adapter's
        // property.
        sublist1.add(ShopTrackSubListBean(this.list.get(position).courierName, this.list.get(position).courierNumber, this.list.get(position).remark))
        statusName.add(this.list.get(position).statusName)

        // A new layout manager and adapter are set on every bind. Nested scrolling is turned off
        // so that scroll gestures go to the outer list.
        holder.rvInfo.layoutManager = LinearLayoutManager(context)
        holder.rvInfo.isNestedScrollingEnabled = false
        holder.rvInfo.adapter = OrderTrackingTextAdapter(context, sublist1)


    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the row's views once per inflate. `vv` is the view whose background shows the
     * active or inactive color.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvOrderStatus: TextView = itemview.findViewById(R.id.tvOrderStatus)
        val tvDate: TextView = itemview.findViewById(R.id.tvDate)
        val ivImage: ImageView = itemview.findViewById(R.id.ivImage)
        val vv: View = itemview.findViewById(R.id.vv)
        val rvInfo: RecyclerView = itemview.findViewById(R.id.rvInfo)

    }
}
