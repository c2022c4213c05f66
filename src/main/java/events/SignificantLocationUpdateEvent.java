/*
 * An immutable bus message holding one Position. Subscribers tell it apart from every-fix updates
 * by its class alone.
 */
package events;

import location.Position;

/**
 * Posted for a fix that moved far enough, or came late enough, to be reported to the server.
 */
public class SignificantLocationUpdateEvent {

    private final Position position;

    public SignificantLocationUpdateEvent(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
