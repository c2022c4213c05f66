/*
 * Decodes the reply in one pass through a ByteBuffer, whose default big-endian order matches the
 * layout. The latency is stored as the caller measured it.
 */
package ping;

import java.nio.ByteBuffer;

/**
 * The voice server's 24-byte answer to a UDP ping, big-endian: version (int), ping id (long),
 * current users, maximum users and bandwidth (ints), with the measured latency in ms.
 */
public class PingResponse {

    private final int version;
    private final long pingId;
    private final int currentUsers;
    private final int maxUsers;
    private final int bandwidth;
    private final int latency;

    public PingResponse(byte[] reply, int latency) {
        // Fields are read in wire order: bytes 0-3, 4-11, 12-15, 16-19, 20-23. A reply shorter
        // than 24 bytes throws BufferUnderflowException, and extra bytes are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(reply);
        this.version = buffer.getInt();
        this.pingId = buffer.getLong();
        this.currentUsers = buffer.getInt();
        this.maxUsers = buffer.getInt();
        this.bandwidth = buffer.getInt();
        // This value does not come from the reply; the caller supplies it.
        this.latency = latency;
    }

    /**
     * The version int holds major, minor and patch in its three low bytes: 0x00010304 is "1.3.4".
     */
    public String getServerVersion() {
        // The top byte is discarded, so 0x01020304 also reads as "2.3.4".
        return ((version >> 16) & 0xFF) + "." + ((version >> 8) & 0xFF) + "." + (version & 0xFF);
    }

    public long getPingId() {
        return pingId;
    }

    public int getCurrentUsers() {
        return currentUsers;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getLatency() {
        return latency;
    }
}
