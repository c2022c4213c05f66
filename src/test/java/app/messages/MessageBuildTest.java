/*
 * Builds generated protobuf messages with their builders and checks three things. Fields that were
 * set read back. Fields never set report false from their has methods and return defaults. A
 * toBuilder copy keeps the earlier fields while adding new ones. Credential, Label, MessageBundle
 * and Statistics each get one build and one toBuilder round.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;

import java.util.Arrays;

import org.junit.Test;

public class MessageBuildTest {

    @Test
    public void buildersCarryWhatWasSet() {
        Credential credential = Credential.newBuilder()
                .setName("chofer")
                .addAllKeys(Arrays.asList("k1", "k2"))
                .addCodes(7)
                .setRevoked(true)
                .build();
        assertTrue(credential.hasName());
        assertFalse(credential.hasIssuer());
        assertTrue(credential.hasRevoked());
        assertTrue(credential.isRevoked());
        // toBuilder starts from every field of credential, so name and revoked survive, issuer is
        // added, and addCodes appends to the copied list, giving codes 7 then 8.
        Credential copy = credential.toBuilder().setIssuer("base").addCodes(8).build();
        assertTrue(copy.hasName() && copy.hasIssuer() && copy.isRevoked());

        Label label = Label.newBuilder().setRank(2).setName("libre").build();
        Label retitled = label.toBuilder().setTitle("ocupado").build();
        assertEquals(2, retitled.getRank());
        assertEquals("libre", retitled.getName());
        assertEquals("ocupado", retitled.getTitle());
        assertFalse(retitled.hasTag());

        MessageBundle bundle = MessageBundle.newBuilder()
                .setHeader(ByteString.copyFromUtf8("h"))
                .setBody(ByteString.copyFromUtf8("cuerpo"))
                .build();
        assertEquals("cuerpo", bundle.getBody().toStringUtf8());
        assertTrue(bundle.hasHeader());
        assertFalse(bundle.hasFooter());
        // An unset bytes field reads as ByteString.EMPTY, not null, so only hasFooter tells an
        // absent footer from an empty one.
        assertEquals(ByteString.EMPTY, bundle.getFooter());

        Statistics statistics = Statistics.newBuilder().setTimestamp(99L).setTcpPackets(5).build();
        Statistics merged = statistics.toBuilder().setUdpPingAverage(1.5f).build();
        assertEquals(99L, merged.getTimestamp());
        assertTrue(merged.hasTcpPackets());
        assertEquals(5, merged.getTcpPackets());
        assertEquals(1.5f, merged.getUdpPingAverage(), 0f);
        assertFalse(merged.hasUdpPackets());
    }
}
