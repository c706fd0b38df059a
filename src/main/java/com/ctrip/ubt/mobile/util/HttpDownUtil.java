package com.ctrip.ubt.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** UBT's plain HTTP calls: a GET that uploads data in its URL, and JSON POSTs to config services. */
public class HttpDownUtil {
    private static final String TAG = "HttpDownUtil";
    /**
     * Used for both connect and read timeouts: 15,000 ms.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    /** Called when a POST fails: with the url, the HTTP code (-1 if none) and the error text. */
    public interface HttpPostFinishedListener {
        void onPostFinished(String url, int responseCode, String responseData);
    }

    /** Requests url with GET and returns the HTTP response code. */
    public static int upload(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            return conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    public static String sendPost(String url, String body, HttpPostFinishedListener listener) {
        // Sends without gzip.
        return sendPost(url, body, false, listener);
    }

    /**
     * POSTs body as JSON (gzip-compressed if gzip is set) and returns the response text on a 2xx
     * answer. Otherwise it returns null and tells listener the code and error.
     */
    public static String sendPost(String url, String body, boolean gzip, HttpPostFinishedListener listener) {
        int code = -1;
        String error = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // A null body sends an empty body.
            byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                // Must be set before getOutputStream, since request headers cannot change once the
                // body is being written.
                conn.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                    gz.write(data);
                }
                data = bos.toByteArray();
            }
            // The body stream is closed before the response code is read.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(data);
            }
            code = conn.getResponseCode();
            // Only a 2xx reads the body and returns it. The finally still disconnects, and the
            // listener is not called.
            if (code >= 200 && code < 300) {
                try (InputStream is = conn.getInputStream()) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                    return new String(bos.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            // Can be null if the server sends no reason phrase.
            error = conn.getResponseMessage();
        } catch (Throwable e) {
            // code keeps the value it had when the failure came. It is -1 if no response code was
            // read, or the real code if reading the body failed.
            error = e.getMessage();
            LogCatUtil.e(TAG, "sendPost " + url + " failed", e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        // Reached on every failure: non-2xx answers and exceptions alike.
        if (listener != null) {
            listener.onPostFinished(url, code, error);
        }
        return null;
    }
}
