/*
 * Decodes a protocol-buffer message whose only known field is a repeated nested Entry message
 * (field 1), and decodes each Entry's four fields. parseFrom hands the bytes to PARSER, whose
 * parsePartialFrom runs the private streaming constructor. That constructor reads tags until the
 * end of input and passes each Entry to Entry.PARSER through readMessage. Fields with unrecognized
 * tags are kept in unknownFields. The builder-related hooks throw UnsupportedOperationException,
 * so instances come from parsing or from the default instance.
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

public final class EntryList extends GeneratedMessageV3 implements MessageOrBuilder {
   private static final EntryList DEFAULT_INSTANCE;
   public static final Parser PARSER;
   /**
    * Starts as the shared Collections.emptyList(), is replaced by a private ArrayList on the first
    * Entry, and is wrapped unmodifiable once parsing ends, so later code cannot add to it.
    */
   private List items;
   private byte memoizedIsInitialized;

   /**
    * Malformed input surfaces as InvalidProtocolBufferException; an empty array yields an
    * EntryList with no items, because the first readTag returns 0.
    */
   public static EntryList parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (EntryList)PARSER.parseFrom(data);
   }

   private EntryList() {
      this.memoizedIsInitialized = -1;
      this.items = Collections.emptyList();
   }

   private EntryList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      this();
      try {
         // Throws NullPointerException at once for a null registry, before any input is consumed.
         extensionRegistry.getClass();
         boolean done = false;
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         // Bit 1 records that items already points to a fresh ArrayList; without it the first add
         // would hit the immutable empty list and throw.
         int mutableBits = 0;

         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  // Tag 0 means the end of input, and parseUnknownField returns false on an
                  // end-group tag; both cases fall through to done = true.
                  if (tag != 0) {
                     // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
                     // Example: bytes 0A 00 give tag 10 and then a zero length, so an empty Entry
                     // is appended and the next readTag returns 0.
                     if (tag == 10) {
                        if ((mutableBits & 1) == 0) {
                           this.items = new ArrayList();
                           mutableBits |= 1;
                        }

                        // readMessage reads the length prefix and parses exactly that many bytes
                        // with Entry.PARSER; repeated occurrences are appended in wire order.
                        this.items.add(input.readMessage(EntryList.Entry.PARSER, extensionRegistry));
                        continue;
                     }

                     if (this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        continue;
                     }
                  }

                  done = true;
               } catch (InvalidProtocolBufferException e) {
                  // Attaching this lets callers reach whatever was parsed before the failure
                  // through the exception's unfinished message.
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs even when parsing fails, so the partial message attached to the exception also
            // holds an unmodifiable list.
            if ((mutableBits & 1) != 0) {
               this.items = Collections.unmodifiableList(this.items);
            }

            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable thrown) {
         // Catches everything, RuntimeExceptions included, and passes the same object on through
         // sneakyThrow.
         throw sneakyThrow(thrown);
      }

   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the compiler treats the throw as unchecked while
      // the original exception propagates as it is.
      throw (T) thrown;
   }

   static {
      PARSER = new AbstractParser() {
         public EntryList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new EntryList(input, extensionRegistry);
         }
      };
      DEFAULT_INSTANCE = new EntryList();
   }

   /**
    * One element of items, carrying priority (field 1), label (field 2), description (field 3) and
    * level (field 4); bitField0 marks which of them appeared, using bits 1, 2, 4 and 8
    * respectively.
    */
   public static final class Entry extends GeneratedMessageV3 implements MessageOrBuilder {
      private static final Entry DEFAULT_INSTANCE;
      public static final Parser PARSER;
      private int bitField0;
      /**
       * Typed Object so it can hold either a String (the default "") or the ByteString read from
       * the wire; label works the same way.
       */
      private volatile Object description;
      private byte memoizedIsInitialized;
      private volatile Object label;
      private int level;
      private int priority;

      private Entry(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
         this();
         try {
            extensionRegistry.getClass();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
               while(!done) {
                  try {
                     int tag = input.readTag();
                     if (tag != 0) {
                        ByteString bytes;
                        if (tag == 8) {
                           this.bitField0 |= 1;
                           // readUInt32 returns a Java int, so values above 2147483647 appear
                           // negative; a repeated field 1 overwrites the earlier value.
                           this.priority = input.readUInt32();
                        } else if (tag == 18) {
                           // Stored as raw bytes, with no UTF-8 validation at this point.
                           bytes = input.readBytes();
                           this.bitField0 |= 2;
                           this.label = bytes;
                        } else if (tag == 26) {
                           bytes = input.readBytes();
                           this.bitField0 |= 4;
                           this.description = bytes;
                        } else if (tag == 32) {
                           this.bitField0 |= 8;
                           this.level = input.readUInt32();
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
               this.unknownFields = unknownFieldsBuilder.build();
               this.makeExtensionsImmutable();
            }
         } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
         }

      }

      // Rethrows checked exceptions without declaring them.
      private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }

      static {
         PARSER = new AbstractParser() {
            public EntryList.Entry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
               return new EntryList.Entry(input, extensionRegistry);
            }
         };
         DEFAULT_INSTANCE = new EntryList.Entry();
      }

      private Entry() {
         this.memoizedIsInitialized = -1;
         this.label = "";
         this.description = "";
      }
      /**
       * These hooks throw, so Entry has no builder or field-accessor support; only parsing and the
       * default instance produce it.
       */
      @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
      @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
      @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
      @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
      @Override public Entry getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
      @Override public final boolean isInitialized() { return true; }
   }
   @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
   @Override protected Builder<?> newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
   @Override public Builder<?> newBuilderForType() { throw new UnsupportedOperationException(); }
   @Override public Builder<?> toBuilder() { throw new UnsupportedOperationException(); }
   @Override public EntryList getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
   /**
    * Always true, so the initialization check that AbstractParser.parseFrom runs after parsing
    * cannot reject an EntryList.
    */
   @Override public final boolean isInitialized() { return true; }
}
