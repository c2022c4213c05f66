/*
 * A singleton codec that turns outgoing commands into newline-terminated Gson JSON and parses
 * incoming lines into DataFromServer. init creates the single instance lazily and getInstance
 * returns it. Both are synchronized on the class, so concurrent init calls still create only one.
 */
package codec;

import ar.com.dratania.hq64.cx.tcp.commands.DataFromServer;
import ar.com.dratania.hq64.cx.tcp.commands.DataToServer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The shared MessageCodec, over Gson. App.onCreate calls init before any link uses getInstance.
 */
public class MessageCodecProvider implements MessageCodec {

    private static MessageCodecProvider instance;

    /**
     * One Gson shared by encode and decode; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();

    private MessageCodecProvider() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new MessageCodecProvider();
        }
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized MessageCodecProvider getInstance() {
        return instance;
    }

    /**
     * A null data is left out, so commands with no body carry only alias and cmd.
     */
    @Override
    public String encode(DataToServer data) {
        // The trailing newline is what separates one message from the next on the stream.
        return gson.toJson(data) + "\n";
    }

    @Override
    public DataFromServer decode(String line) {
        try {
            return gson.fromJson(line, DataFromServer.class);
        } catch (JsonParseException e) {
            // Malformed JSON yields null instead of an exception, so callers must check for null.
            return null;
        }
    }
}
