/*
 * Decodes a permission-denial message with three unsigned integers, a reason string, a DenyType
 * number and a name string. The private stream constructor stores each field and sets its presence
 * bit in bitField0_. Strings stay as ByteString until getReason decodes and caches them. A type
 * number that DenyType.forNumber does not know is kept in the unknown-field set instead of type_.
 * getType maps the stored number back to a constant, and hasReason reports whether the reason
 * appeared on the wire.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class PermissionDenied extends
        GeneratedMessageV3 implements
        MessageOrBuilder {
    private static final PermissionDenied DEFAULT_INSTANCE = new PermissionDenied();

    private PermissionDenied() {
        reason_ = "";
        type_ = 0;
        name_ = "";
    }

    public static final com.google.protobuf.Parser PARSER =
            new com.google.protobuf.AbstractParser<PermissionDenied>() {
                @Override
                public PermissionDenied parsePartialFrom(
                        CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new PermissionDenied(input, extensionRegistry);
                }
            };

    /**
     * Maps wire numbers 0 to 11 to constants; valueOf, the parser's check and internalValueMap all
     * go through forNumber.
     */
    public enum DenyType
            implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>Text = 0;</code>
         */
        Text(0),
        /**
         * <code>Permission = 1;</code>
         */
        Permission(1),
        /**
         * <code>SuperUser = 2;</code>
         */
        SuperUser(2),
        /**
         * <code>ChannelName = 3;</code>
         */
        ChannelName(3),
        /**
         * <code>TextTooLong = 4;</code>
         */
        TextTooLong(4),
        /**
         * <code>H9K = 5;</code>
         */
        H9K(5),
        /**
         * <code>TemporaryChannel = 6;</code>
         */
        TemporaryChannel(6),
        /**
         * <code>MissingCertificate = 7;</code>
         */
        MissingCertificate(7),
        /**
         * <code>UserName = 8;</code>
         */
        UserName(8),
        /**
         * <code>ChannelFull = 9;</code>
         */
        ChannelFull(9),
        /**
         * <code>NestingLimit = 10;</code>
         */
        NestingLimit(10),
        /**
         * <code>ChannelCountLimit = 11;</code>
         */
        ChannelCountLimit(11),
        ;

        /**
         * Lets protobuf library code look up constants by number through forNumber.
         */
        private static final Internal.EnumLiteMap<DenyType>
                internalValueMap =
                new Internal.EnumLiteMap<DenyType>() {
                    @Override public DenyType findValueByNumber(int number) { return forNumber(number); }
                };

        private static final DenyType[] VALUES = values();
        private final int value;

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         */
        public static DenyType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static DenyType forNumber(int value) {
            // Returns null for any number outside 0 to 11, such as 12 or -1; callers test for
            // null.
            switch (value) {
                case 0:
                    return Text;
                case 1:
                    return Permission;
                case 2:
                    return SuperUser;
                case 3:
                    return ChannelName;
                case 4:
                    return TextTooLong;
                case 5:
                    return H9K;
                case 6:
                    return TemporaryChannel;
                case 7:
                    return MissingCertificate;
                case 8:
                    return UserName;
                case 9:
                    return ChannelFull;
                case 10:
                    return NestingLimit;
                case 11:
                    return ChannelCountLimit;
                default:
                    return null;
            }
        }


        /**
         * Stores the wire number that getNumber returns.
         */
        DenyType(int value) {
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
     * Presence bits in wire-field order: 0x1 session, 0x2 channelId, 0x4 userId, 0x8 reason, 0x10
     * type, 0x20 name.
     */
    private int bitField0_;

    private int session_ = 0;

    private int channelId_ = 0;

    private int userId_ = 0;

    /**
     * Holds either a ByteString from parsing or a String cached by getReason; volatile so a String
     * cached by one thread is seen by others.
     */
    private volatile Object reason_ = "";

    /**
     * Holds only numbers that forNumber accepts, because the parser sends others to the unknown
     * fields.
     */
    private int type_ = 0;

    private volatile Object name_ = "";

    private byte memoizedIsInitialized = -1;

    private PermissionDenied(com.google.protobuf.CodedInputStream input,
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
                    // Tags 8, 16 and 24 are fields 1 to 3 as varints; readUInt32 keeps the raw 32
                    // bits, so values above 2147483647 appear negative.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        session_ = input.readUInt32();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        channelId_ = input.readUInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        userId_ = input.readUInt32();
                        break;
                    }
                    // Tag 34 is field 4, length-delimited (4 shifted left by three is 32, plus 2);
                    // the bytes are stored without any UTF-8 check.
                    case 34: {
                        com.google.protobuf.ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000008;
                        reason_ = bs;
                        break;
                    }
                    // Tag 40 is field 5 as a varint. A known number such as 3 sets bit 0x10 and
                    // makes type_ 3; an unknown one such as 12 is kept as unknown varint field 5
                    // and leaves type_ and its bit unchanged.
                    case 40: {
                        int rawValue = input.readEnum();
                        if (DenyType.valueOf(rawValue) == null) {
                            unknownFields.mergeVarintField(5, rawValue);
                        } else {
                            bitField0_ |= 0x00000010;
                            type_ = rawValue;
                        }
                        break;
                    }
                    // Tag 50 is field 6, the name, kept as raw bytes like the reason.
                    case 50: {
                        com.google.protobuf.ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000020;
                        name_ = bs;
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

    /**
     * True whenever field 4 appeared on the wire, even when it held an empty string.
     */
    public boolean hasReason() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    /**
     * The reason may still be held as bytes. The decoded String replaces them only when bs.isValidUtf8()
     * returns true; otherwise each call decodes again.
     */
    public String getReason() {
        // Reads the field once so the type test and the cast see the same object, even if another
        // thread caches a String meanwhile.
        Object ref = reason_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            com.google.protobuf.ByteString bs =
                    (com.google.protobuf.ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                reason_ = s;
            }
            return s;
        }
    }

    public DenyType getType() {
        // Falls back to Text when the lookup gives null; type_ stays 0, which is Text, when field
        // 5 is absent or carried only unknown numbers.
        DenyType result = DenyType.valueOf(type_);
        return result == null ? DenyType.Text : result;
    }

    public static PermissionDenied parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // The cast is needed because PARSER has the raw Parser type.
        return (PermissionDenied) PARSER.parseFrom(data);
    }

    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public PermissionDenied getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public final boolean isInitialized() { return true; }
}
