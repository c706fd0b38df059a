/*
 * Gives H5 pages a key/value store backed by CTStorage, scoped by a "domain" string. Each call
 * parses its command with H5URLCommand, works on storage at once on the calling thread, and only
 * posts the page callback through mHandler. Commands that fail to parse are dropped without any
 * callback.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5本地存储插件
 *
 */
public class H5StoragePlugin extends H5Plugin {

	public String TAG = "Storage_a";

	@JavascriptInterface
	public void save(String jsFunctionCommand) {
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		JSONObject argumentsDict = urlCommand.getArgumentsDict();
		if (argumentsDict != null) {
			String key = argumentsDict.optString("key");
			String value = argumentsDict.optString("value");
			String domain = argumentsDict.optString("domain");
			// A missing "expires" becomes -1, and that value is passed to CTStorage unchanged.
			long expires = argumentsDict.optLong("expires", -1);
			CTStorage.getInstance().set(domain, key, value, expires);
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The callback carries no data, only to signal completion.
					callBackToH5(urlCommand.getCallbackTagName(),null);
				}
			});
		}

	}

	@JavascriptInterface
	public void get(String jsFunctionCommand) {
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		JSONObject argumentsDict = urlCommand.getArgumentsDict();
		if (argumentsDict != null) {
			String key = argumentsDict.optString("key");
			String domain = argumentsDict.optString("domain");

			// A missing key reads as an empty string, and the page receives {"value": ...} in
			// either case.
			String value = CTStorage.getInstance().get(domain, key, "");

			JSONObject vDict = new JSONObject();
			try {
				vDict.put("value", value);
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						callBackToH5(urlCommand.getCallbackTagName(),
								vDict);
					}
				});

			} catch (JSONException e) {
				LogUtil.e("error when get KeyValue",e);
			}
		}

	}

	@JavascriptInterface
	public void delete(String jsFunctionCommand) {
		final H5URLCommand urlCommand = new H5URLCommand(jsFunctionCommand);
		JSONObject argumentsDict = urlCommand.getArgumentsDict();
		if (argumentsDict != null) {
			String key = argumentsDict.optString("key");
			String domain = argumentsDict.optString("domain");
			CTStorage.getInstance().remove(domain, key);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					callBackToH5(urlCommand.getCallbackTagName(),null);
				}
			});
		}
	}

}
