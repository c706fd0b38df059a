/*
 * Defines an immutable protobuf message for one user action, built on the Wire runtime: four
 * unsigned 64-bit numbers, four strings, a repeated list of MapFieldEntry records and an unsigned
 * 32-bit flag. Instances are built through the nested Builder, and the nested adapter converts
 * them to and from the wire format. Decoding fills a Builder tag by tag and then calls build. Any
 * tag the adapter does not know is kept as raw unknown-field bytes, so it survives a decode
 * followed by an encode.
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

public final class UserAction extends Message<UserAction, UserAction.Builder> {
  /**
   * The adapter is created during static initialisation, before any constructor runs, so every
   * instance can pass it to the superclass.
   */
  public static final ProtoAdapter<UserAction> ADAPTER = new ProtoAdapter_UserAction();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SEQUENCE = 0L;

  public static final Long DEFAULT_TS = 0L;

  public static final Long DEFAULT_SID = 0L;

  public static final Long DEFAULT_PVID = 0L;

  public static final String DEFAULT_PAGE = "";

  public static final String DEFAULT_ACTION_CODE = "";

  public static final String DEFAULT_TARGET = "";

  public static final String DEFAULT_CATEGORY = "";

  public static final Integer DEFAULT_REALTIME = 0;

  /**
   * Protobuf uint64 held in a signed Long, so wire values above Long.MAX_VALUE read back as
   * negative numbers; the same applies to ts, sid and pvid.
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
  public final String action_code;

  /**
   * Holds every tag-7 entry in the order it was encoded or added.
   */
  @WireField(
      tag = 7,
      adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MapFieldEntry> extra_data;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String category;

  /**
   * Protobuf uint32 held in a signed Integer, so wire values above Integer.MAX_VALUE appear
   * negative.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer realtime;

  public UserAction(Long sequence, Long ts, Long sid, Long pvid, String page, String action_code,
      List<MapFieldEntry> extra_data, String target, String category, Integer realtime) {
    // With no unknown bytes, encoding this message writes only the declared fields.
    this(sequence, ts, sid, pvid, page, action_code, extra_data, target, category, realtime, ByteString.EMPTY);
  }

  public UserAction(Long sequence, Long ts, Long sid, Long pvid, String page, String action_code,
      List<MapFieldEntry> extra_data, String target, String category, Integer realtime,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sequence = sequence;
    this.ts = ts;
    this.sid = sid;
    this.pvid = pvid;
    this.page = page;
    this.action_code = action_code;
    // The list is copied into an immutable list, so later changes to the caller's or the Builder's
    // list do not reach this message.
    this.extra_data = Internal.immutableCopyOf("extra_data", extra_data);
    this.target = target;
    this.category = category;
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
    builder.action_code = action_code;
    // The builder receives a mutable copy, so adding to builder.extra_data leaves this message's
    // immutable list unchanged.
    builder.extra_data = Internal.copyOf("extra_data", extra_data);
    builder.target = target;
    builder.category = category;
    builder.realtime = realtime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserAction)) return false;
    UserAction o = (UserAction) other;
    // Unknown fields count toward equality: two messages with the same declared fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sequence, o.sequence)
        && Internal.equals(ts, o.ts)
        && Internal.equals(sid, o.sid)
        && Internal.equals(pvid, o.pvid)
        && Internal.equals(page, o.page)
        && Internal.equals(action_code, o.action_code)
        && extra_data.equals(o.extra_data)
        && Internal.equals(target, o.target)
        && Internal.equals(category, o.category)
        && Internal.equals(realtime, o.realtime);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, and 0 means it has not been computed yet. A
    // message whose real hash is 0 is therefore recomputed on every call, which gives the same
    // result each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and then adds the next field's hash, with null counting as 0.
      // For example, unknown hash 0 and sequence 1 give 0*37+1 = 1, and a null ts then gives
      // 1*37+0 = 37.
      result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (sid != null ? sid.hashCode() : 0);
      result = result * 37 + (pvid != null ? pvid.hashCode() : 0);
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (action_code != null ? action_code.hashCode() : 0);
      result = result * 37 + extra_data.hashCode();
      result = result * 37 + (target != null ? target.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (realtime != null ? realtime.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", ", and null fields and an empty list are left out.
    if (sequence != null) builder.append(", sequence=").append(sequence);
    if (ts != null) builder.append(", ts=").append(ts);
    if (sid != null) builder.append(", sid=").append(sid);
    if (pvid != null) builder.append(", pvid=").append(pvid);
    if (page != null) builder.append(", page=").append(page);
    if (action_code != null) builder.append(", action_code=").append(action_code);
    if (!extra_data.isEmpty()) builder.append(", extra_data=").append(extra_data);
    if (target != null) builder.append(", target=").append(target);
    if (category != null) builder.append(", category=").append(category);
    if (realtime != null) builder.append(", realtime=").append(realtime);
    // Swaps the first ", " for the class name. A message with only ts=5 builds ", ts=5" and
    // returns "UserAction{ts=5}". An empty builder becomes "UserAction{}" because replace clamps
    // its end index to the length.
    return builder.replace(0, 2, "UserAction{").append('}').toString();
  }

  /**
   * Mutable staging object. Each setter returns this so calls can be chained, and nothing is
   * validated until build.
   */
  public static final class Builder extends Message.Builder<UserAction, Builder> {
    public Long sequence;

    public Long ts;

    public Long sid;

    public Long pvid;

    public String page;

    public String action_code;

    public List<MapFieldEntry> extra_data;

    public String target;

    public String category;

    public Integer realtime;

    public Builder() {
      // Starting with an empty mutable list lets decode append tag-7 entries directly without a
      // null check.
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

    public Builder action_code(String action_code) {
      this.action_code = action_code;
      return this;
    }

    public Builder extra_data(List<MapFieldEntry> extra_data) {
      // Null elements are rejected here. The list itself is stored by reference and is only copied
      // when build runs.
      Internal.checkElementsNotNull(extra_data);
      this.extra_data = extra_data;
      return this;
    }

    public Builder target(String target) {
      this.target = target;
      return this;
    }

    public Builder category(String category) {
      this.category = category;
      return this;
    }

    public Builder realtime(Integer realtime) {
      this.realtime = realtime;
      return this;
    }

    @Override
    public UserAction build() {
      // Collects any unknown fields added so far, such as those recorded by decode or carried over
      // by newBuilder.
      return new UserAction(sequence, ts, sid, pvid, page, action_code, extra_data, target, category, realtime, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserAction extends ProtoAdapter<UserAction> {
    public ProtoAdapter_UserAction() {
      // LENGTH_DELIMITED is the wire type of an embedded message, so a UserAction can be nested
      // inside other messages.
      super(FieldEncoding.LENGTH_DELIMITED, UserAction.class);
    }

    @Override
    public int encodedSize(UserAction value) {
      // Sums the tag-prefixed size of each field, with a null value adding nothing. The raw
      // unknown-field bytes are added last, matching what encode appends after the declared
      // fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.sequence)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.pvid)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.action_code)
          + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(7, value.extra_data)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.target)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.category)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.realtime)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserAction value) throws IOException {
      // Fields are written in ascending tag order. The unknown-field bytes written last are copied
      // verbatim.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.sequence);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.pvid);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.action_code);
      MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.extra_data);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.target);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.category);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.realtime);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserAction decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be handed to endMessage after the loop. nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears more than once, each setter overwrites the previous value, so
          // the last occurrence wins.
          case 1: builder.sequence(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.ts(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.sid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.pvid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.page(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.action_code(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-7 occurrence adds one entry. Repeated entries accumulate in arrival order
          // instead of replacing earlier ones.
          case 7: builder.extra_data.add(MapFieldEntry.ADAPTER.decode(reader)); break;
          case 8: builder.target(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.category(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.realtime(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // The field is read with the raw adapter for its wire encoding and stored with that
            // encoding, so encode can write it back unchanged.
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
    public UserAction redact(UserAction value) {
      Builder builder = value.newBuilder();
      // Redacts each extra_data element through MapFieldEntry's own adapter and drops unknown
      // fields. The scalar and string fields are copied through as they are.
      Internal.redactElements(builder.extra_data, MapFieldEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
