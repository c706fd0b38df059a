/*
 * Gives JavaScript blocking access to the CookieManager singleton under the name SOTPCookieModule.
 * It reads all cookies as one key/value map, and sets one cookie scoped either to a list of
 * domains or to a list of service codes. All three bridge methods swallow exceptions, so
 * JavaScript never sees an error: a failed read yields an empty or partial map, and a failed write
 * sets nothing.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import ctrip.business.comm.CookieManager;
import ctrip.business.model.header.Extention;

import java.util.ArrayList;
import java.util.List;

public class CRNSotpCookieModule extends ReactContextBaseJavaModule {

    private static final String NAME = "SOTPCookieModule";

    public CRNSotpCookieModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Returns an empty map when there are no cookies or the lookup throws.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getSOTPCookie() {
        WritableMap writableMap = Arguments.createMap();
        try {
            List<Extention> list = CookieManager.getInstance().getAllCookies();
            if (list != null && list.size() > 0) {
                for (Extention e : list) {
                    // If two cookies share a key, the later one in the list overwrites the earlier
                    // one.
                    writableMap.putString(e.Key, e.Value);
                }
            }
        } catch (Exception e) {}
        return writableMap;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setSOTPCookieForDomainList(ReadableMap readableMap) {
        try {
            // A missing key, missing value or missing domainList throws here or in the loop, and
            // the cookie is then not set at all.
            String key = readableMap.getString("key");
            String value = readableMap.getString("value");
            ReadableArray readableArray = readableMap.getArray("domainList");
            List<String> list = new ArrayList<>();
            // Copies the JS array into a Java list of strings, preserving order.
            for (int i = 0; i < readableArray.size(); i++) {
                list.add(readableArray.getString(i));
            }
            CookieManager.getInstance().setCookieForDomainList(key, value, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void setSOTPCookieForServiceCodeList(ReadableMap readableMap) {
        try {
            String key = readableMap.getString("key");
            String value = readableMap.getString("value");
            ReadableArray readableArray = readableMap.getArray("serviceCodeList");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < readableArray.size(); i++) {
                list.add(readableArray.getString(i));
            }
            CookieManager.getInstance().setCookieForServiceCodeList(key, value, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
