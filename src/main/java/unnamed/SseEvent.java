/*
 * Carries one server-sent event outcome: the okhttp event source and response, the event id, name
 * and data, any error, a load type and a status code. Values are collected on a mutable Builder
 * and copied into the event by build, so later setter calls on the builder don't change events
 * already built.
 */
package unnamed;

import ctrip.android.httpv2.sse.CtripHTTPSSELoadType;

import okhttp3.Response;
import okhttp3.sse.EventSource;

public class SseEvent {
    public CtripHTTPSSELoadType loadType;
    public EventSource eventSource;
    public Response response;
    public String eventId;
    public String eventData;
    public String eventName;
    public Throwable error;
    public int statusCode;

    /**
     * Reads every field through the static peek helpers, which are called on the instance here but
     * use only their argument.
     */
    public SseEvent(Builder builder) {
        eventSource = builder.peekEventSource(builder);
        response = builder.peekResponse(builder);
        // The peek names are rotated: peekEventData returns eventName, peekEventName returns
        // eventId and peekEventId returns eventData; paired as in these three lines, each event
        // field still receives the builder field of the same name.
        eventName = builder.peekEventData(builder);
        eventId = builder.peekEventName(builder);
        eventData = builder.peekEventId(builder);
        error = builder.peekError(builder);
        loadType = builder.peekLoadType(builder);
        statusCode = builder.peekStatusCode(builder);
    }

    public CtripHTTPSSELoadType getLoadType() {
        return loadType;
    }

    public Response getResponse() {
        return response;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Throwable getError() {
        return error;
    }

    public static class Builder {
        /**
         * Events default to the network load type unless setLoadType is called.
         */
        public CtripHTTPSSELoadType loadType = CtripHTTPSSELoadType.network;
        public EventSource eventSource;
        public Response response;
        public String eventId;
        public String eventData;
        public String eventName;
        public Throwable error;
        /**
         * -1 stays when setStatusCode is never called.
         */
        public int statusCode = -1;

        /**
         * These helpers read builder fields for the event constructor.
         */
        public static EventSource peekEventSource(Builder builder) {
            return builder.eventSource;
        }

        public static CtripHTTPSSELoadType peekLoadType(Builder builder) {
            return builder.loadType;
        }

        public static Response peekResponse(Builder builder) {
            return builder.response;
        }

        public static String peekEventId(Builder builder) {
            return builder.eventData;
        }

        public static String peekEventData(Builder builder) {
            return builder.eventName;
        }

        public static String peekEventName(Builder builder) {
            return builder.eventId;
        }

        public static int peekStatusCode(Builder builder) {
            return builder.statusCode;
        }

        public static Throwable peekError(Builder builder) {
            return builder.error;
        }

        /**
         * Each call makes a new event from the current values, so one builder can produce several
         * events.
         */
        public SseEvent build() {
            return new SseEvent(this);
        }

        /**
         * Setters return this, so calls chain before build.
         */
        public Builder setEventSource(EventSource eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public Builder setLoadType(CtripHTTPSSELoadType loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setResponse(Response response) {
            this.response = response;
            return this;
        }

        public Builder setEventData(String eventData) {
            this.eventData = eventData;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setError(Throwable error) {
            this.error = error;
            return this;
        }
    }
}
