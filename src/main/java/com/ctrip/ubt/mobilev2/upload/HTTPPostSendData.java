/*
 * Uploads a protobuf byte payload by HTTP POST and records the outcome on the same SendDataModel
 * it was given. httpPostSend resolves the endpoint first. sendPostBytes then opens a
 * Firebase-instrumented connection, writes the bytes, and reads the body by Content-Length or
 * until the stream ends. Callers share one instance obtained from getInstance.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.SendDataModel;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPPostSendData {

    private static final String LOG_TAG = "UBTMobileAgent-HTTPPostSendData";

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class HTTPPostSendDataHolder {
        private static final HTTPPostSendData INSTANCE = new HTTPPostSendData();

        private HTTPPostSendDataHolder() {
        }
    }

    /**
     * Resolution order is debug URL, then the HTTP_SERVER config value, then the initiator
     * default. If all are empty it returns an empty string, which makes sendPostBytes return null.
     */
    private String getPostEndPoint(){
        String endPoint = DebugUtil.getHTTP_POST_DebugUrl();
        if (!TextUtils.isEmpty(endPoint)) {
            return endPoint;
        }

        endPoint = DispatcherContext.getInstance().getConfigString("HTTP_SERVER", "");

        if (TextUtils.isEmpty(endPoint)) {
            endPoint = UBTInitiator.getInstance().getDefaultDispatchURL_HttpPost();
        }

        if (TextUtils.isEmpty(endPoint)) {
            LogCatUtil.e(LOG_TAG, "Cannot Got DISPATCH_URL, And Default DISPATCH_URL is Empty.");
            return "";
        }
        // The overseas swap applies only to an exact match of the built-in collector URL; custom
        // endpoints are kept.
        if(UBTInitiator.getInstance().isOverseaUrlTranform() && "https://collector.example/bee/collect".equals(endPoint)){
            endPoint = "https://overseas-collector.example/bee/collect";
        }
        return endPoint;
    }

    public static HTTPPostSendData getInstance() {
        return HTTPPostSendDataHolder.INSTANCE;
    }

    public SendDataModel httpPostSend(SendDataModel sendData){
        return sendPostBytes(getPostEndPoint(), sendData);
    }

    /**
     * Returns null only for an empty endpoint or payload. Otherwise it returns postData, with code
     * -1, a null body and an empty IP left in place when a failure happens before each is read.
     */
    public SendDataModel sendPostBytes(String endPoint, SendDataModel postData){
        if(TextUtils.isEmpty(endPoint) || postData == null || postData.requsetData == null || postData.requsetData.length < 1){
            return null;
        }
        byte[] result = null;
        URL url ;
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        int responseCode = -1;
        String clientIp = "";
        try {
            url = new URL(endPoint);
            try {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.setRequestMethod("POST");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", SystemInfoMetric.createReqUserAgentString(DispatcherContext.getInstance().getContext()));
            conn.setRequestProperty("Content-Type", "application/x-protobuf");// 如果不设置的话，默认就是application/x-www-form-urlencoded
            // Connecting and reading each time out after 20 seconds.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());//传递数据
            out.write(postData.requsetData);
            out.flush();

            // The status is read before getInputStream, which throws for error statuses, so a 4xx
            // or 5xx code still reaches httpResponseCode while the body stays null.
            responseCode = conn.getResponseCode();
            // If the header is absent, getHeaderField returns null and clientIp becomes null.
            clientIp = conn.getHeaderField("X-Forwarded-For");
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            int length = conn.getContentLength();
            // A negative length means the server sent no Content-Length.
            if (length < 0) {
                // No Content-Length header, so read the body until the stream ends.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = bis.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                result = buffer.toByteArray();
                length = result.length;
            } else {
                // With a known length, the loop below fills this buffer.
                result = new byte[length];
            }

            int temp;
            // Reads until length bytes arrive or the stream ends, so a short body leaves the tail
            // as zeros. After the unknown-length branch the stream is already at its end, so the
            // first read returns -1.
            for (int total = 0; total < length; total += temp) { //长度记录
                temp = bis.read(result, total, length - total);
                if (temp == -1) {
                    break;
                }
            }
            bis.close();
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG,e.getMessage(),e);
        } finally {
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The response fields are written onto the caller's model, which is returned rather than a
        // new one.
        postData.httpResponseCode = responseCode;
        postData.responseData = result;
        postData.httpResponseClientIp = clientIp;
        return postData;
    }
}
