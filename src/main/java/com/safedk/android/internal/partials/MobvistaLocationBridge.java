/*
 * Wraps LocationManager.getLastKnownLocation for the "com.mobvista" key. Only when
 * LocationBridge.isLocationEnabled allows that key is the access reported to monitorLocationAccess
 * and the real fix returned. Otherwise null comes back, the same as when no fix is known.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationManager;

import com.safedk.android.utils.Logger;

public class MobvistaLocationBridge {

    public static Location locationManagerGetLastKnownLocation(LocationManager targetInstance, String provider) {
        Logger.d("MobvistaLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/MobvistaLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");

        Location origValue = null;

        if (LocationBridge.isLocationEnabled("com.mobvista")) {
            LocationBridge.monitorLocationAccess("com.mobvista", provider, "getLastKnownLocation");
            origValue = targetInstance.getLastKnownLocation(provider);
        }

        return origValue;
    }
}
