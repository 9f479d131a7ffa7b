package kotlinx.android.synthetic.main.activity_order_placed

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.zenvoZo.R

/*
 * The views of layout activity_order_placed, reached by id on the activity that shows it,
 * in place of the accessors the Kotlin Android Extensions plugin used to generate.
 */

val Activity.ivOrderStatus: ImageView get() = findViewById(R.id.ivOrderStatus)
val Activity.tvOrderStatusTop: TextView get() = findViewById(R.id.tvOrderStatusTop)
val Activity.tvOrderStatus: TextView get() = findViewById(R.id.tvOrderStatus)
val Activity.tvPaymentMode: TextView get() = findViewById(R.id.tvPaymentMode)
val Activity.tvDateTime: TextView get() = findViewById(R.id.tvDateTime)
val Activity.tvOrderID: TextView get() = findViewById(R.id.tvOrderID)
val Activity.ivCopy: ImageView get() = findViewById(R.id.ivCopy)
val Activity.rvOrderPlaced: RecyclerView get() = findViewById(R.id.rvOrderPlaced)
val Activity.btnDoMoreShop: Button get() = findViewById(R.id.btnDoMoreShop)
