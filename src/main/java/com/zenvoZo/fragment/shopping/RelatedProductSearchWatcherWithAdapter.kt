package com.zenvoZo.fragment.shopping

import com.zenvoZo.adapter.shoppingadapter.ShopSearchProductAdapter
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean

/**
 * Search box of ShopSubToSubCategoryFragment for a grid built with its own adapter: filters that
 * adapter by product name and shows the clear icon while there is text.
 */
class RelatedProductSearchWatcherWithAdapter(
    data: List<ShopSearchProductBean.Data>,
    mAdapter: ShopSearchProductAdapter,
    fragment: ShopSubToSubCategoryFragment
) : ProductSearchWatcher(data, { mAdapter }, { fragment.ivClear })
