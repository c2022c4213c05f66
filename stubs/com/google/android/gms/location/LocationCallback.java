/*
 * Stand-in for Google Play services location (the served library needs the Play services app on
 * the device). Receives the fixes of a location request.
 */
package com.google.android.gms.location;

/**
 * Play services' LocationCallback also has onLocationAvailability, which this stub lacks.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
