/*
 * Makes sure a hybrid package for a product is present. prefetchWithTimeout decides whether to
 * download the newest package and reports the outcome through DownloadCallback2, either at once or
 * from the package download listener. prefetch is the form without a callback, with timeout -1.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.pkg.PackageDownloadListener;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.LogUtil;

import java.io.File;
import java.util.List;

public class ProductPrefetcher {

    public static void prefetch(final String productName) {
        prefetchWithTimeout(productName, -1, null);
    }

    public static void prefetchWithTimeout(final String productName, int timeoutInterval, final DownloadCallback2 callback) {
        final long start = System.currentTimeMillis();
        // Ends up false only when there is no cached response model but a work directory exists; a
        // cached response, or neither a cache nor a directory, triggers a download.
        boolean needDownloadNewest = false;
        if (!TextUtils.isEmpty(productName)) {
            if (!PackageManager.hasCachedResponsePackageModelFroProductName(productName)) {
                if (PackageUtil.isExistWorkDirForProduct(productName)) {
                    needDownloadNewest = false;
                } else {
                    needDownloadNewest = true;
                }
            } else {
                needDownloadNewest = true;
            }

            LogUtil.d("checkMapStyleCallback needDownloadNewest  t1 = " + (System.currentTimeMillis() - start));

            if (needDownloadNewest) {
                // On this path the listener reports the download result through callback.
                PackageManager.downloadNewestPackageWithTimeoutForProduct(productName, true, timeoutInterval, new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel packageModel, ctrip.android.pkg.Error error) {
                        super.onPackageDownloadCallback(packageModel, error);
                        File inputFolder = PackageUtil.getWebappWorkDirByModule(productName);
                        if (inputFolder != null && !inputFolder.exists()) {

                        }
                        LogUtil.d("checkMapStyleCallback" + " " + " t2 = " + (System.currentTimeMillis() - start));
                        if (callback != null) {
                            // success is true exactly when error is null, and the message is then
                            // ""; otherwise the message is the error's string form.
                            callback.onResult(error == null, error == null ? "" : String.valueOf(error));
                        }

                    }

                    @Override
                    public void onPackagesDownloadCallback(List<PackageModel> packages, List<ctrip.android.pkg.Error> errors) {
                        super.onPackagesDownloadCallback(packages, errors);
                    }
                });
            } else {
                // When no download is needed, the callback runs synchronously on the caller's
                // thread with success true.
                LogUtil.d("checkMapStyleCallback" + " " + " t3 = " + (System.currentTimeMillis() - start));
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        } else {
            LogUtil.d("checkMapStyleCallback " + " t0 = " + (System.currentTimeMillis() - start));
            if (callback != null) {
                // An empty or null productName fails at once with a fixed message and starts no
                // download.
                callback.onResult(false, "productName is empty");
            }
        }
    }

    public interface DownloadCallback2 {
        void onResult(boolean success, String msg);
    }
}
