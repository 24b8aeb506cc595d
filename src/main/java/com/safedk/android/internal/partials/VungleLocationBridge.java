/*
 * Gates location queries made for "com.vungle" behind LocationBridge.isLocationEnabled. When
 * disabled, both last-location lookups return null and the provider query returns an empty list,
 * so callers must handle those values as ordinary results. Only getLastKnownLocation is also
 * reported through monitorLocationAccess, with the provider and the method name.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/*
 * Entry point to control access to all of the Location specific APIs
 */
public class VungleLocationBridge {
	
	public static Location locationManagerGetLastKnownLocation(LocationManager locationManager, String provider)
	{
		Logger.d("VungleLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/VungleLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");
        Location location = null;
        if(LocationBridge.isLocationEnabled("com.vungle")) {
            // The access is recorded before the lookup, so it is counted even if
            // getLastKnownLocation then throws, for example a SecurityException when the location
            // permission is missing.
            LocationBridge.monitorLocationAccess("com.vungle", provider, "getLastKnownLocation");
            location = locationManager.getLastKnownLocation(provider);
        }

		return location;
	}
	
	public static List<String> locationManagerGetProviders(LocationManager locationManager, boolean enabledOnly)
	{
		Logger.d("VungleLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/VungleLocationBridge;->locationManagerGetProviders(Landroid/location/LocationManager;Z)Ljava/util/List;");
		List<String>  providers;
		if(LocationBridge.isLocationEnabled("com.vungle")){
			providers = locationManager.getProviders(enabledOnly);
		}else{
			// A new empty ArrayList rather than null lets callers iterate the result without a
			// null check.
			providers = new ArrayList<String>();
		}
		return providers;
	}

	public static Task<Location> getLastLocationFucsedLocationProviderClient(FusedLocationProviderClient fusedLocationProviderClient)
	{
		Logger.d("VungleLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/VungleLocationBridge;->getLastLocationFucsedLocationProviderClient(Lcom/google/android/gms/location/FusedLocationProviderClient;)Lcom/google/android/gms/tasks/Task;");

		// When disabled the result is a null Task, not a Task completing with a null location, so
		// callers must check for null before attaching listeners; this lookup is not passed to
		// monitorLocationAccess.
		Task<Location> location = null;
		if(LocationBridge.isLocationEnabled("com.vungle")) {
			location = fusedLocationProviderClient.getLastLocation();
		}
		return location;
	}
}
