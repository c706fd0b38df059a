/*
 * Holds one developer-tool message: from, to, timestamp, category, eventType and clientType are
 * set by the constructor (from and to stay mutable), while page, requestId and eventData start
 * null and are assigned later.
 */
package unnamed;

public class DevToolMessage {

    public final long timestamp;
    public String from;
    public String to;
    public final String category;
    public final String eventType;
    public final String clientType;

    public String page;
    public String requestId;
    public Object eventData;

    public DevToolMessage(String from,String to,long timestamp, String category, String eventType,String clientType) {
        this.from = from;
        this.to = to;
        this.timestamp = timestamp;
        this.category = category;
        this.eventType = eventType;
        this.clientType = clientType;
    }

    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Values set by the constructor appear quoted in the output, while requestId, page and
        // eventData appear unquoted and print as null when unset.
        return "DevToolMessage(from='" + from + "', to='" + to + "', timestamp=" + timestamp + ", category='" + category + "', eventType='" + eventType + "', clientType='" + clientType + "', requestId=" + requestId + ", page=" + page + ", eventData=" + eventData + ")";
    }
}
