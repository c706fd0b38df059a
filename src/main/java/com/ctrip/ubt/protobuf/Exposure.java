/*
 * Defines an immutable protobuf message holding four unsigned 64-bit numbers, three strings, an
 * unsigned 32-bit number and a boolean, together with its Builder and the Wire ProtoAdapter that
 * encodes and decodes it. decode reads tags into a Builder and calls build. encodedSize and encode
 * visit tags 1 to 9 in the same order, each with the same adapter, and then add the saved unknown
 * fields. Any field may be null, and none of the DEFAULT_ constants is substituted for a null
 * value. equals, hashCode and toString all treat null as absent. redact only removes unknown
 * fields, because this message has no nested messages to redact.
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

import okio.ByteString;

public final class Exposure extends Message<Exposure, Exposure.Builder> {
  /**
   * These defaults are declared but never read in this class. A field that was never set stays
   * null, both after build and after decode.
   */
  public static final Long DEFAULT_SEQUENCE = 0L;

  public static final Long DEFAULT_TS = 0L;

  public static final Long DEFAULT_SID = 0L;

  public static final Long DEFAULT_PVID = 0L;

  public static final String DEFAULT_PAGE = "";

  public static final String DEFAULT_KEY = "";

  public static final String DEFAULT_DATA = "";

  public static final Integer DEFAULT_DURATION = 0;

  public static final Boolean DEFAULT_REALTIME = false;

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<Exposure> ADAPTER = new ProtoAdapter_Exposure();

  /**
   * Tags 1 to 4 are protobuf uint64 held in a signed Long, so a wire value above Long.MAX_VALUE
   * reads back as a negative number, for example 2^64-1 becomes -1.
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
  public final String key;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String data;

  /**
   * This is a uint32 held in a signed Integer, so wire values of 2^31 and above read back as
   * negative numbers.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer duration;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean realtime;

  public Exposure(Long sequence, Long ts, Long sid, Long pvid, String page, String key,
      String data, Integer duration, Boolean realtime) {
    // Messages built with this constructor carry no unknown fields.
    this(sequence, ts, sid, pvid, page, key, data, duration, realtime, ByteString.EMPTY);
  }

  public Exposure(Long sequence, Long ts, Long sid, Long pvid, String page, String key,
      String data, Integer duration, Boolean realtime, ByteString unknownFields) {
    // The unknown-field bytes go to the Message base class and are returned by unknownFields().
    super(ADAPTER, unknownFields);
    this.sequence = sequence;
    this.ts = ts;
    this.sid = sid;
    this.pvid = pvid;
    this.page = page;
    this.key = key;
    this.data = data;
    this.duration = duration;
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
    builder.key = key;
    builder.data = data;
    builder.duration = duration;
    builder.realtime = realtime;
    // Copying the unknown fields means that rebuilding from this builder keeps them. redact clears
    // them after this step.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Exposure)) return false;
    Exposure o = (Exposure) other;
    // Unknown fields are compared first. Two messages that differ only in unknown bytes are not
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sequence, o.sequence)
        && Internal.equals(ts, o.ts)
        && Internal.equals(sid, o.sid)
        && Internal.equals(pvid, o.pvid)
        && Internal.equals(page, o.page)
        && Internal.equals(key, o.key)
        && Internal.equals(data, o.data)
        && Internal.equals(duration, o.duration)
        && Internal.equals(realtime, o.realtime);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed. A null
    // field adds 0, so with every field null the result is the unknown-fields hash multiplied by
    // 37 nine times, which wraps in int arithmetic.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (sid != null ? sid.hashCode() : 0);
      result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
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
    if (key != null) builder.append(", key=").append(key);
    if (data != null) builder.append(", data=").append(data);
    if (duration != null) builder.append(", duration=").append(duration);
    if (realtime != null) builder.append(", realtime=").append(realtime);
    // The first two characters, the leading ", ", are replaced with the class name. For example,
    // ts=5 and realtime=true give "Exposure{ts=5, realtime=true}", and a message with no fields
    // set gives "Exposure{}".
    return builder.replace(0, 2, "Exposure{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Exposure, Builder> {
    public Long sequence;

    public Long ts;

    public Long sid;

    public Long pvid;

    public String page;

    public String key;

    public String data;

    public Integer duration;

    public Boolean realtime;

    /**
     * Every field starts out null. Because this message has no lists, the builder needs no setup.
     */
    public Builder() {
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

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    public Builder data(String data) {
      this.data = data;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder realtime(Boolean realtime) {
      this.realtime = realtime;
      return this;
    }

    @Override
    public Exposure build() {
      // Fields not set on the builder are passed on as null, and the unknown fields collected by
      // addUnknownField are handed to the message.
      return new Exposure(sequence, ts, sid, pvid, page, key, data, duration, realtime, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Exposure extends ProtoAdapter<Exposure> {
    public ProtoAdapter_Exposure() {
      // When nested, an Exposure is written as a length-delimited field.
      super(FieldEncoding.LENGTH_DELIMITED, Exposure.class);
    }

    @Override
    public int encodedSize(Exposure value) {
      // Each term must match what encode writes for the same tag and adapter. If a field is added,
      // changed or removed, both methods need to be updated together.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.key)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.data)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.duration)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.realtime)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Exposure value) throws IOException {
      // Fields are written in ascending tag order, and the unknown fields follow after tag 9.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.key);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.data);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.duration);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.realtime);
      // Unknown fields go out as the raw bytes that were saved during decode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Exposure decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage ties this loop to the message's length. endMessage uses it to
      // finish reading at the right place.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag is repeated on the wire, its setter runs again and the last value read wins.
          case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.key(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.data(ProtoAdapter.STRING.decode(reader)); break;
          // The duration is read as an unsigned 32-bit value into an Integer, with the same sign
          // wrap described at the field.
          case 8: builder.duration(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.realtime(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags other than 1 to 9 are decoded raw according to their wire encoding and saved,
            // so that encode writes them out again.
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
    public Exposure redact(Exposure value) {
      // No field here holds a nested message, so a redacted copy differs from the original only in
      // having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
