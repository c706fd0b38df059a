/*
 * Runs on the IO thread to act on one scanned preview. It builds the request URL, then branches on
 * the preview type to either delete an existing preview or start a new one through
 * PackagePreViewManager. The delete notifiers it posts read its public fields.
 */
package ctrip.android.devtools.url;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.devtools.url.PackagePreViewManager.PreViewCallback;
import ctrip.android.devtools.url.PackagePreViewManager.PreViewEnum;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

public class PreViewTask implements Runnable {
    public final String url;
    public final Map params;
    public final String previewType;
    public final PreViewCallback callback;
    public final String scanUrl;
    public final boolean isLock;

    public PreViewTask(String url, Map params, String previewType, PreViewCallback callback, String scanUrl, boolean isLock) {
        this.url = url;
        this.params = params;
        this.previewType = previewType;
        this.callback = callback;
        this.scanUrl = scanUrl;
        this.isLock = isLock;
    }

    @Override
    public void run() {
        // Appends the app version code, platform 2 and the network env name, joined with & onto
        // the given url.
        String parsedUrl = String.format("%s&versioncode=%s&platform=2&appEnv=%s", url, AppInfoConfig.getAppInnerVersionCode(), Env.getNetworkEnvType().getName());
        // Both may be null, and a null mode is not a delete.
        final String resourceName = (String) params.get("_moduleName");
        final String mode = (String) params.get("mode");

        // An unrecognised type falls through every branch with no callback.
        if (previewType.equals(PreViewEnum.ReactNative.name())) {
            String rnBaseVersion = (String) params.get("rnVersion");
            // Any rnVersion other than the exact supported string, including a missing one, is
            // rejected before any delete or download.
            if (!"0.77.1".equals(rnBaseVersion)) {
                if (callback != null) {
                    String msg = String.format("预览失败：预览二维码的RN版本为%s，应该扫0.77.1的RN增量(增量发布的App版本>=8.84.0)", rnBaseVersion);
                    callback.onPreviewError(scanUrl, previewType, null, msg);
                }
                return;
            }

            if (PackagePreViewManager.isDeleteAction(mode)) {
                // The delete clears files and the db record synchronously on this IO thread, then
                // posts the success to the UI thread.
                PackagePreViewManager.clearPreviewPackage(resourceName);
                ThreadUtils.runOnUiThread(new PreViewDeleteNotifierFirst(this, resourceName));
            } else {
                PackagePreViewManager.previewReactNative(parsedUrl, resourceName, isLock, callback);
            }
        } else if (previewType.equals(PreViewEnum.AndroidHotfix.name())) {
            // A hotfix delete does nothing and sends no callback, while installs report only
            // through toasts.
            if (!PackagePreViewManager.isDeleteAction(mode)) {
                PackagePreViewManager.previewAndroidHotfix(parsedUrl);
            }
        } else if (previewType.equals(PreViewEnum.MiniApp.name()) || previewType.equals(PreViewEnum.CustomPublish.name())) {
            if (PackagePreViewManager.isDeleteAction(mode)) {
                PackagePreViewManager.clearPreviewPackage(resourceName);
                ThreadUtils.runOnUiThread(new PreViewDeleteNotifierSecond(this, resourceName));
            } else {
                PackagePreViewManager.previewMiniApp(parsedUrl, resourceName, callback);
            }
        } else if (previewType.equals(PreViewEnum.MobileConfig.name())) {
            if (PackagePreViewManager.isDeleteAction(mode)) {
                // A MobileConfig delete registers an empty string under the name and calls back
                // directly on this IO thread.
                CtripMobileConfigManager.addQRCodeScanMobileConfigModel(resourceName, "");
                if (callback != null) {
                    callback.onPreviewSuccess(scanUrl, previewType, resourceName, true, "已删除预览配置" + resourceName);
                }
            } else {
                // Uses url, not parsedUrl, so no version or env parameters are added for config
                // fetches.
                PackagePreViewManager.previewMobileConfig(url, resourceName, callback);
            }
        }
    }
}
