/*
 * Parses a protobuf message with two unsigned integers and one length-delimited label, storing
 * each into a private field and recording its presence in bitField0_. PARSER builds instances
 * through the stream constructor, starting from the no-argument defaults and overwriting fields as
 * their tags appear. Builder and descriptor methods throw UnsupportedOperationException, so
 * instances come from parsing or the default instance.
 */
package app.messages;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class LabeledCount extends GeneratedMessageV3
        implements MessageOrBuilder  {

    /**
     * label_ starts as an empty String; code_ and count_ keep Java's default 0 until their tags
     * appear.
     */
    private LabeledCount() {
        label_ = "";
    }

    private LabeledCount(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Running this() first means absent fields keep these defaults after parsing.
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
                    // Tag 8 is field 1 as a varint; readUInt32 returns an int, so large unsigned
                    // values appear negative.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        code_ = input.readUInt32();
                        break;
                    }
                    // Tag 16 is field 2 as a varint (2 << 3 | 0 = 16).
                    case 16: {
                        bitField0_ |= 0x00000002;
                        count_ = input.readUInt32();
                        break;
                    }
                    // Tag 26 is field 3, length-delimited (3 << 3 | 2); the bytes are kept
                    // undecoded, so label_ holds either a String or a ByteString.
                    case 26: {
                        ByteString bs = input.readBytes();
                        bitField0_ |= 0x00000004;
                        label_ = bs;
                        break;
                    }
                    // Unrecognised tags are kept in unknownFields; a false return from
                    // parseUnknownField ends the loop.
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
            // Attaching the partial instance lets a caller inspect fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Executed on both success and failure, so the unknown-field set is always assigned.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Presence bits: 0x1 code, 0x2 count, 0x4 label.
     */
    private int bitField0_;
    private int code_;
    private int count_;
    private volatile Object label_;

    private byte memoizedIsInitialized = -1;

    private static final LabeledCount DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new LabeledCount();
    }

    public static final Parser<LabeledCount>
            PARSER = new AbstractParser<LabeledCount>() {
        @Override
        public LabeledCount parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new LabeledCount(input, extensionRegistry);
        }
    };

    public static LabeledCount parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public LabeledCount getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true: the message has no required fields.
     */
    @Override public final boolean isInitialized() { return true; }
}
