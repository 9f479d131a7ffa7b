/*
 * Lists shopping categories, each row showing a category name and an image loaded with Picasso,
 * and tapping a row passes its position to the supplied RvClickListner. Rows are bound straight
 * from list, and each image URL is the fixed host followed by the category's imagePath.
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
import com.zenvoZo.utils.RoundedCornersTransform
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean.Data.CategoryArray
import com.squareup.picasso.Picasso

class ShopCategoryAdapter(
    var context: Activity, var list: List<CategoryArray>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<ShopCategoryAdapter.MyViewHolder>()  {

    /**
     * Starts as the same list reference that was passed to the constructor.
     */
    var mFilteredList: List<CategoryArray> = list

    inner class MyViewHolder(
        itemview: View
    ) : RecyclerView.ViewHolder(itemview) {
        val ivImage: ImageView = itemview.findViewById(com.zenvoZo.R.id.ivImage)
        val tvTitle: TextView = itemview.findViewById(R.id.tvTitle)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shop_category_item, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are not recycled, so each row keeps the click listener bound for its own
        // position.
        holder.setIsRecyclable(false)
        holder.tvTitle.text = list.get(position).categoryName
        setImage("https://recharge.shopping.example/"+list.get(position).imagePath,holder.ivImage)

        holder.itemView.setOnClickListener {
            // Only the position is passed, so the listener must index into the same category list
            // to find the tapped item.
            rvClickListner.clickPos(position)
        }

    }

    fun setImage(
        path: String,
        ivImage: ImageView
    ) {

        // The looooder drawable is shown while the image loads and again if loading fails, and the
        // rounded-corner transform is applied before the image is set into ivImage.
        Picasso.get().load(path).transform(RoundedCornersTransform(0, 0, 0, 0))
            .placeholder(R.drawable.looooder).error(R.drawable.looooder).into(ivImage)

    }


}
