/*
 * An immutable bus message holding one Position, fixed at construction, for subscribers that want
 * every fix.
 */
package events;

import location.Position;

/**
 * Posted for every fix the location source delivers.
 */
public class LocationUpdateEvent {

    private final Position position;

    public LocationUpdateEvent(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
