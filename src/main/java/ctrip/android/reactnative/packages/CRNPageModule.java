/*
 * Gives JavaScript a synchronous snapshot of the native activity stack as an array of strings,
 * taken from ActivityStack.
 */
package ctrip.android.reactnative.packages;

import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.crn.utils.ReactNativeJson;

import java.util.ArrayList;

public class CRNPageModule extends ReactContextBaseJavaModule {
    public static final String NAME = "PageModule";

    public CRNPageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableArray getRegisteredPageList(){
        ArrayList<String> activityStackList = ActivityStack.getActivityStackList();
        // A null stack list becomes an empty array, so JS always receives an array.
        if (activityStackList == null){
            activityStackList = new ArrayList<>();
        }

        // Copied into a fastjson array because ReactNativeJson converts JSON arrays into a
        // WritableArray.
        JSONArray array = new JSONArray();
        array.addAll(activityStackList);
        return ReactNativeJson.convertJsonToArray(array);
    }
}
