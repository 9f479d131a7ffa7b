/*
 * Binds bank rows, each showing a name, a logo and a bank-down marker, and reports a tapped bank
 * to an ItemBankSelectListner only when that bank is enabled for the current withdrawal mode. The
 * mode is fixed when the adapter is built and is only ever compared with Constants.aadharPayType.
 * In that mode the aadhaarpayEnabled flag of each Data item decides; in every other mode
 * aepsEnabled decides. The list can be swapped through updateItems, which redraws every row.
 */
package com.zenvoZo.emantoraeps.home_fragment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenvoZo.R
import com.zenvoZo.emantoraeps.models.bank_models.Data
import com.zenvoZo.emantoraeps.utils.Constants
import com.zenvoZo.emantoraeps.utils.ItemBankSelectListner

/**
 * mList may be null; getItemCount then reports zero rows, so onBindViewHolder is never reached
 * with a null list.
 */
class BankListRecyclerAdapter(private var mList: List<Data>?, private val seletedItem: ItemBankSelectListner, val context: Activity, val withdrawalType : Int) : RecyclerView.Adapter<BankListRecyclerAdapter.ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankListRecyclerAdapter.ViewHolder {
        // inflates the layout
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_top_banks, parent, false)

        return BankListRecyclerAdapter.ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: BankListRecyclerAdapter.ViewHolder, position: Int) {
       // The cast turns the nullable list entry into a non-null Data; a null entry at this
       // position throws here.
       val modelItem =  mList?.get(position) as Data
        holder.textView.text = modelItem.name
        // The listener keeps the position and modelItem captured at bind time, but it re-reads the
        // enabled flag from mList when tapped.
        holder.itemViews.setOnClickListener {
            // Click rule: in Aadhaar Pay mode, only aadhaarpayEnabled banks are reported.
            // In every other mode, only aepsEnabled banks are reported.
            if (withdrawalType == Constants.aadharPayType) {
                if (mList?.get(position)!!.aadhaarpayEnabled)
                    seletedItem.onItemSelect(modelItem)
            }
            else{
                if (mList?.get(position)!!.aepsEnabled)
                    seletedItem.onItemSelect(modelItem)

            }


        }
        // Rows are recycled, so the marker is hidden first; otherwise a row that once showed a
        // down bank would keep the marker.
        holder.txtBankDown.visibility = View.GONE
        // Example: in Aadhaar Pay mode a bank with aadhaarpayEnabled false shows the marker. In
        // another mode a bank with aepsEnabled false shows it.
        if (!mList?.get(position)!!.aadhaarpayEnabled && withdrawalType == Constants.aadharPayType){
            holder.txtBankDown.visibility =View.VISIBLE
        }else if (withdrawalType != Constants.aadharPayType) {
            if (!mList?.get(position)!!.aepsEnabled)
            holder.txtBankDown.visibility =View.VISIBLE
        }

        // The grey bank icon stays in the row until the logo URL loads, and it is also shown if
        // the logo never loads.
        Glide.with(context)
            .load(modelItem.bankLogo)
            .placeholder(context.getDrawable(R.drawable.ic_bank_grey_24))
            .into(holder.imageView)


        if (!mList?.get(position)!!.aadhaarpayEnabled && withdrawalType == Constants.aadharPayType){
            holder.txtBankDown.visibility =View.VISIBLE
        }else{
            if (!mList?.get(position)!!.aepsEnabled)
                holder.txtBankDown.visibility =View.VISIBLE
        }

        Glide.with(context)
            .load(mList?.get(position)!!.bankLogo)

            .placeholder(context.getDrawable(R.drawable.ic_bank_grey_24))
            .into(holder.imageView)

    }

    // Return the size of your itemsList (invoked by the layout manager)
    override fun getItemCount():Int{
        // A null list gives 0 rows rather than an exception.
        return mList?.size ?: 0
    }

    /**
     * The whole list is replaced and every row is rebound. Passing null throws at the non-null
     * assertion before any redraw happens.
     */
    fun updateItems(itemViewModels: List<Data>?) {
        mList = itemViewModels!!
        notifyDataSetChanged()
    }

    /**
     * The child views are looked up once per inflated row and reused on every bind.
     */
    class ViewHolder(ItemView: View): RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgIcon)
        val textView: TextView = itemView.findViewById(com.zenvoZo.R.id.txtTitle)
        val txtBankDown: TextView = itemView.findViewById(R.id.txtBankDown)
        /**
         * This is the row's root view, and it is the whole tappable area.
         */
        val itemViews =itemView
    }
}
