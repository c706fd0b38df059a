/*
 * Defines an immutable protobuf message that holds an optional nested header, a raw byte blob and
 * a repeated list of Payload messages, built on the Wire runtime. Each message type pairs a
 * Builder, which gathers field values and unknown fields while decoding or editing, with a
 * ProtoAdapter that converts between the object and its wire bytes. Decoding fills a Builder tag
 * by tag and then calls build(). Encoding writes the declared fields in tag order, followed by any
 * preserved unknown bytes. The nested header follows the same builder-and-adapter pattern, and
 * MobData's adapter hands tag 1 to it.
 */
package com.ctrip.ubt.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Fields are final and set only in the constructor; to change a message, call newBuilder(), edit
 * the builder and build a new instance.
 */
public final class MobData extends Message<MobData, MobData.Builder> {
    /**
     * The one shared adapter for encoding, decoding and redaction; it is passed to the superclass
     * constructor so inherited instance methods go through it.
     */
    public static final ProtoAdapter<MobData> ADAPTER = new ProtoAdapter_MobData();

    private static final long serialVersionUID = 0L;

    /**
     * The value a reader should assume when data is absent; the constructor does not apply it, so
     * a missing field stays null.
     */
    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

    /**
     * A null header means tag 1 was absent.
     */
    @WireField(
            tag = 1,
            adapter = "com.ctrip.ubt.protobuf.MobData$Header#ADAPTER"
    )
    public final Header header;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString data;

