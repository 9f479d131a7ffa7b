/*
 * Shows banks in the layout_list_bank layout with a name, a logo and a bank-down marker. A tap is
 * passed to an ItemBankSelectListner only if the bank is enabled for the withdrawal mode chosen at
 * construction. In Aadhaar Pay mode aadhaarpayEnabled gates both the tap and the marker; in any
 * other mode aepsEnabled does. updateItems swaps the list and rebinds all rows.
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
 * mList is public and nullable. A null list shows zero rows.
 */
class TopBankRecyclerAdapter(var mList: List<Data>?, val selectedListner: ItemBankSelectListner, val context: Activity, val withdrawalType : Int) : RecyclerView.Adapter<TopBankRecyclerAdapter .ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopBankRecyclerAdapter.ViewHolder {
        // inflates the layout
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_list_bank, parent, false)

        return TopBankRecyclerAdapter.ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: TopBankRecyclerAdapter.ViewHolder, position: Int) {

        // This is nullable only because of the safe call. getItemCount returns 0 for a null list,
        // so a bind only happens when the list exists.
        val bank = mList?.get(position)

        // sets the text to the textview from our ViewHolder class
        holder.textView.text = bank?.name

        // Both branches also check bank for null, so the listener always receives a non-null Data.
        holder.itemView.setOnClickListener {
            // In Aadhaar Pay mode, aadhaarpayEnabled decides. Otherwise, aepsEnabled decides.
            if (withdrawalType == Constants.aadharPayType){
                if (mList?.get(position)!!.aadhaarpayEnabled && bank != null) {
                    selectedListner.onItemSelect(bank)
                }
            }else{
                if (mList?.get(position)!!.aepsEnabled){
                    if (bank != null) {
                        selectedListner.onItemSelect(bank)
                    }
                }

            }

        }



        // Recycled rows must be reset to hidden before the mode-specific check can show the marker
        // again.
        holder.txtBankDown.visibility = View.GONE
        if (!mList?.get(position)!!.aadhaarpayEnabled && withdrawalType == Constants.aadharPayType){
            holder.txtBankDown.visibility =View.VISIBLE
        }else if (withdrawalType != Constants.aadharPayType) {
            if (!mList?.get(position)!!.aepsEnabled)
                holder.txtBankDown.visibility =View.VISIBLE
        }



        // Glide is tied to the Activity. The grey placeholder is shown while the logo loads.
        Glide.with(context)
            .load(mList?.get(position)!!.bankLogo)

            .placeholder(context.getDrawable(R.drawable.ic_bank_grey_24))
            .into(holder.imageView)
    }

    // Return the size of your itemsList (invoked by the layout manager)
    override fun getItemCount(): Int {
        // A null list maps to 0 rows.
        return mList?.size ?: 0
    }

    fun updateItems(itemViewModels: List<Data>?) {
        // A null argument throws here. Otherwise the new list replaces the old one and every row
        // is rebound.
        mList = itemViewModels!!
        notifyDataSetChanged()
    }

    /**
     * The three child views are looked up once per inflated row.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imgIcon)
        val textView: TextView = itemView.findViewById(com.zenvoZo.R.id.txtTitle)
        val txtBankDown: TextView = itemView.findViewById(R.id.txtBankDown)
    }
}
