package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Paging listener of the featured grid as ShopViewAllFeaturedFragment.setViewAllFeaturedData
 * installs it: the same next-page loading as RelatedScrollListener.
 */
class AllFeaturedScrollListener(
    mLayoutManager: GridLayoutManager,
    fragment: ShopViewAllFeaturedFragment
) : RelatedScrollListener(mLayoutManager, fragment)
