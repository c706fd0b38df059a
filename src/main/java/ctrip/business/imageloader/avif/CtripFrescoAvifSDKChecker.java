/*
 * Tracks in shared static flags whether the native AVIF library can be used, and loads it on
 * demand. checkAvifSDKEnable first tries one local load. Once startAppLoadAvifSDK's delayed task
 * has set the moment flag, it starts an asynchronous dynamic load whose callback enables the
 * library on success and clears the loading flag. Callers get false until some load has succeeded.
 */
package ctrip.business.imageloader.avif;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.dynamic.bean.DyLoadResult;
import ctrip.business.imageloader.util.AVifSupportUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.DynamicLoadManager;
import unnamed.DynamicSoLoader;
import unnamed.SdkLoadCallback;
import unnamed.SdkPreloader;

public class CtripFrescoAvifSDKChecker {

    private static final String SDK_NMAE = "AVIF";

    public static final long DEFAULT_DELAY_LOAD_TIME = 10 * 1000L;

    private static volatile boolean isAvifSDKEnable = false;
    private static volatile boolean isLoading = false;

    private static volatile boolean hasCheckSdkLoadFromLocal = false;

    private static volatile boolean isMomentCanLoadSDK = false;

    public static boolean isAvifSDKEnable() {
        return isAvifSDKEnable;
    }

    public static void setAvifSDKEnable(boolean avifSDKIsEnable) {
        CtripFrescoAvifSDKChecker.isAvifSDKEnable = avifSDKIsEnable;
    }

    public static void setLoading(boolean shouldLoading) {
        CtripFrescoAvifSDKChecker.isLoading = shouldLoading;
    }

    public static boolean checkAvifSDKEnable() {//是否check so成功


        if (isAvifSDKEnable) return true;
        // While an asynchronous load is running, every check returns false at once.
        if (isLoading) return false;

        //加载过就不要再脱了....
        if (!hasCheckSdkLoadFromLocal) {
            // Set before the attempt so later calls skip the local load, even when it fails.
            hasCheckSdkLoadFromLocal = true;
            isAvifSDKEnable = DynamicSoLoader.getInstance().loadSdk(FoundationContextHolder.context, SDK_NMAE);
        }


        if (!isAvifSDKEnable && isMomentCanLoadSDK && !isLoading) {//时机对了开始动态加载so

            // Set before starting, so later checks return early instead of launching a second
            // load.
            isLoading = true;

            DynamicLoadManager.getInstance().loadSdkAsync(FoundationContextHolder.context, SDK_NMAE, false, new SdkLoadCallback() {
                @Override
                public void onLoadResult(@NonNull DyLoadResult result, @NonNull String sdkName, @Nullable String errorMsg) {
                    if (DyLoadResult.RESULT_SUCCESS == result) {
                        setAvifSDKEnable(true);
                    }
                    // Loading is cleared after both success and failure, so a failed load can be
                    // retried by a later check.
                    setLoading(false);
                }
            });
        }

        return isAvifSDKEnable;
    }

    //有时机了
    public static void setMomentCanLoadSDK(boolean momentCanLoadSDK) {
        isMomentCanLoadSDK = momentCanLoadSDK;
    }

    //找个合适的时机Load AVIF SDK
    public static void startAppLoadAvifSDK(long delay) {
        // After the delay, on the UI thread, a preload starts only if the library isn't enabled, a
        // context exists and the config allows AVIF on this device; the moment flag is set either
        // way.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isAvifSDKEnable() &&
                        FoundationContextHolder.context != null
                        && AVifSupportUtils.enableAvifFromConfigWithDevice()
                ){
                    SdkPreloader.preload(FoundationContextHolder.context, SDK_NMAE);
                }
                setMomentCanLoadSDK(true);
            }
        }, delay);
    }

}
