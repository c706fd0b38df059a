/*
 * Connects JavaScript to the SOTP cookie store held by CookieManager. It reads all cookies as one
 * flat key-to-value map, and writes one key and value for a list of domains or a list of service
 * codes. Each handler runs synchronously on the calling thread and answers through the callback,
 * except setSOTPCookie, which has an empty body.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.business.comm.CookieManager;
import ctrip.business.model.header.Extention;

import java.util.ArrayList;
import java.util.List;
import unnamed.CRNBridgeMethod;

public class CRNSotpCookiePlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "SOTPCookie";
    }

    @CRNBridgeMethod(value = "getSOTPCookie")
    public void getSOTPCookie(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        try{
            // Each Extention in the list carries one cookie as a Key and Value pair.
            List<Extention> cookieList = CookieManager.getInstance().getAllCookies();
            WritableNativeMap result = new WritableNativeMap();
            // A null or empty list still gives a success reply, with an empty map.
            if (cookieList != null && cookieList.size() > 0){
                for(Extention cookie : cookieList){
                    result.putString(cookie.Key,cookie.Value);
                }
            }
            // The success map is built with the literal name "getSOTPCookie" rather than
            // functionName.
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap("getSOTPCookie"),result);
        }
        catch (Exception e){
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap("getSOTPCookie","error when parse cookie extension"));
        }
    }

    @Deprecated
    @CRNBridgeMethod(value = "setSOTPCookie")
    public void setSOTPCookie(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
    }

    @CRNBridgeMethod(value = "setSOTPCookieForDomainList")
    public void setSOTPCookieForDomain(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        try{
            // key, value and domainList are all read from param; a missing or wrongly typed entry
            // throws, and the catch below turns it into a failure reply carrying the message.
            String key = param.getString("key");
            String value = param.getString("value");
            ReadableArray arrayParam = param.getArray("domainList");
            List<String> stringList = new ArrayList<>();
            // The bridge array is copied into a plain List<String> for CookieManager. An empty
            // list is passed through as it is.
            for(int i = 0; i < arrayParam.size(); i++){
                stringList.add(arrayParam.getString(i));
            }
            CookieManager.getInstance().setCookieForDomainList(key,value,stringList);
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(functionName));
        }
        catch (Exception e){
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"error when setSOTPCookieForDomain:"+e.getMessage()));
        }
    }


    @CRNBridgeMethod(value = "setSOTPCookieForServiceCodeList")
    public void setSOTPCookieForServiceCodeList(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        try{
            // Follows the same steps as setSOTPCookieForDomain, but reads the list from
            // "serviceCodeList" and stores through setCookieForServiceCodeList.
            String key = param.getString("key");
            String value = param.getString("value");
            ReadableArray arrayParam = param.getArray("serviceCodeList");
            List<String> stringList = new ArrayList<>();
            for(int i = 0; i < arrayParam.size(); i++){
                stringList.add(arrayParam.getString(i));
            }
            CookieManager.getInstance().setCookieForServiceCodeList(key,value,stringList);
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(functionName));
        }
        catch (Exception e){
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"error when setSOTPCookieForServiceCodeList:"+e.getMessage()));
        }
    }
}
