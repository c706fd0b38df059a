/*
 * Process-wide call settings kept in public static fields. Static setters and getters copy values
 * in and out with no checks, so a getter returns the last value set by any caller, or the field's
 * start value. The few methods with logic give the app label a fallback from the installed
 * package, hand one HTTP request object to two holders, and read JSON strings with an empty-string
 * default.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import ctrip.voip.callkit.bean.CallEnvironment;

import org.json.JSONObject;

public class CallConfig {
    /**
     * Release is used until setEnvironment is called; setEnvironment(null) is stored as given.
     */
    public static CallEnvironment environment = CallEnvironment.Release;
    public static String appKey;
    public static String serverUrl;
    public static String baseUrl;
    public static String deviceId = "";
    public static String appVersion = "";
    /**
     * networkType, serverPort and maxRetries start at -1 and keep it until their setters run, so
     * readers see -1 rather than 0 when nothing was set.
     */
    public static int networkType = -1;
    public static String sessionId;
    public static String customerId;
    /**
     * Zero until setTimeoutMillis runs; the value is stored as given, with no range check.
     */
    public static int timeoutMillis = 0;
    public static String serverHost;
    public static int serverPort = -1;
    public static String appLabel;
    public static String environmentTag;
    public static String userAgent = "";
    public static int maxRetries = -1;
    /**
     * The only flag that starts true; every other flag below starts false.
     */
    public static boolean loggingEnabled = true;
    /**
     * It has a getter here but no setter, so only a direct write to the public field changes it.
     */
    public static boolean sandboxMode = false;
    public static boolean recordingEnabled = false;
    public static boolean videoEnabled = false;
    public static boolean speakerEnabled = false;
    public static boolean echoCancelEnabled = false;
    public static boolean autoReconnect = false;

    public static String clientId;
    public static String region;
    public static String channel;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }


    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setDeviceId(String deviceId) {
        CallConfig.deviceId = deviceId;
    }

    public static void setAppVersion(String appVersion) {
        CallConfig.appVersion = appVersion;
    }

    public static void setAppKey(String appKey) {
        CallConfig.appKey = appKey;
    }

    public static void setEnvironment(CallEnvironment env) {
        CallConfig.environment = env;
    }


    public static void setTimeoutMillis(int timeout) {
        timeoutMillis = timeout;
    }


    public static void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }


    public static void setServerPort(int port) {
        serverPort = port;
    }

    public static void setServerHost(String host) {
        serverHost = host;
    }


    public static void setEnvironmentTag(String tag) {
        environmentTag = tag;
    }


    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static void setRecordingEnabled(boolean enabled) {
        recordingEnabled = enabled;
    }


    public static void setNetworkType(int type) {
        networkType = type;
    }

    public static void setMaxRetries(int v) {
        maxRetries = v;
    }


    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setClientId(String id) {
        CallConfig.clientId = id;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setRegion(String r) {
        region = r;
    }


    public static CallEnvironment getEnvironment() {
        return environment;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * Reads from HTTPManager alone; the copy setHttpRequest gives CommonUtils is not consulted
     * here.
     */
    public static IHttpRequest getHttpRequest() {
        return HTTPManager.getHttpRequest();
    }

    public static int getServerPort() {
        return serverPort;
    }



    public static String getServerHost() {
        return serverHost;
    }


    public static String getEnvironmentTag() {
        return environmentTag;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static boolean isRecordingEnabled() {
        return recordingEnabled;
    }



    public static int getNetworkType() {
        return networkType;
    }


    public static int getMaxRetries() {
        return maxRetries;
    }

    public static String getClientId() {
        return clientId;
    }

    public static boolean isSandboxMode() {
        return sandboxMode;
    }

    public static boolean isVideoEnabled() {
        return videoEnabled;
    }


    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }



    public static void setSessionId(String id) {
        sessionId = id;
    }


    /**
     * Stores the same object in CommonUtils and then in HTTPManager.
     */
    public static void setHttpRequest(IHttpRequest httpRequest) {
        CommonUtils.setHttpRequest(httpRequest);
        HTTPManager.setHttpRequest(httpRequest);
    }

    public static void setAutoReconnect(boolean enabled) {
        autoReconnect = enabled;
    }

    public static boolean isAutoReconnect() {
        return autoReconnect;
    }

    public static void setAppLabel(String appLabel) {
        CallConfig.appLabel = appLabel;
    }

    // Falls back to the application's label when none was set
    public static String getAppLabel() {
        // TextUtils.isEmpty treats null and "" alike, so setAppLabel("") also takes the fallback.
        if (!TextUtils.isEmpty(appLabel)){
            return appLabel;
        }
        // A null AppContext.context yields "" here, not the "App" default used when the package
        // lookup fails.
        return getApplicationName(AppContext.context);
    }


    public static void setSpeakerEnabled(boolean open){
        speakerEnabled = open;
    }
    public static boolean isSpeakerEnabled(){
        return speakerEnabled;
    }



    public static void setEchoCancelEnabled(boolean enable){
        echoCancelEnabled = enable;
    }

    public static boolean isEchoCancelEnabled(){
        return echoCancelEnabled;
    }


    public static String getApplicationName(Context context) {
        // A null context returns "" at once, while any failure after this point ends in "App".
        if (context == null) {
            return "";
        }
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 ask for no optional ApplicationInfo data; a missing package throws
            // NameNotFoundException, caught below.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Both catches only print the stack trace, so appName stays "" and the return turns it
            // into "App".
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a blank label returns "App"; a label "Travel" returns "Travel".
        return TextUtils.isEmpty(appName) ? "App" : appName;
    }

    public static String getJsonString(JSONObject jsonObject, String key) {
        // In org.json, isNull is true both for a missing key and for an explicit JSON null, so
        // both return "", as do a null object and an empty key.
        if (jsonObject == null || TextUtils.isEmpty(key) || jsonObject.isNull(key)) {
            return "";
        }
        // optString turns a non-string value into text, e.g. {"n":5} with key "n" gives "5".
        return jsonObject.optString(key, "");
    }

    public static void setCustomerId(String customerId) {
        CallConfig.customerId = customerId;
    }


}
