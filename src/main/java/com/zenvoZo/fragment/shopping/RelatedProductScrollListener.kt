package com.zenvoZo.fragment.shopping

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Paging listener that ShopSubToSubCategoryFragment installs with only the category id: the
 * sub-category is the fragment's own "subCatID" argument. Loads pages like RecyclerScrollListener.
 */
class RelatedProductScrollListener(
    mLayoutManager: GridLayoutManager,
    fragment: ShopSubToSubCategoryFragment,
    catId: String
) : RecyclerScrollListener(mLayoutManager, fragment, fragment.arguments?.getString("subCatID") ?: "", catId)
