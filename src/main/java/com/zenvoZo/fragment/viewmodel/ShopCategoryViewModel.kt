/*
 * Holds the shop category data as LiveData for observers to watch.
 */
package com.zenvoZo.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvoZo.web_service.model.shopping.ShopCategoryBean

class ShopCategoryViewModel : ViewModel(){

    private lateinit var categoryList : MutableLiveData<ShopCategoryBean>

    /**
     * This must be called before getCategoryListObserver, or the lateinit access throws. Calling
     * it again replaces the LiveData and drops any observers on the old one.
     */
    fun initCategoryList() {
        categoryList = MutableLiveData()
    }

    fun getCategoryListObserver() : MutableLiveData<ShopCategoryBean> {
        return this.categoryList;
    }
}
