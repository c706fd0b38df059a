/*
 * Builds flat string maps that describe call, page and configuration events, and hands each one,
 * with a numeric event code, to one pluggable UbtLogger tracker. Each event method fills a fresh
 * HashMap through putIfPresent, which drops null or empty values, and then calls logTrace.
 * logTrace adds app identity, time, version and current-call context before forwarding the map.
 * Until setTracker installs a tracker, logging and page-view calls do nothing. voipCallStartTime
 * is shared state: logMakeCallStart stamps it, and the next logMakeCallFailed or logMakeCallResult
 * turns it into an elapsed-time field and resets it to zero.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

import ctrip.voip.callkit.bean.UBTType;
import ctrip.voip.callkit.plugin.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the tracker and the call start time are process-wide state shared by
 * all callers.
 */
public class CallLogger {

    /**
     * Produces the same keys and event code as logApiCall, with the method name fixed.
     */
    public static void logSendAppUserInfo(
            String result, String statusCode, String params, String response) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "method", "sendAppUserInfo");
        putIfPresent(logInfo, "result", result);
        putIfPresent(logInfo, "statusCode", statusCode);
        putIfPresent(logInfo, "params", params);
        putIfPresent(logInfo, "response", response);

        logTrace("219536", logInfo);
    }

    /**
     * "source" is a constant, so this event carries at least that key even when every argument is
     * null or empty.
     */
    public static void logVoipOutboundCall(
            String destinationNumber, String channelNumber, String localCallId, String callId,
            String traceContent, String pageId) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "destinationNumber", destinationNumber);
        putIfPresent(logInfo, "channelNumber", channelNumber);
        putIfPresent(logInfo, "localCallId", localCallId);
        putIfPresent(logInfo, "callId", callId);
        putIfPresent(logInfo, "traceContent", traceContent);
        putIfPresent(logInfo, "pageId", pageId);
        putIfPresent(logInfo, "source", "voipOutBound");

        logTrace("235061", logInfo);
    }



    /**
     * A null or empty argument just leaves its key out; the map still gets the common fields added
     * in logTrace.
     */
    public static void logCallState(String callState, String xcid) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "callId", xcid);
        putIfPresent(logInfo, "status", callState);

        logTrace("220874", logInfo);
    }

    public static void logStatusUpdate(String callStatus) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "status", callStatus);

        logTrace("222919", logInfo);
    }

    /**
     * The booleans become text before putIfPresent, so "type" and "status" are always present; for
     * example, fullscreen false and showing true give type=normal, status=1.
     */
    public static void logCallViewType(
            String xcid, boolean isFullscreen, boolean isCallViewShowing) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "callId", xcid);
        putIfPresent(logInfo, "type", isFullscreen ? "fullScreen" : "normal");
        putIfPresent(logInfo, "status", isCallViewShowing ? "1" : "0");

        logTrace("236725", logInfo);
    }

    /**
     * speakerOn is always written as the text "true" or "false", so it is never dropped the way an
     * empty string argument would be.
     */
    public static void logCallAction(String destinationNumber,
                                     String channelNumber,
                                     String localCallId,
                                     String callId,
                                     boolean isSpeakerOn,
                                     String traceContent,
                                     String pageId) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "destinationNumber", destinationNumber);
        putIfPresent(logInfo, "channelNumber", channelNumber);
        putIfPresent(logInfo, "localCallId", localCallId);
        putIfPresent(logInfo, "callId", callId);
        putIfPresent(logInfo, "speakerOn", isSpeakerOn ? "true" : "false");
        putIfPresent(logInfo, "traceContent", traceContent);
        putIfPresent(logInfo, "pageId", pageId);

        logTrace("188207", logInfo);
    }

    public static void logPageStatus(String page, String pageName,
                                     String status) {
        // The two empty strings for xcid and stage are discarded by putIfPresent, so a page-status
        // event has no callId or stage keys.
        logPageEvent(page, pageName, status, "","");
    }

    public static void logPageEvent(String page,
                                    String pageName,
                                    String status,
                                    String xcid,
                                    String stage) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "callId", xcid);
        putIfPresent(logInfo, "name", pageName);
        putIfPresent(logInfo, "page", page);
        putIfPresent(logInfo, "status", status);
        putIfPresent(logInfo, "stage", stage);

        logTrace("217354", logInfo);
    }

    public static void logCallFailed(String reason, String traceContent, String pageId) {
        // Only reason, traceContent and pageId are filled here; the nulls leave their keys out.
        // Because this goes through logMakeCallFailed, it also consumes any pending call start
        // time.
        logMakeCallFailed(null, null,null, null, reason,
                null,null,
                traceContent, pageId);
    }

    public static void logMakeCallFailed(
            String destinationNumber,
            String channelNumber,
            String localCallId,
            String callId,
            String reason,
            String uui,
            String toPush,
            String traceContent,
            String pageId) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "destinationNumber", destinationNumber);
        putIfPresent(logInfo, "channelNumber", channelNumber);
        putIfPresent(logInfo, "localCallId", localCallId);
        putIfPresent(logInfo, "callId", callId);
        putIfPresent(logInfo, "reason", reason);
        putIfPresent(logInfo, "uui", uui);
        putIfPresent(logInfo, "toPush", toPush);
        putIfPresent(logInfo, "traceContent", traceContent);
        putIfPresent(logInfo, "pageId", pageId);

        // A duration is added only when logMakeCallStart recorded a start. For example, a start
        // stamped at 1000 ms and a failure at 4500 ms give "3500". The reset to zero stops a later
        // failure or result for the same call from reporting a second duration.
        if (voipCallStartTime != 0) {
            putIfPresent(logInfo, "voipMakeCallOperationDuration",
                    String.valueOf(System.currentTimeMillis() - voipCallStartTime));
            voipCallStartTime = 0;
        }

        logTrace("113323", logInfo);
    }

    /**
     * 发起呼叫的时间，0 表示没有进行中的呼叫
     */
    public static long voipCallStartTime = 0;
    /**
     * Headset and overlay-permission flags are sampled at the moment the call starts.
     */
    public static void logMakeCallStart(String destinationNumber, String channelNumber, String uui,
                                        String toPush,
                                        String traceContent, String pageId) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "destinationNumber", destinationNumber);
        putIfPresent(logInfo, "channelNumber", channelNumber);
        putIfPresent(logInfo, "uui", uui);
        putIfPresent(logInfo, "toPush", toPush);
        putIfPresent(logInfo, "traceContent", traceContent);
        putIfPresent(logInfo, "pageId", pageId);
        putIfPresent(logInfo, "bluetoothHeadset",
                CommonUtils.isBluetoothConnected() ? "1" : "0");
        putIfPresent(logInfo, "wiredHeadset",
                CommonUtils.isWiredHeadsetOn() ? "1" : "0");
        putIfPresent(logInfo, "floatPermission",
                FloatPermissionChecker.canDrawOverlaysGlobally() ? "1" : "0");

        // Stamped before logTrace, so timing still works when no tracker is set. A second start
        // before any failure or result overwrites the first, so the measured time runs from the
        // latest start.
        voipCallStartTime = System.currentTimeMillis();

        logTrace("113322", logInfo);
    }

    /**
     * Carries the same call fields as logMakeCallFailed, plus the device flags that
     * logMakeCallStart also samples, under its own event code.
     */
    public static void logMakeCallResult(
            String destinationNumber,
            String channelNumber,
            String localCallId,
            String callId,
            String reason,
            String uui,
            String toPush,
            String traceContent,
            String pageId) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "destinationNumber", destinationNumber);
        putIfPresent(logInfo, "channelNumber", channelNumber);
        putIfPresent(logInfo, "localCallId", localCallId);
        putIfPresent(logInfo, "callId", callId);
        putIfPresent(logInfo, "reason", reason);
        putIfPresent(logInfo, "uui", uui);
        putIfPresent(logInfo, "toPush", toPush);
        putIfPresent(logInfo, "traceContent", traceContent);
        putIfPresent(logInfo, "pageId", pageId);
        putIfPresent(logInfo, "bluetoothHeadset",
                CommonUtils.isBluetoothConnected() ? "1" : "0");
        putIfPresent(logInfo, "wiredHeadset",
                CommonUtils.isWiredHeadsetOn() ? "1" : "0");
        putIfPresent(logInfo, "floatPermission",
                FloatPermissionChecker.canDrawOverlaysGlobally() ? "1" : "0");

        // This is the same measurement as in logMakeCallFailed. Whichever of the two runs first
        // after a start gets the duration; the other then sees zero and omits the key.
        if (voipCallStartTime != 0) {
            putIfPresent(logInfo, "voipMakeCallOperationDuration",
                    String.valueOf(System.currentTimeMillis() - voipCallStartTime));
            voipCallStartTime = 0;
        }

        logTrace("113324", logInfo);
    }

    public static void logError(String code, String message) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "errorCode", code);
        putIfPresent(logInfo, "errorMsg", message);

        logTrace("235934", logInfo);
    }

    public static void logCallEvent(String callEvent, String type, String xcid) {
        Map<String, String> logInfo = new HashMap<>();

        putIfPresent(logInfo, "callId", xcid);
        putIfPresent(logInfo, "status", callEvent);
        putIfPresent(logInfo, "type", type);

        logTrace("220873", logInfo);
    }

    /**
     * Adds heap figures to a caller's map in place. Any exception is printed and swallowed, so a
     * failure only leaves the keys out.
     */
    public static void addMemoryUsage(Map<String, String> logInfo) {
        try {
            final long freeMemory, totalMemory;
            {
                Runtime rt = Runtime.getRuntime();
                // The variable named freeMemory actually holds the used heap, which is allocated
                // minus free; memoryMax comes from maxMemory.
                freeMemory = rt.totalMemory() - rt.freeMemory();
                totalMemory = rt.maxMemory();
            }

            // Integer division truncates to whole megabytes; for example, 52,428,800 bytes gives
            // "50MB" and 1,000,000 bytes gives "0MB".
            String formattedMemory = String.format("%sMB", freeMemory / 1024 / 1024);
            putIfPresent(logInfo, "memoryUsage", formattedMemory);

            formattedMemory = String.format("%sMB", totalMemory / 1024 / 1024);
            putIfPresent(logInfo, "memoryMax", formattedMemory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void endPageView() {
        if (tracker == null) return;
        tracker.endPageView();
    }

    /**
     * Returns silently on a null map, an empty key, or a null or empty value. A later put with the
     * same key overwrites the earlier value.
     */
    public static void putIfPresent(Map<String, String> info,
                                    String key,
                                    String value) {
        if (info == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        info.put(key, value);
    }

    /**
     * Does nothing without an event code or a tracker. Otherwise it writes the common fields into
     * the caller's map in place, or into a new map when logInfo is null.
     */
    public static void logTrace(String code, Map<String, String> logInfo) {
        if (TextUtils.isEmpty(code) || tracker == null) {
            return;
        }

        Map<String, String> map = logInfo != null ? logInfo : new HashMap<>();

        // These use map.put directly rather than putIfPresent, so null results are stored as null.
        // They also overwrite any same-named key the event method set earlier.
        map.put("appKey", AppInfo.getBaseUrl());
        map.put("sipId", AppInfo.getClientId());
        map.put("appCode", AppInfo.getServerUrl());
        map.put("time", LogTraceUtils.getCurrentTimeAndFormat());
        map.put("callkitVersion", "Android_3.3.0");
        map.put("sdkVersion", CommonUtils.getVERSION());

        // Call-context keys are added only when non-empty. When they are, they replace caller
        // values; for example, the "callType" set by logParams or the "xcid" set by logSendInfo
        // gets overwritten.
        if (!TextUtils.isEmpty(CallInfoUtils.getCurrentCallXCID())) {
            map.put("xcid", CallInfoUtils.getCurrentCallXCID());
        }

        if (!TextUtils.isEmpty(CallInfoUtils.getCallType())) {
            map.put("callType", CallInfoUtils.getCallType());
        }

        if (!TextUtils.isEmpty(CallInfoUtils.getTraceId())) {
            map.put("traceId", CallInfoUtils.getTraceId());
        }

        if (tracker != null) {
            tracker.logTrace(code, map);
        }
    }

    /**
     * Stays null until setTracker runs. Every method that reaches the tracker checks for null
     * first.
     */
    public static UbtLogger tracker = null;

    public static void setTracker(UbtLogger tracker) {
        CallLogger.tracker = tracker;
    }

    public static void startPageView(String pageId) {
        if (tracker == null) return;
        tracker.startPageView(pageId);
    }

    /**
     * The params map is handed to the tracker as given.
     */
    public static void startPageViewWithParams(String pageId, Map<String, Object> params) {
        if (tracker == null) return;
        tracker.startPageView(pageId, params);
    }

    /**
     * sendInfoData and its asrAction must be non-null; otherwise a NullPointerException is thrown
     * before anything is logged.
     */
    public static void logSendInfo(SendInfoData sendInfoData) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "operation", "SendINFO");
        putIfPresent(logInfo, "rawData", "");
        putIfPresent(logInfo, "action", sendInfoData.asrAction.val);
        putIfPresent(logInfo, "reqId", sendInfoData.firstText);
        putIfPresent(logInfo, "oid", sendInfoData.fifthText);
        putIfPresent(logInfo, "qid", sendInfoData.sixthText);
        putIfPresent(logInfo, "callId", sendInfoData.secondText);
        putIfPresent(logInfo, "xcid", sendInfoData.thirdText);

        logTrace("113327", logInfo);
    }

    public static void logCallResult(String result, String reason, String xcid) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "result", result);
        putIfPresent(map, "reason", reason);
        putIfPresent(map, "callId", xcid);

        logTrace("113329", map);
    }

    public static void logAppState(String appState, String regState, String callState) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "appState", appState);
        putIfPresent(map, "regState", regState);
        putIfPresent(map, "callState", callState);

        logTrace("217289", map);
    }

    /**
     * Uses the same keys as logAppState plus the memory fields from addMemoryUsage, under a
     * different event code.
     */
    public static void logAppStateWithMemory(
            String appState, String regState, String callState) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "appState", appState);
        putIfPresent(map, "regState", regState);
        putIfPresent(map, "callState", callState);

        addMemoryUsage(map);

        logTrace("227316", map);
    }

    public static void logCallAnswer(String destinationNumber,
                                     String channelNumber,
                                     String localCallId,
                                     String callId,
                                     String toPush,
                                     String traceContent,
                                     String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "destinationNumber", destinationNumber);
        putIfPresent(map, "channelNumber", channelNumber);
        putIfPresent(map, "localCallId", localCallId);
        putIfPresent(map, "callId", callId);
        putIfPresent(map, "toPush", toPush);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        logTrace("113326", map);
    }

    public static void logCallDismiss(String xcid) {
        Map<String, String> map = new HashMap<>();
        putIfPresent(map, "callId", xcid);

        logTrace("220875", map);
    }

    /**
     * Argument names differ from the keys they fill: resolveFactor goes to "factor", dissolveTag
     * to "input" and solver to "issolve".
     */
    public static void logCallScore(String destinationNumber,
                                    String channelNumber,
                                    String localCallId,
                                    String callId,
                                    String score,
                                    String resolveFactor,
                                    String dissolveTag,
                                    String solver,
                                    String traceContent,
                                    String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "destinationNumber", destinationNumber);
        putIfPresent(map, "channelNumber", channelNumber);
        putIfPresent(map, "localCallId", localCallId);
        putIfPresent(map, "callId", callId);
        putIfPresent(map, "score", score);
        putIfPresent(map, "factor", resolveFactor);
        putIfPresent(map, "input", dissolveTag);
        putIfPresent(map, "input", dissolveTag);
        putIfPresent(map, "issolve", solver);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        logTrace("235062", map);
    }

    /**
     * data is serialized to JSON text; a null map gives null, so the "param" key is left out. The
     * headset flags are always present as "1" or "0".
     */
    public static void logParams(Map<String, String> data, String callType) {
        Map<String, String> logInfo = new HashMap<>();
        putIfPresent(logInfo, "param", toJsonString(data));
        putIfPresent(logInfo, "callType", callType);

        putIfPresent(logInfo, "bluetoothHeadset",
                CommonUtils.isBluetoothConnected() ? "1" : "0");
        putIfPresent(logInfo, "wiredHeadset", CommonUtils.isWiredHeadsetOn() ? "1" : "0");

        logTrace("113318", logInfo);
    }

    /**
     * A null ubtType leaves its key out, but visualizationValue is always written; for example, 0
     * becomes "0". This shares its event code with logConfig and is told apart by configType
     * "base" versus "voip".
     */
    public static void logUbtConfig(UBTType ubtType, int visualizationValue) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "configType", "base");
        if (ubtType != null) {
            putIfPresent(map, "ubtType", String.valueOf(ubtType.nativeInt));
        }
        putIfPresent(map, "VisualizationManager", String.valueOf(visualizationValue));

        logTrace("113317", map);
    }

    public static void logParamReason(Map<String, String> data,
                                      String reason,
                                      String traceContent,
                                      String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "param", toJsonString(data));
        putIfPresent(map, "reason", reason);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        logTrace("139071", map);
    }

    /**
     * A null config logs nothing at all, whereas the other methods still send an event carrying
     * only the common fields.
     */
    public static void logConfig(VoipManagerConfig data) {
        if (data == null) return;

        Map<String, String> map = new HashMap<>();
        // Only whether a secret is set goes into the trace, never its value.
        putIfPresent(map, "appSecret", TextUtils.isEmpty(data.getSipId()) ? null : "***");
        putIfPresent(map, "domain", data.getSipServer());
        putIfPresent(map, "displayName", data.getDeviceId());
        putIfPresent(map, "proxy", data.getNickname());

        // The call environment is logged as its int code, and only when one is set.
        if (data.getCallEnvironment() != null) {
            putIfPresent(map, "callEnvironment", String.valueOf(data.getCallEnvironment().toInt()));
        }

        // getMediaType is always written as text, so this key is never dropped.
        putIfPresent(map, "audioStreamTimeout", String.valueOf(data.getMediaType()));
        putIfPresent(map, "configType", "voip");

        logTrace("113317", map);
    }

    /**
     * Any argument that is null or empty is omitted; there are no derived fields here.
     */
    public static void logHangup(String destinationNumber,
                                 String channelNumber,
                                 String localCallId,
                                 String callId,
                                 String reason,
                                 String toPush,
                                 String traceContent,
                                 String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "destinationNumber", destinationNumber);
        putIfPresent(map, "channelNumber", channelNumber);
        putIfPresent(map, "localCallId", localCallId);
        putIfPresent(map, "callId", callId);
        putIfPresent(map, "reason", reason);
        putIfPresent(map, "toPush", toPush);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        logTrace("113325", map);
    }


    /**
     * The DTMF value is logged exactly as passed; a null or empty value leaves the key out.
     */
    public static void logDtmf(String destinationNumber,
                               String channelNumber,
                               String localCallId,
                               String callId,
                               String dtmfValue,
                               String traceContent, String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "destinationNumber", destinationNumber);
        putIfPresent(map, "channelNumber", channelNumber);
        putIfPresent(map, "localCallId", localCallId);
        putIfPresent(map, "callId", callId);
        putIfPresent(map, "dtmfValue", dtmfValue);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        logTrace("113331", map);
    }

    public static void logResult(String state) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "result", state);
        logTrace("222920", map);
    }

    /**
     * This is the general form of logSendAppUserInfo; both use the same event code.
     */
    public static void logApiCall(String methodName, String result, String statusCode,
                                  String params, String response) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "method", methodName);
        putIfPresent(map, "result", result);
        putIfPresent(map, "statusCode", statusCode);
        putIfPresent(map, "params",params);
        putIfPresent(map, "response", response);

        logTrace("219536", map);
    }

    /**
     * hangupType is written last, so it sits alongside the result and reason fields.
     */
    public static void logCallEnded(
            String destinationNumber,
            String channelNumber,
            String localCallId,
            String callId,
            String result,
            String reason,
            String hangupType,
            String toPush,
            String traceContent,
            String pageId) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "destinationNumber", destinationNumber);
        putIfPresent(map, "channelNumber", channelNumber);
        putIfPresent(map, "localCallId", localCallId);
        putIfPresent(map, "callId", callId);
        putIfPresent(map, "reason", reason);
        putIfPresent(map, "result", result);
        putIfPresent(map, "toPush", toPush);
        putIfPresent(map, "traceContent", traceContent);
        putIfPresent(map, "pageId", pageId);

        putIfPresent(map, "hangupType", hangupType);

        logTrace("113332", map);
    }

    /**
     * Foreground state and the overlay, record-audio and notification permissions are sampled
     * through AppContext.context when this runs. Each boolean is always written as text.
     */
    public static void logCallEnvironment(String uui, String callingNumber,
                                          String callId,
                                          boolean showCallView) {
        Map<String, String> map = new HashMap<>();

        boolean recordPermission =
                VoipPermissionUtils.hasPermission(AppContext.context, "android.permission.RECORD_AUDIO");
        boolean appState = CommonUtils.isRunningForeground(AppContext.context);
        boolean floatPermission = FloatPermissionChecker.canDrawOverlays(AppContext.context);
        boolean notificationPermission =
                NotificationUtils.areAppNotificationsEnabled(AppContext.context);
        // isDNDMode is taken directly from showCallView.
        boolean isDNDMode = showCallView;

        putIfPresent(map, "appState", appState ? "foreground" : "background");
        putIfPresent(map, "floatPermission", floatPermission ? "1" : "0");
        putIfPresent(map, "recordPermission", recordPermission ? "1" : "0");
        putIfPresent(map, "notificationPermission", notificationPermission ? "1" : "0");
        putIfPresent(map, "isDNDMode", isDNDMode ? "1" : "0");
        putIfPresent(map, "uui", uui);
        putIfPresent(map, "callingNumber", callingNumber);
        putIfPresent(map, "callId", callId);

        logTrace("113328", map);
    }

    /**
     * Log view type
     * @param xcid callId
     * @param isFullScreen Fullscreen status
     */
    public static void logCallView(String xcid, Boolean isFullScreen) {
        Map<String, String> map = new HashMap<>();

        putIfPresent(map, "callId", xcid);
        putIfPresent(map, "reason", isFullScreen ? "fullScreen" : "floatView");

        logTrace("236726", map);
    }

    /**
     * Returns null for a null map. JSONObject drops entries with null values, and an entry it
     * rejects with JSONException, such as a NaN number, is printed and skipped while the rest are
     * still serialized.
     */
    public static <T> String toJsonString(Map<String, T> metadataRaw) {
        if (metadataRaw == null) {
            return null;
        }

        JSONObject json = new JSONObject();

        for (Map.Entry<String, T> entry : metadataRaw.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }
}
