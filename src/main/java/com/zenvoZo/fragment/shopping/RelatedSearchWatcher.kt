package com.zenvoZo.fragment.shopping

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean

/**
 * Search box of the "All Featured Product" screen: narrows the fragment's product grid
 * (ShopViewAllFeaturedFragment.mAllAdapter, which holds every page loaded so far) to the names
 * containing the typed text, and shows the clear icon while there is text. data is the page the
 * watcher was installed for; nothing is filtered while it is empty.
 */
class RelatedSearchWatcher(
    private val data: List<ShopAllFeaturedProBean.Data>,
    private val fragment: ShopViewAllFeaturedFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (data.isNotEmpty()) {
            fragment.mAllAdapter.filter.filter(s?.toString() ?: "")
        }
    }

    override fun afterTextChanged(s: Editable?) {
        fragment.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
