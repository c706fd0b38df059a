/*
 * Holds the settings for a VoIP call: server, identity and credentials, audio switches, retry,
 * logging and UI options, each read back through a getter. Every field is public and can be
 * assigned directly, while the nested Builder sets only a few and checks the required ones in
 * build.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import com.ctrip.basebiz.phonesdk.wrap.model.JetterBufferConfig;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.EchoType;

import ctrip.voip.callkit.bean.CallEnvironment;

public class VoipManagerConfig {
    public String appKey;
    public String sipServer;
    public String sipId;
    /**
     * enableNs and enableAec default to true while enableVad and enableAgc default to false; the
     * Builder has no setters for any of them.
     */
    public boolean enableNs = true;
    public int mediaType;
    public CallEnvironment callEnvironment;
    /**
     * inCall and micMuted start false and, unlike most fields, have Builder setters.
     */
    public boolean inCall = false;
    public boolean micMuted = false;
    public String deviceId;
    public String sipDomain;
    /**
     * Default to empty strings rather than null, so reading them before assignment gives an empty
     * string.
     */
    public String sipUsername = "";
    public String sipPassword = "";
    public String accessToken;
    public String nickname;
    /**
     * Stays -1 unless assigned directly, since the Builder has no setter for it.
     */
    public int callType = -1;
    public int retryCount = 0;
    public String appSecret;
    public boolean enableAec = true;
    /**
     * phoneLogWriter, httpRequest and jetterBufferConfig stay null unless assigned, and their
     * getters return them as is.
     */
    public BasePhoneLogWriter phoneLogWriter;

    public String callerNumber;

    public String userId;
    public String traceId;
    public int volume;
    public boolean muted = false;
    public boolean speakerOn = false;
    public String region;
    public String groupId;
    public String countryCode;
    public String language;

    public boolean enableVad = false;
    public boolean enableAgc = false;
    public int maxRetry = 0;
    /**
     * timeoutMs and port start at -1 and maxRetry at 0 when not assigned.
     */
    public int timeoutMs = -1;
    public String serverUrl;
    public int port = -1;
    public EchoType echoType = EchoType.Speex;

    public IHttpRequest httpRequest;
    public boolean supportsVideo = false;

    public JetterBufferConfig jetterBufferConfig;

    public boolean enableLog = false;
    /**
     * Read back through getLoggingLevelValue; stays 255 unless assigned directly.
     */
    public int loggingLevel = 255;
    public boolean autoRecord = true;
    public boolean autoReconnect = true;
    /**
     * Empty default, so getExtraInfo returns null only if null is assigned.
     */
    public String extraInfo = "";
    /** Whether the call screens draw under the status bar. */
    public boolean immersiveMode = false;

    /**
     * Leaves every field at its declared default; Builder.build is the only place values are
     * checked.
     */
    public VoipManagerConfig() {
    }

    public String getUserId() {
        return userId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isEnableVad() {
        return enableVad;
    }

    public boolean isEnableAgc() {
        return enableAgc;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getPort() {
        return port;
    }

    public EchoType getEchoType() {
        return echoType;
    }

    public boolean isSupportsVideo() {
        return supportsVideo;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public BasePhoneLogWriter getPhoneLogWriter() {
        return phoneLogWriter;
    }

    public JetterBufferConfig getJetterBufferConfig() {
        return jetterBufferConfig;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public int getLoggingLevelValue() {
        return loggingLevel;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public boolean isAutoRecord() {
        return autoRecord;
    }

    public String getRegion() {
        return region;
    }

    public ViewConfig getStatsTracker() {
        return null;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSipServer() {
        return sipServer;
    }

    public String getSipId() {
        return sipId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isEnableAec() {
        return enableAec;
    }

    public boolean isEnableNs() {
        return enableNs;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public String getSipUsername() {
        return sipUsername;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public int getCallType() {
        return callType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public CallEnvironment getCallEnvironment() {
        return callEnvironment;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isInCall() {
        return inCall;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    /**
     * Fills one VoipManagerConfig in place, and each setter returns the builder for chaining.
     * Fields without a builder method, such as accessToken, must be assigned on config directly
     * before build.
     */
    public static class Builder {
        public VoipManagerConfig config;

        public Builder() {
            this.config = new VoipManagerConfig();
        }

        public Builder appKey(String appKey) {
            this.config.appKey = appKey;
            return this;
        }

        public Builder sipId(String sipId) {
            this.config.sipId = sipId;
            return this;
        }

        public Builder mediaType(int mediaType) {
            this.config.mediaType = mediaType;
            return this;
        }

        public Builder callEnvironment(CallEnvironment callEnvironment) {
            this.config.callEnvironment = callEnvironment;
            return this;
        }

        public Builder inCall(boolean inCall) {
            this.config.inCall = inCall;
            return this;
        }

        public Builder sipServer(String sipServer) {
            this.config.sipServer = sipServer;
            return this;
        }

        public Builder micMuted(boolean micMuted) {
            this.config.micMuted = micMuted;
            return this;
        }

        public Builder sipDomain(String sipDomain) {
            this.config.sipDomain = sipDomain;
            return this;
        }

        /**
         * Throws IllegalArgumentException unless appKey, sipId and sipServer are non-empty and at
         * least one of sipDomain or accessToken is non-empty. Example: appKey, sipId and sipServer
         * set with an empty sipDomain and a set accessToken passes. It returns the builder's own
         * instance, so later builder calls still change the returned config.
         */
        public VoipManagerConfig build() {
            if (TextUtils.isEmpty(config.appKey) ||
                    TextUtils.isEmpty(config.sipId) ||
                    (TextUtils.isEmpty(config.sipDomain) && TextUtils.isEmpty(config.accessToken)) ||
                    TextUtils.isEmpty(config.sipServer)) {
                throw new IllegalArgumentException("VoipManagerConfig build Error. appKey/appSecret/sipId/domain can't be Null!");
            }
            return this.config;
        }
    }
}
