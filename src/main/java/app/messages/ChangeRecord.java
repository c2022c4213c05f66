/*
 * Parses a protobuf-encoded change record with two length-delimited text fields, an unsigned
 * integer and an enum-valued operation. PARSER creates each instance through the stream
 * constructor, which starts from the no-argument defaults and overwrites fields as their tags
 * arrive, setting one presence bit per field in bitField0_. The nested Operation enum turns wire
 * numbers into constants, both while parsing and in getOperation. Builder and descriptor methods
 * throw UnsupportedOperationException, so instances come only from parsing or the default
 * instance.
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
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class ChangeRecord extends GeneratedMessageV3
        implements MessageOrBuilder  {

    /**
     * Defaults apply when a field is absent: empty strings for both text fields and operation
     * number 0, which fromNumber maps to Add.
     */
    private ChangeRecord() {
        source_ = "";
        target_ = "";
        operationCode = 0;
    }

    private ChangeRecord(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Calling this() first installs the defaults, so fields whose tags never appear keep them.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which case 0 turns into the end of the loop;
                // a repeated tag overwrites the earlier value.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2); the bytes
                    // are stored undecoded, so source_ holds either the String default or a
                    // ByteString.
                    case 10: {
                        ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000001;
                        source_ = bs;
                        break;
                    }
                    // Tag 18 is field 2, also length-delimited (2 << 3 | 2 = 18).
                    case 18: {
                        ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000002;
                        target_ = bs;
                        break;
                    }
                    // Tag 24 is field 3 as a varint; readUInt32 returns an int, so wire values
                    // above Integer.MAX_VALUE read back as negative.
                    case 24: {
                        bitField0_ |= 0x00000004;
                        amount_ = input.readUInt32();
                        break;
                    }
                    // Tag 32 is field 4 as a varint. A raw value of 1 maps to Remove and is stored
                    // with bit 0x8; a value of 7 maps to null, so operationCode and its bit stay
                    // unchanged.
                    case 32: {
                        int rawValue = input.readEnum();
                        ChangeRecord.Operation value = ChangeRecord.Operation.fromNumber(rawValue);
                        if (value == null) {
                            // Unrecognized operation numbers are kept as unknown field 4
                            unknownFields.mergeVarintField(4, rawValue);
                        } else {
                            bitField0_ |= 0x00000008;
                            operationCode = rawValue;
                        }
                        break;
                    }
                    // Any other tag goes to parseUnknownField, which records it in unknownFields;
                    // a false return ends the loop.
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
            // The partly filled instance is attached so a caller can see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message gets its unknown-field
            // set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public enum Operation
            implements ProtocolMessageEnum {
        Add(0),
        Remove(1),
        ;

        /**
         * Returns null for any number other than 0 or 1; the parser and getOperation use null to
         * detect unknown values.
         */
        public static Operation forNumber(int value) {
            switch (value) {
                case 0: return Add;
                case 1: return Remove;
                default: return null;
            }
        }

        /**
         * Lookup object for protobuf's EnumLiteMap interface; it delegates to fromNumber.
         */
        private static final Internal.EnumLiteMap<
                Operation> internalValueMap =
                new Internal.EnumLiteMap<Operation>() {
                    @Override
                    public Operation findValueByNumber(int number) {
                        return Operation.fromNumber(number);
                    }
                };

        public static Operation fromNumber(int number) {
            return forNumber(number);
        }

        private static final Operation[] VALUES = values();

        private final int value;

        Operation(int value) {
            this.value = value;
        }
        @Override public int getNumber() { return value; }
        @Override public com.google.protobuf.Descriptors.EnumValueDescriptor getValueDescriptor() { throw new UnsupportedOperationException(); }
        @Override public com.google.protobuf.Descriptors.EnumDescriptor getDescriptorForType() { throw new UnsupportedOperationException(); }
    }

    /**
     * Presence bits: 0x1 source, 0x2 target, 0x4 amount, 0x8 operation, each set when its tag is
     * parsed.
     */
    private int bitField0_;
    private volatile Object source_;
    private volatile Object target_;
    private int amount_;
    /**
     * Holds only numbers that fromNumber recognised during parsing; otherwise it keeps the default
     * 0.
     */
    private int operationCode;

    // Falls back to Add when the stored number is not a known operation
    public Operation getOperation() {
        Operation result = Operation.fromNumber(operationCode);
        return result == null ? Operation.Add : result;
    }

    private byte memoizedIsInitialized = -1;

    private static final ChangeRecord DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ChangeRecord();
    }

    /**
     * parseFrom(byte[]) goes through this parser, which builds each message with the stream
     * constructor.
     */
    public static final Parser<ChangeRecord>
            PARSER = new AbstractParser<ChangeRecord>() {
        @Override
        public ChangeRecord parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ChangeRecord(input, extensionRegistry);
        }
    };

    public static ChangeRecord parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public ChangeRecord getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Returns true without checking anything, since the message declares no required fields.
     */
    @Override public final boolean isInitialized() { return true; }
}
