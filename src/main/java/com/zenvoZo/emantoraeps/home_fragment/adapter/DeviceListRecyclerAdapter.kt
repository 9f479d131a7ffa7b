package com.zenvoZo.emantoraeps.home_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.emantoraeps.models.ItemsViewModel
import com.zenvoZo.emantoraeps.utils.ItemSelectListner

/**
 * The listener gets the row index as text, not the ItemsViewModel itself, so receivers need the
 * same list order to resolve it.
 */
class DeviceListRecyclerAdapter(private var mList: List<ItemsViewModel>, val itemSelected: ItemSelectListner) : RecyclerView.Adapter<DeviceListRecyclerAdapter .ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListRecyclerAdapter.ViewHolder {
        // inflates the layout
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_device_list, parent, false)

        return DeviceListRecyclerAdapter.ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: DeviceListRecyclerAdapter.ViewHolder, position: Int) {

        val ItemsViewModel = mList[position]

        // sets the image to the imageview from our ViewHolder class
        holder.imageView.setImageResource(ItemsViewModel.image)

        // sets the text to the textview from our ViewHolder class
        holder.textView.text = ItemsViewModel.text

        holder.ll_device_main.setOnClickListener {
            // The position is captured at bind time and sent as a string. For example, tapping the
            // third row sends "2".
            itemSelected.onItemSelect(position.toString())
        }

    }

    // Return the size of your itemsList (invoked by the layout manager)
    override fun getItemCount(): Int {
        // mList is non-null, so an empty list simply shows no rows.
        return mList.size
    }

     class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgIcon)
        val textView: TextView = itemView.findViewById(com.zenvoZo.R.id.txtTitle)
        val ll_device_main: LinearLayout = itemView.findViewById(R.id.ll_device_main)
        val rb_check: RadioButton = itemView.findViewById(R.id.rb_check)
    }
}
