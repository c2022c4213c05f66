/*
 * Stateless helpers that turn ints into fixed-width hex text or raw byte chars, hex text back into
 * bytes, and bytes into log dumps. Bytes are masked to 0..255 before formatting, so negative Java
 * bytes print as two hex digits.
 */
package encoding;

import logging.AppLogger;

/**
 * Byte and hex helpers of the UDP frames. Frames are ISO-8859-1, one char per byte.
 */
public final class PayloadEncoder {

    private PayloadEncoder() {
    }

    /**
     * Upper-case hex of value, zero-padded to two digits per byte: padHex(5, 2) is "0005".
     */
    public static String padHex(int value, int nBytes) {
        // The width is a minimum only, so a wider value still prints in full: padHex(0x12345, 2)
        // gives "12345".
        return String.format("%0" + (nBytes * 2) + "X", value);
    }

    /**
     * The two upper-case hex digits a frame carries after '*'.
     */
    public static String encodeChecksum(byte checksum) {
        return toHex(checksum);
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Two hex digits per byte, in either case: "8001" gives 0x80, 0x01.
     */
    public static byte[] toBytes(String hex) {
        // length/2 rounds down, so an odd-length string drops its last digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            // The cast keeps the low 8 bits, so 0x80 is -128 in Java but stays 0x80 on the wire.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    public static String toHex(byte b) {
        // One byte means width 2, so 0x0A prints as "0A".
        return padHex(toUnsignedInt(b), 1);
    }

    public static void logHex(String hex) {
        AppLogger.debug("HEX: %s", hex);
    }

    /**
     * value as nBytes chars, most significant first, each char one byte: toChars(0x1234, 2) is
     * "\u0012\u0034".
     */
    public static String toChars(int value, int nBytes) {
        StringBuilder chars = new StringBuilder();
        for (int i = nBytes - 1; i >= 0; i--) {
            chars.append((char) ((value >> (8 * i)) & 0xFF));
        }
        return chars.toString();
    }

    /**
     * The first len bytes of buffer as space-separated hex, for the log.
     */
    public static String dump(byte[] buffer, int len) {
        StringBuilder hex = new StringBuilder();
        // Stops at whichever ends first, len or the array, so a len of zero or less gives an empty
        // string.
        for (int i = 0; i < len && i < buffer.length; i++) {
            if (i > 0) {
                hex.append(' ');
            }
            hex.append(toHex(buffer[i]));
        }
        return hex.toString();
    }
}
