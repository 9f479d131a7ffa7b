package com.zenvoZo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Gets the device's position through the fused location provider as soon as it is made: the last
 * known fix right away (when there is one), then one fresh high-accuracy fix. Each fix goes to the
 * LocationInterface. Without a location permission it hands over nothing (the screens ask for the
 * permission themselves).
 */
public class GPSTrackerFus {

    /** Receives each fix. */
    public interface LocationInterface {
        void locationReceived(Location location);
    }

    private final LocationInterface locationInterface;

    public GPSTrackerFus(Context context, LocationInterface locationInterface) {
        this.locationInterface = locationInterface;
        if (context == null)
            return;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("GPSTrackerFus", "no location permission");
            return;
        }
        requestLocation(context);
    }

    @SuppressLint("MissingPermission")
    private void requestLocation(Context context) {
        try {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            client.getLastLocation().addOnSuccessListener(this::deliver);
            client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null).addOnSuccessListener(this::deliver);
        } catch (RuntimeException e) {
            // no location service on this device
            Log.e("GPSTrackerFus", "location not available", e);
        }
    }

    private void deliver(Location location) {
        if (location != null && locationInterface != null)
            locationInterface.locationReceived(location);
    }
}
