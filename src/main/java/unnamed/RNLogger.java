/*
 * Sends structured log messages from the app to a remote debug server over a WebSocket connection
 * that it opens and tracks, and reports connection outcomes as local broadcasts. The static
 * helpers lazily create one shared instance and route each message through log. log filters by a
 * level-dependent switch, wraps the message in a JSON envelope with time, build and device fields,
 * and hands it to sendToServer for delivery on a background thread. connect builds a request from
 * the stored server URL and opens the socket. Its listener updates the connected and connecting
 * flags, the retry counter and the current socket, and broadcasts "success", "fail" or "close".
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.SettingRemoteLogFragment;
import ctrip.android.reactnative.tools.CRNDebugTool;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;

public class RNLogger {
    public static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("application/vnd.okhttp.websocket+text; charset=utf-8");
    public static final MediaType BINARY_MEDIA_TYPE = MediaType.parse("application/vnd.okhttp.websocket+binary");
    /**
     * Created on first use by getInstance and reused by every static log helper.
     */
    public static RNLogger instance = null;
    /**
     * Set true only in onOpen; cleared at the start of connect and in onClosed, and reported by
     * isDebugEnabled.
     */
    public boolean connected;
    /**
     * Guards connect against starting a second attempt; cleared on open, close, failure and by
     * restartConnection.
     */
    public boolean connecting;
    public String debugServerUrl = "";
    public final int maxRetries = 3;
    /**
     * Drained oldest first by flushPendingLogs once a socket opens.
     */
    public ArrayList<String> pendingLogs = new ArrayList();
    /**
     * Counts reconnect attempts after failures; reset to 0 on a successful open or once the limit
     * is reached.
     */
    public int retryCount = 0;
    /**
     * The socket currently owned; onClosed ignores events from any other socket.
     */
    public WebSocket webSocket = null;

    // Derives the origin header value from a ws/wss URL
    public static String toOrigin(String url) {
        try {
            URI destUri = new URI(url);
            String scheme = "";
            if (destUri.getScheme().equals("wss")) {
                scheme = scheme + "https";
            } else if (destUri.getScheme().equals("ws")) {
                scheme = scheme + "http";
            }
            String origin;
            // URI.getPort returns -1 when the URL has no explicit port, and then only the host is
            // used.
            if (destUri.getPort() != -1) {
                origin = String.format("%s://%s:%s", new Object[] { scheme, destUri.getHost(), Integer.valueOf(destUri.getPort()) });
            } else {
                origin = String.format("%s://%s/", new Object[] { scheme, destUri.getHost() });
            }
            return origin;
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Unable to set " + url + " as default origin header.");
        }
    }

    public static String getBuildId() {
        return ctrip.android.basebusiness.env.Package.getPackageBuildID();
    }

    public static String getDeviceId() {
        return DeviceUtil.getAndroidID();
    }

    public static String getDeviceName() {
        // For example, brand "google" and model "Pixel" give "google_Pixel".
        return Build.BRAND + "_" + DeviceUtil.getDeviceModel();
    }

    public static RNLogger getInstance() {
        if (instance == null) {
            instance = new RNLogger();
        }
        return instance;
    }

    /**
     * Returns false whenever xlgEnabled is off; otherwise reports whether a socket has opened.
     */
    public static boolean isDebugEnabled() {
        if (!LogUtil.xlgEnabled())
            return false;
        getInstance();
        return instance.connected;
    }

    /**
     * Each static helper returns at once when xlgEnabled is off, before any instance is created,
     * and otherwise forwards to log with persistence false.
     */
    public static void debugLog(String level, Object message) {
        if (!LogUtil.xlgEnabled())
            return;
        getInstance();
        instance.log(level, message, false);
    }

    public static void infoLog(Object message) {
        if (!LogUtil.xlgEnabled())
            return;
        getInstance();
        instance.log("RNConsole-Info", message, false);
    }

    public static void errorLog(Object message) {
        if (!LogUtil.xlgEnabled())
            return;
        getInstance();
        instance.log("RNConsole-Error", message, false);
    }

    public static void warnLog(Object message) {
        if (!LogUtil.xlgEnabled())
            return;
        getInstance();
        instance.log("RNConsole-Warning", message, false);
    }

    /**
     * Prefers the LogSender from DevConsoleSwitch.getFile and falls back to DevConsoleSwitch.send
     * only when no sender is returned and the switch is enabled. Any throwable is reported as a
     * "fail" status broadcast instead of propagating.
     */
    public final void sendToServer(final String message) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogSender sender = DevConsoleSwitch.getFile();
                    if (sender != null) {
                        sender.send(message);
                    } else if (DevConsoleSwitch.isEnabled()) {
                        DevConsoleSwitch.send(message);
                    }
                } catch (Throwable e) {
                    RNLogger.this.sendStatus("fail");
                }
            }
        });
    }

    /**
     * The emptiness check runs before locking; the loop then sends and removes the head element
     * under the instance lock, so entries are handed off in insertion order.
     */
    public final void flushPendingLogs() {
        if (this.pendingLogs == null || this.pendingLogs.size() == 0)
            return;
        synchronized (this) {
            while (this.pendingLogs.size() > 0) {
                sendToServer(this.pendingLogs.get(0));
                this.pendingLogs.remove(0);
            }
        }
    }

    public final Request.Builder buildRequest() {
        // Read again from preferences under "ws-debug-server" on every call, with a built-in
        // default when unset.
        this.debugServerUrl = CRNDebugTool.getCRNSP().getString("ws-debug-server", "ws://10.3.220.138:5389");
        Request.Builder builder = (new Request.Builder()).tag(Integer.valueOf(1001)).url(this.debugServerUrl);
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("user-agent", "Android-Log-Client");
        // The map holds only user-agent at this point, so the origin derived from the URL is
        // always added before the loop adds user-agent.
        if (!extraHeaders.containsKey("origin"))
            builder.addHeader("origin", toOrigin(this.debugServerUrl));
        for (String name : extraHeaders.keySet()) {
            builder.addHeader(name, extraHeaders.get(name));
        }
        return builder;
    }

    public final boolean isRnLog(String type) {
        // The static helpers use "RNConsole-" levels, so they pass this check and are gated by
        // CRNDebugTool.isCRNLogOpen. Other levels depend on the remote log switch.
        return (!StringUtil.isEmpty(type) && type.startsWith("RN"));
    }

    public void log(String type, Object message, boolean persistence) {
        // Levels starting with "RN" need the CRN log switch; all other levels need the remote log
        // switch.
        if (isRnLog(type)) {
            if (!CRNDebugTool.isCRNLogOpen())
                return;
        } else {
            if (!SettingRemoteLogFragment.isLogSwitchOn())
                return;
        }
        synchronized (this) {
            JSONObject jsonObj = new JSONObject();
            Object msg = message;
            // org.json objects and arrays are stored under msg as their JSON text; any other
            // message, including null, is put as it is.
            if (message != null && (message instanceof org.json.JSONObject || message instanceof JSONArray)) {
                msg = message.toString();
            }
            try {
                jsonObj.put("time", CRNIntentUtil.getCurrentTime());
                jsonObj.put("buildID", getBuildId());
                jsonObj.put("deviceName", getDeviceName());
                jsonObj.put("deviceID", getDeviceId());
                jsonObj.put("msg", msg);
                jsonObj.put("level", type);
                // Only direct callers of log can set this, because every static helper passes
                // false.
                if (persistence)
                    jsonObj.put("persistence", "_**|**_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Still sends if a put threw partway, carrying whichever fields were already set.
            sendToServer(jsonObj.toString());
        }
    }

    public final void sendStatus(String status) {
        sendStatusWithMessage(status, "");
    }

    /**
     * The intent carries status and msg extras and goes through LocalBroadcaster on the host
     * application.
     */
    public final void sendStatusWithMessage(String status, String message) {
        Intent intent = new Intent();
        intent.setAction("ctrip.android.view.Ctrip_WSSOCKET_STATUS");
        intent.putExtra("status", status);
        intent.putExtra("msg", message);
        LocalBroadcaster.getInstance(CRNGlobalConfig.getHostDelegate().getApplication()).sendBroadcast(intent);
    }

    public final void connect() {
        // Cleared before the guard so isDebugEnabled reports false while a reconnect is pending.
        this.connected = false;
        if (this.connecting)
            return;
        this.connecting = true;
        // Drops any existing socket before opening a new one.
        disconnectSocket();
        Request.Builder builder = buildRequest();
        // A read timeout of zero means no timeout, so an idle log socket is not dropped; connect
        // and write time out after 10 seconds.
        OkHttpClient client = (new OkHttpClient.Builder())
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.MINUTES)
            .build();
        try {
            client.newWebSocket(builder.build(), new WebSocketListener() {
                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    // disconnectSocket nulls the field right after closing, so the close callback
                    // of a socket it shut down no longer matches and is ignored here.
                    if (webSocket != RNLogger.this.webSocket)
                        return;
                    RNLogger.this.connected = false;
                    RNLogger.this.connecting = false;
                    RNLogger.this.disconnectSocket();
                    RNLogger.this.sendStatus("close");
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {}

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    // Cleared before calling connect, because the guard at the top of connect
                    // would otherwise return immediately.
                    RNLogger.this.connecting = false;
                    t.printStackTrace();
                    RNLogger.this.disconnectSocket();
                    // Trace: retryCount values 0, 1 and 2 each trigger a reconnect and an
                    // increment; at 3 the count resets to 0 without reconnecting. A run of
                    // failures therefore makes three extra attempts, each followed by a "fail"
                    // broadcast.
                    if (RNLogger.this.retryCount < 3) {
                        RNLogger.this.connect();
                        RNLogger.this.retryCount = RNLogger.this.retryCount + 1;
                    } else {
                        RNLogger.this.retryCount = 0;
                    }
                    RNLogger.this.sendStatusWithMessage("fail", t.getMessage());
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    LogUtil.f("CRNLogClient received Message:", bytes.hex());
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    LogUtil.f("CRNLogClient received Message:", text);
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // Closes any previously held socket before adopting this one; queued logs are
                    // flushed only after connected is set.
                    RNLogger.this.disconnectSocket();
                    RNLogger.this.retryCount = 0;
                    RNLogger.this.webSocket = webSocket;
                    RNLogger.this.connected = true;
                    RNLogger.this.flushPendingLogs();
                    RNLogger.this.connecting = false;
                    RNLogger.this.sendStatus("success");
                    // Goes through log, so this notice is sent only when the xlg and CRN log
                    // switches are on.
                    RNLogger.infoLog("已连接至log Server");
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Each connect builds its own client, and that client's dispatcher executor is shut down
        // right after the socket call is queued.
        client.dispatcher().executorService().shutdown();
    }

    public final void disconnectSocket() {
        if (this.webSocket != null) {
            try {
                // 1000 is the WebSocket normal-closure code. An exception from close is printed,
                // and the field is still cleared.
                this.webSocket.close(1000, "auto_close");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.webSocket = null;
        }
    }

    /**
     * Clears connecting so connect proceeds even if an earlier attempt never finished.
     */
    public void restartConnection() {
        this.connecting = false;
        connect();
    }
}
