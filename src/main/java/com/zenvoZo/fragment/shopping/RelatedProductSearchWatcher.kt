package com.zenvoZo.fragment.shopping

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean

/**
 * Search box of ShopSubToSubCategoryFragment: narrows the fragment's product grid
 * (mAllAdapter, which holds every page loaded so far) to the names containing the typed text and
 * shows the clear icon while there is text. Nothing is filtered while data, the page the watcher
 * was installed for, is empty.
 */
class RelatedProductSearchWatcher(
    private val data: List<ShopSearchProductBean.Data>,
    private val fragment: ShopSubToSubCategoryFragment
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
