/*
 * Shows the shopping cart rows, each binding one cart item's name, prices, optional color, size
 * and brand, image and quantity, with buttons that change the cart through the hosting
 * ShopCartActivity. Quantity edits write into the activity's getResult() list, ask the activity to
 * recompute totals with setCalculation() and send the change with callApiUpdateCart(). Deletes
 * call callAPIDeleteItemCart(), remove the entry from getResult() and then recompute. Rows are
 * read from the adapter's own list while changes are written to getResult(), so both must hold the
 * same items in the same order for positions to match.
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
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopCartActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean

/**
 * Every click handler casts context to ShopCartActivity, so the adapter works only when hosted by
 * that activity; any other Activity fails on the first button tap.
 */
class ShopCartAdapter(var context: Activity, var list: List<ShopAllCartItemBean.Data.Items>, val stock: String, var rvClickListner: RvClickListner) : RecyclerView.Adapter<ShopCartAdapter.MyViewHolder>() {
    /**
     * Looks up all row views once per holder from the shop_cart_item layout.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvOutOfStock: TextView = itemview.findViewById(R.id.tvOutOfStock)
        val tvProductName: TextView = itemview.findViewById(com.zenvoZo.R.id.tvProductName)
        val tvProductPrice: TextView = itemview.findViewById(R.id.tvProductPrice)
        val tvActualPrice: TextView = itemview.findViewById(R.id.tvActualPrice)
        val tvColor: TextView = itemview.findViewById(R.id.tvColor)
        val tvSize: TextView = itemview.findViewById(com.zenvoZo.R.id.tvSize)
        val tvBrand: TextView = itemview.findViewById(R.id.tvBrand)
        val tvQty: TextView = itemview.findViewById(com.zenvoZo.R.id.tvQty)
        val ivDelete: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivDelete)
        val tvQtyMinus: ImageView = itemview.findViewById(R.id.tvQtyMinus)
        val tvQtyAdd: ImageView = itemview.findViewById(R.id.tvQtyAdd)
        val qtyLayout: LinearLayout = itemview.findViewById(R.id.qtyLayout)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_cart_item, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Keeps this holder from being reused for another position, so each row's views keep the
        // listeners and visibility set for its own item.
        holder.setIsRecyclable(false)
        // Stores the item's quantity in preferences under its product ID string on every bind, so
        // the saved value follows the latest list contents.
        PrefManager(context).putQty(list.get(position).productID.toString(), list.get(position).quantity)

        holder.tvProductName.text = list.get(position).productName
        holder.tvProductPrice.text = "₹" + list.get(position).sellingPrice
        // Adds the strike-through flag with a bitwise OR so the other paint flags already on the
        // list price stay set.
        holder.tvActualPrice.paintFlags = holder.tvActualPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvActualPrice.text = "₹" + list.get(position).listPrice
        // Color is shown only when the value is neither null nor empty, e.g. "Red" becomes "Color
        // :Red"; otherwise the view is hidden, and size and brand below follow the same rule.
        if (!list.get(position).color.equals("")) {
            if (!list.get(position).color.isNullOrEmpty()){
                holder.tvColor.text = "Color :"+list.get(position).color
            }else{
                holder.tvColor.visibility =View.GONE
            }

        }else{
            holder.tvColor.visibility =View.GONE
        }
        if (!list.get(position).size.equals("")) {
            if (!list.get(position).size.isNullOrEmpty()){
                holder.tvSize.text = "Size :"+list.get(position).size
            }else{
                holder.tvSize.visibility =View.GONE
            }

        }else{
            holder.tvSize.visibility =View.GONE
        }
        if (!list.get(position).brand.equals("")) {
            if (!list.get(position).brand.isNullOrEmpty()){
                holder.tvBrand.text = "Brand :"+list.get(position).brand
            }else{
                holder.tvBrand.visibility =View.GONE
            }

        }else{
            holder.tvBrand.visibility =View.GONE
        }

        // The image URL is the fixed host followed by the item's imagePath, loaded through the
        // shared Utitlity instance.
        Utitlity.getInstance()
            .getImage(context, holder.ivImage, "https://recharge.shopping.example/"+list[position].imagePath)

        // The +/− handlers below parse their starting count back from this text.
        holder.tvQty.text = list.get(position).quantity.toString()

        holder.itemView.setOnClickListener {

        }

        holder.ivDelete.setOnClickListener(View.OnClickListener {
            // When this is the last row, the empty-cart screen is opened before the item is
            // deleted, since after removal there is nothing left to list.
            if (list.size == 1) {
                (context as ShopCartActivity).openNoItemFound(
                    context,
                    "Your cart is empty",
                    "Add something to make me happy :)",
                    R.drawable.ic_icon_empty_cart,
                    "My Cart"
                )
            }
            (context as ShopCartActivity).callAPIDeleteItemCart(
                list.get(position).productID.toString()
            )
            (context as ShopCartActivity).getResult().removeAt(position)
            (context as ShopCartActivity).setCalculation()
            // Totals are recomputed after removal so they exclude the deleted item, and the full
            // refresh makes later rows rebind at their new positions.
            notifyItemChanged(position)
            notifyDataSetChanged()

        })
        holder.tvQtyAdd.setOnClickListener(View.OnClickListener {
            // The count is parsed from the displayed text, so it reflects the last bind; an empty
            // text makes the tap do nothing.
            var sequence = holder.tvQty.text.toString()
            if (sequence.isNotEmpty()) {
                var qty = Integer.parseInt(holder.tvQty.text.toString())
                val stock = list.get(position).stock
                val currentQty = (context as ShopCartActivity).getResult().get(position).quantity
                // at most 10 per item and never more than the stock
                if (qty < 10) {
                    // currentQty comes from the activity's list: with stock 3, a count of 2 rises
                    // to 3 and the next tap shows the stock message; with qty 9 the count can
                    // reach 10, and at 10 the limit message is shown before stock is checked.
                    if (currentQty < stock) {
                        (context as ShopCartActivity).getResult().get(position).quantity =
                            list.get(position).quantity + 1
                        // The list is refreshed first, then totals are recomputed and the new
                        // quantity for this product and position is sent to the server.
                        notifyDataSetChanged()
                        (context as ShopCartActivity).setCalculation()
                        (context as ShopCartActivity).callApiUpdateCart(
                            list.get(position).productID.toString(),
                            position
                        )
                    } else {
                        Toast.makeText(
                            context, "You have reached the max stock",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        context, "You have reached the max limit",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }


        })
        holder.tvQtyMinus.setOnClickListener(View.OnClickListener {
            var sequence = holder.tvQty.text.toString()
            if (sequence.isNotEmpty()) {
                var qty = Integer.parseInt(holder.tvQty.text.toString())
                // A zero count is left alone; in normal use the lowest count is 1, where the next
                // tap deletes the item.
                if (qty == 0) {
                    return@OnClickListener
                }
                // Example: 3 becomes 2 through the same refresh, totals and update order as the
                // add button, while at 1 the else branch runs the same delete steps as the delete
                // icon.
                if (qty > 1) {
                    (context as ShopCartActivity).getResult().get(position).quantity =
                        list.get(position).quantity - 1
                    notifyDataSetChanged()
                    (context as ShopCartActivity).setCalculation()
                    (context as ShopCartActivity).callApiUpdateCart(
                        list.get(position).productID.toString(),
                        position
                    )
                } else {
                    // dropping below one removes the item from the cart
                    if (list.size == 1) {
                        (context as ShopCartActivity).openNoItemFound(
                            context,
                            "Your cart is empty",
                            "Add something to make me happy :)",
                            R.drawable.ic_icon_empty_cart,
                            "My Cart"
                        )
                    }
                    (context as ShopCartActivity).callAPIDeleteItemCart(
                        list.get(position).productID.toString()
                    )
                    (context as ShopCartActivity).getResult().removeAt(position)
                    (context as ShopCartActivity).setCalculation()
                    notifyItemChanged(position)
                    notifyDataSetChanged()
                }
            }
        })

    }


}
