/*
 * Parses a protocol buffer message from bytes into an immutable Envelope. The message holds scalar
 * settings, two Margins sub-messages, a Label sub-message, repeated byte payloads, repeated int
 * codes and a byte blob. The parsing constructor reads tags from a CodedInputStream in a loop and
 * records each singular field it sees in presenceBits. When a sub-message field appears again, it
 * merges the new occurrence into the earlier value, and it freezes the repeated lists once the
 * stream ends or fails. The nested Margins type follows the same pattern for four unsigned ints
 * and adds has/get accessors and a builder that copies only set fields.
 */
package app.messages;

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

public final class Envelope extends GeneratedMessageV3 implements MessageOrBuilder {
  /**
   * One bit per singular field seen on the wire, from 0x1 for count up to 0x10000 for locked. A
   * set bit marks an explicit value, including an explicit zero or false, as distinct from the
   * field's default.
   */
  private int presenceBits;
  /**
   * Raw List of ByteString payloads from field 3. It starts as the shared empty list and is
   * replaced by a new list only when the first payload arrives.
   */
  private List payloads;
  /**
   * Int32 values from field 13, filled from either the unpacked or the packed encoding, in wire
   * order.
   */
  private Internal.IntList codes;
  private com.google.protobuf.ByteString blob;
  private int priority;
  private int retries;
  private int timeoutMs;
  private boolean flagged;
  private boolean locked;
  private int count;
  private boolean enabled;
  private Margins secondaryMargins;
  private Margins primaryMargins;
  private int width;
  private int height;
  private float weightA;
  private float weightB;
  private float weightC;
  private float weightD;
  private Label label;
  /**
   * Memo for isInitialized, with -1 meaning not yet computed; this class's isInitialized returns
   * true without reading it.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Shared instance with every field at its default, returned by getDefaultInstanceForType.
   */
  private static final Envelope DEFAULT_INSTANCE = new Envelope();

  /**
   * Parser handed to the protobuf runtime; parsePartialFrom runs the stream constructor, which
   * also attaches a partial message to any parse failure.
   */
  public static final Parser PARSER = new com.google.protobuf.AbstractParser() {
    @Override
    public Envelope parsePartialFrom(
        CodedInputStream stream,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new Envelope(stream, extensionRegistry);
    }
  };

