package com.zenvoZo.fragment.shopping

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zenvoZo.adapter.shoppingadapter.ShopSearchProductAdapter
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean

/**
 * Search box of ShopSubToSubCategoryFragment for a grid built with its own adapter: filters that
 * adapter by product name and shows the clear icon while there is text.
 */
class RelatedProductSearchWatcherWithAdapter(
    private val data: List<ShopSearchProductBean.Data>,
    private val mAdapter: ShopSearchProductAdapter,
    private val fragment: ShopSubToSubCategoryFragment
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
