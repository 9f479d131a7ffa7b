package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Endless paging of the product grid of ShopSubToSubCategoryFragment: when the user scrolls down
 * to the last row it asks for the page after the fragment's pageNo of the same category and
 * sub-category (all third-level categories, SubToSubCategoryID 0). A page is requested only once
 * per list length, so a slow answer is not asked for twice and an empty page ends the paging.
 */
open class RecyclerScrollListener(
    private val mLayoutManager: GridLayoutManager,
    private val fragment: ShopSubToSubCategoryFragment,
    private val subCatID: String,
    private val catId: String
) : RecyclerView.OnScrollListener() {

    private var requestedAtCount = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = mLayoutManager.itemCount
        if (dy > 0 && totalItemCount > requestedAtCount &&
            mLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1
        ) {
            requestedAtCount = totalItemCount
            fragment.callAPIShoppingProduct(subCatID, catId, 0, (fragment.pageNo + 1).toString(), false)
        }
    }
}
