/*
 * Owns the single DatagramSocket used both to receive from and send to the dispatch server. The
 * socket exists only when the affiliation has the dispatch module enabled at construction time.
 * Both receive and send re-check that flag on every call. receive performs one blocking read and
 * hands the packet to the PacketListener, so a caller must loop on it. send resolves the server
 * address, logs the bytes as hex and transmits them on a fresh thread.
 */
package app.udp;

import ar.com.dratania.hq64.PrefsStore;

import app.core.StatsTracker;
import ar.com.dratania.hq64.model.affiliation.Affiliation;
import encoding.PayloadEncoder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import timber.log.Timber;

public class UdpClient {

    private final PacketListener packetListener;
    private final PrefsStore session;
    private final StatsTracker tracker;

    private DatagramSocket socket;

    public UdpClient(PacketListener listener, final PrefsStore prefs) throws SocketException {
        this.packetListener = listener;
        this.session = prefs;
        this.tracker = StatsTracker.getInstance();
        Affiliation affiliation = prefs.getAffiliation();
        if (affiliation.isModuloDespacho()) {
            // Integer.parseInt throws NumberFormatException for a non-numeric configured port,
            // which aborts construction. Binding to this fixed port also makes it the source port
            // of every sent packet.
            Integer sourcePort = Integer.parseInt(affiliation.getParameters().getServer().getSourceUdp()); // LOCAL port
            Timber.d("   UDP Source Port: %s", sourcePort);
            socket = new DatagramSocket(sourcePort);
        }
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    public void receive() {

        // Datagrams longer than 1024 bytes are truncated to the buffer size by
        // DatagramSocket.receive.
        byte[] buffer = new byte[1024];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

        try {
            socket.receive(packet);
            String result = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
            new StringBuilder().append("Received: ").append(result);

            if (session.getAffiliation().isModuloDespacho()) {
                packetListener.onPacket(packet);
            }

        } catch (IOException ex) {
            // I/O errors are printed and swallowed, so the caller's loop keeps running after a
            // failed read.
            ex.printStackTrace();
        }
    }

    public void send(final byte[] data) {

        Affiliation affiliation = session.getAffiliation();
        if (affiliation.isModuloDespacho()) {

            // The transmit timestamp is set before the host is resolved, so it updates even when
            // resolution fails and nothing is sent.
            tracker.setLastTxUDP(new Date());

            InetAddress host = null;
            try {
                // The host name is resolved on every send, on the calling thread.
                host = InetAddress.getByName(affiliation.getParameters().getServer().getIp1());
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return;
            }
            {
                String hex = "";
                for (int ix = 0; ix < data.length; ++ix) {
                    String s = PayloadEncoder.toHex(data[ix]);
                    hex += s;
                }
                PayloadEncoder.logHex(hex);
            }

            int port = Integer.parseInt(affiliation.getParameters().getServer().getTargetUdp()); // REMOTE port
            Timber.d("   UDP Target Port: %s", port);
            final DatagramPacket packet = new DatagramPacket(data, data.length, host, port);

            // Each packet gets its own thread, so socket I/O never blocks the caller. Concurrent
            // sends may reach the socket in any order.
            var sendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        socket.send(packet);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            sendThread.start();
        }
    }
}
