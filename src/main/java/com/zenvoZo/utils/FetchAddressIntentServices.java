/*
 * Each request runs on the IntentService worker thread. It reads the receiver and the location
 * from the intent, asks the platform Geocoder for at most one address, and replies once through
 * the receiver, with either the address parts or a message built by deliverFailure. Without a
 * receiver it returns with no reply, as there is nowhere to send one.
 */
package com.zenvoZo.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into a postal address (reverse geocoding) off the main thread, for the shop's
 * address form. The intent carries the ResultReceiver under "com.zenvoZo.RECEVIER" and the
 * Location under "com.zenvoZo.LOCATION_DATA_EXTRA". It answers SUCCESS_RESULT (1) with the whole
 * address under "AllAddress" and its parts under "com.zenvoZo.ADDRESS", ".LOCAITY", ".STATE",
 * ".DISTRICT", ".COUNTRY", ".POST_CODE", or FAILURE_RESULT (0) with a message under
 * "com.zenvoZo.RESULT_DATA_KEY".
 */
public class FetchAddressIntentServices extends IntentService {

    public static final int SUCCESS_RESULT = 1;
    public static final int FAILURE_RESULT = 0;
    private static final String PACKAGE = "com.zenvoZo";
    public static final String RECEIVER = PACKAGE + ".RECEVIER";
    public static final String LOCATION_DATA_EXTRA = PACKAGE + ".LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = PACKAGE + ".RESULT_DATA_KEY";

    public FetchAddressIntentServices() {
        super("FetchAddressIntentServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (receiver == null)
            return;
        if (location == null) {
            deliverFailure(receiver, "No location data provided");
            return;
        }
        // isPresent() is false when the device has no geocoding backend, so there is nothing to
        // ask.
        if (!Geocoder.isPresent()) {
            deliverFailure(receiver, "No geocoder available");
            return;
        }
        List<Address> addresses;
        try {
            // Asks for a single result. The call blocks on network I/O, which is acceptable only
            // because onHandleIntent runs off the main thread.
            addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            Log.e("FetchAddress", "geocoder not reachable", e);
            deliverFailure(receiver, "Service not available");
            return;
        } catch (IllegalArgumentException e) {
            // Thrown for a latitude outside -90..90 or a longitude outside -180..180.
            deliverFailure(receiver, "Invalid latitude or longitude used");
            return;
        }
        // A lookup that succeeds can still find no match, and that is reported as a failure too.
        if (addresses == null || addresses.isEmpty()) {
            deliverFailure(receiver, "No address found");
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        // getMaxAddressLineIndex() is the last index, not a count, hence the <=. It is -1 when
        // there are no lines, which leaves the joined text empty.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
            lines.add(address.getAddressLine(i));

        Bundle bundle = new Bundle();
        bundle.putString("AllAddress", TextUtils.join(", ", lines));
        // The same -1 case guards getAddressLine(0), giving an empty string instead.
        bundle.putString(PACKAGE + ".ADDRESS", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
        // These parts may be null when the geocoder lacks them, and they are passed on as null.
        bundle.putString(PACKAGE + ".LOCAITY", address.getLocality());
        bundle.putString(PACKAGE + ".STATE", address.getAdminArea());
        bundle.putString(PACKAGE + ".DISTRICT", address.getSubAdminArea());
        bundle.putString(PACKAGE + ".COUNTRY", address.getCountryName());
        bundle.putString(PACKAGE + ".POST_CODE", address.getPostalCode());
        receiver.send(SUCCESS_RESULT, bundle);
    }

    /**
     * A failure reply carries only the message under RESULT_DATA_KEY and none of the address keys.
     */
    private void deliverFailure(ResultReceiver receiver, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(FAILURE_RESULT, bundle);
    }
}
