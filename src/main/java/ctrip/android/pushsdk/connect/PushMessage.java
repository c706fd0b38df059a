/*
 * Holds one pushed notification parsed from JSON: acid, mid, expired and body are required and
 * throw JSONException if missing, while title and extension stay null when their keys are absent.
 */
package ctrip.android.pushsdk.connect;

import org.json.JSONException;
import org.json.JSONObject;

class PushMessage extends BasePackage {
	String acid;
	String mid;
	String expired;
	String body;
	String title;	// 可能无此字段
	String extension;	// 可能无此字段

	public PushMessage(JSONObject jso) throws JSONException {
		super(SERVICE_PUSH_MSG);
		acid = jso.getString(ProtocolHandler.KEY_ACID);
		mid = jso.getString(ProtocolHandler.KEY_MESSAGEID);
		// expired is kept as the raw string and is not converted to a time here.
		expired = jso.getString(ProtocolHandler.KEY_EXPIRED_TIME);
		body = jso.getString(ProtocolHandler.KEY_BODY);
		if (jso.has(ProtocolHandler.KEY_TITLE))
			title = jso.getString(ProtocolHandler.KEY_TITLE);
		if (jso.has(ProtocolHandler.KEY_EXTENSION)) {
			extension = jso.getString(ProtocolHandler.KEY_EXTENSION);
		}
	}

}
