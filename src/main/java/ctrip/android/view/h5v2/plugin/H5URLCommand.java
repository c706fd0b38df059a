/*
 * Parses the JSON command string that an H5 page sends to a plugin and exposes its arguments and
 * "callback_tagname". One constructor fills an org.json object and the other a fastjson object, so
 * only the getter matching the constructor used returns non-null. A parse failure is printed and
 * leaves the fields null.
 */
package ctrip.android.view.h5v2.plugin;

import com.alibaba.fastjson.JSON;

import ctrip.foundation.util.StringUtil;

import org.json.JSONObject;

/**
 * @ClassName: H5URLCommand
 * @Description: H5页面调用Native插件的命令解释
 *
 */
public class H5URLCommand {

	/*** 回调标识key **/
	private final String kTagNameKey = "callback_tagname";
	/*** Hybrid2.0 和 Hybrid3.0 的区分标识 **/
	private final String kHybridv3Key = "isHybridv3BridgeCall";
	/*** 参数字典 **/
	private JSONObject argumentsDict;
	/*** 回调函数名 **/
	private String callbackTagName;
	private com.alibaba.fastjson.JSONObject argumentsDictFast;


	/**
	 * An empty or null command leaves both fields null, while a parsed command lacking the tag
	 * gets "" as its tag name.
	 */
	public H5URLCommand(String jsFunctionCommand) {
		if (jsFunctionCommand != null && jsFunctionCommand.length() > 0) {
			try {
				this.argumentsDict = new JSONObject(jsFunctionCommand);
				this.callbackTagName = argumentsDict.optString(kTagNameKey,
						"");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public JSONObject getArgumentsDict() {
		return this.argumentsDict;
	}

	
	public com.alibaba.fastjson.JSONObject getArgumentsDict2(){
		return this.argumentsDictFast;
	}
	
	public String getCallbackTagName() {
		return this.callbackTagName;
	}

	/**
	 * urlString is only checked for emptiness and is not stored. A missing tag here yields null,
	 * not "".
	 */
	public H5URLCommand(String jsMethodStr, String urlString) {
		
		if (jsMethodStr == null || jsMethodStr.length() <= 0 || StringUtil.emptyOrNull(urlString)) {
			return;
		}
		
		try {
			argumentsDictFast = JSON.parseObject(jsMethodStr);
			callbackTagName = argumentsDictFast.getString(kTagNameKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
