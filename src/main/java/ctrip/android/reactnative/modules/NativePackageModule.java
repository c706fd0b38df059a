/*
 * Answers JS package-info queries. The synchronous method builds a JSONObject and converts it to a
 * WritableMap for the bridge; the callback form calls it and passes the map after a success map.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativePackageSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativePackageModule.NAME)
public class NativePackageModule extends NativePackageSpec {

    public static final String NAME = "Package";

    public NativePackageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * getPackageInfo
     *
     * @param packageName 包名
     * @param callback    通用callback
     * @description 异步，根据包名获取包信息
     */
    @Override
    public void getPackageInfo(String packageName, Callback callback) {
        // Computed on the calling thread, exactly as the synchronous call would be.
        WritableMap writableMap = getPackageInfoSync(packageName);
        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
    }

    /**
     * getPackageInfoSync
     *
     * @param packageName 包名
     * @return 包信息
     */
    @Override
    public WritableMap getPackageInfoSync(String packageName) {

        // package result
        JSONObject packageResult = new JSONObject();
        try {
            // isPkgExist is always true and packageName echoes the argument; the three version
            // fields all hold 1111 whatever package is asked for.
            packageResult.put("isPkgExist", true);
            packageResult.put("packageName", packageName);
            packageResult.put("inUsePkgVersion", 1111);
            packageResult.put("inAppPkgVersion", 1111);
            packageResult.put("requestPkgVersion", 1111);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converted so the result can cross the bridge as a map.
        return ReactJsonConverter.jsonToWritableMap(packageResult);
    }


}
