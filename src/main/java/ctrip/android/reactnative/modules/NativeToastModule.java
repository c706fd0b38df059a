/*
 * Shows and hides toasts for JavaScript through CommonUtil, and each show is posted to the UI
 * thread. While pre-rendering is switched on through setPreRendering and no activity is attached,
 * show and hide do not act. Instead they keep their latest parameters in volatile fields.
 * triggerPageOperations ends pre-rendering and replays a stored show, unless a hide was also
 * stored, and then clears the stored show.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeToastSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = "Toast")
public class NativeToastModule extends NativeToastSpec {

    public static final String NAME = "Toast";
    private volatile ReadableMap mHideParam;
    private volatile ReadableMap mShowParam;
    private volatile boolean mPreRenderingTrigger = false;

    @ProguardKeep
    public static class ToastParams {
        public boolean isShort;
        public String message;

        public ToastParams() {
            this.isShort = true;
        }
    }

    public NativeToastModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "Toast";
    }

    /**
     * Only a map with a 'token' key hides anything, for example the token handed to
     * showWithCallback's callback.
     */
    @Override
    public void hide(ReadableMap readableMap) {
        if (this.mPreRenderingTrigger && getCurrentActivity() == null) {
            this.mHideParam = readableMap;
        } else if (readableMap != null && readableMap.hasKey("token")) {
            CommonUtil.hideToast(readableMap.getString("token"));
        }
    }

    public void setPreRendering(boolean preRendering) {
        this.mPreRenderingTrigger = preRendering;
    }

    @Override
    public void show(ReadableMap readableMap) {
        if (this.mPreRenderingTrigger && getCurrentActivity() == null) {
            this.mShowParam = readableMap;
            return;
        }
        // If conversion yields no bean, nothing is shown.
        final ToastParams toastParams = ReactJsonConverter.toBean(readableMap, ToastParams.class);
        if (toastParams == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(toastParams.message, true);
            }
        });
    }

    /**
     * Not held back by pre-rendering. The callback gets the token from
     * CommonUtil.showToastOnUIThread, or code -1 'params error' when conversion fails.
     */
    @Override
    public void showWithCallback(ReadableMap readableMap, final Callback callback) {
        final ToastParams toastParams = ReactJsonConverter.toBean(readableMap, ToastParams.class);
        if (toastParams == null) {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "params error"));
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String showToastOnUIThread = CommonUtil.showToastOnUIThread(toastParams.message, true);
                WritableNativeMap writableNativeMap = new WritableNativeMap();
                writableNativeMap.putString("token", showToastOnUIThread);
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableNativeMap);
            }
        });
    }

    /**
     * The flag is cleared first so the replayed show runs instead of being stored again.
     * Exceptions from the replay are caught and dropped.
     */
    public void triggerPageOperations() {
        this.mPreRenderingTrigger = false;
        try {
            if (this.mShowParam != null && this.mHideParam == null) {
                show(this.mShowParam);
            }
            this.mShowParam = null;
        } catch (Throwable e) {
        }
    }
}
