/*
 * Binds a list of payment-gateway charge entries into RecyclerView rows. Each row shows the name,
 * the type, the charge amount marked as flat or percent, and the remark. The list is kept as
 * passed in, and the item count always equals its size.
 */
package com.zenvoZo.paymentgateway

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.web_service.model.PaymentMethodPGBean

class PGChargesAdapter(
    var context: Activity,
    var list: List<PaymentMethodPGBean.Data>
) :
    RecyclerView.Adapter<PGChargesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(com.zenvoZo.R.layout.item_pg_adapter, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Marking each holder as not recyclable stops RecyclerView from reusing it for another
        // position.
        holder.setIsRecyclable(false)

        holder.tvPaymentMode.text = list[position].getName()
        holder.tvValueType.text = list[position].getType()

        // The comparison is case-sensitive, so only the exact text "True" counts as flat. For
        // example, an amount of 2.5 shows " 2.5 Flat" when the flag is "True", and " 2.5 %" for
        // any other value.
        if (list[position].getIsFlat().equals("True")) {
            holder.tvValueCharges.text = " " + list[position].getAmount() + " Flat"
        } else {
            holder.tvValueCharges.text = " " + list[position].getAmount() + " %"
        }
        holder.tvDescription.text = list[position].getRemark()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvPaymentMode: TextView = itemview.findViewById(com.zenvoZo.R.id.tvPaymentMode)
        val tvValueType: TextView = itemview.findViewById(com.zenvoZo.R.id.tvValueType)
        val tvValueCharges: TextView = itemview.findViewById(com.zenvoZo.R.id.tvValueCharges)
        val tvDescription: TextView = itemview.findViewById(com.zenvoZo.R.id.tvDescription)
    }
}
