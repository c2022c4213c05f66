/*
 * Copies latitude, longitude and accuracy out of a Position into plain doubles.
 */
package ar.com.dratania.hq64.model;

import location.Position;
import lombok.Data;

@Data
public class PositionSimple {


    public PositionSimple(Position p) {
        // A null argument is replaced by a fresh Position, so the fields take that object's
        // default values.
        if (p==null) p = new Position();

        this.lat = p.getLatitude();
        this.lon = p.getLongitude();
        this.acc = p.getAccuracy();
    }

    private double lat;
    private double lon;
    private double acc;

}
