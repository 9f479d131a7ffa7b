package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Endless paging of a shop product grid: when the user scrolls down to the last row it asks for
 * the next page (loadNextPage). A page is requested only once per list length, so a slow answer is
 * not asked for twice and an empty page (the end of the list) stops the paging.
 */
open class NextPageScrollListener(
    private val mLayoutManager: GridLayoutManager,
    private val loadNextPage: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var requestedAtCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = mLayoutManager.itemCount
        if (dy > 0 && totalItemCount > requestedAtCount &&
            mLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1
        ) {
            requestedAtCount = totalItemCount
            loadNextPage()
        }
    }
}
