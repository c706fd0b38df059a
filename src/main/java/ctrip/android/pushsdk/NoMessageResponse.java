/*
 * Reply with code 3 that carries only a required acid; a missing acid throws JSONException.
 */
package ctrip.android.pushsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无此消息通知
 *
 */
class NoMessageResponse extends BasePackage {
	String acid;

	NoMessageResponse(JSONObject jsonObject) throws JSONException {
		super(3);
		acid = jsonObject.getString(ProtocolHandler.KEY_ACID);
	}
}
