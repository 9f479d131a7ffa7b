package com.zenvoZo.fragment.shopping

import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopSubToSubCategoryBean

/**
 * Tap on a third-level category chip of ShopSubToSubCategoryFragment: reloads the product grid from
 * page 1 with only that category's products (its id as SubToSubCategoryID), within the fragment's
 * category and sub-category. pos indexes data, the sorted list the chip adapter was built on.
 */
class SubCategoryClickListener(
    private val data: List<ShopSubToSubCategoryBean.Data>,
    private val fragment: ShopSubToSubCategoryFragment
) : RvClickListner {

    override fun clickPos(pos: Int) {
        val subCatID = fragment.arguments?.getString("subCatID") ?: return
        val catID = fragment.arguments?.getString("catID") ?: return
        fragment.callAPIShoppingProduct(subCatID, catID, data[pos].subToSubCategoryID, "1", true)
    }
}
