/*
 * Handles the package list fetched for a React Native preview. It takes the first package and, if
 * locked, marks it and records the product. It then wipes the product's local copy, registers it
 * with addIgnoreInstallForProduct, posts success and starts a preview download.
 */
package ctrip.android.devtools.url;

import android.util.Log;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewCallback;
import ctrip.android.pkg.PackageDownloader;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackageRequestListener;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RnPreViewRequestListener implements PackageRequestListener {
    public final boolean isLock;
    public final PreViewCallback callback;
    public final String url;
    public final String moduleName;

    public RnPreViewRequestListener(boolean isLock, PreViewCallback callback, String url, String moduleName) {
        this.isLock = isLock;
        this.callback = callback;
        this.url = url;
        this.moduleName = moduleName;
    }

    @Override
    public void onPackageRequestCallback(ArrayList<PackageModel> packageModels, ctrip.android.pkg.Error error) {
        if (packageModels != null && !packageModels.isEmpty()) {
            final PackageModel targetPackage = packageModels.get(0);
            if (isLock) {
                // Locking prefixes 9 to both the package id and the build id; for example, id 123
                // becomes 9123, which the success message then shows.
                targetPackage.setPkgId("9" + targetPackage.getPkgId());
                targetPackage.setBuildId("9" + targetPackage.getBuildId());

                // Locked product names persist in a string set under domain CTEST and key
                // crn_lock. A missing set starts empty, and repeated names are stored once.
                Set<String> set = CTKVStorage.getInstance().getStringSet("CTEST", "crn_lock", null);
                if (set == null) {
                    set = new HashSet<>();
                }
                set.add(targetPackage.productName);
                CTKVStorage.getInstance().setStringSet("CTEST", "crn_lock", set);
                Log.e("devtool", "持久化lock：" + targetPackage.productName);
            }
            String productName = targetPackage.productName;
            // Clearing and the download both run on the listener's thread, and only the notifiers
            // go to the UI thread.
            PackagePreViewManager.clearPreviewPackage(productName);

            PackageInstallManager.addIgnoreInstallForProduct(productName);

            ThreadUtils.runOnUiThread(new RnPreViewSuccessNotifier(this, targetPackage));
            ArrayList<PackageModel> packageModels1 = new ArrayList<>();
            packageModels1.add(targetPackage);
            PackageDownloader.getInstance().startDownloadHybridPackagesV2ForPreView(packageModels1);
        }

        // Reports only a non-null error, so when packages and an error both arrive, success and
        // error are both shown.
        ThreadUtils.runOnUiThread(new RnPreViewErrorNotifier(this, error));
    }
}
