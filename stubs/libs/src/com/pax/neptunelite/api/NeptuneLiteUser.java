// Stands in for the PAX NeptuneLite API (com.pax.neptunelite.api), a terminal library that no
// registry serves; it is not rebuilt here. Only the members the app calls exist.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

/**
 * Gives access to the DAL of the PAX terminal the app runs on. There is no PAX terminal behind
 * this stand-in, so getDal fails as it does on a device without the NeptuneLite service.
 */
public class NeptuneLiteUser {

    private static NeptuneLiteUser instance;

    private NeptuneLiteUser() {
    }

    public static synchronized NeptuneLiteUser getInstance() {
        if (instance == null) {
            instance = new NeptuneLiteUser();
        }
        return instance;
    }

    public IDAL getDal(Context context) throws Exception {
        throw new Exception("No PAX terminal: the NeptuneLite service is not available");
    }
}
