/*
 * Tests FrameCodec on dispatch frames of the form ">payload;ID=…;#ref;*checksum<\r\n". Valid
 * frames, in either checksum case, pass verification and split into ID, reference and payload. A
 * frame with one changed payload character, or one without the trailing CR LF, fails.
 */
package command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    private final FrameCodec codec = FrameCodec.getInstance();

    private static byte[] bytes(String frame) {
        // ISO-8859-1 maps each char to exactly one byte, so the byte count equals the frame's
        // length.
        return frame.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void serverFrameIsCheckedAndSplit() {
        String frame = ">[PMJ|M55|03151231Hola|0@0||];ID=M001;#8002;*6C<\r\n";
        byte[] data = bytes(frame);

        assertTrue(codec.verifyChecksum(data, data.length));
        // The checksum's hex digits are also accepted in lower case.
        assertTrue(codec.verifyChecksum(bytes(frame.replace("*6C", "*6c")), data.length));
        assertEquals("M001", codec.parseId(data, data.length));
        assertEquals("8002", codec.parseRef(data, data.length));
        assertEquals("[PMJ|M55|03151231Hola|0@0||]", codec.parseData(data, data.length));
    }

    @Test
    public void damagedOrTruncatedFrameFailsCheck() {
        // Only the payload differs (0@0 becomes 0@1), while the checksum stays the same, so the
        // check must fail.
        byte[] altered = bytes(">[PMJ|M55|03151231Hola|0@1||];ID=M001;#8002;*6C<\r\n");
        // Otherwise frame-shaped, but it lacks the closing \r\n, and that alone fails the check.
        byte[] noLineEnd = bytes(">ACK;ID=M001;#0005;*26<");

        assertFalse(codec.verifyChecksum(altered, altered.length));
        assertFalse(codec.verifyChecksum(noLineEnd, noLineEnd.length));
    }
}
