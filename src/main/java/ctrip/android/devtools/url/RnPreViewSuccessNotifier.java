/*
 * UI-thread runnable that reports the chosen React Native package to the preview callback as a
 * success with isRemove false. The package id shown includes the 9 prefix when the preview was
 * locked.
 */
package ctrip.android.devtools.url;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewEnum;
import ctrip.android.pkg.PackageModel;

public class RnPreViewSuccessNotifier implements Runnable {
    public final RnPreViewRequestListener outer;
    public final PackageModel targetPackage;

    public RnPreViewSuccessNotifier(RnPreViewRequestListener outer, PackageModel targetPackage) {
        this.outer = outer;
        this.targetPackage = targetPackage;
    }

    @Override
    public void run() {
        if (outer.callback != null) {
            outer.callback.onPreviewSuccess(outer.url, PreViewEnum.ReactNative.name(), outer.moduleName, false, String.format("预览下载成功: %s - %s", targetPackage.productName, targetPackage.getPkgId()));
        }
    }
}
