/*
 * Parses a protobuf message holding a single unsigned 32-bit integer, exposed through getValue.
 * PARSER calls the stream constructor, which reads tags until end of input and keeps unrecognised
 * fields in the unknown-field set; builder and descriptor methods throw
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

public final class IntValue extends GeneratedMessageV3
        implements MessageOrBuilder  {

    /**
     * Nothing is assigned, so value_ stays 0 when field 1 is absent.
     */
    private IntValue() {
    }

    private IntValue(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // A null registry is rejected before any byte is read.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, and case 0 ends the loop on that value.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with varint wire type (1 << 3 | 0); a repeated tag 8
                    // overwrites the earlier value.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        // readUInt32 stores into an int, so a wire value of 4294967295 reads back
                        // as -1.
                        value_ = input.readUInt32();
                        break;
                    }
                    // Other tags go to parseUnknownField, which keeps them in unknownFields; a
                    // false return stops the loop.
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
            // The partly read message travels with the exception so a caller can inspect it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so callers handle a single exception type.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs whether or not parsing failed, so every instance ends up with a built
            // unknown-field set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    private int bitField0_;
    private int value_;

    /**
     * Returns 0 both when field 1 was absent and when it was sent as 0.
     */
    public int getValue() {
        return value_;
    }

    private byte memoizedIsInitialized = -1;

    private static final IntValue DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new IntValue();
    }

    public static final Parser<IntValue>
            PARSER = new AbstractParser<IntValue>() {
        @Override
        public IntValue parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new IntValue(input, extensionRegistry);
        }
    };

    public static IntValue parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public IntValue getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true, because there are no required fields to check.
     */
    @Override public final boolean isInitialized() { return true; }
}
