/*
 * Defines Malfunction, an immutable protobuf message of fourteen fields, together with a mutable
 * Builder and a ProtoAdapter that converts it to and from the wire format. Decoding reads tags one
 * by one into a fresh Builder and then calls build, so every instance, decoded or made by hand,
 * passes through the same constructor. Encoding writes the known fields in tag order and then
 * appends any unknown fields kept from decoding, so fields this class does not know survive a
 * decode-encode round trip. Field 12 holds a list of MapFieldEntry key/value messages, which are
 * encoded and decoded through MapFieldEntry.ADAPTER.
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

public final class Malfunction extends Message<Malfunction, Malfunction.Builder> {
    /**
     * A single adapter instance is handed to every Malfunction through super(ADAPTER, ...), and it
     * does all encoding and decoding.
     */
    public static final ProtoAdapter<Malfunction> ADAPTER = new ProtoAdapter_Malfunction();

    /**
     * These are default values for the proto fields, but nothing in this class substitutes them
     * for null, so an unset field reads as null on the instance.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final Long DEFAULT_SID = 0L;

    public static final Long DEFAULT_PVID = 0L;

    public static final String DEFAULT_PAGE = "";

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_CATEGORY = "";

    public static final String DEFAULT_MESSAGE = "";

    public static final String DEFAULT_BACKTRACE = "";

    public static final String DEFAULT_TARGET = "";

    public static final Integer DEFAULT_REPEATED = 0;

    public static final Integer DEFAULT_REALTIME = 0;

    public static final String DEFAULT_ORGID = "";

    private static final long serialVersionUID = 0L;

    /**
     * A uint64 on the wire is held in a signed Long, so wire values of 2^63 or more read back as
     * negative numbers; for example, 2^64-1 appears as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long sequence;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long ts;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long sid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long pvid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page;

    /**
     * A uint32 is held in a signed Integer, so wire values above 2^31-1 read back as negative; for
     * example, 4294967295 appears as -1.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String category;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String backtrace;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String target;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer repeated;

    /**
     * This is a repeated field: each tag-12 record on the wire is one MapFieldEntry. Order is
     * kept, and duplicate keys are allowed because it is a list and not a map.
     */
    @WireField(
            tag = 12,
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> extra_data;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer realtime;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String orgid;
    /**
     * This constructor serves callers that have no unknown fields and delegates with
     * ByteString.EMPTY.
     */
    public Malfunction(Long sequence, Long ts, Long sid, Long pvid, String page, Integer type, String category, String message, String backtrace, String target, Integer repeated, List<MapFieldEntry> extra_data, Integer realtime, String orgid) {
        this(sequence, ts, sid, pvid, page, type, category, message, backtrace, target, repeated, extra_data, realtime, orgid, ByteString.EMPTY);
    }

    public Malfunction(Long sequence, Long ts, Long sid, Long pvid, String page, Integer type, String category, String message, String backtrace, String target, Integer repeated, List<MapFieldEntry> extra_data, Integer realtime, String orgid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.type = type;
        this.category = category;
        this.message = message;
        this.backtrace = backtrace;
        this.target = target;
        this.repeated = repeated;
        // extra_data is the only field that is transformed: the list is replaced by an immutable
        // copy. Later changes to the caller's or the Builder's list therefore do not reach this
        // message, and equals, hashCode and toString dereference extra_data directly.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
        this.orgid = orgid;
    }

    @Override
    public Builder newBuilder() {
        // Every field is copied back into a new Builder. extra_data goes through Internal.copyOf
        // so the builder gets its own mutable list and edits to it leave this message unchanged.
        // Unknown fields are carried over so that a rebuilt message keeps them.
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.type = type;
        builder.category = category;
        builder.message = message;
        builder.backtrace = backtrace;
        builder.target = target;
        builder.repeated = repeated;
        builder.extra_data = Internal.copyOf("extra_data", extra_data);
        builder.realtime = realtime;
        builder.orgid = orgid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Malfunction)) return false;
        Malfunction o = (Malfunction) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unknown bytes are not equal. Internal.equals handles null fields, while
        // extra_data is compared directly because the constructor sets it to a list.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sequence, o.sequence)
                && Internal.equals(ts, o.ts)
                && Internal.equals(sid, o.sid)
                && Internal.equals(pvid, o.pvid)
                && Internal.equals(page, o.page)
                && Internal.equals(type, o.type)
                && Internal.equals(category, o.category)
                && Internal.equals(message, o.message)
                && Internal.equals(backtrace, o.backtrace)
                && Internal.equals(target, o.target)
                && Internal.equals(repeated, o.repeated)
                && extra_data.equals(o.extra_data)
                && Internal.equals(realtime, o.realtime)
                && Internal.equals(orgid, o.orgid);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, and 0 marks it as not yet computed,
        // so a message whose real hash is 0 recomputes it on every call. Fields are folded as
        // result*37 + fieldHash, with null counting as 0, in the same order as equals.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (backtrace != null ? backtrace.hashCode() : 0);
            result = result * 37 + (target != null ? target.hashCode() : 0);
            result = result * 37 + (repeated != null ? repeated.hashCode() : 0);
            result = result * 37 + extra_data.hashCode();
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
            result = result * 37 + (orgid != null ? orgid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds ", name=value", and replace(0, 2, ...) then swaps the leading ",
        // " for the class name. For example, sequence=5 and ts=7 give ", sequence=5, ts=7" and
        // then "Malfunction{sequence=5, ts=7}". With nothing set, the builder is empty, replace
        // clamps its end to 0, and the result is "Malfunction{}".
        StringBuilder builder = new StringBuilder();
        if (sequence != null) builder.append(", sequence=").append(sequence);
        if (ts != null) builder.append(", ts=").append(ts);
        if (sid != null) builder.append(", sid=").append(sid);
        if (pvid != null) builder.append(", pvid=").append(pvid);
        if (page != null) builder.append(", page=").append(page);
        if (type != null) builder.append(", type=").append(type);
        if (category != null) builder.append(", category=").append(category);
        if (message != null) builder.append(", message=").append(message);
        if (backtrace != null) builder.append(", backtrace=").append(backtrace);
        if (target != null) builder.append(", target=").append(target);
        if (repeated != null) builder.append(", repeated=").append(repeated);
        // extra_data is never null here, so emptiness rather than null decides whether it is
        // printed.
        if (!extra_data.isEmpty()) builder.append(", extra_data=").append(extra_data);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        if (orgid != null) builder.append(", orgid=").append(orgid);
        return builder.replace(0, 2, "Malfunction{").append('}').toString();
    }

    /**
     * A mutable, unsynchronized holder for the fields before build. Setters return this for
     * chaining, and only extra_data checks its argument.
     */
    public static final class Builder extends Message.Builder<Malfunction, Builder> {
        public Long sequence;

        public Long ts;

        public Long sid;

        public Long pvid;

        public String page;

        public Integer type;

        public String category;

        public String message;

        public String backtrace;

        public String target;

        public Integer repeated;

        public List<MapFieldEntry> extra_data;

        public Integer realtime;

        public String orgid;

        public Builder() {
            // The Builder starts with a mutable empty list so that decode can append entries one
            // at a time with extra_data.add.
            extra_data = Internal.newMutableList();
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder backtrace(String backtrace) {
            this.backtrace = backtrace;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder repeated(Integer repeated) {
            this.repeated = repeated;
            return this;
        }

        public Builder extra_data(List<MapFieldEntry> extra_data) {
            // The list's elements are checked for null before the list is stored. The caller's
            // list itself is kept, not copied, so changes the caller makes afterwards are seen by
            // build.
            Internal.checkElementsNotNull(extra_data);
            this.extra_data = extra_data;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Builder orgid(String orgid) {
            this.orgid = orgid;
            return this;
        }

        @Override
        public Malfunction build() {
            // buildUnknownFields gathers the unknown fields added during decode or through
            // newBuilder. The constructor then makes extra_data immutable, so this Builder can
            // keep being changed without affecting the built message.
            return new Malfunction(sequence, ts, sid, pvid, page, type, category, message, backtrace, target, repeated, extra_data, realtime, orgid, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Malfunction extends ProtoAdapter<Malfunction> {
        public ProtoAdapter_Malfunction() {
            // LENGTH_DELIMITED is used because a Malfunction nested in another message is written
            // as a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Malfunction.class);
        }

        @Override
        public int encodedSize(Malfunction value) {
            // This must count exactly what encode writes: each field's tagged size (0 for a null
            // field), the repeated entries each with their own tag, and the raw unknown-field
            // bytes. A mismatch would corrupt the length prefix written for nested messages.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.category)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.message)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.backtrace)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.target)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.repeated)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(12, value.extra_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.realtime)
                    + ProtoAdapter.STRING.encodedSizeWithTag(14, value.orgid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Malfunction value) throws IOException {
            // Fields go out in tag order, and encodeWithTag skips null fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.category);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.message);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.backtrace);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.target);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.repeated);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.realtime);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.orgid);
            // Unknown fields are appended as the raw bytes kept from decoding, after all the known
            // fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Malfunction decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // When a scalar tag is seen more than once, each setter call overwrites the
                    // previous value, so the final occurrence wins.
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.category(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.backtrace(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.target(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.repeated(ProtoAdapter.UINT32.decode(reader)); break;
                    // Tag 12 appends rather than replaces: three tag-12 records produce a
                    // three-entry list in wire order.
                    case 12: builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 13: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    case 14: builder.orgid(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any tag other than 1 to 14 is read with the raw adapter for its wire
                        // encoding and kept in the builder, so encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Malfunction redact(Malfunction value) {
            // Redaction rebuilds from a copy. Every entry in extra_data is passed through
            // MapFieldEntry's redaction and unknown fields are dropped, while the other fields
            // keep their values.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
