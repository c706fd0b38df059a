/*
 * Builds the login reply from a parsed JSON object; acid is required, while keep-alive and both
 * cache expiry values are optional and stay 0 when their keys are absent.
 */
package ctrip.android.pushsdk.connect;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponse extends BasePackage {
	String acid;
	int keepAliveIntelval;
	int cacheIdExpire;
	int cacheBodyExpire;

	public LoginResponse(JSONObject jso) throws JSONException {
		super(SERVICE_LOGIN_RESPONSE);
		// getString throws JSONException when acid is missing, and decodePackage turns that into a
		// ProtocolException.
		acid = jso.getString(ProtocolHandler.KEY_ACID);
		if (jso.has(ProtocolHandler.KEY_KEEP_ALIVE))
			keepAliveIntelval = jso.getInt(ProtocolHandler.KEY_KEEP_ALIVE);
		if (jso.has(ProtocolHandler.KEY_CACHE_ID_EXPIRE))
			cacheIdExpire = jso.getInt(ProtocolHandler.KEY_CACHE_ID_EXPIRE);
		if (jso.has(ProtocolHandler.KEY_CACHE_BODY_EXPIRE))
			cacheBodyExpire = jso.getInt(ProtocolHandler.KEY_CACHE_BODY_EXPIRE);
	}
}
