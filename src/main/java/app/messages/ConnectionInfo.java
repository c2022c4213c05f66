/*
 * Decodes a three-field protobuf message from a byte array into read-only values. parseFrom passes
 * the bytes to PARSER, whose parsePartialFrom calls the private stream constructor. That
 * constructor reads tags until the input ends, stores major, minor and enabled, marks each one
 * seen in bitField0_, and keeps every other field in the unknown-field set. Getters return the
 * stored values, which stay 0 or false when a field is absent. The builder overrides throw
 * UnsupportedOperationException, so instances come only from parsing or the default instance.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class ConnectionInfo extends
        GeneratedMessageV3 implements
        MessageOrBuilder {
    /**
     * Returned by getDefaultInstanceForType; made with the no-argument constructor, so every field
     * holds its zero value.
     */
    private static final ConnectionInfo DEFAULT_INSTANCE = new ConnectionInfo();

    private ConnectionInfo() {
    }

    public static final com.google.protobuf.Parser PARSER =
            new com.google.protobuf.AbstractParser<ConnectionInfo>() {
                @Override
                public ConnectionInfo parsePartialFrom(
                        CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new ConnectionInfo(input, extensionRegistry);
                }
            };

    /**
     * Presence bits set during parsing: 0x1 for major, 0x2 for minor, 0x4 for enabled.
     */
    private int bitField0_;

    private int major_ = 0;

    private int minor_ = 0;

    private boolean enabled_ = false;

    private byte memoizedIsInitialized = -1;

    private ConnectionInfo(com.google.protobuf.CodedInputStream input,
                           com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Runs the no-argument constructor first so fields absent from the input keep their
        // defaults.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop through case 0.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // A tag is the field number shifted left by three plus the wire type, so 8 is
                    // field 1 as a varint, 16 is field 2 and 24 is field 3; if a field repeats,
                    // the last value wins.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        // readUInt32 keeps the raw 32 bits, so wire values above 2147483647 appear
                        // negative; 4294967295 reads as -1.
                        major_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        minor_ = input.readUInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        enabled_ = input.readBool();
                        break;
                    }
                    default: {
                        // parseUnknownField keeps unrecognized fields in unknownFields and returns
                        // false only on an end-group tag, which stops parsing.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers can see what was read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even an unfinished message carries its unknown
            // fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static ConnectionInfo parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The cast is needed because PARSER is declared with the raw Parser type.
        return (ConnectionInfo) PARSER.parseFrom(data);
    }

    public int getMajor() {
        return major_;
    }

    /**
     * Returns the enabled flag read from field 3.
     */
    public boolean getEnabled() {
        return enabled_;
    }

    public int getMinor() {
        return minor_;
    }

    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public ConnectionInfo getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public final boolean isInitialized() { return true; }
}
