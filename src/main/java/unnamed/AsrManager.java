/*
 * Process-wide singleton that keeps the ASR state of the current call (info list, current entry,
 * xcid and move-out timeouts) and links it to the call engine. Incoming ASR messages are decoded
 * in handleAsrInfo and pushed into the engine and the call-info utilities. Outgoing actions set an
 * ASRAction on the current call info, serialize it to XML and send it. The move-out sends also
 * start a two-stage timer on a main-thread Handler, which sendComeBack and reset cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;

import ctrip.voip.callkit.visualization.asrenum.ASRAction;

import java.util.List;

import org.json.JSONObject;

public class AsrManager {

    /**
     * Reports code -1 with a fixed message to any non-null callback; the action argument does not
     * change the result.
     */
    public final void failIfNoCurrentInfo(JSONObject action, AsrInfoRepository.AsrInfoCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, "currentASRInfo is null");
        }
    }

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile AsrManager instance;
    public List<AsrInfo> asrInfoList;
    public AsrInfo currentAsrInfo;
    public View asrView;
    public String xcid;
    // 移出超时时间，两者都大于0时才调度
    public long moveOutTimeout1 = 0L; // 第一次超时时间（毫秒）
    public long moveOutTimeout2 = 0L;     // 第二次超时时间（毫秒）
    /**
     * Created lazily on the main looper by scheduleMoveOutTimeout and shared by both timeout
     * stages. reset and clearHandler only empty its queue and keep the object.
     */
    public Handler handler;
    public List<Object> pendingItems;
    public AsrListener asrListener;
    public static final Object lock = new Object();

    public static AsrManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AsrManager();
                }
            }
        }
        return instance;
    }


    public void release(){
        reset();
    }


    public static AsrState getAsrState() {
        return null;
    }


    /**
     * Acts only when fullScreen. The callback goes to failIfNoCurrentInfo, which calls its empty
     * onFailed.
     */
    public void refreshCurrentInfo(Context context, boolean fullScreen) {
        if (fullScreen) {
            failIfNoCurrentInfo(null, new AsrInfoRepository.AsrInfoCallback() {
                @Override
                public void onSuccess(List<AsrInfo> asrInfoList) {
                    getAsrState();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {

                }
            });

        }
    }

    // 按消息类型处理坐席相关的ASR信息
    public void handleAsrInfo(PBXASRInfo asrInfo) {
        JSONObject json;
        // The payload type picks the parser; every non-XML type is parsed as JSON.
        if (asrInfo.getType() == CallInfoType.XML) {
            json = EventXmlCodec.getInstance().parseXml(asrInfo.getData());
        } else {
            json = EventXmlCodec.getInstance().parseJson(asrInfo.getData());
        }
        // optString gives "" for a missing key, so a message without a type reaches the checks
        // below with an empty string.
        String type = json.optString("type");
        // Messages accepted by isVvacType are dropped before any field is read.
        if (EventXmlCodec.getInstance().isVvacType(type)) {
            return;
        }
        if (EventXmlCodec.getInstance().isAgentOrIvrType(type)) {
            String pictureUrl = json.optString("pictureUrl");
            String name = json.optString("name");
            String xcidValue = json.optString("xcid");
            String buCode = json.optString("buCode");
            boolean isGrade = json.optBoolean("isGrade", false);
            String gradeUrl = json.optString("gradeUrl");
            // An empty xcid leaves the previously set current-call XCID in place.
            if (!TextUtils.isEmpty(xcidValue)) {
                CallInfoUtils.setCurrentTalkingCallXCID(xcidValue);
            }
            VoipCallEngine.getInstance().updateAgentInfo(pictureUrl, name, type, buCode, isGrade, gradeUrl);
        } else if (EventXmlCodec.getInstance().isInfoType(type)) {
            String xcidValue = json.optString("xcid");
            if (!TextUtils.isEmpty(xcidValue)) {
                CallInfoUtils.setCurrentTalkingCallXCID(xcidValue);
            }
        } else if (EventXmlCodec.getInstance().isTranslateType(type)) {
            String state = json.optString("state");
            String pictureUrl = json.optString("pictureUrl");
            String name = json.optString("name");
            json.optString("xcid");
            String buCode = json.optString("buCode");
            boolean isGrade = json.optBoolean("isGrade", false);
            String gradeUrl = json.optString("gradeUrl");
            // Only state exactly "1" switches ASR on and updates the agent state. Any other or
            // missing state does nothing.
            if (!TextUtils.isEmpty(state) && "1".equals(state)) {
                VoipCallEngine.getInstance().setAsrActive(true);
                VoipCallEngine.getInstance().updateAgentState(true, pictureUrl, name, buCode, isGrade, gradeUrl);
            }
        }
    }

    public View createViewForActivity(Activity activity) {
        return null;
    }

    public void updateView(AsrState state) {

    }

    public View createPopupView(Activity activity) {
        return null;
    }

    /**
     * These static accessors let AsrInfoListCallback and the timeout runnables read or write this
     * manager's fields.
     */
    public static long getMoveOutTimeout2(AsrManager manager) {
        return manager.moveOutTimeout2;
    }

    public static Handler getHandler(AsrManager manager) {
        return manager.handler;
    }

    public static AsrInfo getCurrentAsrInfo(AsrManager manager) {
        return manager.currentAsrInfo;
    }

    public static List<AsrInfo> setAsrInfoList(AsrManager manager, List<AsrInfo> asrInfoList) {
        manager.asrInfoList = asrInfoList;
        return asrInfoList;
    }

    public void init() {

    }


    public final SendInfoData getCurrentCallInfo(){

        return null;
    }

    /**
     * Serializes the call info to XML, sends it as an XML info message, then logs it.
     */
    public void sendCallInfo(SendInfoData asrState) {
        VoipCallManager.getInstance().sendInfoMessage(CallInfoType.XML, EventXmlCodec.getInstance().toXml(asrState));
        CallLogger.logSendInfo(asrState);
    }

    /**
     * Clears per-call state and cancels pending timeouts. asrInfoList, asrListener and the handler
     * object itself are kept.
     */
    public void reset() {

        pendingItems = null;
        currentAsrInfo = null;
        asrView = null;
        xcid = null;
        moveOutTimeout1 = 0L;
        moveOutTimeout2 = 0L;
        clearHandler();
    }


    public void sendAction(ASRAction action) {
        SendInfoData callInfo = getCurrentCallInfo();
        // Does nothing when there is no current call info or no action.
        if (callInfo == null || action == null) return;
        callInfo.asrAction = action;
        sendCallInfo(callInfo);
    }

    public void sendMoveOutBK() {
        LogWriter.i("ASRManager, sendMoveOutBK");
        SendInfoData sendInfoData = getCurrentCallInfo();
        if (sendInfoData == null) {
            return;
        }
        sendInfoData.asrAction = ASRAction.MOVE_OUT_BK;
        sendCallInfo(sendInfoData);
        scheduleMoveOutTimeout();
    }

    public void sendMoveOutShrink() {
        LogWriter.i("ASRManager, sendMoveOutShrink");
        SendInfoData sendInfoData = getCurrentCallInfo();
        if (sendInfoData == null) {
            return;
        }
        sendInfoData.asrAction = ASRAction.MOVE_OUT_SHRINK;
        sendCallInfo(sendInfoData);
        scheduleMoveOutTimeout();
    }


    public void sendComeBack() {
        LogWriter.i("ASRManager, sendComeBack");
        SendInfoData sendInfoData = getCurrentCallInfo();
        if (sendInfoData != null) {
            sendInfoData.asrAction = ASRAction.COMEBACK;
            sendCallInfo(sendInfoData);
        }
        // Runs even without call info, so a come-back always cancels a pending move-out timer.
        clearHandler();

    }

    public void scheduleMoveOutTimeout() {
        if (moveOutTimeout1 <= 0 || moveOutTimeout2 <= 0)
            return; // 无有效超时，跳过调度

        // Emptying the queue first means a repeated move-out restarts both stages instead of
        // stacking timers.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Example: timeouts 5000 and 3000 post MOVE_OUT_TIMEOUT1 after 5 s and MOVE_OUT_TIMEOUT2 3
        // s later, 8 s after scheduling.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAction(ASRAction.MOVE_OUT_TIMEOUT1);
                // The second delay is read when the first stage fires, so a change to
                // moveOutTimeout2 made in between takes effect.
                AsrManager.getHandler(AsrManager.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendAction(ASRAction.MOVE_OUT_TIMEOUT2);
                    }
                }, AsrManager.getMoveOutTimeout2(AsrManager.this));
            }
        }, moveOutTimeout1);
    }

    public void sendTransferAgent() {
        LogWriter.i("ASRManager, transferAgent");
        SendInfoData sendInfoData = getCurrentCallInfo();
        if (sendInfoData == null) {
            return;
        }
        sendInfoData.asrAction = ASRAction.TRANSFER_AGENT;
        sendCallInfo(sendInfoData);
        // The engine is told ASR has finished only after the transfer message is sent.
        VoipCallEngine.getInstance().onAsrFinished();
    }


    public void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void setOrderIdFromExt(String ext) {
        // Malformed ext makes JSONObject throw. The exception is caught and printed, and the order
        // id stays unchanged.
        try {
            JSONObject extJson = new JSONObject(ext);
            String orderId = extJson.optString("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                LogWriter.i("ASRManager, setOrderIdFromExt");
                VoipCallEngine.getInstance().setOrderId(orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
