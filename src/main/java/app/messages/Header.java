/*
 * Decodes a protocol-buffer header with four optional fields: major (field 1) and minor (field 2)
 * as unsigned 32-bit varints, note (field 3) as a string, and enabled (field 4) as a bool.
 * parseFrom runs PARSER, which calls the private streaming constructor to fill the fields and
 * record each one it sees in bitField0. The getters then read the stored values, with getNote
 * decoding UTF-8 lazily. Unrecognized fields are kept in unknownFields.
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

public final class Header extends GeneratedMessageV3 implements MessageOrBuilder {
   private static final Header DEFAULT_INSTANCE;
   public static final Parser PARSER;
   /**
    * Presence bits set while parsing: 1 for major, 2 for minor, 4 for note, 8 for enabled. An
    * absent field keeps its bit clear, while its getter still returns the default value.
    */
   private int bitField0;
   private boolean enabled;
   private int major;
   private int minor;
   private volatile Object note;
   private byte memoizedIsInitialized;

   /**
    * An empty array yields all defaults: major and minor 0, enabled false, note "".
    */
   public static Header parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Header)PARSER.parseFrom(data);
   }

   public int getMinor() {
      return this.minor;
   }

   public boolean getEnabled() {
      return this.enabled;
   }

   /**
    * note holds either a String or the ByteString stored by parsing. The converted value is
    * written back only when bytes.isValidUtf8() holds; otherwise the conversion repeats on every call. The
    * field is volatile so a written-back value is visible to other threads.
    */
   public String getNote() {
      Object ref = this.note;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bytes = (ByteString)ref;
         String value = bytes.toStringUtf8();
         if (bytes.isValidUtf8()) {
            this.note = value;
         }

         return value;
      }
   }

   public int getMajor() {
      return this.major;
   }

   private Header() {
      this.memoizedIsInitialized = -1;
      // note starts as a String, so getNote returns "" without any conversion when field 3 never
      // appears.
      this.note = "";
   }

   private Header(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this();
      try {
         // Throws NullPointerException for a null registry before any byte is read.
         extensionRegistry.getClass();
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     ByteString bytes;
                     // Tags follow (field << 3) | wire type: 8 is field 1 varint, 16 is field 2
                     // varint, 26 is field 3 length-delimited, and 32 is field 4 varint.
                     if (tag == 8) {
                        this.bitField0 |= 1;
                        this.major = input.readUInt32();
                     } else if (tag == 16) {
                        this.bitField0 |= 2;
                        this.minor = input.readUInt32();
                     } else if (tag == 26) {
                        bytes = input.readBytes();
                        this.bitField0 |= 4;
                        // Kept as a raw ByteString; getNote decodes it on first access.
                        this.note = bytes;
                     } else if (tag == 32) {
                        this.bitField0 |= 8;
                        // readBool treats any non-zero varint as true; for example, a byte 02
                        // gives true.
                        this.enabled = input.readBool();
                     } else if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                     }
                  } else {
                     done = true;
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs on failure too, so the unfinished message attached to the exception still
            // carries the unknown fields read so far.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable thrown) {
         // Rethrows the same exception unchanged, which lets the checked
         // InvalidProtocolBufferException leave a constructor that declares no exceptions.
         throw sneakyThrow(thrown);
      }

   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      PARSER = new AbstractParser() {
         public Header parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new Header(input, extensionRegistry);
         }
      };
      DEFAULT_INSTANCE = new Header();
   }
   @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
   @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
   @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
   @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
   @Override public Header getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
   @Override public final boolean isInitialized() { return true; }
}
