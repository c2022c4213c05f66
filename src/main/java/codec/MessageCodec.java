package codec;

import ar.com.dratania.hq64.cx.tcp.commands.DataFromServer;
import ar.com.dratania.hq64.cx.tcp.commands.DataToServer;

/**
 * Wire form of the TCP dispatch link: one JSON object per line, each way.
 */
public interface MessageCodec {

    /**
     * Returns the command as one line of JSON, line end included.
     */
    String encode(DataToServer data);

    /**
     * Returns null when the line is not a JSON object.
     */
    DataFromServer decode(String line);
}
