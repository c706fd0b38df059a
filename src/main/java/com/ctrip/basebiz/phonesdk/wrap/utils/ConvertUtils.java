/*
 * Translates the phone client SDK's call states, error codes, events, call info and stream
 * statistics into the wrapper's own enums and model classes, through stateless static methods that
 * keep no shared state. phoneEvent2PhoneEvent branches on the event id and builds an
 * AnswerCallEvent, HangupCallEvent or the wrapper's IncomingCallEvent. phoneCallInfoVector2List
 * reuses phoneCallInfo2PhoneCallInfo, which in turn reuses callState2ClientCallState.
 * phoneEvent2CallSummary delegates to callStreamSat2CallSummary. Null handling differs per method:
 * some return null, one returns an empty object and some throw, so each caller must know which it
 * calls.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.text.TextUtils;

import com.ctrip.basebiz.phoneclient.CallState;
import com.ctrip.basebiz.phoneclient.CallStreamStat;
import com.ctrip.basebiz.phoneclient.CallSummaryEvent;
import com.ctrip.basebiz.phoneclient.ConnectCallEvent;
import com.ctrip.basebiz.phoneclient.DisconnectEvent;
import com.ctrip.basebiz.phoneclient.ErrorCodeType;
import com.ctrip.basebiz.phoneclient.EventIdType;
import com.ctrip.basebiz.phoneclient.HangupStatus;
import com.ctrip.basebiz.phoneclient.IncomingCallEvent;
import com.ctrip.basebiz.phoneclient.PackageState;
import com.ctrip.basebiz.phoneclient.PhoneCallInfoVector;
import com.ctrip.basebiz.phoneclient.PhoneEvent;
import com.ctrip.basebiz.phoneclient.PhoneSDK_MathStat;
import com.ctrip.basebiz.phonesdk.wrap.event.AbstractPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.AnswerCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.HangupCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallHangupReason;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallState;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    /**
     * Several SDK states collapse into one client state: CALLING and CONNECTING both become
     * ORIGINATED, so the result cannot tell them apart. A null sysSta throws NullPointerException
     * at the switch, because a Java switch on an enum dereferences it.
     */
    public static ClientCallState callState2ClientCallState(CallState sysSta) {
        ClientCallState clientSta = ClientCallState.INITIALIZATION;
        switch (sysSta) {
            case NOSTATE:
                clientSta = ClientCallState.INITIALIZATION;
                break;
            case CALLING:
                clientSta = ClientCallState.ORIGINATED;
                break;
            case INCOMING:
                clientSta = ClientCallState.INCOMING;
                break;

            case CONNECTING:
                clientSta = ClientCallState.ORIGINATED;
                break;
            case EARLY:
                clientSta = ClientCallState.ALERTING;
                break;
            case HELD:
                clientSta = ClientCallState.HELD;
                break;
            case CONFIRMED:
                clientSta = ClientCallState.ANSWERED;
                break;
            case CALL_DISCONNECTTED:
                clientSta = ClientCallState.HANGUP;
                break;
            // Any CallState constant not named above also ends as INITIALIZATION.
            default:
                clientSta = ClientCallState.INITIALIZATION;
                break;
        }

        return clientSta;
    }

    /**
     * Several SDK codes collapse into one: RSN_ISNOT_RESPOND and RSN_FUNCTION_RESPOND_TIMEOUT both
     * give FUNCTION_TIMEOUT, and the three success variants all give SUCCESS. RSN_FUNCTION_TIMEOUT
     * maps to IP_SERVICE_TIMEOUT, not FUNCTION_TIMEOUT. A null codeType throws
     * NullPointerException at the switch.
     */
    public static ClientResultCode errorCodeType2ClientResultCode(ErrorCodeType codeType) {
        ClientResultCode ret = ClientResultCode.OTHER_FAILED;
        switch (codeType) {
            case RSN_DEVICE_NO_READY:
                ret = ClientResultCode.DEVICE_UNREADY;
                break;
            case RSN_FUNCTION_TIMEOUT:
                ret = ClientResultCode.IP_SERVICE_TIMEOUT;
                break;
            case RSN_ISNOT_RESPOND:
            case RSN_FUNCTION_RESPOND_TIMEOUT:
                ret = ClientResultCode.FUNCTION_TIMEOUT;
                break;
            case RSN_CALL_STATE_ERROR:
                ret = ClientResultCode.CALL_STATE_ERROR;
                break;
            case RSN_EXCEPTION_EXIT:
            case RSN_SEND_EVENT_ERROR:
                ret = ClientResultCode.EXCEPTION;
                break;
            case NULL_PARAM:
                ret = ClientResultCode.PARAM_ERROR;
                break;

            case SUCCESS:
            case RSN_SUCCESS_CONNECTED:
            case RSN_SUCCESS_ALERTING:
                ret = ClientResultCode.SUCCESS;
                break;

            case RSN_INVALID_CALL_ID:
                ret = ClientResultCode.INVALID_CALLID;
                break;
            case RSN_LINK_NOT_UP:
                ret = ClientResultCode.LINK_NOT_UP;
                break;
            case ILLEGAL_OPERATION:
                ret = ClientResultCode.ILLEGAL_OPERATION;
                break;
            case AUDIO_INIT_FAILED:
                ret = ClientResultCode.AUDIO_INIT_FAILED;
                break;
            case SERVICE_UNAVAILABLE:
                ret = ClientResultCode.SERVICE_UNAVAILABLE;
                break;
            // Unlisted codes keep the initial OTHER_FAILED.
            default:
                break;
        }
        return ret;
    }

    /**
     * Each handled branch casts with the SDK's typeCastPhoneEvent for its id and copies calling
     * number, called number and client UUID into a fresh PhoneCallInfo. A null event or any other
     * event id returns null, so callers must check for null.
     */
    public static IPhoneEvent phoneEvent2PhoneEvent(PhoneEvent event) {
        if (event == null) {
            return null;
        }
        EventIdType type = event.getEventId();
        switch (type) {
            case EVT_CONNECT_CALL: {
                ConnectCallEvent e = ConnectCallEvent.typeCastPhoneEvent(event);
                PhoneCallInfo info = new PhoneCallInfo();
                info.setCallingNumber(e.getCalling());
                info.setCalledNumber(e.getCalled());
                info.setCallId(e.getClientUUID());
                AnswerCallEvent ae = new AnswerCallEvent();
                ae.setPhoneCallInfo(info);
                return ae;
            }

            case EVT_DISCONNECT_CALL: {
                DisconnectEvent e = DisconnectEvent.typeCastPhoneEvent(event);
                PhoneCallInfo info = new PhoneCallInfo();
                info.setCallingNumber(e.getCalling());
                info.setCalledNumber(e.getCalled());
                info.setCallId(e.getClientUUID());
                HangupCallEvent he = new HangupCallEvent();

                // The reason is taken first from the SDK hangup status; the numeric code is
                // consulted only when the status matches none of the seven listed. 403 and 481 are
                // tested before the 4xx range, so with an unmatched status: 481 gives
                // SERVER_NOSESSION, 486 gives CLIENT_RESPONSES_FAILURE, 503 gives
                // SERVER_RESPONSES_FAILURE, and 0 or 700 leaves OTHER.
                int hangupCode = e.getCodeNumber();
                CallHangupReason status = CallHangupReason.OTHER;
                if (e.getHangupStatus() == HangupStatus.NOANSWER) {
                    status = CallHangupReason.NOANSWER;
                } else if (e.getHangupStatus() == HangupStatus.REJECT) {
                    status = CallHangupReason.REJECT;
                } else if (e.getHangupStatus() == HangupStatus.NORMAL) {
                    status = CallHangupReason.NORMAL;
                } else if (e.getHangupStatus() == HangupStatus.CANCEL) {
                    status = CallHangupReason.CANCEL;
                } else if (e.getHangupStatus() == HangupStatus.BUSY) {
                    status = CallHangupReason.BUSY;
                } else if (e.getHangupStatus() == HangupStatus.NOT_FOUND) {
                    status = CallHangupReason.OFF_LINE;
                } else if (e.getHangupStatus() == HangupStatus.REQUEST_TIMEOUT) {
                    status = CallHangupReason.REQUEST_TIMEOUT;
                } else if (hangupCode == 403) {
                    status = CallHangupReason.FORBIDDEN;
                } else if (hangupCode == 481) {
                    status = CallHangupReason.SERVER_NOSESSION;
                } else if (hangupCode >= 400 && hangupCode < 500) {
                    status = CallHangupReason.CLIENT_RESPONSES_FAILURE;
                } else if (hangupCode >= 500 && hangupCode < 600) {
                    status = CallHangupReason.SERVER_RESPONSES_FAILURE;
                } else if (hangupCode >= 600 && hangupCode < 700) {
                    status = CallHangupReason.HANGUP_STATUS_DESTINATION_RESPONSES_FAILURE;
                }
                // The raw code is stored even when the status alone decided the reason.
                he.setHangupCode(hangupCode);
                he.setHangupStatus(status);
                he.setPhoneCallInfo(info);
                return he;
            }

            case EVT_INCOMING_CALL: {
                IncomingCallEvent e = IncomingCallEvent.typeCastPhoneEvent(event);
                PhoneCallInfo info = new PhoneCallInfo();
                info.setCallingNumber(e.getCalling());
                info.setCalledNumber(e.getCalled());
                info.setCallId(e.getClientUUID());
                // Only incoming events also carry the display name and the UCID, which is stored
                // as xcid.
                info.setDisplayName(e.getDisplayName());
                info.setXcid(e.getUCID());
                // A null or empty UUI becomes "", so info never holds null here. A value starting
                // with 00C8, with either letter case for the c, is replaced by
                // CallInfoUtils.decodeUUI's result. Any other value passes through unchanged.
                String uui = e.getUUI();
                if (TextUtils.isEmpty(uui)) {
                    uui = "";
                } else if (uui.startsWith("00C8") || uui.startsWith("00c8")) {
                    uui = CallInfoUtils.decodeUUI(uui);
                }
                info.setUui(uui);
                // The fully qualified name is needed because the SDK's IncomingCallEvent is
                // already imported under the simple name.
                com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent ie = new com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent();
                ie.setPhoneCallInfo(info);
                return ie;
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Returns null for null input. Otherwise it copies the fields and converts the state through
     * callState2ClientCallState. Display name and xcid are not set here.
     */
    public static PhoneCallInfo phoneCallInfo2PhoneCallInfo(com.ctrip.basebiz.phoneclient.PhoneCallInfo info) {
        PhoneCallInfo pci = null;
        if (info != null) {
            pci = new PhoneCallInfo();
            pci.setCallState(callState2ClientCallState(info.getCallState()));
            pci.setCallId(info.getClientUUID());
            pci.setUui(info.getUui());
            pci.setCallingNumber(info.getCalling());
            pci.setCalledNumber(info.getCalled());
        }
        return pci;
    }

    /**
     * Returns null, not an empty list, when vec is null or has no entries. Null elements are
     * skipped, so a 3-entry vector with one null yields a 2-element list.
     */
    public static List<PhoneCallInfo> phoneCallInfoVector2List(PhoneCallInfoVector vec) {
        List<PhoneCallInfo> infoList = null;
        if (vec != null && vec.size() > 0) {
            infoList = new ArrayList<>();
            for (int i = 0; i < vec.size(); i++) {
                com.ctrip.basebiz.phoneclient.PhoneCallInfo info = vec.get(i);
                if (info != null) {
                    infoList.add(phoneCallInfo2PhoneCallInfo(info));
                }
            }
        }
        return infoList;
    }

    /**
     * Builds a reduced snapshot: receive-side packets, speed, mean jitter, mean loss period and
     * loss rate, plus the transmit speed. sysCse and its nested rx/tx stats must be non-null,
     * since they are dereferenced without checks, unlike in callStreamSat2CallSummary.
     */
    public static CallQuality callStreamSat2CallQuality(CallStreamStat sysCse) {
        CallQuality clientCq = new CallQuality();

        PackageState rx = sysCse.getRxPackageStat();
        PackageState tx = sysCse.getTxPackageStat();
        PhoneSDK_MathStat rxLoosPeriod = rx.getLoss_period();
        PhoneSDK_MathStat txLoosPeriod = tx.getLoss_period();
        PhoneSDK_MathStat rxJitter = rx.getJitter();
        PhoneSDK_MathStat txJitter = tx.getJitter();

        clientCq.setCallId(sysCse.getCallId());
        clientCq.setRxPackages(rx.getPkt());
        clientCq.setRxSpeed(rx.getSpeed());
        clientCq.setRxAvgJitter(rxJitter.getMean());
        clientCq.setRxAvgLossPeriod(rxLoosPeriod.getMean());
        clientCq.setRxLost(rx.getLoss_rate());
        clientCq.setTxSpeed(tx.getSpeed());

        return clientCq;
    }

    /**
     * A null sysCse still returns a CallStatistics, left with its default field values. Otherwise
     * every rx/tx counter and rate, the min/max/mean of loss period, jitter and RTT, duration,
     * validity, sample rate and last result code are copied. The nested stats are dereferenced
     * unchecked, so they must be non-null.
     */
    public static CallStatistics callStreamSat2CallSummary(CallStreamStat sysCse) {
        CallStatistics clientCq = new CallStatistics();

        if (sysCse != null) {
            PackageState rx = sysCse.getRxPackageStat();
            PackageState tx = sysCse.getTxPackageStat();

            PhoneSDK_MathStat rxLoosPeriod = rx.getLoss_period();
            PhoneSDK_MathStat txLoosPeriod = tx.getLoss_period();
            PhoneSDK_MathStat rxJitter = rx.getJitter();
            PhoneSDK_MathStat txJitter = tx.getJitter();
            PhoneSDK_MathStat rtt = sysCse.getRtt();

            clientCq.setCallId(sysCse.getCallId());
            clientCq.setDuration(sysCse.getDuration());
            clientCq.setIsValid(sysCse.getIsValid());
            clientCq.setRxUpdateCount(rx.getUpdateCount());
            clientCq.setTxUpdateCount(tx.getUpdateCount());
            clientCq.setSamplingRate(sysCse.getSampleRate());
            clientCq.setRxPackages(rx.getPkt());
            clientCq.setTxPackages(tx.getPkt());
            clientCq.setRxBytes(rx.getBytes());
            clientCq.setTxBytes(tx.getBytes());
            clientCq.setRxSpeed(rx.getSpeed());
            clientCq.setTxSpeed(tx.getSpeed());
            clientCq.setRxLoss(rx.getLoss());
            clientCq.setTxLoss(tx.getLoss());
            clientCq.setRxFractLoss(rx.getFract_loss());
            clientCq.setTxFractLoss(tx.getFract_loss());
            clientCq.setRxLossRate(rx.getLoss_rate());
            clientCq.setTxLossRate(tx.getLoss_rate());
            clientCq.setRxLost(rx.getLoss_rate());
            clientCq.setTxLost(tx.getLoss_rate());
            clientCq.setRxDup(rx.getDup());
            clientCq.setTxDup(tx.getDup());
            clientCq.setRxDupRate(rx.getDup_rate());
            clientCq.setTxDupRate(tx.getDup_rate());
            clientCq.setRxDiscard(rx.getDiscard());
            clientCq.setTxDiscard(tx.getDiscard());
            clientCq.setRxDiscardRate(rx.getDiscard_rate());
            clientCq.setTxDiscardRate(tx.getDiscard_rate());
            clientCq.setRxReorder(rx.getReorder());
            clientCq.setTxReorder(tx.getReorder());
            clientCq.setRxReorderRate(rx.getReorder_rate());
            clientCq.setTxReorderRate(tx.getReorder_rate());
            clientCq.setRxMinLossPeriod(rxLoosPeriod.getMin());
            clientCq.setTxMinLossPeriod(txLoosPeriod.getMin());
            clientCq.setRxMaxLossPeriod(rxLoosPeriod.getMax());
            clientCq.setTxMaxLossPeriod(txLoosPeriod.getMax());
            clientCq.setRxAvgLossPeriod(rxLoosPeriod.getMean());
            clientCq.setTxAvgLossPeriod(txLoosPeriod.getMean());
            clientCq.setRxMinJitter(rxJitter.getMin());
            clientCq.setTxMinJitter(txJitter.getMin());
            clientCq.setRxMaxJitter(rxJitter.getMax());
            clientCq.setTxMaxJitter(txJitter.getMax());
            clientCq.setRxAvgJitter(rxJitter.getMean());
            clientCq.setTxAvgJitter(txJitter.getMean());
            clientCq.setRttMin(rtt.getMin());
            clientCq.setRttMax(rtt.getMax());
            clientCq.setRttAvg(rtt.getMean());
            clientCq.setLastResultCode(sysCse.getLastResultCode());
        }

        return clientCq;
    }

    /**
     * Returns null unless the event is EVT_CALL_SUMMARY. A summary event whose stream stat is null
     * yields an empty CallStatistics rather than null, via callStreamSat2CallSummary.
     */
    public static CallStatistics phoneEvent2CallSummary(PhoneEvent event) {
        if (event != null) {
            EventIdType type = event.getEventId();
            if (type == EventIdType.EVT_CALL_SUMMARY) {
                CallSummaryEvent cse = CallSummaryEvent.typeCastPhoneEvent(event);
                return callStreamSat2CallSummary(cse.getCallStreamStat());
            }
        }
        return null;
    }
}
