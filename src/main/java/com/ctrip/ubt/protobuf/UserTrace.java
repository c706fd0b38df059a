/*
 * Holds one immutable protobuf record of four unsigned 64-bit numbers, two strings, a repeated
 * MapFieldEntry list and an unsigned 32-bit number, and converts it to and from the wire format.
 * Callers or ProtoAdapter_UserTrace.decode fill a Builder, and build() freezes its fields along
 * with any unknown fields read from the input. newBuilder() reverses that, and redact() builds a
 * stripped copy from it. Tags 1 to 8 recur in the annotations, encodedSize, encode and decode, and
 * all of them, plus equals, hashCode and toString, must stay in step.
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

public final class UserTrace extends Message<UserTrace, UserTrace.Builder> {
    /**
     * The one shared codec; the constructor passes it to Message, so every instance encodes
     * through ProtoAdapter_UserTrace.
     */
    public static final ProtoAdapter<UserTrace> ADAPTER = new ProtoAdapter_UserTrace();

    private static final long serialVersionUID = 0L;

    /**
     * Zero values for the scalar fields; decode and the constructors keep null for an absent field
     * rather than putting these in.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final Long DEFAULT_SID = 0L;

    public static final Long DEFAULT_PVID = 0L;

    public static final String DEFAULT_PAGE = "";

    public static final String DEFAULT_TRACE_CODE = "";

    public static final Integer DEFAULT_REALTIME = 0;

    /**
     * UINT64 held in a signed Long: wire values above Long.MAX_VALUE read back as negative.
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

    /**
     * 事件发生时的sid
     */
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

    /**
     * 发生事件的页面页面标识
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String page;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String trace_code;

    @WireField(
            tag = 7,
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> extra_data;

    /**
     * UINT32 held in a signed Integer: values above Integer.MAX_VALUE read back as negative.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer realtime;

    public UserTrace(Long sequence, Long ts, Long sid, Long pvid, String page, String trace_code,
                     List<MapFieldEntry> extra_data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, trace_code, extra_data, realtime, ByteString.EMPTY);
    }

    public UserTrace(Long sequence, Long ts, Long sid, Long pvid, String page, String trace_code,
                     List<MapFieldEntry> extra_data, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.trace_code = trace_code;
        // extra_data must not be null, because equals, hashCode and toString use it with no null
        // check; the other fields may be null.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.trace_code = trace_code;
        // The builder receives extra_data through Internal.copyOf rather than the message's own
        // list, together with every scalar and the unknown fields.
        builder.extra_data = Internal.copyOf("extra_data", extra_data);
        builder.realtime = realtime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserTrace)) return false;
        UserTrace o = (UserTrace) other;
        // Unequal unknown bytes make messages unequal even when the known fields match, and
        // extra_data equality depends on entry order.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sequence, o.sequence)
                && Internal.equals(ts, o.ts)
                && Internal.equals(sid, o.sid)
                && Internal.equals(pvid, o.pvid)
                && Internal.equals(page, o.page)
                && Internal.equals(trace_code, o.trace_code)
                && extra_data.equals(o.extra_data)
                && Internal.equals(realtime, o.realtime);
    }

    @Override
    public int hashCode() {
        // A stored 0 means the cached hash from Message is not yet computed, so a true hash of 0
        // is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Multiply by 37, then add the next field's hash, null as 0; unknown-field hash h and
            // sequence 3 give h * 37 + 3.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (trace_code != null ? trace_code.hashCode() : 0);
            result = result * 37 + extra_data.hashCode();
            result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sequence != null) builder.append(", sequence=").append(sequence);
        if (ts != null) builder.append(", ts=").append(ts);
        if (sid != null) builder.append(", sid=").append(sid);
        if (pvid != null) builder.append(", pvid=").append(pvid);
        if (page != null) builder.append(", page=").append(page);
        if (trace_code != null) builder.append(", trace_code=").append(trace_code);
        if (!extra_data.isEmpty()) builder.append(", extra_data=").append(extra_data);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        // Every appended part starts with ", ", which the prefix replaces: only trace_code "a"
        // gives "UserTrace{trace_code=a}", and an empty buffer gives "UserTrace{}" because replace
        // clamps its end to the length.
        return builder.replace(0, 2, "UserTrace{").append('}').toString();
    }

    /**
     * The setters assign and return this without checks; only extra_data() inspects its argument,
     * and nothing is validated in build().
     */
    public static final class Builder extends Message.Builder<UserTrace, Builder> {
        public Long sequence;
        public Long ts;
        /**
         * 事件发生时的sid
         */
        public Long sid;
        public Long pvid;
        /**
         * 发生事件的页面页面标识
         */
        public String page;
        /**
         * 业务埋点key
         */
        public String trace_code;
        /**
         * 业务埋点value，key-value集合
         */
        public List<MapFieldEntry> extra_data;
        public Integer realtime;

        public Builder() {
            // Starts with an empty list so decode can add tag-7 entries to it directly.
            extra_data = Internal.newMutableList();
        }

        public Builder extra_data(List<MapFieldEntry> extra_data) {
            // Null entries are refused, but the list is kept by reference, so the caller's later
            // edits before build() reach build().
            Internal.checkElementsNotNull(extra_data);
            this.extra_data = extra_data;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder trace_code(String trace_code) {
            this.trace_code = trace_code;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        @Override
        public UserTrace build() {
            // Unknown fields gathered by addUnknownField or addUnknownFields are attached here,
            // keeping them across a decode and re-encode.
            return new UserTrace(sequence, ts, sid, pvid, page, trace_code, extra_data, realtime,
                    super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UserTrace extends ProtoAdapter<UserTrace> {
        public ProtoAdapter_UserTrace() {
            // Nested UserTrace values are written length-prefixed, hence LENGTH_DELIMITED.
            super(FieldEncoding.LENGTH_DELIMITED, UserTrace.class);
        }

        @Override
        public int encodedSize(UserTrace value) {
            // Must match encode byte for byte, tag for tag; null scalars and an empty extra_data
            // add 0, and unknown bytes count at their raw size.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.trace_code)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(7, value.extra_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.realtime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserTrace value) throws IOException {
            // Written in tag order; a null value emits nothing, so unset fields are absent on the
            // wire.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.trace_code);
            // Each extra_data entry becomes its own tag-7 record, in list order.
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.realtime);
            // Retained unknown bytes are appended unchanged after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserTrace decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage so reading stops at this
            // message's end; nextTag signals that end with -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Scalar setters overwrite, so when a tag repeats its last value is kept.
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.trace_code(ProtoAdapter.STRING.decode(reader)); break;
                    // Tag 7 may repeat; each record is added to the list in the order read.
                    case 7: builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 8: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    // Tags outside 1 to 8 are decoded raw by their wire type and stored as unknown
                    // fields.
                    default: {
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
        public UserTrace redact(UserTrace value) {
            Builder builder = value.newBuilder();
            // Only extra_data entries are redacted, through MapFieldEntry.ADAPTER; no scalar
            // annotation here is marked redacted, so those values stay.
            Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
            // The redacted copy also loses its unknown fields, so only known tags are re-encoded.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
