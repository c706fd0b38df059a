/*
 * React Native module "PlatHomeModule" with one synchronous method that returns the context info
 * string from PlantHomeUtils, parsed as JSON, as a map.
 */
package ctrip.business.crn.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import ctrip.business.planthome.PlantHomeUtils;

import unnamed.ReactJsonConverter;

public class CRNPlatHomeModule extends ReactContextBaseJavaModule {

    private static final String NAME = "PlatHomeModule";

    public CRNPlatHomeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * A blocking synchronous method returns its value directly to the JS call and holds the JS
     * thread until it finishes.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getContextInfo() {
        WritableMap retMap = Arguments.createMap();
        String contextInfo = PlantHomeUtils.getContextInfo();
        // A null or empty string yields an empty map, never null. A non-empty one is parsed by
        // fastjson as a JSON object, so text that is not an object makes the parse throw out of
        // this method.
        if (!TextUtils.isEmpty(contextInfo)) {
            return ReactJsonConverter.toWritableMap(JSON.parseObject(contextInfo));
        }
        return retMap;
    }

}
