package com.zenvoZo.fragment.shopping

import com.zenvoZo.adapter.shoppingadapter.ShopAllFeatureProductAdapter
import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean

/**
 * Search box of the featured grid as ShopViewAllFeaturedFragment.setViewAllFeaturedData installs
 * it: filters the given adapter by product name and shows the clear icon while there is text.
 */
class AllFeaturedSearchWatcher(
    data: List<ShopAllFeaturedProBean.Data>,
    mAdapter: ShopAllFeatureProductAdapter,
    fragment: ShopViewAllFeaturedFragment
) : ProductSearchWatcher(data, { mAdapter }, { fragment.ivClear })
