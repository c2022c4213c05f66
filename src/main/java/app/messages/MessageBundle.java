/*
 * Holds three optional byte fields with one presence bit each, built either by parsing protobuf
 * bytes through PARSER or by a BundleBuilder. The builder's setters store a value and set its bit;
 * buildPartial copies values and bits into a new message, and mergeFrom copies only fields whose
 * bit is set in the source. toBuilder gives a blank builder for the default instance and a merged
 * builder for any other, so newBuilder yields a blank one. Since unset fields hold
 * ByteString.EMPTY, the bitmask alone tells a field sent empty from one never supplied.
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

public final class MessageBundle extends GeneratedMessageV3
        implements MessageOrBuilder  {

    // Use MessageBundle.newBuilder() to construct.
    private MessageBundle(GeneratedMessageV3.Builder<?> builder) {
        // Used by buildPartial; the superclass constructor takes the unknown fields from the
        // builder.
        super(builder);
    }
    /**
     * All three fields start as ByteString.EMPTY with bitField0_ at 0, so every has-method reports
     * false.
     */
    private MessageBundle() {
        header_ = ByteString.EMPTY;
        body_ = ByteString.EMPTY;
        footer_ = ByteString.EMPTY;
    }

    private MessageBundle(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Installs the EMPTY defaults before reading, so absent fields keep them.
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
                    // Tags 10, 18 and 26 are fields 1 to 3, each length-delimited; a field sent
                    // with zero bytes still sets its bit, so hasHeader can be true while getHeader
                    // equals ByteString.EMPTY.
                    case 10: {
                        bitField0_ |= 0x00000001;
                        header_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        body_ = input.readBytes();
                        break;
                    }
                    case 26: {
                        bitField0_ |= 0x00000004;
                        footer_ = input.readBytes();
                        break;
                    }
                    // Unknown tags are preserved in unknownFields; a false return from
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
            // The partly built message travels with the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on every exit path, so even a failed parse leaves the unknown-field set
            // assigned.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Presence bits: 0x1 header, 0x2 body, 0x4 footer; the builder uses the same layout.
     */
    private int bitField0_;
    private ByteString header_;

    public boolean hasHeader() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public ByteString getHeader() {
        return header_;
    }

    private ByteString body_;

    public boolean hasBody() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    public ByteString getBody() {
        return body_;
    }

    private ByteString footer_;

    public boolean hasFooter() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    public ByteString getFooter() {
        return footer_;
    }

    private byte memoizedIsInitialized = -1;

    /**
     * memoizedIsInitialized is -1 until computed, then 1 for true or 0 for false. With no required
     * fields, the first call stores 1 and later calls return early.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    private static final MessageBundle DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new MessageBundle();
    }

    /**
     * mergeFrom and toBuilder compare against this instance by identity, not by content.
     */
    public static MessageBundle getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final Parser<MessageBundle>
            PARSER = new AbstractParser<MessageBundle>() {
        @Override
        public MessageBundle parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new MessageBundle(input, extensionRegistry);
        }
    };

    public static MessageBundle parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * Builder for MessageBundle. Its fields start as ByteString.EMPTY with no presence bits set.
     */
    public static final class BundleBuilder extends
            GeneratedMessageV3.Builder<BundleBuilder> implements
            MessageOrBuilder {
        /**
         * Same bit layout as the message, set by the setters and read by buildPartial.
         */
        private int bitField0_;
        private ByteString header_;
        private ByteString body_;
        private ByteString footer_;

        private BundleBuilder() {
            maybeForceBuilderInitialization();
            header_ = ByteString.EMPTY;
            body_ = ByteString.EMPTY;
            footer_ = ByteString.EMPTY;
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        /**
         * Delegates to buildPartial and then checks isInitialized, which returns true for this
         * message, so the exception branch is not taken.
         */
        public MessageBundle build() {
            MessageBundle result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Field values are always copied; only the presence bits depend on what was set. An unset
         * field reaches the message as ByteString.EMPTY with its has-bit clear.
         */
        public MessageBundle buildPartial() {
            MessageBundle result = new MessageBundle(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                to_bitField0_ |= 0x00000001;
            }
            result.header_ = header_;
            if (((from_bitField0_ & 0x00000002) != 0)) {
                to_bitField0_ |= 0x00000002;
            }
            result.body_ = body_;
            if (((from_bitField0_ & 0x00000004) != 0)) {
                to_bitField0_ |= 0x00000004;
            }
            result.footer_ = footer_;
            // The message gets a fresh bitmask holding only the bits the builder had set.
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        public BundleBuilder mergeFrom(MessageBundle other) {
            // Merging the default instance returns at once. Otherwise each field present in other
            // replaces this builder's value: if other has only body set, header and footer keep
            // their current values.
            if (other == MessageBundle.getDefaultInstance()) return this;
            if (other.hasHeader()) {
                setHeader(other.getHeader());
            }
            if (other.hasBody()) {
                setBody(other.getBody());
            }
            if (other.hasFooter()) {
                setFooter(other.getFooter());
            }
            // Unknown fields from other are merged into this builder's set rather than replacing
            // it.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public final BundleBuilder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        /**
         * Null is rejected with NullPointerException; an empty ByteString is accepted and still
         * marks the field present.
         */
        public BundleBuilder setBody(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            body_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        public BundleBuilder setHeader(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            header_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        public BundleBuilder setFooter(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            footer_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override public MessageBundle getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    }

    /**
     * Goes through toBuilder on the default instance, which returns an unmerged builder.
     */
    public static BundleBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    public BundleBuilder toBuilder() {
        // For any other instance the new builder is filled by mergeFrom, so only fields with their
        // bit set are copied over.
        return this == DEFAULT_INSTANCE
                ? new BundleBuilder() : new BundleBuilder().mergeFrom(this);
    }

    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    /**
     * Returns a new blank builder, the same as newBuilder.
     */
    @Override public BundleBuilder newBuilderForType() { return newBuilder(); }
    @Override public MessageBundle getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
}
