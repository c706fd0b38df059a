package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;

/**
 * Busy state set while an SDK operation runs. It allows no operation and registers no listener:
 * the state that started the operation keeps receiving events until it sets the next state.
 */
public class UnderwayState extends BaseCallState {
    public UnderwayState(PhoneClient mPhoneClient, PhoneSDK phoneSDK) {
        super(mPhoneClient, phoneSDK);
        // The value other code sees while an operation is in progress.
        callState = ClientCallStateEnum.CLIENT_UNDERWAY;
    }
}
