/*
 * Implements PageTracker by forwarding page views, errors, events and traces to static CallLogger
 * methods, and by answering mute and hang-up requests through the VoipCallManager singleton. The
 * page-view, error, event and trace methods do nothing while the enabled flag is off. The
 * page-status, page-event, audio-device, speaker and float-permission traces ignore that flag. The
 * instance also holds a session id, a session count and a property map that logEvent merges into
 * its traces. getSessionId stays empty until init has run at least once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import ctrip.voip.uikit.plugin.VoipCallStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's page tracker for the call pages (set by CallManager through
 * SessionFactory.setEventHandler): page views and traces go to CallLogger, and the dialing page's
 * questions (mute, hang up, avatar, app name) are answered from the call manager.
 */
public class CallPageTracker implements PageTracker {

    /**
     * Extra key/value pairs copied into every logEvent trace. setProperty adds and removes
     * entries, while clear and reset empty the map.
     */
    private final Map<String, String> properties = new HashMap<>();
    private String appId = "";
    private String userId = "";
    private String channel = "";
    private String serverUrl = "";
    private boolean enabled = true;
    private boolean logToFile = false;
    /**
     * Each init call replaces this with a new random UUID.
     */
    private String sessionId = "";
    /**
     * Counts init calls. Because reset calls init, init followed by reset leaves the count at 2.
     */
    private int sessionCount = 0;

    @Override
    public void init() {
        sessionId = UUID.randomUUID().toString();
        sessionCount++;
    }

    @Override
    public void clear() {
        properties.clear();
    }

    @Override
    public void reset() {
        // Drops the stored properties before starting the new session, so the new session id
        // begins with an empty property map.
        clear();
        init();
    }

    @Override
    public void setAppId(String appId) {
        // A null argument is stored as "" so later reads never see null. The other string setters
        // below follow the same rule.
        this.appId = appId == null ? "" : appId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    @Override
    public void setServerUrl(String url) {
        this.serverUrl = url == null ? "" : url;
    }

    @Override
    public void setProperty(String key, String newValue) {
        // A null or empty key is ignored, so it never reaches the map.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value removes the key rather than storing null, so callers unset a property by
        // passing null.
        if (newValue == null) {
            properties.remove(key);
        } else {
            properties.put(key, newValue);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setLogToFile(boolean save) {
        this.logToFile = save;
    }

    @Override
    public String getDeviceId() {
        return AppInfo.getClientId();
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int getSessionCount() {
        return sessionCount;
    }

    @Override
    public boolean isDebug() {
        Context context = AppContext.context;
        // True only when the manifest marks the app debuggable. Returns false while
        // AppContext.context is still unset.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void startPageView(String pageName, Map<String, Object> properties) {
        // All three page-view methods return early while tracking is disabled.
        if (!enabled) {
            return;
        }
        CallLogger.startPageViewWithParams(pageName, properties);
    }

    @Override
    public void beginPage(String pageName) {
        if (!enabled) {
            return;
        }
        CallLogger.startPageView(pageName);
    }

    @Override
    public void endPageView() {
        if (!enabled) {
            return;
        }
        CallLogger.endPageView();
    }

    /** Logs are sent as they are traced; there is no stored log to upload, so this fails. */
    @Override
    public void uploadLogs(String appId, String deviceId, String encryptedSsoToken, ResultCallback callback) {
        if (callback != null) {
            // Always reports failure with code -1 and never calls a success path.
            callback.onFailed(-1, "no stored logs to upload");
        }
    }

    @Override
    public void logError(int code, String type, String message, String detail) {
        if (!enabled) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        // The code field is always put. Type, message and detail go through
        // CallLogger.putIfPresent.
        info.put("code", String.valueOf(code));
        CallLogger.putIfPresent(info, "type", type);
        CallLogger.putIfPresent(info, "message", message);
        CallLogger.putIfPresent(info, "detail", detail);
        CallLogger.logTrace("o_voip_error", info);
    }

    /** Traces are handed on at once, so nothing is buffered here. */
    @Override
    public void flush() {
    }

    @Override
    public void logEvent(String id, String label, String params) {
        if (!enabled || TextUtils.isEmpty(id)) {
            return;
        }
        // Works on a copy of the properties, so label and params can overwrite same-named
        // properties in this trace without changing the stored map.
        Map<String, String> info = new HashMap<>(properties);
        CallLogger.putIfPresent(info, "label", label);
        CallLogger.putIfPresent(info, "params", params);
        CallLogger.logTrace(id, info);
    }

    @Override
    public void logTrace(String id, Map<String, String> info) {
        if (!enabled || TextUtils.isEmpty(id)) {
            return;
        }
        // A null info map is replaced by an empty one, so CallLogger always receives a map.
        CallLogger.logTrace(id, info == null ? new HashMap<String, String>() : info);
    }

    /** The dialing page keeps its own avatar. */
    @Override
    public int getDefaultAvatarResId() {
        return -1;
    }

    @Override
    public String getAppName() {
        Context context = AppContext.context;
        if (context == null) {
            return "";
        }
        // Uses the application label as the app name. A null label, or no context, gives "".
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    @Override
    public boolean isMuted() {
        return VoipCallManager.getInstance().isMuted();
    }

    @Override
    public boolean toggleMute() {
        // Returns whatever the call manager reports after toggling.
        return VoipCallManager.getInstance().toggleMute();
    }

    @Override
    public void hangUp() {
        // Ends the call as a normal, user-clicked hang-up.
        VoipCallManager.getInstance().hangupCall(VoipCallStatus.CallEndReason.NORMAL,
                VoipCallStatus.HangupType.USER_CLICK);
    }

    @Override
    public void onFeedbackShown() {
        CallLogger.logPageStatus("feedback", "VoipFeedback", "show");
    }

    @Override
    public void onCallPageDestroyed(String state) {
        // The state is appended to the status, so "ended" is logged as "destroy_ended".
        CallLogger.logPageStatus("dialing", "VoipDialingActivity", "destroy_" + state);
    }

    @Override
    public void trackEvent(String page, String event, String data) {
        // The last two fields are always passed as empty strings.
        CallLogger.logPageEvent(page, event, data, "", "");
    }

    @Override
    public void trackAudioDevice(String state, String device) {
        Map<String, String> info = new HashMap<>();
        CallLogger.putIfPresent(info, "state", state);
        CallLogger.putIfPresent(info, "device", device);
        CallLogger.logTrace("o_voip_audio_device", info);
    }

    @Override
    public void trackSpeaker(boolean on) {
        Map<String, String> info = new HashMap<>();
        // The speaker flag is encoded as "1" for on and "0" for off.
        info.put("speaker", on ? "1" : "0");
        CallLogger.logTrace("o_voip_speaker", info);
    }

    @Override
    public void trackFloatPermission(String status) {
        Map<String, String> info = new HashMap<>();
        CallLogger.putIfPresent(info, "status", status);
        CallLogger.logTrace("o_voip_float_permission", info);
    }
}
