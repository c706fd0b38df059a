/*
 * Holds one immutable protobuf record and converts it to and from the wire format. The record has
 * four unsigned 64-bit numbers, two strings, a double, a repeated list of MapFieldEntry tags and
 * an unsigned 32-bit number. Callers or ProtoAdapter_UserMetric.decode fill a Builder's public
 * fields, and build() freezes them together with any unknown fields read from the input.
 * newBuilder() copies a message back into a Builder, which redact() uses to make a stripped copy.
 * Tags 1 to 9 recur in the annotations, encodedSize, encode and decode, so a field change must
 * touch all of them plus equals, hashCode and toString.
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

public final class UserMetric extends Message<UserMetric, UserMetric.Builder> {
    /**
     * The one shared codec for this type; the constructor hands it to Message, so every instance
     * serializes through ProtoAdapter_UserMetric.
     */
    public static final ProtoAdapter<UserMetric> ADAPTER = new ProtoAdapter_UserMetric();

    private static final long serialVersionUID = 0L;

    /**
     * Zero values for the scalar fields; the constructor and decode leave an absent field null
     * rather than putting these in, so callers must handle null themselves.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final Long DEFAULT_SID = 0L;

    public static final Long DEFAULT_PVID = 0L;

    public static final String DEFAULT_PAGE = "";

    public static final String DEFAULT_METRIC_NAME = "";

    public static final Double DEFAULT_METRIC_VALUE = 0.0d;

    public static final Integer DEFAULT_REALTIME = 0;

    /**
     * Read and written as UINT64 but held in a signed Long, so wire values above Long.MAX_VALUE
     * show up as negative numbers.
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

    /**
     * 业务埋点key
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String metric_name;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double metric_value;

    @WireField(
            tag = 8,
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> tags;

    /**
     * Carried as UINT32 in a signed Integer; a wire value above Integer.MAX_VALUE reads back as
     * negative.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer realtime;

    public UserMetric(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name,
                      Double metric_value, List<MapFieldEntry> tags, Integer realtime) {
        this(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime, ByteString.EMPTY);
    }

    public UserMetric(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name,
                      Double metric_value, List<MapFieldEntry> tags, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.metric_name = metric_name;
        this.metric_value = metric_value;
        // tags must not be null: equals, hashCode and toString call methods on it with no null
        // check, while every other field may stay null when unset.
        this.tags = Internal.immutableCopyOf("tags", tags);
        this.realtime = realtime;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so a message is changed by
     * building a new one; tags goes through Internal.copyOf instead of handing over the message's
     * own list.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sequence = sequence;
        builder.ts = ts;
        builder.sid = sid;
        builder.pvid = pvid;
        builder.page = page;
        builder.metric_name = metric_name;
        builder.metric_value = metric_value;
        builder.tags = Internal.copyOf("tags", tags);
        builder.realtime = realtime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserMetric)) return false;
        UserMetric o = (UserMetric) other;
        // Unknown fields are compared first, so messages with equal known fields but different
        // retained unknown bytes are unequal; tags is compared as a list, so entry order matters.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sequence, o.sequence)
                && Internal.equals(ts, o.ts)
                && Internal.equals(sid, o.sid)
                && Internal.equals(pvid, o.pvid)
                && Internal.equals(page, o.page)
                && Internal.equals(metric_name, o.metric_name)
                && Internal.equals(metric_value, o.metric_value)
                && tags.equals(o.tags)
                && Internal.equals(realtime, o.realtime);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message in which 0 means not yet computed; a message
        // whose hash really is 0 recomputes it on every call but still returns 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // For example, unknown-field hash h followed by sequence 5 gives h * 37 + 5, since
            // Long.hashCode(5) is 5.
            result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
            result = result * 37 + (ts != null ? ts.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (metric_name != null ? metric_name.hashCode() : 0);
            result = result * 37 + (metric_value != null ? metric_value.hashCode() : 0);
            result = result * 37 + tags.hashCode();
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
        if (metric_name != null) builder.append(", metric_name=").append(metric_name);
        if (metric_value != null) builder.append(", metric_value=").append(metric_value);
        if (!tags.isEmpty()) builder.append(", tags=").append(tags);
        if (realtime != null) builder.append(", realtime=").append(realtime);
        // Each set field was appended with a leading ", ", and replacing the first two characters
        // with the prefix removes it: only sid = 7 gives ", sid=7" and then "UserMetric{sid=7}".
        // With nothing set the buffer is empty, replace clamps the end to the length, and the
        // result is "UserMetric{}".
        return builder.replace(0, 2, "UserMetric{").append('}').toString();
    }

    /**
     * Fields are public and the setters only assign and return this for chaining, so nothing is
     * checked before build() except the elements passed to tags().
     */
    public static final class Builder extends Message.Builder<UserMetric, Builder> {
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
        public String metric_name;
        /**
         * 业务埋点value，数值
         */
        public Double metric_value;
        /**
         * 业务埋点value，key-value集合
         */
        public List<MapFieldEntry> tags;
        public Integer realtime;

        public Builder() {
            // tags starts as an empty list so decode can append repeated entries straight to it
            // without a setter call.
            tags = Internal.newMutableList();
        }

        public Builder metric_name(String metric_name) {
            this.metric_name = metric_name;
            return this;
        }

        public Builder metric_value(Double metric_value) {
            this.metric_value = metric_value;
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

        public Builder tags(List<MapFieldEntry> tags) {
            // Rejects a list that holds null entries; the list itself is stored by reference, so
            // changes the caller makes to it before build() are seen by build().
            Internal.checkElementsNotNull(tags);
            this.tags = tags;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        @Override
        public UserMetric build() {
            // buildUnknownFields returns what addUnknownField and addUnknownFields gathered, so
            // unrecognized tags survive a decode and re-encode round trip.
            return new UserMetric(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime,
                    super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UserMetric extends ProtoAdapter<UserMetric> {
        public ProtoAdapter_UserMetric() {
            // LENGTH_DELIMITED because an embedded UserMetric is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, UserMetric.class);
        }

        @Override
        public int encodedSize(UserMetric value) {
            // Must equal exactly what encode writes, using the same tag and adapter for each
            // field; null scalars and an empty tags list add 0 bytes, and the retained unknown
            // bytes are counted as they are.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.metric_name)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.metric_value)
                    + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(8, value.tags)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.realtime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserMetric value) throws IOException {
            // Fields go out in tag order, and a null value writes nothing, so an unset field is
            // simply absent on the wire.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.metric_name);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.metric_value);
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.tags);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.realtime);
            // Unknown fields go last as raw bytes that already carry their own tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserMetric decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage(token) must bracket the loop so the reader stops at this
            // message's length; nextTag returns -1 once it is reached.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A scalar tag seen twice overwrites the earlier value, so the last occurrence
                    // wins.
                    case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.metric_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.metric_value(ProtoAdapter.DOUBLE.decode(reader)); break;
                    // Each tag-8 record is appended to the builder's list, so entries keep their
                    // arrival order.
                    case 8: builder.tags.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                    case 9: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
                    // Any other tag is read with the raw adapter for its wire type and kept as an
                    // unknown field instead of being dropped.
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
        public UserMetric redact(UserMetric value) {
            Builder builder = value.newBuilder();
            // Only the tag entries pass through MapFieldEntry's redaction; no scalar annotation
            // here is marked redacted, so those values stay.
            Internal.redactElements(builder.tags, MapFieldEntry.ADAPTER);
            // The redacted copy drops unknown fields, so it re-encodes with known tags only.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
