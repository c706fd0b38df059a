// Stand-in for com.google.firebase:firebase-perf's FirebasePerfUrlConnection (not served here): returns the connection unmonitored.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object wrapped) {
        return wrapped;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static Object getContent(URL url) throws IOException {
        return url.getContent();
    }
}
