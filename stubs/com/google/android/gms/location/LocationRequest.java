/*
 * Stand-in for Google Play services location (the served library needs the Play services app on
 * the device). What fixes to ask for: priority and interval.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * This defaults to 0, not Play services' balanced priority, so a request without setPriority
     * goes to the network provider.
     */
    private int priority;
    private long interval = 60000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * High accuracy is served by GPS, anything else by the network provider.
     */
    String getProvider() {
        return priority == PRIORITY_HIGH_ACCURACY
                ? android.location.LocationManager.GPS_PROVIDER
                : android.location.LocationManager.NETWORK_PROVIDER;
    }
}
