/*
 * Shows product images as banner rows from shop_banner_item, loaded by Picasso from a fixed base
 * URL plus each productImage. Binding and the item count both read `list`. A tap reports the bound
 * position to rvClickListner.clickPos, and the caller decides what happens next.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.utils.RoundedCornersTransform
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopProductImageBean
import com.squareup.picasso.Picasso

class ShopBannerAdapter(
    var context: Activity,
    var list: List<ShopProductImageBean.Data>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopBannerAdapter.MyViewHolder>() {

    var mFilteredList: List<ShopProductImageBean.Data> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_banner_item, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.setIsRecyclable(false)

        // The banner URL is the fixed base followed by productImage; setImage does the loading.
        setImage("https://shop.example/" + list!![position].productImage, holder.ivBanner)


        holder.itemView.setOnClickListener {

            // Only the index is passed on, so the listener must look up the item in its own copy
            // of the data.
            rvClickListner.clickPos(position)
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val ivBanner = itemview.findViewById<ImageView>(R.id.ivBanner)

    }

    /**
     * Loads path into ivImage after applying RoundedCornersTransform. The same looooder drawable
     * is shown both while loading and when loading fails.
     */
    fun setImage(path: String, ivImage: ImageView) {
        Picasso.get().load(path)
            .transform(RoundedCornersTransform(0, 0, 0, 0))
            .placeholder(R.drawable.looooder)
            .error(R.drawable.looooder)
            .into(ivImage)
    }
}
