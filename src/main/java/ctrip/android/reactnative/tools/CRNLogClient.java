/*
 * Forwards log records to a remote server over a WebSocket and opens the connection lazily on
 * first use. A single shared instance from instance() formats each record as JSON in logWithLevel.
 * It then either sends the record on a background thread when the socket is marked available, or
 * queues it in cachedMsg and starts a connection. The listener updates isAvaiable and isConnecting
 * as the socket opens, fails or closes, flushes queued records on open and broadcasts each status
 * change locally. Failed connections are retried a bounded number of times before the retry count
 * resets.
 */
package ctrip.android.reactnative.tools;

import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.SettingRemoteLogFragment;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;

import unnamed.LocalBroadcaster;

public class CRNLogClient {
    /**
     * Upper bound for retries started from onFailure; reConnectTimesWhenFailed counts them and
     * goes back to zero on open or once the bound is reached.
     */
    public final int RECONNECT_MAX_TIMES_WHEN_FAILED = 3;
    public int reConnectTimesWhenFailed = 0;
    public static final String kWSLogServerDidConnected = "kWSLogServerDidConnected";
    public static final String kWSLogServerDidClosed = "kWSLogServerDidClosed";
    /**
     * Serialized records waiting for a connection; logWithLevel appends to it under the instance
     * lock and sendCacheLogsIfNeed drains it in order under the same lock.
     */
    public ArrayList<String> cachedMsg = new ArrayList<>();
    public String mUrl = "";
    /**
     * Set true in onOpen and cleared at the start of each reconnect attempt and on close;
     * logWithLevel uses it to choose between sending and queueing.
     */
    public boolean isAvaiable = false;
    /**
     * Stops a second connection attempt from starting while one is in progress; cleared in onOpen,
     * onFailure, onClosed and restart.
     */
    public boolean isConnecting = false;
    public static final String WS_SOCKET_STATUS_BROADCAST = "ctrip.android.view.Ctrip_WSSOCKET_STATUS";
    public static final String WS_SOCKET_STATUS_SUCCESS = "success";
    public static final String WS_SOCKET_STATUS_FAILED = "fail";
    public static final String WS_SOCKET_STATUS_CLOSE = "close";

    public static CRNLogClient g_client = null;
    public WebSocket wsClient = null;

    /**
     * Reads the server URL stored under "ws-debug-server" in CRNDebugTool's preferences, falls
     * back to a built-in default and records the result in mUrl. The origin header is derived from
     * that URL by setDefaultOrigin, and the user-agent header is added from the map afterwards.
     */
    private Request.Builder getWSBuilder()  {
        String defaultUrl = "ws://10.3.220.138:5389";
        mUrl = CRNDebugTool.getCRNSP().getString("ws-debug-server", defaultUrl);
        Request.Builder Builder = new Request.Builder()
                .tag(1001)
                .url(mUrl);
        Map<String, String> headers = new HashMap<>();
        headers.put("user-agent", "Android-Log-Client");
        if (!headers.containsKey("origin")) {
            Builder.addHeader("origin", setDefaultOrigin(mUrl));

        }

        for (Map.Entry<String, String> header : headers.entrySet()) {
            Builder.addHeader(header.getKey(), header.getValue());
        }
        return Builder;
    }
    /**
     * Creates the shared client on the first call and returns that same object on every later
     * call.
     */
    public static CRNLogClient instance() {
        if(g_client == null) {
            g_client = new CRNLogClient();
        }
            return g_client;
    }
    /**
     * Returns false while LogUtil.xlgEnabled() is off without creating the instance; otherwise it
     * reports the instance's connection flag.
     */
    public static boolean isLogServerAvaiable() {
        if (!LogUtil.xlgEnabled()) {
            return false;
        }
        return CRNLogClient.instance().isAvaiable;
    }

    /**
     * Levels that start with "RN", such as the RNConsole levels used by log, logError and
     * logWarning, are gated by CRNDebugTool's switch instead of the remote-log setting.
     */
    private boolean isRNLog(String level) {
        return !StringUtil.isEmpty(level) && level.startsWith("RN");
    }

    public static String buildID() {
        String bundleName = ctrip.android.basebusiness.env.Package.getPackageBuildID();
        return bundleName;
    }

    public static String deviceName() {
        String brandModel = Build.BRAND + "_" + DeviceUtil.getDeviceModel();
        return brandModel;
    }

    public static String deviceID() {
        return DeviceUtil.getAndroidID();
    }

