/*
 * Parses a small protocol buffer message, an unsigned rank plus three UTF-8 strings, into an
 * immutable Label, and offers a builder to create or merge Labels. The parsing constructor stores
 * each string field as raw ByteString bytes and sets its presence bit. The getters decode to
 * String on first use and cache the result when the bytes are valid UTF-8. LabelBuilder collects
 * values through setters or mergeFrom, and buildPartial copies them into a new Label with matching
 * presence bits.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Label extends GeneratedMessageV3 implements MessageOrBuilder {
  /**
   * Bits 0x1 rank, 0x2 name, 0x4 title and 0x8 tag; a bit is set when its field was parsed or set
   * in the builder.
   */
  private int presenceBits;
  private int rank;
  /**
   * Each string field holds either a String or the raw ByteString from parsing; volatile makes a
   * String cached by one getter call visible to other threads.
   */
  private volatile Object name;
  private volatile Object title;
  private volatile Object tag;
  private byte memoizedIsInitialized = -1;
  private static final Label DEFAULT_INSTANCE = new Label();

  public static final Parser PARSER = new com.google.protobuf.AbstractParser() {
    @Override
    public Label parsePartialFrom(
        CodedInputStream stream,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new Label(stream, extensionRegistry);
    }
  };

  public static Label getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Label parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
    return (Label) PARSER.parseFrom(data);
  }

  /**
   * Starts the strings as String objects, so a Label without string fields needs no decoding.
   */
  private Label() {
    name = "";
    title = "";
    tag = "";
  }

  private Label(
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
        // The local tag is the wire tag and shadows the field of the same name, which is why field
        // 4 is stored through this.tag.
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
            rank = stream.readUInt32();
            break;
          }
          case 18:
          {
            // Bytes are kept undecoded here; getName does the conversion and the UTF-8 check on
            // demand.
            com.google.protobuf.ByteString bs = stream.readBytes();
            presenceBits |= 0x00000002;
            name = bs;
            break;
          }
          case 26:
          {
            com.google.protobuf.ByteString bs = stream.readBytes();
            presenceBits |= 0x00000004;
            title = bs;
            break;
          }
          case 34:
          {
            com.google.protobuf.ByteString bs = stream.readBytes();
            presenceBits |= 0x00000008;
            this.tag = bs;
            break;
          }
          default:
          {
            // Unrecognised tags go to unknownFields; a false result means an end-group tag and
            // stops the loop.
            if (!parseUnknownField(
                stream, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partially parsed Label travels with the exception, and the finally block still builds
      // its unknown fields.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public boolean hasRank() {
    return ((presenceBits & 0x00000001) != 0);
  }

  public int getRank() {
    return rank;
  }

  public boolean hasName() {
    return ((presenceBits & 0x00000002) != 0);
  }

  public String getName() {
    // Reads the field once into ref so a concurrent cache write cannot change it between the type
    // test and the cast.
    Object ref = name;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      // Only valid UTF-8 is cached. Invalid bytes are decoded again, with replacement characters,
      // on every call, while the field keeps the original bytes.
      if (bs.isValidUtf8()) {
        name = s;
      }
      return s;
    }
  }

  public boolean hasTitle() {
    return ((presenceBits & 0x00000004) != 0);
  }

  public String getTitle() {
    Object ref = title;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        title = s;
      }
      return s;
    }
  }

  public boolean hasTag() {
    return ((presenceBits & 0x00000008) != 0);
  }

  /**
   * Same on-demand decode and cache rule as getName, applied to field 4.
   */
  public String getTag() {
    Object ref = tag;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      com.google.protobuf.ByteString bs = 
          (com.google.protobuf.ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        tag = s;
      }
      return s;
    }
  }

  /**
   * Memo values are -1 unknown, 1 initialized and 0 not. Label has no required fields, so the
   * first call stores 1 and every call returns true.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * A new builder starts from the default instance, which toBuilder turns into an empty builder.
   */
  public static LabelBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  /**
   * The default instance gets a bare builder; any other Label is copied in through mergeFrom.
   */
  public LabelBuilder toBuilder() {
    return (this == DEFAULT_INSTANCE)
            ? new LabelBuilder() : new LabelBuilder().mergeFrom(this);
  }

  /**
   * Used by buildPartial. It skips the no-arg constructor, so the string fields stay null until
   * buildPartial assigns them.
   */
  private Label(GeneratedMessageV3.Builder builder) {
    super(builder);
  }

  public static final class LabelBuilder extends
      GeneratedMessageV3.Builder implements
      MessageOrBuilder {
    private int presenceBits;
    private int rank;
    private Object name = "";
    private Object title = "";
    private Object tag = "";

    private void maybeForceBuilderInitialization() {
      if (alwaysUseFieldBuilders) {
      }
    }

    private LabelBuilder() {
      maybeForceBuilderInitialization();
    }

    /**
     * Copies only fields present in other, and each copied field replaces any earlier value.
     * String fields are copied as stored, whether String or ByteString, without decoding.
     */
    public LabelBuilder mergeFrom(Label other) {
      if (other == Label.getDefaultInstance()) return this;
      if (other.hasRank()) {
        setRank(other.getRank());
      }
      if (other.hasName()) {
        presenceBits |= 0x00000002;
        name = other.name;
        onChanged();
      }
      if (other.hasTitle()) {
        presenceBits |= 0x00000004;
        title = other.title;
        onChanged();
      }
      if (other.hasTag()) {
        presenceBits |= 0x00000008;
        tag = other.tag;
        onChanged();
      }
      mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    public final LabelBuilder mergeUnknownFields(
        UnknownFieldSet unknownFields) {
      return (LabelBuilder) super.mergeUnknownFields(unknownFields);
    }

    public LabelBuilder setRank(int value) {
      presenceBits |= 0x00000001;
      rank = value;
      onChanged();
      return this;
    }

    public LabelBuilder setName(
        String value) {
      // Null is rejected so a stored string field is never null, which the getters rely on when
      // they cast.
      if (value == null) {
        throw new NullPointerException();
      }
      presenceBits |= 0x00000002;
      name = value;
      onChanged();
      return this;
    }

    public LabelBuilder setTitle(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      presenceBits |= 0x00000004;
      title = value;
      onChanged();
      return this;
    }

    public LabelBuilder setTag(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      presenceBits |= 0x00000008;
      tag = value;
      onChanged();
      return this;
    }

    /**
     * isInitialized always passes for Label, so build returns the same result as buildPartial.
     */
    public Label build() {
      Label result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Label buildPartial() {
      Label result = new Label(this);
      int from_bit_field0_ = presenceBits;
      int to_bit_field0_ = 0;
      // Rank is copied only when set; otherwise result.rank stays 0.
      if (((from_bit_field0_ & 0x00000001) != 0)) {
        result.rank = rank;
        to_bit_field0_ |= 0x00000001;
      }
      if (((from_bit_field0_ & 0x00000002) != 0)) {
        to_bit_field0_ |= 0x00000002;
      }
      // Strings are copied regardless of their bit because the builder constructor leaves them
      // null. An unset field carries the builder's initial value while its presence bit stays
      // clear.
      result.name = name;
      if (((from_bit_field0_ & 0x00000004) != 0)) {
        to_bit_field0_ |= 0x00000004;
      }
      result.title = title;
      if (((from_bit_field0_ & 0x00000008) != 0)) {
        to_bit_field0_ |= 0x00000008;
      }
      result.tag = tag;
      result.presenceBits = to_bit_field0_;
      onBuilt();
      return result;
    }
    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override public Label getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
  }
  @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
  @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
  /**
   * Returns a fresh empty builder through newBuilder.
   */
  @Override public LabelBuilder newBuilderForType() { return newBuilder(); }
  @Override public Label getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
}
