/*
 * Defines an immutable protobuf message with three string fields and two repeated lists of
 * MapFieldEntry, plus its Builder and the Wire ProtoAdapter that turns it to and from bytes.
 * Values enter through the Builder, or through the adapter's decode, which fills a Builder tag by
 * tag and then calls build. The adapter's encodedSize and encode walk the same five tags in the
 * same order and then add any unknown fields. Unknown fields read during decode are kept on the
 * message, so decoding and then encoding the result keeps them. Only redact drops them.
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

public final class Common extends Message<Common, Common.Builder> {
  /**
   * The DEFAULT_ constants are not applied by the constructor or the Builder, so an unset string
   * field stays null rather than becoming this value.
   */
  public static final String DEFAULT_APPID = "";

  public static final String DEFAULT_VID = "";

  public static final String DEFAULT_CID = "";

  private static final long serialVersionUID = 0L;

  /**
   * One shared adapter instance is passed to every message's super constructor and used by the
   * adapter strings in the field annotations.
   */
  public static final ProtoAdapter<Common> ADAPTER = new ProtoAdapter_Common();

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cid;

  /**
   * Repeated field: each tag-4 record on the wire holds one MapFieldEntry, and the list keeps them
   * in the order they were read.
   */
  @WireField(
      tag = 4,
      label = WireField.Label.REPEATED,
      adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER"
  )
  public final List<MapFieldEntry> agent;

  /**
   * custom variables
   */
  @WireField(
      tag = 5,
      label = WireField.Label.REPEATED,
      adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER"
  )
  public final List<MapFieldEntry> custvars;

  public Common(String appid, String vid, String cid, List<MapFieldEntry> agent,
      List<MapFieldEntry> custvars) {
    // Messages built with this constructor carry no unknown fields.
    this(appid, vid, cid, agent, custvars, ByteString.EMPTY);
  }

  public Common(String appid, String vid, String cid, List<MapFieldEntry> agent,
      List<MapFieldEntry> custvars, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appid = appid;
    this.vid = vid;
    this.cid = cid;
    // The message keeps the lists returned by Internal.immutableCopyOf rather than the caller's
    // list objects.
    this.agent = Internal.immutableCopyOf("agent", agent);
    this.custvars = Internal.immutableCopyOf("custvars", custvars);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appid = appid;
    builder.vid = vid;
    builder.cid = cid;
    // redact below changes builder.agent and builder.custvars in place, so the builder is given
    // lists from Internal.copyOf rather than this message's immutable ones.
    builder.agent = Internal.copyOf("agent", agent);
    builder.custvars = Internal.copyOf("custvars", custvars);
    // Passing the unknown fields on means a message rebuilt from this builder still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Common)) return false;
    Common o = (Common) other;
    // Unknown bytes take part in equality, so two messages with the same known fields but
    // different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(appid, o.appid)
        && Internal.equals(vid, o.vid)
        && Internal.equals(cid, o.cid)
        && agent.equals(o.agent)
        && custvars.equals(o.custvars);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A hash
    // that really is 0 is therefore computed again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (appid != null ? appid.hashCode() : 0);
      result = result * 37 + (vid != null ? vid.hashCode() : 0);
      result = result * 37 + (cid != null ? cid.hashCode() : 0);
      result = result * 37 + agent.hashCode();
      result = result * 37 + custvars.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (appid != null) builder.append(", appid=").append(appid);
    if (vid != null) builder.append(", vid=").append(vid);
    if (cid != null) builder.append(", cid=").append(cid);
    if (!agent.isEmpty()) builder.append(", agent=").append(agent);
    if (!custvars.isEmpty()) builder.append(", custvars=").append(custvars);
    // Each part begins with ", ", and the first two characters are replaced by the class name. For
    // example, appid="a" alone gives ", appid=a" and then "Common{appid=a}". With nothing set, the
    // builder is empty and the result is "Common{}".
    return builder.replace(0, 2, "Common{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Common, Builder> {
    public String appid;

    public String vid;

    public String cid;

    public List<MapFieldEntry> agent;

    public List<MapFieldEntry> custvars;

    public Builder() {
      // The lists start out mutable because decode calls add on them directly instead of going
      // through the setters.
      agent = Internal.newMutableList();
      custvars = Internal.newMutableList();
    }

    public Builder appid(String appid) {
      this.appid = appid;
      return this;
    }

    public Builder vid(String vid) {
      this.vid = vid;
      return this;
    }

    public Builder cid(String cid) {
      this.cid = cid;
      return this;
    }

    public Builder agent(List<MapFieldEntry> agent) {
      // The list is checked for null elements and then stored as given, so later changes to the
      // caller's list still show up in this builder.
      Internal.checkElementsNotNull(agent);
      this.agent = agent;
      return this;
    }

    /**
     * custom variables
     */
    public Builder custvars(List<MapFieldEntry> custvars) {
      Internal.checkElementsNotNull(custvars);
      this.custvars = custvars;
      return this;
    }

    @Override
    public Common build() {
      // The lists are not checked for null elements here, so elements added directly to
      // builder.agent or builder.custvars skip the setter check.
      return new Common(appid, vid, cid, agent, custvars, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Common extends ProtoAdapter<Common> {
    public ProtoAdapter_Common() {
      // A nested Common is written as a length-delimited field.
      super(FieldEncoding.LENGTH_DELIMITED, Common.class);
    }

    @Override
    public int encodedSize(Common value) {
      // This sum has to match the bytes that encode writes, tag for tag, so a change to one method
      // needs the same change in the other.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cid)
          + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(4, value.agent)
          + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.custvars)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Common value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid);
      MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.agent);
      MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.custvars);
      // The saved unknown-field bytes are written after all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Common decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so that the reader leaves this
      // message's bounds.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a string tag appears more than once, each occurrence replaces the earlier value, so
          // the last one wins.
          case 1: builder.appid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cid(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 4 or 5 adds one decoded entry, so an entry repeated on the wire
          // appears twice in the list.
          case 4: builder.agent.add(MapFieldEntry.ADAPTER.decode(reader)); break;
          case 5: builder.custvars.add(MapFieldEntry.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw according to its wire encoding and saved, so that a
            // later encode writes it again.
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
    public Common redact(Common value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced with its redacted form, and then the unknown fields are cleared.
      // The three string fields are kept unchanged.
      Internal.redactElements(builder.agent, MapFieldEntry.ADAPTER);
      Internal.redactElements(builder.custvars, MapFieldEntry.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
