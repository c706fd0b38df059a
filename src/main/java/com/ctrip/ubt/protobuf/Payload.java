/*
 * Defines two immutable protobuf messages on the Wire runtime: a Payload holds an optional
 * PayloadMeta plus at most one body picked from nine event messages, and PayloadMeta holds three
 * strings and three repeated fields. Each message is assembled in its Builder, whose build() hands
 * the fields and the collected unknown fields to the constructor. Each message is turned into
 * bytes and back by its static ADAPTER. Decoding reads tags in a loop and sends each known tag
 * into a builder setter. Unrecognised tags are kept as unknown fields and written back on encode.
 * Redaction starts from newBuilder, redacts nested messages and drops unknown fields.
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
 * Immutable once constructed. The nine body fields pv through exposure form a one-of, which the
 * constructor check enforces and which the Builder setters keep by clearing the other eight.
 * payload_meta is outside that group and may sit beside any body or none.
 */
public final class Payload extends Message<Payload, Payload.Builder> {
    /**
     * Shared adapter used for size, encode, decode and redact; the constructor also passes it to
     * Message so the base class can serialise this instance with it.
     */
    public static final ProtoAdapter<Payload> ADAPTER = new ProtoAdapter_Payload();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, the metadata message; it is not counted by the one-of check in the constructor, so it
     * can be present with or without a body.
     */
    @WireField(
            tag = 1,
            adapter = "com.ctrip.ubt.protobuf.Payload$PayloadMeta#ADAPTER"
    )
    public final PayloadMeta payload_meta;

    /**
     * Tags 2 to 10, starting here, are the one-of body; a constructed Payload has at most one of
     * them non-null.
     */
    @WireField(
            tag = 2,
            adapter = "com.ctrip.ubt.protobuf.PageView#ADAPTER"
    )
    public final PageView pv;

    @WireField(
            tag = 3,
            adapter = "com.ctrip.ubt.protobuf.Monitor#ADAPTER"
    )
    public final Monitor monitor;

    @WireField(
            tag = 4,
            adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER"
    )
    public final UserTrace trace;

    @WireField(
            tag = 5,
            adapter = "com.ctrip.ubt.protobuf.UserMetric#ADAPTER"
    )
    public final UserMetric metric;

    @WireField(
            tag = 6,
            adapter = "com.ctrip.ubt.protobuf.UserAction#ADAPTER"
    )
    public final UserAction action;

    @WireField(
            tag = 7,
            adapter = "com.ctrip.ubt.protobuf.Hybrid#ADAPTER"
    )
    public final Hybrid hybrid;

    @WireField(
            tag = 8,
            adapter = "com.ctrip.ubt.protobuf.Malfunction#ADAPTER"
    )
    public final Malfunction malfunction;

    /**
     * Same message type as trace but under tag 9, so only the tag tells the two apart on the wire
     * and in decode.
     */
    @WireField(
            tag = 9,
            adapter = "com.ctrip.ubt.protobuf.UserTrace#ADAPTER"
    )
    public final UserTrace privateTrace;

    @WireField(
            tag = 10,
            adapter = "com.ctrip.ubt.protobuf.Exposure#ADAPTER"
    )
    public final Exposure exposure;

    /**
     * Records no unknown fields and runs the same one-of check through the full constructor.
     */
    public Payload(PayloadMeta payload_meta, PageView pv, Monitor monitor, UserTrace trace, UserMetric metric, UserAction action, Hybrid hybrid, Malfunction malfunction, UserTrace privateTrace, Exposure exposure) {
        this(payload_meta, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure, okio.ByteString.EMPTY);
    }

