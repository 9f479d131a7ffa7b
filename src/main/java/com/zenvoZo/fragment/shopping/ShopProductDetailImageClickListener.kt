/*
 * Opens a zoom dialog for a product image. It prefixes a fixed base address to the productImage of
 * the clicked item and hands the full URL to the fragment.
 */
package com.zenvoZo.fragment.shopping

import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopProductImageBean

class ShopProductDetailImageClickListener(bannerArray : List<ShopProductImageBean.Data>, fragment : ShopProductDetailFragment) :
    RvClickListner {

    private val bannerArray = bannerArray;
    private val fragment = fragment

    /**
     * pos must be a valid index into bannerArray.
     */
    override fun clickPos(pos: Int) {

        var imageUrl = StringBuilder ()

        imageUrl.append("https://app.example/")
        imageUrl.append(this.bannerArray[pos].productImage)

        fragment.openImageZoomDailog(imageUrl.toString())
    }
}
