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
 * Holder for the protobuf-lite message type Basic (the device, app and session description sent
 * with policy requests and every log record), its builder and its read-only view interface; no
 * instances are made.
 */
public final class BasicProtoc {

    private BasicProtoc() {
    }

    /**
     * There are no extensions to register, so this does nothing for any registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf type {@code Basic}
     */
    public static final class Basic extends GeneratedMessageLite implements BasicOrBuilder {
        // Use Basic.newBuilder() to construct.
        private Basic(GeneratedMessageLite.Builder builder) {
            // Keeps the builder's unknown fields, so bytes this type does not know are written back
            // unchanged.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create the default instance; initFields() runs right after it.
         */
        private Basic(boolean noInit) {
            // Empty, and with every presence bit clear, the default instance serialises to zero
            // bytes.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Assigned once in the static block at the end; Builder.mergeFrom compares against it by
         * identity.
         */
        private static final Basic defaultInstance;

        /**
         * Always the same shared object, with every field at its default and every presence bit
         * clear.
         */
        public static Basic getDefaultInstance() {
            return defaultInstance;
        }

        public Basic getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Raw bytes of fields whose numbers this class does not know; writeTo appends them, so a
         * message from a sender with more fields passes through unchanged.
         */
        private final ByteString unknownFields;

        /**
         * Reads fields one tag at a time until the end of input, tag 0, or an end-group tag.
         */
        private Basic(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults first, so fields absent from the input still read as zero or empty.
            initFields();
            int mutable_bitField0_ = 0;
            // Skipped fields are re-encoded into this buffer and then frozen into unknownFields in
            // the finally block below.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(
                    unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input, and case 0 ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Any tag not listed goes here, including a known field number with an
                        // unexpected wire type, such as 8 for field 1 sent as a varint; it is kept
                        // as an unknown field.
                        default: {
                            // Copies the unknown field into the buffer; false means an end-group
                            // tag, which also ends this message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1, andrid.
                        case 10: {
                            // Tag 10 = field 1 << 3 | wire type 2 (length-delimited). Strings are
                            // kept as raw bytes here and decoded only when read, so invalid UTF-8
                            // does not fail the parse.
                            ByteString bs = input.readBytes();
                            // A repeated tag just overwrites the value, so the last occurrence in
                            // the input wins.
                            bitField0_ |= 0x00000001;
                            andrid_ = bs;
                            break;
                        }
                        // Field 2, andrvers.
                        case 18: {
                            // Tag 18 = 2 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            andrvers_ = bs;
                            break;
                        }
                        // Field 3, carrier.
                        case 24: {
                            // Tag 24 = 3 << 3 | 0, a varint.
                            bitField0_ |= 0x00000004;
                            // A negative value arrives as a ten-byte varint and still reads back
                            // as the same int.
                            carrier_ = input.readInt32();
                            break;
                        }
                        // Field 4, facturer.
                        case 34: {
                            // Tag 34 = 4 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            facturer_ = bs;
                            break;
                        }
                        // Field 5, fathercode.
                        case 42: {
                            // Tag 42 = 5 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            fathercode_ = bs;
                            break;
                        }
                        // Field 6, fathervers.
                        case 50: {
                            // Tag 50 = 6 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            fathervers_ = bs;
                            break;
                        }
                        // Field 7, hardid.
                        case 58: {
                            // Tag 58 = 7 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            hardid_ = bs;
                            break;
                        }
                        // Field 8, imei.
                        case 66: {
                            // Tag 66 = 8 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000080;
                            imei_ = bs;
                            break;
                        }
                        // Field 9, imsi.
                        case 74: {
                            // Tag 74 = 9 << 3 | 2. This field's bit, 0x100, is the first one above
                            // the lowest byte.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000100;
                            imsi_ = bs;
                            break;
                        }
                        // Field 10, latitude.
                        case 81: {
                            // Tag 81 = 10 << 3 | 1. Wire type 1 is a fixed eight-byte value, read
                            // here as a double.
                            bitField0_ |= 0x00000200;
                            latitude_ = input.readDouble();
                            break;
                        }
                        // Field 11, longitude.
                        case 89: {
                            // Tag 89 = 11 << 3 | 1, also eight fixed bytes.
                            bitField0_ |= 0x00000400;
                            longitude_ = input.readDouble();
                            break;
                        }
                        // Field 12, mac.
                        case 98: {
                            // Tag 98 = 12 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000800;
                            mac_ = bs;
                            break;
                        }
                        // Field 13, mobile.
                        case 106: {
                            // Tag 106 = 13 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00001000;
                            mobile_ = bs;
                            break;
                        }
                        // Field 14, net.
                        case 112: {
                            // Tag 112 = 14 << 3 | 0.
                            bitField0_ |= 0x00002000;
                            net_ = input.readInt32();
                            break;
                        }
                        // Field 15, os.
                        case 122: {
                            // Tag 122 = 15 << 3 | 2, still below 128, so it fits in one varint
                            // byte.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00004000;
                            os_ = bs;
                            break;
                        }
                        // Field 16, promchann.
                        case 128: {
                            // Tag 128 = 16 << 3 | 0; from this field on, every tag needs two
                            // varint bytes.
                            bitField0_ |= 0x00008000;
                            promchann_ = input.readInt32();
                            break;
                        }
                        // Field 17, resolution_h.
                        case 136: {
                            // Tag 136 = 17 << 3 | 0. Height is field 17 and width is field 18.
                            bitField0_ |= 0x00010000;
                            resolutionH_ = input.readInt32();
                            break;
                        }
                        // Field 18, resolution_w.
                        case 144: {
                            // Tag 144 = 18 << 3 | 0.
                            bitField0_ |= 0x00020000;
                            resolutionW_ = input.readInt32();
                            break;
                        }
                        // Field 19, simid.
                        case 154: {
                            // Tag 154 = 19 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00040000;
                            simid_ = bs;
                            break;
                        }
                        // Field 20, tcyandrid.
                        case 162: {
                            // Tag 162 = 20 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00080000;
                            tcyandrid_ = bs;
                            break;
                        }
                        // Field 21, tcyimei.
                        case 170: {
                            // Tag 170 = 21 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00100000;
                            tcyimei_ = bs;
                            break;
                        }
                        // Field 22, tcyimsi.
                        case 178: {
                            // Tag 178 = 22 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00200000;
                            tcyimsi_ = bs;
                            break;
                        }
                        // Field 23, tcymac.
                        case 186: {
                            // Tag 186 = 23 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00400000;
                            tcymac_ = bs;
                            break;
                        }
                        // Field 24, tcysim.
                        case 194: {
                            // Tag 194 = 24 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00800000;
                            tcysim_ = bs;
                            break;
                        }
                        // Field 25, session.
                        case 202: {
                            // Tag 202 = 25 << 3 | 2.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x01000000;
                            session_ = bs;
                            break;
                        }
                        // Field 26, areaname.
                        case 210: {
                            // Tag 210 = 26 << 3 | 2, the highest known field; its bit is 1 << 25.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x02000000;
                            areaname_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields read so far, so Builder.mergeFrom can still merge them
                // before the exception propagates.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors are wrapped, so every failure surfaces as
                // InvalidProtocolBufferException with the partial message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flush before taking the bytes, or unknown fields still buffered in the coded
                    // stream would be lost.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Runs on failure too, so the partial message handed out with the exception
                    // has its unknown fields set.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Shared parser. Every static parseFrom and parseDelimitedFrom overload delegates here.
         */
        public static Parser<Basic> PARSER =
                new AbstractParser<Basic>() {
                    // Partial: required fields are not checked here; AbstractParser.parseFrom adds
                    // that check after this returns.
                    public Basic parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Basic(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<Basic> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: field n uses bit n - 1, from 0x1 for field 1 to 0x02000000 for field 26.
         * writeTo and getSerializedSize skip any field whose bit is clear, whatever its value.
         */
        private int bitField0_;
        /**
         * Field numbers are what goes on the wire. Changing one makes existing data decode into a
         * different field, while renaming a field has no wire effect.
         */
        public static final int ANDRID_FIELD_NUMBER = 1;
        /**
         * Holds a String or a ByteString; the getters below convert and cache it in place.
         */
        private Object andrid_;

        /**
         * <code>optional string andrid = 1;</code>
         */
        public boolean hasAndrid() {
            // True once set or parsed, even if the value is "", so an explicitly empty value is
            // still written.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * <code>optional string andrid = 1;</code>
         */
        public String getAndrid() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = andrid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Bytes that are not valid UTF-8 decode with replacement characters on every call
                // and stay cached as bytes, so re-serialising sends the original bytes.
                if (bs.isValidUtf8()) {
                    andrid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string andrid = 1;</code>
         */
        public ByteString getAndridBytes() {
            Object ref = andrid_;
            if (ref instanceof String) {
                // Encodes and caches the bytes. The next getAndrid decodes and caches a String
                // again, so alternating the two calls converts each time.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                andrid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * BasicInfo fills its own andrvers from Build.VERSION.RELEASE and turns null into "".
         */
        public static final int ANDRVERS_FIELD_NUMBER = 2;
        private Object andrvers_;

        /**
         * <code>optional string andrvers = 2;</code>
         */
        public boolean hasAndrvers() {
            // Bit 0x2 = 1 << (2 - 1); every has method here follows that rule.
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * <code>optional string andrvers = 2;</code>
         */
        public String getAndrvers() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = andrvers_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    andrvers_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string andrvers = 2;</code>
         */
        public ByteString getAndrversBytes() {
            Object ref = andrvers_;
            if (ref instanceof String) {
                // Encodes as UTF-8, so a release string such as "13" becomes 2 bytes.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                andrvers_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CARRIER_FIELD_NUMBER = 3;
        /**
         * A plain int with default 0, which is also the value of CarrierTypes.Unknown; only
         * hasCarrier tells an unset carrier from Unknown.
         */
        private int carrier_;

        /**
         * <code>optional int32 carrier = 3;</code>
         */
        public boolean hasCarrier() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * <code>optional int32 carrier = 3;</code>
         */
        public int getCarrier() {
            // Returns 0 when unset, not a sentinel.
            return carrier_;
        }

        public static final int FACTURER_FIELD_NUMBER = 4;
        private Object facturer_;

        /**
         * <code>optional string facturer = 4;</code>
         */
        public boolean hasFacturer() {
            // Bit 0x8 = 1 << 3 for field 4.
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * <code>optional string facturer = 4;</code>
         */
        public String getFacturer() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = facturer_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    facturer_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string facturer = 4;</code>
         */
        public ByteString getFacturerBytes() {
            Object ref = facturer_;
            if (ref instanceof String) {
                // Non-ASCII characters take more than one byte each, so the byte length can exceed
                // the String length.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                facturer_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FATHERCODE_FIELD_NUMBER = 5;
        private Object fathercode_;

        /**
         * <code>optional string fathercode = 5;</code>
         */
        public boolean hasFathercode() {
            // Bit 0x10 = 1 << 4 for field 5.
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * <code>optional string fathercode = 5;</code>
         */
        public String getFathercode() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = fathercode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fathercode_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string fathercode = 5;</code>
         */
        public ByteString getFathercodeBytes() {
            Object ref = fathercode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fathercode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int FATHERVERS_FIELD_NUMBER = 6;
        private Object fathervers_;

        /**
         * <code>optional string fathervers = 6;</code>
         */
        public boolean hasFathervers() {
            // Bit 0x20 = 1 << 5 for field 6.
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * <code>optional string fathervers = 6;</code>
         */
        public String getFathervers() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = fathervers_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fathervers_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string fathervers = 6;</code>
         */
        public ByteString getFatherversBytes() {
            Object ref = fathervers_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fathervers_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int HARDID_FIELD_NUMBER = 7;
        private Object hardid_;

        /**
         * <code>optional string hardid = 7;</code>
         */
        public boolean hasHardid() {
            // Bit 0x40 = 1 << 6 for field 7.
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * <code>optional string hardid = 7;</code>
         */
        public String getHardid() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = hardid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    hardid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string hardid = 7;</code>
         */
        public ByteString getHardidBytes() {
            Object ref = hardid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                hardid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int IMEI_FIELD_NUMBER = 8;
        private Object imei_;

        /**
         * <code>optional string imei = 8;</code>
         */
        public boolean hasImei() {
            // Bit 0x80 = 1 << 7, the top bit of the lowest byte.
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * <code>optional string imei = 8;</code>
         */
        public String getImei() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = imei_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    imei_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string imei = 8;</code>
         */
        public ByteString getImeiBytes() {
            Object ref = imei_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                imei_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int IMSI_FIELD_NUMBER = 9;
        private Object imsi_;

        /**
         * <code>optional string imsi = 9;</code>
         */
        public boolean hasImsi() {
            // Bit 0x100 = 1 << 8 for field 9.
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * <code>optional string imsi = 9;</code>
         */
        public String getImsi() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = imsi_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    imsi_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string imsi = 9;</code>
         */
        public ByteString getImsiBytes() {
            Object ref = imsi_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                imsi_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int LATITUDE_FIELD_NUMBER = 10;
        /**
         * The default 0.0 is also a real coordinate, so only hasLatitude tells an unset latitude
         * from zero.
         */
        private double latitude_;

        /**
         * <code>optional double latitude = 10;</code>
         */
        public boolean hasLatitude() {
            // Bit 0x200 = 1 << 9 for field 10.
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * <code>optional double latitude = 10;</code>
         */
        public double getLatitude() {
            return latitude_;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 11;
        private double longitude_;

        /**
         * <code>optional double longitude = 11;</code>
         */
        public boolean hasLongitude() {
            // Bit 0x400 = 1 << 10 for field 11. As with latitude, 0.0 alone does not mean unset.
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * <code>optional double longitude = 11;</code>
         */
        public double getLongitude() {
            return longitude_;
        }

        public static final int MAC_FIELD_NUMBER = 12;
        private Object mac_;

        /**
         * <code>optional string mac = 12;</code>
         */
        public boolean hasMac() {
            // Bit 0x800 = 1 << 11 for field 12.
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * <code>optional string mac = 12;</code>
         */
        public String getMac() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = mac_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    mac_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string mac = 12;</code>
         */
        public ByteString getMacBytes() {
            Object ref = mac_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                mac_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MOBILE_FIELD_NUMBER = 13;
        private Object mobile_;

        /**
         * <code>optional string mobile = 13;</code>
         */
        public boolean hasMobile() {
            // Bit 0x1000 = 1 << 12 for field 13.
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * <code>optional string mobile = 13;</code>
         */
        public String getMobile() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = mobile_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    mobile_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string mobile = 13;</code>
         */
        public ByteString getMobileBytes() {
            Object ref = mobile_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                mobile_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NET_FIELD_NUMBER = 14;
        /**
         * The default 0 equals the value of NetTypes.None, so hasNet is what separates "not sent"
         * from "no network".
         */
        private int net_;

        /**
         * <code>optional int32 net = 14;</code>
         */
        public boolean hasNet() {
            // Bit 0x2000 = 1 << 13 for field 14.
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * <code>optional int32 net = 14;</code>
         */
        public int getNet() {
            return net_;
        }

        public static final int OS_FIELD_NUMBER = 15;
        private Object os_;

        /**
         * <code>optional string os = 15;</code>
         */
        public boolean hasOs() {
            // Bit 0x4000 = 1 << 14 for field 15.
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * <code>optional string os = 15;</code>
         */
        public String getOs() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = os_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    os_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string os = 15;</code>
         */
        public ByteString getOsBytes() {
            Object ref = os_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                os_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROMCHANN_FIELD_NUMBER = 16;
        /**
         * The default 0 is also InitInfo's default promchann, so a present 0 and an absent field
         * differ only by hasPromchann.
         */
        private int promchann_;

        /**
         * <code>optional int32 promchann = 16;</code>
         */
        public boolean hasPromchann() {
            // Bit 0x8000 = 1 << 15 for field 16.
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * <code>optional int32 promchann = 16;</code>
         */
        public int getPromchann() {
            return promchann_;
        }

        public static final int RESOLUTION_H_FIELD_NUMBER = 17;
        /**
         * Height. BasicInfo keeps height at resolution[1], so copying by index rather than by name
         * swaps the two.
         */
        private int resolutionH_;

        /**
         * <code>optional int32 resolution_h = 17;</code>
         */
        public boolean hasResolutionH() {
            // Bit 0x10000 = 1 << 16 for field 17.
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * <code>optional int32 resolution_h = 17;</code>
         */
        public int getResolutionH() {
            return resolutionH_;
        }

        public static final int RESOLUTION_W_FIELD_NUMBER = 18;
        /**
         * Width, which BasicInfo keeps at resolution[0].
         */
        private int resolutionW_;

        /**
         * <code>optional int32 resolution_w = 18;</code>
         */
        public boolean hasResolutionW() {
            // Bit 0x20000 = 1 << 17 for field 18.
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * <code>optional int32 resolution_w = 18;</code>
         */
        public int getResolutionW() {
            return resolutionW_;
        }

        public static final int SIMID_FIELD_NUMBER = 19;
        private Object simid_;

        /**
         * <code>optional string simid = 19;</code>
         */
        public boolean hasSimid() {
            // Bit 0x40000 = 1 << 18 for field 19.
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        /**
         * <code>optional string simid = 19;</code>
         */
        public String getSimid() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = simid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    simid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string simid = 19;</code>
         */
        public ByteString getSimidBytes() {
            Object ref = simid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                simid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TCYANDRID_FIELD_NUMBER = 20;
        /**
         * Only the number 20 goes on the wire, so this name differing from InitInfo's tcyandid has
         * no effect there.
         */
        private Object tcyandrid_;

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        public boolean hasTcyandrid() {
            // Bit 0x80000 = 1 << 19 for field 20.
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        public String getTcyandrid() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = tcyandrid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tcyandrid_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        public ByteString getTcyandridBytes() {
            Object ref = tcyandrid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tcyandrid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TCYIMEI_FIELD_NUMBER = 21;
        private Object tcyimei_;

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        public boolean hasTcyimei() {
            // Bit 0x100000 = 1 << 20 for field 21.
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        public String getTcyimei() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = tcyimei_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tcyimei_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        public ByteString getTcyimeiBytes() {
            Object ref = tcyimei_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tcyimei_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TCYIMSI_FIELD_NUMBER = 22;
        private Object tcyimsi_;

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        public boolean hasTcyimsi() {
            // Bit 0x200000 = 1 << 21 for field 22.
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        public String getTcyimsi() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = tcyimsi_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tcyimsi_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        public ByteString getTcyimsiBytes() {
            Object ref = tcyimsi_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tcyimsi_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TCYMAC_FIELD_NUMBER = 23;
        private Object tcymac_;

        /**
         * <code>optional string tcymac = 23;</code>
         */
        public boolean hasTcymac() {
            // Bit 0x400000 = 1 << 22 for field 23.
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }

        /**
         * <code>optional string tcymac = 23;</code>
         */
        public String getTcymac() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = tcymac_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tcymac_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string tcymac = 23;</code>
         */
        public ByteString getTcymacBytes() {
            Object ref = tcymac_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tcymac_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TCYSIM_FIELD_NUMBER = 24;
        private Object tcysim_;

        /**
         * <code>optional string tcysim = 24;</code>
         */
        public boolean hasTcysim() {
            // Bit 0x800000 = 1 << 23 for field 24.
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }

        /**
         * <code>optional string tcysim = 24;</code>
         */
        public String getTcysim() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = tcysim_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    tcysim_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string tcysim = 24;</code>
         */
        public ByteString getTcysimBytes() {
            Object ref = tcysim_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                tcysim_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SESSION_FIELD_NUMBER = 25;
        private Object session_;

        /**
         * <code>optional string session = 25;</code>
         */
        public boolean hasSession() {
            // Bit 0x01000000 = 1 << 24 for field 25.
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }

        /**
         * <code>optional string session = 25;</code>
         */
        public String getSession() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = session_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    session_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string session = 25;</code>
         */
        public ByteString getSessionBytes() {
            Object ref = session_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                session_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int AREANAME_FIELD_NUMBER = 26;
        /**
         * Field 26 is the highest. With bit 1 << 25 it leaves bits 26 to 31 of bitField0_ for six
         * more fields before a second bit word is needed.
         */
        private Object areaname_;

        /**
         * <code>optional string areaname = 26;</code>
         */
        public boolean hasAreaname() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }

        /**
         * <code>optional string areaname = 26;</code>
         */
        public String getAreaname() {
            // Holds a String or a ByteString; the decoded String is cached only for valid UTF-8.
            Object ref = areaname_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    areaname_ = s;
                }
                return s;
            }
        }

        /**
         * <code>optional string areaname = 26;</code>
         */
        public ByteString getAreanameBytes() {
            Object ref = areaname_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                areaname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Resets every field to its proto default. The presence bits are left as they are.
         */
        private void initFields() {
            // Strings start as the String "", not as a ByteString, so the first getXBytes call
            // encodes them.
            andrid_ = "";
            andrvers_ = "";
            carrier_ = 0;
            facturer_ = "";
            fathercode_ = "";
            fathervers_ = "";
            hardid_ = "";
            imei_ = "";
            imsi_ = "";
            latitude_ = 0D;
            longitude_ = 0D;
            mac_ = "";
            mobile_ = "";
            net_ = 0;
            os_ = "";
            promchann_ = 0;
            resolutionH_ = 0;
            resolutionW_ = 0;
            simid_ = "";
            tcyandrid_ = "";
            tcyimei_ = "";
            tcyimsi_ = "";
            tcymac_ = "";
            tcysim_ = "";
            session_ = "";
            areaname_ = "";
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * True when every required field is present and every nested message is itself initialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // There are no required fields, so the answer is always true and is cached on the
            // first call.
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Sizes are memoised first, so nested length prefixes are known before writing.
            getSerializedSize();
            // Fields go out in number order, 1 to 26; getSerializedSize must test the same bits.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Written as tag byte 10, a varint length and the UTF-8 bytes, so a 16-character
                // ASCII id takes 1 + 1 + 16 = 18 bytes.
                output.writeBytes(1, getAndridBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getAndrversBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // A carrier of 3 takes the tag plus one varint byte, 2 bytes in all; a negative
                // value would take 11.
                output.writeInt32(3, carrier_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getFacturerBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getFathercodeBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(6, getFatherversBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(7, getHardidBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getImeiBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getImsiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                // Always tag 81 plus eight bytes, 9 in all, whatever the value.
                output.writeDouble(10, latitude_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeDouble(11, longitude_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(12, getMacBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(13, getMobileBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                // Net 4 (NetTypes.Mobile4G) takes 2 bytes: tag 112 and the value.
                output.writeInt32(14, net_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(15, getOsBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // Two tag bytes from here on, so promchann 0, when present, still costs 3 bytes.
                output.writeInt32(16, promchann_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                // Height goes before width because fields are written in number order.
                output.writeInt32(17, resolutionH_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeInt32(18, resolutionW_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeBytes(19, getSimidBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeBytes(20, getTcyandridBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeBytes(21, getTcyimeiBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeBytes(22, getTcyimsiBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeBytes(23, getTcymacBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeBytes(24, getTcysimBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeBytes(25, getSessionBytes());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeBytes(26, getAreanameBytes());
            }
            // Unknown fields are appended after all known ones, so their position can differ from
            // the input; readers match by tag, not by position.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 until first computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Must match writeTo field for field, or the length prefixes written by a parent are wrong.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Cached after the first call. The serialised bytes do not change after build, so the
            // cached size stays right.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Each string term is tag size + length-prefix size + byte count.
                size += CodedOutputStream
                        .computeBytesSize(1, getAndridBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getAndrversBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // For an int32 varint, values 0 to 127 take one byte and a negative value takes
                // ten.
                size += CodedOutputStream
                        .computeInt32Size(3, carrier_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getFacturerBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getFathercodeBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(6, getFatherversBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getHardidBytes());
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream
                        .computeBytesSize(8, getImeiBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream
                        .computeBytesSize(9, getImsiBytes());
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                // 1 tag byte + 8 bytes = 9.
                size += CodedOutputStream
                        .computeDoubleSize(10, latitude_);
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += CodedOutputStream
                        .computeDoubleSize(11, longitude_);
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += CodedOutputStream
                        .computeBytesSize(12, getMacBytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += CodedOutputStream
                        .computeBytesSize(13, getMobileBytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += CodedOutputStream
                        .computeInt32Size(14, net_);
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                // For example, os "Android" costs 1 + 1 + 7 = 9 bytes.
                size += CodedOutputStream
                        .computeBytesSize(15, getOsBytes());
            }
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                // Tag 128 is two bytes, so promchann 300 costs 2 + 2 = 4 bytes.
                size += CodedOutputStream
                        .computeInt32Size(16, promchann_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += CodedOutputStream
                        .computeInt32Size(17, resolutionH_);
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += CodedOutputStream
                        .computeInt32Size(18, resolutionW_);
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += CodedOutputStream
                        .computeBytesSize(19, getSimidBytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += CodedOutputStream
                        .computeBytesSize(20, getTcyandridBytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += CodedOutputStream
                        .computeBytesSize(21, getTcyimeiBytes());
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += CodedOutputStream
                        .computeBytesSize(22, getTcyimsiBytes());
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += CodedOutputStream
                        .computeBytesSize(23, getTcymacBytes());
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += CodedOutputStream
                        .computeBytesSize(24, getTcysimBytes());
            }
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += CodedOutputStream
                        .computeBytesSize(25, getSessionBytes());
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += CodedOutputStream
                        .computeBytesSize(26, getAreanameBytes());
            }
            // Unknown fields are counted once, as the raw bytes that writeTo appends.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        /**
         * Java serialization of this message goes through the superclass's replacement object.
         */
        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static Basic parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Basic has no required fields, so a missing field is never the cause of a failure
            // here; only malformed input is.
            return PARSER.parseFrom(data);
        }

        public static Basic parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Basic parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            // The whole array is one message; bytes after it are read as more fields of the same
            // message.
            return PARSER.parseFrom(data);
        }

        public static Basic parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Basic parseFrom(
                InputStream input)
                throws IOException {
            // Reads to the end of the stream, so a stream holding several messages needs
            // parseDelimitedFrom instead.
            return PARSER.parseFrom(input);
        }

        public static Basic parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message, as written by writeDelimitedTo.
         */
        public static Basic parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Basic parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Basic parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from the current position until tag 0 or the end of input.
            return PARSER.parseFrom(input);
        }

        public static Basic parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // A fresh builder: string fields "", numbers 0, every bit clear.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Basic prototype) {
            // Starts from the prototype's present fields and its unknown fields.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // The builder is separate, so changing it never changes this message.
            return newBuilder(this);
        }

        /**
         * Protobuf type {@code Basic}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Basic, Builder>
                implements
                BasicOrBuilder {
            // Construct using Basic.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                // Base state first. Each field below then resets its value and its bit together,
                // so a cleared field is neither written nor reported by hasX.
                super.clear();
                andrid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                andrvers_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                carrier_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                facturer_ = "";
                bitField0_ = (bitField0_ & ~0x00000008);
                fathercode_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                fathervers_ = "";
                bitField0_ = (bitField0_ & ~0x00000020);
                hardid_ = "";
                bitField0_ = (bitField0_ & ~0x00000040);
                imei_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                imsi_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                latitude_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000200);
                longitude_ = 0D;
                bitField0_ = (bitField0_ & ~0x00000400);
                mac_ = "";
                bitField0_ = (bitField0_ & ~0x00000800);
                mobile_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                net_ = 0;
                bitField0_ = (bitField0_ & ~0x00002000);
                os_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                promchann_ = 0;
                bitField0_ = (bitField0_ & ~0x00008000);
                resolutionH_ = 0;
                bitField0_ = (bitField0_ & ~0x00010000);
                resolutionW_ = 0;
                bitField0_ = (bitField0_ & ~0x00020000);
                simid_ = "";
                bitField0_ = (bitField0_ & ~0x00040000);
                tcyandrid_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                tcyimei_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                tcyimsi_ = "";
                bitField0_ = (bitField0_ & ~0x00200000);
                tcymac_ = "";
                bitField0_ = (bitField0_ & ~0x00400000);
                tcysim_ = "";
                bitField0_ = (bitField0_ & ~0x00800000);
                session_ = "";
                bitField0_ = (bitField0_ & ~0x01000000);
                areaname_ = "";
                // Field 26's bit; after this line every bit from 0x1 to 0x02000000 is clear.
                bitField0_ = (bitField0_ & ~0x02000000);
                return this;
            }

            public Builder clone() {
                // Goes through buildPartial, so cloning works in any state.
                return create().mergeFrom(buildPartial());
            }

            public Basic getDefaultInstanceForType() {
                return Basic.getDefaultInstance();
            }

            /**
             * Throws when a required field, or one inside a nested message, is missing.
             */
            public Basic build() {
                Basic result = buildPartial();
                // Basic has no required fields, so this check always passes and build never
                // throws.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the presence bits into the message layout, where the repeated fields have no bit.
             */
            public Basic buildPartial() {
                // Takes the builder's unknown fields; field values are copied below.
                Basic result = new Basic(this);
                int from_bitField0_ = bitField0_;
                // Rebuilt from zero, so every bit in the result matches a bit set in the builder.
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // Copied whether or not the bit is set; writeTo ignores the value while the bit is
                // clear.
                result.andrid_ = andrid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.andrvers_ = andrvers_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.carrier_ = carrier_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.facturer_ = facturer_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.fathercode_ = fathercode_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.fathervers_ = fathervers_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.hardid_ = hardid_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.imei_ = imei_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.imsi_ = imsi_;
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000200;
                }
                // Scalars are copied by value, so later builder changes do not reach the result.
                result.latitude_ = latitude_;
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.longitude_ = longitude_;
                if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.mac_ = mac_;
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.mobile_ = mobile_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.net_ = net_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.os_ = os_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.promchann_ = promchann_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.resolutionH_ = resolutionH_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.resolutionW_ = resolutionW_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.simid_ = simid_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.tcyandrid_ = tcyandrid_;
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.tcyimei_ = tcyimei_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.tcyimsi_ = tcyimsi_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.tcymac_ = tcymac_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.tcysim_ = tcysim_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.session_ = session_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.areaname_ = areaname_;
                // Bits are assigned last, once every value is in place.
                result.bitField0_ = to_bitField0_;
                // The result shares its String and ByteString objects with the builder. Both types
                // are immutable, so later builder calls replace them rather than alter them.
                return result;
            }

            /**
             * Singular fields present in other overwrite this builder's; lists are appended.
             */
            public Builder mergeFrom(Basic other) {
                // Identity check: the shared default has no fields present, so merging it would
                // change nothing.
                if (other == Basic.getDefaultInstance()) return this;
                if (other.hasAndrid()) {
                    bitField0_ |= 0x00000001;
                    // Copies the stored form as it is, String or ByteString, so merging does no
                    // UTF-8 work.
                    andrid_ = other.andrid_;

                }
                if (other.hasAndrvers()) {
                    bitField0_ |= 0x00000002;
                    andrvers_ = other.andrvers_;

                }
                if (other.hasCarrier()) {
                    // Scalars go through setCarrier, which sets bit 0x4 itself.
                    setCarrier(other.getCarrier());
                }
                if (other.hasFacturer()) {
                    bitField0_ |= 0x00000008;
                    facturer_ = other.facturer_;

                }
                if (other.hasFathercode()) {
                    bitField0_ |= 0x00000010;
                    fathercode_ = other.fathercode_;

                }
                if (other.hasFathervers()) {
                    bitField0_ |= 0x00000020;
                    fathervers_ = other.fathervers_;

                }
                if (other.hasHardid()) {
                    bitField0_ |= 0x00000040;
                    hardid_ = other.hardid_;

                }
                if (other.hasImei()) {
                    bitField0_ |= 0x00000080;
                    imei_ = other.imei_;

                }
                if (other.hasImsi()) {
                    bitField0_ |= 0x00000100;
                    imsi_ = other.imsi_;

                }
                if (other.hasLatitude()) {
                    // Merged only when present in other, so an unset 0.0 in other never overwrites
                    // a latitude here.
                    setLatitude(other.getLatitude());
                }
                if (other.hasLongitude()) {
                    setLongitude(other.getLongitude());
                }
                if (other.hasMac()) {
                    bitField0_ |= 0x00000800;
                    mac_ = other.mac_;

                }
                if (other.hasMobile()) {
                    bitField0_ |= 0x00001000;
                    mobile_ = other.mobile_;

                }
                if (other.hasNet()) {
                    setNet(other.getNet());
                }
                if (other.hasOs()) {
                    bitField0_ |= 0x00004000;
                    os_ = other.os_;

                }
                if (other.hasPromchann()) {
                    setPromchann(other.getPromchann());
                }
                if (other.hasResolutionH()) {
                    setResolutionH(other.getResolutionH());
                }
                if (other.hasResolutionW()) {
                    setResolutionW(other.getResolutionW());
                }
                if (other.hasSimid()) {
                    bitField0_ |= 0x00040000;
                    simid_ = other.simid_;

                }
                if (other.hasTcyandrid()) {
                    bitField0_ |= 0x00080000;
                    tcyandrid_ = other.tcyandrid_;

                }
                if (other.hasTcyimei()) {
                    bitField0_ |= 0x00100000;
                    tcyimei_ = other.tcyimei_;

                }
                if (other.hasTcyimsi()) {
                    bitField0_ |= 0x00200000;
                    tcyimsi_ = other.tcyimsi_;

                }
                if (other.hasTcymac()) {
                    bitField0_ |= 0x00400000;
                    tcymac_ = other.tcymac_;

                }
                if (other.hasTcysim()) {
                    bitField0_ |= 0x00800000;
                    tcysim_ = other.tcysim_;

                }
                if (other.hasSession()) {
                    bitField0_ |= 0x01000000;
                    session_ = other.session_;

                }
                if (other.hasAreaname()) {
                    bitField0_ |= 0x02000000;
                    areaname_ = other.areaname_;

                }
                // Appended, not replaced, so unrecognised data from both sides is kept; an unknown
                // field present on both sides is written twice.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // There are no required fields, so any builder state can be built.
                return true;
            }

            /**
             * Parses a Basic from the stream and merges it in; what was read before a failure is still merged.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Basic parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keeps what was read before the failure, so the finally block merges it.
                    parsedMessage = (Basic) e.getUnfinishedMessage();
                    // Rethrown after the merge, so the builder keeps the partial data even though
                    // the call fails.
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same layout as the message's bitField0_: field n at bit n - 1.
             */
            private int bitField0_;

            /**
             * Starts as the String "", the same as the message default.
             */
            private Object andrid_ = "";

            /**
             * <code>optional string andrid = 1;</code>
             */
            public boolean hasAndrid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <code>optional string andrid = 1;</code>
             */
            public String getAndrid() {
                Object ref = andrid_;
                // Same conversion as Basic.getAndrid, with the test in the other order.
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        andrid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string andrid = 1;</code>
             */
            public ByteString
            getAndridBytes() {
                Object ref = andrid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    andrid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string andrid = 1;</code>
             */
            public Builder setAndrid(
                    String value) {
                // Null is rejected rather than stored, which is why BasicInfo turns null into "".
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                andrid_ = value;

                return this;
            }

            /**
             * <code>optional string andrid = 1;</code>
             */
            public Builder clearAndrid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Takes the default instance's value, "", instead of a literal.
                andrid_ = getDefaultInstance().getAndrid();

                return this;
            }

            /**
             * <code>optional string andrid = 1;</code>
             */
            public Builder setAndridBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Bytes are stored without a UTF-8 check; invalid sequences show up only as
                // replacement characters when read back as a String.
                andrid_ = value;

                return this;
            }

            private Object andrvers_ = "";

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public boolean hasAndrvers() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public String getAndrvers() {
                Object ref = andrvers_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        andrvers_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public ByteString
            getAndrversBytes() {
                Object ref = andrvers_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    andrvers_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public Builder setAndrvers(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                andrvers_ = value;

                return this;
            }

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public Builder clearAndrvers() {
                bitField0_ = (bitField0_ & ~0x00000002);
                andrvers_ = getDefaultInstance().getAndrvers();

                return this;
            }

            /**
             * <code>optional string andrvers = 2;</code>
             */
            public Builder setAndrversBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                andrvers_ = value;

                return this;
            }

            private int carrier_;

            /**
             * <code>optional int32 carrier = 3;</code>
             */
            public boolean hasCarrier() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * <code>optional int32 carrier = 3;</code>
             */
            public int getCarrier() {
                return carrier_;
            }

            /**
             * <code>optional int32 carrier = 3;</code>
             */
            public Builder setCarrier(int value) {
                // No range check: any int is stored, including numbers outside CarrierTypes.
                bitField0_ |= 0x00000004;
                carrier_ = value;

                return this;
            }

            /**
             * <code>optional int32 carrier = 3;</code>
             */
            public Builder clearCarrier() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Scalars clear to the literal 0 rather than the default instance's value; both
                // are 0.
                carrier_ = 0;

                return this;
            }

            private Object facturer_ = "";

            /**
             * <code>optional string facturer = 4;</code>
             */
            public boolean hasFacturer() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * <code>optional string facturer = 4;</code>
             */
            public String getFacturer() {
                Object ref = facturer_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        facturer_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string facturer = 4;</code>
             */
            public ByteString
            getFacturerBytes() {
                Object ref = facturer_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    facturer_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string facturer = 4;</code>
             */
            public Builder setFacturer(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                // Stored as the String; encoding waits until getFacturerBytes is called or the
                // message is serialised.
                facturer_ = value;

                return this;
            }

            /**
             * <code>optional string facturer = 4;</code>
             */
            public Builder clearFacturer() {
                bitField0_ = (bitField0_ & ~0x00000008);
                facturer_ = getDefaultInstance().getFacturer();

                return this;
            }

            /**
             * <code>optional string facturer = 4;</code>
             */
            public Builder setFacturerBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                facturer_ = value;

                return this;
            }

            private Object fathercode_ = "";

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public boolean hasFathercode() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public String getFathercode() {
                Object ref = fathercode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fathercode_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public ByteString
            getFathercodeBytes() {
                Object ref = fathercode_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    fathercode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public Builder setFathercode(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                fathercode_ = value;

                return this;
            }

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public Builder clearFathercode() {
                bitField0_ = (bitField0_ & ~0x00000010);
                fathercode_ = getDefaultInstance().getFathercode();

                return this;
            }

            /**
             * <code>optional string fathercode = 5;</code>
             */
            public Builder setFathercodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                fathercode_ = value;

                return this;
            }

            private Object fathervers_ = "";

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public boolean hasFathervers() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public String getFathervers() {
                Object ref = fathervers_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fathervers_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public ByteString
            getFatherversBytes() {
                Object ref = fathervers_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    fathervers_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public Builder setFathervers(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                fathervers_ = value;

                return this;
            }

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public Builder clearFathervers() {
                bitField0_ = (bitField0_ & ~0x00000020);
                fathervers_ = getDefaultInstance().getFathervers();

                return this;
            }

            /**
             * <code>optional string fathervers = 6;</code>
             */
            public Builder setFatherversBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000020;
                fathervers_ = value;

                return this;
            }

            private Object hardid_ = "";

            /**
             * <code>optional string hardid = 7;</code>
             */
            public boolean hasHardid() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            /**
             * <code>optional string hardid = 7;</code>
             */
            public String getHardid() {
                Object ref = hardid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        hardid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string hardid = 7;</code>
             */
            public ByteString
            getHardidBytes() {
                Object ref = hardid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    hardid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string hardid = 7;</code>
             */
            public Builder setHardid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                hardid_ = value;

                return this;
            }

            /**
             * <code>optional string hardid = 7;</code>
             */
            public Builder clearHardid() {
                bitField0_ = (bitField0_ & ~0x00000040);
                hardid_ = getDefaultInstance().getHardid();

                return this;
            }

            /**
             * <code>optional string hardid = 7;</code>
             */
            public Builder setHardidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000040;
                hardid_ = value;

                return this;
            }

            private Object imei_ = "";

            /**
             * <code>optional string imei = 8;</code>
             */
            public boolean hasImei() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * <code>optional string imei = 8;</code>
             */
            public String getImei() {
                Object ref = imei_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        imei_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string imei = 8;</code>
             */
            public ByteString
            getImeiBytes() {
                Object ref = imei_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    imei_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string imei = 8;</code>
             */
            public Builder setImei(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // An empty string still sets the bit, so "" is sent on the wire, unlike after
                // clearImei.
                bitField0_ |= 0x00000080;
                imei_ = value;

                return this;
            }

            /**
             * <code>optional string imei = 8;</code>
             */
            public Builder clearImei() {
                bitField0_ = (bitField0_ & ~0x00000080);
                imei_ = getDefaultInstance().getImei();

                return this;
            }

            /**
             * <code>optional string imei = 8;</code>
             */
            public Builder setImeiBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                imei_ = value;

                return this;
            }

            private Object imsi_ = "";

            /**
             * <code>optional string imsi = 9;</code>
             */
            public boolean hasImsi() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            /**
             * <code>optional string imsi = 9;</code>
             */
            public String getImsi() {
                Object ref = imsi_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        imsi_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string imsi = 9;</code>
             */
            public ByteString
            getImsiBytes() {
                Object ref = imsi_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    imsi_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string imsi = 9;</code>
             */
            public Builder setImsi(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                imsi_ = value;

                return this;
            }

            /**
             * <code>optional string imsi = 9;</code>
             */
            public Builder clearImsi() {
                bitField0_ = (bitField0_ & ~0x00000100);
                imsi_ = getDefaultInstance().getImsi();

                return this;
            }

            /**
             * <code>optional string imsi = 9;</code>
             */
            public Builder setImsiBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                imsi_ = value;

                return this;
            }

            private double latitude_;

            /**
             * <code>optional double latitude = 10;</code>
             */
            public boolean hasLatitude() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            /**
             * <code>optional double latitude = 10;</code>
             */
            public double getLatitude() {
                return latitude_;
            }

            /**
             * <code>optional double latitude = 10;</code>
             */
            public Builder setLatitude(double value) {
                // No range check: NaN or values beyond ±90 are stored and sent as given.
                bitField0_ |= 0x00000200;
                latitude_ = value;

                return this;
            }

            /**
             * <code>optional double latitude = 10;</code>
             */
            public Builder clearLatitude() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Clears to 0.0 and drops the bit, so the field is no longer written.
                latitude_ = 0D;

                return this;
            }

            private double longitude_;

            /**
             * <code>optional double longitude = 11;</code>
             */
            public boolean hasLongitude() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            /**
             * <code>optional double longitude = 11;</code>
             */
            public double getLongitude() {
                return longitude_;
            }

            /**
             * <code>optional double longitude = 11;</code>
             */
            public Builder setLongitude(double value) {
                // As with setLatitude, the value is not range-checked.
                bitField0_ |= 0x00000400;
                longitude_ = value;

                return this;
            }

            /**
             * <code>optional double longitude = 11;</code>
             */
            public Builder clearLongitude() {
                bitField0_ = (bitField0_ & ~0x00000400);
                longitude_ = 0D;

                return this;
            }

            private Object mac_ = "";

            /**
             * <code>optional string mac = 12;</code>
             */
            public boolean hasMac() {
                return ((bitField0_ & 0x00000800) == 0x00000800);
            }

            /**
             * <code>optional string mac = 12;</code>
             */
            public String getMac() {
                Object ref = mac_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        mac_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string mac = 12;</code>
             */
            public ByteString
            getMacBytes() {
                Object ref = mac_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    mac_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string mac = 12;</code>
             */
            public Builder setMac(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                mac_ = value;

                return this;
            }

            /**
             * <code>optional string mac = 12;</code>
             */
            public Builder clearMac() {
                bitField0_ = (bitField0_ & ~0x00000800);
                mac_ = getDefaultInstance().getMac();

                return this;
            }

            /**
             * <code>optional string mac = 12;</code>
             */
            public Builder setMacBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000800;
                mac_ = value;

                return this;
            }

            private Object mobile_ = "";

            /**
             * <code>optional string mobile = 13;</code>
             */
            public boolean hasMobile() {
                return ((bitField0_ & 0x00001000) == 0x00001000);
            }

            /**
             * <code>optional string mobile = 13;</code>
             */
            public String getMobile() {
                Object ref = mobile_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        mobile_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string mobile = 13;</code>
             */
            public ByteString
            getMobileBytes() {
                Object ref = mobile_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    mobile_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string mobile = 13;</code>
             */
            public Builder setMobile(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                mobile_ = value;

                return this;
            }

            /**
             * <code>optional string mobile = 13;</code>
             */
            public Builder clearMobile() {
                bitField0_ = (bitField0_ & ~0x00001000);
                mobile_ = getDefaultInstance().getMobile();

                return this;
            }

            /**
             * <code>optional string mobile = 13;</code>
             */
            public Builder setMobileBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                mobile_ = value;

                return this;
            }

            private int net_;

            /**
             * <code>optional int32 net = 14;</code>
             */
            public boolean hasNet() {
                return ((bitField0_ & 0x00002000) == 0x00002000);
            }

            /**
             * <code>optional int32 net = 14;</code>
             */
            public int getNet() {
                return net_;
            }

            /**
             * <code>optional int32 net = 14;</code>
             */
            public Builder setNet(int value) {
                // Any int is accepted; values outside NetTypes are sent as they are.
                bitField0_ |= 0x00002000;
                net_ = value;

                return this;
            }

            /**
             * <code>optional int32 net = 14;</code>
             */
            public Builder clearNet() {
                bitField0_ = (bitField0_ & ~0x00002000);
                net_ = 0;

                return this;
            }

            private Object os_ = "";

            /**
             * <code>optional string os = 15;</code>
             */
            public boolean hasOs() {
                return ((bitField0_ & 0x00004000) == 0x00004000);
            }

            /**
             * <code>optional string os = 15;</code>
             */
            public String getOs() {
                Object ref = os_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        os_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string os = 15;</code>
             */
            public ByteString
            getOsBytes() {
                Object ref = os_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    os_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string os = 15;</code>
             */
            public Builder setOs(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                os_ = value;

                return this;
            }

            /**
             * <code>optional string os = 15;</code>
             */
            public Builder clearOs() {
                bitField0_ = (bitField0_ & ~0x00004000);
                os_ = getDefaultInstance().getOs();

                return this;
            }

            /**
             * <code>optional string os = 15;</code>
             */
            public Builder setOsBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                os_ = value;

                return this;
            }

            private int promchann_;

            /**
             * <code>optional int32 promchann = 16;</code>
             */
            public boolean hasPromchann() {
                return ((bitField0_ & 0x00008000) == 0x00008000);
            }

            /**
             * <code>optional int32 promchann = 16;</code>
             */
            public int getPromchann() {
                return promchann_;
            }

            /**
             * <code>optional int32 promchann = 16;</code>
             */
            public Builder setPromchann(int value) {
                // Stored as given; a negative channel would cost ten varint bytes on the wire.
                bitField0_ |= 0x00008000;
                promchann_ = value;

                return this;
            }

            /**
             * <code>optional int32 promchann = 16;</code>
             */
            public Builder clearPromchann() {
                bitField0_ = (bitField0_ & ~0x00008000);
                promchann_ = 0;

                return this;
            }

            private int resolutionH_;

            /**
             * <code>optional int32 resolution_h = 17;</code>
             */
            public boolean hasResolutionH() {
                return ((bitField0_ & 0x00010000) == 0x00010000);
            }

            /**
             * <code>optional int32 resolution_h = 17;</code>
             */
            public int getResolutionH() {
                return resolutionH_;
            }

            /**
             * <code>optional int32 resolution_h = 17;</code>
             */
            public Builder setResolutionH(int value) {
                // Height, which is index [1] of BasicInfo.getResolution().
                bitField0_ |= 0x00010000;
                resolutionH_ = value;

                return this;
            }

            /**
             * <code>optional int32 resolution_h = 17;</code>
             */
            public Builder clearResolutionH() {
                bitField0_ = (bitField0_ & ~0x00010000);
                resolutionH_ = 0;

                return this;
            }

            private int resolutionW_;

            /**
             * <code>optional int32 resolution_w = 18;</code>
             */
            public boolean hasResolutionW() {
                return ((bitField0_ & 0x00020000) == 0x00020000);
            }

            /**
             * <code>optional int32 resolution_w = 18;</code>
             */
            public int getResolutionW() {
                return resolutionW_;
            }

            /**
             * <code>optional int32 resolution_w = 18;</code>
             */
            public Builder setResolutionW(int value) {
                // Width, index [0] of BasicInfo.getResolution().
                bitField0_ |= 0x00020000;
                resolutionW_ = value;

                return this;
            }

            /**
             * <code>optional int32 resolution_w = 18;</code>
             */
            public Builder clearResolutionW() {
                bitField0_ = (bitField0_ & ~0x00020000);
                resolutionW_ = 0;

                return this;
            }

            private Object simid_ = "";

            /**
             * <code>optional string simid = 19;</code>
             */
            public boolean hasSimid() {
                return ((bitField0_ & 0x00040000) == 0x00040000);
            }

            /**
             * <code>optional string simid = 19;</code>
             */
            public String getSimid() {
                Object ref = simid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        simid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string simid = 19;</code>
             */
            public ByteString
            getSimidBytes() {
                Object ref = simid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    simid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string simid = 19;</code>
             */
            public Builder setSimid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                simid_ = value;

                return this;
            }

            /**
             * <code>optional string simid = 19;</code>
             */
            public Builder clearSimid() {
                bitField0_ = (bitField0_ & ~0x00040000);
                simid_ = getDefaultInstance().getSimid();

                return this;
            }

            /**
             * <code>optional string simid = 19;</code>
             */
            public Builder setSimidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                simid_ = value;

                return this;
            }

            private Object tcyandrid_ = "";

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public boolean hasTcyandrid() {
                return ((bitField0_ & 0x00080000) == 0x00080000);
            }

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public String getTcyandrid() {
                Object ref = tcyandrid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tcyandrid_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public ByteString
            getTcyandridBytes() {
                Object ref = tcyandrid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tcyandrid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public Builder setTcyandrid(
                    String value) {
                // Null throws before the bit is set, so the builder is left unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                tcyandrid_ = value;

                return this;
            }

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public Builder clearTcyandrid() {
                bitField0_ = (bitField0_ & ~0x00080000);
                tcyandrid_ = getDefaultInstance().getTcyandrid();

                return this;
            }

            /**
             * <code>optional string tcyandrid = 20;</code>
             */
            public Builder setTcyandridBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                tcyandrid_ = value;

                return this;
            }

            private Object tcyimei_ = "";

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public boolean hasTcyimei() {
                return ((bitField0_ & 0x00100000) == 0x00100000);
            }

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public String getTcyimei() {
                Object ref = tcyimei_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tcyimei_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public ByteString
            getTcyimeiBytes() {
                Object ref = tcyimei_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tcyimei_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public Builder setTcyimei(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                tcyimei_ = value;

                return this;
            }

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public Builder clearTcyimei() {
                bitField0_ = (bitField0_ & ~0x00100000);
                tcyimei_ = getDefaultInstance().getTcyimei();

                return this;
            }

            /**
             * <code>optional string tcyimei = 21;</code>
             */
            public Builder setTcyimeiBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                tcyimei_ = value;

                return this;
            }

            private Object tcyimsi_ = "";

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public boolean hasTcyimsi() {
                return ((bitField0_ & 0x00200000) == 0x00200000);
            }

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public String getTcyimsi() {
                Object ref = tcyimsi_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tcyimsi_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public ByteString
            getTcyimsiBytes() {
                Object ref = tcyimsi_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tcyimsi_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public Builder setTcyimsi(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                tcyimsi_ = value;

                return this;
            }

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public Builder clearTcyimsi() {
                bitField0_ = (bitField0_ & ~0x00200000);
                tcyimsi_ = getDefaultInstance().getTcyimsi();

                return this;
            }

            /**
             * <code>optional string tcyimsi = 22;</code>
             */
            public Builder setTcyimsiBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                tcyimsi_ = value;

                return this;
            }

            private Object tcymac_ = "";

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public boolean hasTcymac() {
                return ((bitField0_ & 0x00400000) == 0x00400000);
            }

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public String getTcymac() {
                Object ref = tcymac_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tcymac_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public ByteString
            getTcymacBytes() {
                Object ref = tcymac_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tcymac_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public Builder setTcymac(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                tcymac_ = value;

                return this;
            }

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public Builder clearTcymac() {
                bitField0_ = (bitField0_ & ~0x00400000);
                tcymac_ = getDefaultInstance().getTcymac();

                return this;
            }

            /**
             * <code>optional string tcymac = 23;</code>
             */
            public Builder setTcymacBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00400000;
                tcymac_ = value;

                return this;
            }

            private Object tcysim_ = "";

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public boolean hasTcysim() {
                return ((bitField0_ & 0x00800000) == 0x00800000);
            }

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public String getTcysim() {
                Object ref = tcysim_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        tcysim_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public ByteString
            getTcysimBytes() {
                Object ref = tcysim_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    tcysim_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public Builder setTcysim(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                tcysim_ = value;

                return this;
            }

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public Builder clearTcysim() {
                bitField0_ = (bitField0_ & ~0x00800000);
                tcysim_ = getDefaultInstance().getTcysim();

                return this;
            }

            /**
             * <code>optional string tcysim = 24;</code>
             */
            public Builder setTcysimBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00800000;
                tcysim_ = value;

                return this;
            }

            private Object session_ = "";

            /**
             * <code>optional string session = 25;</code>
             */
            public boolean hasSession() {
                return ((bitField0_ & 0x01000000) == 0x01000000);
            }

            /**
             * <code>optional string session = 25;</code>
             */
            public String getSession() {
                Object ref = session_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        session_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string session = 25;</code>
             */
            public ByteString
            getSessionBytes() {
                Object ref = session_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    session_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string session = 25;</code>
             */
            public Builder setSession(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x01000000;
                session_ = value;

                return this;
            }

            /**
             * <code>optional string session = 25;</code>
             */
            public Builder clearSession() {
                bitField0_ = (bitField0_ & ~0x01000000);
                // Drops the bit, so no session field is written at all.
                session_ = getDefaultInstance().getSession();

                return this;
            }

            /**
             * <code>optional string session = 25;</code>
             */
            public Builder setSessionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x01000000;
                session_ = value;

                return this;
            }

            private Object areaname_ = "";

            /**
             * <code>optional string areaname = 26;</code>
             */
            public boolean hasAreaname() {
                return ((bitField0_ & 0x02000000) == 0x02000000);
            }

            /**
             * <code>optional string areaname = 26;</code>
             */
            public String getAreaname() {
                Object ref = areaname_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        areaname_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string areaname = 26;</code>
             */
            public ByteString
            getAreanameBytes() {
                Object ref = areaname_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    areaname_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string areaname = 26;</code>
             */
            public Builder setAreaname(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x02000000;
                areaname_ = value;

                return this;
            }

            /**
             * <code>optional string areaname = 26;</code>
             */
            public Builder clearAreaname() {
                bitField0_ = (bitField0_ & ~0x02000000);
                areaname_ = getDefaultInstance().getAreaname();

                return this;
            }

            /**
             * <code>optional string areaname = 26;</code>
             */
            public Builder setAreanameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x02000000;
                // The last field in number order; a field 27 would need bit 0x04000000.
                areaname_ = value;

                return this;
            }
        }

        static {
            // Fields are still null after this constructor, so initFields must follow, or every
            // getter on the default instance would fail on null.
            defaultInstance = new Basic(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read-only accessors shared by Basic and its Builder.
     */
    public interface BasicOrBuilder
            extends MessageLiteOrBuilder {

        /**
         * <code>optional string andrid = 1;</code>
         */
        boolean hasAndrid();

        /**
         * <code>optional string andrid = 1;</code>
         */
        String getAndrid();

        /**
         * <code>optional string andrid = 1;</code>
         */
        ByteString
        getAndridBytes();

        /**
         * <code>optional string andrvers = 2;</code>
         */
        boolean hasAndrvers();

        /**
         * <code>optional string andrvers = 2;</code>
         */
        String getAndrvers();

        /**
         * <code>optional string andrvers = 2;</code>
         */
        ByteString
        getAndrversBytes();

        /**
         * <code>optional int32 carrier = 3;</code>
         */
        boolean hasCarrier();

        /**
         * <code>optional int32 carrier = 3;</code>
         */
        int getCarrier();

        /**
         * <code>optional string facturer = 4;</code>
         */
        boolean hasFacturer();

        /**
         * <code>optional string facturer = 4;</code>
         */
        String getFacturer();

        /**
         * <code>optional string facturer = 4;</code>
         */
        ByteString
        getFacturerBytes();

        /**
         * <code>optional string fathercode = 5;</code>
         */
        boolean hasFathercode();

        /**
         * <code>optional string fathercode = 5;</code>
         */
        String getFathercode();

        /**
         * <code>optional string fathercode = 5;</code>
         */
        ByteString
        getFathercodeBytes();

        /**
         * <code>optional string fathervers = 6;</code>
         */
        boolean hasFathervers();

        /**
         * <code>optional string fathervers = 6;</code>
         */
        String getFathervers();

        /**
         * <code>optional string fathervers = 6;</code>
         */
        ByteString
        getFatherversBytes();

        /**
         * <code>optional string hardid = 7;</code>
         */
        boolean hasHardid();

        /**
         * <code>optional string hardid = 7;</code>
         */
        String getHardid();

        /**
         * <code>optional string hardid = 7;</code>
         */
        ByteString
        getHardidBytes();

        /**
         * <code>optional string imei = 8;</code>
         */
        boolean hasImei();

        /**
         * <code>optional string imei = 8;</code>
         */
        String getImei();

        /**
         * <code>optional string imei = 8;</code>
         */
        ByteString
        getImeiBytes();

        /**
         * <code>optional string imsi = 9;</code>
         */
        boolean hasImsi();

        /**
         * <code>optional string imsi = 9;</code>
         */
        String getImsi();

        /**
         * <code>optional string imsi = 9;</code>
         */
        ByteString
        getImsiBytes();

        /**
         * <code>optional double latitude = 10;</code>
         */
        boolean hasLatitude();

        /**
         * <code>optional double latitude = 10;</code>
         */
        double getLatitude();

        /**
         * <code>optional double longitude = 11;</code>
         */
        boolean hasLongitude();

        /**
         * <code>optional double longitude = 11;</code>
         */
        double getLongitude();

        /**
         * <code>optional string mac = 12;</code>
         */
        boolean hasMac();

        /**
         * <code>optional string mac = 12;</code>
         */
        String getMac();

        /**
         * <code>optional string mac = 12;</code>
         */
        ByteString
        getMacBytes();

        /**
         * <code>optional string mobile = 13;</code>
         */
        boolean hasMobile();

        /**
         * <code>optional string mobile = 13;</code>
         */
        String getMobile();

        /**
         * <code>optional string mobile = 13;</code>
         */
        ByteString
        getMobileBytes();

        /**
         * <code>optional int32 net = 14;</code>
         */
        boolean hasNet();

        /**
         * <code>optional int32 net = 14;</code>
         */
        int getNet();

        /**
         * <code>optional string os = 15;</code>
         */
        boolean hasOs();

        /**
         * <code>optional string os = 15;</code>
         */
        String getOs();

        /**
         * <code>optional string os = 15;</code>
         */
        ByteString
        getOsBytes();

        /**
         * <code>optional int32 promchann = 16;</code>
         */
        boolean hasPromchann();

        /**
         * <code>optional int32 promchann = 16;</code>
         */
        int getPromchann();

        /**
         * <code>optional int32 resolution_h = 17;</code>
         */
        boolean hasResolutionH();

        /**
         * <code>optional int32 resolution_h = 17;</code>
         */
        int getResolutionH();

        /**
         * <code>optional int32 resolution_w = 18;</code>
         */
        boolean hasResolutionW();

        /**
         * <code>optional int32 resolution_w = 18;</code>
         */
        int getResolutionW();

        /**
         * <code>optional string simid = 19;</code>
         */
        boolean hasSimid();

        /**
         * <code>optional string simid = 19;</code>
         */
        String getSimid();

        /**
         * <code>optional string simid = 19;</code>
         */
        ByteString
        getSimidBytes();

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        boolean hasTcyandrid();

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        String getTcyandrid();

        /**
         * <code>optional string tcyandrid = 20;</code>
         */
        ByteString
        getTcyandridBytes();

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        boolean hasTcyimei();

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        String getTcyimei();

        /**
         * <code>optional string tcyimei = 21;</code>
         */
        ByteString
        getTcyimeiBytes();

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        boolean hasTcyimsi();

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        String getTcyimsi();

        /**
         * <code>optional string tcyimsi = 22;</code>
         */
        ByteString
        getTcyimsiBytes();

        /**
         * <code>optional string tcymac = 23;</code>
         */
        boolean hasTcymac();

        /**
         * <code>optional string tcymac = 23;</code>
         */
        String getTcymac();

        /**
         * <code>optional string tcymac = 23;</code>
         */
        ByteString
        getTcymacBytes();

        /**
         * <code>optional string tcysim = 24;</code>
         */
        boolean hasTcysim();

        /**
         * <code>optional string tcysim = 24;</code>
         */
        String getTcysim();

        /**
         * <code>optional string tcysim = 24;</code>
         */
        ByteString
        getTcysimBytes();

        /**
         * <code>optional string session = 25;</code>
         */
        boolean hasSession();

        /**
         * <code>optional string session = 25;</code>
         */
        String getSession();

        /**
         * <code>optional string session = 25;</code>
         */
        ByteString
        getSessionBytes();

        /**
         * <code>optional string areaname = 26;</code>
         */
        boolean hasAreaname();

        /**
         * <code>optional string areaname = 26;</code>
         */
        String getAreaname();

        /**
         * <code>optional string areaname = 26;</code>
         */
        ByteString
        getAreanameBytes();
    }

}
