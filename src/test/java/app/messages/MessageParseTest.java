/*
 * Hand-encodes wire-format bytes with CodedOutputStream and parses them with each message's
 * parseFrom, so every test controls exactly which tags, wire types and encodings reach the parser.
 * encode runs a Fields lambda against a stream over an in-memory buffer and returns the bytes.
 * writePacked adds packed repeated records. The tests cover scalars, UTF-8 strings, bytes,
 * two-byte tags, packed and unpacked repeats of one field, unknown fields and enum numbers, and a
 * truncated message.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MessageParseTest {

    /**
     * Lets each test pass its field writes as a lambda that may throw IOException, which a plain
     * Consumer could not.
     */
    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] encode(Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        // flush is required because CodedOutputStream buffers internally; without it the array
        // could be empty or cut short.
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Writes one length-delimited record of int32 varints with no per-value tags. The total length
     * must be summed first because it precedes the payload. For -1 and 2 the sizes are 10 bytes (a
     * negative int32 is sign-extended to 64 bits) and 1 byte, so the length written is 11.
     */
    private static void writePacked(CodedOutputStream out, int field, int... values) throws IOException {
        int size = 0;
        for (int value : values) {
            size += CodedOutputStream.computeInt32SizeNoTag(value);
        }
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(size);
        for (int value : values) {
            out.writeInt32NoTag(value);
        }
    }

    @Test
    public void scalarsStringsAndBytesAreRead() throws Exception {
        Header header = Header.parseFrom(encode(out -> {
            out.writeUInt32(1, 3);
            out.writeUInt32(2, 7);
            // A non-ASCII string checks that the length prefix counts UTF-8 bytes, not chars.
            out.writeString(3, "ñandú");
            out.writeBool(4, true);
        }));
        assertEquals(3, header.getMajor());
        assertEquals(7, header.getMinor());
        assertEquals("ñandú", header.getNote());
        assertTrue(header.getEnabled());

        // Fields 16 to 19 have two-byte tags; field 99 is unknown and kept.
        Settings3 settings = Settings3.parseFrom(encode(out -> {
            // 300 exceeds 127, so it takes a two-byte varint and checks multi-byte varint reading.
            out.writeUInt32(1, 300);
            out.writeString(3, "movil");
            out.writeBool(6, true);
            out.writeBytes(11, ByteString.copyFromUtf8("carga"));
            out.writeString(15, "norte");
            out.writeBytes(16, ByteString.copyFromUtf8("firma"));
            out.writeBool(18, true);
            // Writing false explicitly still sets presence, so hasHidden is true while isHidden is
            // false.
            out.writeBool(19, false);
            out.writeUInt32(99, 5);
        }));
        assertEquals(300, settings.getSequence());
        assertEquals("movil", settings.getTitle());
        assertTrue(settings.isEnabled());
        assertEquals("carga", settings.getPayload().toStringUtf8());
        assertEquals("norte", settings.getRegion());
        assertEquals("firma", settings.getDigest().toStringUtf8());
        assertTrue(settings.isPinned());
        assertTrue(settings.hasHidden());
        assertFalse(settings.isHidden());
        assertFalse(settings.hasPriority());
        assertEquals(Collections.singletonList(5L),
                settings.getUnknownFields().getField(99).getVarintList());

        Statistics statistics = Statistics.parseFrom(encode(out -> {
            // 5,000,000,000 is beyond the 32-bit range, so timestamp must be read as a 64-bit
            // varint.
            out.writeUInt64(1, 5_000_000_000L);
            out.writeUInt32(3, 4);
            out.writeUInt32(7, 250);
            out.writeFloat(8, 12.5f);
            out.writeFloat(11, 0.25f);
        }));
        assertEquals(5_000_000_000L, statistics.getTimestamp());
        assertEquals(4, statistics.getLate());
        assertTrue(statistics.hasTcpPackets());
        assertEquals(250, statistics.getTcpPackets());
        assertFalse(statistics.hasUdpPackets());
        assertEquals(12.5f, statistics.getUdpPingAverage(), 0f);
        assertEquals(0.25f, statistics.getTcpPingVariance(), 0f);
    }

    @Test
    public void repeatedFieldsMixPackedAndUnpacked() throws Exception {
        Credential credential = Credential.parseFrom(encode(out -> {
            out.writeString(1, "chofer");
            out.writeString(3, "k1");
            out.writeString(3, "k2");
            out.writeInt32(4, 9);
            // Field 4 arrives once unpacked (9) and once packed (-1, 2); the parser has to accept
            // both encodings of one repeated field.
            writePacked(out, 4, -1, 2);
            out.writeBool(5, true);
        }));
        assertTrue(credential.hasName());
        assertFalse(credential.hasIssuer());
        assertTrue(credential.isRevoked());
        // Both encodings of field 4 are recognized, so nothing lands among the unknown fields.
        assertTrue(credential.getUnknownFields().asMap().isEmpty());

        PageListing listing = PageListing.parseFrom(encode(out -> {
            out.writeUInt32(1, 1);
            out.writeString(3, "paradas");
            out.writeUInt32(4, 10);
            writePacked(out, 4, 11, 12);
            out.writeString(5, "centro");
            writePacked(out, 6, 1, 2, 3);
            out.writeUInt32(7, 8);
            out.writeBool(8, true);
            out.writeInt32(9, -5);
            out.writeBytes(10, ByteString.copyFromUtf8("x"));
        }));
        assertEquals(1, listing.getCode());
        assertEquals("paradas", listing.getName());
        // The unpacked 10 and the packed 11 and 12 are appended in wire order into one list.
        assertEquals(Arrays.asList(10, 11, 12), listing.getPrimaryIdsList());
        assertEquals("centro", listing.getTitle());
        assertEquals(Arrays.asList(1, 2, 3), listing.getSecondaryIdsList());
        assertEquals(3, listing.getSecondaryIdsCount());
        assertEquals(Collections.singletonList(8), listing.getTertiaryIdsList());
        assertTrue(listing.getEnabled());
        assertEquals(-5, listing.getRank());
        assertEquals("x", listing.getPayload().toStringUtf8());
        assertFalse(listing.hasCount());
    }

    @Test
    public void unknownEnumNumbersGoToUnknownFields() throws Exception {
        PermissionDenied denied = PermissionDenied.parseFrom(encode(out -> {
            out.writeUInt32(1, 1);
            out.writeString(4, "sin permiso");
            out.writeEnum(5, PermissionDenied.DenyType.ChannelName.getNumber());
        }));
        assertEquals("sin permiso", denied.getReason());
        assertEquals(PermissionDenied.DenyType.ChannelName, denied.getType());

        PermissionDenied unknownType = PermissionDenied.parseFrom(encode(out -> out.writeEnum(5, 12)));
        // 12 is no DenyType number, so getType reads as Text, while the raw 12 is kept as an
        // unknown varint under field number 5.
        assertEquals(PermissionDenied.DenyType.Text, unknownType.getType());
        assertEquals(Collections.singletonList(12L),
                unknownType.getUnknownFields().getField(5).getVarintList());

        Reject reject = Reject.parseFrom(encode(out -> {
            out.writeEnum(1, 9);
            out.writeString(2, "clave incorrecta");
        }));
        assertEquals("clave incorrecta", reject.getMessage());
        assertEquals(Collections.singletonList(9L),
                reject.getUnknownFields().getField(1).getVarintList());
        // 4 is a known number for field 1, so the unknown field set stays empty.
        assertTrue(Reject.parseFrom(encode(out -> out.writeEnum(1, 4)))
                .getUnknownFields().asMap().isEmpty());
    }

    @Test
    public void truncatedInputKeepsThePartialMessage() throws Exception {
        byte[] data = encode(out -> {
            out.writeUInt64(1, 42L);
            out.writeFloat(8, 1f);
        });
        // The float record is 5 bytes (1 tag byte plus 4), so cutting 2 bytes breaks field 8. The
        // exception still carries the message parsed so far, which already holds field 1.
        InvalidProtocolBufferException e = assertThrows(InvalidProtocolBufferException.class,
                () -> Statistics.parseFrom(Arrays.copyOf(data, data.length - 2)));
        assertEquals(42L, ((Statistics) e.getUnfinishedMessage()).getTimestamp());
    }
}
