package com.zenvoZo.fragment.shopping

import com.zenvoZo.utils.RvClickListner

/**
 * Row listener of the "All Featured Product" grid. ShopAllFeatureProductAdapter opens the product
 * detail itself when a row is tapped, so a reported position needs no further action here; the
 * listener only completes the adapter's constructor, as the sibling grids' listeners do.
 */
class AllFeaturedClickListener : RvClickListner {
    override fun clickPos(pos: Int) {
        // The adapter has already navigated to ShopProductDetailFragment for this row.
    }
}
