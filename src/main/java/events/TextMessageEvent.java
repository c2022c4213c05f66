/*
 * An immutable bus message wrapping one JsonObject by reference, so subscribers share the object
 * the poster built.
 */
package events;

import com.google.gson.JsonObject;

/**
 * A new text message for the visible screen, in the JSON form of MensajeTexto.
 */
public class TextMessageEvent {

    private final JsonObject message;

    public TextMessageEvent(JsonObject message) {
        this.message = message;
    }

    public JsonObject getMessage() {
        return message;
    }
}
