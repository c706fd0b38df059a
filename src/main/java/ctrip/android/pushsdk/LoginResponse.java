/*
 * Builds the login reply from its JSON, passing 2, the code ProtocolHandler maps to logins, to the
 * superclass. acid is required, and getString throws JSONException when it is missing. The
 * keep-alive and cache expiry integers are optional and stay 0 when absent.
 */
package ctrip.android.pushsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录响应消息
 *
 */
class LoginResponse extends BasePackage {
	String acid;

	/**
	 * 心跳时长
	 */
	int keepAliveIntelval;
	/**
	 * 消息id缓存过期时长
	 */
	int cacheIdExpire;
	/**
	 * 消息body缓存过期时长
	 */
	int cacheBodyExpire;

	LoginResponse(JSONObject jsonObject) throws JSONException {
		super(2);
		acid = jsonObject.getString(ProtocolHandler.KEY_ACID);
		if (jsonObject.has(ProtocolHandler.KEY_KEEP_ALIVE)) {
			keepAliveIntelval = jsonObject.getInt(ProtocolHandler.KEY_KEEP_ALIVE);
		}
		if (jsonObject.has(ProtocolHandler.KEY_CACHE_ID_EXPIRE)) {
			cacheIdExpire = jsonObject.getInt(ProtocolHandler.KEY_CACHE_ID_EXPIRE);
		}
		if (jsonObject.has(ProtocolHandler.KEY_CACHE_BODY_EXPIRE)) {
			cacheBodyExpire = jsonObject.getInt(ProtocolHandler.KEY_CACHE_BODY_EXPIRE);
		}
	}
}
