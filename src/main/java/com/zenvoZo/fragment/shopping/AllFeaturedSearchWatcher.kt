package com.zenvoZo.fragment.shopping

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zenvoZo.adapter.shoppingadapter.ShopAllFeatureProductAdapter
import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean

/**
 * Search box of the featured grid as ShopViewAllFeaturedFragment.setViewAllFeaturedData installs
 * it: filters the given adapter by product name and shows the clear icon while there is text.
 */
class AllFeaturedSearchWatcher(
    private val data: List<ShopAllFeaturedProBean.Data>,
    private val mAdapter: ShopAllFeatureProductAdapter,
    private val fragment: ShopViewAllFeaturedFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (data.isNotEmpty()) {
            mAdapter.filter.filter(s?.toString() ?: "")
        }
    }

    override fun afterTextChanged(s: Editable?) {
        fragment.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
