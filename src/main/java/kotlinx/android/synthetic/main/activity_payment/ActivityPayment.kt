/*
 * Each property is an extension getter on Activity that makes a fresh findViewById call on every
 * read, with no caching. Many names here, such as tvChangeAddress, btSubmit and the price rows,
 * are also declared among activity_order's getters. Both sets use the same R.id constants, so they
 * find the same views, and a file picks one set by importing that package. Lookup goes by id
 * alone, so on an activity showing another layout a getter returns whatever view carries that id
 * there.
 */
package kotlinx.android.synthetic.main.activity_payment

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.zenvoZo.R

/*
 * The views of layout activity_payment, reached by id on the activity that shows it,
 * in place of the accessors the Kotlin Android Extensions plugin used to generate.
 */

val Activity.tvChangeAddress: TextView get() = findViewById(R.id.tvChangeAddress)
val Activity.btSubmit: Button get() = findViewById(R.id.btSubmit)
val Activity.tvUserName: TextView get() = findViewById(R.id.tvUserName)
val Activity.tvAddress: TextView get() = findViewById(R.id.tvAddress)
val Activity.tvUserMobNo: TextView get() = findViewById(R.id.tvUserMobNo)
val Activity.tvUserEmail: TextView get() = findViewById(R.id.tvUserEmail)
val Activity.ivChecked: ImageView get() = findViewById(R.id.ivChecked)
val Activity.ivDelete: ImageView get() = findViewById(R.id.ivDelete)
val Activity.ivEdit: ImageView get() = findViewById(R.id.ivEdit)
val Activity.etCoupon: EditText get() = findViewById(R.id.etCoupon)
val Activity.tvApply: TextView get() = findViewById(R.id.tvApply)
val Activity.tvCouponMsg: TextView get() = findViewById(R.id.tvCouponMsg)
/**
 * The radio buttons are looked up by their own ids, not through radioGroup, so reading one does
 * not depend on which group holds it.
 */
val Activity.radioGroup: RadioGroup get() = findViewById(R.id.radioGroup)
val Activity.rbWallet: RadioButton get() = findViewById(R.id.rbWallet)
val Activity.rbCOD: RadioButton get() = findViewById(R.id.rbCOD)
val Activity.rbNetBanking: RadioButton get() = findViewById(R.id.rbNetBanking)
val Activity.tvWalletAmount: TextView get() = findViewById(R.id.tvWalletAmount)
val Activity.tvWalletNote: TextView get() = findViewById(R.id.tvWalletNote)
val Activity.spPaymentMethod: Spinner get() = findViewById(R.id.spPaymentMethod)
/**
 * Typed as plain View, so any view class under this id reads without a cast failure.
 */
val Activity.viewq: View get() = findViewById(R.id.viewq)
val Activity.tvTotalProduct: TextView get() = findViewById(R.id.tvTotalProduct)
val Activity.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val Activity.tvAmtMrp: TextView get() = findViewById(R.id.tvAmtMrp)
val Activity.tvDiscount: TextView get() = findViewById(R.id.tvDiscount)
val Activity.llDelCharge: LinearLayout get() = findViewById(R.id.llDelCharge)
val Activity.tvAmtDel: TextView get() = findViewById(R.id.tvAmtDel)
val Activity.tvAmtSubtotal: TextView get() = findViewById(R.id.tvAmtSubtotal)
val Activity.llSuperCoins: LinearLayout get() = findViewById(R.id.llSuperCoins)
val Activity.tvValueSuperCoins: TextView get() = findViewById(R.id.tvValueSuperCoins)
val Activity.tvBottomTotalAmount: TextView get() = findViewById(R.id.tvBottomTotalAmount)
