/*
 * UI-thread runnable that reports the chosen package's product name and package id to the preview
 * callback as a success, with isRemove false.
 */
package ctrip.android.devtools.url;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewEnum;
import ctrip.android.pkg.PackageModel;

public class MiniAppPreViewSuccessNotifier implements Runnable {
    public final MiniAppPreViewRequestListener outer;
    public final PackageModel targetPackage;

    public MiniAppPreViewSuccessNotifier(MiniAppPreViewRequestListener outer, PackageModel targetPackage) {
        this.outer = outer;
        this.targetPackage = targetPackage;
    }

    @Override
    public void run() {
        // The callback is optional, so a null one silently drops the message.
        if (outer.callback != null) {
            outer.callback.onPreviewSuccess(outer.url, PreViewEnum.MiniApp.name(), outer.moduleName, false, String.format("MiniApp预览下载成功: %s - %s", targetPackage.productName, targetPackage.getPkgId()));
        }
    }
}
