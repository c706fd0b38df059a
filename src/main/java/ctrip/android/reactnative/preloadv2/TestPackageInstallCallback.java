/*
 * Completes the test package flow started by TestPackageFetchCallback. If the download-and-install
 * reported an error, it retries by installing for the URL. If that also fails, it installs by
 * product name when no work directory exists. The preload finishes only if the in-use package id
 * then equals the requested build id; otherwise it fails with -2003. A failed download fails with
 * -2002.
 */
package ctrip.android.reactnative.preloadv2;

import android.util.Log;

import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageDebugUtil;
import ctrip.android.pkg.util.PackageUtil;

public class TestPackageInstallCallback implements PackageDebugUtil.DownloadAndInstallPkgCallBack {

    public final TestPackageFetchCallback fetchCallback;

    public TestPackageInstallCallback(TestPackageFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onCompleteInstall(PackageError error, String failedMsg) {
        boolean rst = true;
        // Any value other than PackageError.None triggers a fallback install for the URL, and rst
        // holds that result.
        if (error != PackageError.None) {
            rst = PackageInstallManager.installPackagesForURL(fetchCallback.context, fetchCallback.url.urlStr);
        }
        if (rst) {
            CRNInstanceManagerV2.PrepareBundleOperation.finishPreload(fetchCallback.prepareOp, true, true);
        } else {
            String productName = fetchCallback.url.getProductName();
            boolean isExist = PackageUtil.isExistWorkDirForProduct(productName);
            // The install by product name runs only when no work directory exists; an existing
            // directory is checked as it is.
            if(!isExist){
                rst = PackageInstallManager.installPackageForProduct(productName);
                isExist = PackageUtil.isExistWorkDirForProduct(productName);
            }
            if(isExist){
                String pkgID = PackageUtil.inUsePkgIdForProduct(productName);
                Log.e("ReactNative", "Install test packageID:" + pkgID + ", needToInstallPkgID:" + fetchCallback.buildId);
                // The in-use id is compared to the build id ignoring case; a null id never
                // matches.
                if(pkgID != null && pkgID.equalsIgnoreCase(fetchCallback.buildId)){
                    // rst can be false here, since it still holds the failed URL install result
                    // when the directory already existed.
                    CRNInstanceManagerV2.PrepareBundleOperation.finishPreload(fetchCallback.prepareOp, true, rst);
                    return;
                }
            }
            // The last argument is true here but false on the -2002 download failure below.
            CRNInstanceManagerV2.PrepareBundleOperation.failPreload(fetchCallback.prepareOp, -2003, "Fail to download test package. url:" + fetchCallback.url.getUrl() + ";buildid:" + fetchCallback.buildId, true);
        }
    }

    @Override
    public void onDownloadFailure(String failedMsg) {
        CRNInstanceManagerV2.PrepareBundleOperation.failPreload(fetchCallback.prepareOp, -2002, "Fail to download test package. url:" + fetchCallback.url.getUrl() + ";buildid:" + fetchCallback.buildId, false);
    }
}
