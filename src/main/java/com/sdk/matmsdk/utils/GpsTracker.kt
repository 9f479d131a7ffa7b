package com.sdk.matmsdk.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.sdk.matmsdk.MatmViewModel

/**
 * Reads the device position for the micro-ATM request. canGetLocation() tells whether a GPS or
 * network provider is switched on. Without the fine-location permission it raises
 * viewModel.askForLocationPermission and reports 0.0, 0.0. When no last fix is known it asks the
 * provider for one fix, which is written to the view model when it arrives.
 */
class GpsTracker(private val context: Context, private val viewModel: MatmViewModel) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var canGetLocation = false

    var latitude: Double = 0.0
        private set
    var longitude: Double = 0.0
        private set

    init {
        readLocation()
    }

    fun canGetLocation(): Boolean = canGetLocation

    @SuppressLint("MissingPermission")
    private fun readLocation() {
        val manager = locationManager ?: return
        val gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        canGetLocation = gpsEnabled || networkEnabled
        if (!canGetLocation) return

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.askForLocationPermission.value = true
            return
        }

        val provider = if (networkEnabled) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
        val lastKnown: Location? = manager.getLastKnownLocation(provider)
            ?: manager.getLastKnownLocation(if (gpsEnabled) LocationManager.GPS_PROVIDER else provider)
        if (lastKnown != null) {
            latitude = lastKnown.latitude
            longitude = lastKnown.longitude
        } else {
            @Suppress("DEPRECATION")
            manager.requestSingleUpdate(provider, LocationListener { location ->
                viewModel.latitude.value = location.latitude
                viewModel.longitude.value = location.longitude
                viewModel.latLong.value = "${location.latitude},${location.longitude}"
            }, Looper.getMainLooper())
        }
    }
}
