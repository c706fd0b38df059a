/*
 * Parses the JSON argument string of a bridge call and keeps the parsed object plus its callback
 * tag.
 */
package ctrip.android.view.h5.plugin;

import com.alibaba.fastjson.JSON;

import ctrip.foundation.util.StringUtil;

import org.json.JSONObject;

public class H5URLCommand {
    private final String kTagNameKey = "callback_tagname";
    private final String kHybridv3Key = "isHybridv3BridgeCall";
    private JSONObject argumentsDict;
    private com.alibaba.fastjson.JSONObject argumentsDictFast;
    private String callbackTagName;

    public JSONObject getArgumentsDict() {
        return argumentsDict;
    }

    public com.alibaba.fastjson.JSONObject getArgumentsDict2(){
        return argumentsDictFast;
    }
    public String getCallbackTagName() {
        return callbackTagName;
    }
    /**
     * org.json route: with a missing or empty key the tag becomes "", and on bad JSON both the
     * arguments and the tag stay null.
     */
    public H5URLCommand(String params){
        if (params != null && params.length() > 0) {
            try {
                argumentsDict = new JSONObject(params);
                callbackTagName = argumentsDict.optString(kTagNameKey,"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * fastjson route, fills getArgumentsDict2 only; type2 is just checked for being non-empty, and
     * an absent key yields a null tag.
     */
    public H5URLCommand(String type,String type2){
        if (type != null && type.length() > 0 && !StringUtil.emptyOrNull(type2)) {
            try {
                argumentsDictFast = JSON.parseObject(type);
                callbackTagName = argumentsDictFast.getString(kTagNameKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
