/*
 * Callback that receives each raw datagram read from the socket.
 */
package app.udp;

import java.net.DatagramPacket;

public interface PacketListener {
    void onPacket(DatagramPacket packet);
}
