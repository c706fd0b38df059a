package unnamed;

import java.util.Map;

/**
 * 与页面相关的埋点
 */
public interface PageTracker {
    /**
     * 初始化埋点
     */
    void init();

    void clear();

    void reset();

    /**
     * Set app id
     */
    void setAppId(String appId);

    void setUserId(String userId);

    void setChannel(String channel);

    void setServerUrl(String url);

    /**
     * @param key      Property key.
     * @param newValue Property value.
     */
    void setProperty(String key, String newValue);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setLogToFile(boolean save);

    String getDeviceId();

    String getSessionId();

    int getSessionCount();

    boolean isDebug();

    /**
     * Start the new page view.
     */
    void startPageView(String pageName, Map<String, Object> properties);

    /**
     * Takes only a page name. startPageView also carries properties.
     */
    void beginPage(String pageName);

    /**
     * Terminates the current page view.
     */
    void endPageView();

    /**
     * The outcome is delivered through the callback, not returned.
     */
    void uploadLogs(String appId,
                           String deviceId,
                           String encryptedSsoToken,
                           ResultCallback callback);

    void logError(int code, String type, String message, String detail);

    void flush();

    /**
     * Params are a single string here, while logTrace takes a map.
     */
    void logEvent(String id, String label, String params);

    /**
     * Report a page trace.
     */
    void logTrace(String id, Map<String, String> info);

    /**
     * Result callback.
     */
    interface ResultCallback {
        void onSuccess(String data);
        /**
         * Failure carries a numeric code and a message.
         */
        void onFailed(int code, String msg);
    }

    /*
     * What the dialing page asks of the host app while a call is shown (set with
     * SessionFactory.setEventHandler).
     */

    /**
     * The avatar drawable shown when the callee has none, or -1 for the page's own.
     */
    int getDefaultAvatarResId();

    /**
     * The app's name, as the permission prompts and tips name it.
     */
    String getAppName();

    boolean isMuted();

    /**
     * Switches the microphone between muted and not; true when it switched.
     */
    boolean toggleMute();

    void hangUp();

    void onFeedbackShown();

    /**
     * The dialing page is gone; state is "Calling" while the call is still being placed, else
     * "notCalling".
     */
    void onCallPageDestroyed(String state);

    void trackEvent(String page, String event, String data);

    /**
     * An audio device was connected ("1") or disconnected ("0"): "wired" or "bluetooth".
     */
    void trackAudioDevice(String state, String device);

    void trackSpeaker(boolean on);

    void trackFloatPermission(String status);
}
