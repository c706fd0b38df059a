/*
 * Thin static helpers around the Tencent UGC SDK. They delegate the support check to
 * TXSDKSupportChecker, call into TXSOLoader's config, and register the licence only when the
 * support check passes.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.app.Activity;

import com.tencent.ugc.TXUGCBase;

import ctrip.foundation.FoundationContextHolder;

import unnamed.TXSDKSupportChecker;
import unnamed.TXSOLoader;
import unnamed.UgcLicenseConfig;

public class VideoEditorTXSDKLoader {
    public static void checkTXSOExit(Activity activity, TXSOLoader.Callback2 callback) {
        TXSOLoader.getInstance().getConfig();
        throw null;
    }

    public static boolean isTxSDKSupport() {
        return TXSDKSupportChecker.isSupported();
    }

    public static void loadTXSO() {
        TXSOLoader.getInstance().getConfig();
    }

    public static void setTXSDKLicence() {
        // Any Throwable from the check or the SDK, errors included, is printed and swallowed, so
        // licence setup never throws to the caller.
        try {
            if (isTxSDKSupport()) {
                TXUGCBase.getInstance().setLicence(FoundationContextHolder.getApplication(), UgcLicenseConfig.getLicenseUrl(), UgcLicenseConfig.getLicenseKey());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
