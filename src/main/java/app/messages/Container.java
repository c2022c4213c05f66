/*
 * Decodes protobuf wire-format bytes into an immutable Container that holds a repeated list of
 * Item messages and one boolean. Each Item carries a bytes field, two unsigned counters and four
 * string fields, all kept as raw ByteString. parseFrom hands the bytes to PARSER, which runs the
 * Container stream constructor, and that loop passes each embedded item to Item.PARSER. Both loops
 * record the singular fields they have seen in bitField0_ and make their state read-only in
 * finally, so a partial object thrown out with an exception is frozen too. Builders and reflection
 * access are not offered, and those overrides throw UnsupportedOperationException.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Container extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * parsePartialFrom only calls the stream constructor, so each Container from this parser comes
     * out of the tag loop below.
     */
    public static final Parser<Container> PARSER = new AbstractParser<Container>() {
        @Override
        public Container parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new Container(input, extensionRegistry);
        }
    };
    /**
     * Made by the no-arg constructor, so it has an empty items list and flag_ set to false;
     * getDefaultInstanceForType returns it.
     */
    private static final Container DEFAULT_INSTANCE = new Container();
    private byte memoizedIsInitialized = -1;
    /**
     * Bit 1 is set once tag 16 (flag_) has been read, even when the value read is false.
     */
    private int bitField0_;
    /**
     * Starts as the shared immutable empty list and is replaced by a private ArrayList only when
     * the first item arrives.
     */
    private List<Item> items_;
    private boolean flag_;

    /**
     * Malformed or truncated bytes come out as InvalidProtocolBufferException instead of a
     * Container.
     */
    public static Container parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    private Container() {
        items_ = Collections.emptyList();
    }

    private Container(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // Null check on the registry: getClass throws NullPointerException before any input is
        // read.
        extensionRegistry.getClass();
        // Local bit 1 records that items_ now points at a fresh ArrayList owned by this instance,
        // so the shared empty list is never mutated and finally knows to wrap it.
        int mutable_bitField0_ = 0;

        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

        try {
            boolean done = false;

            while (!done) {
                // readTag returns 0 at end of input; otherwise a tag is the field number shifted
                // left three bits, OR the wire type, so 10 is field 1 length-delimited and 16 is
                // field 2 varint.
                int tag = input.readTag();

                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        if (!((mutable_bitField0_ & 1) != 0)) {
                            items_ = new ArrayList<>();
                            mutable_bitField0_ |= 1;
                        }

                        // Each occurrence of field 1 appends one embedded Item in wire order,
                        // parsed with the same extension registry; a later occurrence never
                        // replaces an earlier one.
                        items_.add(input.readMessage(Item.PARSER, extensionRegistry));
                        break;
                    case 16:
                        // If field 2 appears more than once, each read overwrites flag_, so the
                        // last value wins.
                        bitField0_ |= 1;
                        flag_ = input.readBool();
                        break;
                    default:
                        // parseUnknownField keeps the field in unknownFields and returns false
                        // only on an end-group tag, which ends this message.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this half-built object lets the caller see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped, so callers see InvalidProtocolBufferException in
            // both cases.
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
        } finally {
            if ((mutable_bitField0_ & 1) != 0) {
                items_ = Collections.unmodifiableList(items_);
            }

            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Embedded message parsed from field 1 of Container; its string fields stay as undecoded
     * ByteString values in Object slots.
     */
    public static final class Item extends GeneratedMessageV3 implements MessageOrBuilder {
        public static final Parser<Item> PARSER = new AbstractParser<Item>() {
            @Override
            public Container.Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Container.Item(input, extensionRegistry);
            }
        };
        private static final Item DEFAULT_INSTANCE = new Item();
        private byte memoizedIsInitialized = -1;
        /**
         * Bits 1 through 64 mark fields 1 through 7 in tag order, so bit 16 means field 5 (hash_)
         * was present.
         */
        private int bitField0_;
        private ByteString content_ = ByteString.EMPTY;
        private int count_;
        /**
         * The Object type lets the slot hold either the initial empty String or the ByteString
         * read from the wire; no UTF-8 decoding happens during parsing.
         */
        private volatile Object subject_ = "";
        private volatile Object serial_ = "";
        private volatile Object hash_ = "";
        private volatile Object comment_ = "";
        private int version_;

        private Item() {
        }

        private Item(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            extensionRegistry.getClass();

            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();

                    // A zero tag skips this chain and reaches done = true below; each matched tag
                    // continues straight to the next read.
                    if (tag != 0) {
                        if (tag == 10) {
                            bitField0_ |= 1;
                            content_ = input.readBytes();
                            continue;
                        }
                        if (tag == 16) {
                            bitField0_ |= 2;
                            // readUInt32 returns the raw 32-bit pattern as a Java int, so a value
                            // above 2147483647 shows up as negative.
                            count_ = input.readUInt32();
                            continue;
                        }
                        if (tag == 26) {
                            ByteString subjectBytes = input.readBytes();

                            bitField0_ |= 4;
                            subject_ = subjectBytes;
                            continue;
                        }
                        if (tag == 34) {
                            ByteString serialBytes = input.readBytes();

                            bitField0_ |= 8;
                            serial_ = serialBytes;
                            continue;
                        }
                        if (tag == 42) {
                            ByteString hashBytes = input.readBytes();

                            bitField0_ |= 16;
                            hash_ = hashBytes;
                            continue;
                        }
                        if (tag == 50) {
                            ByteString commentBytes = input.readBytes();

                            bitField0_ |= 32;
                            comment_ = commentBytes;
                            continue;
                        }
                        if (tag == 56) {
                            bitField0_ |= 64;
                            version_ = input.readUInt32();
                            continue;
                        }
                        // Any tag not matched above, including a known field number sent with
                        // another wire type, such as tag 8 for field 1, goes to unknownFields.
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
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Reflection accessors and builders are not available for Item, so it is used through its
         * parser and default instance.
         */
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
        @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
        @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
        @Override public Item getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
        /**
         * No fields are required; each Item reports itself initialized.
         */
        @Override public final boolean isInitialized() { return true; }
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
    @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
    @Override public Container getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    /**
     * Always true, so PARSER.parseFrom does not reject a Container for absent fields.
     */
    @Override public final boolean isInitialized() { return true; }
}
