/*
 * Decodes protobuf wire-format bytes into a Document that holds a version number, two booleans and
 * two repeated embedded messages, Section and Attribute. parseFrom passes the bytes to PARSER,
 * whose stream constructor loops over tags and hands each embedded block to that type's parser,
 * which runs the same kind of loop inside the block's length limit. Each class records the
 * singular fields it has seen in bitField0_, keeps unmatched fields in unknownFields and freezes
 * its lists in finally, including when an exception carries the partial object out. Several
 * booleans default to true, so an absent field reads differently from an explicit false. Builders
 * and reflection access are not offered, and those overrides throw UnsupportedOperationException.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Document extends GeneratedMessageV3 implements MessageOrBuilder {
    public static final Parser<Document> PARSER = new AbstractParser<Document>() {
        @Override
        public Document parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Document(input, extensionRegistry);
        }
    };
    /**
     * Made by the no-arg constructor: version 0, enabled_ true, both lists empty and verified
     * false.
     */
    private static final Document DEFAULT_INSTANCE = new Document();
    private byte memoizedIsInitialized = -1;
    /**
     * Presence bits are 1 for version, 2 for enabled_ and 4 for verified; the two lists use
     * separate local bits while parsing.
     */
    private int bitField0_;
    private int version;
    /**
     * Defaults to true, so a Document without field 2 counts as enabled; only an explicit false on
     * the wire turns it off.
     */
    private boolean enabled_ = true;
    private List<Section> sections;
    private List<Attribute> attributes;
    private boolean verified;

    /**
     * Truncated or malformed bytes raise InvalidProtocolBufferException.
     */
    public static Document parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    private Document() {
        sections = Collections.emptyList();
        attributes = Collections.emptyList();
    }

    private Document(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        extensionRegistry.getClass();
        // Local bits 4 and 8 record that sections and attributes were swapped for private
        // ArrayLists, which keeps the shared empty list from being mutated.
        int mutable_bitField0_ = 0;

        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;

            while (!done) {
                // A tag is the field number times 8 plus the wire type: 8 is version, 16 is
                // enabled_, 26 and 34 are embedded messages 3 and 4, and 40 is verified.
                int tag = input.readTag();

                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        bitField0_ |= 1;
                        // readUInt32 keeps the raw 32 bits in a Java int, so a wire value of
                        // 4294967295 is stored as -1.
                        version = input.readUInt32();
                        break;
                    case 16:
                        bitField0_ |= 2;
                        enabled_ = input.readBool();
                        break;
                    case 26:
                        if (!((mutable_bitField0_ & 4) != 0)) {
                            sections = new ArrayList<>();
                            mutable_bitField0_ |= 4;
                        }
                        // Section.PARSER reads each section in full from its own length-delimited
                        // block, and the section is appended in wire order.
                        sections.add(input.readMessage(Section.PARSER, extensionRegistry));
                        break;
                    case 34:
                        if (!((mutable_bitField0_ & 8) != 0)) {
                            attributes = new ArrayList<>();
                            mutable_bitField0_ |= 8;
                        }
                        // Attributes go into a separate list, so when they are interleaved with
                        // sections each list keeps its own wire order.
                        attributes.add(input.readMessage(Attribute.PARSER, extensionRegistry));
                        break;
                    case 40:
                        bitField0_ |= 4;
                        verified = input.readBool();
                        break;
                    default:
                        // parseUnknownField returns false only on an end-group tag, which ends the
                        // Document.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception carries this partial Document so the caller can inspect what was
            // decoded.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            if ((mutable_bitField0_ & 4) != 0) {
                sections = Collections.unmodifiableList(sections);
            }
            if ((mutable_bitField0_ & 8) != 0) {
                attributes = Collections.unmodifiableList(attributes);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Embedded message with a name, three booleans that default to true and three repeated
     * unsigned integer lists, each of which accepts both unpacked and packed encodings.
     */
    public static final class Section extends GeneratedMessageV3 implements MessageOrBuilder {
        public static final Parser<Section> PARSER = new AbstractParser<Section>() {
            @Override
            public Section parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Section(input, extensionRegistry);
            }
        };
        private static final Section DEFAULT_INSTANCE = new Section();
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 1 name_, 2 issuer_, 4 revoked_ and 8 enabled_; the lists use local bits 16, 32 and
         * 64 while parsing.
         */
        private int bitField0_;
        private volatile Object name_ = "";
        private boolean issuer_ = true;
        private boolean revoked_ = true;
        private boolean enabled_ = true;
        /**
         * Each list starts as the shared immutable empty list and is replaced only when a value
         * arrives.
         */
        private Internal.IntList codesA_ = emptyIntList();
        private Internal.IntList codesB_ = emptyIntList();
        private Internal.IntList codesC_ = emptyIntList();

        private Section() {
        }

        private Section(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // Stored as a raw ByteString in the Object slot; no UTF-8 check is
                            // done here.
                            ByteString value = input.readBytes();
                            bitField0_ |= 1;
                            name_ = value;
                            break;
                        case 16:
                            bitField0_ |= 2;
                            issuer_ = input.readBool();
                            break;
                        case 24:
                            bitField0_ |= 4;
                            revoked_ = input.readBool();
                            break;
                        case 32:
                            bitField0_ |= 8;
                            enabled_ = input.readBool();
                            break;
                        case 40:
                            if (!((mutable_bitField0_ & 16) != 0)) {
                                codesA_ = newIntList();
                                mutable_bitField0_ |= 16;
                            }
                            // Unpacked field 5 carries one varint per tag, appended as the raw
                            // 32-bit value.
                            codesA_.addInt(input.readUInt32());
                            break;
                        case 42:
                            // Packed field 5 (tag 42): for example, bytes 2A 03 01 96 01 give
                            // length 3 and the values 1 and 150, both appended to codesA_; the
                            // limit keeps reads inside those 3 bytes.
                            int codesALimit = input.pushLimit(input.readRawVarint32());
                            // An empty packed block leaves codesA_ as the shared empty list
                            // instead of allocating one.
                            if (!((mutable_bitField0_ & 16) != 0) && input.getBytesUntilLimit() > 0) {
                                codesA_ = newIntList();
                                mutable_bitField0_ |= 16;
                            }

                            while (input.getBytesUntilLimit() > 0) {
                                codesA_.addInt(input.readUInt32());
                            }

                            // The outer limit must be restored before the next tag; without it
                            // readTag would see end of input and cut off the rest of the Section.
                            input.popLimit(codesALimit);
                            break;
                        case 48:
                            if (!((mutable_bitField0_ & 32) != 0)) {
                                codesB_ = newIntList();
                                mutable_bitField0_ |= 32;
                            }
                            codesB_.addInt(input.readUInt32());
                            break;
                        case 50:
                            // Packed field 6 works exactly like codesA_, using local bit 32.
                            int codesBLimit = input.pushLimit(input.readRawVarint32());
                            if (!((mutable_bitField0_ & 32) != 0) && input.getBytesUntilLimit() > 0) {
                                codesB_ = newIntList();
                                mutable_bitField0_ |= 32;
                            }

                            while (input.getBytesUntilLimit() > 0) {
                                codesB_.addInt(input.readUInt32());
                            }

                            input.popLimit(codesBLimit);
                            break;
                        case 56:
                            if (!((mutable_bitField0_ & 64) != 0)) {
                                codesC_ = newIntList();
                                mutable_bitField0_ |= 64;
                            }
                            codesC_.addInt(input.readUInt32());
                            break;
                        case 58:
                            // Packed field 7 goes into codesC_ under local bit 64; packed and
                            // unpacked occurrences append to one list in wire order.
                            int codesCLimit = input.pushLimit(input.readRawVarint32());
                            if (!((mutable_bitField0_ & 64) != 0) && input.getBytesUntilLimit() > 0) {
                                codesC_ = newIntList();
                                mutable_bitField0_ |= 64;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                codesC_.addInt(input.readUInt32());
                            }
                            input.popLimit(codesCLimit);
                            break;
                        default:
                            // Unmatched tags are kept in unknownFields; an end-group tag stops the
                            // loop.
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
                // Only lists created in this parse are frozen; untouched ones are still the
                // immutable shared empty list.
                if ((mutable_bitField0_ & 16) != 0) {
                    codesA_.makeImmutable();
                }

                if ((mutable_bitField0_ & 32) != 0) {
                    codesB_.makeImmutable();
                }

                if ((mutable_bitField0_ & 64) != 0) {
                    codesC_.makeImmutable();
                }

                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Reflection access and builders are not available for Section; these throw when called.
         */
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
        @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
        @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
        @Override public Section getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
        @Override public final boolean isInitialized() { return true; }
    }

    /**
     * Embedded message with three booleans that default to true, three unsigned counters and a
     * label, parsed with an if chain instead of a switch.
     */
    public static final class Attribute extends GeneratedMessageV3 implements MessageOrBuilder {
        public static final Parser<Attribute> PARSER = new AbstractParser<Attribute>() {
            @Override
            public Attribute parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Attribute(input, extensionRegistry);
            }
        };
        private static final Attribute DEFAULT_INSTANCE = new Attribute();
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 1 through 64 follow field numbers 1 through 7, so bit 8 marks index and bit 32
         * marks kind.
         */
        private int bitField0_;
        private boolean critical_ = true;
        private boolean readable_ = true;
        private boolean writable_ = true;
        private int index;
        private volatile Object label_ = "";
        private int kind;
        private int level;

        private Attribute() {
        }

        private Attribute(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();

            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();

                    // Tag 0 skips the chain and ends the loop below; each matched tag continues to
                    // the next read.
                    if (tag != 0) {
                        if (tag == 8) {
                            bitField0_ |= 1;
                            critical_ = input.readBool();
                            continue;
                        }
                        if (tag == 16) {
                            bitField0_ |= 2;
                            readable_ = input.readBool();
                            continue;
                        }
                        if (tag == 24) {
                            bitField0_ |= 4;
                            writable_ = input.readBool();
                            continue;
                        }
                        if (tag == 32) {
                            bitField0_ |= 8;
                            // Singular fields keep the last occurrence, so an index sent twice
                            // ends up as the second value.
                            index = input.readUInt32();
                            continue;
                        }
                        if (tag == 42) {
                            // label_ arrives as field 5 with wire type 2 (tag 42) and is kept as
                            // undecoded bytes.
                            ByteString value = input.readBytes();

                            bitField0_ |= 16;
                            label_ = value;
                            continue;
                        }
                        if (tag == 48) {
                            bitField0_ |= 32;
                            kind = input.readUInt32();
                            continue;
                        }
                        if (tag == 56) {
                            bitField0_ |= 64;
                            level = input.readUInt32();
                            continue;
                        }
                        // A known field number with another wire type, such as tag 40 (field 5 as
                        // a varint), is not matched and is kept as an unknown field.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        continue;
                    }
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, so the partial Attribute attached to the exception has its
                // unknown fields set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
        @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
        @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
        @Override public Attribute getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
        /**
         * Attributes always pass the initialization check.
         */
        @Override public final boolean isInitialized() { return true; }
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public Document getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true, so parseFrom does not reject a Document for absent fields.
     */
    @Override public final boolean isInitialized() { return true; }
}
