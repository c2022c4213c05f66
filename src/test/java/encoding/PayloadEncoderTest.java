package encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PayloadEncoderTest {

    @Test
    public void hexFieldsArePaddedUpperCaseAndReadBack() {
        assertEquals("0005", PayloadEncoder.padHex(5, 2));
        assertEquals("7FFF", PayloadEncoder.padHex(32767, 2));
        assertEquals("0A", PayloadEncoder.encodeChecksum((byte) 0x0a));
        assertEquals("F0", PayloadEncoder.encodeChecksum((byte) 0xf0));
        assertArrayEquals(new byte[] {(byte) 0x80, 0x01}, PayloadEncoder.toBytes("8001"));
        assertArrayEquals(new byte[] {(byte) 0xab, (byte) 0xcd}, PayloadEncoder.toBytes("abCD"));
        assertEquals(0xfe, PayloadEncoder.toUnsignedInt((byte) 0xfe));
    }

    @Test
    public void toCharsWritesBigEndianBytes() {
        // 381600 = 0x05D2A0, the fraction of 58.3816 in a beacon.
        byte[] bytes = PayloadEncoder.toChars(381600, 3).getBytes(StandardCharsets.ISO_8859_1);
        assertArrayEquals(new byte[] {0x05, (byte) 0xd2, (byte) 0xa0}, bytes);
        assertEquals("\u0000\u00ff", PayloadEncoder.toChars(255, 2));
        assertEquals("3E 42 0D", PayloadEncoder.dump(new byte[] {0x3e, 0x42, 0x0d, 0x0a}, 3));
    }
}
