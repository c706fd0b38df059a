/*
 * Built-in IHttpRequest that sends a JSON body by POST over HttpURLConnection and packs the
 * outcome into an HttpResponse. Map parameters are first turned into JSON text, and both the async
 * and sync paths then reach the same doPost. The async path runs doPost on the executor and hands
 * the result to the callback on that same thread. doPost never throws: each failure becomes status
 * -1 with the exception attached, and the reply body is read only for a 200.
 */
package com.ctrip.basebiz.phonesdk.wrap.http;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * HTTP请求实现
 */
public class HttpRequest implements IHttpRequest {

    private Executor executor;
    private static HttpRequest request = null;

    /**
     * Accepts a host only when it ends with one of three listed domain suffixes and the platform's
     * default verifier also accepts it. doPost sets it on HTTPS connections only; plain http
     * connections skip the check.
     */
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            boolean allowedHost = hostname.endsWith(".phone-qa.example") || hostname.endsWith(".phone.example") || hostname.endsWith(".phone-corp.example");
            return allowedHost && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private HttpRequest() {
        // All async requests share this executor, which is created with a pool size argument of 1.
        executor = CommonUtils.createThreadPool(1);
    }

    public static HttpRequest getInstance() {
        // Created lazily on first use. The second null check inside the lock stops two racing
        // threads from building two instances.
        if (request == null) {
            synchronized (HttpRequest.class) {
                if (request == null) {
                    request = new HttpRequest();
                }
            }
        }
        return request;
    }

    /**
     * Converts the map to JSON text, recursing so that nested maps become nested objects, while
     * other values go in as they are. A null map gives "{}". An exception during conversion is
     * swallowed, and the keys added before it are still returned.
     */
    private String mapToJsonObject(Map<String,Object> params){
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    Object object = params.get(key);
                    if (object instanceof Map<?, ?>) {
                        Map<?, ?> map = (Map<?, ?>) object;
                        json.put(key, new JSONObject(mapToJsonObject((Map<String,Object>) map)));
                    } else {
                        json.put(key, object);
                    }
                }
            }
        } catch (Exception e) {

        }
        return json.toString();
    }

    @Override
    public void doPostAsync(String urlStr, Map<String,Object> params, HttpResponseCallBack callBack) {
        String  jsonParams = mapToJsonObject(params);
        doPostAsync(urlStr, jsonParams, callBack);
    }

    @Override
    public HttpResponse doPostSync(String urlStr, Map<String,Object> params) {
        String  jsonParams = mapToJsonObject(params);
        return doPostSync(urlStr, jsonParams);
    }

    /**
     * POST 异步请求
     *
     * @param sUrl 请求路径
     * @param requestBody 请求参数
     * @param callBack 接口回调
     */
    public void doPostAsync(final String sUrl, final String requestBody, final HttpResponseCallBack callBack) {
        // Both the request and the callback run on the executor's thread, so the callback is never
        // invoked on the calling thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse httpResponse = doPost(sUrl, requestBody);
                if (callBack != null) {
                    callBack.onResponse(httpResponse);
                }
            }
        });
    }

    /**
     * POST 同步请求 注意主线程不能调用
     *
     * @param sUrl 请求路径
     * @param requestBody 请求参数
     * @return 请求结果
     */
    public HttpResponse doPostSync(final String sUrl, final String requestBody) {
        return doPost(sUrl, requestBody);
    }

    /**
     * POST 请求
     *
     * @param sUrl 请求路径
     * @param requestBody 请求参数
     * @return 请求结果
     */
    private HttpResponse doPost(final String sUrl, final String requestBody){
        HttpResponse httpResponse = new HttpResponse();
        // An empty or null URL or body fails at once with status -1 and no connection. A body
        // built from a map is at least "{}", so on that path only the URL can trip this check.
        if (TextUtils.isEmpty(sUrl) || TextUtils.isEmpty(requestBody)) {
            httpResponse.setStatus(-1);
            httpResponse.setException(new IllegalAccessException("params is null"));
            return httpResponse;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(sUrl);
            if ("https".equals(url.getProtocol().toLowerCase())) {
                HttpsURLConnection connSL = (HttpsURLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
                connSL.setHostnameVerifier(DO_NOT_VERIFY);
                conn = connSL;
            } else {
                conn= (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }
            // Timeouts are in milliseconds: 5 s to connect and 8 s to read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");
            conn.setRequestProperty("Accept-Charset", "UTF-8");

            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            byte[] data;
            try {
                // UTF-8 matches the charset named in the Content-type header. The platform-default
                // fallback applies only if UTF-8 is reported unsupported.
                data = requestBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                data = requestBody.getBytes();
            }
            dos.write(data);
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            // Only a 200 reply has its body read, and its lines are joined without their line
            // breaks. Any other code leaves resultBody null.
            if (HTTPManager.STATUS_OK == responseCode) {
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = null;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }

                br.close();
                is.close();

                httpResponse.setResultBody(buffer.toString());
            }
            httpResponse.setStatus(responseCode);
        } catch (MalformedURLException e) {
            httpResponse.setStatus(-1);
            httpResponse.setException(e);
        } catch (IOException e) {
            httpResponse.setStatus(-1);
            httpResponse.setException(e);
        } catch (Exception e) {
            httpResponse.setStatus(-1);
            httpResponse.setException(e);
        } finally {
            // Runs on every path, including failures after the connection was opened.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return httpResponse;
    }
}
