/*
 * Applies a biometric device chosen from a list. The index string selects an entry in
 * AppController.mList. That entry's text and image are shown in the given views, copied into
 * AppController's postBiomatricDevice fields and saved to preferences. The index must parse as an
 * Int within mList's bounds, or toInt or the lookup throws.
 */
package com.zenvoZo.emantoraeps.home_fragment

import android.widget.ImageView
import android.widget.TextView

import com.zenvoZo.controller.AppController
import com.zenvoZo.emantoraeps.utils.ItemSelectListner

class MiniStatementDeviceListener(private val txtDeviceList: TextView,private val imgLogo: ImageView,private val fragment: MiniStatementFragment): ItemSelectListner {
    override fun onItemSelect(index: String) {
        txtDeviceList.text = AppController.mList[index.toInt()].text
        imgLogo.setImageResource(AppController.mList[index.toInt()].image)
        AppController.postBiomatricDevice=AppController.mList[index.toInt()].deviceId
        AppController.postBiomatricDeviceName=AppController.mList[index.toInt()].text
        AppController.postBiomatricDeviceImage=AppController.mList[index.toInt()].image
        fragment.prefManager.putString("DeviceName", AppController.mList[index.toInt()].text)
        // The icon and device id are saved with putQty, unlike the name, which uses putString.
        fragment.prefManager.putQty("DeviceIcon", AppController.mList[index.toInt()].image)
        fragment.prefManager.putQty("DeviceID", AppController.mList[index.toInt()].deviceId)
    }

}