    public Payload(PayloadMeta payload_meta, PageView pv, Monitor monitor, UserTrace trace, UserMetric metric, UserAction action, Hybrid hybrid, Malfunction malfunction, UserTrace privateTrace, Exposure exposure, ByteString unknownFields) {
        // Message keeps the adapter and the unknown-field bytes; those bytes come from build() or
        // are empty when the short constructor is used.
        super(ADAPTER, unknownFields);
        // Internal.countNonNull counts the non-null arguments. Two or more, for example pv and
        // monitor both set, throws before any field is assigned, while zero bodies is allowed.
        if (Internal.countNonNull(pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure) > 1) {
            throw new IllegalArgumentException("at most one of pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure may be non-null");
        }
        this.payload_meta = payload_meta;
        this.pv = pv;
        this.monitor = monitor;
        this.trace = trace;
        this.metric = metric;
        this.action = action;
        this.hybrid = hybrid;
        this.malfunction = malfunction;
        this.privateTrace = privateTrace;
        this.exposure = exposure;
    }

    @Override
    public Payload.Builder newBuilder() {
        // Fields are copied straight into the builder's public fields, not through the setters,
        // because each body setter would clear the others. Unknown fields are carried over too, so
        // a caller can change one field and rebuild without losing anything.
        Payload.Builder builder = new Payload.Builder();
        builder.payload_meta = payload_meta;
        builder.pv = pv;
        builder.monitor = monitor;
        builder.trace = trace;
        builder.metric = metric;
        builder.action = action;
        builder.hybrid = hybrid;
        builder.malfunction = malfunction;
        builder.privateTrace = privateTrace;
        builder.exposure = exposure;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Payload)) return false;
        Payload o = (Payload) other;
        // Unknown fields take part in equality, so two payloads with the same known fields but
        // different unknown bytes are unequal; Internal.equals handles null on either side.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(payload_meta, o.payload_meta)
                && Internal.equals(pv, o.pv)
                && Internal.equals(monitor, o.monitor)
                && Internal.equals(trace, o.trace)
                && Internal.equals(metric, o.metric)
                && Internal.equals(action, o.action)
                && Internal.equals(hybrid, o.hybrid)
                && Internal.equals(malfunction, o.malfunction)
                && Internal.equals(privateTrace, o.privateTrace)
                && Internal.equals(exposure, o.exposure);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed. A
        // payload whose real hash is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null, with int
            // overflow wrapping. With unknown-field hash h and only payload_meta set with hash m,
            // the result is h*37^10 + m*37^9, since the nine nulls after it only multiply.
            result = result * 37 + (payload_meta != null ? payload_meta.hashCode() : 0);
            result = result * 37 + (pv != null ? pv.hashCode() : 0);
            result = result * 37 + (monitor != null ? monitor.hashCode() : 0);
            result = result * 37 + (trace != null ? trace.hashCode() : 0);
            result = result * 37 + (metric != null ? metric.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (hybrid != null ? hybrid.hashCode() : 0);
            result = result * 37 + (malfunction != null ? malfunction.hashCode() : 0);
            result = result * 37 + (privateTrace != null ? privateTrace.hashCode() : 0);
            result = result * 37 + (exposure != null ? exposure.hashCode() : 0);
            // Caching is sound here because every field is final, so the value cannot change after
            // the first computation.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the type name and brace. pv alone gives Payload{pv=...}. No fields
        // gives Payload{}, because replace clamps its end to the empty builder's length.
        StringBuilder builder = new StringBuilder();
        if (payload_meta != null) builder.append(", payload_meta=").append(payload_meta);
        if (pv != null) builder.append(", pv=").append(pv);
        if (monitor != null) builder.append(", monitor=").append(monitor);
        if (trace != null) builder.append(", trace=").append(trace);
        if (metric != null) builder.append(", metric=").append(metric);
        if (action != null) builder.append(", action=").append(action);
        if (hybrid != null) builder.append(", hybrid=").append(hybrid);
        if (malfunction != null) builder.append(", malfunction=").append(malfunction);
        if (privateTrace != null) builder.append(", privateTrace=").append(privateTrace);
        if (exposure != null) builder.append(", exposure=").append(exposure);
        return builder.replace(0, 2, "Payload{").append('}').toString();
    }

    /**
     * Metadata message with three strings and three repeated fields. Its equals, hashCode and
     * toString use the lists without null checks, since the constructor stores the result of
     * Internal.immutableCopyOf for each.
     */
    public static final class PayloadMeta extends Message<PayloadMeta, PayloadMeta.Builder> {
        public static final ProtoAdapter<PayloadMeta> ADAPTER = new ProtoAdapter_PayloadMeta();

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_APPID = "";

        public static final String DEFAULT_VID = "";

        public static final String DEFAULT_CID = "";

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
         * Repeated under tag 4: each tag-4 occurrence in the input adds one entry to this list, in
         * input order.
         */
        @WireField(
                tag = 4,
                label = WireField.Label.REPEATED,
                adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER"
        )
        public final List<MapFieldEntry> agent;

        @WireField(
                tag = 5,
                label = WireField.Label.REPEATED,
                adapter = "com.ctrip.ubt.protobuf.MapFieldEntry#ADAPTER"
        )
        public final List<MapFieldEntry> custvars;

        /**
         * Repeated strings under tag 6; unlike agent and custvars, these are left untouched by
         * redact.
         */
        @WireField(
                tag = 6,
                label = WireField.Label.REPEATED,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final List<String> routing_keys;

        public PayloadMeta(String appid, String vid, String cid, List<MapFieldEntry> agent, List<MapFieldEntry> custvars, List<String> routing_keys) {
            this(appid, vid, cid, agent, custvars, routing_keys, okio.ByteString.EMPTY);
        }

        public PayloadMeta(String appid, String vid, String cid, List<MapFieldEntry> agent, List<MapFieldEntry> custvars, List<String> routing_keys, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.appid = appid;
            this.vid = vid;
            this.cid = cid;
            // Wire's immutableCopyOf gives the message its own unmodifiable list, so later changes
            // to the list passed in, such as a Builder's list, do not reach the built message. The
            // name argument labels the field in its error message.
            this.agent = Internal.immutableCopyOf("agent", agent);
            this.custvars = Internal.immutableCopyOf("custvars", custvars);
            this.routing_keys = Internal.immutableCopyOf("routing_keys", routing_keys);
        }

        @Override
        public PayloadMeta.Builder newBuilder() {
            PayloadMeta.Builder builder = new PayloadMeta.Builder();
            builder.appid = appid;
            builder.vid = vid;
            builder.cid = cid;
            // Internal.copyOf gives the builder a mutable copy. Adding to or redacting the
            // builder's lists therefore leaves this message's lists unchanged.
            builder.agent = Internal.copyOf("agent", agent);
            builder.custvars = Internal.copyOf("custvars", custvars);
            builder.routing_keys = Internal.copyOf("routing_keys", routing_keys);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof PayloadMeta)) return false;
            PayloadMeta o = (PayloadMeta) other;
            // Lists are compared with List.equals, so element order matters as well as element
            // equality.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(appid, o.appid)
                    && Internal.equals(vid, o.vid)
                    && Internal.equals(cid, o.cid)
                    && agent.equals(o.agent)
                    && custvars.equals(o.custvars)
                    && routing_keys.equals(o.routing_keys);
        }

        @Override
        public int hashCode() {
            // Same lazy cache as Payload.hashCode: 0 means not computed, and each step is times 37
            // plus the field hash.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (appid != null ? appid.hashCode() : 0);
                result = result * 37 + (vid != null ? vid.hashCode() : 0);
                result = result * 37 + (cid != null ? cid.hashCode() : 0);
                result = result * 37 + agent.hashCode();
                result = result * 37 + custvars.hashCode();
                result = result * 37 + routing_keys.hashCode();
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
            // Empty lists are skipped just as null strings are, so a PayloadMeta with only appid
            // set prints as PayloadMeta{appid=...}.
            if (!agent.isEmpty()) builder.append(", agent=").append(agent);
            if (!custvars.isEmpty()) builder.append(", custvars=").append(custvars);
            if (!routing_keys.isEmpty()) builder.append(", routing_keys=").append(routing_keys);
            return builder.replace(0, 2, "PayloadMeta{").append('}').toString();
        }

        /**
         * Fields may be set directly or through the chained setters. build() may be called more
         * than once, each time making a new PayloadMeta from the builder's current state.
         */
        public static final class Builder extends Message.Builder<PayloadMeta, PayloadMeta.Builder> {
            public String appid;

            public String vid;

            public String cid;

            public List<MapFieldEntry> agent;

            public List<MapFieldEntry> custvars;

            public List<String> routing_keys;

            /**
             * Lists start empty so decode can add to them directly and build() never passes null
             * lists to the constructor.
             */
            public Builder() {
                agent = Internal.newMutableList();
                custvars = Internal.newMutableList();
                routing_keys = Internal.newMutableList();
            }

            public PayloadMeta.Builder appid(String appid) {
                this.appid = appid;
                return this;
            }

            public PayloadMeta.Builder vid(String vid) {
                this.vid = vid;
                return this;
            }

            public PayloadMeta.Builder cid(String cid) {
                this.cid = cid;
                return this;
            }

            /**
             * checkElementsNotNull rejects a list containing a null element. The list itself is
             * kept as given, so the caller's later edits show up in the builder until build()
             * copies it.
             */
            public PayloadMeta.Builder agent(List<MapFieldEntry> agent) {
                Internal.checkElementsNotNull(agent);
                this.agent = agent;
                return this;
            }

            public PayloadMeta.Builder custvars(List<MapFieldEntry> custvars) {
                Internal.checkElementsNotNull(custvars);
                this.custvars = custvars;
                return this;
            }

            public PayloadMeta.Builder routing_keys(List<String> routing_keys) {
                Internal.checkElementsNotNull(routing_keys);
                this.routing_keys = routing_keys;
                return this;
            }

            @Override
            public PayloadMeta build() {
                // buildUnknownFields joins the unknown fields added by decode or newBuilder into
                // one byte string for the constructor.
                return new PayloadMeta(appid, vid, cid, agent, custvars, routing_keys, super.buildUnknownFields());
            }
        }

        /**
         * Length-delimited, so a PayloadMeta nested in another message, such as Payload's tag 1,
         * is written with a length prefix.
         */
        public static final class ProtoAdapter_PayloadMeta extends ProtoAdapter<PayloadMeta> {
            public ProtoAdapter_PayloadMeta() {
                super(FieldEncoding.LENGTH_DELIMITED, PayloadMeta.class);
            }

            @Override
            public int encodedSize(PayloadMeta value) {
                // Must match exactly what encode writes for the same tags. encodeWithTag skips a
                // null value, so a null string or an empty list adds 0 bytes, and unknown fields
                // add their raw byte length.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.vid)
                        + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cid)
                        + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(4, value.agent)
                        + MapFieldEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.custvars)
                        + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.routing_keys)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, PayloadMeta value) throws IOException {
                // Known fields are written in tag order 1 to 6, followed by the kept unknown-field
                // bytes, which already contain their own tags.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.vid);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cid);
                MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.agent);
                MapFieldEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.custvars);
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.routing_keys);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public PayloadMeta decode(ProtoReader reader) throws IOException {
                PayloadMeta.Builder builder = new PayloadMeta.Builder();
                // The token from beginMessage is handed back to endMessage after the loop to close
                // this message's bounds; nextTag returns -1 at the end of those bounds, which
                // stops the loop.
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1;) {
                    switch (tag) {
                        // A repeated scalar tag replaces the earlier value, so the last appid seen
                        // wins, whereas tags 4 to 6 append to their lists.
                        case 1: builder.appid(ProtoAdapter.STRING.decode(reader)); break;
                        case 2: builder.vid(ProtoAdapter.STRING.decode(reader)); break;
                        case 3: builder.cid(ProtoAdapter.STRING.decode(reader)); break;
                        case 4: builder.agent.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                        case 5: builder.custvars.add(MapFieldEntry.ADAPTER.decode(reader)); break;
                        case 6: builder.routing_keys.add(ProtoAdapter.STRING.decode(reader)); break;
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored on the builder, so encoding the result writes it back rather
                        // than dropping it.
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
            public PayloadMeta redact(PayloadMeta value) {
                PayloadMeta.Builder builder = value.newBuilder();
                Internal.redactElements(builder.agent, MapFieldEntry.ADAPTER);
                Internal.redactElements(builder.custvars, MapFieldEntry.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Body setters each clear the other eight bodies, so setting several in turn keeps only the
     * last. For example, monitor(m) then pv(p) builds a payload with pv only.
     */
    public static final class Builder extends Message.Builder<Payload, Payload.Builder> {
        public PayloadMeta payload_meta;

        public PageView pv;

        public Monitor monitor;

        public UserTrace trace;

        public UserMetric metric;

        public UserAction action;

        public Hybrid hybrid;

        public Malfunction malfunction;

        public UserTrace privateTrace;

        public Exposure exposure;

        public Builder() {
        }

        /**
         * payload_meta is outside the one-of, so this setter clears nothing.
         */
        public Payload.Builder payload_meta(PayloadMeta payload_meta) {
            this.payload_meta = payload_meta;
            return this;
        }

        /**
         * The other bodies are cleared even when the argument is null, so pv(null) leaves the
         * builder with no body at all.
         */
        public Payload.Builder pv(PageView pv) {
            this.pv = pv;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder monitor(Monitor monitor) {
            this.monitor = monitor;
            this.pv = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder trace(UserTrace trace) {
            this.trace = trace;
            this.pv = null;
            this.monitor = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder metric(UserMetric metric) {
            this.metric = metric;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder action(UserAction action) {
            this.action = action;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder hybrid(Hybrid hybrid) {
            this.hybrid = hybrid;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.malfunction = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder malfunction(Malfunction malfunction) {
            this.malfunction = malfunction;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.privateTrace = null;
            this.exposure = null;
            return this;
        }

        /**
         * Clears trace like any other body, so trace and privateTrace can never both be set even
         * though they share a type.
         */
        public Payload.Builder privateTrace(UserTrace privateTrace) {
            this.privateTrace = privateTrace;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.exposure = null;
            return this;
        }

        public Payload.Builder exposure(Exposure exposure) {
            this.exposure = exposure;
            this.pv = null;
            this.monitor = null;
            this.trace = null;
            this.metric = null;
            this.action = null;
            this.hybrid = null;
            this.malfunction = null;
            this.privateTrace = null;
            return this;
        }

        @Override
        public Payload build() {
            // Assigning the public fields directly skips the clearing done by the setters, and can
            // leave two bodies set; the constructor check then throws IllegalArgumentException
            // here.
            return new Payload(payload_meta, pv, monitor, trace, metric, action, hybrid, malfunction, privateTrace, exposure, super.buildUnknownFields());
        }
    }

    /**
     * encodedSize and encode both cover tags 1 to 10 in the same order, decode fills a Builder,
     * and redact rebuilds the payload with its nested messages redacted.
     */
    public static final class ProtoAdapter_Payload extends ProtoAdapter<Payload> {
        public ProtoAdapter_Payload() {
            super(FieldEncoding.LENGTH_DELIMITED, Payload.class);
        }

        @Override
        public int encodedSize(Payload value) {
            // Only non-null fields add bytes, so at most one body term is non-zero. A payload with
            // meta and pv costs their two tagged, length-prefixed sizes plus the unknown bytes.
            return PayloadMeta.ADAPTER.encodedSizeWithTag(1, value.payload_meta)
                    + PageView.ADAPTER.encodedSizeWithTag(2, value.pv)
                    + Monitor.ADAPTER.encodedSizeWithTag(3, value.monitor)
                    + UserTrace.ADAPTER.encodedSizeWithTag(4, value.trace)
                    + UserMetric.ADAPTER.encodedSizeWithTag(5, value.metric)
                    + UserAction.ADAPTER.encodedSizeWithTag(6, value.action)
                    + Hybrid.ADAPTER.encodedSizeWithTag(7, value.hybrid)
                    + Malfunction.ADAPTER.encodedSizeWithTag(8, value.malfunction)
                    + UserTrace.ADAPTER.encodedSizeWithTag(9, value.privateTrace)
                    + Exposure.ADAPTER.encodedSizeWithTag(10, value.exposure)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Payload value) throws IOException {
            PayloadMeta.ADAPTER.encodeWithTag(writer, 1, value.payload_meta);
            PageView.ADAPTER.encodeWithTag(writer, 2, value.pv);
            Monitor.ADAPTER.encodeWithTag(writer, 3, value.monitor);
            UserTrace.ADAPTER.encodeWithTag(writer, 4, value.trace);
            UserMetric.ADAPTER.encodeWithTag(writer, 5, value.metric);
            UserAction.ADAPTER.encodeWithTag(writer, 6, value.action);
            Hybrid.ADAPTER.encodeWithTag(writer, 7, value.hybrid);
            Malfunction.ADAPTER.encodeWithTag(writer, 8, value.malfunction);
            UserTrace.ADAPTER.encodeWithTag(writer, 9, value.privateTrace);
            Exposure.ADAPTER.encodeWithTag(writer, 10, value.exposure);
            // Unknown fields go after all known tags, so a decoded and re-encoded payload may
            // place them differently than its input did, though their bytes are kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Payload decode(ProtoReader reader) throws IOException {
            Payload.Builder builder = new Payload.Builder();
            long token = reader.beginMessage();
            // Each body setter clears the others, so input carrying two body tags, say pv then
            // monitor, decodes to a payload with only monitor and never trips the constructor
            // check.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A second tag-1 field replaces the earlier metadata instead of being merged
                    // with it.
                    case 1: builder.payload_meta(PayloadMeta.ADAPTER.decode(reader)); break;
                    case 2: builder.pv(PageView.ADAPTER.decode(reader)); break;
                    case 3: builder.monitor(Monitor.ADAPTER.decode(reader)); break;
                    case 4: builder.trace(UserTrace.ADAPTER.decode(reader)); break;
                    case 5: builder.metric(UserMetric.ADAPTER.decode(reader)); break;
                    case 6: builder.action(UserAction.ADAPTER.decode(reader)); break;
                    case 7: builder.hybrid(Hybrid.ADAPTER.decode(reader)); break;
                    case 8: builder.malfunction(Malfunction.ADAPTER.decode(reader)); break;
                    case 9: builder.privateTrace(UserTrace.ADAPTER.decode(reader)); break;
                    case 10: builder.exposure(Exposure.ADAPTER.decode(reader)); break;
                    // As in PayloadMeta, unrecognised tags are kept as unknown fields for
                    // re-encoding.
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
        public Payload redact(Payload value) {
            // newBuilder copies the fields, so the input is left unchanged. Each non-null nested
            // message is passed to its own adapter's redact and written back into the builder
            // field directly, keeping the single body already present.
            Payload.Builder builder = value.newBuilder();
            if (builder.payload_meta != null) builder.payload_meta = PayloadMeta.ADAPTER.redact(builder.payload_meta);
            if (builder.pv != null) builder.pv = PageView.ADAPTER.redact(builder.pv);
            if (builder.monitor != null) builder.monitor = Monitor.ADAPTER.redact(builder.monitor);
            if (builder.trace != null) builder.trace = UserTrace.ADAPTER.redact(builder.trace);
            if (builder.metric != null) builder.metric = UserMetric.ADAPTER.redact(builder.metric);
            if (builder.action != null) builder.action = UserAction.ADAPTER.redact(builder.action);
            if (builder.hybrid != null) builder.hybrid = Hybrid.ADAPTER.redact(builder.hybrid);
            if (builder.malfunction != null) builder.malfunction = Malfunction.ADAPTER.redact(builder.malfunction);
            if (builder.privateTrace != null) builder.privateTrace = UserTrace.ADAPTER.redact(builder.privateTrace);
            if (builder.exposure != null) builder.exposure = Exposure.ADAPTER.redact(builder.exposure);
            // Unknown fields are dropped from the redacted copy, as in PayloadMeta.redact.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
