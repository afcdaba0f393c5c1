package tcy.log.sdk.model.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the protobuf-lite message types Goods (one change of a user's goods) and Consume
 * (one goods id with the amount used), their builders and read-only view interfaces; no instances
 * are made.
 */
public final class GoodsProtoc {

    private GoodsProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Goods}
     */
    public static final class Goods extends GeneratedMessageLite implements GoodsOrBuilder {
        // Use Goods.newBuilder() to construct.
        private Goods(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Goods(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final Goods defaultInstance;

        public static Goods getDefaultInstance() {
            return defaultInstance;
        }

        public Goods getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Goods(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            // Local to this parse. Bit 0x200 means consume_ has been replaced by a fresh
            // ArrayList, and 0x400 the same for remarks_. These are not presence bits: in
            // bitField0_, 0x200 is basic's presence.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Java picks a case by its value, not its position, so putting default
                        // first still sends the known tags below to their own cases.
                        default: {
                            // Unrecognised fields are copied into the side buffer so they can be
                            // written back. A false result marks an end-group tag, which ends this
                            // message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, uid.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            uid_ = input.readInt32();
                            break;
                        }
                        // Field 2, appcode.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            appcode_ = bs;
                            break;
                        }
                        // Field 3, appvers.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            appvers_ = bs;
                            break;
                        }
                        // Field 4, promchann.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            promchann_ = input.readInt32();
                            break;
                        }
                        // Field 5, ts.
                        case 40: {
                            // 40 = 5 << 3 | 0. The varint is read as a full 64-bit value.
                            bitField0_ |= 0x00000010;
                            ts_ = input.readInt64();
                            break;
                        }
                        // Field 6, goodstype.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            goodstype_ = input.readInt32();
                            break;
                        }
                        // Field 7, goodsnum.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            goodsnum_ = input.readInt32();
                            break;
                        }
                        // Field 8, status.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            status_ = input.readInt32();
                            break;
                        }
                        // Field 9, source.
                        case 72: {
                            bitField0_ |= 0x00000100;
                            source_ = input.readInt32();
                            break;
                        }
                        // Field 10, consume.
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                consume_ = new ArrayList<Consume>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            consume_.add(input.readMessage(Consume.PARSER, extensionRegistry));
                            break;
                        }
                        // Field 11, remarks.
                        case 90: {
                            if (!((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                                remarks_ = new ArrayList<RemarkProtoc.Remark>();
                                mutable_bitField0_ |= 0x00000400;
                            }
                            remarks_.add(input.readMessage(RemarkProtoc.Remark.PARSER, extensionRegistry));
                            break;
                        }
                        // Field 12, basic.
                        case 98: {
                            BasicProtoc.Basic.Builder subBuilder = null;
                            // 0x200 here is the message's presence bit for basic, not the local
                            // list bit of the same value.
                            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                                subBuilder = basic_.toBuilder();
                            }
                            basic_ = input.readMessage(BasicProtoc.Basic.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(basic_);
                                basic_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000200;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches what was read so far, so Builder.mergeFrom can merge it before the
                // exception propagates.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other read failure surfaces as the same exception type, again carrying the
                // partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs even after a failure, so the partial message carried by the exception
                // holds read-only lists like a complete one.
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    consume_ = Collections.unmodifiableList(consume_);
                }
                if (((mutable_bitField0_ & 0x00000400) == 0x00000400)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                }
                try {
                    // CodedOutputStream buffers its output, so it must be flushed before the bytes
                    // are taken, or the last unknown fields would be lost.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // In a finally block, so unknownFields is assigned even if the flush throws.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Goods> PARSER =
                new AbstractParser<Goods>() {
                    public Goods parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Goods(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Goods> getParserForType() {
            return PARSER;
        }

        /**
         * Message bit layout: one presence bit per singular field, from 0x1 for uid to 0x100 for
         * source, then 0x200 for basic. Repeated fields have no bit; they count as present when
         * their list is non-empty.
         */
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        private int uid_;

        /**
         * <code>required int32 uid = 1;</code>
         */
        public boolean hasUid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required int32 uid = 1;</code>
         */
        public int getUid() {
            return uid_;
        }

        public static final int APPCODE_FIELD_NUMBER = 2;
        private Object appcode_;

        /**
         * <code>required string appcode = 2;</code>
         */
        public boolean hasAppcode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required string appcode = 2;</code>
         */
        public String getAppcode() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = appcode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // An invalid sequence decodes with replacement characters. Caching that String
                // would make getAppcodeBytes re-encode it and return bytes that differ from the
                // ones received.
                if (bs.isValidUtf8()) {
                    appcode_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string appcode = 2;</code>
         */
        public ByteString getAppcodeBytes() {
            Object ref = appcode_;
            if (ref instanceof String) {
                // The encoded bytes replace the cached String. A later getAppcode decodes them
                // again and caches the String again.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                appcode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APPVERS_FIELD_NUMBER = 3;
        private Object appvers_;

        /**
         * <code>required string appvers = 3;</code>
         */
        public boolean hasAppvers() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>required string appvers = 3;</code>
         */
        public String getAppvers() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = appvers_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Same rule as for appcode: only a lossless decode is cached.
                if (bs.isValidUtf8()) {
                    appvers_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string appvers = 3;</code>
         */
        public ByteString getAppversBytes() {
            Object ref = appvers_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                appvers_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROMCHANN_FIELD_NUMBER = 4;
        private int promchann_;

        /**
         * <code>required int32 promchann = 4;</code>
         */
        public boolean hasPromchann() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>required int32 promchann = 4;</code>
         */
        public int getPromchann() {
            return promchann_;
        }

        public static final int TS_FIELD_NUMBER = 5;
        private long ts_;

        /**
         * <code>required int64 ts = 5;</code>
         */
        public boolean hasTs() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>required int64 ts = 5;</code>
         */
        public long getTs() {
            return ts_;
        }

        public static final int GOODSTYPE_FIELD_NUMBER = 6;
        private int goodstype_;

        /**
         * <code>optional int32 goodstype = 6;</code>
         */
        public boolean hasGoodstype() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional int32 goodstype = 6;</code>
         */
        public int getGoodstype() {
            return goodstype_;
        }

        public static final int GOODSNUM_FIELD_NUMBER = 7;
        private int goodsnum_;

        /**
         * <code>required int32 goodsnum = 7;</code>
         */
        public boolean hasGoodsnum() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>required int32 goodsnum = 7;</code>
         */
        public int getGoodsnum() {
            return goodsnum_;
        }

        public static final int STATUS_FIELD_NUMBER = 8;
        private int status_;

        /**
         * <code>required int32 status = 8;</code>
         */
        public boolean hasStatus() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>required int32 status = 8;</code>
         */
        public int getStatus() {
            return status_;
        }

        public static final int SOURCE_FIELD_NUMBER = 9;
        private int source_;

        /**
         * <code>optional int32 source = 9;</code>
         */
        public boolean hasSource() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional int32 source = 9;</code>
         */
        public int getSource() {
            return source_;
        }

        public static final int CONSUME_FIELD_NUMBER = 10;
        private List<Consume> consume_;

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        public List<Consume> getConsumeList() {
            // Returned as held. It is either the shared empty list or a read-only wrapper, so
            // callers cannot change the message through it.
            return consume_;
        }

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        public List<? extends ConsumeOrBuilder>
        getConsumeOrBuilderList() {
            return consume_;
        }

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        public int getConsumeCount() {
            // 0 when the field never appeared.
            return consume_.size();
        }

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        public Consume getConsume(int index) {
            // Index must be from 0 to count - 1, or the List throws IndexOutOfBoundsException.
            return consume_.get(index);
        }

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        public ConsumeOrBuilder getConsumeOrBuilder(
                int index) {
            return consume_.get(index);
        }

        public static final int REMARKS_FIELD_NUMBER = 11;
        private List<RemarkProtoc.Remark> remarks_;

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        public List<RemarkProtoc.Remark> getRemarksList() {
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        public List<? extends RemarkProtoc.RemarkOrBuilder>
        getRemarksOrBuilderList() {
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        public int getRemarksCount() {
            return remarks_.size();
        }

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        public RemarkProtoc.Remark getRemarks(int index) {
            return remarks_.get(index);
        }

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        public RemarkProtoc.RemarkOrBuilder getRemarksOrBuilder(
                int index) {
            return remarks_.get(index);
        }

        public static final int BASIC_FIELD_NUMBER = 12;
        private BasicProtoc.Basic basic_;

        /**
         * <code>required .Basic basic = 12;</code>
         */
        public boolean hasBasic() {
            // Message bit 0x200. The builder tracks the same field with 0x800.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>required .Basic basic = 12;</code>
         */
        public BasicProtoc.Basic getBasic() {
            // When basic was never set, this reads as the Basic default instance.
            return basic_;
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            uid_ = 0;
            appcode_ = "";
            appvers_ = "";
            promchann_ = 0;
            ts_ = 0L;
            goodstype_ = 0;
            goodsnum_ = 0;
            status_ = 0;
            source_ = 0;
            consume_ = Collections.emptyList();
            remarks_ = Collections.emptyList();
            basic_ = BasicProtoc.Basic.getDefaultInstance();
        }

        /**
         * -1 means not yet computed, 0 means false, 1 means true. The answer is cached because the
         * fields are not reassigned once construction or buildPartial has returned.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // goodstype and source are optional, so their absence is not checked.
            if (!hasUid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppcode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAppvers()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPromchann()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTs()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGoodsnum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBasic()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Empty lists pass. Each element must meet its own required-field rules.
            for (int i = 0; i < getConsumeCount(); i++) {
                if (!getConsume(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getRemarksCount(); i++) {
                if (!getRemarks(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // basic is checked for presence above and for its own required fields here.
            if (!getBasic().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Sizes are memoised first, so nested length prefixes are known before writing.
            getSerializedSize();
            // A field is written whenever its bit is set, even with value 0. For example, uid 0
            // with its bit set is written as the two bytes 0x08 0x00.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getAppcodeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getAppversBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, promchann_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt64(5, ts_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, goodstype_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, goodsnum_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, status_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(9, source_);
            }
            // Each element becomes its own field-10 entry, in list order.
            for (int i = 0; i < consume_.size(); i++) {
                output.writeMessage(10, consume_.get(i));
            }
            for (int i = 0; i < remarks_.size(); i++) {
                output.writeMessage(11, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeMessage(12, basic_);
            }
            // Unknown fields always follow the known ones, so the output can order fields
            // differently from the input it was parsed from.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Must match writeTo field for field, or the length prefixes written by a parent are wrong.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Tag byte plus varint. For example, uid 150 takes 1 + 2 = 3 bytes. A negative
                // int32 is sign-extended to 10 varint bytes, so uid -1 takes 1 + 10 = 11.
                size += CodedOutputStream
                        .computeInt32Size(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Tag, then length varint, then the UTF-8 bytes. For example, "abc" takes 1 + 1 +
                // 3 = 5 bytes.
                size += CodedOutputStream
                        .computeBytesSize(2, getAppcodeBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getAppversBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeInt32Size(4, promchann_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeInt64Size(5, ts_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, goodstype_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt32Size(7, goodsnum_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeInt32Size(8, status_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeInt32Size(9, source_);
            }
            for (int i = 0; i < consume_.size(); i++) {
                // Includes the element's own length prefix, which comes from that element's
                // getSerializedSize.
                size += CodedOutputStream
                        .computeMessageSize(10, consume_.get(i));
            }
            for (int i = 0; i < remarks_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(11, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += CodedOutputStream
                        .computeMessageSize(12, basic_);
            }
            size += unknownFields.size();
            // Memoising is valid only because the message's fields do not change after it is
            // built.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Goods parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Unlike PARSER.parsePartialFrom, parseFrom rejects a message whose required fields,
            // including those in nested messages, are missing.
            return PARSER.parseFrom(data);
        }

        public static Goods parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Goods parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Goods parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Goods parseFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Goods parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Goods parseDelimitedFrom(InputStream input)
                throws IOException {
            // Returns null when the stream is already at its end before the length.
            return PARSER.parseDelimitedFrom(input);
        }

        public static Goods parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Goods parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Goods parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Goods prototype) {
            // Copies only the present singular fields. The lists and unknown fields are appended
            // to an empty builder.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Goods}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Goods, Builder>
                implements
                GoodsOrBuilder {
            // Construct using Goods.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                appcode_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                appvers_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                promchann_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                ts_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                goodstype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                goodsnum_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                status_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                source_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                // Going back to the shared empty list must also drop the ownership bit, so the
                // next edit copies instead of writing into the shared list.
                consume_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000400);
                basic_ = BasicProtoc.Basic.getDefaultInstance();
                // 0x800 is the builder's presence bit for basic.
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }

            public Builder clone() {
                // buildPartial freezes the lists and drops ownership, so the clone and this
                // builder share them until either one edits and copies.
                return create().mergeFrom(buildPartial());
            }

            public Goods getDefaultInstanceForType() {
                return Goods.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Goods build() {
                // The check is on the finished message, so nested messages are checked too.
                Goods result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Goods buildPartial() {
                // The message takes this builder's unknown fields through the constructor.
                Goods result = new Goods(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.uid_ = uid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.appcode_ = appcode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.appvers_ = appvers_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.promchann_ = promchann_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.ts_ = ts_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.goodstype_ = goodstype_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.goodsnum_ = goodsnum_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.source_ = source_;
                // When the builder owns the list, it is wrapped read-only and ownership is
                // dropped. The builder's next edit then copies, and the list now held by the
                // message is never changed.
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    consume_ = Collections.unmodifiableList(consume_);
                    bitField0_ = (bitField0_ & ~0x00000200);
                }
                result.consume_ = consume_;
                if (((bitField0_ & 0x00000400) == 0x00000400)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                    bitField0_ = (bitField0_ & ~0x00000400);
                }
                result.remarks_ = remarks_;
                // The builder keeps basic's presence in bit 0x800, but the message keeps it in bit
                // 0x200, because the message gives the repeated fields no bit. This maps one to
                // the other; using the builder's bit here would leave the message's hasBasic
                // false.
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.basic_ = basic_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Goods other) {
                // Identity shortcut: the default instance has nothing present, so merging it would
                // change nothing.
                if (other == Goods.getDefaultInstance()) return this;
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasAppcode()) {
                    // Copies the held String or ByteString as it is, with no decode or encode.
                    bitField0_ |= 0x00000002;
                    appcode_ = other.appcode_;

                }
                if (other.hasAppvers()) {
                    bitField0_ |= 0x00000004;
                    appvers_ = other.appvers_;

                }
                if (other.hasPromchann()) {
                    setPromchann(other.getPromchann());
                }
                if (other.hasTs()) {
                    setTs(other.getTs());
                }
                if (other.hasGoodstype()) {
                    setGoodstype(other.getGoodstype());
                }
                if (other.hasGoodsnum()) {
                    setGoodsnum(other.getGoodsnum());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasSource()) {
                    setSource(other.getSource());
                }
                if (!other.consume_.isEmpty()) {
                    // With nothing of its own, the builder shares the other's read-only list and
                    // drops ownership. It copies only if it is edited later.
                    if (consume_.isEmpty()) {
                        consume_ = other.consume_;
                        bitField0_ = (bitField0_ & ~0x00000200);
                    } else {
                        ensureConsumeIsMutable();
                        // Otherwise it copies first if needed, then appends after its own
                        // elements.
                        consume_.addAll(other.consume_);
                    }

                }
                if (!other.remarks_.isEmpty()) {
                    if (remarks_.isEmpty()) {
                        remarks_ = other.remarks_;
                        bitField0_ = (bitField0_ & ~0x00000400);
                    } else {
                        ensureRemarksIsMutable();
                        remarks_.addAll(other.remarks_);
                    }

                }
                if (other.hasBasic()) {
                    // Merged field by field into any basic already set, rather than replaced.
                    mergeBasic(other.getBasic());
                }
                // The other's unknown fields are appended after this builder's own.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Not memoised, because a builder keeps changing.
             */
            public final boolean isInitialized() {
                if (!hasUid()) {
                    return false;
                }
                if (!hasAppcode()) {
                    return false;
                }
                if (!hasAppvers()) {
                    return false;
                }
                if (!hasPromchann()) {
                    return false;
                }
                if (!hasTs()) {
                    return false;
                }
                if (!hasGoodsnum()) {
                    return false;
                }
                if (!hasStatus()) {
                    return false;
                }
                if (!hasBasic()) {
                    return false;
                }
                for (int i = 0; i < getConsumeCount(); i++) {
                    if (!getConsume(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getRemarksCount(); i++) {
                    if (!getRemarks(i).isInitialized()) {

                        return false;
                    }
                }
                if (!getBasic().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Parses a Goods from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Goods parsedMessage = null;
                try {
                    // parsePartialFrom does not check required fields; build() does that later.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Goods) e.getUnfinishedMessage();
                    // Rethrown after the finally block has merged the partial message, so the
                    // builder keeps the fields read before the failure.
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder bit layout: 0x1 to 0x100 are the singular fields in the same places as in
             * the message. 0x200 means consume_ is an ArrayList this builder owns, 0x400 means the
             * same for remarks_, and 0x800 means basic is present. The message layout differs from
             * 0x200 up, so any new field must be mapped in buildPartial.
             */
            private int bitField0_;

            private int uid_;

            /**
             * <code>required int32 uid = 1;</code>
             */
            public boolean hasUid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required int32 uid = 1;</code>
             */
            public int getUid() {
                return uid_;
            }

            /**
             * <code>required int32 uid = 1;</code>
             */
            public Builder setUid(int value) {
                // Setting any value, 0 included, marks the field present.
                bitField0_ |= 0x00000001;
                uid_ = value;

                return this;
            }

            /**
             * <code>required int32 uid = 1;</code>
             */
            public Builder clearUid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                uid_ = 0;

                return this;
            }

            /**
             * Holds a String or a ByteString, like the message field.
             */
            private Object appcode_ = "";

            /**
             * <code>required string appcode = 2;</code>
             */
            public boolean hasAppcode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public String getAppcode() {
                Object ref = appcode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        appcode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public ByteString
            getAppcodeBytes() {
                Object ref = appcode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    appcode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public Builder setAppcode(
                    String value) {
                // Required field, and null is rejected. Use clearAppcode to unset it.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                appcode_ = value;

                return this;
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public Builder clearAppcode() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Resets to the default instance's value, which initFields makes "".
                appcode_ = getDefaultInstance().getAppcode();

                return this;
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public Builder setAppcodeBytes(
                    ByteString value) {
                // The bytes are stored without a UTF-8 check. getAppcode on invalid bytes returns
                // a lossy decode and does not cache it.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                appcode_ = value;

                return this;
            }

            /**
             * Holds a String or a ByteString, like the message field.
             */
            private Object appvers_ = "";

            /**
             * <code>required string appvers = 3;</code>
             */
            public boolean hasAppvers() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public String getAppvers() {
                Object ref = appvers_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        appvers_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public ByteString
            getAppversBytes() {
                Object ref = appvers_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    appvers_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public Builder setAppvers(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                appvers_ = value;

                return this;
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public Builder clearAppvers() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Resets to the default instance's value, which initFields makes "".
                appvers_ = getDefaultInstance().getAppvers();

                return this;
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public Builder setAppversBytes(
                    ByteString value) {
                // Stored without a UTF-8 check, as with setAppcodeBytes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                appvers_ = value;

                return this;
            }

            private int promchann_;

            /**
             * <code>required int32 promchann = 4;</code>
             */
            public boolean hasPromchann() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>required int32 promchann = 4;</code>
             */
            public int getPromchann() {
                return promchann_;
            }

            /**
             * <code>required int32 promchann = 4;</code>
             */
            public Builder setPromchann(int value) {
                bitField0_ |= 0x00000008;
                promchann_ = value;

                return this;
            }

            /**
             * <code>required int32 promchann = 4;</code>
             */
            public Builder clearPromchann() {
                bitField0_ = (bitField0_ & ~0x00000008);
                promchann_ = 0;

                return this;
            }

            private long ts_;

            /**
             * <code>required int64 ts = 5;</code>
             */
            public boolean hasTs() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>required int64 ts = 5;</code>
             */
            public long getTs() {
                return ts_;
            }

            /**
             * <code>required int64 ts = 5;</code>
             */
            public Builder setTs(long value) {
                bitField0_ |= 0x00000010;
                ts_ = value;

                return this;
            }

            /**
             * <code>required int64 ts = 5;</code>
             */
            public Builder clearTs() {
                bitField0_ = (bitField0_ & ~0x00000010);
                ts_ = 0L;

                return this;
            }

            private int goodstype_;

            /**
             * <code>optional int32 goodstype = 6;</code>
             */
            public boolean hasGoodstype() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional int32 goodstype = 6;</code>
             */
            public int getGoodstype() {
                return goodstype_;
            }

            /**
             * <code>optional int32 goodstype = 6;</code>
             */
            public Builder setGoodstype(int value) {
                bitField0_ |= 0x00000020;
                goodstype_ = value;

                return this;
            }

            /**
             * <code>optional int32 goodstype = 6;</code>
             */
            public Builder clearGoodstype() {
                bitField0_ = (bitField0_ & ~0x00000020);
                goodstype_ = 0;

                return this;
            }

            private int goodsnum_;

            /**
             * <code>required int32 goodsnum = 7;</code>
             */
            public boolean hasGoodsnum() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>required int32 goodsnum = 7;</code>
             */
            public int getGoodsnum() {
                return goodsnum_;
            }

            /**
             * <code>required int32 goodsnum = 7;</code>
             */
            public Builder setGoodsnum(int value) {
                bitField0_ |= 0x00000040;
                goodsnum_ = value;

                return this;
            }

            /**
             * <code>required int32 goodsnum = 7;</code>
             */
            public Builder clearGoodsnum() {
                bitField0_ = (bitField0_ & ~0x00000040);
                goodsnum_ = 0;

                return this;
            }

            private int status_;

            /**
             * <code>required int32 status = 8;</code>
             */
            public boolean hasStatus() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>required int32 status = 8;</code>
             */
            public int getStatus() {
                return status_;
            }

            /**
             * <code>required int32 status = 8;</code>
             */
            public Builder setStatus(int value) {
                bitField0_ |= 0x00000080;
                status_ = value;

                return this;
            }

            /**
             * <code>required int32 status = 8;</code>
             */
            public Builder clearStatus() {
                bitField0_ = (bitField0_ & ~0x00000080);
                status_ = 0;

                return this;
            }

            private int source_;

            /**
             * <code>optional int32 source = 9;</code>
             */
            public boolean hasSource() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional int32 source = 9;</code>
             */
            public int getSource() {
                return source_;
            }

            /**
             * <code>optional int32 source = 9;</code>
             */
            public Builder setSource(int value) {
                bitField0_ |= 0x00000100;
                source_ = value;

                return this;
            }

            /**
             * <code>optional int32 source = 9;</code>
             */
            public Builder clearSource() {
                bitField0_ = (bitField0_ & ~0x00000100);
                source_ = 0;

                return this;
            }

            /**
             * Starts as the shared empty list, and ownership bit 0x200 is clear.
             */
            private List<Consume> consume_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureConsumeIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    consume_ = new ArrayList<Consume>(consume_);
                    bitField0_ |= 0x00000200;
                }
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public List<Consume> getConsumeList() {
                // A read-only view, not a copy. Callers must not rely on it staying unchanged
                // while the builder is edited.
                return Collections.unmodifiableList(consume_);
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public int getConsumeCount() {
                return consume_.size();
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Consume getConsume(int index) {
                return consume_.get(index);
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder setConsume(
                    int index, Consume value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureConsumeIsMutable();
                // Index must be below getConsumeCount().
                consume_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder setConsume(
                    int index, Consume.Builder builderForValue) {
                ensureConsumeIsMutable();
                // build() throws when the Consume lacks id or num.
                consume_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder addConsume(Consume value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureConsumeIsMutable();
                consume_.add(value);

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder addConsume(
                    int index, Consume value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureConsumeIsMutable();
                // Index may range from 0 to getConsumeCount() inclusive; the count itself appends.
                consume_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder addConsume(
                    Consume.Builder builderForValue) {
                ensureConsumeIsMutable();
                // build() throws when the Consume lacks id or num.
                consume_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder addConsume(
                    int index, Consume.Builder builderForValue) {
                ensureConsumeIsMutable();
                consume_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder addAllConsume(
                    Iterable<? extends Consume> values) {
                ensureConsumeIsMutable();
                // Appends after existing elements, in iteration order.
                super.addAll(values, consume_);

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder clearConsume() {
                // Shared empty list, so the ownership bit must be cleared with it.
                consume_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);

                return this;
            }

            /**
             * <code>repeated .Consume consume = 10;</code>
             */
            public Builder removeConsume(int index) {
                ensureConsumeIsMutable();
                // Later elements shift down by one.
                consume_.remove(index);

                return this;
            }

            /**
             * Starts as the shared empty list, and ownership bit 0x400 is clear.
             */
            private List<RemarkProtoc.Remark> remarks_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureRemarksIsMutable() {
                if (!((bitField0_ & 0x00000400) == 0x00000400)) {
                    remarks_ = new ArrayList<RemarkProtoc.Remark>(remarks_);
                    bitField0_ |= 0x00000400;
                }
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public List<RemarkProtoc.Remark> getRemarksList() {
                // A read-only view, not a copy.
                return Collections.unmodifiableList(remarks_);
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public int getRemarksCount() {
                return remarks_.size();
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public RemarkProtoc.Remark getRemarks(int index) {
                return remarks_.get(index);
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                // Index must be below getRemarksCount().
                remarks_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder addRemarks(RemarkProtoc.Remark value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.add(value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder addRemarks(
                    int index, RemarkProtoc.Remark value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder addRemarks(
                    RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder addRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder addAllRemarks(
                    Iterable<? extends RemarkProtoc.Remark> values) {
                ensureRemarksIsMutable();
                super.addAll(values, remarks_);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder clearRemarks() {
                // Shared empty list, so the ownership bit must be cleared with it.
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000400);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 11;</code>
             */
            public Builder removeRemarks(int index) {
                ensureRemarksIsMutable();
                remarks_.remove(index);

                return this;
            }

            /**
             * Default instance, so getBasic reads a value even when the field is unset.
             */
            private BasicProtoc.Basic basic_ = BasicProtoc.Basic.getDefaultInstance();

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public boolean hasBasic() {
                // The builder's presence bit for basic is 0x800; buildPartial maps it to 0x200.
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public BasicProtoc.Basic getBasic() {
                return basic_;
            }

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public Builder setBasic(BasicProtoc.Basic value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                basic_ = value;

                // The value replaces any earlier basic outright; use mergeBasic to combine.
                bitField0_ |= 0x00000800;
                return this;
            }

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public Builder setBasic(
                    BasicProtoc.Basic.Builder builderForValue) {
                basic_ = builderForValue.build();

                bitField0_ |= 0x00000800;
                return this;
            }

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public Builder mergeBasic(BasicProtoc.Basic value) {
                // Merges only into a basic that is set and is not the default instance. Otherwise
                // the given value is taken as it is.
                if (((bitField0_ & 0x00000800) == 0x00000800) &&
                        basic_ != BasicProtoc.Basic.getDefaultInstance()) {
                    basic_ =
                            BasicProtoc.Basic.newBuilder(basic_).mergeFrom(value).buildPartial();
                } else {
                    basic_ = value;
                }
                // Merging always leaves basic marked present.
                bitField0_ |= 0x00000800;
                return this;
            }

            /**
             * <code>required .Basic basic = 12;</code>
             */
            public Builder clearBasic() {
                basic_ = BasicProtoc.Basic.getDefaultInstance();

                // Clearing drops presence, so build() fails until basic is set again.
                bitField0_ = (bitField0_ & ~0x00000800);
                return this;
            }
        }

        static {
            // Every bit of the default instance is clear, so all its has* methods return false,
            // and Goods.isInitialized returns false for it.
            defaultInstance = new Goods(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Goods and its Builder.
     */
    public interface GoodsOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * <code>required int32 uid = 1;</code>
         */
        boolean hasUid();

        /**
         * <code>required int32 uid = 1;</code>
         */
        int getUid();

        /**
         * <code>required string appcode = 2;</code>
         */
        boolean hasAppcode();

        /**
         * <code>required string appcode = 2;</code>
         */
        String getAppcode();

        /**
         * <code>required string appcode = 2;</code>
         */
        ByteString
        getAppcodeBytes();

        /**
         * <code>required string appvers = 3;</code>
         */
        boolean hasAppvers();

        /**
         * <code>required string appvers = 3;</code>
         */
        String getAppvers();

        /**
         * <code>required string appvers = 3;</code>
         */
        ByteString
        getAppversBytes();

        /**
         * <code>required int32 promchann = 4;</code>
         */
        boolean hasPromchann();

        /**
         * <code>required int32 promchann = 4;</code>
         */
        int getPromchann();

        /**
         * <code>required int64 ts = 5;</code>
         */
        boolean hasTs();

        /**
         * <code>required int64 ts = 5;</code>
         */
        long getTs();

        /**
         * <code>optional int32 goodstype = 6;</code>
         */
        boolean hasGoodstype();

        /**
         * <code>optional int32 goodstype = 6;</code>
         */
        int getGoodstype();

        /**
         * <code>required int32 goodsnum = 7;</code>
         */
        boolean hasGoodsnum();

        /**
         * <code>required int32 goodsnum = 7;</code>
         */
        int getGoodsnum();

        /**
         * <code>required int32 status = 8;</code>
         */
        boolean hasStatus();

        /**
         * <code>required int32 status = 8;</code>
         */
        int getStatus();

        /**
         * <code>optional int32 source = 9;</code>
         */
        boolean hasSource();

        /**
         * <code>optional int32 source = 9;</code>
         */
        int getSource();

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        List<Consume> getConsumeList();

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        Consume getConsume(int index);

        /**
         * <code>repeated .Consume consume = 10;</code>
         */
        int getConsumeCount();

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        List<RemarkProtoc.Remark> getRemarksList();

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        RemarkProtoc.Remark getRemarks(int index);

        /**
         * <code>repeated .Remark remarks = 11;</code>
         */
        int getRemarksCount();

        /**
         * <code>required .Basic basic = 12;</code>
         */
        boolean hasBasic();

        /**
         * <code>required .Basic basic = 12;</code>
         */
        BasicProtoc.Basic getBasic();
    }

    /**
     * Protobuf type {@code Consume}
     */
    public static final class Consume extends GeneratedMessageLite implements ConsumeOrBuilder {
        // Use Consume.newBuilder() to construct.
        private Consume(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Consume(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final Consume defaultInstance;

        public static Consume getDefaultInstance() {
            return defaultInstance;
        }

        public Consume getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Consume(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            // Consume has no repeated fields, so these local bits stay 0.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, id.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            id_ = input.readInt32();
                            break;
                        }
                        // Field 2, num.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            num_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches what was read so far, so Builder.mergeFrom can merge it before the
                // exception propagates.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // CodedOutputStream buffers, so it is flushed before the bytes are taken.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Consume> PARSER =
                new AbstractParser<Consume>() {
                    public Consume parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Consume(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Consume> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 0x1 is id and 0x2 is num, with the same layout in the builder.
         */
        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        /**
         * <code>required int32 id = 1;</code>
         */
        public boolean hasId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required int32 id = 1;</code>
         */
        public int getId() {
            return id_;
        }

        public static final int NUM_FIELD_NUMBER = 2;
        private long num_;

        /**
         * <code>required int64 num = 2;</code>
         */
        public boolean hasNum() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required int64 num = 2;</code>
         */
        public long getNum() {
            return num_;
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            id_ = 0;
            num_ = 0L;
        }

        /**
         * -1 means not yet computed, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Both fields are required, so a Consume built from an empty builder fails here.
            if (!hasNum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Sizes are memoised first, so nested length prefixes are known before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Written whenever the bit is set, even as 0.
                output.writeInt64(2, num_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Must match writeTo field for field, or the length prefixes written by a parent are wrong.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // For example, num 300 takes 1 tag byte + 2 varint bytes = 3. A negative num takes
                // 1 + 10 = 11.
                size += CodedOutputStream
                        .computeInt64Size(2, num_);
            }
            // Unknown fields count too, because writeTo writes them back.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Consume parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Unlike PARSER.parsePartialFrom, parseFrom rejects a Consume missing id or num.
            return PARSER.parseFrom(data);
        }

        public static Consume parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Consume parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Consume parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Consume parseFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Consume parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Consume parseDelimitedFrom(InputStream input)
                throws IOException {
            // Returns null when the stream is already at its end before the length.
            return PARSER.parseDelimitedFrom(input);
        }

        public static Consume parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Consume parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Consume parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Consume prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Consume}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Consume, Builder>
                implements
                ConsumeOrBuilder {
            // Construct using Consume.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                id_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                num_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // buildPartial skips the required-field check, so an incomplete builder can still
                // be cloned.
                return create().mergeFrom(buildPartial());
            }

            public Consume getDefaultInstanceForType() {
                return Consume.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Consume build() {
                Consume result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Consume buildPartial() {
                Consume result = new Consume(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.num_ = num_;
                // Consume's bits map one to one, because it has no repeated or builder-only bits.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Consume other) {
                // Identity shortcut: the default instance has nothing present.
                if (other == Consume.getDefaultInstance()) return this;
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasNum()) {
                    setNum(other.getNum());
                }
                // The other's unknown fields are appended after this builder's own.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                if (!hasId()) {
                    return false;
                }
                if (!hasNum()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a Consume from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Consume parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps the fields read before the failure, so the finally block merges them.
                    parsedMessage = (Consume) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int id_;

            /**
             * <code>required int32 id = 1;</code>
             */
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required int32 id = 1;</code>
             */
            public int getId() {
                return id_;
            }

            /**
             * <code>required int32 id = 1;</code>
             */
            public Builder setId(int value) {
                // Setting any value, 0 included, marks id present.
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            /**
             * <code>required int32 id = 1;</code>
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                id_ = 0;

                return this;
            }

            private long num_;

            /**
             * <code>required int64 num = 2;</code>
             */
            public boolean hasNum() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required int64 num = 2;</code>
             */
            public long getNum() {
                return num_;
            }

            /**
             * <code>required int64 num = 2;</code>
             */
            public Builder setNum(long value) {
                // Setting any value, 0 included, marks num present.
                bitField0_ |= 0x00000002;
                num_ = value;

                return this;
            }

            /**
             * <code>required int64 num = 2;</code>
             */
            public Builder clearNum() {
                bitField0_ = (bitField0_ & ~0x00000002);
                num_ = 0L;

                return this;
            }
        }

        static {
            // Both bits are clear, so the default Consume reports hasId and hasNum as false and
            // isInitialized as false.
            defaultInstance = new Consume(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Consume and its Builder.
     */
    public interface ConsumeOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * <code>required int32 id = 1;</code>
         */
        boolean hasId();

        /**
         * <code>required int32 id = 1;</code>
         */
        int getId();

        /**
         * <code>required int64 num = 2;</code>
         */
        boolean hasNum();

        /**
         * <code>required int64 num = 2;</code>
         */
        long getNum();
    }

}
