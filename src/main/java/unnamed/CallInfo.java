package unnamed;

import android.text.TextUtils;

/**
 * The call the call screens show: who is called or calling (name, avatar, number), the ids of the
 * call, and its mode (ivr, agent, translate). VoipCallEngine keeps the current and the pending one.
 */
public class CallInfo {
    /**
     * All strings start empty, not null, so an unset field reads as empty.
     */
    private String callerNumber = "";
    private String callId = "";
    private String channelId = "";
    private String callTitle = "";
    private String avatarUrl = "";
    /**
     * -1 means no avatar resource; callType is -1 as well until set.
     */
    private int avatarResId = -1;
    private String userName = "";
    private String sipId = "";
    private String callerId = "";
    private String orderId = "";
    private String callMode = "";
    private String callChannel = "";
    private int callType = -1;
    private boolean translateEnabled;
    private String sourceLang = "";
    private String targetLang = "";
    private String role = "";
    private String sessionId = "";
    private String feedbackScene = "";
    private String feedbackSource = "";

    public CallInfo() {
    }

    /**
     * The outgoing call as the dialing screen gets it: the name, the avatar and the number, in
     * the order VoipDialingActivity.getIntent takes them back from getCallerNumber, getCallId and
     * getChannelId.
     */
    public CallInfo(String callerNumber, String callId, String channelId) {
        this.callerNumber = callerNumber;
        this.callId = callId;
        this.channelId = channelId;
        // The name and avatar are also kept in userName and avatarUrl, so the screens can read
        // them by either getter.
        this.userName = callerNumber;
        this.avatarUrl = callId;
    }

    /**
     * An incoming call as the receive screen shows it: the title (the app's name), the avatar url,
     * the avatar resource (-1 for none), the caller's name and the caller's sip id.
     */
    public CallInfo(String callTitle, String avatarUrl, int avatarResId, String userName, String sipId) {
        this.callTitle = callTitle;
        this.avatarUrl = avatarUrl;
        this.avatarResId = avatarResId;
        this.userName = userName;
        this.sipId = sipId;
        // The same values are mirrored into callerNumber, callId and channelId, so code reading
        // those fields gets the name, the avatar url and the sip id.
        this.callerNumber = userName;
        this.callId = avatarUrl;
        this.channelId = sipId;
    }

    /**
     * A call is valid once it has a number or sip id to call; the empty placeholders the engine
     * starts with are not.
     */
    public boolean isValid() {
        // The outgoing constructor sets channelId, the incoming one sets sipId and channelId
        // alike; the no-arg one sets neither. A null set later counts as empty.
        return !TextUtils.isEmpty(channelId) || !TextUtils.isEmpty(sipId);
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        // Changes only callerNumber; userName keeps the value the constructor copied.
        this.callerNumber = callerNumber;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCallTitle() {
        return callTitle;
    }

    public void setCallTitle(String callTitle) {
        this.callTitle = callTitle;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The name shown on the call screens; the same as the user name. */
    public void setDisplayName(String displayName) {
        // The same field as setUserName; whichever is called last wins.
        this.userName = displayName;
    }

    public String getSipId() {
        return sipId;
    }

    public void setSipId(String sipId) {
        // Changes only sipId; channelId, mirrored at construction, stays as it was, and isValid
        // reads both.
        this.sipId = sipId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public String getCallChannel() {
        return callChannel;
    }

    public void setCallChannel(String callChannel) {
        this.callChannel = callChannel;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public boolean isTranslateEnabled() {
        return translateEnabled;
    }

    public void setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
    }

    public String getSourceLang() {
        return sourceLang;
    }

    public void setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public void setTargetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFeedbackScene() {
        return feedbackScene;
    }

    public void setFeedbackScene(String feedbackScene) {
        this.feedbackScene = feedbackScene;
    }

    public String getFeedbackSource() {
        return feedbackSource;
    }

    public void setFeedbackSource(String feedbackSource) {
        this.feedbackSource = feedbackSource;
    }
}
