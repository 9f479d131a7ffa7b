package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Endless paging of the product grid of ShopSubToSubCategoryFragment: when the user scrolls down
 * to the last row it asks for the page after the fragment's pageNo of the same category and
 * sub-category (all third-level categories, SubToSubCategoryID 0).
 */
open class RecyclerScrollListener(
    mLayoutManager: GridLayoutManager,
    fragment: ShopSubToSubCategoryFragment,
    subCatID: String,
    catId: String
) : NextPageScrollListener(mLayoutManager, {
    fragment.callAPIShoppingProduct(subCatID, catId, 0, (fragment.pageNo + 1).toString(), false)
})
