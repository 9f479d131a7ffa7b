/*
 * Shows each checkout cart item as a row with the product image, name, list price struck through,
 * selling price and quantity. Every value is read from `list` by position, and the row count is
 * the list size.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean

class CheckoutItemAdapter(var context: Activity, var list: List<ShopAllCartItemBean.Data.Items>) : RecyclerView.Adapter<CheckoutItemAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.itemcheckout, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
        // reuse at another position.
        holder.setIsRecyclable(false)
        Utitlity.getInstance().getImage(context, holder.ivImage, "https://shop.example/" + list[position].imagePath)
        holder.tvCate.text = list[position].productName
        // The rs string resource is joined directly to the raw price value, so a listPrice of 499
        // shows as that prefix followed by 499.
        holder.tvPriceOffer.text = context.getString(R.string.rs) + list[position].listPrice
        holder.tvItemRPrice.text = context.getString(R.string.rs) + list[position].sellingPrice
        // Strike through the list price
        holder.tvPriceOffer.setPaintFlags(holder.tvPriceOffer.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        holder.tvQty.text = "Qty: " + list[position].quantity
        holder.ivImage.setOnClickListener {

        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up each child view once, when the row layout is inflated.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(R.id.ivImage)
        val tvCate: TextView = itemview.findViewById(R.id.tvCate)
        val tvPriceOffer: TextView = itemview.findViewById(R.id.tvPriceOffer)
        val tvQty: TextView = itemview.findViewById(R.id.tvQty)
        val tvUnit: TextView = itemview.findViewById(R.id.tvUnit)
        val tvItemRPrice: TextView = itemview.findViewById(R.id.tvItemRPrice)
    }

}
