package com.zenvoZo.fragment.shopping

import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean

/**
 * Search box of the "All Featured Product" screen: narrows the fragment's product grid
 * (ShopViewAllFeaturedFragment.mAllAdapter, which holds every page loaded so far) to the names
 * containing the typed text, and shows the clear icon while there is text. data is the page the
 * watcher was installed for; nothing is filtered while it is empty.
 */
class RelatedSearchWatcher(
    data: List<ShopAllFeaturedProBean.Data>,
    fragment: ShopViewAllFeaturedFragment
) : ProductSearchWatcher(data, { fragment.mAllAdapter }, { fragment.ivClear })
