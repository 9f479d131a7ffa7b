/*
 * Fills mini-statement rows with a date, a narration and a signed amount coloured by transaction
 * type. The list comes in through the constructor and can be replaced through updateItems. The
 * Activity is used only to look up colour resources.
 */
package com.zenvoZo.emantoraeps.home_fragment.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.emantoraeps.models.MinistatementData

class MiniStatementRecyclerAdapter( var context: Activity, private var mList: List<MinistatementData>) : RecyclerView.Adapter<MiniStatementRecyclerAdapter .ViewHolder>() {

    // create new views
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MiniStatementRecyclerAdapter.ViewHolder {
        // inflates the layout
        // that is used to hold list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_ministatement, parent, false)

        return MiniStatementRecyclerAdapter.ViewHolder(view)
    }

    // binds the list items to a view
    override fun onBindViewHolder(holder: MiniStatementRecyclerAdapter.ViewHolder, position: Int) {

        val modelItem =  mList[position]


        holder.txtDate.text = modelItem.date

        holder.txtRemark.text = modelItem.narration

        // The match is exact and case-sensitive: only "CR" counts as a credit. For example, "CR"
        // with amount 500 shows "+ ₹ 500" in green, while "DR", "cr" or null shows "- ₹500" in
        // red.
        if (modelItem.txnType == "CR"){
            holder.txtAmount.text = "+ ₹ "+ modelItem.amount
            holder.txtAmount.setTextColor(context.resources.getColor(R.color.colorGreen))

        }else{
            holder.txtAmount.text = "- ₹"+ modelItem.amount

            holder.txtAmount.setTextColor(context.resources.getColor(R.color.colorRed))


        }


    }

    // Return the size of your itemsList (invoked by the layout manager)
    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return mList.size
    }

    fun updateItems(itemViewModels: List<MinistatementData>?) {
        // Replaces the list and redraws all rows. A null argument throws at the non-null
        // assertion.
        mList = itemViewModels!!
        notifyDataSetChanged()
    }

    /**
     * Each view is found once per inflated row and kept for reuse.
     */
    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {

        val txtDate: TextView = itemView.findViewById(R.id.txtDate)

        val txtRemark: TextView = itemView.findViewById(R.id.txtRemark)

        val txtAmount: TextView = itemView.findViewById(R.id.txtAmount)
    }
}