  /**
   * Parses a whole byte array through PARSER; malformed or truncated data surfaces as
   * InvalidProtocolBufferException.
   */
  public static Envelope parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return (Envelope) PARSER.parseFrom(data);
  }

  /**
   * Gives the repeated and bytes fields non-null empty values so an Envelope without them on the
   * wire still returns usable objects; scalar fields keep Java defaults.
   */
  private Envelope() {
    payloads = Collections.emptyList();
    codes = emptyIntList();
    blob = com.google.protobuf.ByteString.EMPTY;
  }

  private Envelope(
      CodedInputStream stream,
      ExtensionRegistryLite
          extensionRegistry)
          throws InvalidProtocolBufferException {
    // Runs the no-arg constructor first so fields absent from the stream keep their empty
    // defaults.
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }

    // Local bits marking which repeated fields already have a fresh mutable list: 0x4 for payloads
    // and 0x1000 for codes. They are separate from presenceBits even where masks coincide; for
    // example, 0x1000 in presenceBits means priority.
    int mutableBitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    boolean done = false;

    try {
      while (!done) {
        // Each tag is the field number shifted left three bits, ORed with the wire type. So 69 is
        // field 8 (8<<3 = 64) with wire type 5, a 32-bit value. readTag returns 0 at end of input.
        int tag = stream.readTag();
        switch (tag) {
          case 0:
          {
            done = true;
            break;
          }
          case 8:
          {
            presenceBits |= 0x00000001;
            count = stream.readUInt32();
            break;
          }
          case 16:
          {
            presenceBits |= 0x00000002;
            enabled = stream.readBool();
            break;
          }
          case 26:
          {
            // The first payload swaps the shared immutable empty list for an ArrayList; later
            // payloads append to it.
            if ((mutableBitField0_ & 0x00000004) == 0) {
              payloads = new ArrayList();
              mutableBitField0_ |= 0x00000004;
            }
            payloads.add(stream.readBytes());
            break;
          }
          case 34:
          {
            Margins.MarginsBuilder subBuilder = null;
            // If field 4 was already read, the new occurrence is merged over the old one instead
            // of replacing it. A first occurrence with top 5 and a second with only right 3 yield
            // top 5 and right 3.
            if (((presenceBits & 0x00000004) != 0)) {
              subBuilder = secondaryMargins.toBuilder();
            }
            secondaryMargins = (Margins) stream.readMessage(Margins.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(secondaryMargins);
              secondaryMargins = subBuilder.buildPartial();
            }
            presenceBits |= 0x00000004;
            break;
          }
          case 42:
          {
            Margins.MarginsBuilder subBuilder = null;
            // Same merge rule as field 4, applied separately to the primary margins in field 5.
            if (((presenceBits & 0x00000008) != 0)) {
              subBuilder = primaryMargins.toBuilder();
            }
            primaryMargins = (Margins) stream.readMessage(Margins.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(primaryMargins);
              primaryMargins = subBuilder.buildPartial();
            }
            presenceBits |= 0x00000008;
            break;
          }
          case 48:
          {
            presenceBits |= 0x00000010;
            width = stream.readUInt32();
            break;
          }
          case 56:
          {
            presenceBits |= 0x00000020;
            height = stream.readUInt32();
            break;
          }
          case 69:
          {
            // Tags 69, 77, 85 and 93 carry wire type 5, so the four weights are read as fixed
            // 32-bit floats rather than varints.
            presenceBits |= 0x00000040;
            weightA = stream.readFloat();
            break;
          }
          case 77:
          {
            presenceBits |= 0x00000080;
            weightB = stream.readFloat();
            break;
          }
          case 85:
          {
            presenceBits |= 0x00000100;
            weightC = stream.readFloat();
            break;
          }
          case 93:
          {
            presenceBits |= 0x00000200;
            weightD = stream.readFloat();
            break;
          }
          case 98:
          {
            Label.LabelBuilder subBuilder = null;
            // A repeated field 12 merges into the earlier label through LabelBuilder, so only
            // rank, name, title or tag present in the later occurrence override.
            if (((presenceBits & 0x00000400) != 0)) {
              subBuilder = label.toBuilder();
            }
            label = (Label) stream.readMessage(Label.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(label);
              label = subBuilder.buildPartial();
            }
            presenceBits |= 0x00000400;
            break;
          }
          case 104:
          {
            // Unpacked field 13 carries one varint per tag and shares the list with the packed
            // form, so mixed encodings concatenate in arrival order.
            if ((mutableBitField0_ & 0x00001000) == 0) {
              codes = newIntList();
              mutableBitField0_ |= 0x00001000;
            }
            codes.addInt(stream.readInt32());
            break;
          }
          case 106:
          {
            // Packed form of field 13.
            final int length = stream.pushLimit(stream.readRawVarint32());
            // pushLimit has bounded reading to the packed block's byte length. A new list is made
            // only if the block is non-empty, so a zero-length block leaves codes untouched.
            if ((mutableBitField0_ & 0x00001000) == 0 && stream.getBytesUntilLimit() > 0) {
              codes = newIntList();
              mutableBitField0_ |= 0x00001000;
            }
            while (stream.getBytesUntilLimit() > 0) {
              codes.addInt(stream.readInt32());
            }
            // Restores the outer limit so parsing continues after the packed block.
            stream.popLimit(length);
            break;
          }
          case 114:
          {
            presenceBits |= 0x00000800;
            blob = stream.readBytes();
            break;
          }
          case 120:
          {
            presenceBits |= 0x00001000;
            // readUInt32 returns a Java int, so unsigned values above 2147483647 arrive as
            // negative numbers; the same holds for every uint32 field here.
            priority = stream.readUInt32();
            break;
          }
          case 128:
          {
            presenceBits |= 0x00002000;
            retries = stream.readUInt32();
            break;
          }
          case 136:
          {
            presenceBits |= 0x00004000;
            timeoutMs = stream.readUInt32();
            break;
          }
          case 144:
          {
            presenceBits |= 0x00008000;
            flagged = stream.readBool();
            break;
          }
          case 152:
          {
            presenceBits |= 0x00010000;
            locked = stream.readBool();
            break;
          }
          default:
          {
            // Unrecognised tags are kept in unknownFields; parseUnknownField returns false on an
            // end-group tag, which ends this message's loop.
            if (!parseUnknownField(
                stream, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so callers can see what was read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are wrapped so callers only see InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so lists created during parsing are frozen before the
      // finished or partial Envelope is handed out.
      if (((mutableBitField0_ & 0x00000004) != 0)) {
        payloads = Collections.unmodifiableList(payloads);
      }
      if (((mutableBitField0_ & 0x00001000) != 0)) {
        codes.makeImmutable();
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  /**
   * Four unsigned-int sides parsed from fields 1 to 4, each with presence tracking so an explicit
   * 0 can be told apart from an absent side.
   */
  public static final class Margins extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    private int presenceBits;
    private int top;
    private int right;
    private int bottom;
    private int left;
    private byte memoizedIsInitialized = -1;
    private static final Margins DEFAULT_INSTANCE = new Margins();

    public static final Parser PARSER = new com.google.protobuf.AbstractParser() {
      @Override
      public Margins parsePartialFrom(
          CodedInputStream stream,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Margins(stream, extensionRegistry);
      }
    };

    public static Margins getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private Margins() {
    }

    private Margins(
        CodedInputStream stream,
        ExtensionRegistryLite
            extensionRegistry)
            throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }

      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      boolean done = false;

      try {
        while (!done) {
          // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type; any other tag goes
          // to unknown fields.
          int tag = stream.readTag();
          switch (tag) {
            case 0:
            {
              done = true;
              break;
            }
            case 8:
            {
              presenceBits |= 0x00000001;
              top = stream.readUInt32();
              break;
            }
            case 16:
            {
              presenceBits |= 0x00000002;
              right = stream.readUInt32();
              break;
            }
            case 24:
            {
              presenceBits |= 0x00000004;
              bottom = stream.readUInt32();
              break;
            }
            case 32:
            {
              presenceBits |= 0x00000008;
              left = stream.readUInt32();
              break;
            }
            default:
            {
              if (!parseUnknownField(
                  stream, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Each has method tests the bit set by the parser or by buildPartial; the matching getter
     * returns 0 when that bit is clear.
     */
    public boolean hasTop() {
      return ((presenceBits & 0x00000001) != 0);
    }

    public int getTop() {
      return top;
    }

    public boolean hasRight() {
      return ((presenceBits & 0x00000002) != 0);
    }

    public int getRight() {
      return right;
    }

    public boolean hasBottom() {
      return ((presenceBits & 0x00000004) != 0);
    }

    public int getBottom() {
      return bottom;
    }

    public boolean hasLeft() {
      return ((presenceBits & 0x00000008) != 0);
    }

    public int getLeft() {
      return left;
    }

    /**
     * The default instance has nothing to copy, so it gets a bare builder; any other instance is
     * merged in field by field.
     */
    public MarginsBuilder toBuilder() {
      return (this == DEFAULT_INSTANCE)
              ? new MarginsBuilder() : new MarginsBuilder().mergeFrom(this);
    }

    /**
     * Used by buildPartial; it skips the no-arg constructor, and sides left unset stay 0.
     */
    private Margins(GeneratedMessageV3.Builder builder) {
      super(builder);
    }

    /**
     * Mutable counterpart of Margins: setters mark presence bits, and buildPartial copies only the
     * marked sides into a new Margins.
     */
    public static final class MarginsBuilder extends
        GeneratedMessageV3.Builder implements
        MessageOrBuilder {
      private int presenceBits;
      private int top;
      private int right;
      private int bottom;
      private int left;

      private void maybeForceBuilderInitialization() {
        if (alwaysUseFieldBuilders) {
        }
      }

      private MarginsBuilder() {
        maybeForceBuilderInitialization();
      }

      public Margins buildPartial() {
        Margins result = new Margins(this);
        // Presence is rebuilt bit by bit from the builder, so the result's presenceBits hold
        // exactly the sides copied.
        int from_bit_field0_ = presenceBits;
        int to_bit_field0_ = 0;
        if (((from_bit_field0_ & 0x00000001) != 0)) {
          result.top = top;
          to_bit_field0_ |= 0x00000001;
        }
        if (((from_bit_field0_ & 0x00000002) != 0)) {
          result.right = right;
          to_bit_field0_ |= 0x00000002;
        }
        if (((from_bit_field0_ & 0x00000004) != 0)) {
          result.bottom = bottom;
          to_bit_field0_ |= 0x00000004;
        }
        if (((from_bit_field0_ & 0x00000008) != 0)) {
          result.left = left;
          to_bit_field0_ |= 0x00000008;
        }
        result.presenceBits = to_bit_field0_;
        onBuilt();
        return result;
      }

      public MarginsBuilder mergeFrom(Margins other) {
        // Merging the default instance does nothing. Otherwise only sides present in other
        // overwrite this builder; for example, merging top 2 into a builder holding top 5 and left
        // 1 gives top 2 and left 1.
        if (other == Margins.getDefaultInstance()) {
          return this;
        }
        if (other.hasTop()) {
          setTop(other.getTop());
        }
        if (other.hasRight()) {
          setRight(other.getRight());
        }
        if (other.hasBottom()) {
          setBottom(other.getBottom());
        }
        if (other.hasLeft()) {
          setLeft(other.getLeft());
        }
        // Unknown fields from other are merged into, not substituted for, those already held by
        // the base builder.
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final MarginsBuilder mergeUnknownFields(
          UnknownFieldSet unknownFields) {
        return (MarginsBuilder) super.mergeUnknownFields(unknownFields);
      }

      public MarginsBuilder setTop(int value) {
        presenceBits |= 0x00000001;
        top = value;
        onChanged();
        return this;
      }

      public MarginsBuilder setRight(int value) {
        presenceBits |= 0x00000002;
        right = value;
        onChanged();
        return this;
      }

      public MarginsBuilder setBottom(int value) {
        presenceBits |= 0x00000004;
        bottom = value;
        onChanged();
        return this;
      }

      public MarginsBuilder setLeft(int value) {
        presenceBits |= 0x00000008;
        left = value;
        onChanged();
        return this;
      }
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
      @Override public Margins getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      /**
       * Margins has no required fields, so build skips an initialization check and returns the
       * same as buildPartial.
       */
      @Override public Margins build() { return buildPartial(); }
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    /**
     * Returns a fresh empty builder, since toBuilder on the default instance creates one without
     * merging.
     */
    @Override public MarginsBuilder newBuilderForType() { return DEFAULT_INSTANCE.toBuilder(); }
    @Override public Margins getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    @Override public final boolean isInitialized() { return true; }
  }
  /**
   * Envelope exposes no reflection table or builder; these overrides throw
   * UnsupportedOperationException, so an Envelope can be parsed but not built or rebuilt.
   */
  @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
  @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
  @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
  @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
  @Override public Envelope getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
  /**
   * No field is required, so every parsed Envelope counts as initialized.
   */
  @Override public final boolean isInitialized() { return true; }
}
