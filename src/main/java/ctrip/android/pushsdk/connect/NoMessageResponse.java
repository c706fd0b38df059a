/*
 * Wraps a no-message reply and reads only the required acid; a missing acid throws JSONException.
 */
package ctrip.android.pushsdk.connect;

import org.json.JSONException;
import org.json.JSONObject;

class NoMessageResponse extends BasePackage {
	String acid;

	public NoMessageResponse(JSONObject jso) throws JSONException {
		super(SERVICE_NO_MESSAGE);
		acid = jso.getString(ProtocolHandler.KEY_ACID);
	}
}
