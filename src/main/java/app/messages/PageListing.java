/*
 * Parses a protobuf listing with scalar fields, two text fields, a byte payload and three repeated
 * unsigned-integer id lists, most readable through has and get accessors. The stream constructor
 * starts from the no-argument defaults, records singular fields in bitField0_, and uses a local
 * mutable_bitField0_ to track which id lists were replaced by a fresh mutable list. Each list
 * accepts both single-value tags and packed length-delimited runs, and the finally block freezes
 * only the lists created during the parse. Text fields stay as raw bytes until getName or getTitle
 * decodes them, caching the String when the bytes are valid UTF-8.
 */
package app.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.List;

public final class PageListing extends GeneratedMessageV3
        implements MessageOrBuilder  {

    /**
     * Defaults for a message with nothing set: empty strings, empty lists and ByteString.EMPTY.
     */
    private PageListing() {
        name_ = "";
        primaryIds_ = emptyIntList();
        title_ = "";
        secondaryIds_ = emptyIntList();
        tertiaryIds_ = emptyIntList();
        payload_ = ByteString.EMPTY;
    }

    private PageListing(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Local to this parse: bits 0x08, 0x20 and 0x40 mark the primary, secondary and tertiary
        // lists as replaced. These bits share values with bitField0_ but refer to different
        // fields.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tags 8 and 16 are fields 1 and 2 as varints, read with readUInt32 into ints.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        code_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        count_ = input.readUInt32();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited; the bytes stay undecoded until getName
                    // is called.
                    case 26: {
                        ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000004;
                        name_ = bs;
                        break;
                    }
                    // Tag 32 is field 4 unpacked, one varint per tag. The first such tag swaps the
                    // default empty list for a new mutable list and sets bit 0x08, so later values
                    // append to that list.
                    case 32: {
                        if (!((mutable_bitField0_ & 0x00000008) != 0)) {
                            primaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        primaryIds_.addInt(input.readUInt32());
                        break;
                    }
                    // Tag 34 is field 4 packed (4 << 3 | 2): a length prefix, then varints.
                    // pushLimit confines reads to that length; a length of 3 covering the one-byte
                    // varints 1, 2 and 3 adds three ids, and popLimit then restores the outer
                    // limit.
                    case 34: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        // The list is created only when getBytesUntilLimit() is above zero, so an empty run leaves
                        // the default list in place and its bit clear.
                        if (!((mutable_bitField0_ & 0x00000008) != 0) && input.getBytesUntilLimit() > 0) {
                            primaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        // Reads until the pushed limit is used up; packed and unpacked entries for
                        // the same field append to one list in wire order.
                        while (input.getBytesUntilLimit() > 0) {
                            primaryIds_.addInt(input.readUInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 42 is field 5, recorded as bit 0x08 of bitField0_, so bit positions do
                    // not follow field numbers.
                    case 42: {
                        ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000008;
                        title_ = bs;
                        break;
                    }
                    // Fields 6 and 7 repeat the unpacked and packed pattern of field 4, tracked
                    // with mutable bits 0x20 and 0x40.
                    case 48: {
                        if (!((mutable_bitField0_ & 0x00000020) != 0)) {
                            secondaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        secondaryIds_.addInt(input.readUInt32());
                        break;
                    }
                    case 50: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        if (!((mutable_bitField0_ & 0x00000020) != 0) && input.getBytesUntilLimit() > 0) {
                            secondaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            secondaryIds_.addInt(input.readUInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    case 56: {
                        if (!((mutable_bitField0_ & 0x00000040) != 0)) {
                            tertiaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000040;
                        }
                        tertiaryIds_.addInt(input.readUInt32());
                        break;
                    }
                    case 58: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        if (!((mutable_bitField0_ & 0x00000040) != 0) && input.getBytesUntilLimit() > 0) {
                            tertiaryIds_ = newIntList();
                            mutable_bitField0_ |= 0x00000040;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            tertiaryIds_.addInt(input.readUInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    // Tag 64 is field 8 as a bool; tag 72 is field 9, read with readInt32, so
                    // negative values are kept.
                    case 64: {
                        bitField0_ |= 0x00000010;
                        enabled_ = input.readBool();
                        break;
                    }
                    case 72: {
                        bitField0_ |= 0x00000020;
                        rank_ = input.readInt32();
                        break;
                    }
                    // Tag 82 is field 10, stored as raw bytes; tag 88 is field 11 as an unsigned
                    // varint.
                    case 82: {
                        bitField0_ |= 0x00000040;
                        payload_ = input.readBytes();
                        break;
                    }
                    case 88: {
                        bitField0_ |= 0x00000080;
                        priority_ = input.readUInt32();
                        break;
                    }
                    // Unrecognised tags are saved in unknownFields; a false return ends the loop.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Freezes only lists created in this parse; fields never sent keep the default list.
            // Because this is in finally, the lists are frozen even when parsing fails.
            if (((mutable_bitField0_ & 0x00000008) != 0)) {
                primaryIds_.makeImmutable();
            }
            if (((mutable_bitField0_ & 0x00000020) != 0)) {
                secondaryIds_.makeImmutable();
            }
            if (((mutable_bitField0_ & 0x00000040) != 0)) {
                tertiaryIds_.makeImmutable();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Presence bits: 0x1 code, 0x2 count, 0x4 name, 0x8 title, 0x10 enabled, 0x20 rank, 0x40
     * payload, 0x80 priority.
     */
    private int bitField0_;
    private int code_;

    public boolean hasCode() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public int getCode() {
        return code_;
    }

    private volatile Object title_;

    public boolean hasTitle() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    /**
     * Returns the empty String default unchanged when field 5 was absent, since a String needs no
     * decoding.
     */
    public String getTitle() {
        Object ref = title_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            // The decoded string is stored back only when isValidUtf8() is true; otherwise every call
            // decodes again. Because the field is volatile, other threads see a stored String.
            if (bs.isValidUtf8()) {
                title_ = s;
            }
            return s;
        }
    }

    private ByteString payload_;

    public boolean hasPayload() {
        return ((bitField0_ & 0x00000040) != 0);
    }

    public ByteString getPayload() {
        return payload_;
    }

    /**
     * Holds field 4; after parsing it is either the default empty list or a list frozen in the
     * constructor.
     */
    private Internal.IntList primaryIds_;

    // Number of secondary ids
    public int getSecondaryIdsCount() { return secondaryIds_.size();
    }
    /**
     * Hands out the internal list itself as a raw List; lists filled during parsing were made
     * immutable before the constructor returned.
     */
    public List
            getSecondaryIdsList() {
        return this.secondaryIds_;
    }

    public int getPrimaryIdsCount() {
        return primaryIds_.size();
    }

    public List
            getPrimaryIdsList() {
        return this.primaryIds_;
    }

    private Internal.IntList secondaryIds_;

    public int getTertiaryIdsCount() {
        return tertiaryIds_.size();
    }

    public List
            getTertiaryIdsList() {
        return this.tertiaryIds_;
    }

    private Internal.IntList tertiaryIds_;

    private volatile Object name_;

    public boolean hasName() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * Uses the same lazy UTF-8 decoding and caching as getTitle, for field 3.
     */
    public String getName() {
        Object ref = name_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                name_ = s;
            }
            return s;
        }
    }

    private int count_;

    public boolean hasCount() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    public int getCount() {
        return count_;
    }

    private int rank_;

    public boolean hasRank() {
        return ((bitField0_ & 0x00000020) != 0);
    }

    /**
     * Returns 0 both when field 9 was absent and when it was sent as 0; hasRank tells the two
     * apart.
     */
    public int getRank() {
        return rank_;
    }

    private boolean enabled_;

    /**
     * Returns false both when field 8 was absent and when it was sent as false.
     */
    public boolean getEnabled() {
        return enabled_;
    }

    private int priority_;

    private byte memoizedIsInitialized = -1;

    private static final PageListing DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new PageListing();
    }

    public static final Parser<PageListing>
            PARSER = new AbstractParser<PageListing>() {
        @Override
        public PageListing parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PageListing(input, extensionRegistry);
        }
    };

    public static PageListing parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public PageListing getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true, as no field is required.
     */
    @Override public final boolean isInitialized() { return true; }
}
