/*
 * Callback contract through which the phone SDK reports to the app. It delivers generic call
 * events as IPhoneEvent objects (HangupCallEvent is one such type), connection status changes,
 * call quality and statistics reports, and PBX ASR info. It also delivers notices for an audio
 * stream timeout, a poor network, and the network's recovery.
 */
package com.ctrip.basebiz.phonesdk.wrap.listener;

import com.ctrip.basebiz.phonesdk.wrap.event.IPhoneEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallQuality;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ConnectionStatus;

/**
 * 电话事件监听类
 *
 */
public interface IPhoneEventListener {

    /**
     * 事件响应相关信息
     * @param baseEvent
     */
    void handleEvent(IPhoneEvent baseEvent);

    /**
     * 网络连接状态改变
     * @param status
     */
    void onConnectStatusChanged(ConnectionStatus status);

    void reportCallQuality(CallQuality callQuality);

    void reportCallStatistics(CallStatistics callStatistics);

    void onPBXInfo(PBXASRInfo pbxasrInfo);

    void onAudioStreamTimeout();

    void onPoorNetwork();

    void onPoorNetworkRestore();
}
