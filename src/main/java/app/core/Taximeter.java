/*
 * Operations of a fare meter: start with a Tarifa and optional minutes to live, feed Positions,
 * then stop for the CalvevioData.
 */
package app.core;

import ar.com.dratania.hq64.model.Tarifa;
import ar.com.dratania.hq64.model.CalvevioData;

import location.Position;

public interface Taximeter {
    boolean updateLocation(Position location);
    boolean isActive();
    void start (Tarifa tarifa, String description, Integer minutesToLive);
    boolean isExpired();
    String getDescription();
    CalvevioData getData();
    CalvevioData stop();
}
