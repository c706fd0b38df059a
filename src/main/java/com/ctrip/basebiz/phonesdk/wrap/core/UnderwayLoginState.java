/*
 * Represents the login-in-progress state and registers for phone events when it is created. On an
 * incoming call it switches the client to CLIENT_INCOMING, logs trace event 21 and passes the
 * event to notifyPhoneEvent.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phoneclient.PhoneSDK;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientCallStateEnum;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;

public class UnderwayLoginState extends BaseCallState {
	public UnderwayLoginState(PhoneClient phoneClient, PhoneSDK sdk) {
		super(phoneClient, sdk);
		callState = ClientCallStateEnum.CLIENT_LOGIN_UNDERWAY;
		addPhoneEventListener();
	}

	@Override
	public void handleIncomingEvent(IncomingCallEvent incomingCallEvent) {
		updateCallState(createCallState(ClientCallStateEnum.CLIENT_INCOMING));
		LogTraceUtils.commonLogEvent(21, incomingCallEvent);
		notifyPhoneEvent(incomingCallEvent);
	}
}
