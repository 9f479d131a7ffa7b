/*
 * Base activity that other screens extend: it shows a base layout, keeps a progress view ready,
 * offers helpers that put fragments into a container, can swap the whole screen for an
 * empty-result view, and hides the keyboard when a touch lands outside a focused text field. The
 * fragment helpers differ in two ways: whether they add or replace, and whether and how they push
 * onto the back stack. Each one commits with state loss allowed, so a transaction made after state
 * is saved is not kept across a restore.
 */
package com.zenvoZo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenvoZo.R
import com.zenvoZo.activity.shoppingActivity.ShopHomeActivity
import com.zenvoZo.utils.ProgressView

open class BaseActivity : AppCompatActivity() {

    var activity: Activity = this

    /**
     * Adds on top of whatever is already in the container, so earlier fragments stay underneath,
     * and back removes only this one.
     */
    fun addFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {

        val transaction = manager.beginTransaction()
        transaction.add(frameId, fragment).addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    fun replaceAddFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {

        val transaction = manager.beginTransaction()
        // Naming the back-stack entry with fragment.toString() lets it be popped by that name
        // later.
        transaction.replace(frameId, fragment).addToBackStack(fragment.toString())
        transaction.commitAllowingStateLoss()
    }

    fun replaceFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {

        val transaction = manager.beginTransaction()
        transaction.replace(frameId, fragment).addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Replaces with no back-stack entry, so back does not return to the previous fragment.
     */
    fun replaceNotAddFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {

        val transaction = manager.beginTransaction()
        transaction.replace(frameId, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Does the same replace without a back-stack entry as replaceNotAddFragmentToActivity.
     */
    fun replaceExitFragmentToActivity(manager: FragmentManager, fragment: Fragment, frameId: Int) {

        val transaction = manager.beginTransaction()
        transaction.replace(frameId, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Set in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var progress: ProgressView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        progress = ProgressView(activity)

    }

    fun openNoItemFound(activity: Activity, msgString: String, msgString2: String, imageId: Int, title: String) {
        // Replaces the entire content view, so the base layout is no longer shown.
        setContentView(R.layout.no_item_found)
        val llButton = findViewById<LinearLayout>(R.id.llShopNow)
        val ivImage = findViewById<ImageView>(com.zenvoZo.R.id.ivImage)
        val tvMsg = findViewById<TextView>(R.id.tvMsg)
        val tvMsg2 = findViewById<TextView>(R.id.tvMsg2)
        tvMsg.text = msgString
        tvMsg2.text = msgString2
        ivImage.setImageDrawable(resources.getDrawable(imageId))
        llButton.setOnClickListener {
            // CLEAR_TOP brings back an existing ShopHomeActivity in the task and drops the
            // activities above it, and finish() also closes this one.
            startActivity(Intent(activity, ShopHomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v: View?
        v = currentFocus
        // Focus is read before dispatch to learn whether an EditText was focused, and again
        // afterwards as w, because the touch may have moved focus.
        val ret = super.dispatchTouchEvent(ev)
        if (v is EditText) {
            val w: View = currentFocus ?: return ret
            val scrcoords = IntArray(2)
            w.getLocationOnScreen(scrcoords)
            // Maps the raw screen touch into the parent coordinates of the focused view. For
            // example, a view at screen x 100 with left 20 and a touch at raw x 90 give
            // 90+20-100=10, which is left of 20, so the touch counts as outside.
            val x = ev.rawX + w.left - scrcoords[0]
            val y = ev.rawY + w.top - scrcoords[1]
            // Hide the keyboard when a touch lands outside the focused field
            if (ev.action == MotionEvent.ACTION_DOWN && (x < w.left || x >= w.right || y < w.top || y > w.bottom)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(window.currentFocus!!.windowToken, 0)
            }
        }
        return ret
    }
}
