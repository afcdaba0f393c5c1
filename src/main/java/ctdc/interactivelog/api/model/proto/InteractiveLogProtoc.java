/*
 * Defines a ten-field log record message, its builder and a read interface shared by both, all in
 * the protocol buffers lite wire format. Bytes come in through PARSER and the static parseFrom
 * methods. These run the stream constructor, which fills the fields tag by tag. Bytes go out
 * through writeTo, which writes each present field in field-number order after getSerializedSize
 * has cached the total length. A builder collects values through setters, and build copies them
 * into a new message after checking that every field except data is present. Message and builder
 * each track presence in a bitField0_ int, one bit per field from 1 for appSessionId to 512 for
 * cuid.
 */
package ctdc.interactivelog.api.model.proto;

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
 * Holder that is never instantiated; it only groups the message type, its builder and the shared
 * interface.
 */
public final class InteractiveLogProtoc {

    /**
     * The body is empty, so any registry passed in, even null, is left unchanged; no extensions
     * are declared here.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Private and empty so the holder class cannot be created.
     */
    private InteractiveLogProtoc() {

    }

    /**
     * Field values are set only while the stream constructor parses or when the builder's
     * buildPartial copies them in. Later reads may change the cached form of a string field or the
     * memoized results, but never the value a field represents. Each field is read through a has
     * method, which tests its bit in bitField0_, and a get method, which returns the stored value
     * or the default when the field is absent.
     */
    public static final class InteractiveLogInfo extends GeneratedMessageLite implements InteractiveLogInfoOrBuilder {

        /**
         * Field numbers used on the wire. Shifting a number left by three bits and adding the wire
         * type gives the tag that the stream constructor switches on; field 1 with
         * length-delimited type 2 becomes tag 10.
         */
        public static final int APPSESSIONID_FIELD_NUMBER = 1;
        public static final int EVENT_FIELD_NUMBER = 2;
        public static final int EVENTSESSIONID_FIELD_NUMBER = 3;
        public static final int EVENTSESSIONINDEX_FIELD_NUMBER = 4;
        public static final int FROMEVENT_FIELD_NUMBER = 5;
        /**
         * eventBeginTs and eventEndTs are 64-bit varints with wire type 0, so fields 6 and 7
         * appear as tags 48 and 56.
         */
        public static final int EVENTBEGINTS_FIELD_NUMBER = 6;
        public static final int EVENTENDTS_FIELD_NUMBER = 7;
        public static final int CODE_FIELD_NUMBER = 8;
        public static final int DATA_FIELD_NUMBER = 9;
        public static final int CUID_FIELD_NUMBER = 10;

        /**
         * Shared parser. Its parsePartialFrom builds a message without checking required fields,
         * while the AbstractParser parseFrom methods add that check and throw
         * InvalidProtocolBufferException when isInitialized is false.
         */
        public static Parser<InteractiveLogInfo> PARSER =
                new AbstractParser<InteractiveLogInfo>() {
                    public InteractiveLogInfo parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new InteractiveLogInfo(input, extensionRegistry);
                    }
                };
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty message returned by getDefaultInstance; builders compare against it by
         * identity so they can skip merging it.
         */
        private static final InteractiveLogInfo defaultInstance;

        static {
            // Built with the constructor that reads nothing; initFields then fills in empty
            // strings and zeros. Its bitField0_ stays 0, so every has method on it returns false.
            defaultInstance = new InteractiveLogInfo(true);
            defaultInstance.initFields();
        }

