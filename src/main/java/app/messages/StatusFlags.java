/*
 * Parses a protobuf message of two signed integers and two booleans, recording each field's
 * presence in bitField0_. The no-argument constructor sets visible_ to true, so a message without
 * field 3 reports visible, while the other fields default to zero or false. PARSER builds
 * instances through the stream constructor; builder and descriptor methods throw
 * UnsupportedOperationException.
 */
package app.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class StatusFlags extends GeneratedMessageV3
        implements MessageOrBuilder  {

    /**
     * visible_ is the only field with a non-zero default; offset_, limit_ and active_ keep 0 or
     * false until their tags appear.
     */
    private StatusFlags() {
        visible_ = true;
    }

    private StatusFlags(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Running this() first is what gives a parsed message the true default when tag 24 never
        // arrives.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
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
                    // Tags 8 and 16 are fields 1 and 2 as varints, read with readInt32, so
                    // negative values are kept.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        offset_ = input.readInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        limit_ = input.readInt32();
                        break;
                    }
                    // Tag 24 is field 3; an explicit false overrides the true default and still
                    // sets bit 0x4.
                    case 24: {
                        bitField0_ |= 0x00000004;
                        visible_ = input.readBool();
                        break;
                    }
                    // Tag 32 is field 4 as a bool, marked with bit 0x8.
                    case 32: {
                        bitField0_ |= 0x00000008;
                        active_ = input.readBool();
                        break;
                    }
                    // Any other tag is kept in unknownFields; a false return from
                    // parseUnknownField stops the loop.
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
            // The partial message is attached so a caller can inspect it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure, so the unknown-field set is always built.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Presence bits: 0x1 offset, 0x2 limit, 0x4 visible, 0x8 active.
     */
    private int bitField0_;
    private int offset_;
    private int limit_;

    /**
     * Separates an explicit limit of 0 from an absent field 2.
     */
    public boolean hasLimit() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    private boolean active_;

    /**
     * hasActive separates an absent field 4 from one sent as false; getActive returns false in
     * both cases.
     */
    public boolean hasActive() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    public boolean getActive() {
        return active_;
    }

    private boolean visible_;

    // Returns the visible flag, which defaults to true
    public boolean getVisible() {
        return visible_;
    }

    private byte memoizedIsInitialized = -1;

    private static final StatusFlags DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StatusFlags();
    }

    public static final Parser<StatusFlags>
            PARSER = new AbstractParser<StatusFlags>() {
        @Override
        public StatusFlags parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new StatusFlags(input, extensionRegistry);
        }
    };

    public static StatusFlags parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public StatusFlags getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true, since there are no required fields.
     */
    @Override public final boolean isInitialized() { return true; }
}
