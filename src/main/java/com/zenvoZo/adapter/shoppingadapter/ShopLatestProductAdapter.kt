/*
 * Shows the latest products as cards with an image and a title, built from the shop category item
 * layout. Each bind reads its item from list by position, loads the image through Utitlity from a
 * fixed media host joined with imagePath, and reports taps to rvClickListner.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean

class ShopLatestProductAdapter (

    var context: Activity,
    var list: MutableList<ShoppingHomeDataBean.Data.TOP8Latest>,
    var rvClickListner: RvClickListner

) :  RecyclerView.Adapter<ShopLatestProductAdapter.MyViewHolder>() {
var mFilteredList : MutableList<ShoppingHomeDataBean.Data.TOP8Latest> = list

    inner class MyViewHolder (itemview : View) : RecyclerView.ViewHolder(itemview){
        val ivImage: ImageView                               = itemview.findViewById(R.id.ivImage)
        val tvTitle: TextView                                = itemview.findViewById(R.id.tvTitle)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopLatestProductAdapter.MyViewHolder {
        val v= LayoutInflater.from(parent.context).inflate(R.layout.shop_category_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: ShopLatestProductAdapter.MyViewHolder, position: Int) {
        // Holders are marked non-recyclable, so RecyclerView keeps each bound view rather than
        // rebinding it for another position.
        holder.setIsRecyclable(false)

        holder.tvTitle.text                =  list[position].productName
        Utitlity.getInstance().getImage(context, holder.ivImage, "https://media.shop.example/" + list[position].imagePath)


           // The lambda captures position at bind time, so clickPos receives that index into list,
           // not one looked up when the tap happens.
           holder.itemView.setOnClickListener {
            rvClickListner.clickPos(position)
        }

    }


    /**
     * The count comes from list, the same list onBindViewHolder indexes, so positions never run
     * past its end.
     */
    override fun getItemCount(): Int {
    return list.size
    }
}