        /**
         * Presence bits, one per field: 1 appSessionId, 2 event, 4 eventSessionId, 8
         * eventSessionIndex, 16 fromEvent, 32 eventBeginTs, 64 eventEndTs, 128 code, 256 data, 512
         * cuid. A set bit means the field was read or set, even when its value equals the default.
         */
        private int bitField0_;
        // String fields hold either a String or a ByteString and are converted lazily.
        private Object appSessionId_;
        private Object event_;
        private Object eventSessionId_;
        /**
         * Numeric fields hold their value directly; only bitField0_ tells a stored zero apart from
         * an absent field.
         */
        private int eventSessionIndex_;
        private Object fromEvent_;
        private long eventBeginTs_;
        private long eventEndTs_;
        private int code_;
        private Object data_;
        private Object cuid_;
        /**
         * Bytes of fields whose tags this class does not recognise, kept in wire form so writeTo
         * can emit them again after the known fields.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. The
         * result can be kept because a message's field values do not change after construction.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize; it stays -1 until the first call computes the size.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used by buildPartial. This constructor takes the builder's unknown fields, and
         * buildPartial then copies the known fields and bits into the new message.
         */
        private InteractiveLogInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Only for the default instance. The flag is ignored, and the object fields stay null
         * until the static block calls initFields.
         */
        private InteractiveLogInfo(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static InteractiveLogInfo getDefaultInstance() {
            return defaultInstance;
        }

        public InteractiveLogInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tags until the input ends or an end-group tag appears, filling the fields
         * directly. Each case overwrites its field, so a field repeated in the input keeps its
         * last value, and its bit stays set.
         */
        private InteractiveLogInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set first so that fields absent from the input read as empty strings or
            // zeros rather than null.
            this.initFields();
            // Fields that are not known are kept as raw bytes.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            // Wraps the collector so parseUnknownField can write each unrecognised tag and its
            // value in wire form.
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is exhausted, and case 0 treats that as the
                    // normal end.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2. The raw bytes are stored as read and
                        // are decoded to a String only when getAppSessionId is first called.
                        case 10: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 1;
                            this.appSessionId_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 2;
                            this.event_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 4;
                            this.eventSessionId_ = bs;
                            break;
                        }
                        // Tag 32 is field 4 as a varint. readInt32 keeps the low 32 bits, so a
                        // value written as a negative int comes back unchanged.
                        case 32:
                            this.bitField0_ |= 8;
                            this.eventSessionIndex_ = input.readInt32();
                            break;
                        case 42: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 16;
                            this.fromEvent_ = bs;
                            break;
                        }
                        case 48:
                            this.bitField0_ |= 32;
                            this.eventBeginTs_ = input.readInt64();
                            break;
                        case 56:
                            this.bitField0_ |= 64;
                            this.eventEndTs_ = input.readInt64();
                            break;
                        // Tag 64 is field 8, code, read as a varint in the same way as tag 32.
                        case 64:
                            this.bitField0_ |= 128;
                            this.code_ = input.readInt32();
                            break;
                        case 74: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 256;
                            this.data_ = bs;
                            break;
                        }
                        case 82: {
                            ByteString bs = input.readBytes();
                            this.bitField0_ |= 512;
                            this.cuid_ = bs;
                            break;
                        }
                        // Unrecognised tags are copied to unknownFieldsCodedOutput. A false
                        // return, as for an end-group tag, stops the loop.
                        default:
                            if(!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields read so far to the exception, so a caller such as
                // Builder.mergeFrom can keep them before it rethrows.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream failures are reported as InvalidProtocolBufferException carrying
                // the same partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs after success and failure alike, so unknown fields read before an error are
                // still kept on the partial message.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in the inner finally so that the field gets a value even when flush
                    // throws.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                // Runs last, after unknownFields has its value, whether parsing finished or
                // failed.
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Returns the shared PARSER, so parsing through any instance goes through the same stream
         * constructor.
         */
        public Parser<InteractiveLogInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Bit 1 of bitField0_; it is set by the stream constructor on tag 10 or by the builder's
         * setters.
         */
        public boolean hasAppSessionId() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns the cached String when there is one. Otherwise it decodes the bytes as UTF-8 and
         * puts the String in the field only if the bytes are valid UTF-8. Invalid bytes are
         * decoded again, with replacement characters, on every call, and the original bytes stay
         * in place so writeTo emits them unchanged.
         */
        public String getAppSessionId() {
            Object ref = this.appSessionId_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.appSessionId_ = s;
                }

                return s;
            }
        }

        /**
         * Inverse of getAppSessionId: it encodes a String as UTF-8 and stores the ByteString in
         * its place, so later size and write calls reuse it. The field may switch form several
         * times, but the value it represents stays the same.
         */
        public ByteString getAppSessionIdBytes() {
            Object ref = this.appSessionId_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appSessionId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Bit 2 of bitField0_, for field 2 read under tag 18.
         */
        public boolean hasEvent() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Same lazy decoding as getAppSessionId, applied to event_.
         */
        public String getEvent() {
            Object ref = this.event_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.event_ = s;
                }

                return s;
            }
        }

        /**
         * Same caching as getAppSessionIdBytes, applied to event_.
         */
        public ByteString getEventBytes() {
            Object ref = this.event_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.event_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Bit 4, for field 3 read under tag 26.
         */
        public boolean hasEventSessionId() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getEventSessionId() {
            Object ref = this.eventSessionId_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.eventSessionId_ = s;
                }

                return s;
            }
        }

        public ByteString getEventSessionIdBytes() {
            Object ref = this.eventSessionId_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.eventSessionId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Bit 8, for field 4 read under tag 32; getEventSessionIndex returns 0 when the bit is
         * clear.
         */
        public boolean hasEventSessionIndex() {
            return (this.bitField0_ & 8) == 8;
        }

        public int getEventSessionIndex() {
            return this.eventSessionIndex_;
        }

        /**
         * Bit 16, for field 5 read under tag 42.
         */
        public boolean hasFromEvent() {
            return (this.bitField0_ & 16) == 16;
        }

        public String getFromEvent() {
            Object ref = this.fromEvent_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.fromEvent_ = s;
                }

                return s;
            }
        }

        public ByteString getFromEventBytes() {
            Object ref = this.fromEvent_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.fromEvent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Bit 32, for field 6 read under tag 48.
         */
        public boolean hasEventBeginTs() {
            return (this.bitField0_ & 32) == 32;
        }

        public long getEventBeginTs() {
            return this.eventBeginTs_;
        }

        /**
         * Bit 64, for field 7 read under tag 56.
         */
        public boolean hasEventEndTs() {
            return (this.bitField0_ & 64) == 64;
        }

        public long getEventEndTs() {
            return this.eventEndTs_;
        }

        /**
         * Bit 128, for field 8 read under tag 64.
         */
        public boolean hasCode() {
            return (this.bitField0_ & 128) == 128;
        }

        public int getCode() {
            return this.code_;
        }

        /**
         * Bit 256, for field 9 read under tag 74. data is the only field that isInitialized does
         * not require.
         */
        public boolean hasData() {
            return (this.bitField0_ & 256) == 256;
        }

        public String getData() {
            Object ref = this.data_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.data_ = s;
                }

                return s;
            }
        }

        public ByteString getDataBytes() {
            Object ref = this.data_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.data_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Bit 512, for field 10 read under tag 82.
         */
        public boolean hasCuid() {
            return (this.bitField0_ & 512) == 512;
        }

        public String getCuid() {
            Object ref = this.cuid_;
            if(ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                if(bs.isValidUtf8()) {
                    this.cuid_ = s;
                }

                return s;
            }
        }

        public ByteString getCuidBytes() {
            Object ref = this.cuid_;
            if(ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.cuid_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Resets the values but not bitField0_. It is called only before any field has been read,
         * when every bit is still 0.
         */
        private void initFields() {
            this.appSessionId_ = "";
            this.event_ = "";
            this.eventSessionId_ = "";
            this.eventSessionIndex_ = 0;
            this.fromEvent_ = "";
            this.eventBeginTs_ = 0L;
            this.eventEndTs_ = 0L;
            this.code_ = 0;
            this.data_ = "";
            this.cuid_ = "";
        }

        /**
         * Checks the nine required fields in order and stops at the first one that is absent; data
         * may be absent. The outcome is cached in memoizedIsInitialized, so later calls return at
         * once. For example, a message holding every field except code sets the cache to 0 and
         * returns false.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if(isInitialized == 1) {
                return true;
            } else if(isInitialized == 0) {
                return false;
            } else if(!this.hasAppSessionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasEvent()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasEventSessionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasEventSessionIndex()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasFromEvent()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasEventBeginTs()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasEventEndTs()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasCode()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if(!this.hasCuid()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes the present fields in ascending field-number order, then the unknown bytes
         * verbatim. Absent fields are skipped entirely, so a field that was cleared and one that
         * was never set produce the same output.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the size first. Its getXBytes calls also turn String fields into
            // ByteString, and the writes below reuse those.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.getAppSessionIdBytes());
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.getEventBytes());
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, this.getEventSessionIdBytes());
            }

            if((this.bitField0_ & 8) == 8) {
                // writeInt32 writes a negative value as a ten-byte varint.
                output.writeInt32(4, this.eventSessionIndex_);
            }

            if((this.bitField0_ & 16) == 16) {
                output.writeBytes(5, this.getFromEventBytes());
            }

            if((this.bitField0_ & 32) == 32) {
                output.writeInt64(6, this.eventBeginTs_);
            }

            if((this.bitField0_ & 64) == 64) {
                output.writeInt64(7, this.eventEndTs_);
            }

            if((this.bitField0_ & 128) == 128) {
                output.writeInt32(8, this.code_);
            }

            if((this.bitField0_ & 256) == 256) {
                output.writeBytes(9, this.getDataBytes());
            }

            if((this.bitField0_ & 512) == 512) {
                output.writeBytes(10, this.getCuidBytes());
            }

            // Unknown fields always come last, even if they arrived between known fields in the
            // parsed input.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Adds up the tag, length and payload sizes of the present fields, plus the unknown bytes,
         * and caches the total. For example, appSessionId set to "abc" alone costs one tag byte,
         * one length byte and three data bytes, 5 in total. An eventSessionIndex of -1 adds one
         * tag byte and ten varint bytes, 11 more.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            } else {
                size = 0;
                if((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, this.getAppSessionIdBytes());
                }

                if((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, this.getEventBytes());
                }

                if((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getEventSessionIdBytes());
                }

                if((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeInt32Size(4, this.eventSessionIndex_);
                }

                if((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.getFromEventBytes());
                }

                if((this.bitField0_ & 32) == 32) {
                    size += CodedOutputStream.computeInt64Size(6, this.eventBeginTs_);
                }

                if((this.bitField0_ & 64) == 64) {
                    size += CodedOutputStream.computeInt64Size(7, this.eventEndTs_);
                }

                if((this.bitField0_ & 128) == 128) {
                    size += CodedOutputStream.computeInt32Size(8, this.code_);
                }

                if((this.bitField0_ & 256) == 256) {
                    size += CodedOutputStream.computeBytesSize(9, this.getDataBytes());
                }

                if((this.bitField0_ & 512) == 512) {
                    size += CodedOutputStream.computeBytesSize(10, this.getCuidBytes());
                }

                // Unknown fields are already in wire form, so their raw length is their encoded
                // size.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Hands Java serialization replacement to GeneratedMessageLite's writeReplace.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Full parse from a ByteString. It throws InvalidProtocolBufferException when the bytes
         * are malformed or a required field is absent.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry is passed to the stream constructor, which hands it to parseUnknownField.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads until the stream ends; I/O errors surface as IOException.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message and reads only that many bytes, so
         * several messages can share one stream. It returns null if the stream is already at its
         * end.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static InteractiveLogProtoc.InteractiveLogInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream positioned by the caller; parsing stops at tag 0 or at an
         * end-group tag.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static InteractiveLogProtoc.InteractiveLogInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts an empty builder, with every string field empty, every number 0 and no bits set.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo.Builder newBuilder() {
            return InteractiveLogProtoc.InteractiveLogInfo.Builder.create();
        }

        public InteractiveLogProtoc.InteractiveLogInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields whose has method is true in prototype, together with its unknown
         * fields.
         */
        public static InteractiveLogProtoc.InteractiveLogInfo.Builder newBuilder(InteractiveLogProtoc.InteractiveLogInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Returns a new builder holding this message's values; changing the builder does not
         * affect this message.
         */
        public InteractiveLogProtoc.InteractiveLogInfo.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart with the same fields and the same bit layout. Setters set bits,
         * clear methods unset them, and buildPartial or build copy the state into a new message.
         * Built messages share the String or ByteString objects, which cannot change, so later
         * setter calls never reach a message that has already been built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<InteractiveLogProtoc.InteractiveLogInfo, InteractiveLogProtoc.InteractiveLogInfo.Builder> implements InteractiveLogProtoc.InteractiveLogInfoOrBuilder {

            private int bitField0_;
            private Object appSessionId_;
            private Object event_;
            private Object eventSessionId_;
            private int eventSessionIndex_;
            private Object fromEvent_;
            private long eventBeginTs_;
            private long eventEndTs_;
            private int code_;
            private Object data_;
            private Object cuid_;

            /**
             * String fields start as empty strings so getters never see null; numeric fields keep
             * Java's zero defaults.
             */
            private Builder() {
                this.appSessionId_ = "";
                this.event_ = "";
                this.eventSessionId_ = "";
                this.fromEvent_ = "";
                this.data_ = "";
                this.cuid_ = "";
                this.maybeForceBuilderInitialization();
            }

            private static InteractiveLogProtoc.InteractiveLogInfo.Builder create() {
                return new InteractiveLogProtoc.InteractiveLogInfo.Builder();
            }

            /**
             * Resets each field and unsets its bit. Each mask is the bit inverted, so -2 clears 1
             * and -513 clears 512. super.clear() runs first so the superclass resets its own
             * state.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clear() {
                super.clear();
                this.appSessionId_ = "";
                this.bitField0_ &= -2;
                this.event_ = "";
                this.bitField0_ &= -3;
                this.eventSessionId_ = "";
                this.bitField0_ &= -5;
                this.eventSessionIndex_ = 0;
                this.bitField0_ &= -9;
                this.fromEvent_ = "";
                this.bitField0_ &= -17;
                this.eventBeginTs_ = 0L;
                this.bitField0_ &= -33;
                this.eventEndTs_ = 0L;
                this.bitField0_ &= -65;
                this.code_ = 0;
                this.bitField0_ &= -129;
                this.data_ = "";
                this.bitField0_ &= -257;
                this.cuid_ = "";
                this.bitField0_ &= -513;
                return this;
            }

            /**
             * Copies through buildPartial, so only fields with set bits reach the new builder;
             * unset values in the clone go back to their defaults.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clone() {
                return create().mergeFrom(this.buildPartial());
            }

            public InteractiveLogProtoc.InteractiveLogInfo getDefaultInstanceForType() {
                return InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance();
            }

            /**
             * When a required field is absent, throws the UninitializedMessageException created by
             * the superclass helper; buildPartial skips this check.
             */
            public InteractiveLogProtoc.InteractiveLogInfo build() {
                InteractiveLogProtoc.InteractiveLogInfo result = this.buildPartial();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies every value but carries over only the bits that are set. A field cleared on
             * the builder therefore reaches the message with its default value and a clear bit.
             */
            public InteractiveLogProtoc.InteractiveLogInfo buildPartial() {
                // The constructor takes the builder's unknown fields; the known fields are filled
                // in below.
                InteractiveLogProtoc.InteractiveLogInfo result = new InteractiveLogProtoc.InteractiveLogInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.appSessionId_ = this.appSessionId_;
                if((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.event_ = this.event_;
                if((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.eventSessionId_ = this.eventSessionId_;
                if((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.eventSessionIndex_ = this.eventSessionIndex_;
                if((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.fromEvent_ = this.fromEvent_;
                if((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.eventBeginTs_ = this.eventBeginTs_;
                if((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.eventEndTs_ = this.eventEndTs_;
                if((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.code_ = this.code_;
                if((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }

                result.data_ = this.data_;
                if((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }

                result.cuid_ = this.cuid_;
                // Bits are written once at the end. Each of the ten bits is copied one to one, so
                // to_bitField0_ equals from_bitField0_ here.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Overwrites this builder's fields with each field present in other and leaves fields
             * absent in other unchanged. Unknown fields are appended rather than replaced. Merging
             * the default instance returns at once through the identity check.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder mergeFrom(InteractiveLogProtoc.InteractiveLogInfo other) {
                if(other == InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if(other.hasAppSessionId()) {
                        this.bitField0_ |= 1;
                        // Copies the stored form, String or ByteString, without converting it.
                        this.appSessionId_ = other.appSessionId_;
                    }

                    if(other.hasEvent()) {
                        this.bitField0_ |= 2;
                        this.event_ = other.event_;
                    }

                    if(other.hasEventSessionId()) {
                        this.bitField0_ |= 4;
                        this.eventSessionId_ = other.eventSessionId_;
                    }

                    if(other.hasEventSessionIndex()) {
                        // Numeric fields go through their setters, which also set their bits.
                        this.setEventSessionIndex(other.getEventSessionIndex());
                    }

                    if(other.hasFromEvent()) {
                        this.bitField0_ |= 16;
                        this.fromEvent_ = other.fromEvent_;
                    }

                    if(other.hasEventBeginTs()) {
                        this.setEventBeginTs(other.getEventBeginTs());
                    }

                    if(other.hasEventEndTs()) {
                        this.setEventEndTs(other.getEventEndTs());
                    }

                    if(other.hasCode()) {
                        this.setCode(other.getCode());
                    }

                    if(other.hasData()) {
                        this.bitField0_ |= 256;
                        this.data_ = other.data_;
                    }

                    if(other.hasCuid()) {
                        this.bitField0_ |= 512;
                        this.cuid_ = other.cuid_;
                    }

                    // Appends other's unknown bytes after this builder's own, so both sets
                    // survive; a field present in both is kept twice.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            /**
             * Uses the same required-field list as the message's check, nine fields with data
             * optional, but computes the result fresh on each call because builder fields can
             * change.
             */
            public final boolean isInitialized() {
                if(!this.hasAppSessionId()) {
                    return false;
                } else if(!this.hasEvent()) {
                    return false;
                } else if(!this.hasEventSessionId()) {
                    return false;
                } else if(!this.hasEventSessionIndex()) {
                    return false;
                } else if(!this.hasFromEvent()) {
                    return false;
                } else if(!this.hasEventBeginTs()) {
                    return false;
                } else if(!this.hasEventEndTs()) {
                    return false;
                } else if(!this.hasCode()) {
                    return false;
                } else if(!this.hasCuid()) {
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Parses a full message from input and merges it into this builder. On a parse error,
             * the finally block merges the partial message attached by the stream constructor
             * before the exception propagates, so fields read before the error are kept.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                InteractiveLogProtoc.InteractiveLogInfo parsedMessage = null;

                try {
                    parsedMessage = InteractiveLogProtoc.InteractiveLogInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (InteractiveLogProtoc.InteractiveLogInfo)e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if(parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasAppSessionId() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Same lazy decoding as the message getter, applied to the builder's own copy of the
             * field.
             */
            public String getAppSessionId() {
                Object ref = this.appSessionId_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.appSessionId_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getAppSessionIdBytes() {
                Object ref = this.appSessionId_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.appSessionId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null with NullPointerException; an empty string is accepted and still sets
             * bit 1.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setAppSessionId(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.appSessionId_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 1 and restores the default instance's value, an empty string.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearAppSessionId() {
                this.bitField0_ &= -2;
                this.appSessionId_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getAppSessionId();
                return this;
            }

            /**
             * Stores the bytes as given without checking UTF-8; getAppSessionId decodes them
             * later.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setAppSessionIdBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 1;
                    this.appSessionId_ = value;
                    return this;
                }
            }

            public boolean hasEvent() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getEvent() {
                Object ref = this.event_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.event_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getEventBytes() {
                Object ref = this.event_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.event_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null; otherwise it sets bit 2 and stores the String.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEvent(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.event_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 2 and restores the default value; build then fails until event is set
             * again.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearEvent() {
                this.bitField0_ &= -3;
                this.event_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getEvent();
                return this;
            }

            /**
             * Stores the raw bytes under bit 2 without checking them.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.event_ = value;
                    return this;
                }
            }

            public boolean hasEventSessionId() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getEventSessionId() {
                Object ref = this.eventSessionId_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.eventSessionId_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getEventSessionIdBytes() {
                Object ref = this.eventSessionId_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.eventSessionId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null; otherwise it sets bit 4.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventSessionId(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.eventSessionId_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 4, using mask -5, and restores the default value.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearEventSessionId() {
                this.bitField0_ &= -5;
                this.eventSessionId_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getEventSessionId();
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventSessionIdBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 4;
                    this.eventSessionId_ = value;
                    return this;
                }
            }

            public boolean hasEventSessionIndex() {
                return (this.bitField0_ & 8) == 8;
            }

            public int getEventSessionIndex() {
                return this.eventSessionIndex_;
            }

            /**
             * Any int, including 0, sets bit 8, so an explicit 0 is written out while a cleared
             * value is not.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventSessionIndex(int value) {
                this.bitField0_ |= 8;
                this.eventSessionIndex_ = value;
                return this;
            }

            /**
             * Unsets bit 8 with mask -9 and resets the value to 0.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearEventSessionIndex() {
                this.bitField0_ &= -9;
                this.eventSessionIndex_ = 0;
                return this;
            }

            public boolean hasFromEvent() {
                return (this.bitField0_ & 16) == 16;
            }

            public String getFromEvent() {
                Object ref = this.fromEvent_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.fromEvent_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getFromEventBytes() {
                Object ref = this.fromEvent_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.fromEvent_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null; otherwise it sets bit 16 and stores the String.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setFromEvent(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.fromEvent_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 16 with mask -17 and restores the default value.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearFromEvent() {
                this.bitField0_ &= -17;
                this.fromEvent_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getFromEvent();
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder setFromEventBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 16;
                    this.fromEvent_ = value;
                    return this;
                }
            }

            public boolean hasEventBeginTs() {
                return (this.bitField0_ & 32) == 32;
            }

            public long getEventBeginTs() {
                return this.eventBeginTs_;
            }

            /**
             * Any long sets bit 32; negative values encode as ten-byte varints.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventBeginTs(long value) {
                this.bitField0_ |= 32;
                this.eventBeginTs_ = value;
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearEventBeginTs() {
                this.bitField0_ &= -33;
                this.eventBeginTs_ = 0L;
                return this;
            }

            public boolean hasEventEndTs() {
                return (this.bitField0_ & 64) == 64;
            }

            public long getEventEndTs() {
                return this.eventEndTs_;
            }

            /**
             * Sets bit 64; no ordering against eventBeginTs is checked here.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setEventEndTs(long value) {
                this.bitField0_ |= 64;
                this.eventEndTs_ = value;
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearEventEndTs() {
                this.bitField0_ &= -65;
                this.eventEndTs_ = 0L;
                return this;
            }

            public boolean hasCode() {
                return (this.bitField0_ & 128) == 128;
            }

            public int getCode() {
                return this.code_;
            }

            /**
             * Sets bit 128 for any int value.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setCode(int value) {
                this.bitField0_ |= 128;
                this.code_ = value;
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearCode() {
                this.bitField0_ &= -129;
                this.code_ = 0;
                return this;
            }

            public boolean hasData() {
                return (this.bitField0_ & 256) == 256;
            }

            public String getData() {
                Object ref = this.data_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.data_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getDataBytes() {
                Object ref = this.data_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.data_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * data is optional for build, but once set here it is written like the other fields.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setData(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.data_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 256; build still succeeds without data.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearData() {
                this.bitField0_ &= -257;
                this.data_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getData();
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder setDataBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 256;
                    this.data_ = value;
                    return this;
                }
            }

            public boolean hasCuid() {
                return (this.bitField0_ & 512) == 512;
            }

            public String getCuid() {
                Object ref = this.cuid_;
                if(!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    if(bs.isValidUtf8()) {
                        this.cuid_ = s;
                    }

                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getCuidBytes() {
                Object ref = this.cuid_;
                if(ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.cuid_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            /**
             * Rejects null; otherwise it sets bit 512, the last bit that build requires.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder setCuid(String value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 512;
                    this.cuid_ = value;
                    return this;
                }
            }

            /**
             * Unsets bit 512 with mask -513; build then fails until cuid is set again.
             */
            public InteractiveLogProtoc.InteractiveLogInfo.Builder clearCuid() {
                this.bitField0_ &= -513;
                this.cuid_ = InteractiveLogProtoc.InteractiveLogInfo.getDefaultInstance().getCuid();
                return this;
            }

            public InteractiveLogProtoc.InteractiveLogInfo.Builder setCuidBytes(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 512;
                    this.cuid_ = value;
                    return this;
                }
            }

            /**
             * Has an empty body; the constructor calls it, and the call has no effect.
             */
            private void maybeForceBuilderInitialization() {
            }
        }
    }

    /**
     * Read-only view shared by the message and its builder, so code that only reads values can
     * accept either one. Each field has a has method and a get method, and string fields also have
     * a Bytes getter that returns the UTF-8 encoding.
     */
    public interface InteractiveLogInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * has methods report presence, not value; a present field may still hold an empty string
         * or zero.
         */
        boolean hasAppSessionId();

        String getAppSessionId();

        ByteString getAppSessionIdBytes();

        boolean hasEvent();

        String getEvent();

        ByteString getEventBytes();

        boolean hasEventSessionId();

        String getEventSessionId();

        ByteString getEventSessionIdBytes();

        boolean hasEventSessionIndex();

        int getEventSessionIndex();

        boolean hasFromEvent();

        String getFromEvent();

        ByteString getFromEventBytes();

        boolean hasEventBeginTs();

        long getEventBeginTs();

        boolean hasEventEndTs();

        long getEventEndTs();

        boolean hasCode();

        int getCode();

        /**
         * data is the one field whose absence does not stop build.
         */
        boolean hasData();

        String getData();

        ByteString getDataBytes();

        boolean hasCuid();

        String getCuid();

        ByteString getCuidBytes();
    }
}
