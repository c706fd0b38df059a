// Stand-in for com.google.firebase:firebase-perf's Trace (not served here): keeps its name, attributes and start/stop times, sends nothing.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTime = -1L;
    private long stopTime = -1L;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * This stub only records the stop time, while the Firebase Trace sends its data when stopped.
     */
    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
