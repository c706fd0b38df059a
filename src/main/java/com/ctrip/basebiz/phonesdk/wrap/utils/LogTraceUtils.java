/*
 * Builds flat string maps that describe a phone SDK's login, call, SIP signalling, network and
 * call-quality activity, and passes each map to the LogTraceManager singleton under a fixed event
 * code. Each log method creates a fresh HashMap, fills the shared fields through appendCommonInfo,
 * then adds its own fields through the append helpers. The order of those helpers decides which
 * value wins when a key such as reason, callId or statusCode is written more than once.
 * commonLogEvent and commonLogApiInvoke route int constants to the specific loggers. The only
 * shared mutable state is lastNetworkType, which initNetworkType seeds and logNetworkChangeEvent
 * advances. All timestamps are formatted in the GMT+08 zone.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallStateChangeEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.ErrorTypeAndUUID;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.MuteType;
import com.ctrip.basebiz.phoneclient.OperationExceptionEvent;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.SipSignalReceivedEvent;
import com.ctrip.basebiz.phoneclient.SipSignalSendEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.ntp.TrueTime;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallEventType;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class LogTraceUtils {

    /**
     * Operation names kept as plain strings, separate from the numeric INVOKE_API_ codes below.
     */
    public static final String OPERATION_API_LOGIN = "login";
    public static final String OPERATION_API_LOGOUT = "logout";
    public static final String OPERATION_API_MAKECALL = "makeCall";
    public static final String OPERATION_API_ANSWER = "answer";
    public static final String OPERATION_API_MUTE = "mute";
    public static final String OPERATION_API_DTMF = "dtmf";
    public static final String OPERATION_API_HOLD = "hold";
    public static final String OPERATION_API_RETRIEVE = "retrieve";
    public static final String OPERATION_API_TRANSFER = "transfer";
    public static final String OPERATION_API_CONFERENCE = "confernece";
    public static final String OPERATION_API_HANGUP = "hangup";
    public static final String OPERATION_API_INPUT_VOLUME = "inputVolume";
    public static final String OPERATION_API_OUTPUT_VOLUME = "outputVolume";

    /**
     * Values written under the "result" key. SUCCESS is used only when the ErrorCodeType is
     * exactly SUCCESS; every other code, including the default used for a null ErrorTypeAndUUID,
     * maps to FAILED.
     */
    public static final String INVOKE_API_RESULT_SUCCESS = "SUCCESS";
    public static final String INVOKE_API_RESULT_FAILED = "FAILED";

    /**
     * apiType codes for commonLogApiInvoke. Only INVOKE_API_HANGUP and INVOKE_API_IPCHANGE produce
     * a trace there; the other codes fall through the switch and log nothing.
     */
    public static final int INVOKE_API_LOGIN = 1;
    public static final int INVOKE_API_LOGOUT = 2;
    public static final int INVOKE_API_MAKECALL = 3;
    public static final int INVOKE_API_ANSWER = 4;
    public static final int INVOKE_API_MUTE = 5;
    public static final int INVOKE_API_DTMF = 6;
    public static final int INVOKE_API_HOLD = 7;
    public static final int INVOKE_API_RETRIEVE = 8;
    public static final int INVOKE_API_TRANSFER = 9;
    public static final int INVOKE_API_CONFERENCE = 10;
    public static final int INVOKE_API_IPCHANGE = 11;
    public static final int INVOKE_API_HANGUP = 12;


    /**
     * eventId codes for commonLogEvent. Only EVENT_CONNECT, EVENT_HANGUP and EVENT_NETWORK_CHANGE
     * are routed to a logger; EVENT_INCOMING and EVENT_CALL_INTERRUPTED log nothing through that
     * method.
     */
    public static final int EVENT_CONNECT = 20;
    public static final int EVENT_INCOMING = 21;
    public static final int EVENT_HANGUP = 22;
    public static final int EVENT_NETWORK_CHANGE = 23;
    public static final int EVENT_CALL_INTERRUPTED = 24;

    /**
     * Last network type seen, in the remapped form returned by getNetworkType. initNetworkType
     * sets it, logNetworkChangeEvent updates it after a change, and commonLogEvent reads it for
     * EVENT_NETWORK_CHANGE. It starts at 0 until initNetworkType runs, and 0 is also the value
     * getNetworkType returns for class 5.
     */
    public static int lastNetworkType;

    /**
     * The parameter hides the static field of the same name, so the comparison uses whatever the
     * caller passes. A trace is written only when the type differs. For example, a stored -1 and a
     * current 0 writes origin "-1" and current "0", then stores 0 so the same transition is not
     * logged twice.
     */
    public static void logNetworkChangeEvent(int lastNetworkType) {
        HashMap<String, String> traceMap = new HashMap<>();
        int currentNetworkType = getNetworkType();
        if (currentNetworkType != lastNetworkType) {
            appendCommonInfo(traceMap);
            traceMap.put("origin", String.valueOf(lastNetworkType));
            traceMap.put("current", String.valueOf(getNetworkType()));
            LogTraceManager.getInstance().logTrace("101357", traceMap);
            // Written through the class name because the bare name would refer to the parameter.
            LogTraceUtils.lastNetworkType = currentNetworkType;
        }
    }


    /**
     * Remaps the class reported by DeviceUtils: 0 becomes -1, 5 becomes 0, and any other value
     * passes through unchanged. So 0 in this scheme means raw class 5, not raw class 0.
     */
    public static int getNetworkType() {
        int networkClass = DeviceUtils.getNetworkClassByType(CommonUtils.getContext());
        if (networkClass == 0) {
            networkClass = -1;
        } else if (networkClass == 5) {
            networkClass = 0;
        }

        return networkClass;
    }

    /**
     * Must run before the first network-change check. Otherwise lastNetworkType is still the
     * default 0, and a first reading of 0 (raw class 5) would be treated as no change.
     */
    public static void initNetworkType() {
        lastNetworkType = getNetworkType();
    }


    /**
     * Writes the device and build profile together with the availability of the platform's gain
     * control, noise suppression and echo cancellation effects.
     */
    public static void logBaseInfo(final String sipId) {
        HashMap<String, String> traceMap = new HashMap<>();
        traceMap.put("sipId", sipId);
        traceMap.put("channel", CommonUtils.getChannel());
        traceMap.put("version", CommonUtils.getVERSION());
        traceMap.put("os", "Android");
        traceMap.put("osVersion", Build.VERSION.RELEASE);
        traceMap.put("model", Build.MODEL);
        traceMap.put("MAC", DeviceUtils.getMAC(CommonUtils.getContext()));
        traceMap.put("IMEI", DeviceUtils.getIMEI(CommonUtils.getContext()));
        traceMap.put("sysAGC", String.valueOf(AutomaticGainControl.isAvailable()));
        traceMap.put("sysNS", String.valueOf(NoiseSuppressor.isAvailable()));
        traceMap.put("sysAEC", String.valueOf(AcousticEchoCanceler.isAvailable()));

        // Runs after the sipId argument was stored, so the "sipId" key ends up holding
        // CommonUtils.getSipId(), not the argument.
        appendCommonInfo(traceMap);

        LogTraceManager.getInstance().logTrace("101340", traceMap);

    }

    /**
     * The NTP query runs on a new thread because it performs network I/O, so the caller returns
     * immediately and the trace is written later from that thread.
     */
    public static void logTimeOffset() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long offNow = TrueTime.build().withNtpHost("ntp1.aliyun.com").withConnectionTimeout
                        (31428).getTimeNow();
                long localNow = System.currentTimeMillis();
                // Positive means the device clock is ahead of the NTP clock. For example, local
                // 1000500 and NTP 1000000 give offsetTime "500".
                long offSet = localNow - offNow;

                HashMap<String, String> traceMap = new HashMap<>();
                appendCommonInfo(traceMap);
                traceMap.put("offsetTime", String.valueOf(offSet));
                LogTraceManager.getInstance().logTrace("101336", traceMap);
            }
        }).start();
    }

    /**
     * Shorter overload that delegates with isUpdate false and an empty loginType, so neither the
     * "isUpdate" nor the "type" key is added.
     */
    public static void logLogin(long invokeTime, long returnTime, ErrorCodeType resultCode,
                               int statusCode, String sbcIpList, String regIP, String channel) {
        logLogin(invokeTime, returnTime, resultCode, statusCode, sbcIpList, regIP, channel, false, "");
    }

    public static void logLogin(long invokeTime, long returnTime, ErrorCodeType resultCode,
                                int statusCode, String sbcIpList, String regIP, String channel, boolean isUpdate, String loginType) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendReasonResultByErrorCodeType(traceMap, resultCode);
        appendApiTimeInfo(traceMap, invokeTime, returnTime);
        // "isUpdate" is present only as "yes"; when the flag is false the key is left out rather
        // than written as "no".
        if (isUpdate) {
            traceMap.put("isUpdate", "yes");
        }
        if (!TextUtils.isEmpty(loginType)) {
            traceMap.put("type", loginType);
        }
        traceMap.put("sbcIpList", sbcIpList);
        traceMap.put("regIP", regIP);
        traceMap.put("statusCode", String.valueOf(statusCode));
        traceMap.put("channel", channel);

        LogTraceManager.getInstance().logTrace("101341", traceMap);

    }

    /**
     * Adds the fields shared by every trace: app key, SIP id, app code, SDK version and the
     * current GMT+08 time. xcid, callType and traceId are added only when CallInfoUtils returns a
     * non-empty value, so they can be absent outside a call. A null map is ignored.
     */
    public static void appendCommonInfo(HashMap<String, String> traceMap) {
        if (traceMap == null)
            return;

        traceMap.put("appKey", CommonUtils.getAppKey());
        traceMap.put("sipId", CommonUtils.getSipId());
        traceMap.put("appCode", CommonUtils.getAppCode());
        traceMap.put("sdkVersion", CommonUtils.getVERSION());
        traceMap.put("time", getCurrentTimeAndFormat());
        if (!TextUtils.isEmpty(CallInfoUtils.getCurrentCallXCID())) {
            traceMap.put("xcid", CallInfoUtils.getCurrentCallXCID());
        }

        if (!TextUtils.isEmpty(CallInfoUtils.getCallType())) {
            traceMap.put("callType", CallInfoUtils.getCallType());
        }

        if(!TextUtils.isEmpty(CallInfoUtils.getTraceId())){
            traceMap.put("traceId",CallInfoUtils.getTraceId());
        }

    }

    /**
     * Sets "result" and "reason" from an ErrorCodeType. Only SUCCESS maps to the SUCCESS result,
     * and the reason text comes from getInvokeApiReason. A null map or a null code leaves the map
     * untouched, so neither key is written.
     */
    public static void appendReasonResultByErrorCodeType(HashMap<String, String> traceMap,
                                                          ErrorCodeType errorCodeType) {
        if (traceMap == null) {
            return;
        }

        if (errorCodeType == null)
            return;

        String reason = getInvokeApiReason(errorCodeType);
        String result = "";
        if (errorCodeType == ErrorCodeType.SUCCESS) {
            result = INVOKE_API_RESULT_SUCCESS;
        } else {
            result = INVOKE_API_RESULT_FAILED;
        }

        appendApiResultReason(traceMap, result, reason);
    }

    /**
     * Records the device IP address at logging time next to the invoke timing and the
     * already-stringified result and reason.
     */
    public static void logIpChange(long invokeTime, long returnTime, String result, String
            reason) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        String ip = DeviceUtils.getIpAddress();
        traceMap.put("ip", ip);
        appendInvokeApiInfo(traceMap, invokeTime, returnTime, result, reason);
        LogTraceManager.getInstance().logTrace("101351", traceMap);

    }

    public static void logLogout(long invokeTime, long returnTime, ErrorCodeType resultCode) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendReasonResultByErrorCodeType(traceMap, resultCode);
        appendApiTimeInfo(traceMap, invokeTime, returnTime);
        LogTraceManager.getInstance().logTrace("101342", traceMap);

    }

    /**
     * Overload for callers that hold a plain ErrorCodeType. statusCode is always "0" here, unlike
     * the ErrorTypeAndUUID overload, which takes it from the native status code.
     */
    public static void logMakeCall(String callId, String callingNumber, String calledNumber, long invokeTime,
                                   long returnTime,
                                   ErrorCodeType errorCodeType, String reason) {
        HashMap<String, String> traceMap = new HashMap<>();

        appendCommonInfo(traceMap);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);
        appendCallId(traceMap, callId);
        traceMap.put("bluetoothHeadset", CommonUtils.isBluetoothConnected() ? "1" : "0");
        traceMap.put("wiredHeadset", CommonUtils.isWiredHeadsetOn() ? "1" : "0");
        traceMap.put("statusCode", String.valueOf(0));
        appendReasonResultByErrorCodeType(traceMap, errorCodeType);
        appendApiTimeInfo(traceMap, invokeTime, returnTime);
        // Runs after appendReasonResultByErrorCodeType, so a non-empty reason argument replaces
        // the reason derived from errorCodeType. An empty argument keeps the derived one.
        if (!TextUtils.isEmpty(reason)) {
            traceMap.put("reason", reason);
        }

        LogTraceManager.getInstance().logTrace("101343", traceMap);

    }

    /**
     * Writes "callId" only for a non-empty id, so a later empty id never erases one that is
     * already set.
     */
    public static void appendCallId(HashMap<String, String> traceMap, String clientUUID) {
        if (traceMap == null) {
            return;
        }

        if (!TextUtils.isEmpty(clientUUID)) {
            traceMap.put("callId", clientUUID);
        }
    }

    /**
     * Only the called number is written, under "destinationNumber", and only when it is non-empty.
     */
    public static void appendCallingAndCalledSipId(HashMap<String, String> traceMap, String
            callingNumber, String calledNumber) {
        if (traceMap == null) {
            return;
        }

        if (!TextUtils.isEmpty(calledNumber)) {
            traceMap.put("destinationNumber", calledNumber);
        }
    }


    /**
     * Pulls the call id, the two numbers and, for hangups, the hangup code out of the wrapper
     * event, then logs according to eventId. A null event, an event type not handled below, or an
     * event with no PhoneCallInfo leaves empty strings and status 0.
     */
    public static void commonLogEvent(int eventId, IPhoneEvent phoneEvent) {
        String callId = "";
        String callingNumber = "";
        String calledNumber = "";
        int statusCode = 0;
        if (phoneEvent != null) {
            CallEventType callEventType = phoneEvent.getEventType();
            switch (callEventType) {
                case INCOMING_CALL: {
                    // The casts rely on getEventType matching the concrete class; an event
                    // reporting INCOMING_CALL that is not an IncomingCallEvent would throw
                    // ClassCastException.
                    IncomingCallEvent incomingCallEvent = (IncomingCallEvent) phoneEvent;
                    PhoneCallInfo incomingCallInfo = incomingCallEvent.getPhoneCallInfo();
                    if (incomingCallInfo != null) {
                        callId = incomingCallInfo.getCallId();
                        callingNumber = incomingCallInfo.getCallingNumber();
                        calledNumber = incomingCallInfo.getCalledNumber();
                    }
                    break;
                }
                case ANSWER_CALL: {
                    AnswerCallEvent answerCallEvent = (AnswerCallEvent) phoneEvent;
                    PhoneCallInfo answerCallInfo = answerCallEvent.getPhoneCallInfo();
                    if (answerCallInfo != null) {
                        callId = answerCallInfo.getCallId();
                        callingNumber = answerCallInfo.getCallingNumber();
                        calledNumber = answerCallInfo.getCalledNumber();
                    }
                    break;
                }
                case HANGUP_CALL: {
                    HangupCallEvent hangupCallEvent = (HangupCallEvent) phoneEvent;
                    PhoneCallInfo hangupCallInfo = hangupCallEvent.getPhoneCallInfo();

                    // Read before the null check on the call info, so the hangup code is kept even
                    // when the call details are missing.
                    statusCode = hangupCallEvent.getHangupCode();
                    if (hangupCallInfo != null) {
                        callId = hangupCallInfo.getCallId();
                        callingNumber = hangupCallInfo.getCallingNumber();
                        calledNumber = hangupCallInfo.getCalledNumber();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        switch (eventId) {

            case EVENT_CONNECT: {
                logConnectEvent(callId, callingNumber, calledNumber);
                break;
            }
            case EVENT_HANGUP: {
                logHangupEvent(callId, callingNumber, calledNumber, statusCode);
                break;
            }
            // Ignores the extracted call details and compares the current network type against the
            // stored lastNetworkType.
            case EVENT_NETWORK_CHANGE:{
                logNetworkChangeEvent(lastNetworkType);
                break;
            }
        }
    }

    /**
     * resultCode must not be null, because getInvokeApiReason switches on it. A zero invite time
     * is replaced with the current time, so totalTime comes out as "0" rather than the full epoch
     * time.
     */
    public static void commonLogApiInvoke(int apiType, ErrorCodeType resultCode, String callId, long
            iniviteTime, String callingNumber, String calledNumber, String reason, boolean isSucc) {
        String reasonCode = "";
        reasonCode = getInvokeApiReason(resultCode);

        long curTime = System.currentTimeMillis();
        if (iniviteTime == 0) {
            iniviteTime = curTime;
        }

        String result = resultCode == ErrorCodeType.SUCCESS ? INVOKE_API_RESULT_SUCCESS :
                INVOKE_API_RESULT_FAILED;
        switch (apiType) {
            case INVOKE_API_HANGUP: {
                logHangup(callId, callingNumber, calledNumber, iniviteTime, curTime, result, reasonCode);
                break;
            }
            case INVOKE_API_IPCHANGE: {
                logIpChange(iniviteTime, curTime, result, reasonCode);
                break;
            }

        }
    }


    /**
     * Overload that takes a result and reason already turned into strings, used by
     * commonLogApiInvoke. It writes under the same event code as the ErrorTypeAndUUID overload
     * below.
     */
    public static void logHangup(String callId, String callingNumber, String calledNumber, long
            invokeTime, long returnTime, String resultCode, String reason) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, callId);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);
        appendInvokeApiInfo(traceMap, invokeTime, returnTime, resultCode, reason);
        LogTraceManager.getInstance().logTrace("101352", traceMap);

    }

    /**
     * Writes "muteType" as "0" or "1" only for NOT_MUTE and MUTE; any other or null value leaves
     * the key absent.
     */
    public static void logMute(MuteType muteType, ErrorTypeAndUUID errorTypeAndUUID, String originalCallId,
                               long invokeTime, long returnTime) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        // Set first, so a non-empty client UUID from errorTypeAndUUID overwrites this callId
        // inside appendByErrorTypeAndUUID. The original call id survives only when that UUID is
        // empty.
        appendCallId(traceMap, originalCallId);
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, returnTime);

        if (muteType == MuteType.NOT_MUTE) {
            traceMap.put("muteType", "0");
        } else if (muteType == MuteType.MUTE) {
            traceMap.put("muteType", "1");
        }

        LogTraceManager.getInstance().logTrace("101345", traceMap);
    }

    /**
     * The DTMF digits are stored unchanged under "content".
     */
    public static void logDTMF(String dtmfValue, ErrorTypeAndUUID errorTypeAndUUID, String originalCallId,
                               long invokeTime, long returnTime) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, originalCallId);
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, returnTime);
        traceMap.put("content", dtmfValue);
        LogTraceManager.getInstance().logTrace("101346", traceMap);

    }

    /**
     * Fills statusCode, ucid, result, reason, callId and timing from a native result object. With
     * a null object the defaults apply: statusCode "0", no ucid or callId, and reason
     * RSN_ERROR_FUNCTION_CODE, which yields result FAILED.
     */
    public static void appendByErrorTypeAndUUID(HashMap<String, String> traceMap, ErrorTypeAndUUID
            errorTypeAndUUID, long startTime, long returnTime) {
        if (traceMap == null) {
            return;
        }

        String clientUuid = "";
        String statusCode = "0";
        String ucid = "";
        ErrorCodeType reason = ErrorCodeType.RSN_ERROR_FUNCTION_CODE;
        if (errorTypeAndUUID != null) {
            clientUuid = errorTypeAndUUID.getClientUUID();
            ucid = errorTypeAndUUID.getUCID();
            reason = errorTypeAndUUID.getErrorCodeType();
            statusCode = String.valueOf(errorTypeAndUUID.getStatusCodeByPjsip());
        }
        traceMap.put("statusCode", String.valueOf(statusCode));

        if (!TextUtils.isEmpty(ucid)) {
            traceMap.put("ucid", ucid);
        }

        // The reason is never null at this point, so the result and reason keys are always written
        // here.
        appendReasonResultByErrorCodeType(traceMap, reason);
        appendCallId(traceMap, clientUuid);
        appendApiTimeInfo(traceMap, startTime, returnTime);
    }

    /**
     * errorTypeAndUUID is dereferenced directly below, so it must not be null, even though
     * appendByErrorTypeAndUUID itself tolerates null. On success the reason "SUCCESS" is replaced
     * with "ANSWER".
     */
    public static void logAnswer(ErrorTypeAndUUID errorTypeAndUUID, String callingNumber, String
            CalledNumber, long invokeTime, long returnTime) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallingAndCalledSipId(traceMap, callingNumber, CalledNumber);
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, returnTime);

        if(errorTypeAndUUID.getErrorCodeType() == ErrorCodeType.SUCCESS){
            traceMap.put("reason","ANSWER");
        }

        LogTraceManager.getInstance().logTrace("101344", traceMap);
    }

    /**
     * Same fields and event code as logAnswer; the only difference is the success reason
     * "ANSWER_DURING_CALLING", which tells the two apart. errorTypeAndUUID must be non-null here
     * as well.
     */
    public static void logAnswerDuringCall(ErrorTypeAndUUID errorTypeAndUUID, String callingNumber,
                                           String CalledNumber, long invokeTime, long returnTime) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallingAndCalledSipId(traceMap, callingNumber, CalledNumber);
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, returnTime);

        if(errorTypeAndUUID.getErrorCodeType() == ErrorCodeType.SUCCESS){
            traceMap.put("reason","ANSWER_DURING_CALLING");
        }

        LogTraceManager.getInstance().logTrace("101344", traceMap);
    }


    /**
     * Later puts override the values from appendByErrorTypeAndUUID: a non-empty hangUpType
     * replaces the reason, and a non-empty statusCode string replaces the native status code.
     */
    public static void logHangup(ErrorTypeAndUUID errorTypeAndUUID, String hangUpType, String
            statusCode, String callingNumber,
                                 String CalledNumber, long invokeTime, long returnTime) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallingAndCalledSipId(traceMap, callingNumber, CalledNumber);
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, returnTime);

        if (!TextUtils.isEmpty(hangUpType)) {
            traceMap.put("reason", hangUpType);
        }

        if (!TextUtils.isEmpty(statusCode)) {
            traceMap.put("statusCode", statusCode);
        }

        LogTraceManager.getInstance().logTrace("101352", traceMap);

    }


    /**
     * "startTime" is always written, even for a zero invokeTime, which formats as "1970-01-01
     * 08:00:00.000". "totalTime" needs both times to be positive; for example, 1000 and 1250 give
     * "250". A returnTime earlier than invokeTime yields a negative value.
     */
    public static void appendApiTimeInfo(
            HashMap<String, String> traceMap, long invokeTime, long returnTime) {
        if (traceMap == null) {
            return;
        }

        String strInvokeTime = formatTime(invokeTime);

        traceMap.put("startTime", strInvokeTime);

        if (invokeTime > 0 && returnTime > 0) {
            String totalTime = String.valueOf(returnTime - invokeTime);
            traceMap.put("totalTime", totalTime);
        }

    }

    /**
     * Empty or null values are skipped, so a key already in the map keeps its earlier value.
     */
    public static void appendApiResultReason(HashMap<String, String> traceMap, String
            apiResult, String apiReason) {
        if (traceMap == null)
            return;

        if (!TextUtils.isEmpty(apiResult)) {
            traceMap.put("result", apiResult);
        }

        if (!TextUtils.isEmpty(apiReason)) {
            traceMap.put("reason", apiReason);
        }

    }

    /**
     * Timing first, then result and reason; the two helpers write disjoint keys, so their order
     * does not change the outcome.
     */
    public static void appendInvokeApiInfo(
            HashMap<String, String> traceMap, long invokeTime, long returnTime, String apiResult, String apiReason) {
        if (traceMap == null)
            return;

        appendApiTimeInfo(traceMap, invokeTime, returnTime);
        appendApiResultReason(traceMap, apiResult, apiReason);
    }

    /**
     * currentStatus is "" for a null or unmapped state (see getCurrentState). The operation string
     * is written unchanged.
     */
    public static void logIllgealOperation(ClientCallStateEnum currentState, String operationType) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        traceMap.put("currentStatus", getCurrentState(currentState));
        traceMap.put("operation", operationType);
        LogTraceManager.getInstance().logTrace("101363", traceMap);
    }


    /**
     * Logs one SIP message from the native layer. Sent messages get type 0; received ones get type
     * 1 along with the source IP and rport. Any other event id still writes a trace, with type 0
     * and empty or zero fields.
     */
    public static void logNativeCommunication(PhoneEvent event) {
        if (event == null) {
            return;
        }

        EventIdType eventId = event.getEventId();
        String callId = "";
        String method = "";
        int statusCode = 0;
        String brach = "";
        int cSeq = 0;
        int requestType = 1;
        String receiveIp = "";
        int rport = 0;

        switch (eventId) {
            case EVT_SIP_SIGNAL_SEND: {
                SipSignalSendEvent sendEvent = SipSignalSendEvent.typeCastPhoneEvent(event);
                callId = sendEvent.getClientUUID();
                method = sendEvent.getMethod();
                statusCode = sendEvent.getStatusCode();
                brach = sendEvent.getBranch();
                cSeq = sendEvent.getCSeq();
                sendEvent.getSendTime();
                requestType = 0;

                break;
            }
            case EVT_SIP_SIGNAL_RECEIVED: {
                SipSignalReceivedEvent receiveEvent = SipSignalReceivedEvent.typeCastPhoneEvent(event);
                callId = receiveEvent.getClientUUID();
                method = receiveEvent.getMethod();
                statusCode = receiveEvent.getStatusCode();
                brach = receiveEvent.getBranch();
                cSeq = receiveEvent.getCSeq();
                receiveEvent.getReceiveTime();
                receiveIp = receiveEvent.getReceivedIp();
                rport = receiveEvent.getReport();
                requestType = 1;
                break;
            }
            default:
                requestType = 0;
                break;
        }

        // Every key below is written unconditionally, so missing data shows up as "" or "0" rather
        // than as an absent key. callId is the exception, because it goes through appendCallId.
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, callId);
        traceMap.put("method", method);
        traceMap.put("statusCode", String.valueOf(statusCode));
        traceMap.put("branch", brach);
        traceMap.put("cSeq", String.valueOf(cSeq));
        // Replaces the "time" already set by appendCommonInfo with a second reading taken here.
        traceMap.put("time", getCurrentTimeAndFormat());
        traceMap.put("type", String.valueOf(requestType));
        traceMap.put("receivedIp", receiveIp);
        traceMap.put("rport", String.valueOf(rport));
        LogTraceManager.getInstance().logTrace("101360", traceMap);

    }

    /**
     * stateChangeEvent must not be null; its state string is stored unchanged.
     */
    public static void logNativeCallStatus(CallStateChangeEvent stateChangeEvent) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, stateChangeEvent.getClientUUID());
        traceMap.put("currentState", stateChangeEvent.getCurrentState());
        LogTraceManager.getInstance().logTrace("101362", traceMap);
    }

    /**
     * Copies the call-quality counters, rates, loss periods, RTT and jitter from the statistics
     * object as-is, with no unit conversion. callStatistics must not be null.
     */
    public static void logCallStatistics(CallStatistics callStatistics) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, callStatistics.getCallId());
        // Adds the per-call received-package difference list only when the call id is non-empty.
        appendRxPackageDiff(traceMap, callStatistics.getCallId());
        traceMap.put("duration", String.valueOf(callStatistics.getDuration()));
        traceMap.put("code", callStatistics.getCode());
        traceMap.put("samplingRate", String.valueOf(callStatistics.getSamplingRate()));
        traceMap.put("lastResultCode", String.valueOf(callStatistics.getLastResultCode()));
        traceMap.put("rxDup", String.valueOf(callStatistics.getRxDup()));
        traceMap.put("txDup", String.valueOf(callStatistics.getTxDup()));
        traceMap.put("rxDupRate", String.valueOf(callStatistics.getRxDupRate()));
        traceMap.put("txDupRate", String.valueOf(callStatistics.getTxDupRate()));
        traceMap.put("rxReorder", String.valueOf(callStatistics.getRxReorder()));
        traceMap.put("txReorder", String.valueOf(callStatistics.getTxReorder()));
        traceMap.put("rxReorder_Rate", String.valueOf(callStatistics.getRxReorderRate()));
        traceMap.put("txReorder_Rate", String.valueOf(callStatistics.getTxReorderRate()));
        traceMap.put("rxDiscard", String.valueOf(callStatistics.getRxDiscard()));
        traceMap.put("txDiscard", String.valueOf(callStatistics.getTxDiscard()));
        traceMap.put("rxDiscardRate", String.valueOf(callStatistics.getRxDiscardRate()));
        traceMap.put("txDiscardRate", String.valueOf(callStatistics.getTxDiscardRate()));
        traceMap.put("rxLost", String.valueOf(callStatistics.getRxLoss()));
        traceMap.put("txLost", String.valueOf(callStatistics.getTxLoss()));
        traceMap.put("rxLostRate", String.valueOf(callStatistics.getRxLossRate()));
        traceMap.put("txLostRate", String.valueOf(callStatistics.getTxLossRate()));
        traceMap.put("rxPackages", String.valueOf(callStatistics.getRxPackages()));
        traceMap.put("txPackages", String.valueOf(callStatistics.getTxPackages()));
        traceMap.put("rxBytes", String.valueOf(callStatistics.getRxBytes()));
        traceMap.put("txBytes", String.valueOf(callStatistics.getTxBytes()));
        traceMap.put("rxSpeed", String.valueOf(callStatistics.getRxSpeed()));
        traceMap.put("txSpeed", String.valueOf(callStatistics.getTxSpeed()));
        traceMap.put("rxMinLossPeriod", String.valueOf(callStatistics.getRxMinLossPeriod()));
        traceMap.put("txMinLossPeriod", String.valueOf(callStatistics.getTxMinLossPeriod()));
        traceMap.put("rxMaxLossPeriod", String.valueOf(callStatistics.getRxMaxLossPeriod()));
        traceMap.put("txMaxLossPeriod", String.valueOf(callStatistics.getTxMaxLossPeriod()));
        traceMap.put("rxAvgLossPeriod", String.valueOf(callStatistics.getRxAvgLossPeriod()));
        traceMap.put("txAvgLossPeriod", String.valueOf(callStatistics.getTxAvgLossPeriod()));
        traceMap.put("rttMin", String.valueOf(callStatistics.getRttMin()));
        traceMap.put("rttMax", String.valueOf(callStatistics.getRttMax()));
        traceMap.put("rttAvg", String.valueOf(callStatistics.getRttAvg()));
        traceMap.put("rxMinJitter", String.valueOf(callStatistics.getRxMinJitter()));
        traceMap.put("txMinJitter", String.valueOf(callStatistics.getTxMinJitter()));
        traceMap.put("rxMaxJitter", String.valueOf(callStatistics.getRxMaxJitter()));
        traceMap.put("txMaxJitter", String.valueOf(callStatistics.getTxMaxJitter()));
        traceMap.put("rxAvgJitter", String.valueOf(callStatistics.getRxAvgJitter()));
        traceMap.put("txAvgJitter", String.valueOf(callStatistics.getTxAvgJitter()));

        LogTraceManager.getInstance().logTrace("101359", traceMap);

    }

    /**
     * The return time is taken when this method runs, so totalTime covers the span from invokeTime
     * to the moment of logging.
     */
    public static void logGetSBCServer(long invokeTime, String result, String reason, String requestType) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        traceMap.put("requestType", requestType);
        appendInvokeApiInfo(traceMap, invokeTime, System.currentTimeMillis(), result, reason);
        LogTraceManager.getInstance().logTrace("101638", traceMap);
    }

    /**
     * Status code and the isFront string are stored without validation.
     */
    public static void logConnectStatusChangeEvent(int statusCode, String isFront) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        traceMap.put("statusCode", String.valueOf(statusCode));
        traceMap.put("isFrond", isFront);
        LogTraceManager.getInstance().logTrace("101639", traceMap);
    }

    /**
     * The operation and reason reported by the native layer are stored as "type" and "reason"; the
     * event must not be null.
     */
    public static void logNativeException(OperationExceptionEvent operationExceptionEvent) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, operationExceptionEvent.getClientUUID());
        traceMap.put("type", operationExceptionEvent.getOperation());
        traceMap.put("reason", operationExceptionEvent.getReason());
        LogTraceManager.getInstance().logTrace("101361", traceMap);
    }

    /**
     * Direction, fraction lost and duration are recorded exactly as passed, with no scaling.
     */
    public static void logCallInfoLoss(String clientUUID, String direction, long fractLoss, long
            duration) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, clientUUID);
        traceMap.put("direction", direction);
        traceMap.put("fract_loss", String.valueOf(fractLoss));
        traceMap.put("duration", String.valueOf(duration));
        LogTraceManager.getInstance().logTrace("101358", traceMap);

    }

    /**
     * Helper for logCallStatistics; skipped for a null map or an empty client UUID.
     */
    private static void appendRxPackageDiff(HashMap<String, String> traceMap, String clientUuid) {
        if(traceMap == null){
            return;
        }

        if(!TextUtils.isEmpty(clientUuid)){
            traceMap.put("rxPackageDiffList", CommonUtils.getRxPackageDiffByCallId(clientUuid));
        }
    }


    /**
     * Overload for an ErrorTypeAndUUID result. The end time is captured on entry, and callId and
     * statusCode come from errorTypeAndUUID. A non-empty resultHangupType replaces the derived
     * reason.
     */
    public static void logMakeCall(String callId, String callingNumber, String calledNumber, long invokeTime,
                                   ErrorTypeAndUUID errorTypeAndUUID, String resultHangupType) {
        HashMap<String, String> traceMap = new HashMap<>();
        long makeCallEndTime = System.currentTimeMillis();
        appendCommonInfo(traceMap);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);
        traceMap.put("bluetoothHeadset", CommonUtils.isBluetoothConnected() ? "1" : "0");
        traceMap.put("wiredHeadset", CommonUtils.isWiredHeadsetOn() ? "1" : "0");
        appendByErrorTypeAndUUID(traceMap, errorTypeAndUUID, invokeTime, makeCallEndTime);

        if(!TextUtils.isEmpty(resultHangupType)) {
            traceMap.put("reason", resultHangupType);
        }
        LogTraceManager.getInstance().logTrace("101343", traceMap);
    }

    /**
     * Call-connected trace with the call id and destination number only.
     */
    public static void logConnectEvent(String clientUUID, String callingNumber, String calledNumber) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap,clientUUID);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);
        LogTraceManager.getInstance().logTrace("101354", traceMap);
    }

    /**
     * currentState is stored as given. This logger is not reached from commonLogEvent, which sends
     * EVENT_INCOMING nowhere.
     */
    public static void logIncomingEvent(String clientUUID, String callingNumber, String calledNumber,
                                        String currentState) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, clientUUID);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);

        traceMap.put("currentState", currentState);

        LogTraceManager.getInstance().logTrace("101355", traceMap);
    }

    /**
     * statusCode is always written, so a missing hangup code appears as "0".
     */
    public static void logHangupEvent(String clientUUID, String callingNumber, String calledNumber, int statusCode) {
        HashMap<String, String> traceMap = new HashMap<>();
        appendCommonInfo(traceMap);
        appendCallId(traceMap, clientUUID);
        appendCallingAndCalledSipId(traceMap, callingNumber, calledNumber);
        traceMap.put("statusCode", String.valueOf(statusCode));

        LogTraceManager.getInstance().logTrace("101356", traceMap);
    }

    /**
     * Returns the state name without its CLIENT_ prefix. For example, CLIENT_LOGIN_UNDERWAY gives
     * "LOGIN_UNDERWAY". A null or unlisted state gives "".
     */
    public static String getCurrentState(ClientCallStateEnum clientCallStateEnum) {
        String currentState = "";
        if(clientCallStateEnum == null){
            return currentState;
        }

        switch (clientCallStateEnum) {
            case CLIENT_NOLOGIN: {
                currentState = "NOLOGIN";
                break;
            }
            case CLIENT_LOGGED: {
                currentState = "LOGGED";
                break;
            }
            case CLIENT_CALLING: {
                currentState = "CALLING";
                break;
            }
            case CLIENT_CONNECTED: {
                currentState = "CONNECTED";
                break;
            }
            case CLIENT_UNDERWAY: {
                currentState = "UNDERWAY";
                break;
            }
            case CLIENT_LOGIN_UNDERWAY: {
                currentState = "LOGIN_UNDERWAY";
                break;
            }

            default:
                break;
        }
        return currentState;
    }

    /**
     * Builds a new formatter on every call, so no instance is shared between threads;
     * SimpleDateFormat is not thread-safe, and logTimeOffset logs from its own thread. The zone is
     * fixed at GMT+08 whatever the device zone, so epoch 0 gives "1970-01-01 08:00:00.000".
     */
    public static String formatTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        return formatter.format(time);
    }


    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Same pattern and zone as formatTime, applied to the current moment.
     */
    public static String getCurrentTimeAndFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String time = sdf.format(new Date());
        return time;
    }

    /**
     * Turns an error code into the reason text. The listed codes map to fixed strings, and any
     * other code falls back to code.toString(). A null code throws NullPointerException at the
     * switch, so every caller must pass a non-null code.
     */
    public static String getInvokeApiReason(ErrorCodeType code) {
        String reason = "";
        switch (code) {
            case SUCCESS: {
                reason = "SUCCESS";
                break;
            }
            case DESTROYING_CLIENT: {
                reason = "DESTROYING_CLIENT";
                break;
            }
            case RSN_INVALID_STATION_STATE: {
                reason = "RSN_INVALID_STATION_STATE";
                break;
            }
            case RSN_EXIST_AGENT_LOGIN: {
                reason = "RSN_EXIST_AGENT_LOGIN";
                break;
            }
            case RSN_EXCEPTION_EXIT: {
                reason = "RSN_EXCEPTION_EXIT";
                break;
            }
            case RSN_FUNCTION_RESPOND_TIMEOUT: {
                reason = "RSN_FUNCTION_RESPOND_TIMEOUT";
                break;
            }
            case RSN_LINK_NOT_UP: {
                reason = "RSN_LINK_NOT_UP";
                break;
            }
            case RSN_CALL_STATE_ERROR: {
                reason = "RSN_CALL_STATE_ERROR";
                break;
            }
            case RSN_DEVICE_NO_READY: {
                reason = "RSN_DEVICE_NO_READY";
                break;
            }
            case RSN_INVALID_CALL_ID: {
                reason = "RSN_INVALID_CALL_ID";
                break;
            }
            case REGISTER_FAILED: {
                reason = "REGISTER_FAILED";
                break;
            }
            case NULL_PARAM: {
                reason = "NULL_PARAM";
                break;
            }
            case RSN_SEND_EVENT_ERROR: {
                reason = "RSN_SEND_EVENT_ERROR";
                break;
            }
            case SWITCHING_NETWORK:{
                reason ="SWITCHING_NETWORK";
                break;
            }
            case RSN_FUNCTION_TIMEOUT:{
                reason="RSN_FUNCTION_TIMEOUT";
                break;
            }
            case RSN_ISNOT_RESPOND:{
                reason="RSN_ISNOT_RESPOND";
                break;
            }
            default:
                reason = code.toString();
        }

        return reason;
    }

}
