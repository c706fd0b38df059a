/*
 * Performs blocking GET requests with Apache HttpClient, each through a new client from
 * getDefaultHttpClient that is shut down in a finally block. Both public request methods go
 * through execute, which hands the static cookieStore to the client before the call and stores the
 * client's store back afterwards. So cookies set by one response travel with later requests of
 * either kind. Failures are printed and reported as null or false rather than thrown.
 */
package com.norvavio.h5.plugin;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The H5 container's plain HTTP pipe (Apache HttpClient): GET requests for text, binary downloads
 * to a file, with one cookie store shared by all its requests.
 */
public class H5PipePlugin {

    /**
     * Used for both the connection timeout and the socket read timeout, so a stalled body read
     * also fails after 30 s.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /** The cookies of the last response, sent with the next request. */
    public static CookieStore cookieStore;

    public static DefaultHttpClient getDefaultHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        return new DefaultHttpClient(params);
    }

    private static HttpResponse execute(DefaultHttpClient client, String url) throws Exception {
        // Before any request has run there is no shared store, so the client keeps its own store,
        // which is then captured below.
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        HttpResponse response = client.execute(new HttpGet(url));
        // Runs whenever client.execute returned, whatever the status code; an exception from
        // execute skips it.
        if (client.getCookieStore() != null) {
            cookieStore = client.getCookieStore();
        }
        return response;
    }

    /** The body of a GET request (UTF-8), null when it failed or the status was not 200. */
    public static String sendHTTPGetRequest(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        DefaultHttpClient client = getDefaultHttpClient();
        try {
            HttpResponse response = execute(client, url);
            HttpEntity entity = response.getEntity();
            // Any status other than 200, such as 404 or 304, counts as failure even when a body is
            // present.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
                return null;
            }
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The return value is computed before this runs, so the body is fully read into the
            // string before the connection is released.
            client.getConnectionManager().shutdown();
        }
    }

    /** Downloads url to the file at path; true when the whole body was written. */
    public static boolean downloadBinaryData(String url, String path) {
        if (url == null || url.length() == 0 || path == null || path.length() == 0) {
            return false;
        }
        DefaultHttpClient client = getDefaultHttpClient();
        InputStream input = null;
        OutputStream output = null;
        try {
            HttpResponse response = execute(client, url);
            HttpEntity entity = response.getEntity();
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
                return false;
            }
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the folder still cannot be used,
                // FileOutputStream throws and the method returns false.
                parent.mkdirs();
            }
            input = new BufferedInputStream(entity.getContent());
            // An existing file at path is truncated and overwritten.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Errors while closing are swallowed, so they cannot change the result already chosen.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception ignored) {
            }
            client.getConnectionManager().shutdown();
        }
    }
}
