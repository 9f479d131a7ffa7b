/*
 * Lists the items of a placed order from a checkout response, one row per cart item showing name,
 * price, quantity, optional colour and size, and an image. onBindViewHolder indexes data by
 * position, and getItemCount reads the same list. copyText is separate from binding: it puts a
 * string on the system clipboard and confirms with a toast.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopCheckoutBean

class ShopOrderPlacedAdapter  (

    var context: Activity,
    var data: MutableList<ShopCheckoutBean.Data.CartInfoData.Items>,
    var rvClickListner: RvClickListner

) :  RecyclerView.Adapter<ShopOrderPlacedAdapter.MyViewHolder>() {
     /**
      * Stays null until copyText first runs, and is fetched again on every call.
      */
     private var clipboard: ClipboardManager? = null




    inner class MyViewHolder (itemview : View) : RecyclerView.ViewHolder(itemview){
        val tvProductName: TextView                          = itemview.findViewById(R.id.tvProductName)
        val tvQty: TextView                                 = itemview.findViewById(R.id.tvQty)
        val tvColors: TextView                               = itemview.findViewById(R.id.tvColors)
        val tvSize: TextView                                 = itemview.findViewById(R.id.tvSize)
        val tvProductPrice: TextView                         = itemview.findViewById(R.id.tvProductPrice)
        val ivImage: ImageView                               = itemview.findViewById(R.id.ivImage)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v= LayoutInflater.from(parent.context).inflate(R.layout.itemorderplaced,parent,false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are not recycled, so each row keeps the views it was first bound with.
        holder.setIsRecyclable(false)
        holder.tvProductName.text                =   data[position].productName
        // The price is the rs string resource followed by sellingPrice as-is, with no number
        // formatting; for example a sellingPrice of 499 shows the resource text and then 499.
        holder.tvProductPrice.text               =  context.getString(R.string.rs) +   data[position].sellingPrice
        holder.tvQty.text                        =  "Qty :"+   data[position].quantity
        // color!! throws NullPointerException if color is null. An empty colour leaves tvColors at
        // the visibility the layout gives it, since no else branch hides it.
        if (data.get(position).color!!.isNotEmpty() && data.get(position).color!! != "") {
            holder.tvColors.visibility = View.VISIBLE
            holder.tvColors.text = "Colors: \n" + data.get(position).color
        }
        // Size follows the same rule as colour: it shows on a new line after its label only when
        // non-empty, and size!! throws if it is null.
        if (data.get(position).size!!.isNotEmpty() && data.get(position).size!! != "") {
            holder.tvSize.visibility = View.VISIBLE
            holder.tvSize.text = "Size: \n" + data.get(position).size
        }

        Utitlity.getInstance().getImage(context, holder.ivImage, "https://media.shop.example/" +  data[position].imagePath)


           holder.itemView.setOnClickListener {
        }

    }


    override fun getItemCount(): Int {
    return data.size
    }


    /**
     * Sets transID as a plain-text clip labelled TextView on the system clipboard, replacing
     * whatever was there, then shows a short toast.
     */
    fun copyText(transID: String){
        clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        //Creating ClipData
        val clip = ClipData.newPlainText("TextView", transID)

        //Adding clip to the ClipboardManager
        clipboard?.setPrimaryClip(clip)

        //Displaying a toast

        Toast.makeText(context,"Text Copied" ,Toast.LENGTH_SHORT).show()

    }
}
