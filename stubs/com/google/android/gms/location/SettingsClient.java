/*
 * Stand-in for Google Play services location (the served library needs the Play services app on
 * the device). Checks settings from whether the provider each request needs is enabled.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Fails with SETTINGS_CHANGE_UNAVAILABLE when the device lacks a provider, and with a
     * resolvable RESOLUTION_REQUIRED, whose resolution opens the location settings, when a provider
     * is off.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationRequest locationRequest : request.getRequests()) {
            String provider = locationRequest.getProvider();
            if (!locationManager.getAllProviders().contains(provider)) {
                return Tasks.forException(new ApiException(
                        new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, provider + " unavailable")));
            }
            if (!locationManager.isProviderEnabled(provider)) {
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Play services resolves with its own turn-on-location dialog; this resolution
                // opens the system location settings screen instead.
                PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, provider + " disabled", resolution)));
            }
        }
        // The Task is already complete when returned, unlike Play services, which completes it
        // after its own check.
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
