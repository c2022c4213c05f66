package streams;

import db.Channel;

import java.io.OutputStream;

/**
 * One connection's channel, byte buffer and output stream.
 */
public interface Connection {
    public Channel getChannel();
    public byte[] getBuffer();
    public OutputStream getOutputStream();
}
