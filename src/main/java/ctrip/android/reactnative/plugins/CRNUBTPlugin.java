/*
 * Returns the UBT agent's current page information to JavaScript as a bridge map.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;

import java.util.Map;
import unnamed.CRNBridgeMethod;

public class CRNUBTPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "UBT";
    }

    @CRNBridgeMethod(value = "getCurrentPageInfo")
    public void gzip(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        Map<String,String> currentPageMap = UBTMobileAgent.getInstance().getCurrentPage();

        // When the agent has no current page, no callback is sent.
        if( currentPageMap != null){
            // The map is written to JSON text and parsed back into a fastjson JSONObject, the form
            // that convertJsonToMap accepts.
            String pageInfoStr = JSON.toJSONString(currentPageMap);
            JSONObject pageInfoJson = JSON.parseObject(pageInfoStr);

            WritableMap rnParam = ReactNativeJson.convertJsonToMap(pageInfoJson);

            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName),rnParam);
        }
    }
}
