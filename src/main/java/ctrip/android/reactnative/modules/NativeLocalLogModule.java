/*
 * Exposes three log levels to JS under the name "LocalLog", each passing the tag and message
 * unchanged to the matching CTLogUtil method, with no state kept.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeLocalLogSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.util.CTLogUtil;

@ReactModule(name = NativeLocalLogModule.NAME)
public class NativeLocalLogModule extends NativeLocalLogSpec {

    public static final String NAME = "LocalLog";

    public NativeLocalLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The capitalized method names come from the overridden spec methods, so they must stay as the
     * spec declares them.
     */
    @Override
    public void LogError(String tagName, String msg) {
        CTLogUtil.logError(tagName, msg);
    }

    @Override
    public void LogInfo(String tagName, String msg) {
        CTLogUtil.logInfo(tagName, msg);
    }

    @Override
    public void LogWarning(String tagName, String msg) {
        CTLogUtil.logWarning(tagName, msg);
    }
}
