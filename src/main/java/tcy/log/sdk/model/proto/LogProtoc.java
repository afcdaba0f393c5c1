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
 * Holder for the protobuf-lite message type Log (one program log record, such as an error
 * report), its builder and its read-only view interface; no instances are made.
 */
public final class LogProtoc {

    private LogProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Log}
     */
    public static final class Log extends GeneratedMessageLite implements LogOrBuilder {
        // Use Log.newBuilder() to construct.
        private Log(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Log(boolean noInit) {
            // The default instance carries no unknown bytes, so it serialises to zero bytes.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final Log defaultInstance;

        public static Log getDefaultInstance() {
            return defaultInstance;
        }

        public Log getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Log(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            // Tracks per-parse state only: whether remarks_ has been swapped for a fresh
            // ArrayList.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Case order inside a Java switch does not matter, so default catches only
                        // tags not listed below. That includes a known field number with an
                        // unexpected wire type, for example 9 = (1 << 3) | 1, field 1 sent as
                        // fixed64. Such fields are copied into the unknown-field bytes, and
                        // writeTo emits them again.
                        default: {
                            // parseUnknownField returns false on an end-group tag, which ends this
                            // message the same way tag 0 does.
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
                            bitField0_ |= 0x00000010;
                            ts_ = input.readInt64();
                            break;
                        }
                        // Field 6, logid.
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            logid_ = bs;
                            break;
                        }
                        // Field 7, content.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            content_ = bs;
                            break;
                        }
                        // Field 8, type.
                        case 66: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000080;
                            type_ = bs;
                            break;
                        }
                        // Field 9, remarks.
                        case 74: {
                            // Local bit 0x100 only records that a fresh ArrayList has replaced the
                            // shared empty default. It lives in mutable_bitField0_, separate from
                            // bitField0_, so it does not clash with basic's presence bit 0x100.
                            if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                                remarks_ = new ArrayList<RemarkProtoc.Remark>();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            remarks_.add(input.readMessage(RemarkProtoc.Remark.PARSER, extensionRegistry));
                            break;
                        }
                        // Field 10, basic.
                        case 82: {
                            BasicProtoc.Basic.Builder subBuilder = null;
                            // A second basic field in the same input merges into the first rather
                            // than replacing it. Fields set in the later copy win, and fields set
                            // only in the earlier copy are kept.
                            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                                subBuilder = basic_.toBuilder();
                            }
                            basic_ = input.readMessage(BasicProtoc.Basic.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(basic_);
                                // buildPartial keeps the merged value even if required fields of
                                // basic are still missing; isInitialized checks them afterwards.
                                basic_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000100;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so Builder.mergeFrom can still merge
                // whatever was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other IOException is rewrapped, so callers of PARSER only ever see
                // InvalidProtocolBufferException carrying the unfinished message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even after a failure, so an unfinished message also has a read-only remarks
                // list and whatever unknown bytes were collected.
                if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Assigned in finally so the field always gets a value, including when flush
                    // or parsing throws.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Log> PARSER =
                new AbstractParser<Log>() {
                    public Log parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Each parse builds a new Log; PARSER keeps no state between calls.
                        return new Log(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Log> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits in message layout: 0x01 uid, 0x02 appcode, 0x04 appvers, 0x08 promchann,
         * 0x10 ts, 0x20 logid, 0x40 content, 0x80 type, 0x100 basic. Remarks has no presence bit;
         * an empty list means absent.
         */
        private int bitField0_;
        /**
         * Field-number constants match the tags read in the parsing constructor: tag >>> 3.
         */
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
                // For invalid UTF-8 the raw bytes are kept, so writeTo re-emits them unchanged.
                // Each call then decodes again, with replacement characters.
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
                // Caches the UTF-8 encoding, so getSerializedSize and writeTo measure and write
                // the same bytes. A later getAppcode decodes it again and stores the String back.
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

        public static final int LOGID_FIELD_NUMBER = 6;
        private Object logid_;

        /**
         * <code>required string logid = 6;</code>
         */
        public boolean hasLogid() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>required string logid = 6;</code>
         */
        public String getLogid() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = logid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    logid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string logid = 6;</code>
         */
        public ByteString getLogidBytes() {
            Object ref = logid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                logid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CONTENT_FIELD_NUMBER = 7;
        private Object content_;

        /**
         * <code>required string content = 7;</code>
         */
        public boolean hasContent() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>required string content = 7;</code>
         */
        public String getContent() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = content_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    content_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string content = 7;</code>
         */
        public ByteString getContentBytes() {
            Object ref = content_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                content_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TYPE_FIELD_NUMBER = 8;
        private Object type_;

        /**
         * <code>required string type = 8;</code>
         */
        public boolean hasType() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>required string type = 8;</code>
         */
        public String getType() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    type_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string type = 8;</code>
         */
        public ByteString getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int REMARKS_FIELD_NUMBER = 9;
        private List<RemarkProtoc.Remark> remarks_;

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        public List<RemarkProtoc.Remark> getRemarksList() {
            // Always a read-only list here: the shared empty list, one wrapped after parsing, or
            // one handed over by buildPartial.
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        public List<? extends RemarkProtoc.RemarkOrBuilder>
        getRemarksOrBuilderList() {
            return remarks_;
        }

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        public int getRemarksCount() {
            return remarks_.size();
        }

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        public RemarkProtoc.Remark getRemarks(int index) {
            return remarks_.get(index);
        }

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        public RemarkProtoc.RemarkOrBuilder getRemarksOrBuilder(
                int index) {
            return remarks_.get(index);
        }

        public static final int BASIC_FIELD_NUMBER = 10;
        private BasicProtoc.Basic basic_;

        /**
         * <code>required .Basic basic = 10;</code>
         */
        public boolean hasBasic() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>required .Basic basic = 10;</code>
         */
        public BasicProtoc.Basic getBasic() {
            return basic_;
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            // Only values are reset. For the default instance bitField0_ stays 0, so every has
            // method returns false while the getters return 0, "" or the empty Basic.
            uid_ = 0;
            appcode_ = "";
            appvers_ = "";
            promchann_ = 0;
            ts_ = 0L;
            logid_ = "";
            content_ = "";
            type_ = "";
            remarks_ = Collections.emptyList();
            basic_ = BasicProtoc.Basic.getDefaultInstance();
        }

        /**
         * Three states: -1 not yet computed, 0 false, 1 true. The answer is cached because
         * presence bits and nested messages do not change after construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Every required field must be present. A field explicitly set to 0 or "" still
            // counts, because only the presence bit is checked.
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
            if (!hasLogid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasContent()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasBasic()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Nested messages are checked only after all required fields of this message are
            // present. An empty remarks list passes.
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
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Sizes are memoised first, so nested length prefixes are known before writing.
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
                output.writeBytes(6, getLogidBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getContentBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getTypeBytes());
            }
            // Remarks are written in list order with one tag each; an empty list writes nothing.
            for (int i = 0; i < remarks_.size(); i++) {
                output.writeMessage(9, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeMessage(10, basic_);
            }
            // Unknown fields go after all known fields, whatever their original position in the
            // input.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not yet computed. The cached value stays valid because the bytes written never
         * change once the message is built.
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
                // Example: uid 150 gives 1 tag byte plus 2 varint bytes = 3. A negative int32 is
                // sign-extended to 64 bits and takes 10 varint bytes, so 11 in all.
                size += CodedOutputStream
                        .computeInt32Size(1, uid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Tag, varint length, then UTF-8 bytes. For example, appcode "abc" gives 1 + 1 + 3
                // = 5.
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
                        .computeBytesSize(6, getLogidBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getContentBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getTypeBytes());
            }
            for (int i = 0; i < remarks_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(9, remarks_.get(i));
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeMessageSize(10, basic_);
            }
            // Unknown bytes are counted once, matching the single writeRawBytes at the end of
            // writeTo.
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

        public static Log parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Log parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Log parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Log parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Log parseFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Log parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Log parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Log parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Log parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Log parseFrom(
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

        public static Builder newBuilder(Log prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Log}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Log, Builder>
                implements
                LogOrBuilder {
            // Construct using Log.newBuilder()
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
                // Each field is reset and its presence bit dropped. Clearing bit 0x100 also drops
                // ownership of any remarks list, so a list shared with a built message is left
                // untouched.
                bitField0_ = (bitField0_ & ~0x00000001);
                appcode_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                appvers_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                promchann_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                ts_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000010);
                logid_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                content_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                type_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000100);
                basic_ = BasicProtoc.Basic.getDefaultInstance();
                // Bit 0x200 is basic's presence bit in builder layout.
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            public Builder clone() {
                // Uses buildPartial, so an incomplete builder can still be cloned. As a side
                // effect this builder gives up ownership of its remarks list.
                return create().mergeFrom(buildPartial());
            }

            public Log getDefaultInstanceForType() {
                return Log.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Log build() {
                // buildPartial first, then the check. When build() throws, the partial message
                // built here is only used to report what is missing.
                Log result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Log buildPartial() {
                // Fields are copied by reference. String and ByteString values are immutable, and
                // remarks is handed over read-only below.
                Log result = new Log(this);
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
                result.logid_ = logid_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.content_ = content_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.type_ = type_;
                // Hands the list to the message as a read-only view and gives up ownership. The
                // builder and the message now share one list, and the next change through the
                // builder first copies it in ensureRemarksIsMutable, so the built message never
                // sees later edits.
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                    remarks_ = Collections.unmodifiableList(remarks_);
                    bitField0_ = (bitField0_ & ~0x00000100);
                }
                result.remarks_ = remarks_;
                // Builder bit 0x200 (basic) becomes message bit 0x100. Builder bit 0x100 is list
                // ownership, not presence, so it is never copied across.
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.basic_ = basic_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Log other) {
                // Merging the default instance adds nothing: it has no presence bits, no remarks
                // and no unknown bytes.
                if (other == Log.getDefaultInstance()) return this;
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                // The raw field, String or ByteString, is copied directly, so merging never
                // decodes or re-encodes the text.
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
                if (other.hasLogid()) {
                    bitField0_ |= 0x00000020;
                    logid_ = other.logid_;

                }
                if (other.hasContent()) {
                    bitField0_ |= 0x00000040;
                    content_ = other.content_;

                }
                if (other.hasType()) {
                    bitField0_ |= 0x00000080;
                    type_ = other.type_;

                }
                if (!other.remarks_.isEmpty()) {
                    if (remarks_.isEmpty()) {
                        // Shares other's list instead of copying it. That list is read-only
                        // (empty, wrapped after parsing, or wrapped by buildPartial), so the
                        // ownership bit is cleared to force a copy before any later change.
                        remarks_ = other.remarks_;
                        bitField0_ = (bitField0_ & ~0x00000100);
                    } else {
                        ensureRemarksIsMutable();
                        remarks_.addAll(other.remarks_);
                    }

                }
                if (other.hasBasic()) {
                    mergeBasic(other.getBasic());
                }
                // Other's unknown bytes are appended after this builder's own, keeping both.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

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
                if (!hasLogid()) {
                    return false;
                }
                if (!hasContent()) {
                    return false;
                }
                if (!hasType()) {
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
                return true;
            }

            /**
             * Parses a Log from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Log parsedMessage = null;
                try {
                    // parsePartialFrom does not check required fields. A message missing some
                    // still merges, and only build() reports it.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message set in the parsing constructor is merged by the
                    // finally block below, and then the exception still propagates. The builder
                    // therefore keeps every field read before the error.
                    parsedMessage = (Log) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder keeps its own bit layout, which differs from the message's. Bits 0x01 to
             * 0x80 are fields 1 to 8 as in Log. Bit 0x100 means this builder owns a private
             * mutable remarks list, and bit 0x200 is the presence bit for basic. buildPartial maps
             * builder 0x200 to message 0x100.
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
                // Same String or ByteString caching as in Log.getAppcode: the decoded text is
                // stored only when it is valid UTF-8.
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
                // Nulls are rejected so the String and ByteString casts in the getters never see
                // null.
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
                // The default instance's appcode is "", set by initFields.
                appcode_ = getDefaultInstance().getAppcode();

                return this;
            }

            /**
             * <code>required string appcode = 2;</code>
             */
            public Builder setAppcodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                appcode_ = value;

                return this;
            }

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
                appvers_ = getDefaultInstance().getAppvers();

                return this;
            }

            /**
             * <code>required string appvers = 3;</code>
             */
            public Builder setAppversBytes(
                    ByteString value) {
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

            private Object logid_ = "";

            /**
             * <code>required string logid = 6;</code>
             */
            public boolean hasLogid() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>required string logid = 6;</code>
             */
            public String getLogid() {
                Object ref = logid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        logid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string logid = 6;</code>
             */
            public ByteString
            getLogidBytes() {
                Object ref = logid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string logid = 6;</code>
             */
            public Builder setLogid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                logid_ = value;

                return this;
            }

            /**
             * <code>required string logid = 6;</code>
             */
            public Builder clearLogid() {
                bitField0_ = (bitField0_ & ~0x00000020);
                logid_ = getDefaultInstance().getLogid();

                return this;
            }

            /**
             * <code>required string logid = 6;</code>
             */
            public Builder setLogidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                logid_ = value;

                return this;
            }

            private Object content_ = "";

            /**
             * <code>required string content = 7;</code>
             */
            public boolean hasContent() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>required string content = 7;</code>
             */
            public String getContent() {
                Object ref = content_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        content_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string content = 7;</code>
             */
            public ByteString
            getContentBytes() {
                Object ref = content_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    content_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string content = 7;</code>
             */
            public Builder setContent(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                content_ = value;

                return this;
            }

            /**
             * <code>required string content = 7;</code>
             */
            public Builder clearContent() {
                bitField0_ = (bitField0_ & ~0x00000040);
                content_ = getDefaultInstance().getContent();

                return this;
            }

            /**
             * <code>required string content = 7;</code>
             */
            public Builder setContentBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                content_ = value;

                return this;
            }

            private Object type_ = "";

            /**
             * <code>required string type = 8;</code>
             */
            public boolean hasType() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>required string type = 8;</code>
             */
            public String getType() {
                Object ref = type_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        type_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string type = 8;</code>
             */
            public ByteString
            getTypeBytes() {
                Object ref = type_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    type_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string type = 8;</code>
             */
            public Builder setType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                type_ = value;

                return this;
            }

            /**
             * <code>required string type = 8;</code>
             */
            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000080);
                type_ = getDefaultInstance().getType();

                return this;
            }

            /**
             * <code>required string type = 8;</code>
             */
            public Builder setTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                type_ = value;

                return this;
            }

            private List<RemarkProtoc.Remark> remarks_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureRemarksIsMutable() {
                // Bit 0x100 clear means remarks_ may be a shared or read-only list, so it is
                // copied before any change. An empty list becomes an empty ArrayList.
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    remarks_ = new ArrayList<RemarkProtoc.Remark>(remarks_);
                    bitField0_ |= 0x00000100;
                }
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public List<RemarkProtoc.Remark> getRemarksList() {
                // A read-only view: callers cannot change the builder's list through it.
                return Collections.unmodifiableList(remarks_);
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public int getRemarksCount() {
                return remarks_.size();
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public RemarkProtoc.Remark getRemarks(int index) {
                return remarks_.get(index);
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRemarksIsMutable();
                remarks_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder setRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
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
             * <code>repeated .Remark remarks = 9;</code>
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
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder addRemarks(
                    RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder addRemarks(
                    int index, RemarkProtoc.Remark.Builder builderForValue) {
                ensureRemarksIsMutable();
                remarks_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder addAllRemarks(
                    Iterable<? extends RemarkProtoc.Remark> values) {
                // Ownership is taken first so the values are appended to the builder's own list,
                // never to a list shared with a built message.
                ensureRemarksIsMutable();
                super.addAll(values, remarks_);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder clearRemarks() {
                // Drops the list rather than clearing it in place, because it may be shared with a
                // message already built.
                remarks_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000100);

                return this;
            }

            /**
             * <code>repeated .Remark remarks = 9;</code>
             */
            public Builder removeRemarks(int index) {
                ensureRemarksIsMutable();
                remarks_.remove(index);

                return this;
            }

            private BasicProtoc.Basic basic_ = BasicProtoc.Basic.getDefaultInstance();

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public boolean hasBasic() {
                // Builder layout: basic's presence is bit 0x200 here, not 0x100 as in Log.
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public BasicProtoc.Basic getBasic() {
                return basic_;
            }

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public Builder setBasic(BasicProtoc.Basic value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                basic_ = value;

                // Presence is set only after the null check has passed, so a rejected value leaves
                // the builder unchanged.
                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public Builder setBasic(
                    BasicProtoc.Basic.Builder builderForValue) {
                basic_ = builderForValue.build();

                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public Builder mergeBasic(BasicProtoc.Basic value) {
                // Merges field by field only when this builder already holds a set, non-default
                // basic. Otherwise value is taken as it is. Presence is set either way.
                if (((bitField0_ & 0x00000200) == 0x00000200) &&
                        basic_ != BasicProtoc.Basic.getDefaultInstance()) {
                    // buildPartial so a merged basic that is still missing required fields does
                    // not throw here; build() checks it later.
                    basic_ =
                            BasicProtoc.Basic.newBuilder(basic_).mergeFrom(value).buildPartial();
                } else {
                    basic_ = value;
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * <code>required .Basic basic = 10;</code>
             */
            public Builder clearBasic() {
                basic_ = BasicProtoc.Basic.getDefaultInstance();

                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }
        }

        static {
            // The default instance is built without parsing. Its fields are set by initFields
            // immediately afterwards, before any caller can get it through getDefaultInstance.
            defaultInstance = new Log(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Log and its Builder.
     */
    public interface LogOrBuilder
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
         * <code>required string logid = 6;</code>
         */
        boolean hasLogid();

        /**
         * <code>required string logid = 6;</code>
         */
        String getLogid();

        /**
         * <code>required string logid = 6;</code>
         */
        ByteString
        getLogidBytes();

        /**
         * <code>required string content = 7;</code>
         */
        boolean hasContent();

        /**
         * <code>required string content = 7;</code>
         */
        String getContent();

        /**
         * <code>required string content = 7;</code>
         */
        ByteString
        getContentBytes();

        /**
         * <code>required string type = 8;</code>
         */
        boolean hasType();

        /**
         * <code>required string type = 8;</code>
         */
        String getType();

        /**
         * <code>required string type = 8;</code>
         */
        ByteString
        getTypeBytes();

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        List<RemarkProtoc.Remark> getRemarksList();

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        RemarkProtoc.Remark getRemarks(int index);

        /**
         * <code>repeated .Remark remarks = 9;</code>
         */
        int getRemarksCount();

        /**
         * <code>required .Basic basic = 10;</code>
         */
        boolean hasBasic();

        /**
         * <code>required .Basic basic = 10;</code>
         */
        BasicProtoc.Basic getBasic();
    }

}
