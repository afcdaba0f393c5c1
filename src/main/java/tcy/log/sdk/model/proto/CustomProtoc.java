/*
 * Defines an immutable wire message named Custom, a mutable Builder for it, and a CustomOrBuilder
 * read interface that both of them implement. Custom has seven scalar and string fields, one
 * nested Basic and two repeated lists of Remark and NetPing. Data enters either through PARSER,
 * whose private constructor reads tagged fields from a CodedInputStream, or through Builder
 * setters followed by build or buildPartial, which copy the builder's fields into a new Custom.
 * Each side keeps its own bitField0_ of presence bits, and the two layouts differ: the message
 * marks basic with 0x80, while the builder marks basic with 0x100 and uses 0x80 and 0x200 to
 * record that it owns its remarks and netping lists. Serialization writes only fields whose bit is
 * set, in field-number order, and then appends any unknown bytes kept from parsing.
 */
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
 * Holder class that only groups the Custom message type and its CustomOrBuilder view; its
 * constructor is private and nothing in this class calls it.
 */
public final class CustomProtoc {

    private CustomProtoc() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Custom}
     */
    public static final class Custom extends GeneratedMessageLite implements CustomOrBuilder {
        // Use Custom.newBuilder() to construct.
        private Custom(GeneratedMessageLite.Builder builder) {
            // Called only by Builder.buildPartial, which fills every field right after this
            // returns. The unknown bytes gathered by the builder are carried over so that writeTo
            // can emit them again.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Called only by the static initializer to create the default instance. Fields start at
         * their Java defaults (null for strings and lists), and the static block then calls
         * initFields so that they become empty strings and empty lists instead.
         */
        private Custom(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared instance with every field at its default and bitField0_ at zero.
         * Builder.mergeFrom compares against it by identity to skip work, and the clear methods
         * for string fields read their default values from it.
         */
        private static final Custom defaultInstance;

        public static Custom getDefaultInstance() {
            return defaultInstance;
        }

        public Custom getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of fields whose tag this class does not handle, kept byte for byte so that
         * getSerializedSize can count them and writeTo can append them unchanged; empty on the
         * default instance.
         */
        private final ByteString unknownFields;

        /**
         * Parses one message by reading tags until readTag returns 0 at end of input, or until
         * parseUnknownField returns false. Each tag packs the field number and the wire type as
         * (number << 3) | type. A scalar field that appears twice keeps its last value, basic is
         * merged across occurrences, and list entries accumulate in input order.
         */
        private Custom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults come first so that any field absent from the input reads as 0, the empty
            // string, an empty list or the default Basic.
            initFields();
            // Local bits recording which repeated list was swapped for a fresh ArrayList during
            // this parse. They are kept apart from bitField0_ because 0x80 there already means
            // that basic is present.
            int mutable_bitField0_ = 0;
            // Unhandled fields are written into this buffer through a coded stream, and the buffer
            // becomes unknownFields in the finally block.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // A tag of 0 means the input has run out, so the loop ends normally.
                        case 0:
                            done = true;
                            break;
                        // Every tag not matched below goes to parseUnknownField, including a known
                        // field number sent with a different wire type, because the match is on
                        // the whole tag value. A false return stops parsing.
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 8 = (1 << 3) | 0: field 1 sent as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            uid_ = input.readInt32();
                            break;
                        }
                        // 18 = (2 << 3) | 2: length-delimited. The raw bytes are stored as they
                        // are and only decoded to a String when getAppcode is first called, so
                        // bytes that are not valid UTF-8 do not stop the parse.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            appcode_ = bs;
                            break;
                        }
                        // 26 = (3 << 3) | 2; the value is stored as raw bytes, the same way as
                        // appcode.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            appvers_ = bs;
                            break;
                        }
                        // 32 = (4 << 3) | 0, read as a 32-bit varint.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            promchann_ = input.readInt32();
                            break;
                        }
                        // 40 = (5 << 3) | 0, read as a 64-bit varint.
                        case 40: {
                            bitField0_ |= 0x00000010;
                            ts_ = input.readInt64();
                            break;
                        }
                        // 50 = (6 << 3) | 2; the value is kept as raw bytes until it is read as a
                        // String.
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            event_ = bs;
                            break;
                        }
                        // 56 = (7 << 3) | 0, read as a 64-bit varint.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            duration_ = input.readInt64();
                            break;
                        }
                        // 66 = (8 << 3) | 2: each occurrence holds one Remark. The first
                        // occurrence replaces the shared empty list with a new ArrayList and
                        // records that in the local bits; later occurrences append to it.
                        case 66: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                remarks_ = new ArrayList<RemarkProtoc.Remark>();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            remarks_.add(input.readMessage(RemarkProtoc.Remark.PARSER, extensionRegistry));
                            break;
                        }
                        // 74 = (9 << 3) | 2. If basic has already been read, the earlier value is
                        // turned into a builder and the new one is merged into it. Two occurrences
                        // therefore combine field by field instead of the second replacing the
                        // first.
                        case 74: {
                            BasicProtoc.Basic.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                                subBuilder = basic_.toBuilder();
                            }
                            basic_ = input.readMessage(BasicProtoc.Basic.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(basic_);
                                basic_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000080;
                            break;
                        }
                        // 82 = (10 << 3) | 2, handled like remarks but tracked with local bit
                        // 0x200.
                        case 82: {
                            if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                                netping_ = new ArrayList<NetPingProtoc.NetPing>();
                                mutable_bitField0_ |= 0x00000200;
                            }
                            netping_.add(input.readMessage(NetPingProtoc.NetPing.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly filled message lets Builder.mergeFrom(CodedInputStream)
                // keep the fields that were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rethrown as InvalidProtocolBufferException, which also
                // carries the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure. Lists built during the parse are wrapped
                // read-only, so the finished message cannot be changed through getRemarksList or
                // getNetpingList.
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                }
                if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                    netping_ = Collections.unmodifiableList(netping_);
                }
                try {
                    // Pushes any bytes still held by the coded stream into unknownFieldsOutput
                    // before they are taken as a ByteString; without this flush, trailing unknown
                    // bytes could be lost.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Runs even if the flush throws, so unknownFields is always assigned before
                    // the constructor returns.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Library hook called last, after every field has its final value, on both normal
                // and exceptional exit.
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser used by every static parseFrom overload and by Builder.mergeFrom.
         * parsePartialFrom returns the message without checking required fields, while the
         * library's parseFrom methods on it reject a result whose isInitialized is false.
         */
        public static Parser<Custom> PARSER =
                new AbstractParser<Custom>() {
                    public Custom parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Custom(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Custom> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 uid, 0x02 appcode, 0x04 appvers, 0x08 promchann, 0x10 ts, 0x20
         * event, 0x40 duration, 0x80 basic. The repeated fields have no bit; their presence is
         * simply the size of the list.
         */
        private int bitField0_;
        public static final int UID_FIELD_NUMBER = 1;
        private int uid_;

        /**
         * <code>required int32 uid = 1;</code>
         */
        public boolean hasUid() {
            // True only when uid was parsed or set. getUid returns 0 both when uid is absent and
            // when 0 was sent, so this is the way to tell the two cases apart.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required int32 uid = 1;</code>
         */
        public int getUid() {
            return uid_;
        }

        public static final int APPCODE_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a ByteString. getAppcode and getAppcodeBytes each store the
         * form they produce, so a repeated call in the same form skips the conversion.
         */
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
            // A parsed value starts as a ByteString and is decoded on first read. The String is
            // cached only when the bytes are valid UTF-8; otherwise the original bytes stay in
            // place and are decoded again on each call, so re-serializing writes them unchanged.
            Object ref = appcode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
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
            // Encodes a String value to UTF-8 once and caches the bytes. getSerializedSize and
            // writeTo both go through this method, so the size they compute matches the bytes that
            // are written.
            Object ref = appcode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                appcode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int APPVERS_FIELD_NUMBER = 3;
        /**
         * Same dual String or ByteString storage and caching as appcode_.
         */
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
            // Decodes and caches exactly as getAppcode does, including leaving invalid UTF-8
            // stored as bytes.
            Object ref = appvers_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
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
            // Caches the UTF-8 encoding as getAppcodeBytes does.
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
            // Returns 0 when promchann is absent, so hasPromchann is needed to tell 0 from
            // missing.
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
            // Returns 0L when ts is absent.
            return ts_;
        }

        public static final int EVENT_FIELD_NUMBER = 6;
        /**
         * Same dual String or ByteString storage as appcode_.
         */
        private Object event_;

        /**
         * <code>required string event = 6;</code>
         */
        public boolean hasEvent() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>required string event = 6;</code>
         */
        public String getEvent() {
            // Decodes lazily and caches only when the bytes are valid UTF-8.
            Object ref = event_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    event_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string event = 6;</code>
         */
        public ByteString getEventBytes() {
            // Encodes once and caches; writeTo relies on this method for the bytes of field 6.
            Object ref = event_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                event_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DURATION_FIELD_NUMBER = 7;
        private long duration_;

        /**
         * <code>required int64 duration = 7;</code>
         */
        public boolean hasDuration() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>required int64 duration = 7;</code>
         */
        public long getDuration() {
            return duration_;
        }

        public static final int REMARKS_FIELD_NUMBER = 8;
        /**
         * The shared empty list when no entries were read. After parsing, or after being handed
         * over by buildPartial, the list is read-only, so callers cannot change the message
         * through it.
         */
        private List<RemarkProtoc.Remark> remarks_;

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        public List<RemarkProtoc.Remark> getRemarksList() {
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        public List<? extends RemarkProtoc.RemarkOrBuilder>
        getRemarksOrBuilderList() {
            // Returns the same list as getRemarksList, typed for the OrBuilder view.
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        public int getRemarksCount() {
            return remarks_.size();
        }

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        public RemarkProtoc.Remark getRemarks(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getRemarksCount() - 1, as
            // List.get does.
            return remarks_.get(index);
        }

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        public RemarkProtoc.RemarkOrBuilder getRemarksOrBuilder(
                int index) {
            return remarks_.get(index);
        }

        public static final int BASIC_FIELD_NUMBER = 9;
        /**
         * Never null, because it defaults to the Basic default instance. getBasic can therefore be
         * called without checking hasBasic, though without that check it may return an empty
         * Basic.
         */
        private BasicProtoc.Basic basic_;

        /**
         * <code>required .Basic basic = 9;</code>
         */
        public boolean hasBasic() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>required .Basic basic = 9;</code>
         */
        public BasicProtoc.Basic getBasic() {
            return basic_;
        }

        public static final int NETPING_FIELD_NUMBER = 10;
        /**
         * Handled like remarks_: the shared empty list, or a read-only list after parsing or
         * buildPartial.
         */
        private List<NetPingProtoc.NetPing> netping_;

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        public List<NetPingProtoc.NetPing> getNetpingList() {
            return netping_;
        }

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        public List<? extends NetPingProtoc.NetPingOrBuilder>
        getNetpingOrBuilderList() {
            return netping_;
        }

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        public int getNetpingCount() {
            return netping_.size();
        }

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        public NetPingProtoc.NetPing getNetping(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getNetpingCount() - 1.
            return netping_.get(index);
        }

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        public NetPingProtoc.NetPingOrBuilder getNetpingOrBuilder(
                int index) {
            return netping_.get(index);
        }

        /**
         * Resets each value field to its default without touching bitField0_. It is called by the
         * parsing constructor before reading and by the static block for the default instance.
         */
        private void initFields() {
            uid_ = 0;
            appcode_ = "";
            appvers_ = "";
            promchann_ = 0;
            ts_ = 0L;
            event_ = "";
            duration_ = 0L;
            remarks_ = Collections.emptyList();
            basic_ = BasicProtoc.Basic.getDefaultInstance();
            netping_ = Collections.emptyList();
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. A
         * byte is enough for these three states, and the answer is computed at most once per
         * message.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Requires each of the eight presence bits checked below, then recurses into every Remark,
         * into basic and into every NetPing. For example, a message missing only ts fails at the
         * hasTs check, stores 0 and returns false on every later call without checking again.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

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
            if (!hasEvent()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDuration()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBasic()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Nested messages can have required fields of their own, so each one is checked even
            // when all of this message's bits are set.
            for (int i = 0; i < getRemarksCount(); i++) {
                if (!getRemarks(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (!getBasic().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getNetpingCount(); i++) {
                if (!getNetping(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in field-number order, then the kept unknown bytes unchanged.
         * A field whose bit is clear is skipped even if its stored value is not the default.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Computed first so that the sizes of this message and its nested Remark, Basic and
            // NetPing messages are memoized. writeMessage writes each nested message's length
            // before its bytes, and that length comes from those sizes.
            getSerializedSize();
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
                output.writeBytes(6, getEventBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(7, duration_);
            }
            // Remarks are written between duration and basic because field 8 comes before field 9;
            // an empty list writes nothing.
            for (int i = 0; i < remarks_.size(); i++) {
                output.writeMessage(8, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeMessage(9, basic_);
            }
            for (int i = 0; i < netping_.size(); i++) {
                output.writeMessage(10, netping_.get(i));
            }
            // Unknown fields go last, exactly as they were read, including their own tags.
            output.writeRawBytes(unknownFields);
        }

        /**
         * Set to -1 until the size is first computed, then reused for the life of the message.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds up the tag size plus the value size of each present field. For example, uid = 150
         * costs 1 tag byte plus 2 varint bytes, 3 in all, while promchann = -1 costs 1 + 10 = 11
         * bytes because a negative int32 is sign-extended to 64 bits.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeInt32Size(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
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
                        .computeBytesSize(6, getEventBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt64Size(7, duration_);
            }
            for (int i = 0; i < remarks_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(8, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeMessageSize(9, basic_);
            }
            for (int i = 0; i < netping_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, netping_.get(i));
            }
            // The unknown bytes already include their own tags and lengths, so only their raw
            // length is added.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization uses the superclass's replacement object instead of this class's
         * fields.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload delegates to PARSER and throws InvalidProtocolBufferException if
         * the bytes are malformed or any required field, here or in a nested message, is missing.
         */
        public static Custom parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Custom parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Custom parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Custom parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads until the end of the stream, so the stream must hold exactly this one message and
         * nothing after it.
         */
        public static Custom parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Custom parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then only that many bytes, so several messages can be
         * read one after another from the same stream; returns null if the stream is already at
         * its end.
         */
        public static Custom parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Custom parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until a 0 tag or an end-group tag; any limit on
         * the stream is set and owned by the caller.
         */
        public static Custom parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Custom parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts with every field at its default and no presence bit set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies each present field of prototype. Passing the default instance gives an empty
         * builder, because mergeFrom returns early for it.
         */
        public static Builder newBuilder(Custom prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Lets a caller make a changed copy while this message stays as it is.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Custom}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Custom, Builder>
                implements
                CustomOrBuilder {
            // Construct using Custom.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field and bit, including the list-ownership bits 0x80 and 0x200, so the
             * next edit to a list starts with a new ArrayList.
             */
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
                event_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                duration_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000080);
                basic_ = BasicProtoc.Basic.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000100);
                netping_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            /**
             * Copies by building a partial message and merging it into a fresh builder, so an
             * incomplete builder can be cloned. Both builders then share the read-only lists, and
             * the first edit on either one copies them.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Custom getDefaultInstanceForType() {
                return Custom.getDefaultInstance();
            }

            /**
             * Throws the library's uninitialized-message exception when a required field here or
             * in a nested message is unset; buildPartial skips this check.
             */
            public Custom build() {
                Custom result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every field into a new Custom and translates the builder's presence bits into
             * the message's layout. Values are copied even when their bit is clear, so a cleared
             * field carries its default value.
             */
            public Custom buildPartial() {
                Custom result = new Custom(this);
                // Builder bits 0x01 to 0x40 have the same meaning in the message and are copied
                // across unchanged.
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
                result.event_ = event_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.duration_ = duration_;
                // Wraps the list read-only and drops the ownership bit. The message and the
                // builder then share one list, and a later add on the builder copies it first
                // instead of changing the built message.
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                result.remarks_ = remarks_;
                // The builder marks basic with 0x100 because 0x80 is its remarks-ownership bit; in
                // the message the same flag becomes 0x80.
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.basic_ = basic_;
                // Same hand-over as remarks, using ownership bit 0x200.
                if (((bitField0_ & 0x00000200) == 0x00000200)) {
                    netping_ = Collections.unmodifiableList(netping_);
                    bitField0_ = (bitField0_ & ~0x00000200);
                }
                result.netping_ = netping_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites scalar and string fields only where other has them set, merges basic,
             * appends other's list entries after this builder's, and joins the unknown bytes. For
             * example, a builder with uid 1 keeps 1 when other's uid is unset, and takes 5 when
             * other has uid 5.
             */
            public Builder mergeFrom(Custom other) {
                // Identity check: the default instance has nothing set, so merging it would change
                // nothing.
                if (other == Custom.getDefaultInstance()) return this;
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                // Copies the stored form, String or ByteString, as it is, so no decode or encode
                // happens here.
                if (other.hasAppcode()) {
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
                if (other.hasEvent()) {
                    bitField0_ |= 0x00000020;
                    event_ = other.event_;

                }
                if (other.hasDuration()) {
                    setDuration(other.getDuration());
                }
                // When this builder's list is empty it adopts other's read-only list without
                // copying and marks it as not owned. Otherwise it first makes sure it owns its
                // list, then appends other's entries.
                if (!other.remarks_.isEmpty()) {
                    if (remarks_.isEmpty()) {
                        remarks_ = other.remarks_;
                        bitField0_ = (bitField0_ & ~0x00000080);
                    } else {
                        ensureRemarksIsMutable();
                        remarks_.addAll(other.remarks_);
                    }

                }
                // Goes through mergeBasic, which combines with an existing basic instead of
                // replacing it.
                if (other.hasBasic()) {
                    mergeBasic(other.getBasic());
                }
                // Same adopt-or-append rule as for remarks, with ownership bit 0x200.
                if (!other.netping_.isEmpty()) {
                    if (netping_.isEmpty()) {
                        netping_ = other.netping_;
                        bitField0_ = (bitField0_ & ~0x00000200);
                    } else {
                        ensureNetpingIsMutable();
                        netping_.addAll(other.netping_);
                    }

                }
                // Keeps the unknown fields from both sides, this builder's first.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Same checks as the message's isInitialized, but recomputed on every call because the
             * builder can change between calls. Here hasBasic reads bit 0x100.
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
                if (!hasEvent()) {
                    return false;
                }
                if (!hasDuration()) {
                    return false;
                }
                if (!hasBasic()) {
                    return false;
                }
                for (int i = 0; i < getRemarksCount(); i++) {
                    if (!getRemarks(i).isInitialized()) {

                        return false;
                    }
                }
                if (!getBasic().isInitialized()) {

                    return false;
                }
                for (int i = 0; i < getNetpingCount(); i++) {
                    if (!getNetping(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses a full message from input and merges it into this builder. On a parse error,
             * the fields read before the error are still merged before the exception is rethrown,
             * so the builder can hold partial data after a failure.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Custom parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Custom) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder bits: 0x01 to 0x40 as in the message, 0x80 set when remarks_ is an ArrayList
             * this builder owns, 0x100 set when basic is present, and 0x200 set when netping_ is
             * owned.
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
                // Any int is accepted, including 0, and the field is marked present.
                bitField0_ |= 0x00000001;
                uid_ = value;

                return this;
            }

            /**
             * <code>required int32 uid = 1;</code>
             */
            public Builder clearUid() {
                // Clears the presence bit as well as the value, so build fails until uid is set
                // again.
                bitField0_ = (bitField0_ & ~0x00000001);
                uid_ = 0;

                return this;
            }

            /**
             * Holds either a String or a ByteString with the same caching as the message field; it
             * starts as an empty String.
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
                // Decodes a ByteString value and caches the String only when the bytes are valid
                // UTF-8.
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
                // Encodes a String value once and caches the bytes; buildPartial passes on
                // whichever form is stored.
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
                // Null is rejected; an empty string is allowed and still counts as present for
                // build.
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
                // Takes the default from the default instance, so the value and the bit both match
                // an unset field.
                appcode_ = getDefaultInstance().getAppcode();

                return this;
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public Builder setAppcodeBytes(
                    ByteString value) {
                // Stores the bytes without checking UTF-8; they are decoded only when a getter
                // asks for a String.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                appcode_ = value;

                return this;
            }

            /**
             * String or ByteString storage, the same as appcode_.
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
                // Null is rejected; an empty string still marks the field present.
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
                // Resets both the bit and the value, so build fails until appvers is set again.
                appvers_ = getDefaultInstance().getAppvers();

                return this;
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public Builder setAppversBytes(
                    ByteString value) {
                // Stored without any UTF-8 check.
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
                // Clearing a required field makes build fail until it is set again.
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
                // Clears the bit as well, so build fails until ts is set again.
                bitField0_ = (bitField0_ & ~0x00000010);
                ts_ = 0L;

                return this;
            }

            /**
             * String or ByteString storage, the same as appcode_.
             */
            private Object event_ = "";

            /**
             * <code>required string event = 6;</code>
             */
            public boolean hasEvent() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>required string event = 6;</code>
             */
            public String getEvent() {
                Object ref = event_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        event_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string event = 6;</code>
             */
            public ByteString
            getEventBytes() {
                Object ref = event_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    event_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string event = 6;</code>
             */
            public Builder setEvent(
                    String value) {
                // Null is rejected; an empty string still marks the field present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                event_ = value;

                return this;
            }

            /**
             * <code>required string event = 6;</code>
             */
            public Builder clearEvent() {
                bitField0_ = (bitField0_ & ~0x00000020);
                // Resets to the default instance's value and clears the bit.
                event_ = getDefaultInstance().getEvent();

                return this;
            }

            /**
             * <code>required string event = 6;</code>
             */
            public Builder setEventBytes(
                    ByteString value) {
                // Stored without any UTF-8 check.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                event_ = value;

                return this;
            }

            private long duration_;

            /**
             * <code>required int64 duration = 7;</code>
             */
            public boolean hasDuration() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>required int64 duration = 7;</code>
             */
            public long getDuration() {
                return duration_;
            }

            /**
             * <code>required int64 duration = 7;</code>
             */
            public Builder setDuration(long value) {
                bitField0_ |= 0x00000040;
                duration_ = value;

                return this;
            }

            /**
             * <code>required int64 duration = 7;</code>
             */
            public Builder clearDuration() {
                // Clears the bit as well, so build fails until duration is set again.
                bitField0_ = (bitField0_ & ~0x00000040);
                duration_ = 0L;

                return this;
            }

            /**
             * Starts as the shared empty list and becomes an ArrayList owned by this builder only
             * when an edit happens; ownership is tracked by bit 0x80.
             */
            private List<RemarkProtoc.Remark> remarks_ = Collections.emptyList();

            /**
             * Copy-on-write: if the list is not owned (the empty default, a list adopted by
             * mergeFrom, or one handed to a built message), it is copied into a new ArrayList
             * before the edit. For example, after buildPartial with two remarks, addRemarks copies
             * both entries first, so the built message still sees two.
             */
            private void ensureRemarksIsMutable() {
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    remarks_ = new ArrayList<RemarkProtoc.Remark>(remarks_);
                    bitField0_ |= 0x00000080;
                }
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public List<RemarkProtoc.Remark> getRemarksList() {
                // Read-only view of the current list. It shows later edits only while the list
                // object stays the same; an edit on an unowned list replaces that object, and the
                // old view does not change.
                return Collections.unmodifiableList(remarks_);
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public int getRemarksCount() {
                return remarks_.size();
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public RemarkProtoc.Remark getRemarks(int index) {
                return remarks_.get(index);
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark value) {
                // Null is rejected; the index must already exist, or List.set throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                // The sub-builder is built at once, and its build throws if that Remark lacks
                // required fields.
                ensureRemarksIsMutable();
                remarks_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder addRemarks(RemarkProtoc.Remark value) {
                // Null is rejected before the list is copied, so a rejected call leaves the list
                // unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.add(value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder addRemarks(
                    int index, RemarkProtoc.Remark value) {
                // The index may be 0 to the current size, as List.add allows; anything else
                // throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder addRemarks(
                    RemarkProtoc.Remark.Builder builderForValue) {
                // The value is a snapshot built from builderForValue; later changes to that
                // builder do not reach this list.
                ensureRemarksIsMutable();
                remarks_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder addRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder addAllRemarks(
                    Iterable<? extends RemarkProtoc.Remark> values) {
                // Appends the values in iteration order through the library's addAll helper, after
                // taking ownership of the list.
                ensureRemarksIsMutable();
                super.addAll(values, remarks_);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder clearRemarks() {
                // Goes back to the shared empty list and drops ownership, so the next add
                // allocates a new ArrayList.
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000080);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 8;</code>
             */
            public Builder removeRemarks(int index) {
                // Throws IndexOutOfBoundsException if index is not an existing position, as
                // List.remove does.
                ensureRemarksIsMutable();
                remarks_.remove(index);

                return this;
            }

            /**
             * Starts as the Basic default instance and is never null.
             */
            private BasicProtoc.Basic basic_ = BasicProtoc.Basic.getDefaultInstance();

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public boolean hasBasic() {
                // The builder uses bit 0x100, unlike 0x80 in the message, because 0x80 here marks
                // remarks ownership.
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public BasicProtoc.Basic getBasic() {
                return basic_;
            }

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public Builder setBasic(BasicProtoc.Basic value) {
                // Null is rejected; the value replaces any earlier basic instead of merging with
                // it.
                if (value == null) {
                    throw new NullPointerException();
                }
                basic_ = value;

                bitField0_ |= 0x00000100;
                return this;
            }

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public Builder setBasic(
                    BasicProtoc.Basic.Builder builderForValue) {
                // Builds the sub-builder at once, so later changes to builderForValue do not
                // affect this field; build throws if that Basic lacks required fields.
                basic_ = builderForValue.build();

                bitField0_ |= 0x00000100;
                return this;
            }

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public Builder mergeBasic(BasicProtoc.Basic value) {
                // Combines field by field only when a non-default basic is already set; otherwise
                // value is taken as it is. Either way basic is marked present afterwards, even
                // when value is the default instance.
                if (((bitField0_ & 0x00000100) == 0x00000100) &&
                        basic_ != BasicProtoc.Basic.getDefaultInstance()) {
                    basic_ =
                            BasicProtoc.Basic.newBuilder(basic_).mergeFrom(value).buildPartial();
                } else {
                    basic_ = value;
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            /**
             * <code>required .Basic basic = 9;</code>
             */
            public Builder clearBasic() {
                // Restores the default Basic and clears bit 0x100, so build fails until basic is
                // set again.
                basic_ = BasicProtoc.Basic.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            /**
             * Same copy-on-write scheme as remarks_, with ownership tracked by bit 0x200.
             */
            private List<NetPingProtoc.NetPing> netping_ = Collections.emptyList();

            /**
             * Copies an unowned list, such as the empty default, an adopted list or one handed to
             * a built message, into a new ArrayList before any edit.
             */
            private void ensureNetpingIsMutable() {
                if (!((bitField0_ & 0x00000200) == 0x00000200)) {
                    netping_ = new ArrayList<NetPingProtoc.NetPing>(netping_);
                    bitField0_ |= 0x00000200;
                }
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public List<NetPingProtoc.NetPing> getNetpingList() {
                // Read-only view; like getRemarksList, it follows later edits only while the list
                // object is not replaced.
                return Collections.unmodifiableList(netping_);
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public int getNetpingCount() {
                return netping_.size();
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public NetPingProtoc.NetPing getNetping(int index) {
                return netping_.get(index);
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder setNetping(
                    int index, NetPingProtoc.NetPing value) {
                // Null is rejected; the index must already exist, or List.set throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNetpingIsMutable();
                netping_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder setNetping(
                    int index, NetPingProtoc.NetPing.Builder builderForValue) {
                // The sub-builder is built at once, and its build throws if that NetPing lacks
                // required fields.
                ensureNetpingIsMutable();
                netping_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder addNetping(NetPingProtoc.NetPing value) {
                // Null is rejected before the list is copied, so a rejected call changes nothing.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNetpingIsMutable();
                netping_.add(value);

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder addNetping(
                    int index, NetPingProtoc.NetPing value) {
                // The index may be 0 to the current size; anything else throws.
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureNetpingIsMutable();
                netping_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder addNetping(
                    NetPingProtoc.NetPing.Builder builderForValue) {
                ensureNetpingIsMutable();
                netping_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder addNetping(
                    int index, NetPingProtoc.NetPing.Builder builderForValue) {
                ensureNetpingIsMutable();
                netping_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder addAllNetping(
                    Iterable<? extends NetPingProtoc.NetPing> values) {
                // Appends the values in iteration order through the library's addAll helper, after
                // taking ownership of the list.
                ensureNetpingIsMutable();
                super.addAll(values, netping_);

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder clearNetping() {
                // Goes back to the shared empty list and drops ownership, so the next add
                // allocates a new ArrayList.
                netping_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000200);

                return this;
            }

            /**
             * <code>repeated .NetPing netping = 10;</code>
             */
            public Builder removeNetping(int index) {
                // Throws IndexOutOfBoundsException if index is not an existing position.
                ensureNetpingIsMutable();
                netping_.remove(index);

                return this;
            }
        }

        static {
            // Creates the default instance without a builder and then fills in the default values.
            // Its bitField0_ stays 0, so every has method returns false on it and isInitialized is
            // false.
            defaultInstance = new Custom(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-side contract shared by Custom and Custom.Builder, so code that only inspects fields
     * can take either one. The two differ in which bit records basic, but hasBasic means the same
     * thing on both.
     */
    public interface CustomOrBuilder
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
         * <code>required string event = 6;</code>
         */
        boolean hasEvent();

        /**
         * <code>required string event = 6;</code>
         */
        String getEvent();

        /**
         * <code>required string event = 6;</code>
         */
        ByteString
        getEventBytes();

        /**
         * <code>required int64 duration = 7;</code>
         */
        boolean hasDuration();

        /**
         * <code>required int64 duration = 7;</code>
         */
        long getDuration();

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        List<RemarkProtoc.Remark> getRemarksList();

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        RemarkProtoc.Remark getRemarks(int index);

        /**
         * <code>repeated .Remark remarks = 8;</code>
         */
        int getRemarksCount();

        /**
         * <code>required .Basic basic = 9;</code>
         */
        boolean hasBasic();

        /**
         * <code>required .Basic basic = 9;</code>
         */
        BasicProtoc.Basic getBasic();

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        List<NetPingProtoc.NetPing> getNetpingList();

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        NetPingProtoc.NetPing getNetping(int index);

        /**
         * <code>repeated .NetPing netping = 10;</code>
         */
        int getNetpingCount();

    }

}
