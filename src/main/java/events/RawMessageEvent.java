/*
 * A bus message that carries only its type; the constructor discards the JSON it is given.
 */
package events;

import com.google.gson.JsonObject;

/**
 * A server reply with no screen of its own (the login answer). Nothing subscribes to it, so the
 * message is not kept.
 */
public class RawMessageEvent {

    public RawMessageEvent(JsonObject message) {
    }
}
