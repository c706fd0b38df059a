/*
 * Holds one page-view record as a Wire protobuf message: eight numeric and string fields, a
 * repeated list of MapFieldEntry pairs, a 32-bit value, and any unknown fields kept from the wire.
 * A mutable Builder collects values, and build hands them to the constructor, which freezes them
 * into an immutable PageView. ProtoAdapter_PageView.encode writes tags 1 to 10 in order and then
 * the kept unknown bytes. decode fills a fresh Builder tag by tag. newBuilder and redact copy an
 * instance back into a Builder. equals and hashCode both include unknownFields, so messages that
 * differ only in unrecognised bytes are not equal.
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

public final class PageView extends Message<PageView, PageView.Builder> {
    /**
     * Shared adapter instance that the constructor passes to the Message base, which uses it to
     * serialise this type.
     */
    public static final ProtoAdapter<PageView> ADAPTER = new ProtoAdapter_PageView();

    private static final long serialVersionUID = 0L;

    /**
     * Fields left unset in the builder or missing on the wire stay null in the message; these
     * proto zero values are not filled in automatically.
     */
    public static final Long DEFAULT_SEQUENCE = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final Long DEFAULT_SID = 0L;

    public static final Long DEFAULT_PVID = 0L;

    public static final String DEFAULT_PAGE = "";

    public static final Long DEFAULT_PREVPVID = 0L;

    public static final String DEFAULT_PREVPAGE = "";

    public static final Long DEFAULT_DURATION = 0L;

    public static final Integer DEFAULT_REALTIME = 0;

    /**
     * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE reads as negative
     * in Java.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long sequence;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 2
    )
    public final Long ts;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long sid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 4
    )
    public final Long pvid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String page;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 6
    )
    public final Long prevpvid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String prevpage;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 8
    )
    public final Long duration;

    /**
     * equals, hashCode and toString call this list without a null check, so it must be non-null;
     * the Builder starts it as an empty list.
     */
    @WireField(
            tag = 9,
            adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MapFieldEntry> extra_data;

    /**
     * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read as negative.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 10
    )
    public final Integer realtime;

    /**
     * Same as the full constructor with no unknown fields.
     */
    public PageView(Long sequence, Long ts, Long sid, Long pvid, String page, Long prevpvid, String prevpage, Long duration, List<MapFieldEntry> extra_data, Integer realtime) {
        this(sequence, ts, sid, pvid, page, prevpvid, prevpage, duration, extra_data, realtime, ByteString.EMPTY);
    }

    public PageView(Long sequence, Long ts, Long sid, Long pvid, String page, Long prevpvid, String prevpage, Long duration, List<MapFieldEntry> extra_data, Integer realtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sequence = sequence;
        this.ts = ts;
        this.sid = sid;
        this.pvid = pvid;
        this.page = page;
        this.prevpvid = prevpvid;
        this.prevpage = prevpage;
        this.duration = duration;
        // The list goes through Internal.immutableCopyOf instead of being stored as given; the
        // other fields are immutable types kept as passed.
        this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
        this.realtime = realtime;
    }

    /**
     * Returns a builder with this message's values, so callers can change a few fields and build a
     * new message.
     */
    public PageView.Builder newBuilder() {
        PageView.Builder builder = new PageView.Builder();
        builder.sequence = this.sequence;
        builder.ts = this.ts;
        builder.sid = this.sid;
        builder.pvid = this.pvid;
        builder.page = this.page;
        builder.prevpvid = this.prevpvid;
        builder.prevpage = this.prevpage;
        builder.duration = this.duration;
        // The builder gets its own mutable list, because redact and callers of newBuilder change
        // builder.extra_data in place.
        builder.extra_data = Internal.copyOf("extra_data", this.extra_data);
        builder.realtime = this.realtime;
        // Carries the unknown bytes over, so a message rebuilt from this builder encodes them
        // again.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PageView)) {
            return false;
        } else {
            PageView o = (PageView)other;
            // Compares unknownFields first, then each field in tag order, and stops at the first
            // difference.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.sequence, o.sequence)?false:(!Internal.equals(this.ts, o.ts)?false:(!Internal.equals(this.sid, o.sid)?false:(!Internal.equals(this.pvid, o.pvid)?false:(!Internal.equals(this.page, o.page)?false:(!Internal.equals(this.prevpvid, o.prevpvid)?false:(!Internal.equals(this.prevpage, o.prevpage)?false:(!Internal.equals(this.duration, o.duration)?false:(!this.extra_data.equals(o.extra_data)?false:Internal.equals(this.realtime, o.realtime))))))))));
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
        // is truly 0 is worked out again on each call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with 0 for null; from a
            // running value h, a null sequence gives h*37 and sequence=5 gives h*37+5.
            result = result * 37 + (this.sequence != null?this.sequence.hashCode():0);
            result = result * 37 + (this.ts != null?this.ts.hashCode():0);
            result = result * 37 + (this.sid != null?this.sid.hashCode():0);
            result = result * 37 + (this.pvid != null?this.pvid.hashCode():0);
            result = result * 37 + (this.page != null?this.page.hashCode():0);
            result = result * 37 + (this.prevpvid != null?this.prevpvid.hashCode():0);
            result = result * 37 + (this.prevpage != null?this.prevpage.hashCode():0);
            result = result * 37 + (this.duration != null?this.duration.hashCode():0);
            result = result * 37 + this.extra_data.hashCode();
            result = result * 37 + (this.realtime != null?this.realtime.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Only non-null fields and a non-empty extra_data are printed, each with a leading ", ".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.sequence != null) {
            builder.append(", sequence=");
            builder.append(this.sequence);
        }

        if(this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }

        if(this.sid != null) {
            builder.append(", sid=");
            builder.append(this.sid);
        }

        if(this.pvid != null) {
            builder.append(", pvid=");
            builder.append(this.pvid);
        }

        if(this.page != null) {
            builder.append(", page=");
            builder.append(this.page);
        }

        if(this.prevpvid != null) {
            builder.append(", prevpvid=");
            builder.append(this.prevpvid);
        }

        if(this.prevpage != null) {
            builder.append(", prevpage=");
            builder.append(this.prevpage);
        }

        if(this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }

        if(!this.extra_data.isEmpty()) {
            builder.append(", extra_data=");
            builder.append(this.extra_data);
        }

        if(this.realtime != null) {
            builder.append(", realtime=");
            builder.append(this.realtime);
        }

        // Swaps the first ", " for the opening text: ", sid=7" becomes "PageView{sid=7}". With
        // nothing set, replace on the empty builder gives "PageView{}".
        return builder.replace(0, 2, "PageView{").append('}').toString();
    }

    public static final class ProtoAdapter_PageView extends ProtoAdapter<PageView> {
        public ProtoAdapter_PageView() {
            // LENGTH_DELIMITED is the wire form used when a PageView is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, PageView.class);
        }

        public int encodedSize(PageView value) {
            // This must list the same tags, adapters and unknown bytes as encode, because the size
            // serves as the length prefix when the message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.prevpvid) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.prevpage) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.duration) + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(9, value.extra_data) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.realtime) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PageView value) throws IOException {
            // Null fields write nothing, so unset fields do not appear on the wire.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.prevpvid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.prevpage);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.duration);
            // Each list element is written as its own tag-9 record, in list order.
            MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.extra_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.realtime);
            // The unknown fields are already tag-encoded bytes, so they are appended as they are,
            // after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public PageView decode(ProtoReader reader) throws IOException {
            PageView.Builder builder = new PageView.Builder();
            // The token from beginMessage must go back to endMessage, which checks that reading
            // stopped at this message's end.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a scalar tag appears more than once, the setter overwrites it, so the
                        // last value read wins.
                        builder.sequence(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.ts(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.sid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.pvid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.page(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.prevpvid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.prevpage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.duration(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        // Each tag-9 record adds one entry, so the list keeps wire order and
                        // repeated entries.
                        builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.realtime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and kept in the builder, so encoding the result writes it out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Keeps every scalar field unchanged, passes each extra_data entry through MapFieldEntry's
         * redaction, and drops all unknown fields.
         */
        public PageView redact(PageView value) {
            PageView.Builder builder = value.newBuilder();
            Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder whose public fields can be set directly, as decode does with extra_data.add,
     * or through the chained setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<PageView, PageView.Builder> {
        public Long sequence;
        public Long ts;
        public Long sid;
        public Long pvid;
        public String page;
        public Long prevpvid;
        public String prevpage;
        public Long duration;
        public List<MapFieldEntry> extra_data;
        public Integer realtime;

        public Builder() {
            // Starts with an empty mutable list so decode can add entries without setting the list
            // first.
            this.extra_data = Internal.newMutableList();
        }

        public PageView.Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public PageView.Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public PageView.Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public PageView.Builder pvid(Long pvid) {
            this.pvid = pvid;
            return this;
        }

        public PageView.Builder page(String page) {
            this.page = page;
            return this;
        }

        public PageView.Builder prevpvid(Long prevpvid) {
            this.prevpvid = prevpvid;
            return this;
        }

        public PageView.Builder prevpage(String prevpage) {
            this.prevpage = prevpage;
            return this;
        }

        public PageView.Builder duration(Long duration) {
            this.duration = duration;
            return this;
        }

        public PageView.Builder extra_data(List<MapFieldEntry> extra_data) {
            // Rejects a list that contains null elements. The list itself is stored, not copied;
            // build then passes it through immutableCopyOf.
            Internal.checkElementsNotNull(extra_data);
            this.extra_data = extra_data;
            return this;
        }

        public PageView.Builder realtime(Integer realtime) {
            this.realtime = realtime;
            return this;
        }

        public PageView build() {
            // No field is required, so fields left null stay null in the message instead of
            // causing an error.
            return new PageView(this.sequence, this.ts, this.sid, this.pvid, this.page, this.prevpvid, this.prevpage, this.duration, this.extra_data, this.realtime, super.buildUnknownFields());
        }
    }
}
