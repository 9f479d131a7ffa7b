/*
 * Extension getters on Activity for the payment-link form, each calling findViewById anew on every
 * read, so nothing is cached between uses. Each result is cast to the declared type, so a view of
 * another class under an id fails when the property is read.
 */
package kotlinx.android.synthetic.main.activity_rozarpay_payment_link

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zenvoZo.R

/*
 * The views of layout activity_rozarpay_payment_link, reached by id on the activity that shows it,
 * in place of the accessors the Kotlin Android Extensions plugin used to generate.
 */

val Activity.rbGroupPL: RadioGroup get() = findViewById(R.id.rbGroupPL)
val Activity.rbStanderdPL: RadioButton get() = findViewById(R.id.rbStanderdPL)
val Activity.rbUpiPL: RadioButton get() = findViewById(R.id.rbUpiPL)
val Activity.edt_amt: EditText get() = findViewById(R.id.edt_amt)
val Activity.edPaymentFor: EditText get() = findViewById(R.id.edPaymentFor)
val Activity.edCustomerName: EditText get() = findViewById(R.id.edCustomerName)
val Activity.edCustomerMobile: EditText get() = findViewById(R.id.edCustomerMobile)
val Activity.edCustomerEmail: EditText get() = findViewById(R.id.edCustomerEmail)
val Activity.checkPartialPayment: CheckBox get() = findViewById(R.id.checkPartialPayment)
val Activity.tvPartialPayment: TextView get() = findViewById(R.id.tvPartialPayment)
/**
 * TextInputLayout comes from the Material Components library, so this getter needs that library at
 * build time and a TextInputLayout or subclass under this id at run time.
 */
val Activity.inputMinimumAmt: TextInputLayout get() = findViewById(R.id.inputMinimumAmt)
val Activity.edMinimumPartialAmt: EditText get() = findViewById(R.id.edMinimumPartialAmt)
val Activity.checkLinkExpiry: CheckBox get() = findViewById(R.id.checkLinkExpiry)
val Activity.tvDate: TextView get() = findViewById(R.id.tvDate)
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)
val Activity.checkMobile: CheckBox get() = findViewById(R.id.checkMobile)
val Activity.checkEmail: CheckBox get() = findViewById(R.id.checkEmail)
/**
 * R.id.btnSubmitt must match the id as spelled in the layout, double t included.
 */
val Activity.btnSubmitt: Button get() = findViewById(R.id.btnSubmitt)
