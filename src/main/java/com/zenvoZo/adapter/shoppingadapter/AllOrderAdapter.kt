/*
 * Shows the user's orders with product, date, payment mode, status, transaction ID, quantity,
 * total and image, and filters them by product name. Two lists are kept: the full list from the
 * caller and a shown list that binding and counting read. The shown list starts as the same list
 * object as the full one. The filter builds a new match list from the full list, then swaps it in
 * after a short delay. Tapping a row opens OrderDetailActivity for that order.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.OrderDetailActivity
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.utils.Utitlity
import com.zenvoZo.web_service.model.shopping.ShopAllOrderBean

import java.util.Locale

class AllOrderAdapter(
    var context: Activity,
    var list: MutableList<ShopAllOrderBean.Data>,
    var rvClickListner: RvClickListner
) : RecyclerView.Adapter<AllOrderAdapter.MyViewHolder>(), Filterable {
    /**
     * Rows currently displayed, either the full list or the last filter result; all binding and
     * counting use it.
     */
    var mFilteredList: List<ShopAllOrderBean.Data>
    /**
     * Set only when copyText runs.
     */
    private var clipboard: ClipboardManager? = null

    init {
        // Until a filter runs, the shown list is the very same object as the full list.
        mFilteredList = list
    }

    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View? =
            LayoutInflater.from(parent.context).inflate(R.layout.itemorder, parent, false)
        return MyViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Holders are not reused, so each bound row keeps its own views and listeners.
        holder.setIsRecyclable(false)

        holder.tvProductName.setText(mFilteredList.get(position).productName)
        holder.tvDateTime.setText(mFilteredList.get(position).addDate)
        holder.tvPaymentMode.setText("Pay by "+mFilteredList.get(position).paymentMode)
        holder.tvOrderStatus.setText(mFilteredList.get(position).status)
        holder.tvOrderID.setText("TransID - "+mFilteredList.get(position).transID)
        holder.tvQty.setText("Qty :"+mFilteredList.get(position).quantity)
        // The total is prefixed with the R.string.rs resource, so an amount of 499 is shown as
        // that prefix followed by 499.
        holder.tvProductTotalPrice.setText(context.getString(R.string.rs)+mFilteredList.get(position).totalAmount)


        // Copies the row's transaction ID through the shared utility helper.
        holder.ivCopy.setOnClickListener(View.OnClickListener {
            Utitlity.getInstance().copyText(context,"TextView",mFilteredList.get(position).transID)
        })

        // The stored image path is appended to a fixed base URL and loaded into the row image.
        Utitlity.getInstance().getImage(context, holder.ivImage, "https://images.example/" + mFilteredList.get(position).imagePath)

        // Only the orderDetailID is passed; the detail screen works from that ID alone.
        holder.itemView.setOnClickListener(View.OnClickListener {

            context.startActivity(
                Intent(context, OrderDetailActivity::class.java).putExtra(
                    "orderDetailID",
                    mFilteredList.get(position).orderDetailID
                )
            )

        })

    }

    /**
     * Counts the shown list, so after filtering only the matches are counted.
     */
    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    /**
     * Copies the given ID to the system clipboard under the label "TextView" and shows a short
     * toast.
     */
    fun copyText(transID: String) {
        clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("TextView", transID)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show()

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android's Filter runs this step on a worker thread, and the result is handed to
             * publishResults on the main thread.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val result: List<ShopAllOrderBean.Data>
                // An empty query gives back the full list itself, not a copy.
                if (charString.isEmpty()) {
                    result = list
                }
                else {
                    val filteredList = ArrayList<ShopAllOrderBean.Data>()
                    for (serviceBean in list) {
                        // The match is a case-insensitive substring test in the default locale:
                        // the query "shoe" matches "Running Shoes" and the query "SHOES" does too.
                        if (serviceBean.productName.lowercase(Locale.getDefault())
                                .contains(charString.lowercase(
                                Locale.getDefault()))
                        ) {
                            filteredList.add(serviceBean)
                        }
                    }
                    result = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // The result is read back as an ArrayList whether it came from the full list or
                // from the new match list.
                val newList = filterResults.values as ArrayList<ShopAllOrderBean.Data>
                // A Handler made with no arguments is tied to the current thread's looper, and
                // publishResults runs on the main thread.
                val handler = Handler()
                // The shown list is replaced and the view refreshed 200 ms after the filter result
                // arrives.
                handler.postDelayed(java.lang.Runnable {
                    mFilteredList = newList
                    notifyDataSetChanged()
                }, 200)

            }
        }
    }
}
