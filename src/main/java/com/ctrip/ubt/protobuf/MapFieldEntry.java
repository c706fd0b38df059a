/*
 * Defines MapFieldEntry, an immutable protobuf message holding one string key and one string
 * value, with a Builder and a ProtoAdapter. It follows the same pattern as Malfunction: decode
 * fills a Builder, and encode writes fields in tag order. Malfunction stores a list of these
 * entries as its extra_data. Unknown fields are kept through decode and written back on encode.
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

public final class MapFieldEntry extends Message<MapFieldEntry, MapFieldEntry.Builder> {
  public static final ProtoAdapter<MapFieldEntry> ADAPTER = new ProtoAdapter_MapFieldEntry();

  public static final String DEFAULT_KEY = "";
  public static final String DEFAULT_VALUE = "";
  private static final long serialVersionUID = 0L;
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String key;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String value;

  public MapFieldEntry(String key, String value) {
    this(key, value, ByteString.EMPTY);
  }

  public MapFieldEntry(String key, String value, ByteString unknownFields) {
    // Either string may be null, and unset fields are not replaced by DEFAULT_KEY or
    // DEFAULT_VALUE.
    super(ADAPTER, unknownFields);
    this.key = key;
    this.value = value;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.key = key;
    builder.value = value;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MapFieldEntry)) return false;
    MapFieldEntry o = (MapFieldEntry) other;
    // Unknown fields count toward equality as well as key and value, and Internal.equals treats
    // two nulls as equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(key, o.key)
            && Internal.equals(value, o.value);
  }

  @Override
  public int hashCode() {
    // The hash is cached the same way as Malfunction's: 0 means not computed yet, and then
    // unknownFields, key and value are folded with a factor of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // With key "a" and value "b" this yields "MapFieldEntry{key=a, value=b}"; with both null, it
    // yields "MapFieldEntry{}".
    StringBuilder builder = new StringBuilder();
    if (key != null) builder.append(", key=").append(key);
    if (value != null) builder.append(", value=").append(value);
    return builder.replace(0, 2, "MapFieldEntry{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MapFieldEntry, Builder> {
    public String key;

    public String value;

    public Builder() {
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    public Builder value(String value) {
      this.value = value;
      return this;
    }

    @Override
    public MapFieldEntry build() {
      return new MapFieldEntry(key, value, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_MapFieldEntry extends ProtoAdapter<MapFieldEntry> {
    public ProtoAdapter_MapFieldEntry() {
      super(FieldEncoding.LENGTH_DELIMITED, MapFieldEntry.class);
    }

    @Override
    public int encodedSize(MapFieldEntry value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
              + ProtoAdapter.STRING.encodedSizeWithTag(2, value.value)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MapFieldEntry value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MapFieldEntry decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated key or value tag overwrites the earlier one, so the last occurrence wins.
          case 1: builder.key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.value(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are read raw and kept so that encode can emit them again.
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
    public MapFieldEntry redact(MapFieldEntry value) {
      // Neither string is marked redacted, so redaction only drops unknown fields and keeps key
      // and value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
