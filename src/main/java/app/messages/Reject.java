/*
 * Decodes a rejection message with a RejectReason number in field 1 and a text message in field 2.
 * The private stream constructor keeps reason numbers that RejectReason.forNumber accepts in
 * reason_ and sends others to the unknown-field set. The message stays a ByteString until
 * getMessage decodes it and caches a valid String. Presence of each field is recorded in
 * bitField0_.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class Reject
        extends GeneratedMessageV3
        implements MessageOrBuilder {
    private static final Reject DEFAULT_INSTANCE = new Reject();

    private Reject() {
        reason_ = 0;
        message_ = "";
    }

    public static final com.google.protobuf.Parser PARSER =
            new com.google.protobuf.AbstractParser<Reject>() {
                @Override
                public Reject parsePartialFrom(
                        CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new Reject(input, extensionRegistry);
                }
            };

    /**
     * Maps wire numbers 0 to 8 to constants; valueOf and internalValueMap both go through
     * forNumber.
     */
    public enum RejectReason
            implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>None = 0;</code>
         */
        None(0),
        /**
         * <code>WrongVersion = 1;</code>
         */
        WrongVersion(1),
        /**
         * <code>InvalidUsername = 2;</code>
         */
        InvalidUsername(2),
        /**
         * <code>WrongUserPW = 3;</code>
         */
        WrongUserPW(3),
        /**
         * <code>WrongServerPW = 4;</code>
         */
        WrongServerPW(4),
        /**
         * <code>UsernameInUse = 5;</code>
         */
        UsernameInUse(5),
        /**
         * <code>ServerFull = 6;</code>
         */
        ServerFull(6),
        /**
         * <code>NoCertificate = 7;</code>
         */
        NoCertificate(7),
        /**
         * <code>AuthenticatorFail = 8;</code>
         */
        AuthenticatorFail(8),
        ;

        /**
         * Lets protobuf library code look up constants by number through forNumber.
         */
        private static final Internal.EnumLiteMap<RejectReason>
                internalValueMap =
                new Internal.EnumLiteMap<RejectReason>() {
                    @Override public RejectReason findValueByNumber(int number) { return forNumber(number); }
                };

        private static final RejectReason[] VALUES = values();
        private final int value;

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         */
        public static RejectReason valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static RejectReason forNumber(int value) {
            // Returns null for numbers outside 0 to 8, such as 9; the parser treats null as an
            // unknown value.
            switch (value) {
                case 0:
                    return None;
                case 1:
                    return WrongVersion;
                case 2:
                    return InvalidUsername;
                case 3:
                    return WrongUserPW;
                case 4:
                    return WrongServerPW;
                case 5:
                    return UsernameInUse;
                case 6:
                    return ServerFull;
                case 7:
                    return NoCertificate;
                case 8:
                    return AuthenticatorFail;
                default:
                    return null;
            }
        }


        /**
         * Stores the wire number that getNumber returns.
         */
        RejectReason(int value) {
            this.value = value;
        }
        @Override public int getNumber() { return value; }
        /**
         * Descriptor lookups are not supported and throw UnsupportedOperationException.
         */
        @Override public com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() { throw new UnsupportedOperationException(); }
        @Override public com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() { throw new UnsupportedOperationException(); }
    }

    /**
     * Holds only numbers RejectReason knows; it stays 0, None, when field 1 is absent or every
     * value on the wire was unknown.
     */
    private int reason_ = 0;
    /**
     * Either a ByteString from parsing or a String cached by getMessage; volatile so a cached
     * String is seen across threads.
     */
    private volatile Object message_ = "";
    private byte memoizedIsInitialized = -1;
    /**
     * Presence bits: 0x1 reason, 0x2 message.
     */
    private int bitField0_;

    private Reject(com.google.protobuf.CodedInputStream input,
                   com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Runs the no-argument constructor first so absent fields keep their defaults.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 as a varint. For example, 4 is stored with bit 0x1, while 9
                    // is kept as unknown varint field 1 and reason_ keeps its earlier value.
                    case 8: {
                        int rawValue = input.readEnum();
                        if (RejectReason.valueOf(rawValue) == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            bitField0_ |= 0x00000001;
                            reason_ = rawValue;
                        }
                        break;
                    }
                    // Tag 18 is field 2, length-delimited; the bytes are kept without a UTF-8
                    // check.
                    case 18: {
                        com.google.protobuf.ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000002;
                        message_ = bs;
                        break;
                    }
                    default: {
                        // parseUnknownField keeps unrecognized fields and returns false only on an
                        // end-group tag, which stops parsing.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers can see what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so an unfinished message still carries its unknown fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static Reject parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The cast is needed because PARSER has the raw Parser type.
        return (Reject) PARSER.parseFrom(data);
    }

    /**
     * The message may still be held as bytes. The decoded String replaces them only when bs.isValidUtf8()
     * returns true; otherwise each call decodes again.
     */
    public String getMessage() {
        // Reads the field once so the type test and the cast see the same object, even if another
        // thread caches a String meanwhile.
        Object ref = message_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            // toStringUtf8 puts replacement characters in place of malformed bytes, so caching
            // such a String would lose the original bytes.
            if (bs.isValidUtf8()) {
                message_ = s;
            }
            return s;
        }
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public Reject getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public final boolean isInitialized() { return true; }
}
