package kotlinx.android.synthetic.main.activity_shopping

import android.app.Activity

import androidx.appcompat.widget.Toolbar
import com.zenvoZo.R

/*
 * The views of layout activity_shopping, reached by id on the activity that shows it,
 * in place of the accessors the Kotlin Android Extensions plugin used to generate.
 */

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
