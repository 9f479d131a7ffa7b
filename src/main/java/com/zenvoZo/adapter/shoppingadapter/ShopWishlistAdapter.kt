/*
 * Shows wishlist products using the cart row layout, with the cart-only parts hidden. Each row
 * shows the product name, the selling price and a struck-through list price. A row tap reports its
 * position to rvClickListner. The delete icon passes the wishlist and product IDs to the hosting
 * ShopWishlistActivity and then redraws from the same list.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopWishlistActivity
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopWishlistBean

class ShopWishlistAdapter(
    var context: Activity,
    var list: List<ShopWishlistBean.Data>,
    var rvClickListner: RvClickListner
) :RecyclerView.Adapter<ShopWishlistAdapter.MyViewHolder>(){

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview){
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvOutOfStock: TextView = itemview.findViewById(R.id.tvOutOfStock)
        val tvProductName: TextView = itemview.findViewById(com.zenvoZo.R.id.tvProductName)
        val tvProductPrice: TextView = itemview.findViewById(R.id.tvProductPrice)
        val tvActualPrice: TextView = itemview.findViewById(R.id.tvActualPrice)
        val tvColor: TextView = itemview.findViewById(R.id.tvColor)
        val tvSize: TextView = itemview.findViewById(com.zenvoZo.R.id.tvSize)
        val tvBrand: TextView = itemview.findViewById(R.id.tvBrand)
        val ivDelete: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivDelete)
        val qtyLayout: LinearLayout = itemview.findViewById(R.id.qtyLayout)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_cart_item,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.setIsRecyclable(false)

        // The shop_cart_item layout also carries stock, quantity, colour, size and brand views,
        // which are hidden here because a wishlist row shows none of them.
        holder.tvOutOfStock.visibility = View.GONE
        holder.qtyLayout.visibility = View.GONE
        holder.tvColor.visibility = View.GONE
        holder.tvSize.visibility = View.GONE
        holder.tvBrand.visibility = View.GONE

        holder.tvProductName.text = list.get(position).productName
        // A currency sign is prefixed to the raw value, so a sellingPrice of 499 is shown as the
        // sign followed by 499.
        holder.tvProductPrice.text = "\u20b9" + list.get(position).sellingPrice
        // OR-ing adds the strikethrough flag while keeping the view's other paint flags. The flag
        // is never cleared because holders are not recycled.
        holder.tvActualPrice.paintFlags = holder.tvActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvActualPrice.text = "\u20b9" + list.get(position).listPrice

        Utitlity.getInstance().getImage(context, holder.ivImage, "https://app.example/" + list.get(position).imagePath)

        holder.itemView.setOnClickListener {
            rvClickListner.clickPos(position)
        }

        // The cast requires the adapter to be created with a ShopWishlistActivity; any other
        // Activity throws a ClassCastException on tap. productID is sent as a String, while
        // wishlistID is passed as it is.
        holder.ivDelete.setOnClickListener {
            (context as ShopWishlistActivity).callApiRemoveWishlist(
                list.get(position).wishlistID, list.get(position).productID.toString()
            )
            // This adapter never modifies list, so the rows shown change only when a new list is
            // assigned to the field.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
