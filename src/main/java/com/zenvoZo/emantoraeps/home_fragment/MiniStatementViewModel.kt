/*
 * Exposes the bank list held by AppController as read-only LiveData. It also holds an observable
 * integer that starts at 500 and that bindAmountTest logs and overwrites.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.util.Log

import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.models.bank_models.Data

class MiniStatementViewModel : ViewModel() {


    /**
     * This is the same LiveData object as AppController.bankList, so values posted there reach
     * observers of data.
     */
    private val mList: MutableLiveData<List<Data>> = AppController.bankList
    var someNumber= ObservableInt(500)

    val data: LiveData<List<Data>>
        get() = mList

    init {
        listArray()
    }

    fun listArray(){
    }
    fun bindAmountTest(amount:Int){
        Log.d("test","tes"+amount)
        someNumber.set(amount)
    }

}
