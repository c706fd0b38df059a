// Stand-in for com.google.firebase:firebase-perf's FirebasePerformance (not served here): hands out traces that record locally and send nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }
}
