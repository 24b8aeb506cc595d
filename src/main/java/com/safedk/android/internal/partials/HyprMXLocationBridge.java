/*
 * Gates the location calls of the "com.hyprmx" package. Each method logs its own signature, then
 * forwards to LocationManager only when LocationBridge.isLocationEnabled allows that key. Blocked
 * reads return null, an empty list or false, and blocked update requests are dropped, so callers
 * see no location rather than an error.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HyprMXLocationBridge {

    public static Location locationManagerGetLastKnownLocation(LocationManager targetInstance, String provider) {
        Logger.d("HyprMXLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/HyprMXLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");

        // Null when blocked, the same value getLastKnownLocation gives when no fix is known, so
        // callers need no new branch.
        Location origValue = null;

        if (LocationBridge.isLocationEnabled("com.hyprmx")) {
            // Reported before the real read, so the access is counted even if getLastKnownLocation
            // then throws.
            LocationBridge.monitorLocationAccess("com.hyprmx", provider, "getLastKnownLocation");
            origValue = targetInstance.getLastKnownLocation(provider);
        }

        return origValue;
    }

    public static List<String> locationManagerGetProviders(LocationManager targetInstance, boolean enabledOnly) {
        Logger.d("HyprMXLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/HyprMXLocationBridge;->locationManagerGetProviders(Landroid/location/LocationManager;Z)Ljava/util/List;");

        // A fresh empty list when blocked, so a caller looping over the providers simply finds
        // none.
        List<String> origValue = new ArrayList<>();

        if (LocationBridge.isLocationEnabled("com.hyprmx")) {
            origValue = targetInstance.getProviders(enabledOnly);
        }

        return origValue;
    }

    public static boolean locationManagerIsProviderEnabled(LocationManager targetInstance, String provider) {
        Logger.d("HyprMXLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/HyprMXLocationBridge;->locationManagerIsProviderEnabled(Landroid/location/LocationManager;Ljava/lang/String;)Z");

        // False when blocked, so the provider looks switched off to the caller.
        boolean origValue = false;

        if (LocationBridge.isLocationEnabled("com.hyprmx")) {
            origValue = targetInstance.isProviderEnabled(provider);
        }

        return origValue;
    }

    public static void locationListenerOnLocationChanged(Location location) {
        Logger.d("HyprMXLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/HyprMXLocationBridge;->locationListenerOnLocationChanged(Landroid/location/Location;)V");

        // This callback is only logged and reported, never blocked, because there is no enablement
        // check here. The location must be non-null because getProvider is called on it.
        Logger.d("SafeDKLocation", "onLocationChanged (regular): " + location.getProvider());
        LocationBridge.monitorLocationAccess("com.hyprmx", location.getProvider(), "onLocationChanged");
    }

    public static void locationManagerRequestLocationUpdates(LocationManager targetInstance, String provider, long minTime, float minDistance, LocationListener listener) {
        Logger.d("HyprMXLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/HyprMXLocationBridge;->locationManagerRequestLocationUpdates(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/location/LocationListener;)V");

        // When blocked, the listener is never registered and gets no callbacks, and no exception
        // is raised.
        if (LocationBridge.isLocationEnabled("com.hyprmx")) {
            targetInstance.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }
}
