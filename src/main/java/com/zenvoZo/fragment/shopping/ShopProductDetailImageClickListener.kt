package com.zenvoZo.fragment.shopping

import com.zenvoZo.utils.RvClickListner
import com.zenvoZo.web_service.model.shopping.ShopProductImageBean

class ShopProductDetailImageClickListener(bannerArray : List<ShopProductImageBean.Data>, mContext : ShopProductDetailFragment) :
    RvClickListner {

    private val bannerArray = bannerArray;
    private val mContext = mContext

    /**
     * Turns the relative image path at pos into a full URL and opens the zoom dialog. pos must
     * index bannerArray.
     */
    override fun clickPos(pos: Int) {

        var mImage = StringBuilder ()

        mImage.append("https://app.example/")
        mImage.append(this.bannerArray[pos].productImage)

        mImage.toString()

        mContext.openImageZoomDailog(mImage.toString())
    }
}
