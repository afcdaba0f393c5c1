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
 * Holder for the protobuf-lite message type NetPing (the outcome of pinging one configured
 * address), its builder and its read-only view interface; no instances are made.
 */
public final class NetPingProtoc {

    private NetPingProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code NetPing}
     */
    public static final class NetPing extends GeneratedMessageLite implements NetPingOrBuilder {
        // Use NetPing.newBuilder() to construct.
        private NetPing(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private NetPing(boolean noInit) {
            // No unknown fields and no presence bits, so the default instance serialises to zero
            // bytes.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final NetPing defaultInstance;

        public static NetPing getDefaultInstance() {
            return defaultInstance;
        }

        public NetPing getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private NetPing(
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
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField copies an unrecognised field into unknownFields.
                            // It returns false on an end-group tag, which ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, id.
                        case 10: {
                            // The raw bytes are stored without a UTF-8 check, so invalid UTF-8
                            // does not fail the parse. Decoding waits until getId is called.
                            ByteString bs = input.readBytes();
                            // The presence bit is set even when the value equals the default. An
                            // explicitly sent empty id therefore still reads as hasId() true.
                            bitField0_ |= 0x00000001;
                            id_ = bs;
                            break;
                        }
                        // Field 2, domain.
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            domain_ = bs;
                            break;
                        }
                        // Field 3, delay.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            delay_ = input.readInt64();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partly filled message lets Builder.mergeFrom keep whatever fields
                // were read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped, so parsePartialFrom only ever throws
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Assigned in finally so the final field is set on every path, including a
                    // failed parse. The unfinished message attached to the exception then still
                    // carries the unknown fields read so far.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<NetPing> PARSER =
                new AbstractParser<NetPing>() {
                    public NetPing parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new NetPing(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<NetPing> getParserForType() {
            return PARSER;
        }

        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private Object id_;

        /**
         * <code>required string id = 1;</code>
         */
        public boolean hasId() {
            // Presence bits: 0x1 is id, 0x2 is domain and 0x4 is delay. The Builder uses the same
            // layout.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>required string id = 1;</code>
         */
        public String getId() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    // Invalid UTF-8 keeps the ByteString form, so getIdBytes and writeTo give back
                    // the original bytes rather than the replacement characters of the decoded
                    // String.
                    id_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string id = 1;</code>
         */
        public ByteString getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                // The cached form switches to ByteString, so repeated serialisation does not
                // re-encode the String each time.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DOMAIN_FIELD_NUMBER = 2;
        private Object domain_;

        /**
         * <code>required string domain = 2;</code>
         */
        public boolean hasDomain() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>required string domain = 2;</code>
         */
        public String getDomain() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = domain_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    domain_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string domain = 2;</code>
         */
        public ByteString getDomainBytes() {
            Object ref = domain_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                domain_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DELAY_FIELD_NUMBER = 3;
        private long delay_;

        /**
         * <code>required int64 delay = 3;</code>
         */
        public boolean hasDelay() {
            // Distinguishes a sent delay of 0 from an absent one; getDelay returns 0 for both.
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>required int64 delay = 3;</code>
         */
        public long getDelay() {
            return delay_;
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            id_ = "";
            domain_ = "";
            delay_ = 0L;
        }

        /**
         * -1 is not yet checked, 0 is false and 1 is true. Caching holds because a built message's
         * presence bits do not change.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // All three fields are required. AbstractParser.parseFrom rejects input missing any of
            // them, while parsePartialFrom accepts it.
            if (!hasId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDomain()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDelay()) {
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
            // Only fields with their presence bit are written. A field set to "" or 0 is still
            // written, because setting it sets the bit.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDomainBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt64(3, delay_);
            }
            // Unknown fields are written after all known fields. Their original position among the
            // known fields is not preserved.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        /**
         * Must match writeTo field for field, or the length prefixes written by a parent are wrong.
         */
        public int getSerializedSize() {
            // -1 means not yet computed. Example: id "a", domain "b" and delay 5 give 3 + 3 + 2 =
            // 8 bytes. Each string is tag, length and one byte; the delay is tag plus one varint
            // byte.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getIdBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getDomainBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // A negative delay costs 11 bytes here: one tag byte plus ten varint bytes.
                size += CodedOutputStream
                        .computeInt64Size(3, delay_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            // Java serialisation goes through the superclass's replacement object instead of this
            // class's fields.
            return super.writeReplace();
        }

        public static NetPing parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NetPing parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NetPing parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static NetPing parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static NetPing parseFrom(
                InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NetPing parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static NetPing parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static NetPing parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static NetPing parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static NetPing parseFrom(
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

        public static Builder newBuilder(NetPing prototype) {
            // Starts from an empty builder and merges the prototype. Only the prototype's present
            // fields and unknown fields are taken.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code NetPing}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NetPing, Builder>
                implements
                NetPingOrBuilder {
            // Construct using NetPing.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // The superclass clears the builder's unknown fields. Each known field is then
                // reset and its presence bit cleared.
                super.clear();
                id_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                domain_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                delay_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                // Goes through buildPartial, so cloning a builder with required fields missing
                // does not throw.
                return create().mergeFrom(buildPartial());
            }

            public NetPing getDefaultInstanceForType() {
                return NetPing.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public NetPing build() {
                NetPing result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public NetPing buildPartial() {
                // The constructor takes the builder's unknown fields. Field values and presence
                // bits are copied afterwards.
                NetPing result = new NetPing(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The value is copied whether or not its bit is set; an unset field carries its
                // default.
                result.id_ = id_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.domain_ = domain_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.delay_ = delay_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(NetPing other) {
                // The default instance has no presence bits and no unknown fields, so merging it
                // would change nothing.
                if (other == NetPing.getDefaultInstance()) return this;
                if (other.hasId()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored form, String or ByteString, without decoding or encoding
                    // it.
                    id_ = other.id_;

                }
                if (other.hasDomain()) {
                    bitField0_ |= 0x00000002;
                    domain_ = other.domain_;

                }
                if (other.hasDelay()) {
                    setDelay(other.getDelay());
                }
                // The other message's unknown fields are appended after this builder's.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Not memoised, because the builder's fields can still change.
             */
            public final boolean isInitialized() {
                if (!hasId()) {
                    return false;
                }
                if (!hasDomain()) {
                    return false;
                }
                if (!hasDelay()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses a NetPing from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                NetPing parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message is taken from the exception, merged in the finally
                    // block, and then the exception is rethrown.
                    parsedMessage = (NetPing) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Null only when parsing threw something other than
                    // InvalidProtocolBufferException. Nothing is merged in that case.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private Object id_ = "";

            /**
             * <code>required string id = 1;</code>
             */
            public boolean hasId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>required string id = 1;</code>
             */
            public String getId() {
                Object ref = id_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        id_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string id = 1;</code>
             */
            public ByteString
            getIdBytes() {
                Object ref = id_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    id_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string id = 1;</code>
             */
            public Builder setId(
                    String value) {
                // Null is refused. clearId is the way to unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                id_ = value;

                return this;
            }

            /**
             * <code>required string id = 1;</code>
             */
            public Builder clearId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Resets to the default instance's value, which is the empty string.
                id_ = getDefaultInstance().getId();

                return this;
            }

            /**
             * <code>required string id = 1;</code>
             */
            public Builder setIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Stored without a UTF-8 check. getId later decodes these bytes with replacement,
                // while writeTo sends them unchanged.
                id_ = value;

                return this;
            }

            private Object domain_ = "";

            /**
             * <code>required string domain = 2;</code>
             */
            public boolean hasDomain() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>required string domain = 2;</code>
             */
            public String getDomain() {
                Object ref = domain_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        domain_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>required string domain = 2;</code>
             */
            public ByteString
            getDomainBytes() {
                Object ref = domain_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    domain_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>required string domain = 2;</code>
             */
            public Builder setDomain(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                domain_ = value;

                return this;
            }

            /**
             * <code>required string domain = 2;</code>
             */
            public Builder clearDomain() {
                bitField0_ = (bitField0_ & ~0x00000002);
                domain_ = getDefaultInstance().getDomain();

                return this;
            }

            /**
             * <code>required string domain = 2;</code>
             */
            public Builder setDomainBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                domain_ = value;

                return this;
            }

            private long delay_;

            /**
             * <code>required int64 delay = 3;</code>
             */
            public boolean hasDelay() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>required int64 delay = 3;</code>
             */
            public long getDelay() {
                return delay_;
            }

            /**
             * <code>required int64 delay = 3;</code>
             */
            public Builder setDelay(long value) {
                // Any long is accepted, including 0 and negatives. The field is marked present
                // either way.
                bitField0_ |= 0x00000004;
                delay_ = value;

                return this;
            }

            /**
             * <code>required int64 delay = 3;</code>
             */
            public Builder clearDelay() {
                bitField0_ = (bitField0_ & ~0x00000004);
                delay_ = 0L;

                return this;
            }
        }

        static {
            // Built with the no-init constructor and then given defaults, so getDefaultInstance is
            // set once the class is initialised. Every has* method on it returns false.
            defaultInstance = new NetPing(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by NetPing and its Builder.
     */
    public interface NetPingOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * <code>required string id = 1;</code>
         */
        boolean hasId();

        /**
         * <code>required string id = 1;</code>
         */
        String getId();

        /**
         * <code>required string id = 1;</code>
         */
        ByteString
        getIdBytes();

        /**
         * <code>required string domain = 2;</code>
         */
        boolean hasDomain();

        /**
         * <code>required string domain = 2;</code>
         */
        String getDomain();

        /**
         * <code>required string domain = 2;</code>
         */
        ByteString
        getDomainBytes();

        /**
         * <code>required int64 delay = 3;</code>
         */
        boolean hasDelay();

        /**
         * <code>required int64 delay = 3;</code>
         */
        long getDelay();
    }

}
