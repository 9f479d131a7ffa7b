package com.zenvoZo.fragment.shopping

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Filterable

/**
 * Search box of a shop product grid: filters the grid's adapter (read at each keystroke, as a
 * fragment may replace it) by product name and shows the clear icon while there is text. data is
 * the page the watcher was installed for; nothing is filtered while it is empty.
 */
open class ProductSearchWatcher(
    private val data: List<*>,
    private val adapter: () -> Filterable,
    private val clearIcon: () -> View
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (data.isNotEmpty()) {
            adapter().filter.filter(s?.toString() ?: "")
        }
    }

    override fun afterTextChanged(s: Editable?) {
        clearIcon().visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
