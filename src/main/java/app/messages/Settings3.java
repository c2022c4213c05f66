/*
 * Decodes a protocol-buffer settings message with 19 optional fields: unsigned 32-bit numbers,
 * booleans, UTF-8 strings and raw byte strings. parseFrom runs PARSER, whose parsePartialFrom
 * invokes the private streaming constructor. A single switch maps each wire tag to a field and
 * sets that field's presence bit in bitField0. The has methods test those bits, and the getters
 * return the stored values; the string getters decode UTF-8 on first use and cache the result.
 * Unrecognized fields are kept in unknownFields, and the builder-related hooks throw
 * UnsupportedOperationException.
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

public final class Settings3 extends GeneratedMessageV3 implements MessageOrBuilder {
   private static final Settings3 DEFAULT_INSTANCE;
   public static final Parser PARSER;
   private boolean archived;
   private ByteString payload;
   /**
    * Presence bits, one per field, where the bit for field number n is 1 << (n - 1). Example:
    * hidden is field 19, so its bit is 1 << 18 = 262144, the mask that hasHidden tests.
    */
   private int bitField0;
   private boolean cached;
   private boolean compressed;
   private int sequence;
   private ByteString signature;
   private boolean enabled;
   /**
    * The string fields summary, region, title and alias are typed Object so they can hold either a
    * decoded String or the ByteString read from the wire; volatile makes a cached String visible
    * to other threads.
    */
   private volatile Object summary;
   private boolean hidden;
   private ByteString nonce;
   private int priority;
   private int timeout;
   private int retries;
   private boolean pinned;
   private volatile Object region;
   private volatile Object title;
   private ByteString digest;
   private volatile Object alias;
   private boolean verbose;
   private byte memoizedIsInitialized;

   /**
    * An empty array leaves every has method false and every getter at its default: 0, false, "" or
    * ByteString.EMPTY.
    */
   public static Settings3 parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Settings3)PARSER.parseFrom(data);
   }

   public boolean hasHidden() {
      // Presence is separate from value: hidden sent as false still sets this bit, while an absent
      // field reads false from both hasHidden and isHidden.
      return (this.bitField0 & 262144) != 0;
   }

   public boolean hasArchived() {
      return (this.bitField0 & 512) != 0;
   }

   public boolean hasCompressed() {
      return (this.bitField0 & 256) != 0;
   }

   public boolean hasSequence() {
      return (this.bitField0 & 1) != 0;
   }

   public boolean hasCached() {
      return (this.bitField0 & 128) != 0;
   }

   public boolean hasPayload() {
      return (this.bitField0 & 1024) != 0;
   }

   public boolean hasNonce() {
      return (this.bitField0 & 65536) != 0;
   }

   public boolean hasRetries() {
      return (this.bitField0 & 8) != 0;
   }

   /**
    * Returns 0 when the field was absent; hasPriority tells that case apart from an explicit 0.
    */
   public int getPriority() {
      return this.priority;
   }

   public int getTimeout() {
      return this.timeout;
   }

   /**
    * The String is cached back into summary only when bytes.isValidUtf8() holds; otherwise every call
    * converts again.
    */
   public String getSummary() {
      Object ref = this.summary;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         if (bytes.isValidUtf8()) {
            this.summary = value;
         }

         return value;
      }
   }

   public ByteString getDigest() {
      return this.digest;
   }

   /**
    * Reads false both when verbose was absent and when it was sent as false; hasVerbose separates
    * the two cases.
    */
   public boolean isVerbose() {
      return this.verbose;
   }

   /**
    * Uses the same lazy decode as getSummary: a valid UTF-8 value is cached back into region, and
    * an invalid one is decoded again on each call.
    */
   public String getRegion() {
      Object ref = this.region;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         if (bytes.isValidUtf8()) {
            this.region = value;
         }

         return value;
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * toStringUtf8 replaces invalid byte sequences with U+FFFD, so for malformed input the returned
    * title does not round-trip to the original bytes.
    */
   public String getTitle() {
      Object ref = this.title;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         if (bytes.isValidUtf8()) {
            this.title = value;
         }

         return value;
      }
   }

   public boolean isPinned() {
      return this.pinned;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public boolean isArchived() {
      return this.archived;
   }

   public boolean isCompressed() {
      return this.compressed;
   }

   public int getSequence() {
      return this.sequence;
   }

   public boolean isCached() {
      return this.cached;
   }

   /**
    * Returns the stored ByteString directly; ByteString is immutable, so callers cannot alter the
    * payload held here.
    */
   public ByteString getPayload() {
      return this.payload;
   }

   public ByteString getNonce() {
      return this.nonce;
   }

   public int getRetries() {
      return this.retries;
   }

   public boolean hasPriority() {
      return (this.bitField0 & 2) != 0;
   }

   public boolean hasTimeout() {
      return (this.bitField0 & 16) != 0;
   }

   public boolean hasSummary() {
      return (this.bitField0 & 8192) != 0;
   }

   public boolean hasDigest() {
      return (this.bitField0 & 32768) != 0;
   }

   public boolean hasVerbose() {
      return (this.bitField0 & 64) != 0;
   }

   public boolean hasRegion() {
      return (this.bitField0 & 16384) != 0;
   }

   public boolean hasEnabled() {
      return (this.bitField0 & 32) != 0;
   }

   public boolean hasTitle() {
      return (this.bitField0 & 4) != 0;
   }

   public boolean hasPinned() {
      return (this.bitField0 & 131072) != 0;
   }

   private Settings3() {
      this.memoizedIsInitialized = -1;
      this.title = "";
      this.payload = ByteString.EMPTY;
      // This chain of assignments makes all four byte fields share ByteString.EMPTY, so an absent
      // bytes field reads as empty, not null.
      this.signature = this.payload;
      this.alias = "";
      this.summary = "";
      this.region = "";
      this.digest = this.signature;
      this.nonce = this.digest;
   }

   private Settings3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this();
      try {
         // Fails with NullPointerException for a null registry before anything is read.
         extensionRegistry.getClass();
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  ByteString bytes;
                  // Each case label is (field << 3) | wire type. 0 marks the end of input, varint
                  // tags are multiples of 8 (8, 16, 32...), and length-delimited tags are 2 more
                  // than a multiple of 8 (26, 90, 98...).
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.bitField0 |= 1;
                     // A field repeated on the wire overwrites the earlier value while its bit
                     // stays set; values above 2147483647 come back negative as Java ints.
                     this.sequence = input.readUInt32();
                     break;
                  case 16:
                     this.bitField0 |= 2;
                     this.priority = input.readUInt32();
                     break;
                  case 26:
                     bytes = input.readBytes();
                     this.bitField0 |= 4;
                     this.title = bytes;
                     break;
                  case 32:
                     this.bitField0 |= 8;
                     this.retries = input.readUInt32();
                     break;
                  case 40:
                     this.bitField0 |= 16;
                     this.timeout = input.readUInt32();
                     break;
                  case 48:
                     this.bitField0 |= 32;
                     // readBool gives true for any non-zero varint.
                     this.enabled = input.readBool();
                     break;
                  case 56:
                     this.bitField0 |= 64;
                     this.verbose = input.readBool();
                     break;
                  case 64:
                     this.bitField0 |= 128;
                     this.cached = input.readBool();
                     break;
                  case 72:
                     this.bitField0 |= 256;
                     this.compressed = input.readBool();
                     break;
                  case 80:
                     this.bitField0 |= 512;
                     this.archived = input.readBool();
                     break;
                  case 90:
                     this.bitField0 |= 1024;
                     // Bytes fields are stored as read with no UTF-8 check, unlike the string
                     // fields, whose getters decode later.
                     this.payload = input.readBytes();
                     break;
                  case 98:
                     this.bitField0 |= 2048;
                     this.signature = input.readBytes();
                     break;
                  case 106:
                     bytes = input.readBytes();
                     this.bitField0 |= 4096;
                     this.alias = bytes;
                     break;
                  case 114:
                     bytes = input.readBytes();
                     this.bitField0 |= 8192;
                     this.summary = bytes;
                     break;
                  case 122:
                     bytes = input.readBytes();
                     this.bitField0 |= 16384;
                     this.region = bytes;
                     break;
                  case 130:
                     // Tag 130 is field 16 with wire type 2, (16 << 3) | 2; on the wire it takes
                     // the two varint bytes 82 01, which readTag combines into one int.
                     this.bitField0 |= 32768;
                     this.digest = input.readBytes();
                     break;
                  case 138:
                     this.bitField0 |= 65536;
                     this.nonce = input.readBytes();
                     break;
                  case 144:
                     this.bitField0 |= 131072;
                     this.pinned = input.readBool();
                     break;
                  // 152 = (19 << 3) | 0, the highest known field; any higher field number reaches
                  // the default case.
                  case 152:
                     this.bitField0 |= 262144;
                     this.hidden = input.readBool();
                     break;
                  default:
                     // Unknown tags are stored in unknownFields; a false result, returned on an
                     // end-group tag, stops the loop.
                     if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs even when an exception is thrown, so the partial message attached to it still
            // has its unknown fields and immutable extensions.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable thrown) {
         // Passes the caught exception through unchanged while keeping a checked throws clause off
         // the constructor.
         throw sneakyThrow(thrown);
      }

   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // The anonymous parser only constructs the message; AbstractParser's parseFrom handles input
      // setup and the initialization check.
      PARSER = new AbstractParser() {
         public Settings3 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new Settings3(input, extensionRegistry);
         }
      };
      DEFAULT_INSTANCE = new Settings3();
   }
   @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
   @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
   @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
   @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
   @Override public Settings3 getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
   /**
    * Always true, so a parse never fails on initialization grounds, whichever fields were present.
    */
   @Override public final boolean isInitialized() { return true; }
}
