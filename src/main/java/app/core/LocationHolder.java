/*
 * Holds one shared, eagerly created record of the latest Position. Every accessor locks the single
 * instance, so readers see the last value set. hasLocation stays false until a non-null Position
 * is stored, and setLocation(null) clears it again.
 */
package app.core;

import location.Position;

/**
 * Clase singleton que mantiene un registro de la última posición registrada.
 */
public class LocationHolder {

    private static LocationHolder instance = new LocationHolder();

    private Position location;
    public static synchronized LocationHolder getInstance () {
        return LocationHolder.instance;
    }

    public synchronized Position getLocation() {
        return location;
    }

    public synchronized boolean hasLocation() {
        return this.location != null;
    }

    public synchronized void setLocation(Position location) {
        this.location = location;
    }

    private LocationHolder() {}
}
