/*
 * Holds process-wide mutable settings in a companion object: credentials, a reference id, shop and
 * brand names and Android permission arrays, each lasting until some caller overwrites it.
 */
package com.sdk.matmsdk.domain

import android.Manifest.permission as Permission

class MatmRequireDataFromApp {
    companion object  {
        /**
         * Starts null, unlike the empty-string defaults below.
         */
        var username: String? = null
        var token: String? = null
        var referenceId: String? = ""

        var SHOP_NAME: String? = ""
        var BRAND_NAME: String? = ""

        var permissions = arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.CAMERA,
            Permission.ACCESS_FINE_LOCATION,
            Permission.BLUETOOTH_SCAN,
            Permission.BLUETOOTH_CONNECT
        )

        /**
         * Same six entries as permissions, but val, so the array reference cannot be reassigned,
         * though its elements can.
         */
        val permissions12 = arrayOf(
            Permission.READ_EXTERNAL_STORAGE,
            Permission.WRITE_EXTERNAL_STORAGE,
            Permission.CAMERA,
            Permission.ACCESS_FINE_LOCATION,
            Permission.BLUETOOTH_SCAN,
            Permission.BLUETOOTH_CONNECT
        )

        var locationPermissions = arrayOf(
            Permission.ACCESS_FINE_LOCATION
        )

    }
}