    /**
     * Each element is written as its own tag-3 record, and decoding appends one element per
     * record, so the order on the wire is kept.
     */
    @WireField(
            tag = 3,
            adapter = "com.ctrip.ubt.protobuf.Payload#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Payload> payloads;

    /**
     * For messages that carry no unknown fields.
     */
    public MobData(Header header, ByteString data, List<Payload> payloads) {
        this(header, data, payloads, ByteString.EMPTY);
    }

    public MobData(Header header, ByteString data, List<Payload> payloads, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.header = header;
        this.data = data;
        // Stores an immutable copy, so later changes to the caller's list or to a Builder's list
        // cannot alter this message.
        this.payloads = Internal.immutableCopyOf("payloads", payloads);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.header = header;
        builder.data = data;
        // A mutable copy is needed because this message's list is immutable, while builder users
        // such as decode call add() on builder.payloads.
        builder.payloads = Internal.copyOf("payloads", payloads);
        // Carries the preserved unknown fields across, so a rebuilt message encodes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MobData)) return false;
        MobData o = (MobData) other;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different unrecognized bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(header, o.header)
                && Internal.equals(data, o.data)
                && payloads.equals(o.payloads);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // hash that really works out to 0 is recomputed on every call, which gives the same result
        // each time because the fields never change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // for example, a running value of 2 and a header hash of 5 give 2*37+5 = 79.
            result = result * 37 + (header != null ? header.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            result = result * 37 + payloads.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (header != null) builder.append(", header=").append(header);
        if (data != null) builder.append(", data=").append(data);
        if (!payloads.isEmpty()) builder.append(", payloads=").append(payloads);
        // Every part starts with ", ", so replacing the first two characters turns ",
        // payloads=[...]" into "MobData{payloads=[...]}". When no part was appended the builder is
        // empty, the replace only inserts the prefix, and the result is "MobData{}".
        return builder.replace(0, 2, "MobData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<MobData, Builder> {
        public Header header;

        public ByteString data;

        public List<Payload> payloads;

        public Builder() {
            // Starts as an empty mutable list so the decoder can add elements directly.
            payloads = Internal.newMutableList();
        }

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Builder data(ByteString data) {
            this.data = data;
            return this;
        }

        /**
         * Replaces the whole list rather than appending to it. The builder keeps the caller's list
         * itself until build() copies it, so changes to that list in between show up in the built
         * message.
         */
        public Builder payloads(List<Payload> payloads) {
            Internal.checkElementsNotNull(payloads);
            this.payloads = payloads;
            return this;
        }

        @Override
        public MobData build() {
            // buildUnknownFields() turns the fields gathered through addUnknownField or
            // addUnknownFields into the byte string the message keeps.
            return new MobData(header, data, payloads, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_MobData extends ProtoAdapter<MobData> {
        public ProtoAdapter_MobData() {
            // LENGTH_DELIMITED because a nested MobData is written as a length-prefixed run of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MobData.class);
        }

        @Override
        public int encodedSize(MobData value) {
            // Must equal exactly the number of bytes encode() writes, because the writer uses this
            // size as the length prefix of an enclosing message. Null fields add nothing here,
            // just as they are not written.
            return Header.ADAPTER.encodedSizeWithTag(1, value.header)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data)
                    + Payload.ADAPTER.asRepeated().encodedSizeWithTag(3, value.payloads)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MobData value) throws IOException {
            // Fields are written in tag order, then the raw unknown bytes, so a message decoded
            // with unrecognized tags keeps them when encoded again.
            Header.ADAPTER.encodeWithTag(writer, 1, value.header);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
            Payload.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.payloads);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MobData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage() limits reading to this message's bytes; the returned token must go
            // back to endMessage() so the reader can resume the enclosing message.
            long token = reader.beginMessage();
            // nextTag() returns -1 once this message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the later header replaces the earlier
                        // one.
                        builder.header(Header.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.data(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        // Three tag-3 records produce a three-element list in wire order.
                        builder.payloads.add(Payload.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags this class does not declare are read with the raw adapter for their
                        // wire type and kept, so they survive a decode-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MobData redact(MobData value) {
            // Works on a copy, so the input is left unchanged. data is kept as is, the header and
            // each payload go through their own adapters' redact, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.header != null) builder.header = Header.ADAPTER.redact(builder.header);
            Internal.redactElements(builder.payloads, Payload.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Nested message carried in MobData tag 1. Every field is optional and may be null, and null
     * fields are left out of both the encoding and toString.
     */
    public static final class Header extends Message<Header, Header.Builder> {
        public static final ProtoAdapter<Header> ADAPTER = new ProtoAdapter_Header();

        private static final long serialVersionUID = 0L;

        /**
         * These defaults are not applied by the constructor; a field missing from the wire reads
         * as null, and callers must fall back to these values themselves.
         */
        public static final Integer DEFAULT_TYPE = 0;

        public static final Long DEFAULT_SERIALNO = 0L;

        public static final Integer DEFAULT_CODE = 0;

        public static final String DEFAULT_VID = "";

        public static final Long DEFAULT_SENDTS = 0L;

        public static final Integer DEFAULT_INTERVAL = 0;

        public static final String DEFAULT_CLIENTIP = "";

        /**
         * UINT32 values are held in a Java Integer, so a wire value above 2147483647 reads back as
         * negative; for example, 4294967295 becomes -1.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer type;

        /**
         * UINT64 values are held in a Long, so values above Long.MAX_VALUE read back as negative.
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long serialno;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer code;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String vid;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long sendts;

        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer interval;

        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String clientIp;

        public Header(Integer type, Long serialno, Integer code, String vid, Long sendts, Integer interval, String clientIp) {
            this(type, serialno, code, vid, sendts, interval, clientIp, ByteString.EMPTY);
        }

        /**
         * There is no list to copy, so the values are stored as given.
         */
        public Header(Integer type, Long serialno, Integer code, String vid, Long sendts, Integer interval, String clientIp, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.type = type;
            this.serialno = serialno;
            this.code = code;
            this.vid = vid;
            this.sendts = sendts;
            this.interval = interval;
            this.clientIp = clientIp;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.type = type;
            builder.serialno = serialno;
            builder.code = code;
            builder.vid = vid;
            builder.sendts = sendts;
            builder.interval = interval;
            builder.clientIp = clientIp;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Header)) return false;
            Header o = (Header) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(type, o.type)
                    && Internal.equals(serialno, o.serialno)
                    && Internal.equals(code, o.code)
                    && Internal.equals(vid, o.vid)
                    && Internal.equals(sendts, o.sendts)
                    && Internal.equals(interval, o.interval)
                    && Internal.equals(clientIp, o.clientIp);
        }

        @Override
        public int hashCode() {
            // The same cached multiply-by-37 scheme as MobData, over seven fields in tag order;
            // reordering these lines changes the hash values but not equality.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (type != null ? type.hashCode() : 0);
                result = result * 37 + (serialno != null ? serialno.hashCode() : 0);
                result = result * 37 + (code != null ? code.hashCode() : 0);
                result = result * 37 + (vid != null ? vid.hashCode() : 0);
                result = result * 37 + (sendts != null ? sendts.hashCode() : 0);
                result = result * 37 + (interval != null ? interval.hashCode() : 0);
                result = result * 37 + (clientIp != null ? clientIp.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (type != null) builder.append(", type=").append(type);
            if (serialno != null) builder.append(", serialno=").append(serialno);
            if (code != null) builder.append(", code=").append(code);
            if (vid != null) builder.append(", vid=").append(vid);
            if (sendts != null) builder.append(", sendts=").append(sendts);
            if (interval != null) builder.append(", interval=").append(interval);
            if (clientIp != null) builder.append(", clientIp=").append(clientIp);
            // With only type=1 and vid="a" set, the parts ", type=1, vid=a" become "Header{type=1,
            // vid=a}".
            return builder.replace(0, 2, "Header{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Header, Builder> {
            public Integer type;

            public Long serialno;

            public Integer code;

            public String vid;

            public Long sendts;

            public Integer interval;

            public String clientIp;

            /**
             * Every field starts null, which means absent.
             */
            public Builder() {
            }

            public Builder type(Integer type) {
                this.type = type;
                return this;
            }

            public Builder serialno(Long serialno) {
                this.serialno = serialno;
                return this;
            }

            public Builder code(Integer code) {
                this.code = code;
                return this;
            }

            public Builder vid(String vid) {
                this.vid = vid;
                return this;
            }

            public Builder sendts(Long sendts) {
                this.sendts = sendts;
                return this;
            }

            public Builder interval(Integer interval) {
                this.interval = interval;
                return this;
            }

            public Builder clientIp(String clientIp) {
                this.clientIp = clientIp;
                return this;
            }

            @Override
            public Header build() {
                // No field is required, so build() accepts any combination of set and unset
                // fields.
                return new Header(type, serialno, code, vid, sendts, interval, clientIp, super.buildUnknownFields());
            }
        }

        public static final class ProtoAdapter_Header extends ProtoAdapter<Header> {
            public ProtoAdapter_Header() {
                super(FieldEncoding.LENGTH_DELIMITED, Header.class);
            }

            @Override
            public int encodedSize(Header value) {
                // Each term counts the tag plus the value; for example, type=1 alone takes 2 bytes
                // (one tag byte and one varint byte), and vid="ab" takes 4 bytes (tag, length and
                // two characters).
                return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.serialno)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.code)
                        + ProtoAdapter.STRING.encodedSizeWithTag(4, value.vid)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.sendts)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.interval)
                        + ProtoAdapter.STRING.encodedSizeWithTag(7, value.clientIp)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Header value) throws IOException {
                // Must write the same fields that encodedSize() counts, or the length prefix of an
                // enclosing MobData would not match.
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.serialno);
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.code);
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.vid);
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.sendts);
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.interval);
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.clientIp);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Header decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // Fields may arrive in any order; for a repeated scalar tag, the last value read
                // wins.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.type(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.serialno(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.code(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.vid(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.sendts(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.interval(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 7:
                            builder.clientIp(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are kept as unknown fields rather than skipped,
                            // matching MobData's decoder.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public Header redact(Header value) {
                // No Header field is marked for redaction, so this only strips unknown fields and
                // returns a copy with the same values.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
