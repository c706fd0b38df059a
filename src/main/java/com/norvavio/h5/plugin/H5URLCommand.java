/*
 * Parses the JSON string an H5 page passes in, keeping the whole object as the arguments and its
 * callback tag name for the reply; on null, empty or unparsable input both fields stay null.
 */
package com.norvavio.h5.plugin;

import org.json.JSONObject;

/**
 * 解析H5传过来的JSON参数
 * 
 */
public class H5URLCommand {

	private final String kTagNameKey = "callback_tagname";

	/**
	 * H5回调key
	 */
	private String callbackTagName;
	/**
	 * h5传过来参数
	 */
	private JSONObject argumentsDict;

	/***
	 * 解析H5传过来的参数
	 * 
	 * @param urlString H5传过来的JSON字符串
	 */
	public H5URLCommand(String urlString) {
		if (urlString != null && urlString.length() > 0) {
			try {
				argumentsDict = new JSONObject(urlString);
				// A parsed object without this key yields an empty tag name, not null.
				callbackTagName = argumentsDict.optString(kTagNameKey, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 获取回调给H5的key
	 */
	public String getCallbackTagName() {
		return callbackTagName;
	}

	/***
	 * 获取H5传过来的参数
	 */
	public JSONObject getArgumentsDict() {
		return argumentsDict;
	}
}
