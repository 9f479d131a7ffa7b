/*
 * Shows a list of saved shipping addresses and lets the user pick, edit, delete or promote one to
 * default. Delete and set-default calls are handed back to the hosting ShopAllAddressActivity,
 * which owns the network calls. The currently chosen address ID is kept in PrefManager under
 * "shopAddress". It is read on every bind to draw the check mark and written when a row is tapped,
 * after which the screen closes.
 */
package com.zenvoZo.adapter.shoppingadapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.AddressActivity
import com.zenvoZo.activity.shoppingActivity.ShopAllAddressActivity
import com.zenvoZo.utils.PrefManager
import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean
import com.google.gson.Gson

/**
 * The context must be the ShopAllAddressActivity hosting this list, because the delete and
 * set-default handlers cast it to that type.
 */
class AddressAdapter(
    var context: Activity,
    var list: MutableList<ShopAllAddressBean.Data>,
    var rvClickListner: RvClickListner
) :
    RecyclerView.Adapter<AddressAdapter.MyViewHolder>() {
    var mSelectedItem = 0


    /**
     * Looks up each row view once when the row is inflated, so binding only sets values on these
     * fields.
     */
    inner class MyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvUserName = itemview.findViewById<TextView>(R.id.tvUserName)
        val tvAddress = itemview.findViewById<TextView>(R.id.tvAddress)
        val tvUserMobNo = itemview.findViewById<TextView>(R.id.tvUserMobNo)
        val tvAddDefault = itemview.findViewById<TextView>(R.id.tvAddDefault)
        val ivChecked = itemview.findViewById<ImageView>(R.id.ivChecked)
        val tvUserEmail = itemview.findViewById<TextView>(R.id.tvUserEmail)
        val tvSetIsDefault = itemview.findViewById<TextView>(R.id.tvSetIsDefault)
        val ivDelete = itemview.findViewById<ImageView>(R.id.ivDelete)
        val ivEdit = itemview.findViewById<ImageView>(R.id.ivEdit)
        val cvAddress = itemview.findViewById<CardView>(R.id.cvAddress)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View? =
            LayoutInflater.from(parent.context).inflate(R.layout.itemaddress, parent, false)
        return MyViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Bound holders are not reused, so the visibility changes made for a default row never
        // carry into another row's view.
        holder.setIsRecyclable(false)
        val address: ShopAllAddressBean.Data = list[position]
        // Only the exact text "True" counts as default; any other value, including a different
        // case, shows the "set default" option instead.
        if (address.isDefault == "True") {
            holder.ivEdit.visibility = View.VISIBLE
            holder.ivDelete.visibility = View.VISIBLE
            holder.tvAddDefault.visibility = View.VISIBLE
            holder.tvSetIsDefault.visibility = View.GONE
        } else {
            holder.tvSetIsDefault.visibility = View.VISIBLE
        }
        holder.tvUserName.setText(address.name)
        // For example, address "12 Main St" with pincode "400001" is shown as "12 Main St, [
        // 400001 ].".
        holder.tvAddress.setText(address.address + ", [ " + address.pincode + " ].")
        holder.tvUserMobNo.setText(address.mobile)
        holder.tvUserEmail.setText(address.emailID)

        // The hosting activity performs the delete using the ID of the row at the bound position.
        holder.ivDelete.setOnClickListener(View.OnClickListener {
            (context as ShopAllAddressActivity).
            callApiDeleteAddress(list.get(position).addressID.toString())
            notifyDataSetChanged()
        })
        // Mark the address that is currently stored as the chosen shipping address
        for (i in list.indices) {
            // The stored choice is read again on each pass; if no address matches it, the check
            // icon keeps whatever the layout gives it.
            if (list.get(i).addressID == PrefManager(context).getString("shopAddress")) {
                // A row is checked only when the stored address is this row's own entry, compared
                // with equals.
                if (list.get(i).equals(list.get(position))) {
                    holder.ivChecked.setImageDrawable(context.getDrawable(R.drawable.ic_checked));
                    holder.ivDelete.visibility=View.VISIBLE
                } else {
                    holder.ivChecked.setImageDrawable(context.getDrawable(R.drawable.ic_unchecked));
                    holder.ivDelete.visibility=View.VISIBLE
                }
            }
        }

        // Tapping a row makes it the chosen address and closes the screen, so the choice goes back
        // to whatever screen opened this list.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mSelectedItem = position;
            notifyDataSetChanged();
                PrefManager(context).putString("shopAddress", address.addressID)
               val json =Gson().toJson(address)
                    Log.d("dvsfs", json)
                // The whole address is also saved as Gson JSON, so later readers get every field
                // and not just the ID.
                PrefManager(context).setMicroATMDetail(json);
                context.finish()

        })
        // The hosting activity makes this row's address the default.
        holder.tvSetIsDefault.setOnClickListener(View.OnClickListener {
            (context as ShopAllAddressActivity).
            callApiSetIsDefaultAddress(list.get(position).addressID.toString())
            notifyDataSetChanged()
        })

        // Opens the address form in update mode with this row's data; putExtra needs the data
        // object to be Parcelable or Serializable.
        holder.ivEdit.setOnClickListener(View.OnClickListener {
            context.startActivity(
                Intent(
                    context,
                    AddressActivity::class.java
                ).putExtra("data", list.get(position)).putExtra("type","Update Address")
            )
        })

    }

    override fun getItemCount(): Int {
        return list.size
    }




}
