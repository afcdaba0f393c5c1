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

/**
 * Holder for the protobuf-lite message type Remark (one key/value pair attached to a log
 * record), its builder and its read-only view interface; no instances are made.
 */
public final class RemarkProtoc {

    /**
     * Only static members; the class is a namespace for the message type.
     */
    private RemarkProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Remark}
     */
    public static final class Remark extends GeneratedMessageLite implements RemarkOrBuilder {
        // Use Remark.newBuilder() to construct.
        private Remark(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            // Only the builder's unknown fields are taken here; buildPartial copies the declared
            // fields and presence bits afterwards.
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Remark(boolean noInit) {
            // The default instance has no presence bits set, so it reports neither field present
            // and isInitialized() is false for it.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final Remark defaultInstance;

        public static Remark getDefaultInstance() {
            return defaultInstance;
        }

        public Remark getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Remark(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is (field number << 3) | wire type. Wire type 2 is length-delimited,
                    // so field 1 gives 1 << 3 | 2 = 10 and field 2 gives 2 << 3 | 2 = 18.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are copied into unknownFieldsCodedOutput. A
                            // false return means an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, key.
                        case 10: {
                            // The raw bytes are kept and UTF-8 is not checked here; getKey()
                            // decodes them later.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            key_ = bs;
                            break;
                        }
                        // Field 2, value.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            value_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is attached, so Builder.mergeFrom can still merge the
                // fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other read failure is rethrown as the protobuf exception type, also carrying
                // the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Runs on both success and failure, so unknownFields is never left unset, even
                    // for a partial message.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Remark> PARSER =
                new AbstractParser<Remark>() {
                    public Remark parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Remark(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Remark> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        public static final int KEY_FIELD_NUMBER = 1;
        private Object key_;

        /**
         * <code>required string key = 1;</code>
         */
        public boolean hasKey() {
            // A key set to "" still counts as present; presence comes only from the bit, never
            // from the value.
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
                if (bs.isValidUtf8()) {
                    // Invalid UTF-8 is not cached, so getKeyBytes() still returns the original
                    // bytes rather than a lossy re-encoding.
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
                // Caches the encoded form in place of the String. A later getKey() decodes again
                // and caches the String again.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private Object value_;

        /**
         * <code>required string value = 2;</code>
         */
        public boolean hasValue() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required string value = 2;</code>
         */
        public String getValue() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = value_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    // Invalid UTF-8 stays as bytes, so getValueBytes() still returns exactly what
                    // was parsed.
                    value_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string value = 2;</code>
         */
        public ByteString getValueBytes() {
            Object ref = value_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                value_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            key_ = "";
            value_ = "";
        }

        /**
         * -1 means not yet computed, 0 means false, 1 means true. Caching is possible because a
         * built Remark never changes.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            if (!hasKey()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasValue()) {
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
            // Fields go out in field-number order, key then value, followed by the unknown fields
            // written unchanged.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getKeyBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getValueBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not yet computed. Once set, it is never recomputed, which is valid only because
         * the message is immutable.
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
                // Tag byte, varint length, then the bytes. Key "ab" gives 1 + 1 + 2 = 4; a
                // 200-byte key gives 1 + 2 + 200 = 203.
                size += CodedOutputStream
                        .computeBytesSize(1, getKeyBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getValueBytes());
            }
            // Unknown fields were stored already encoded, so their byte count is added as it is.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            // Delegates to the superclass, which supplies the object written by Java
            // serialization.
            return super.writeReplace();
        }

        public static Remark parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Remark parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Remark parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Remark parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Remark parseFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Remark parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Remark parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Remark parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Remark parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static Remark parseFrom(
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

        public static Builder newBuilder(Remark prototype) {
            // Goes through mergeFrom(Remark), so only fields present in the prototype are copied,
            // together with its unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Remark}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Remark, Builder>
                implements
                RemarkOrBuilder {
            // Construct using Remark.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // Both the value and its presence bit are reset. A cleared field then reads "" and
                // reports absent.
                super.clear();
                key_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                value_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Uses buildPartial, so a builder missing required fields can still be cloned
                // without an exception.
                return create().mergeFrom(buildPartial());
            }

            public Remark getDefaultInstanceForType() {
                return Remark.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Remark build() {
                Remark result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Remark buildPartial() {
                // Builders are created through create(), so this runs with the builder's unknown
                // fields already set.
                Remark result = new Remark(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied even when its bit is clear. In that case it is still the ""
                // default, or whatever clearKey restored.
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.value_ = value_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Remark other) {
                // Identity check only. An equal but distinct empty message still goes through the
                // field-by-field merge.
                if (other == Remark.getDefaultInstance()) return this;
                if (other.hasKey()) {
                    bitField0_ |= 0x00000001;
                    // The String or ByteString object is shared as it is. Both types are
                    // immutable, so neither side can change the other.
                    key_ = other.key_;

                }
                if (other.hasValue()) {
                    bitField0_ |= 0x00000002;
                    value_ = other.value_;

                }
                // Unknown fields are appended, never replaced, so bytes from every merged message
                // are kept.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Not cached, unlike the message version, because a builder can still change.
             */
            public final boolean isInitialized() {
                if (!hasKey()) {
                    return false;
                }
                if (!hasValue()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a Remark from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Remark parsedMessage = null;
                try {
                    // parsePartialFrom does not check required fields. A stream missing the key
                    // still merges without error here.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Remark) e.getUnfinishedMessage();
                    // The exception is rethrown after the finally block has merged the partial
                    // message, so the builder keeps the fields that were read.
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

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
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Stored as a String. Encoding happens only when getKeyBytes() or serialization
                // needs the bytes.
                key_ = value;

                return this;
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder clearKey() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores "" from the default instance and drops the presence bit, so build()
                // fails until the key is set again.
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
                // The bytes are not checked as UTF-8. Invalid bytes are written unchanged, and
                // getKey() decodes them with replacement characters.
                key_ = value;

                return this;
            }

            private Object value_ = "";

            /**
             * <code>required string value = 2;</code>
             */
            public boolean hasValue() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required string value = 2;</code>
             */
            public String getValue() {
                Object ref = value_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        value_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string value = 2;</code>
             */
            public ByteString
            getValueBytes() {
                Object ref = value_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    value_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder setValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                // The string "" is accepted and marks the field present, which satisfies
                // isInitialized().
                value_ = value;

                return this;
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder clearValue() {
                bitField0_ = (bitField0_ & ~0x00000002);
                value_ = getDefaultInstance().getValue();

                return this;
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder setValueBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                // The bytes are not checked as UTF-8. Invalid bytes survive serialization, and
                // getValue() decodes them with replacement characters.
                value_ = value;

                return this;
            }
        }

        static {
            // Calls the no-init constructor and then initFields(), so the default holds "" for
            // both fields and no presence bits.
            defaultInstance = new Remark(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Remark and its Builder.
     */
    public interface RemarkOrBuilder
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
         * <code>required string value = 2;</code>
         */
        boolean hasValue();

        /**
         * <code>required string value = 2;</code>
         */
        String getValue();

        /**
         * <code>required string value = 2;</code>
         */
        ByteString
        getValueBytes();
    }

}
