/*
 * Snapshot of a Location plus a battery percentage, with Lombok-generated getters, equals,
 * hashCode and toString. The constructor copies the elapsed-realtime timestamp and coordinates,
 * uses the bearing as course and converts speed from m/s to knots. The satellite counts are never
 * set there and stay 0.
 */
package location;

import android.location.Location;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class Position {

    private long   timeNanos;
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private double course;
    private float  accuracy;
    private double battery;
    private boolean mock;
    private int     satellitesUsed;
    private int     satellitesViewed;

    public Position() {

    }

    public Position(Location location, double batteryLevel) {
        timeNanos     = location.getElapsedRealtimeNanos();
        latitude      = location.getLatitude();
        longitude     = location.getLongitude();
        altitude      = location.getAltitude();
        // Converts m/s to knots, e.g. 10 m/s becomes 19.43844.
        speed         = location.getSpeed() * 1.943844; // in knots
        course        = location.getBearing();
        accuracy      = location.getAccuracy();
        mock          = location.isFromMockProvider();
        battery       = batteryLevel;
    }

}
