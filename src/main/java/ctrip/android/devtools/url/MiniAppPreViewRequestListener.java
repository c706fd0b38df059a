/*
 * Handles the package list fetched for a mini-app or custom-publish preview. The local copy of the
 * first package is wiped, success is posted to the UI thread, and then a preview download starts.
 * Both notifier runnables read this object's fields later.
 */
package ctrip.android.devtools.url;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewCallback;
import ctrip.android.pkg.PackageDownloader;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackageRequestListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;

//-----------------------小程序或现网发布自定义包测试----------------------
public class MiniAppPreViewRequestListener implements PackageRequestListener {
    public final PreViewCallback callback;
    public final String url;
    public final String moduleName;

    public MiniAppPreViewRequestListener(PreViewCallback callback, String url, String moduleName) {
        this.callback = callback;
        this.url = url;
        this.moduleName = moduleName;
    }

    @Override
    public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, ctrip.android.pkg.Error error) {
        // Only the first entry is used, and a null or empty list skips straight to the error
        // notifier.
        if (packageModels != null && packageModels.size() > 0) {
            final PackageModel targetPackage = packageModels.get(0);
            PackagePreViewManager.clearPreviewPackage(targetPackage.productName);
            ThreadUtils.runOnUiThread(new MiniAppPreViewSuccessNotifier(this, targetPackage));
            ArrayList<PackageModel> packageModels1 = new ArrayList<>();
            packageModels1.add(targetPackage);
            PackageDownloader.getInstance().startDownloadHybridPackagesV2ForPreView(packageModels1);
        }
        // This is always posted, and it reports only a non-null error, even after the success path
        // ran.
        ThreadUtils.runOnUiThread(new MiniAppPreViewErrorNotifier(this, error));
    }
}
