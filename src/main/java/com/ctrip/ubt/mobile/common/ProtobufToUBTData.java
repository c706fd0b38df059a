/*
 * Each public make method takes one kind's event list from the message's SubPack and that kind's
 * single event from its Payload. make prefers the SubPack list and uses the payload event only
 * when that list is empty or absent. build then adds a header from the message's type and version
 * and the SubPack's common part. All methods are static and keep no state.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.protobuf.Package.SubPack;
import com.ctrip.ubt.protobuf.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a protobuf UBT message into the JSON upload format: the header takes the message's type,
 * version and the common part of its SubPack, the body the events of the message's kind (from the
 * SubPack, else from the payload). Returns null when the message has neither.
 */
public final class ProtobufToUBTData {

    /**
     * Only static helpers; no instances.
     */
    private ProtobufToUBTData() {
    }

    public static UBTData makePV(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.pv : null, p != null ? p.pv : null);
    }

    public static UBTData makeMetric(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.metric : null, p != null ? p.metric : null);
    }

    public static UBTData makeMonitor(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.monitor : null, p != null ? p.monitor : null);
    }

    public static UBTData makeAction(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.action : null, p != null ? p.action : null);
    }

    /** Traces and private traces both carry type m_trace. */
    public static UBTData makeTrace(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        List<Object> events = new ArrayList<Object>();
        if (sp != null) {
            // addAll throws on a null list, so a SubPack reaching here must hold non-null trace
            // and privateTrace lists. Both are merged into one body.
            events.addAll(sp.trace);
            events.addAll(sp.privateTrace);
        }
        // The payload is used only when the SubPack gave no events. It can add up to two events, a
        // trace and a private trace.
        if (events.isEmpty() && p != null) {
            if (p.trace != null) events.add(p.trace);
            if (p.privateTrace != null) events.add(p.privateTrace);
        }
        // A null result means the message had no events of this kind.
        return events.isEmpty() ? null : build(msg, events);
    }

    public static UBTData makeHybrid(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.hybrid : null, p != null ? p.hybrid : null);
    }

    public static UBTData makeMalfunction(Message msg) {
        SubPack sp = msg.getSubPack();
        Payload p = msg.getPayload();
        return make(msg, sp != null ? sp.malfunction : null, p != null ? p.malfunction : null);
    }

    private static UBTData make(Message msg, List<?> subPackEvents, Object payloadEvent) {
        List<Object> events = new ArrayList<Object>();
        if (subPackEvents != null) {
            // Copies into a new list, so the Body does not share the SubPack's list.
            events.addAll(subPackEvents);
        }
        if (events.isEmpty() && payloadEvent != null) {
            events.add(payloadEvent);
        }
        return events.isEmpty() ? null : build(msg, events);
    }

    private static UBTData build(Message msg, List<Object> events) {
        SubPack sp = msg.getSubPack();
        // getType turns a private trace id into m_trace. Payload-only messages get a null common
        // part, so those with equal type and version have equal headers.
        Header header = new Header(msg.getType(), msg.getVersion(), sp != null ? sp.common : null);
        return new UBTData(header, new Body(events));
    }
}
