/*
 * Guards LocationManager.getLastKnownLocation for the "com.millennialmedia" key. The access is
 * first passed to monitorLocationAccess with the provider and then the real fix is read, but both
 * happen only if LocationBridge.isLocationEnabled allows the key. A blocked call returns null and
 * reports nothing.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationManager;

import com.safedk.android.utils.Logger;

public class MillennialMediaLocationBridge {

    public static Location locationManagerGetLastKnownLocation(LocationManager targetInstance, String provider) {
        Logger.d("MillennialMediaLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/MillennialMediaLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");

        Location origValue = null;

        if (LocationBridge.isLocationEnabled("com.millennialmedia")) {
            LocationBridge.monitorLocationAccess("com.millennialmedia", provider, "getLastKnownLocation");
            origValue = targetInstance.getLastKnownLocation(provider);
        }

        return origValue;
    }
}
