package com.zenvoZo.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean

/**
 * Keeps the shop's home data (GetShopping_Home) for the life of ShopHomeActivity, so the home
 * screen shows it again at once when the user comes back from a category or a product instead of
 * loading it anew. Obtained with the activity as owner.
 */
class shopHomeViewModel : ViewModel() {

    private val homeData: MutableLiveData<ShoppingHomeDataBean> = MutableLiveData()

    fun getHomeDataObserver(): MutableLiveData<ShoppingHomeDataBean> {
        return homeData
    }

    fun setHomeData(data: ShoppingHomeDataBean) {
        homeData.value = data
    }
}
