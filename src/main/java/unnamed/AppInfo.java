package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;

import ctrip.voip.callkit.bean.CallEnvironment;

/**
 * The call SDK's settings for this process, set once by the host app's CallManager from its
 * VoipManagerConfig and read by the call pages and the notifications.
 */
public final class AppInfo {
    private static IHttpRequest httpRequest;
    private static String baseUrl;
    private static String clientId;
    private static String serverUrl;
    private static int networkType;
    /** The avatar drawable of incoming calls and their notification; -1 for the built-in one. */
    private static int serverPort = -1;
    private static int port;
    /** The caller name shown when an incoming call brings none. */
    private static String serverHost;
    private static String appLabel;
    private static String environmentTag;
    private static boolean recordingEnabled;
    private static String region;
    private static String sessionId;
    private static String userAgent;
    private static String deviceId;
    private static String appVersion;
    private static String appKey;
    private static String customerId;
    private static String channel;
    private static int timeoutMillis;
    private static boolean loggingEnabled;
    private static CallEnvironment environment;
    private static boolean speakerEnabled;
    private static boolean echoCancelEnabled;
    private static boolean autoReconnect;
    private static boolean agcEnabled;
    private static boolean voiceAssistantEnabled;
    private static String notificationText;

    private AppInfo() {
    }

    public static IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public static void setHttpRequest(IHttpRequest request) {
        httpRequest = request;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String value) {
        baseUrl = value;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String value) {
        clientId = value;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String value) {
        serverUrl = value;
    }

    public static void setNetworkType(int value) {
        networkType = value;
    }

    public static int getServerPort() {
        return serverPort;
    }

    public static void setServerPort(int value) {
        serverPort = value;
    }

    public static void setPort(int value) {
        port = value;
    }

    public static String getServerHost() {
        return serverHost;
    }

    public static void setServerHost(String value) {
        serverHost = value;
    }

    public static String getAppLabel() {
        return appLabel;
    }

    public static void setAppLabel(String value) {
        appLabel = value;
    }

    /**
     * The app's name from its manifest label, for when the host app set none.
     */
    public static String resolveAppLabel(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getEnvironmentTag() {
        return environmentTag;
    }

    public static void setEnvironmentTag(String value) {
        environmentTag = value;
    }

    public static void setRecordingEnabled(boolean value) {
        recordingEnabled = value;
    }

    public static void setRegion(String value) {
        region = value;
    }

    public static void setSessionId(String value) {
        sessionId = value;
    }

    public static void setUserAgent(String value) {
        userAgent = value;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static void setAppVersion(String value) {
        appVersion = value;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    public static void setCustomerId(String value) {
        customerId = value;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static void setTimeoutMillis(int value) {
        timeoutMillis = value;
    }

    public static void setLoggingEnabled(boolean value) {
        loggingEnabled = value;
    }

    public static CallEnvironment getEnvironment() {
        return environment;
    }

    public static CallEnvironment getCallEnvironment() {
        return environment;
    }

    public static void setEnvironment(CallEnvironment value) {
        environment = value;
    }

    public static boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public static void setSpeakerEnabled(boolean value) {
        speakerEnabled = value;
    }

    public static boolean isEchoCancelEnabled() {
        return echoCancelEnabled;
    }

    public static void setEchoCancelEnabled(boolean value) {
        echoCancelEnabled = value;
    }

    public static boolean isAutoReconnect() {
        return autoReconnect;
    }

    public static void setAutoReconnect(boolean value) {
        autoReconnect = value;
    }

    public static void setAgcEnabled(boolean value) {
        agcEnabled = value;
    }

    public static boolean isVoiceAssistantEnabled() {
        return voiceAssistantEnabled;
    }

    /** The incoming-call notification's icon: the incoming-call avatar, -1 for the built-in one. */
    public static int getNotificationIconRes() {
        return serverPort;
    }

    /** The incoming-call notification's title: the default caller name. */
    public static String getNotificationTitle() {
        return serverHost;
    }

    /** The incoming-call notification's text, or null for the localized "incoming call". */
    public static String getNotificationText() {
        return notificationText;
    }

    /** The notification title when no caller name is set: the app's name. */
    public static String getDefaultTitle(Context context) {
        return !TextUtils.isEmpty(appLabel) ? appLabel : resolveAppLabel(context);
    }
}
