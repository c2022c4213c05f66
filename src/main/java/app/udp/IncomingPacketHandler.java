/*
 * Filters, acknowledges and routes incoming UDP datagrams to the dispatch business layer. onPacket
 * drops any packet whose checksum fails or whose id differs from the stored affiliation alias. For
 * the rest it records the receive time and reads the 16-bit reference; references with the high
 * bit clear acknowledge the matching entry in the shared PendingCommands singleton. Any payload
 * not starting with "ACK" then goes to dispatchCommand. There, a fixed chain of parsers and
 * matchers picks exactly one CxManagerDespacho callback.
 */
package app.udp;

import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.bussiness.CxManagerDespacho;

import app.core.StatsTracker;
import command.FrameCodec;
import transport.UdpMessages;
import messages.CloseAppMatcher;
import messages.InvitacionViajeParser;
import messages.MensajeTextoParser;
import messages.QInfoMatcher;
import messages.ReloadAppMatcher;
import messages.RtaLoginParser;
import session.PendingCommands;
import encoding.PayloadEncoder;

import java.net.DatagramPacket;
import java.util.Date;

public class IncomingPacketHandler implements PacketListener {

    private CxManagerDespacho businessHandler;
    private PrefsStore session;
    private FrameCodec packetCodec;
    private UdpMessages responseSender;
    private StatsTracker tracker;

    public IncomingPacketHandler(CxManagerDespacho despacho, FrameCodec codec, UdpMessages sender, PrefsStore prefs, StatsTracker trk) {
        this.businessHandler = despacho;
        this.packetCodec = codec;
        this.responseSender = sender;
        this.session = prefs;
        this.tracker = trk;
    }

    private void handleUnknown(String cmd) {
    }

    /**
     * Each block runs only while no earlier one matched, so at most one callback fires and the
     * order decides ties. Data that nothing matches is silently ignored.
     */
    private void dispatchCommand(String data, String ref) {
        boolean parsed;

        InvitacionViajeParser viajeParser = new InvitacionViajeParser();
        parsed = viajeParser.parse(data);
        if (parsed) {
            businessHandler.onInvitacionViaje(viajeParser.getInvitation().getItAsJSON());
        }

        if (!parsed) {
            RtaLoginParser loginParser = new RtaLoginParser();
            parsed = loginParser.parse(data);
            if (parsed) {
                businessHandler.onRawMessage(loginParser.getLogin().getItAsJSON());
            }
        }

        if (!parsed) {
            CloseAppMatcher closeAppHandler = new CloseAppMatcher();
            parsed = closeAppHandler.matches(data);
            if (parsed) {
                businessHandler.close();
            }
        }

        if (!parsed) {
            ReloadAppMatcher reloadAppHandler = new ReloadAppMatcher();
            parsed = reloadAppHandler.matches(data);
            if (parsed) {
                businessHandler.login();
            }
        }

        if (!parsed) {
            QInfoMatcher qInfoHandler = new QInfoMatcher();
            parsed = qInfoHandler.matches(data);
            if (parsed) {
                businessHandler.answerInfoQuery();
            }
        }

        if (!parsed) {
            MensajeTextoParser messageParser = new MensajeTextoParser();
            parsed = messageParser.parse(data);
            if (parsed) {
                businessHandler.onTextMessage(messageParser.getMessage().getItAsJSON());
            }
        }
    }

    private void acknowledge(DatagramPacket packet) {
        // Re-reads the reference from the raw bytes. This string is the key under which the
        // outgoing command was registered, so a matching key clears it.
        String dec = packetCodec.parseRef(packet.getData(), packet.getLength());
        PendingCommands.getInstance().acknowledge(dec);
    }

    @Override
    public void onPacket(DatagramPacket packet) {

        // Packets failing the checksum are dropped without updating the receive timestamp.
        if (packetCodec.verifyChecksum(packet.getData(), packet.getLength())) {

            tracker.setLastRxUDP(new Date());

            String ID = packetCodec.parseId(packet.getData(), packet.getLength());
            String myID = session.getAffiliation().getAlias();
            // Packets addressed to another alias are ignored after the receive time is recorded.
            if (ID.equals(myID)) {
                String ref = packetCodec.parseRef(packet.getData(), packet.getLength());
                String data = packetCodec.parseData(packet.getData(), packet.getLength());

                byte[] refBytes = PayloadEncoder.toBytes(ref);
                // Combines the first two bytes of the encoded reference as a big-endian unsigned
                // 16-bit value. For example, bytes 0x01,0x02 give 1*256+2 = 258, which is
                // acknowledged. Bytes 0x80,0x00 give 32768, which exceeds 32767, so nothing is
                // acknowledged.
                int refNumber = PayloadEncoder.toUnsignedInt(refBytes[0]) * 256 + PayloadEncoder.toUnsignedInt(refBytes[1]);
                if (refNumber <= 32767) {
                    acknowledge(packet);
                } else {
                    handleUnknown(ref); // No hacemos nada en este caso, no nos interesa
                }

                // El ACK lo ignoramos por ahora
                if (!data.startsWith("ACK")) {
                    // Runs whichever acknowledge branch was taken, so a non-ACK payload can both
                    // acknowledge a pending command and trigger a callback.
                    dispatchCommand(data, ref);
                }

            }
        }
    }
}
