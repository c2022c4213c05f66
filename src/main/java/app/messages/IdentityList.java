/*
 * Decodes a message holding a repeated unsigned integer list and a repeated string list. The
 * private stream constructor starts both lists as shared empty instances, swaps in a fresh mutable
 * list the first time an element of that kind arrives, and records each swap in
 * mutable_bitField0_. The finally block then freezes only the swapped lists. Field 1 ids are
 * accepted both one per tag and as a packed block, and both forms append to the same list in wire
 * order.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class IdentityList
        extends GeneratedMessageV3
        implements MessageOrBuilder {
    private static final IdentityList DEFAULT_INSTANCE = new IdentityList();

    private IdentityList() {
        // Shared empty lists; a message with no ids or names keeps them and allocates nothing.
        ids_ = emptyIntList();
        names_ = com.google.protobuf.LazyStringArrayList.EMPTY;
    }

    public static final com.google.protobuf.Parser PARSER =
            new com.google.protobuf.AbstractParser<IdentityList>() {
                @Override
                public IdentityList parsePartialFrom(
                        CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new IdentityList(input, extensionRegistry);
                }
            };

    private Internal.IntList ids_;
    private com.google.protobuf.LazyStringList names_;
    private byte memoizedIsInitialized = -1;

    private IdentityList(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Local bits: 0x1 once ids_ is a list this constructor owns, 0x2 likewise for names_. They
        // keep elements from being appended to the shared empty lists.
        int mutable_bitField0_ = 0;
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 as a single varint (1 shifted left by three, wire type 0);
                    // two such tags carrying 3 and 5 give the list [3, 5].
                    case 8: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            ids_ = newIntList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        ids_.addInt(input.readUInt32());
                        break;
                    }
                    // Tag 10 is field 1 with the length-delimited wire type, the packed form.
                    case 10: {
                        // packed ids: read values until the length limit is reached
                        int length = input.pushLimit(input.readRawVarint32());
                        // A zero-length packed block allocates nothing, leaving the shared empty
                        // list in place.
                        if (!((mutable_bitField0_ & 0x00000001) != 0) && input.getBytesUntilLimit() > 0) {
                            ids_ = newIntList();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // Each readUInt32 consumes one varint; a 2-byte payload of 0x03 0x05
                        // yields ids 3 and 5.
                        while (input.getBytesUntilLimit() > 0) {
                            ids_.addInt(input.readUInt32());
                        }
                        // popLimit restores the outer limit that pushLimit returned, so reading
                        // continues past the block.
                        input.popLimit(length);
                        break;
                    }
                    case 18: {
                        // Tag 18 is field 2, length-delimited. Names are stored as raw bytes with
                        // no UTF-8 check here, and LazyStringArrayList converts them to String
                        // when read.
                        com.google.protobuf.ByteString bs = input.readBytes();
                        if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                            names_ = new com.google.protobuf.LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000002;
                        }
                        names_.add(bs);
                        break;
                    }
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Only lists this constructor allocated are frozen; the shared empty lists need no
            // change. This also runs on failure, so an unfinished message holds frozen lists too.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                ids_.makeImmutable();
            }
            if (((mutable_bitField0_ & 0x00000002) != 0)) {
                // Replaces names_ with an unmodifiable view of the parsed list.
                names_ = names_.getUnmodifiableView();
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static IdentityList parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The cast is needed because PARSER has the raw Parser type.
        return (IdentityList) PARSER.parseFrom(data);
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public IdentityList getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public final boolean isInitialized() { return true; }
}
