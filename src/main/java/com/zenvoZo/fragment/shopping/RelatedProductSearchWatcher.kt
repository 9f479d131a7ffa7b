package com.zenvoZo.fragment.shopping

import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean

/**
 * Search box of ShopSubToSubCategoryFragment: narrows the fragment's product grid
 * (mAllAdapter, which holds every page loaded so far) to the names containing the typed text and
 * shows the clear icon while there is text. Nothing is filtered while data, the page the watcher
 * was installed for, is empty.
 */
class RelatedProductSearchWatcher(
    data: List<ShopSearchProductBean.Data>,
    fragment: ShopSubToSubCategoryFragment
) : ProductSearchWatcher(data, { fragment.mAllAdapter }, { fragment.ivClear })
