/*
 * On a frame that starts with "[PMJ|", fills a new MensajeTexto via FrameParser. Other input
 * returns false and keeps the previous message.
 */
package messages;

import ar.com.dratania.hq64.model.MensajeTexto;

public class MensajeTextoParser {

    MensajeTexto message;

    public boolean parse(String string) {
        boolean success = false;

        if (string.startsWith("[PMJ|")) {
            message = (MensajeTexto) FrameParser.parse(string, new MensajeTexto());
            success = true;
        }

        return success;
    }

    public MensajeTexto getMessage() {
        return message;
    }
}
