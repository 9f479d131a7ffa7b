/*
 * Supplies a fixed set of three fragments to a ViewPager2, creating each page on demand by
 * position.
 */
package com.zenvoZo.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zenvoZo.fragment.ApplyPanFragment
import com.zenvoZo.fragment.CheckStatusFragment
import com.zenvoZo.fragment.IAPanFragment

class ViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * This count bounds createFragment to positions 0 through 2, so the else branch throws only
     * for positions outside that range.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ApplyPanFragment()
            1 -> IAPanFragment()
            2 -> CheckStatusFragment()

            else -> throw IllegalArgumentException("Invalid position")
        }
    }

}
