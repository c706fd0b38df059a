/*
 * Encodes and decodes the push protocol's JSON messages. decodePackage reads bytes as UTF-8 and
 * picks one of four reply types by the integer "svc" field. Unknown codes yield null, while
 * malformed JSON or a missing "svc" becomes ProtocolException. The encoders start from an object
 * with "ver" 1, add a service code (1 login, 4 heartbeat, 7 message acknowledgement) and their
 * fields, and return the JSON text.
 */
package ctrip.android.pushsdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信协议处理类
 *
 */
public final class ProtocolHandler {
	public static final String KEY_SERVICE = "svc";
	public static final String KEY_VERSION = "ver";
	public static final String KEY_ACID = "acid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BODY = "body";
	public static final String KEY_MESSAGEID = "mid";
	public static final String KEY_KEEP_ALIVE="alive";
	
	public static final String KEY_CACHE_ID_EXPIRE="cacheIdExpire";
	public static final String KEY_CACHE_BODY_EXPIRE="cacheBodyExpire";
	/**
	 * 消息透传json
	 */
	public static final String KEY_EXTENSION = "ext";
	/**
	 * 消息过期时间
	 */
	public static final String KEY_EXPIRED_TIME = "expired";

	/**
	 * 解析从server收到的包
	 */
	static BasePackage decodePackage(byte[] bytes) throws ProtocolException {
		BasePackage basePackage = null;
		String jsonStr = null;
		try {
			// UTF-8 is a charset every Java platform supports; the fallback decodes with the
			// platform default.
			jsonStr = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			jsonStr = new String(bytes);
		}
		Log.d("Protocol", "jsonStr = " + jsonStr);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getInt throws JSONException when "svc" is missing or not a number, which the catch
			// below turns into ProtocolException.
			int serviceCode = jsonObject.getInt(KEY_SERVICE);
			switch (serviceCode) {
				case 4: // 心跳响应
					basePackage = new HeartbeatResponse();
					break;
				case 2: // 登录响应
					basePackage = new LoginResponse(jsonObject);
					break;
				case 3: // 无此消息
					basePackage = new NoMessageResponse(jsonObject);
					break;
				case 6: // 推送消息
					basePackage = new PushMessage(jsonObject);
					break;
				// Unknown codes fall through and the method returns null, so callers must handle a
				// null package.
				default:
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Wraps the JSON error as the cause so callers deal with one checked type.
			throw new ProtocolException(e);
		}
		return basePackage;
	}

	/**
	 * 编码心跳包
	 */
	static String encodeHeartBeatRequest() {
		JSONObject jsonObject = null;
		try {
			jsonObject = newPushJson();
			jsonObject.put(KEY_SERVICE, 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 登录请求封包
	 */
	static String encodeLoginRequest(String accountId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = newPushJson();
			jsonObject.put(KEY_SERVICE, 1);
			jsonObject.put(KEY_ACID, accountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Builds the acknowledgement for a received message, for example
	 * {"ver":1,"svc":7,"acid":"a1","mid":"m9"}; the literal keys equal KEY_ACID and KEY_MESSAGEID.
	 */
	static String encodePushMsgAct(String acid, String messageId) {
		JSONObject jsonObject = null;
		try {
			jsonObject = newPushJson();
			jsonObject.put(KEY_SERVICE, 7);
			jsonObject.put("acid", acid);
			jsonObject.put("mid", messageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Shared starting object for every encoder, holding only "ver" set to 1.
	 */
	private static JSONObject newPushJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(KEY_VERSION, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
