/*
 * Wraps the Google Play fused location provider as a process-wide singleton. initializeInstance
 * builds the client, a high-accuracy request at a 2000 ms interval and a callback, and getInstance
 * throws until that has run. Once start registers the callback, every fix goes to handleLocation.
 * handleLocation compares the fix with the last significant one and passes a Position, with the
 * battery percentage, to the listener's onSignificantLocationChange or onLocationUpdate.
 * checkLocationSettings checks that same request, and setListener must run before the first fix
 * arrives, because handleLocation calls the listener without a check.
 */
package location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import logging.AppLogger;

public class FusedLocationSource implements LocationSource {

    /**
     * Passing a null receiver only reads the sticky battery broadcast and registers nothing. The
     * result is a percentage, e.g. level 45 with scale 50 gives 90.0, and it is 0 when no
     * broadcast is available.
     */
    public static double getBatteryLevel(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The default of 1 keeps the division defined when the scale extra is missing.
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            // The 100D literal makes the division floating point, so 45 / 50 yields 90.0 rather
            // than being truncated.
            return level * 100D / scale;
        }

        return 0; // error case
    }

    // singleton
    private static FusedLocationSource instance;

    /**
     * Throws until initializeInstance has run.
     */
    public static synchronized FusedLocationSource getInstance() {

        if (instance == null) {
            throw new IllegalStateException(FusedLocationSource.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    /**
     * Only the first call creates the instance and fixes its Context; later calls leave the
     * existing instance untouched.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new FusedLocationSource(context);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(FusedLocationSource.class.getSimpleName()).append(" it's already initialized");
        }
    }

    /**
     * Shows the system dialog that fixes the location settings; the result comes back to the
     * Activity's onActivityResult with this request code.
     */
    public static void startResolution(ResolvableApiException e, Activity context, int code) {
        try {
            e.startResolutionForResult(context, code);
        } catch (IntentSender.SendIntentException sendException) {
        }
    }

    /**
     * Either threshold alone, 30 s elapsed or 200 m moved since the last significant fix, makes a
     * new fix significant in handleLocation.
     */
    private final long minIntervalSeconds = 30; // seconds
    private final float minDistanceMeters = 200; // meters
    private final float defaultAngle = 0;

    private final Context context;
    private LocationListener listener;
    private FusedLocationProviderClient locationClient;
    private LocationRequest request;
    private LocationCallback callback;

    /**
     * Holds the last fix reported as significant, not the last fix received, so every delta is
     * measured from it.
     */
    private Location lastLocation;

    private FusedLocationSource(Context context) {
        this.context = context;

        locationClient = LocationServices.getFusedLocationProviderClient(context);

        // checkLocationSettings reuses this same request object, so the settings check matches
        // what start asks for.
        request = LocationRequest.create();

        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(2000L);

        // prepara el frecuenciador de ubicacion
        callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Ignores null results; a result whose latest location is null is also skipped
                // below.
                if (locationResult == null) return;
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    handleLocation(location);
                }
            }
        };
    }

    /**
     * Checks settings against the same request that start() uses. Failure status codes other than
     * the two handled ones trigger no callback, and a cancellation is reported as
     * onLocationSettingsCheckCancelled.
     */
    @Override
    public void checkLocationSettings(ResolutionCallback resolutionCallback) {
        // Create location settings request from the location request
        LocationSettingsRequest.Builder settingsRequestBuilder =
                new LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(true);
        LocationSettingsRequest settingsRequest = settingsRequestBuilder.build();
        // Trigger checking the state of location settings
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        resolutionCallback.onLocationSettingsOk();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Status codes other than the two cases fall through with no callback.
                        switch (((ApiException) exception).getStatusCode()) {
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                resolutionCallback.onLocationSettingsUnavailable();
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: // Location settings not satisfied, see if we can fix that
                                resolutionCallback.onResolutionRequired((ResolvableApiException) exception);
                                break;
                        }
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                resolutionCallback.onLocationSettingsCheckCancelled();
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void start() {
        // Callbacks run on the calling thread's Looper. Without location permission the request
        // throws SecurityException, which LocationUpdateHandler.startTracking catches.
        locationClient.requestLocationUpdates(request, callback, Looper.myLooper());
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void stop() {
        if (locationClient != null) {
            // Removes the same callback object that start registered, so updates stop for this
            // instance.
            locationClient.removeLocationUpdates(callback);
        }
    }

    @Override
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Classifies one fix. Deltas stay 0 for the first fix, and every fix produces exactly one
     * listener call.
     */
    public void handleLocation(Location location) {
        AppLogger.debug("onLocationChanged");
        long deltaTime = 0;
        float distanceMeters = 0;
        if (lastLocation != null) {
            // delta is in seconds
            deltaTime = (location.getElapsedRealtimeNanos() - lastLocation.getElapsedRealtimeNanos()) / 1000000000;
            distanceMeters = location.distanceTo(lastLocation);
            // The bearing difference is only logged; it plays no part in the decision.
            float angleDiff = Math.abs(location.getBearing() - lastLocation.getBearing());
            AppLogger.debug("Delta Time:     %d", (deltaTime));
            AppLogger.debug("Delta Distance: %f", (distanceMeters));
            AppLogger.debug("Delta Angle:    %f", (angleDiff));
        }

        // The first fix is always significant. For example, 25 s and 250 m later the fix is
        // significant, but 25 s and 50 m later it is not. In that case lastLocation stays put, so
        // later fixes keep accumulating time and distance from the older fix.
        if (location != null && (lastLocation == null ||
                (deltaTime >= minIntervalSeconds || distanceMeters >= minDistanceMeters))) {
            // TODO: analizar en que casos no existe el provider -> FusionProvider
            location.getProvider();
            location.getAccuracy();
            lastLocation = location;
            listener.onSignificantLocationChange(new Position(location, getBatteryLevel(context)));
        } else {
            // A non-significant fix leaves lastLocation unchanged.
            listener.onLocationUpdate(new Position(location, getBatteryLevel(context)));
        }
    }
}
