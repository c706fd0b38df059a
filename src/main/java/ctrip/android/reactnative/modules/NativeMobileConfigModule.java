/*
 * Reads mobile config content by category for JS, synchronously or through a callback. The
 * callback form runs the same synchronous lookup on the calling thread and passes the content
 * after a success map.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeMobileConfigSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import unnamed.CallbackHelper;

@ReactModule(name = NativeMobileConfigModule.NAME)
public class NativeMobileConfigModule extends NativeMobileConfigSpec {

    public static final String NAME = "MobileConfig";

    public NativeMobileConfigModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * getMobileConfigSync
     *
     * @param category mobileConfig 配置
     * @return mobileConfig 内容
     * @description 同步，根据category从mobileConfig中获取配置信息，如获取不到配置则为空
     */
    @Override
    public String getMobileConfigSync(String category) {
        // An empty string is returned for an empty or null category and for a category with no
        // model; otherwise the model's configContent is returned as stored.
        String content = "";
        if (!TextUtils.isEmpty(category)) {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
            if (configModel != null) {
                content = configModel.configContent;
            }
        }
        return content;
    }

    /**
     * getMobileConfig
     *
     * @param category mobileConfig 配置
     * @param callback 通用的结果callback
     * @description 异步，根据category从mobileConfig中获取配置信息，如获取不到配置则为空
     */
    @Override
    public void getMobileConfig(String category, Callback callback) {
        String content = getMobileConfigSync(category);
        // The callback receives the success map first and the content second.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), content);
    }
}
