/*
 * Stand-in voice (radio) server. A plain stand-in, not the real thing: a voice server is a host, so
 * this one only lets the app's radio run against this machine. It carries no voice.
 *
 * UDP, on the same port number as TCP: a 12-byte ping (int type, long id) is answered with 24 bytes,
 * big-endian: int version (major, minor, patch in its three low bytes), the ping's long id, then the
 * ints users connected now, maximum users and bandwidth (bits/s). Other datagrams are dropped.
 * TCP: accepts plain connections and keeps each open until the client or the server closes it;
 * what the client sends is read and left unused.
 *
 * The tests construct it, port 0 meaning any free port.
 */
package standin.voice;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceServer {

    /** 1.3.4. */
    public static final int VERSION = 0x00010304;

    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final int maxUsers;
    private final int bandwidth;
    private final List<Socket> users = new CopyOnWriteArrayList<>();
    private volatile boolean answering = true;

    public VoiceServer(int port, int maxUsers, int bandwidth) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.maxUsers = maxUsers;
        this.bandwidth = bandwidth;
        tcp = new ServerSocket(port, 5, loopback);
        udp = new DatagramSocket(new InetSocketAddress(loopback, tcp.getLocalPort()));
        daemon(this::acceptTcp);
        daemon(this::answerPings);
    }

    public int getPort() {
        return tcp.getLocalPort();
    }

    /** The clients connected now. */
    public int getUsers() {
        return users.size();
    }

    /** While false pings are received but not answered. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void close() {
        udp.close();
        try {
            tcp.close();
            for (Socket user : users) {
                user.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void acceptTcp() {
        while (!tcp.isClosed()) {
            final Socket socket;
            try {
                socket = tcp.accept();
            } catch (IOException e) {
                return;
            }
            users.add(socket);
            daemon(() -> serve(socket));
        }
    }

    private void serve(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // The stand-in has no voice protocol.
            }
        } catch (IOException ignored) {
        } finally {
            users.remove(socket);
        }
    }

    private void answerPings() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                if (packet.getLength() != 12 || !answering) {
                    continue;
                }
                long id = ByteBuffer.wrap(buffer, 4, 8).getLong();
                byte[] reply = ByteBuffer.allocate(24).putInt(VERSION).putLong(id)
                        .putInt(users.size()).putInt(maxUsers).putInt(bandwidth).array();
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "VoiceServer");
        thread.setDaemon(true);
        thread.start();
    }
}
