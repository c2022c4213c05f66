package events;

import com.google.gson.JsonObject;

/**
 * A server reply with no screen of its own (the login answer), in its JSON form.
 */
public class RawMessageEvent {

    private final JsonObject message;

    public RawMessageEvent(JsonObject message) {
        this.message = message;
    }

    public JsonObject getMessage() {
        return message;
    }
}
