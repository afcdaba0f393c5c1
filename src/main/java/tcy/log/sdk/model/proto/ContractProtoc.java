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
 * Holder for the protobuf-lite message type Contract (one signed batch of queued log, goods and
 * custom records sent to the log service), its builder and its read-only view interface; no
 * instances are made.
 */
public final class ContractProtoc {

    private ContractProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Contract}
     */
    public static final class Contract extends GeneratedMessageLite implements ContractOrBuilder {
        // Use Contract.newBuilder() to construct.
        private Contract(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Contract(boolean noInit) {
            // Nothing was parsed, so there are no unknown bytes.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * One shared instance with no field set and every list empty.
         */
        private static final Contract defaultInstance;

        public static Contract getDefaultInstance() {
            return defaultInstance;
        }

        public Contract getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Contract(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            // Records which repeated lists this parse replaced with its own ArrayList, using the
            // same bits 0x4, 0x8 and 0x10 as the builder; kept apart from bitField0_.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number times 8 plus the wire type: key is 1*8+2 = 10, ts
                    // 2*8+0 = 16, log 26, goods 34, custom 42. readTag returns 0 at end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are copied into unknownFieldsOutput; a false
                            // return means an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, key.
                        case 10: {
                            // Stored undecoded, so invalid UTF-8 in key does not fail the parse.
                            ByteString bs = input.readBytes();
                            // A key repeated on the wire overwrites the earlier one; the last
                            // value wins.
                            bitField0_ |= 0x00000001;
                            key_ = bs;
                            break;
                        }
                        // Field 2, ts.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // A repeated ts also ends with the last value. Any negative value
                            // takes ten bytes on the wire as an int64 varint.
                            ts_ = input.readInt64();
                            break;
                        }
                        // Field 3, log.
                        case 26: {
                            // The first entry swaps the shared empty list from initFields for a
                            // new ArrayList; later entries append, so wire order and duplicates
                            // are kept.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                log_ = new ArrayList<LogProtoc.Log>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            log_.add(input.readMessage(LogProtoc.Log.PARSER, extensionRegistry));
                            break;
                        }
                        // Field 4, goods.
                        case 34: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                goods_ = new ArrayList<GoodsProtoc.Goods>();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            goods_.add(input.readMessage(GoodsProtoc.Goods.PARSER, extensionRegistry));
                            break;
                        }
                        // Field 5, custom.
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                custom_ = new ArrayList<CustomProtoc.Custom>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            custom_.add(input.readMessage(CustomProtoc.Custom.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message travels with the exception; Builder.mergeFrom merges it
                // before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other read failures are rewrapped so callers see only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // finally runs after success and after a failed read, so the unfinished message
                // attached to the exception also holds read-only lists and the unknown fields
                // captured so far.
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    log_ = Collections.unmodifiableList(log_);
                }
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    goods_ = Collections.unmodifiableList(goods_);
                }
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    custom_ = Collections.unmodifiableList(custom_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Assigned on every path, even when the flush above fails.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Contract> PARSER =
                new AbstractParser<Contract>() {
                    public Contract parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Does not check required fields; the parseFrom overloads inherited from
                        // AbstractParser do that and throw when key or ts is missing.
                        return new Contract(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Contract> getParserForType() {
            return PARSER;
        }

        /**
         * Only 0x1 (key) and 0x2 (ts) are used here; repeated fields have no presence bit in the
         * message.
         */
        private int bitField0_;
        public static final int KEY_FIELD_NUMBER = 1;
        private Object key_;

        /**
         * <code>required string key = 1;</code>
         */
        public boolean hasKey() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required string key = 1;</code>
         */
        public String getKey() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = key_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // With invalid UTF-8 the returned string holds replacement characters, while the
                // original bytes stay in key_, so getKeyBytes and writeTo still give exactly the
                // bytes that were read.
                if (bs.isValidUtf8()) {
                    key_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string key = 1;</code>
         */
        public ByteString getKeyBytes() {
            Object ref = key_;
            if (ref instanceof String) {
                // The encoded bytes replace the String, so getSerializedSize and writeTo encode
                // the key only once.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TS_FIELD_NUMBER = 2;
        private long ts_;

        /**
         * <code>required int64 ts = 2;</code>
         */
        public boolean hasTs() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required int64 ts = 2;</code>
         */
        public long getTs() {
            return ts_;
        }

        public static final int LOG_FIELD_NUMBER = 3;
        private List<LogProtoc.Log> log_;

        /**
         * <code>repeated .Log log = 3;</code>
         */
        public List<LogProtoc.Log> getLogList() {
            // Read-only: either an unmodifiable wrapper or the shared empty list, and never null.
            return log_;
        }

        /**
         * <code>repeated .Log log = 3;</code>
         */
        public List<? extends LogProtoc.LogOrBuilder>
        getLogOrBuilderList() {
            return log_;
        }

        /**
         * <code>repeated .Log log = 3;</code>
         */
        public int getLogCount() {
            return log_.size();
        }

        /**
         * <code>repeated .Log log = 3;</code>
         */
        public LogProtoc.Log getLog(int index) {
            // index must be 0 to getLogCount()-1, or List.get throws IndexOutOfBoundsException.
            return log_.get(index);
        }

        /**
         * <code>repeated .Log log = 3;</code>
         */
        public LogProtoc.LogOrBuilder getLogOrBuilder(
                int index) {
            return log_.get(index);
        }

        public static final int GOODS_FIELD_NUMBER = 4;
        private List<GoodsProtoc.Goods> goods_;

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        public List<GoodsProtoc.Goods> getGoodsList() {
            return goods_;
        }

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        public List<? extends GoodsProtoc.GoodsOrBuilder>
        getGoodsOrBuilderList() {
            return goods_;
        }

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        public int getGoodsCount() {
            return goods_.size();
        }

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        public GoodsProtoc.Goods getGoods(int index) {
            return goods_.get(index);
        }

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        public GoodsProtoc.GoodsOrBuilder getGoodsOrBuilder(
                int index) {
            return goods_.get(index);
        }

        public static final int CUSTOM_FIELD_NUMBER = 5;
        private List<CustomProtoc.Custom> custom_;

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        public List<CustomProtoc.Custom> getCustomList() {
            return custom_;
        }

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        public List<? extends CustomProtoc.CustomOrBuilder>
        getCustomOrBuilderList() {
            return custom_;
        }

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        public int getCustomCount() {
            return custom_.size();
        }

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        public CustomProtoc.Custom getCustom(int index) {
            return custom_.get(index);
        }

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        public CustomProtoc.CustomOrBuilder getCustomOrBuilder(
                int index) {
            return custom_.get(index);
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            // The parse constructor starts from these values, so absent fields read as these.
            key_ = "";
            ts_ = 0L;
            log_ = Collections.emptyList();
            goods_ = Collections.emptyList();
            custom_ = Collections.emptyList();
        }

        /**
         * The values are -1 unknown, 0 false and 1 true. Caching holds because the checked fields
         * are never reassigned after construction; key_ only switches between its String and
         * ByteString forms.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only presence counts: a key or ts set explicitly to its default value still passes.
            if (!hasKey()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTs()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // One uninitialised nested entry makes the whole Contract uninitialised; an empty list
            // passes.
            for (int i = 0; i < getLogCount(); i++) {
                if (!getLog(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getGoodsCount(); i++) {
                if (!getGoods(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getCustomCount(); i++) {
                if (!getCustom(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Sizes are memoised first, so nested length prefixes are known before writing.
            getSerializedSize();
            // An absent key or ts is skipped, not written as a default. Fields go out in number
            // order, and each list keeps its own order.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getKeyBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt64(2, ts_);
            }
            for (int i = 0; i < log_.size(); i++) {
                output.writeMessage(3, log_.get(i));
            }
            for (int i = 0; i < goods_.size(); i++) {
                output.writeMessage(4, goods_.get(i));
            }
            for (int i = 0; i < custom_.size(); i++) {
                output.writeMessage(5, custom_.get(i));
            }
            // Unknown fields follow all known fields, so a round trip keeps their bytes but may
            // move them after fields they once preceded.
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
                // Tag, length and bytes: a three-byte key costs 1 + 1 + 3 = 5 bytes.
                size += CodedOutputStream
                        .computeBytesSize(1, getKeyBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Tag plus varint: ts 300 costs 1 + 2 = 3 bytes, and any negative ts costs 1 + 10
                // = 11.
                size += CodedOutputStream
                        .computeInt64Size(2, ts_);
            }
            for (int i = 0; i < log_.size(); i++) {
                // Each entry adds its tag, its length prefix and its own size.
                size += CodedOutputStream
                        .computeMessageSize(3, log_.get(i));
            }
            for (int i = 0; i < goods_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, goods_.get(i));
            }
            for (int i = 0; i < custom_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, custom_.get(i));
            }
            size += unknownFields.size();
            // Kept for the life of the message, since its fields are never reassigned after
            // construction.
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Contract parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Throws InvalidProtocolBufferException for malformed input, or when key or ts, or a
            // required field inside a nested entry, is missing.
            return PARSER.parseFrom(data);
        }

        public static Contract parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Contract parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Contract parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Contract parseFrom(
                InputStream input)
                throws IOException {
            // Reads the stream to its end, so a stream holds one message; use the delimited form
            // for several.
            return PARSER.parseFrom(input);
        }

        public static Contract parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Contract parseDelimitedFrom(InputStream input)
                throws IOException {
            // Returns null when the stream is already at its end, which lets a read loop stop
            // cleanly.
            return PARSER.parseDelimitedFrom(input);
        }

        public static Contract parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Contract parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Contract parseFrom(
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

        public static Builder newBuilder(Contract prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Contract}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Contract, Builder>
                implements
                ContractOrBuilder {
            // Construct using Contract.newBuilder()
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
                key_ = "";
                // The lists are now the shared immutable empty list, so their bits must be cleared
                // too, or the next add would write into it and fail.
                bitField0_ = (bitField0_ & ~0x00000001);
                ts_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                log_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);
                goods_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);
                custom_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            public Builder clone() {
                // buildPartial clears this builder's ownership bits, so after cloning both
                // builders share the same read-only lists and each copies on its first change.
                return create().mergeFrom(buildPartial());
            }

            public Contract getDefaultInstanceForType() {
                return Contract.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Contract build() {
                // buildPartial skips this check; build throws the UninitializedMessageException
                // that newUninitializedMessageException returns.
                Contract result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Contract buildPartial() {
                Contract result = new Contract(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Values are copied even when unset; only the presence bits decide whether they
                // count.
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.ts_ = ts_;
                // The message takes this list, so the ownership bit is cleared. The builder's next
                // change then copies first, instead of altering a list the built message holds.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    log_ = Collections.unmodifiableList(log_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.log_ = log_;
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    goods_ = Collections.unmodifiableList(goods_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.goods_ = goods_;
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    custom_ = Collections.unmodifiableList(custom_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.custom_ = custom_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Contract other) {
                // Merging the default instance changes nothing, not even unknown fields; it is
                // recognised by identity.
                if (other == Contract.getDefaultInstance()) return this;
                if (other.hasKey()) {
                    bitField0_ |= 0x00000001;
                    // The raw String or ByteString is shared, neither decoded nor copied.
                    key_ = other.key_;

                }
                if (other.hasTs()) {
                    setTs(other.getTs());
                }
                if (!other.log_.isEmpty()) {
                    // An empty builder list adopts the other message's list without copying, and
                    // the ownership bit is cleared. For example, merging three logs into an empty
                    // builder shares them; a later addLog copies the three into a new ArrayList
                    // and then adds a fourth.
                    if (log_.isEmpty()) {
                        log_ = other.log_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        ensureLogIsMutable();
                        log_.addAll(other.log_);
                    }

                }
                if (!other.goods_.isEmpty()) {
                    // Same adoption rule as for log.
                    if (goods_.isEmpty()) {
                        goods_ = other.goods_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureGoodsIsMutable();
                        goods_.addAll(other.goods_);
                    }

                }
                if (!other.custom_.isEmpty()) {
                    if (custom_.isEmpty()) {
                        custom_ = other.custom_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureCustomIsMutable();
                        custom_.addAll(other.custom_);
                    }

                }
                // The other message's unknown bytes go after this builder's, so repeated merges
                // keep their arrival order.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Not memoised, because the builder keeps changing.
             */
            public final boolean isInitialized() {
                if (!hasKey()) {
                    return false;
                }
                if (!hasTs()) {
                    return false;
                }
                for (int i = 0; i < getLogCount(); i++) {
                    if (!getLog(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getGoodsCount(); i++) {
                    if (!getGoods(i).isInitialized()) {

                        return false;
                    }
                }
                for (int i = 0; i < getCustomCount(); i++) {
                    if (!getCustom(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses a Contract from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Contract parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message is merged in finally before the exception reaches the
                    // caller, so the builder keeps what was read.
                    parsedMessage = (Contract) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bits 0x1 and 0x2 mark key and ts as set. Bits 0x4, 0x8 and 0x10 mean this builder
             * owns a private mutable list for log, goods and custom; they do not mark presence.
             */
            private int bitField0_;

            private Object key_ = "";

            /**
             * <code>required string key = 1;</code>
             */
            public boolean hasKey() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required string key = 1;</code>
             */
            public String getKey() {
                Object ref = key_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        key_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string key = 1;</code>
             */
            public ByteString
            getKeyBytes() {
                Object ref = key_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    key_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder setKey(
                    String value) {
                // null is rejected; clearKey is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                key_ = value;

                return this;
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder clearKey() {
                bitField0_ = (bitField0_ & ~0x00000001);
                key_ = getDefaultInstance().getKey();

                return this;
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // The bytes are not checked for UTF-8; getKey decodes them with replacement
                // characters while writeTo sends them as given.
                key_ = value;

                return this;
            }

            private long ts_;

            /**
             * <code>required int64 ts = 2;</code>
             */
            public boolean hasTs() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required int64 ts = 2;</code>
             */
            public long getTs() {
                return ts_;
            }

            /**
             * <code>required int64 ts = 2;</code>
             */
            public Builder setTs(long value) {
                bitField0_ |= 0x00000002;
                ts_ = value;

                return this;
            }

            /**
             * <code>required int64 ts = 2;</code>
             */
            public Builder clearTs() {
                bitField0_ = (bitField0_ & ~0x00000002);
                ts_ = 0L;

                return this;
            }

            private List<LogProtoc.Log> log_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureLogIsMutable() {
                // Runs before every change to log_. Without it a change could write into a list
                // shared with a built message, or into the immutable empty list.
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    log_ = new ArrayList<LogProtoc.Log>(log_);
                    bitField0_ |= 0x00000004;
                }
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public List<LogProtoc.Log> getLogList() {
                // A read-only view of the current list; once the builder copies to a new list, an
                // older view no longer sees its changes.
                return Collections.unmodifiableList(log_);
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public int getLogCount() {
                return log_.size();
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public LogProtoc.Log getLog(int index) {
                return log_.get(index);
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder setLog(
                    int index, LogProtoc.Log value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLogIsMutable();
                // index must be 0 to size-1, or List.set throws IndexOutOfBoundsException.
                log_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder setLog(
                    int index, LogProtoc.Log.Builder builderForValue) {
                ensureLogIsMutable();
                // The builder is built now; later changes to it are not seen here.
                log_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder addLog(LogProtoc.Log value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLogIsMutable();
                log_.add(value);

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder addLog(
                    int index, LogProtoc.Log value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureLogIsMutable();
                // index may equal size, which appends at the end.
                log_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder addLog(
                    LogProtoc.Log.Builder builderForValue) {
                ensureLogIsMutable();
                log_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder addLog(
                    int index, LogProtoc.Log.Builder builderForValue) {
                ensureLogIsMutable();
                log_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder addAllLog(
                    Iterable<? extends LogProtoc.Log> values) {
                ensureLogIsMutable();
                super.addAll(values, log_);

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder clearLog() {
                // Replaces the reference instead of clearing in place, because the list may be
                // shared with a built message; the cleared bit makes the next add copy.
                log_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000004);

                return this;
            }

            /**
             * <code>repeated .Log log = 3;</code>
             */
            public Builder removeLog(int index) {
                ensureLogIsMutable();
                // Later entries shift down by one; an out-of-range index throws.
                log_.remove(index);

                return this;
            }

            private List<GoodsProtoc.Goods> goods_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureGoodsIsMutable() {
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    goods_ = new ArrayList<GoodsProtoc.Goods>(goods_);
                    bitField0_ |= 0x00000008;
                }
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public List<GoodsProtoc.Goods> getGoodsList() {
                return Collections.unmodifiableList(goods_);
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public int getGoodsCount() {
                return goods_.size();
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public GoodsProtoc.Goods getGoods(int index) {
                return goods_.get(index);
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder setGoods(
                    int index, GoodsProtoc.Goods value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGoodsIsMutable();
                goods_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder setGoods(
                    int index, GoodsProtoc.Goods.Builder builderForValue) {
                ensureGoodsIsMutable();
                goods_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder addGoods(GoodsProtoc.Goods value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGoodsIsMutable();
                goods_.add(value);

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder addGoods(
                    int index, GoodsProtoc.Goods value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureGoodsIsMutable();
                goods_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder addGoods(
                    GoodsProtoc.Goods.Builder builderForValue) {
                ensureGoodsIsMutable();
                goods_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder addGoods(
                    int index, GoodsProtoc.Goods.Builder builderForValue) {
                ensureGoodsIsMutable();
                goods_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder addAllGoods(
                    Iterable<? extends GoodsProtoc.Goods> values) {
                ensureGoodsIsMutable();
                super.addAll(values, goods_);

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder clearGoods() {
                goods_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000008);

                return this;
            }

            /**
             * <code>repeated .Goods goods = 4;</code>
             */
            public Builder removeGoods(int index) {
                ensureGoodsIsMutable();
                goods_.remove(index);

                return this;
            }

            private List<CustomProtoc.Custom> custom_ = Collections.emptyList();

            /**
             * Copy-on-write: copies into a private ArrayList only when the builder does not own one.
             */
            private void ensureCustomIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    custom_ = new ArrayList<CustomProtoc.Custom>(custom_);
                    bitField0_ |= 0x00000010;
                }
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public List<CustomProtoc.Custom> getCustomList() {
                return Collections.unmodifiableList(custom_);
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public int getCustomCount() {
                return custom_.size();
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public CustomProtoc.Custom getCustom(int index) {
                return custom_.get(index);
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder setCustom(
                    int index, CustomProtoc.Custom value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCustomIsMutable();
                custom_.set(index, value);

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder setCustom(
                    int index, CustomProtoc.Custom.Builder builderForValue) {
                ensureCustomIsMutable();
                custom_.set(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder addCustom(CustomProtoc.Custom value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCustomIsMutable();
                custom_.add(value);

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder addCustom(
                    int index, CustomProtoc.Custom value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureCustomIsMutable();
                custom_.add(index, value);

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder addCustom(
                    CustomProtoc.Custom.Builder builderForValue) {
                ensureCustomIsMutable();
                custom_.add(builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder addCustom(
                    int index, CustomProtoc.Custom.Builder builderForValue) {
                ensureCustomIsMutable();
                custom_.add(index, builderForValue.build());

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder addAllCustom(
                    Iterable<? extends CustomProtoc.Custom> values) {
                ensureCustomIsMutable();
                super.addAll(values, custom_);

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder clearCustom() {
                custom_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000010);

                return this;
            }

            /**
             * <code>repeated .Custom custom = 5;</code>
             */
            public Builder removeCustom(int index) {
                ensureCustomIsMutable();
                custom_.remove(index);

                return this;
            }
        }

        static {
            // Built without reading input, with defaults filled in. Every getDefaultInstance call
            // returns this one object.
            defaultInstance = new Contract(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Contract and its Builder.
     */
    public interface ContractOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * <code>required string key = 1;</code>
         */
        boolean hasKey();

        /**
         * <code>required string key = 1;</code>
         */
        String getKey();

        /**
         * <code>required string key = 1;</code>
         */
        ByteString
        getKeyBytes();

        /**
         * <code>required int64 ts = 2;</code>
         */
        boolean hasTs();

        /**
         * <code>required int64 ts = 2;</code>
         */
        long getTs();

        /**
         * <code>repeated .Log log = 3;</code>
         */
        List<LogProtoc.Log> getLogList();

        /**
         * <code>repeated .Log log = 3;</code>
         */
        LogProtoc.Log getLog(int index);

        /**
         * <code>repeated .Log log = 3;</code>
         */
        int getLogCount();

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        List<GoodsProtoc.Goods> getGoodsList();

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        GoodsProtoc.Goods getGoods(int index);

        /**
         * <code>repeated .Goods goods = 4;</code>
         */
        int getGoodsCount();

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        List<CustomProtoc.Custom> getCustomList();

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        CustomProtoc.Custom getCustom(int index);

        /**
         * <code>repeated .Custom custom = 5;</code>
         */
        int getCustomCount();
    }

}
