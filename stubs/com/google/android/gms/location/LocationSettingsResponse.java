/*
 * Stand-in for Google Play services location (the served library needs the Play services app on
 * the device). The answer of a settings check that passed.
 */
package com.google.android.gms.location;

/**
 * This stub is empty, while Play services' response also gives getLocationSettingsStates.
 */
public class LocationSettingsResponse {
}
