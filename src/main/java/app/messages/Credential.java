/*
 * Models a credential message that can be decoded from protobuf wire format or assembled in code
 * through CredentialBuilder. The stream constructor fills two strings, a repeated string list, a
 * repeated signed integer list and a boolean, and records presence in bitField0_. The builder
 * keeps its own bit layout, and buildPartial maps it onto the message's. Builder and message share
 * lists where they can: after handing a list over, the builder clears its ownership bit, so the
 * next edit copies the list instead of changing a built Credential. toBuilder and mergeFrom go the
 * other way, copying set strings, the set flag and non-empty lists.
 */
package app.messages;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Credential extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Parser<Credential> PARSER = new AbstractParser<Credential>() {
        @Override
        public Credential parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Credential(input, extensionRegistry);
        }
    };
    /**
     * Has empty strings and the shared empty lists; toBuilder checks for this exact instance.
     */
    private static final Credential DEFAULT_INSTANCE = new Credential();
    private byte memoizedIsInitialized = -1;
    /**
     * Message-side presence bits are 1 for name_, 2 for issuer_ and 4 for revoked_; the builder
     * uses a different layout.
     */
    private int bitField0_;
    private volatile Object name_;
    private volatile Object issuer_;
    /**
     * After parsing it holds raw ByteString entries; LazyStringList turns each one into a String
     * when it is read.
     */
    private LazyStringList keys_;
    private Internal.IntList codes_;
    private boolean revoked_;

    public boolean isRevoked() {
        return this.revoked_;
    }

    /**
     * True when field 5 was parsed or setRevoked was called on the builder that produced this
     * message, even if the value is false.
     */
    public boolean hasRevoked() {
        return ((bitField0_ & 4) != 0);
    }

    public boolean hasIssuer() {
        return ((bitField0_ & 2) != 0);
    }

    public boolean hasName() {
        return ((bitField0_ & 1) != 0);
    }

    /**
     * -1 means not yet computed; the first call stores 1 and returns true, so no field is checked
     * here.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        this.memoizedIsInitialized = 1;
        return true;
    }

    public static Credential getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Because toBuilder recognizes DEFAULT_INSTANCE, this returns an empty builder without merging
     * anything.
     */
    public static CredentialBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Credential parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    /**
     * Any other instance seeds the new builder through mergeFrom, which also carries over unknown
     * fields.
     */
    public CredentialBuilder toBuilder() {
        return (this == DEFAULT_INSTANCE) ?
                new CredentialBuilder() : new CredentialBuilder().mergeFrom(this);
    }

    /**
     * Called from buildPartial; the superclass constructor takes the builder's unknown fields, and
     * buildPartial then assigns every other field.
     */
    private Credential(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private Credential() {
        name_ = "";
        issuer_ = "";
        keys_ = LazyStringArrayList.EMPTY;
        codes_ = emptyIntList();
    }

    private Credential(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        extensionRegistry.getClass();
        // Local bits 4 and 8 mark that keys_ and codes_ have been replaced by fresh mutable lists
        // owned by this instance.
        int mutable_bitField0_ = 0;

        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;

            while (!done) {
                // 10 and 18 are string fields 1 and 2, 26 is repeated string 3, 32 and 34 are
                // field 4 unpacked and packed, and 40 is boolean field 5.
                int tag = input.readTag();

                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // Bytes are stored without a UTF-8 check; a repeated occurrence overwrites
                        // the earlier value.
                        ByteString nameBytes = input.readBytes();

                        bitField0_ |= 1;
                        name_ = nameBytes;
                        break;
                    case 18:
                        ByteString issuerBytes = input.readBytes();

                        bitField0_ |= 2;
                        issuer_ = issuerBytes;
                        break;
                    case 26:
                        ByteString keyBytes = input.readBytes();

                        if (!((mutable_bitField0_ & 4) != 0)) {
                            keys_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 4;
                        }

                        keys_.add(keyBytes);
                        break;
                    case 32:
                        if (!((mutable_bitField0_ & 8) != 0)) {
                            codes_ = newIntList();
                            mutable_bitField0_ |= 8;
                        }

                        // readInt32 is signed: -1 arrives as a ten-byte varint and is stored as
                        // -1.
                        codes_.addInt(input.readInt32());
                        break;
                    case 34:
                        // In packed form a length prefix is followed by back-to-back varints, and
                        // pushLimit confines reads to that length; for example, hex bytes 22 02 05
                        // 07 hold tag 34, length 2 and the values 5 and 7, and both are appended.
                        int length = input.pushLimit(input.readRawVarint32());

                        // A zero-length packed run allocates nothing and leaves the shared empty
                        // list in place; unpacked and packed runs of field 4 add to the same list
                        // in wire order.
                        if (!((mutable_bitField0_ & 8) != 0) && input.getBytesUntilLimit() > 0) {
                            codes_ = newIntList();
                            mutable_bitField0_ |= 8;
                        }

                        while (input.getBytesUntilLimit() > 0) {
                            codes_.addInt(input.readInt32());
                        }

                        // Restores the enclosing limit so parsing resumes after the packed block.
                        input.popLimit(length);
                        break;
                    case 40:
                        bitField0_ |= 4;
                        revoked_ = input.readBool();
                        break;
                    default:
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            // Freezes only the lists this parse created; an untouched list is still the shared
            // immutable empty default.
            if ((mutable_bitField0_ & 4) != 0) {
                keys_ = keys_.getUnmodifiableView();
            }
            if ((mutable_bitField0_ & 0x8) != 0) {
                codes_.makeImmutable();
            }

            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Collects field values for a Credential; a list field may point at a list shared with a built
     * message until an ensure method copies it.
     */
    public static final class CredentialBuilder extends GeneratedMessageV3.Builder<CredentialBuilder> implements MessageOrBuilder {
        private Object name_ = "";
        /**
         * Builder bits are 1 name set, 2 issuer set, 4 keys_ owned and mutable, 8 codes_ owned and
         * mutable, and 16 revoked set.
         */
        private int bitField0_;
        private Object issuer_ = "";
        private LazyStringList keys_ = LazyStringArrayList.EMPTY;
        private Internal.IntList codes_ = emptyIntList();
        private boolean revoked_;

        /**
         * Copies codes_ into a mutable list on the first change after construction, a merge or a
         * build, because until then it may be the shared empty list or a list a Credential already
         * holds.
         */
        private void ensureCodesMutable() {
            if (!((bitField0_ & 0x8) != 0)) {
                this.codes_ = Credential.mutableCopy(this.codes_);
                bitField0_ |= 8;
            }
        }

        /**
         * Same copy-on-first-write rule for keys_; existing entries are kept in the new list.
         */
        private void ensureKeysMutable() {
            if (!((bitField0_ & 4) != 0)) {
                keys_ = new LazyStringArrayList(keys_);
                bitField0_ |= 4;
            }
        }

        private void initFieldBuilders() {
            if (alwaysUseFieldBuilders) {
            }
        }

        /**
         * Copying keys_ first makes sure new values never land in a list a built Credential
         * already holds.
         */
        public CredentialBuilder addAllKeys(Iterable<String> values) {
            ensureKeysMutable();
            AbstractMessageLite.Builder.addAll(values, keys_);
            onChanged();
            return this;
        }

        public CredentialBuilder addCodes(int value) {
            ensureCodesMutable();
            codes_.addInt(value);
            onChanged();
            return this;
        }

        /**
         * Throws protobuf's UninitializedMessageException if the built message reports itself
         * uninitialized.
         */
        public Credential build() {
            Credential credential = buildPartial();

            if (!credential.isInitialized()) {
                throw newUninitializedMessageException(credential);
            }

            return credential;
        }

        /**
         * Maps builder bits to message bits: for example, builder bits 1 and 16 (name and revoked
         * set, value 17) become message bits 1 and 4, value 5.
         */
        public Credential buildPartial() {
            Credential result = new Credential(this);
            int from_bitField0_ = this.bitField0_;
            int to_bitField0_ = 0;

            if ((from_bitField0_ & 1) != 0) {
                to_bitField0_ = 1;
            }

            // The strings are copied even when unset, carrying the empty default.
            result.name_ = this.name_;
            if ((from_bitField0_ & 0x2) != 0) {
                to_bitField0_ |= 2;
            }

            result.issuer_ = this.issuer_;
            // The result receives a frozen view and bit 4 is cleared (-5 has every bit set except
            // 4), so the next addAllKeys copies the list instead of changing the built message.
            if ((this.bitField0_ & 0x4) != 0) {
                this.keys_ = this.keys_.getUnmodifiableView();
                this.bitField0_ &= -5;
            }

            result.keys_ = this.keys_;
            // -9 clears bit 8 the same way for codes_.
            if ((this.bitField0_ & 0x8) != 0) {
                this.codes_.makeImmutable();
                this.bitField0_ &= -9;
            }

            result.codes_ = this.codes_;
            // revoked_ is copied only when set; otherwise the result keeps false and hasRevoked
            // reports false.
            if ((from_bitField0_ & 0x10) != 0) {
                result.revoked_ = this.revoked_;
                to_bitField0_ |= 4;
            }

            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        /**
         * Merging the default instance returns at once and changes nothing.
         */
        public CredentialBuilder mergeFrom(Credential other) {
            if (other == Credential.getDefaultInstance()) {
                return this;
            }

            if (other.hasName()) {
                this.bitField0_ |= 1;
                this.name_ = other.name_;
                onChanged();
            }

            if (other.hasIssuer()) {
                this.bitField0_ |= 2;
                this.issuer_ = other.issuer_;
                onChanged();
            }

            // A builder with no keys adopts other's list by reference and clears bit 4, so a later
            // write copies it; otherwise other's keys are appended after the existing ones.
            if (!other.keys_.isEmpty()) {
                if (this.keys_.isEmpty()) {
                    this.keys_ = other.keys_;
                    this.bitField0_ &= -5;
                } else {
                    ensureKeysMutable();
                    this.keys_.addAll(other.keys_);
                }

                onChanged();
            }

            // Same adopt-or-append rule for codes_: for example, [1] merged with other [2, 3]
            // gives [1, 2, 3].
            if (!other.codes_.isEmpty()) {
                if (this.codes_.isEmpty()) {
                    this.codes_ = other.codes_;
                    this.bitField0_ &= -9;
                } else {
                    ensureCodesMutable();
                    this.codes_.addAll(other.codes_);
                }

                onChanged();
            }

            // Goes through setRevoked so builder bit 16 is set even when the merged value is
            // false.
            if (other.hasRevoked()) {
                setRevoked(other.isRevoked());
            }

            // Other's unknown fields are merged into the builder's own set.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public final CredentialBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        public CredentialBuilder setRevoked(boolean value) {
            this.bitField0_ |= 16;
            this.revoked_ = value;
            onChanged();
            return this;
        }

        public CredentialBuilder setIssuer(String value) {
            // Null is rejected with NullPointerException before any state changes, so a failed
            // call leaves the builder unchanged.
            value.getClass();
            this.bitField0_ |= 2;
            this.issuer_ = value;
            onChanged();
            return this;
        }

        public CredentialBuilder setName(String value) {
            // Same null check; the String replaces any ByteString copied from a parsed message.
            value.getClass();
            this.bitField0_ |= 1;
            this.name_ = value;
            onChanged();
            return this;
        }

        private CredentialBuilder() {
            initFieldBuilders();
        }
        /**
         * The builder offers no reflection accessors; calling this throws.
         */
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override public Credential getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    /**
     * Returns a fresh empty builder, while the parent-aware variant and the reflection table
     * throw.
     */
    @Override public CredentialBuilder newBuilderForType() { return newBuilder(); }
    @Override public Credential getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
}
