// Stand-in for com.google.firebase:firebase-perf's FirebasePerfUrlConnection (not served here): returns the connection unmonitored.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) {
        return wrapped;
    }
}
