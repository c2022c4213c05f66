/*
 * Holds connection statistics: a uint64 timestamp, six uint32 counters and four float ping
 * figures, each with a presence bit in bitField0_. Messages come either from PARSER, whose stream
 * constructor sets a value and a bit per field, or from Builder. The Builder's setters record a
 * value and a bit, its mergeFrom copies the fields another message has, and its buildPartial
 * copies only present fields into a new message. toBuilder and newBuilder start from an empty
 * Builder for the default instance and from a merged copy otherwise.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class Statistics extends
        GeneratedMessageV3 implements
        MessageOrBuilder {

    /**
     * Used by buildPartial; passes the builder to the base class before the fields are copied in.
     */
    private Statistics(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Used for DEFAULT_INSTANCE and by the stream constructor; leaves every field 0 and no bit
     * set.
     */
    private Statistics() {
    }

    public static final com.google.protobuf.Parser PARSER =
            new com.google.protobuf.AbstractParser<Statistics>() {
                @Override
                public Statistics parsePartialFrom(
                        CodedInputStream input,
                        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws com.google.protobuf.InvalidProtocolBufferException {
                    return new Statistics(input, extensionRegistry);
                }
            };

    /**
     * Bits follow wire field numbers, not declaration order: 0x1 timestamp, 0x2 good, 0x4 late,
     * 0x8 lost, 0x10 resync, 0x20 udpPackets, 0x40 tcpPackets, 0x80 udpPingAverage, 0x100
     * udpPingVariance, 0x200 tcpPingAverage, 0x400 tcpPingVariance. The Builder uses the same
     * layout, which buildPartial relies on when copying bits.
     */
    private int bitField0_;

    private int good_ = 0;

    private int late_ = 0;

    private int lost_ = 0;

    private int resync_ = 0;

    private int tcpPackets_ = 0;

    private float tcpPingAverage_ = 0F;

    private float tcpPingVariance_ = 0F;

    private long timestamp_ = 0L;

    private int udpPackets_ = 0;

    private float udpPingAverage_ = 0F;

    private float udpPingVariance_ = 0F;

    /**
     * Memo for isInitialized: -1 before the first call, 1 after it.
     */
    private byte memoizedIsInitialized = -1;

    private Statistics(com.google.protobuf.CodedInputStream input,
                       com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Runs the no-argument constructor first so absent fields keep their defaults.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                com.google.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 as a varint; readUInt64 keeps the raw 64 bits, so values
                    // above Long.MAX_VALUE appear negative.
                    case 8: {
                        bitField0_ |= 0x00000001;
                        timestamp_ = input.readUInt64();
                        break;
                    }
                    // Tags 16 to 56 are fields 2 to 7 as varints, each stored as the raw 32 bits,
                    // so large values appear negative.
                    case 16: {
                        bitField0_ |= 0x00000002;
                        good_ = input.readUInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        late_ = input.readUInt32();
                        break;
                    }
                    case 32: {
                        bitField0_ |= 0x00000008;
                        lost_ = input.readUInt32();
                        break;
                    }
                    case 40: {
                        bitField0_ |= 0x00000010;
                        resync_ = input.readUInt32();
                        break;
                    }
                    case 48: {
                        bitField0_ |= 0x00000020;
                        udpPackets_ = input.readUInt32();
                        break;
                    }
                    case 56: {
                        bitField0_ |= 0x00000040;
                        tcpPackets_ = input.readUInt32();
                        break;
                    }
                    // Tag 69 is field 8 with wire type 5, a fixed 32-bit value (8 shifted left by
                    // three is 64, plus 5); readFloat reads those four bytes as a float. Tags 77,
                    // 85 and 93 are fields 9 to 11 in the same way.
                    case 69: {
                        bitField0_ |= 0x00000080;
                        udpPingAverage_ = input.readFloat();
                        break;
                    }
                    case 77: {
                        bitField0_ |= 0x00000100;
                        udpPingVariance_ = input.readFloat();
                        break;
                    }
                    case 85: {
                        bitField0_ |= 0x00000200;
                        tcpPingAverage_ = input.readFloat();
                        break;
                    }
                    case 93: {
                        bitField0_ |= 0x00000400;
                        tcpPingVariance_ = input.readFloat();
                        break;
                    }
                    default: {
                        // parseUnknownField keeps unrecognized fields and returns false only on an
                        // end-group tag, which stops parsing.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so callers can see what was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new com.google.protobuf.InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so an unfinished message still carries its unknown fields.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Yields a new empty Builder, because toBuilder's identity check matches DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Statistics parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return (Statistics) PARSER.parseFrom(data);
    }

    /**
     * Shared empty instance with no presence bits set, so every has-method on it returns false.
     */
    public static Statistics getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each has-method tests its bit in bitField0_; a field parsed or set as 0 still reports true,
     * which the getter alone cannot show.
     */
    public boolean hasGood() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    public boolean hasLate() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    public boolean hasLost() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    public boolean hasResync() {
        return ((bitField0_ & 0x00000010) != 0);
    }

    public boolean hasTcpPackets() {
        return ((bitField0_ & 0x00000040) != 0);
    }

    public boolean hasTcpPingAverage() {
        return ((bitField0_ & 0x00000200) != 0);
    }

    public boolean hasTcpPingVariance() {
        return ((bitField0_ & 0x00000400) != 0);
    }

    public boolean hasTimestamp() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    public boolean hasUdpPackets() {
        return ((bitField0_ & 0x00000020) != 0);
    }

    public boolean hasUdpPingAverage() {
        return ((bitField0_ & 0x00000080) != 0);
    }

    public boolean hasUdpPingVariance() {
        return ((bitField0_ & 0x00000100) != 0);
    }

    /**
     * No field is required: the first call stores 1 and returns true, and later calls return at
     * the first check.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * The default instance gets a plain new Builder since it has nothing to merge; any other
     * message is copied in through mergeFrom, so the copy carries its presence bits and unknown
     * fields.
     */
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Getters return 0 or 0F for absent fields; pair them with the has-methods to tell an absent
     * field from a zero.
     */
    public int getGood() {
        return good_;
    }

    public int getLate() {
        return late_;
    }

    public int getLost() {
        return lost_;
    }

    public int getResync() {
        return resync_;
    }

    public int getTcpPackets() {
        return tcpPackets_;
    }

    public float getTcpPingAverage() {
        return tcpPingAverage_;
    }

    public float getTcpPingVariance() {
        return tcpPingVariance_;
    }

    public long getTimestamp() {
        return timestamp_;
    }

    public int getUdpPackets() {
        return udpPackets_;
    }

    public float getUdpPingAverage() {
        return udpPingAverage_;
    }

    public float getUdpPingVariance() {
        return udpPingVariance_;
    }

    /**
     * Mutable counterpart of the message: setters and mergeFrom fill fields and bits, then build
     * or buildPartial copy the primitive values into a new message, so later builder changes do
     * not reach messages already built.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            MessageOrBuilder {

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (com.google.protobuf.GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        /**
         * Calls isInitialized on the result, which returns true for this message, so build gives
         * the same result as buildPartial.
         */
        public Statistics build() {
            Statistics result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies only fields whose bit is set and rebuilds the bit set from them. For example,
         * after setGood(5) and setLost(2) the bits are 0x2 | 0x8 = 0xA, so the result has good 5
         * and lost 2, every other field 0, and hasTimestamp false.
         */
        public Statistics buildPartial() {
            Statistics result = new Statistics(this);
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.timestamp_ = timestamp_;
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.good_ = good_;
                to_bitField0_ |= 0x00000002;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.late_ = late_;
                to_bitField0_ |= 0x00000004;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.lost_ = lost_;
                to_bitField0_ |= 0x00000008;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.resync_ = resync_;
                to_bitField0_ |= 0x00000010;
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.udpPackets_ = udpPackets_;
                to_bitField0_ |= 0x00000020;
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.tcpPackets_ = tcpPackets_;
                to_bitField0_ |= 0x00000040;
            }
            if (((from_bitField0_ & 0x00000080) != 0)) {
                result.udpPingAverage_ = udpPingAverage_;
                to_bitField0_ |= 0x00000080;
            }
            if (((from_bitField0_ & 0x00000100) != 0)) {
                result.udpPingVariance_ = udpPingVariance_;
                to_bitField0_ |= 0x00000100;
            }
            if (((from_bitField0_ & 0x00000200) != 0)) {
                result.tcpPingAverage_ = tcpPingAverage_;
                to_bitField0_ |= 0x00000200;
            }
            if (((from_bitField0_ & 0x00000400) != 0)) {
                result.tcpPingVariance_ = tcpPingVariance_;
                to_bitField0_ |= 0x00000400;
            }
            // Assigned after the copies so the result's has-methods match exactly the fields that
            // were copied.
            result.bitField0_ = to_bitField0_;
            // onBuilt tells the library base class that a message was produced.
            onBuilt();
            return result;
        }

        public Builder mergeFrom(Statistics other) {
            // The default instance has no fields set, so merging it would change nothing and is
            // skipped.
            if (other == Statistics.getDefaultInstance()) return this;
            // Only fields present in other overwrite this builder. For example, a builder with
            // good 1 and lost 7, merged with a message that has only good 4, ends with good 4 and
            // lost 7.
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasGood()) {
                setGood(other.getGood());
            }
            if (other.hasLate()) {
                setLate(other.getLate());
            }
            if (other.hasLost()) {
                setLost(other.getLost());
            }
            if (other.hasResync()) {
                setResync(other.getResync());
            }
            if (other.hasUdpPackets()) {
                setUdpPackets(other.getUdpPackets());
            }
            if (other.hasTcpPackets()) {
                setTcpPackets(other.getTcpPackets());
            }
            if (other.hasUdpPingAverage()) {
                setUdpPingAverage(other.getUdpPingAverage());
            }
            if (other.hasUdpPingVariance()) {
                setUdpPingVariance(other.getUdpPingVariance());
            }
            if (other.hasTcpPingAverage()) {
                setTcpPingAverage(other.getTcpPingAverage());
            }
            if (other.hasTcpPingVariance()) {
                setTcpPingVariance(other.getTcpPingVariance());
            }
            // Unknown fields from the other message are merged too, so they survive into a built
            // copy.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * Same bit layout as the message's bitField0_, which lets buildPartial copy bits one for
         * one.
         */
        private int bitField0_;

        private long timestamp_;

        /**
         * Each setter sets the presence bit along with the value, so setting 0 still makes the
         * field present; onChanged notifies the library base class, and returning this allows
         * chained calls.
         */
        public Builder setTimestamp(long value) {
            bitField0_ |= 0x00000001;
            timestamp_ = value;
            onChanged();
            return this;
        }

        private int good_;

        public Builder setGood(int value) {
            bitField0_ |= 0x00000002;
            good_ = value;
            onChanged();
            return this;
        }

        private int late_;

        public Builder setLate(int value) {
            bitField0_ |= 0x00000004;
            late_ = value;
            onChanged();
            return this;
        }

        private int lost_;

        public Builder setLost(int value) {
            bitField0_ |= 0x00000008;
            lost_ = value;
            onChanged();
            return this;
        }

        private int resync_;

        public Builder setResync(int value) {
            bitField0_ |= 0x00000010;
            resync_ = value;
            onChanged();
            return this;
        }

        private int tcpPackets_;

        public Builder setTcpPackets(int value) {
            bitField0_ |= 0x00000040;
            tcpPackets_ = value;
            onChanged();
            return this;
        }

        private float tcpPingAverage_;

        public Builder setTcpPingAverage(float value) {
            bitField0_ |= 0x00000200;
            tcpPingAverage_ = value;
            onChanged();
            return this;
        }

        private float tcpPingVariance_;

        public Builder setTcpPingVariance(float value) {
            bitField0_ |= 0x00000400;
            tcpPingVariance_ = value;
            onChanged();
            return this;
        }

        private int udpPackets_;

        public Builder setUdpPackets(int value) {
            bitField0_ |= 0x00000020;
            udpPackets_ = value;
            onChanged();
            return this;
        }

        private float udpPingAverage_;

        public Builder setUdpPingAverage(float value) {
            bitField0_ |= 0x00000080;
            udpPingAverage_ = value;
            onChanged();
            return this;
        }

        private float udpPingVariance_;

        public Builder setUdpPingVariance(float value) {
            bitField0_ |= 0x00000100;
            udpPingVariance_ = value;
            onChanged();
            return this;
        }

        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
        /**
         * Reflection access is not supported and throws UnsupportedOperationException.
         */
        @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
        @Override public Statistics getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
    }

    /**
     * Assigned in the static block below, after PARSER is set; newBuilder, getDefaultInstance,
     * toBuilder and mergeFrom read it or compare against it.
     */
    private static final Statistics DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Statistics();
    }

    @Override protected FieldAccessorTable internalGetFieldAccessorTable() { throw new UnsupportedOperationException(); }
    @Override protected Builder newBuilderForType(BuilderParent parent) { throw new UnsupportedOperationException(); }
    /**
     * Gives an empty Builder through newBuilder, while the overload that takes a parent throws.
     */
    @Override public Builder newBuilderForType() { return newBuilder(); }
    @Override public Statistics getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
}
