package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Endless paging of the "All Featured Product" grid: when the user scrolls down to the last row it
 * asks the fragment for the page after ShopViewAllFeaturedFragment.pageNo. A page is requested only
 * once per list length, so a slow answer is not asked for twice and an empty page (the end of the
 * list) stops the paging.
 */
open class RelatedScrollListener(
    private val mLayoutManager: GridLayoutManager,
    private val fragment: ShopViewAllFeaturedFragment
) : RecyclerView.OnScrollListener() {

    private var requestedAtCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = mLayoutManager.itemCount
        if (dy > 0 && totalItemCount > requestedAtCount &&
            mLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1
        ) {
            requestedAtCount = totalItemCount
            fragment.callAPIShoppingProduct((fragment.pageNo + 1).toString(), false)
        }
    }
}
