/*
 * Receives the package download result for one prepare operation. It records progress stages on
 * the operation and sets its downloaded flag when the package came from the server. It then posts
 * a PackageDownloadRunnable to the given handler, which decides whether the preload succeeds. It
 * carries the product name and the minimum package id that the runnable checks against.
 */
package ctrip.android.reactnative.preloadv2;

import android.os.Handler;

import ctrip.android.pkg.PackageDownloadListener;
import ctrip.android.pkg.PackageModel;

public class PreloadDownloadListener extends PackageDownloadListener {
    public final CRNInstanceManagerV2.PrepareBundleOperation prepareOp;
    public final String productName;
    public final int requiredPkgId;
    public final Handler handler;

    public PreloadDownloadListener(CRNInstanceManagerV2.PrepareBundleOperation prepareOp, Handler handler, String productName, int requiredPkgId) {
        this.prepareOp = prepareOp;
        this.handler = handler;
        this.productName = productName;
        this.requiredPkgId = requiredPkgId;
    }

    @Override
    public void onPackageDownloadCallback(PackageModel packageModel, ctrip.android.pkg.Error error) {
        // Repeat callbacks are dropped here, before super is called and before any stage is
        // recorded.
        if (isInvoked()) {
            return;
        }
        super.onPackageDownloadCallback(packageModel, error);
        prepareOp.setStage(6); // listener started
        // Counts as a server download only when the model is present, is marked as downloaded from
        // the server, and no error came back.
        boolean downloadedFromServer = packageModel != null && packageModel.isDownloadedFromServer && error == null;
        if (downloadedFromServer) {
            CRNInstanceManagerV2.PrepareBundleOperation.getDownloadedFlag(prepareOp).set(true);
        }
        prepareOp.setStage(7); // listener mark flag
        // Only code -401 is treated as a timeout; the runnable reports that case as preload
        // failure -404.
        boolean isTimeout = error != null && error.code == -401;
        Runnable runnable = new PackageDownloadRunnable(this, packageModel, downloadedFromServer, isTimeout, error);
        // Hands the file checks and the install to the handler's thread instead of running them on
        // the callback thread.
        handler.post(runnable);
    }
}
