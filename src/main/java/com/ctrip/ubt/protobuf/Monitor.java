/*
 * Defines a protocol-buffer message for one monitoring metric sample, built on the Wire runtime:
 * sequence, timestamp, sid and pvid numbers, a page, a metric name and value, repeated key-value
 * tags and a realtime number. The immutable Monitor holds the values, and Builder gathers them one
 * by one until build() creates the message. ProtoAdapter_Monitor writes the fields in tag order 1
 * to 9 and then the unrecognized bytes. It decodes by feeding each tag it reads into a Builder,
 * and it keeps unknown tags so they are written back out unchanged.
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

public final class Monitor extends Message<Monitor, Monitor.Builder> {
  /**
   * This single adapter is handed to every Monitor through super(ADAPTER, ...) in the constructor,
   * and it is the one that encodes, decodes and redacts these messages.
   */
  public static final ProtoAdapter<Monitor> ADAPTER = new ProtoAdapter_Monitor();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SEQUENCE = 0L;

  public static final Long DEFAULT_TS = 0L;

  public static final Long DEFAULT_SID = 0L;

  public static final Long DEFAULT_PVID = 0L;

  public static final String DEFAULT_PAGE = "";

  public static final String DEFAULT_METRIC_NAME = "";

  public static final Double DEFAULT_METRIC_VALUE = 0.0D;

  public static final Integer DEFAULT_REALTIME = 0;

  /**
   * The tag numbers in these annotations must match the numbers used in encodedSize, encode and
   * decode below. UINT64 values are carried in a signed Long, so a value above Long.MAX_VALUE
   * shows up as a negative number.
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

  /**
   * toString, hashCode and equals call methods on tags without a null check, so every instance
   * relies on tags being a non-null list.
   */
  @WireField(
      tag = 8,
      adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MapFieldEntry> tags;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer realtime;

  public Monitor(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name,
      Double metric_value, List<MapFieldEntry> tags, Integer realtime) {
    // Used for messages created directly rather than decoded, so no unrecognized fields are
    // carried.
    this(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime, ByteString.EMPTY);
  }

  public Monitor(Long sequence, Long ts, Long sid, Long pvid, String page, String metric_name,
      Double metric_value, List<MapFieldEntry> tags, Integer realtime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sequence = sequence;
    this.ts = ts;
    this.sid = sid;
    this.pvid = pvid;
    this.page = page;
    this.metric_name = metric_name;
    this.metric_value = metric_value;
    // Wire's immutableCopyOf stores an unmodifiable copy, so later changes to the caller's or
    // builder's list do not reach this message.
    this.tags = Internal.immutableCopyOf("tags", tags);
    this.realtime = realtime;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sequence = sequence;
    builder.ts = ts;
    builder.sid = sid;
    builder.pvid = pvid;
    builder.page = page;
    builder.metric_name = metric_name;
    builder.metric_value = metric_value;
    // The builder gets its own mutable copy of tags, so adding to builder.tags leaves this
    // message's list untouched.
    builder.tags = Internal.copyOf("tags", tags);
    builder.realtime = realtime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Monitor)) return false;
    Monitor o = (Monitor) other;
    // Unknown fields take part in equality, so two messages whose known fields match but which
    // were decoded from bytes with different extra tags are not equal.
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
    // hashCode is the cache field inherited from Message, where 0 means not yet computed. Each
    // field is folded in with a multiplier of 37, and a null field counts as 0. If the true result
    // happens to be 0, it is computed again on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    // Each present field is added as ", name=value", and the first two characters are then
    // replaced by "Monitor{". For example, with only ts=5 set, ", ts=5" becomes "Monitor{ts=5}".
    // With nothing set, StringBuilder.replace clamps the end to the empty length and the result is
    // "Monitor{}".
    return builder.replace(0, 2, "Monitor{").append('}').toString();
  }

  /**
   * Every field is public and may be left null. Null scalars are simply not encoded.
   */
  public static final class Builder extends Message.Builder<Monitor, Builder> {
    public Long sequence;

    public Long ts;

    public Long sid;

    public Long pvid;

    public String page;

    public String metric_name;

    public Double metric_value;

    public List<MapFieldEntry> tags;

    public Integer realtime;

    public Builder() {
      // tags starts as an empty mutable list so that decode can append entries to it directly.
      tags = Internal.newMutableList();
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

    public Builder metric_name(String metric_name) {
      this.metric_name = metric_name;
      return this;
    }

    public Builder metric_value(Double metric_value) {
      this.metric_value = metric_value;
      return this;
    }

    /**
     * Sets {@code Builder.tags} to {@code tags}. Make a defensive copy of {@code tags} to
     * prevent aliasing bugs. The returned object holds a direct reference to {@code tags}.
     */
    public Builder tags(List<MapFieldEntry> tags) {
      // A list containing a null element is rejected here, before it can reach build or encode.
      Internal.checkElementsNotNull(tags);
      this.tags = tags;
      return this;
    }

    public Builder realtime(Integer realtime) {
      this.realtime = realtime;
      return this;
    }

    @Override
    public Monitor build() {
      // super.buildUnknownFields() collects whatever was added through addUnknownField or
      // addUnknownFields, for example the tags that decode did not recognize.
      return new Monitor(sequence, ts, sid, pvid, page, metric_name, metric_value, tags, realtime, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Monitor extends ProtoAdapter<Monitor> {
    public ProtoAdapter_Monitor() {
      // LENGTH_DELIMITED is used because a message nested inside another is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, Monitor.class);
    }

    @Override
    public int encodedSize(Monitor value) {
      // Each term must mirror encode exactly, because the writer relies on this size for the
      // length prefix. A null field adds 0 bytes and a tag is not written for it.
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
    public void encode(ProtoWriter writer, Monitor value) throws IOException {
      // A null field is skipped, and the raw unknown-field bytes go last, so a decoded message
      // re-encodes with its unrecognized tags intact.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.metric_name);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.metric_value);
      MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.tags);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.realtime);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Monitor decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, so nextTag returns -1 at the end
      // of this message rather than the end of the whole stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears twice, the setter overwrites the earlier value, so the last
          // one wins.
          case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.metric_name(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.metric_value(ProtoAdapter.DOUBLE.decode(reader)); break;
          // Each occurrence of tag 8 appends one entry. Three tag-8 records therefore give a tags
          // list of size 3, in stream order.
          case 8: builder.tags.add(MapFieldEntry.ADAPTER.decode(reader)); break;
          case 9: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // For an unknown tag, the wire type is peeked first so the matching raw adapter can
            // consume exactly that field's bytes before the value is stored as an unknown field.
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
    public Monitor redact(Monitor value) {
      // Only the tag entries are passed through MapFieldEntry's redaction and the unknown fields
      // dropped. All the other fields are copied into the result unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.tags, MapFieldEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
