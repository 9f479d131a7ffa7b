/*
 * Groups an Int image, a text and an Int deviceId into one value.
 */
package com.zenvoZo.emantoraeps.models

data class ItemsViewModel(
    val image:Int,
    val text:String,
    val deviceId:Int
)
