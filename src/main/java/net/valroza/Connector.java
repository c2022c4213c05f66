/*
 * Base type for opening a socket to an address and port, optionally alongside a control socket. It
 * provides default port and timeout values and a protocol that subclasses can only read.
 */
package net.valroza;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public abstract class Connector {

    protected int port = 1024;
    protected int timeout = 5000;
    private Protocol protocol = Protocol.dontCare;

    public enum Protocol { dontCare, udpTcp, tcp }

    public interface Listener {
        void onConnected(Socket socket, Socket controlSocket);
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public int getPort() {
        return port;
    }

    /**
     * The port argument is separate from the port field, and getPort reports only the field.
     */
    public abstract Socket connect(Socket controlSocket, InetAddress address, int port) throws IOException;
}
