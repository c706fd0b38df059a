// Stand-in for com.google.firebase:firebase-perf's FirebasePerfOkHttpClient (not served here): runs the call unmonitored.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {
    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
