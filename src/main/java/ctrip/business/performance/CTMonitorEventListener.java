package ctrip.business.performance;

import java.util.Map;

/** Receives the events the monitor modules report (memory warnings and the like), with their data. */
public interface CTMonitorEventListener {
    /**
     * Called once for each reported event, with event naming its kind.
     */
    void onEvent(String event, Map<String, Object> data);
}
