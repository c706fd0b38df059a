package ctrip.android.httpv2.sse;

import ctrip.foundation.ProguardKeep;

/**
 * One server-sent event: its id, type ("message" when none) and data.
 */
@ProguardKeep
public class CtripHTTPSSEEvent {

    public String id;
    public String type;
    public String data;

    /**
     * Leaves id, type and data null until they are set.
     */
    public CtripHTTPSSEEvent() {
    }

    public CtripHTTPSSEEvent(String id, String type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }
}
