/*
 * Gives access to a connection's channel, byte buffer and output stream.
 */
package streams;

import java.io.OutputStream;
import java.nio.channels.Channel;

public interface Connection {
    public Channel getChannel();
    public byte[] getBuffer();
    public OutputStream getOutputStream();
}