    /**
     * Formats the local time to millisecond precision with a new SimpleDateFormat on each call.
     */
    public static String logTime() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String currentTime = format.format(now);
        return currentTime;
    }

    /**
     * Marks the client unavailable first so new records are queued, then returns early if an
     * attempt is already in progress. Otherwise it closes any old socket and opens a new one.
     */
    private void reConnectWsClientIfNeed() {
        isAvaiable = false;
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        resetWsClientIfNeed();
        Request.Builder Builder = getWSBuilder();
        // Connect and write time out after 10 seconds; a read timeout of zero disables the read
        // timeout in OkHttp, so an idle log socket stays open.
        OkHttpClient clinet = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MINUTES)
                .build();
        try {
            Request request = Builder.build();
            clinet.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {

                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    isAvaiable = false;
                    isConnecting=  false;
                    resetWsClientIfNeed();
                    notifyLogClientStatus(WS_SOCKET_STATUS_CLOSE);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    isConnecting=  false;
                    t.printStackTrace();
                    resetWsClientIfNeed();
                    // Worked count: the counter starts at 0, and three failures in a row retry and
                    // leave it at 1, 2 and 3. A fourth failure fails 3 < 3, so it resets the
                    // counter to 0 and does not retry. A fail status carrying the throwable's
                    // message is broadcast in every case.
                    if (reConnectTimesWhenFailed < RECONNECT_MAX_TIMES_WHEN_FAILED) {
                        reConnectWsClientIfNeed();
                        reConnectTimesWhenFailed += 1;
                    } else {
                        reConnectTimesWhenFailed = 0;
                    }
                    notifyLogClientStatus(WS_SOCKET_STATUS_FAILED,t.getMessage());
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    LogUtil.f("CRNLogClient received Message:", text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    LogUtil.f("CRNLogClient received Message:", bytes.hex());
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // The new socket is stored before the queue is flushed because send writes
                    // through wsClient; the success broadcast follows the flush.
                    resetWsClientIfNeed();
                    reConnectTimesWhenFailed = 0;
                    wsClient = webSocket;
                    isAvaiable = true;
                    sendCacheLogsIfNeed();
                    isConnecting = false;
                    notifyLogClientStatus(WS_SOCKET_STATUS_SUCCESS);
                    log("已连接至log Server");
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        // Each reconnect builds its own OkHttpClient, and this client's dispatcher executor is
        // shut down once the connection call has been handed to it.
        clinet.dispatcher().executorService().shutdown();
    }
    private void notifyLogClientStatus(String status) {
        notifyLogClientStatus(status, "");
    }
    /**
     * Sends a local broadcast on WS_SOCKET_STATUS_BROADCAST carrying "status" (success, fail or
     * close) and "msg" (the failure message, or an empty string).
     */
    private void notifyLogClientStatus(String status,String msg)
    {
        Intent gpsBroadcastOpen = new Intent();
        gpsBroadcastOpen.setAction(WS_SOCKET_STATUS_BROADCAST);
        gpsBroadcastOpen.putExtra("status", status);
        gpsBroadcastOpen.putExtra("msg", msg);
        LocalBroadcaster.getInstance(CRNConfig.getContextConfig().getApplication()).sendBroadcast(gpsBroadcastOpen);
    }
    /**
     * Closes the current socket with the normal closure code and drops the reference; any
     * exception from close is printed and ignored.
     */
    private void resetWsClientIfNeed() {
        if (wsClient != null) {
            try {
                wsClient.close(NORMAL_CLOSURE_STATUS, "auto_close");
            } catch (Exception e) {
                e.printStackTrace();
            }

            wsClient = null;
        }
    }


    /**
     * Delivery runs on a background thread, and any throwable from the send becomes a fail status
     * broadcast instead of propagating to the caller.
     */
    private void send(String message) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                    try {
                        wsClient.send(message);
                    } catch (Throwable e) {
                        notifyLogClientStatus(WS_SOCKET_STATUS_FAILED);
                    }
            }
        });
    }

    /**
     * The message is base64 text that is decoded to bytes before sending, and errors from the
     * decode or the send become a fail status broadcast.
     */
    private void sendBinary(String message) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    WebSocket socket = wsClient;
                    if (socket == null) {
                        throw new RuntimeException(
                                "Cannot send a binary message. wsclient is null ");
                    }

                    try {
                        // message is base64-encoded binary payload
                        ByteString byteString = ByteString.decodeBase64(message);
                        socket.send(byteString);
                    } catch (Throwable e) {
                        notifyLogClientStatus(WS_SOCKET_STATUS_FAILED);
                    }
                }
            });

    }


    /**
     * Drains the queue oldest first under the instance lock and hands each record to send. Each
     * send runs later on a background thread, so removing a record here does not wait for its
     * delivery.
     */
    private void sendCacheLogsIfNeed() {
        if (cachedMsg == null || cachedMsg.size() == 0) {
            return;
        }
        synchronized (this) {
            while(cachedMsg.size() > 0) {
                String log = cachedMsg.get(0);
                send(log);
                cachedMsg.remove(0);
            }
        }
    }

    /**
     * Like logError and logWarning, this static entry point does nothing while xlg logging is off
     * and never asks for persistence.
     */
    public static void log(Object msg) {
        if (!LogUtil.xlgEnabled()) {
            return;
        }
        CRNLogClient.instance().logWithLevel("RNConsole-Info", msg, false);
    }

    public static void logError(Object msg) {
        if (!LogUtil.xlgEnabled()) {
            return;
        }
        CRNLogClient.instance().logWithLevel("RNConsole-Error", msg, false);
    }

    public static void logWarning(Object msg) {
        if (!LogUtil.xlgEnabled()) {
            return;
        }
        CRNLogClient.instance().logWithLevel("RNConsole-Warning", msg, false);
    }

    /**
     * Builds a JSON record from time, build ID, device name and ID, message and level, and adds a
     * "persistence" marker when isSaveToFile is set. org.json objects and arrays are turned into
     * their string form first. The record is sent at once if connected; otherwise it is queued, a
     * connection attempt starts, and onOpen later flushes the queue.
     */
    public void logWithLevel(String level, Object msg, boolean isSaveToFile) {
        if (isRNLog(level)) {
            if (!CRNDebugTool.isCRNLogOpen()) {
                return;
            }
        } else if (!SettingRemoteLogFragment.isLogSwitchOn()) {
            return;
        }
        // The lock keeps record building and queueing consistent with sendCacheLogsIfNeed, which
        // drains the same list under the same lock.
        synchronized (this) {
            JSONObject log = new JSONObject();
            if (msg != null && (msg instanceof org.json.JSONObject || msg instanceof JSONArray)) {
                msg = msg.toString();
            }
            try {
                log.put("time", logTime());
                log.put("buildID", buildID());
                log.put("deviceName", deviceName());
                log.put("deviceID", deviceID());
                log.put("msg", msg);
                log.put("level", level);
                if (isSaveToFile) {
                    log.put("persistence", "_**|**_");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String sendMsg = log.toString();
            if (isAvaiable) {
                send(sendMsg);
            } else {
                cachedMsg.add(sendMsg);
                reConnectWsClientIfNeed();
            }
        }
    }

    /**
     * Clears isConnecting so that a new attempt starts even if one is still marked in progress.
     */
    public void restart() {
        isConnecting = false;
        reConnectWsClientIfNeed();
    }

    /**
     * The caller's type becomes the level, so types not starting with "RN" fall under the
     * remote-log setting switch.
     */
    public static void wsUBTLog(String type, Object msg) {
        if (!LogUtil.xlgEnabled()) {
            return;
        }
        CRNLogClient.instance().logWithLevel(type, msg, false);
    }

    public static String setDefaultOrigin(String wsUrl) {
        try {
            String scheme = "";
            URI uri = new URI(wsUrl);
            if (uri.getScheme().equals("wss")) {
                scheme += "https";
            } else if (uri.getScheme().equals("ws")) {
                scheme += "http";
            }
            String f = uri.getPort() == -1 ? "%s://%s/" : "%s://%s:%s";
            return uri.getPort() == -1 ? String.format(f, scheme, uri.getHost()) : String.format(f, scheme, uri.getHost(), uri.getPort());
        } catch (URISyntaxException u) {
            throw new IllegalArgumentException("Unable to set " + wsUrl + " as default origin header.");
        }
    }
    public static final MediaType TEXT = MediaType.parse("application/vnd.okhttp.websocket+text; charset=utf-8");
    public static final MediaType BINARY = MediaType.parse("application/vnd.okhttp.websocket+binary");

    /**
     * Standard WebSocket normal-closure code, passed by resetWsClientIfNeed when it closes the old
     * socket.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;
}
