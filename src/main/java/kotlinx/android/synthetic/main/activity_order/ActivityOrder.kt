/*
 * Each property is an extension getter on Activity that calls findViewById on every read, so no
 * view is cached and each use walks the activity's view tree again. A caller that touches one view
 * many times may keep it in a local. The declared property type fixes the call's generic type, and
 * the getters only find views on an activity whose content holds these ids.
 */
package kotlinx.android.synthetic.main.activity_order

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R

/*
 * The views of layout activity_order, reached by id on the activity that shows it,
 * in place of the accessors the Kotlin Android Extensions plugin used to generate.
 */

val Activity.tvChangeAddress: TextView get() = findViewById(R.id.tvChangeAddress)
val Activity.btSubmit: Button get() = findViewById(R.id.btSubmit)
val Activity.viewAddress: View get() = findViewById(R.id.viewAddress)
val Activity.tvUserName: TextView get() = findViewById(R.id.tvUserName)
val Activity.tvAddress: TextView get() = findViewById(R.id.tvAddress)
val Activity.tvUserMobNo: TextView get() = findViewById(R.id.tvUserMobNo)
val Activity.tvUserEmail: TextView get() = findViewById(R.id.tvUserEmail)
val Activity.ivChecked: ImageView get() = findViewById(R.id.ivChecked)
val Activity.ivDelete: ImageView get() = findViewById(R.id.ivDelete)
val Activity.ivEdit: ImageView get() = findViewById(R.id.ivEdit)
val Activity.rvCategory: RecyclerView get() = findViewById(R.id.rvCategory)
val Activity.tvTotalProduct: TextView get() = findViewById(R.id.tvTotalProduct)
val Activity.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val Activity.tvAmtMrp: TextView get() = findViewById(R.id.tvAmtMrp)
val Activity.tvDiscount: TextView get() = findViewById(R.id.tvDiscount)
/**
 * The result is cast to LinearLayout, so a view of another class under this id makes the read fail
 * with a ClassCastException.
 */
val Activity.llDelCharge: LinearLayout get() = findViewById(R.id.llDelCharge)
val Activity.tvAmtDel: TextView get() = findViewById(R.id.tvAmtDel)
val Activity.tvAmtSubtotal: TextView get() = findViewById(R.id.tvAmtSubtotal)
val Activity.tvSave: TextView get() = findViewById(R.id.tvSave)
