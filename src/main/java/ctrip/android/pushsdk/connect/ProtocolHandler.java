/*
 * Converts between raw JSON frames and packet objects for the push connection. decodePackage
 * parses incoming bytes and picks a BasePackage subclass from the svc field. The encode methods
 * build outgoing request strings, each starting from newPushJson, so every request carries ver 1
 * plus its own svc code and fields.
 */
package ctrip.android.pushsdk.connect;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProtocolHandler {
	public static final String KEY_VERSION = "ver";
	
	public static final String KEY_SERVICE = "svc";
	
	public static final String KEY_ACID = "acid";
	
	public static final String KEY_MESSAGEID = "mid";
	
	public static final String KEY_KEEP_ALIVE = "alive";
	
	public static final String KEY_CACHE_ID_EXPIRE = "cacheIdExpire";
	
	public static final String KEY_CACHE_BODY_EXPIRE = "cacheBodyExpire";

	public static final String KEY_EXPIRED_TIME = "expired";

	public static final String KEY_TITLE = "title";
	
	public static final String KEY_BODY = "body";
	
	public static final String KEY_EXTENSION = "ext";
	
	/**
	 * Returns null for an unrecognised svc code rather than throwing, so callers must check for
	 * null; malformed JSON or a missing required field becomes ProtocolException.
	 */
	public static BasePackage decodePackage(byte[] buf) throws ProtocolException {
		String jsonStr = null;
		try {
			jsonStr = new String(buf, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset if UTF-8 is reported as unsupported.
			jsonStr = new String(buf);
		}
		Log.d("Protocol","jsonStr = " + jsonStr);
		BasePackage result = null;
		JSONObject jsob = null;
		try {
			jsob = new JSONObject(jsonStr);
			int servCode = jsob.getInt(KEY_SERVICE);
			switch (servCode) {
			case BasePackage.SERVICE_PUSH_MSG:
				result = new PushMessage(jsob);
				break;
			case BasePackage.SERVICE_LOGIN_RESPONSE:
				result = new LoginResponse(jsob);
				break;
			case BasePackage.SERVICE_NO_MESSAGE:
				result = new NoMessageResponse(jsob);
				break;
			case BasePackage.SERVICE_HEARTBEAT_RESPONSE:
				// HeartbeatResponse takes no JSON, so nothing beyond svc is read for heartbeats.
				result = new HeartbeatResponse();
				break;
			default:
				result = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ProtocolException(e);
		}
		return result;
	}
	
	public static String encodeLoginRequest(String acid) {
		JSONObject jsob = null;
		try {
			jsob = newPushJson();
			jsob.put(KEY_SERVICE, 1);
			jsob.put(KEY_ACID, acid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsob.toString();
	}
	
	public static String encodeHeartBeatRequest() {
		JSONObject jsob = null;
		try {
			jsob = newPushJson();
			// Uses the same code 4 that decodePackage maps to HeartbeatResponse for incoming
			// frames.
			jsob.put(KEY_SERVICE, 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsob.toString();
	}
	
	/**
	 * Acknowledges a received push message by its acid and mid, using svc 7.
	 */
	public static String encodePushMsgAct(String acid, String msgId) {
		JSONObject jsob = null;
		try {
			jsob = newPushJson();
			jsob.put(KEY_SERVICE, 7);
			jsob.put(KEY_ACID, acid);
			jsob.put(KEY_MESSAGEID, msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsob.toString();
	}
	
	/**
	 * Creates the request skeleton holding only ver=1; each encoder adds svc and its own fields on
	 * top.
	 */
	private static JSONObject newPushJson() {
		JSONObject jsob = new JSONObject();
		try {
			jsob.put(KEY_VERSION, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsob;
	}
}
