package command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ar.com.dratania.hq64.SharedPref;
import ar.com.dratania.hq64.model.affiliation.Affiliation;

import java.nio.charset.StandardCharsets;

import messages.BalizaAssembler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    private final FrameCodec codec = FrameCodec.getInstance();

    private static byte[] bytes(String frame) {
        return frame.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Before
    public void setUp() {
        Affiliation affiliation = new Affiliation();
        affiliation.setAlias("M001");
        new SharedPref().saveAffiliation(affiliation);
    }

    @Test
    public void commandsAreFramedWithSequenceAndChecksum() {
        Command ack = codec.createCommand("ACK");
        Command next = codec.createCommand("RINFO,,,,APP-001");

        assertEquals(">ACK;ID=M001;#0000;*23<\r\n", new String(codec.encode(ack), StandardCharsets.ISO_8859_1));
        assertEquals("0001", next.getResponse());
    }

    @Test
    public void beaconCarriesSequenceInPlaceOfTerminatorAndBareChecksum() {
        codec.createCommand("ACK");
        Command beacon = codec.createCommand("BALxyzM001" + BalizaAssembler.terminator);

        assertEquals(">BALxyzM001000177", new String(codec.encode(beacon), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void serverFrameIsCheckedAndSplit() {
        String frame = ">[PMJ|M55|03151231Hola|0@0||];ID=M001;#8002;*6C<\r\n";
        byte[] data = bytes(frame);

        assertTrue(codec.verifyChecksum(data, data.length));
        assertTrue(codec.verifyChecksum(bytes(frame.replace("*6C", "*6c")), data.length));
        assertEquals("M001", codec.parseId(data, data.length));
        assertEquals("8002", codec.parseRef(data, data.length));
        assertEquals("[PMJ|M55|03151231Hola|0@0||]", codec.parseData(data, data.length));
    }

    @Test
    public void damagedOrTruncatedFrameFailsCheck() {
        byte[] altered = bytes(">[PMJ|M55|03151231Hola|0@1||];ID=M001;#8002;*6C<\r\n");
        byte[] noLineEnd = bytes(">ACK;ID=M001;#0005;*26<");

        assertFalse(codec.verifyChecksum(altered, altered.length));
        assertFalse(codec.verifyChecksum(noLineEnd, noLineEnd.length));
    }
}
