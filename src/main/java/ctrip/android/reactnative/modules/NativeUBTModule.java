/*
 * Gives JavaScript the current page info from UBTMobileAgent, both through a callback and through
 * a synchronous call. Each path serializes the page map to JSON and parses it back with fastjson,
 * so ReactJsonConverter.toWritableMap receives a JSON object rather than the plain map.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.fbreact.specs.NativeUBTSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeUBTModule.NAME)
public class NativeUBTModule extends NativeUBTSpec {

    public static final String NAME = "UBT";

    public NativeUBTModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public void getCurrentPageInfo(Callback callback) {
        Map<String, String> currentPage = UBTMobileAgent.getInstance().getCurrentPage();
        if (currentPage != null) {
            // The page map is converted to a fastjson object before ReactJsonConverter.toWritableMap.
            // When there is no current page, no callback is made at all.
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(JSON.parseObject(JSON.toJSONString(currentPage))));
        }
    }

    /**
     * Same conversion as getCurrentPageInfo. Returns null instead of calling back when there is no
     * current page.
     */
    @Override
    public WritableMap getCurrentPageInfoSync() {
        Map<String, String> currentPage = UBTMobileAgent.getInstance().getCurrentPage();
        if (currentPage != null) {
            return ReactJsonConverter.toWritableMap(JSON.parseObject(JSON.toJSONString(currentPage)));
        }
        return null;
    }

    @Override
    @NonNull
    public String getName() {
        return "UBT";
    }
}
