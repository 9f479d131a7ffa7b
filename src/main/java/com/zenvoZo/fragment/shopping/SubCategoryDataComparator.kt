package com.zenvoZo.fragment.shopping

import com.zenvoZo.web_service.model.shopping.ShopSubToSubCategoryBean

/**
 * Orders third-level categories by name, as ShopSubCategoryFragment orders sub-categories; a
 * missing name sorts first.
 */
class SubCategoryDataComparator : Comparator<ShopSubToSubCategoryBean.Data> {
    override fun compare(o1: ShopSubToSubCategoryBean.Data, o2: ShopSubToSubCategoryBean.Data): Int {
        return compareValues(o1.subToSubCategoryName, o2.subToSubCategoryName)
    }
}
