/*
 * Lists the other items of an order in a RecyclerView, one itemorder row per OtherItemData.
 * Binding fills product name, date, payment mode, transaction ID, quantity, total and status, and
 * loads the item image through Utitlity using the item's relative imagePath. The copy icon stores
 * the row's transID in the shared textToCopy field and then calls copyText, which puts it on the
 * clipboard. Tapping a row opens OrderDetailActivity for that item and closes the hosting
 * activity.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.OrderDetailActivity
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopOrderDetailBean.Data.OtherItemData

@Suppress("DEPRECATION")
class OtherOrderAdapter(var context: Activity, var list:List<OtherItemData>,var rvClickListner: RvClickListner) : RecyclerView.Adapter<OtherOrderAdapter.MyViewHolder>()
{
    /**
     * Holds the transID of the last tapped copy icon; the click handler sets it just before
     * calling copyText, which reads it.
     */
    var textToCopy: String = ""
    /**
     * Fetched again on every bind and stays null until the first row is bound.
     */
    private var clipboard: ClipboardManager? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.itemorder, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        holder.setIsRecyclable(false)
        holder.tvProductName.text = list[position].productName
        holder.tvDateTime.text = list[position].addDate
        // Labels are joined directly to the value, so a paymentMode of "Cash" shows "Pay by Cash".
        holder.tvPaymentMode.text = "Pay by "+list[position].paymentMode
        holder.tvOrderID.text = "TransID - "+list[position].transID
        holder.tvQty.text = "Qty :"+list[position].quantity
        // The currency text comes from the rs string resource, so a totalAmount of 250 shows that
        // string followed by 250.
        holder.tvProductTotalPrice.text =
                context.getString(R.string.rs) + list[position].totalAmount
        holder.tvOrderStatus.text = list[position].status

        clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The listener keeps the position from bind time and reads list at that index when tapped.
        holder.ivCopy.setOnClickListener {
            textToCopy = list[position].transID
            copyText()
        }

        // The relative imagePath is appended to a fixed base address, and the full address goes to
        // getImage along with the row's ImageView.
        Utitlity.getInstance().getImage(
                context, holder.ivImage,
                "https://portal.example/" + list[position].imagePath
        )

        holder.itemView.setOnClickListener {
            // The tapped item's orderDetailID is passed as the "orderDetailID" extra, and finish()
            // then removes this activity from the back stack.
            context.startActivity(
                    Intent(context, OrderDetailActivity::class.java).putExtra(
                            "orderDetailID",list[position].orderDetailID))
            context.finish()
        }
    }

    override fun getItemCount(): Int
    {
        return list.count()
    }

    inner class MyViewHolder( itemview: View) : RecyclerView.ViewHolder(itemview)
    {
        val tvProductName = itemview.findViewById<TextView>(R.id.tvProductName)
        val tvDateTime = itemview.findViewById<TextView>(R.id.tvDateTime)
        val tvPaymentMode = itemview.findViewById<TextView>(R.id.tvPaymentMode)
        val tvOrderID = itemview.findViewById<TextView>(R.id.tvOrderID)
        val tvProductTotalPrice = itemview.findViewById<TextView>(R.id.tvProductTotalPrice)
        val tvQty = itemview.findViewById<TextView>(R.id.tvQty)
        val tvOrderStatus = itemview.findViewById<TextView>(R.id.tvOrderStatus)
        val ivImage = itemview.findViewById<ImageView>(R.id.ivImage)
        val ivCopy = itemview.findViewById<ImageView>(R.id.ivCopy)
    }
    /**
     * Builds plain-text ClipData with an empty label from textToCopy. The clip is set only once
     * clipboard has been obtained by a bind, but the toast is shown either way.
     */
    fun copyText()
    {
        val clip = ClipData.newPlainText("", textToCopy)
        if (clipboard != null)
        {
            clipboard!!.setPrimaryClip(clip)
        }
        Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show()
    }
}
