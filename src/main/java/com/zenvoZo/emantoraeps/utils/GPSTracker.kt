package com.zenvoZo.emantoraeps.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.zenvoZo.controller.AppController

/**
 * Looks at the device's location providers when made: location can be tracked when the GPS or the
 * network provider is switched on (getIsGPSTrackingEnabled). With the location permission granted
 * it also puts the provider's last known fix into AppController.lat/lang, the position that the
 * AePS requests send. showSettingsAlert offers to open the system location settings.
 */
class GPSTracker(private val context: Context) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var isGPSTrackingEnabled = false

    init {
        readLocation()
    }

    @SuppressLint("MissingPermission")
    private fun readLocation() {
        val manager = locationManager ?: return
        val provider = when {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return
        }
        isGPSTrackingEnabled = true
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        if (!granted) return
        val location = manager.getLastKnownLocation(provider) ?: return
        AppController.lat = location.latitude
        AppController.lang = location.longitude
    }

    /** True when the GPS or the network location provider is switched on. */
    fun getIsGPSTrackingEnabled(): Boolean = isGPSTrackingEnabled

    /** Asks the user to switch location on, opening the location settings on "Settings". */
    fun showSettingsAlert() {
        AlertDialog.Builder(context)
            .setTitle("GPS settings")
            .setMessage("GPS is not enabled. Do you want to go to settings menu?")
            .setPositiveButton("Settings") { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
            .show()
    }
}
