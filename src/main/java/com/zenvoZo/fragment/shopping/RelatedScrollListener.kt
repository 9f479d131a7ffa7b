package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Endless paging of the "All Featured Product" grid: when the user scrolls down to the last row it
 * asks the fragment for the page after ShopViewAllFeaturedFragment.pageNo.
 */
open class RelatedScrollListener(
    mLayoutManager: GridLayoutManager,
    fragment: ShopViewAllFeaturedFragment
) : NextPageScrollListener(mLayoutManager, { fragment.callAPIShoppingProduct((fragment.pageNo + 1).toString(), false) })
