/*
 * Runs on the listener's handler after a package download callback and decides how the prepare
 * operation ends. First it checks whether the product's installed package is already recent
 * enough. If not, it installs the package under a shared lock and checks again. A success path
 * calls finishPreloadFull and returns at once. Every other path, including a thrown exception,
 * falls through to one block that maps the package error to a preload failure code.
 */
package ctrip.android.reactnative.preloadv2;

import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.StringUtil;

public class PackageDownloadRunnable implements Runnable {

    public final PreloadDownloadListener listener;
    public final PackageModel packageModel;
    public final boolean downloadedFromServer;
    public final boolean isTimeout;
    public final ctrip.android.pkg.Error error;
    public PackageDownloadRunnable(PreloadDownloadListener listener, PackageModel packageModel, boolean downloadedFromServer, boolean isTimeout, ctrip.android.pkg.Error error) {
        this.listener = listener;
        this.packageModel = packageModel;
        this.downloadedFromServer = downloadedFromServer;
        this.isTimeout = isTimeout;
        this.error = error;
    }

    @Override
    public void run() {
        // Returns without recording any stage when the operation's processing flag is already
        // true.
        if (CRNInstanceManagerV2.PrepareBundleOperation.getProcessingFlag(listener.prepareOp).get())
            return;
        // Stages 6 and 7 are set by the listener, so stage 8 marks that this runnable was reached
        // on the handler thread.
        listener.prepareOp.setStage(8); // runnable started

        // Both flags stay false when no package model was delivered, and are passed through
        // unchanged to every finish call.
        boolean hasDeletePkg = false;
        boolean ignoreRNRes = false;
        if (packageModel != null) {
            hasDeletePkg = packageModel.hasDeletePkg;
            ignoreRNRes = packageModel.ignoreRNRes;
        }

        // set when the installed package is older than the required one
        boolean versionMismatch = false;
        try {
            boolean isWorkDirExist = PackageUtil.isExistWorkDirForProduct(listener.productName);
            int pkgID = StringUtil.toInt(PackageUtil.inUsePkgIdForProduct(listener.productName));
            if (downloadedFromServer) { // only a package downloaded from the server is compared with the downloaded version
                if (isWorkDirExist && pkgID >= packageModel.getPkgIdAsInter()) {// 已本地版本和最新下载的版本一致，认为下载成功
                    // The third argument is false here, whereas the install path below passes the
                    // install result in that slot.
                    CRNInstanceManagerV2.PrepareBundleOperation.finishPreloadFull(listener.prepareOp, true, false, hasDeletePkg, ignoreRNRes);
                    return;
                }
            }
            // For example, required id 130 with in-use id 120 marks a mismatch; an in-use id of 0
            // or below never does.
            if (isWorkDirExist && pkgID > 0 && listener.requiredPkgId > pkgID)
                versionMismatch = true;
            listener.prepareOp.setStage(9); //done check package
            // The directory is checked again just before taking the lock, so the locked block can
            // tell whether another operation created it in the meantime.
            isWorkDirExist = PackageUtil.isExistWorkDirForProduct(listener.productName);

            String pkgId;
            // The lock comes from CRNInstanceManagerV2 and is shared, so only one thread at a time
            // re-checks and installs here.
            synchronized (CRNInstanceManagerV2.getPackageLock()) {
                if (!isWorkDirExist && PackageUtil.isExistWorkDirForProduct(listener.productName)) { // work dir appeared meanwhile; no install needed if its version is enough
                    pkgId = PackageUtil.inUsePkgIdForProduct(listener.productName);
                    pkgID = StringUtil.toInt(pkgId);
                    // For example, required id 130 and in-use id 130 finishes; in-use id 125 falls
                    // through to the install below.
                    if (pkgID > 0 && pkgID >= listener.requiredPkgId) {
                        CRNInstanceManagerV2.PrepareBundleOperation.finishPreloadFull(listener.prepareOp, downloadedFromServer, false, hasDeletePkg, ignoreRNRes);
                        return;
                    } else {
                        versionMismatch = true;
                    }
                }
                boolean installSuccess = PackageInstallManager.installPackageForProduct(listener.productName); //如果是第一次安装，或者版本不是预期版本的时候就需要安装
                // Success is judged from the in-use id after installing, not from installSuccess,
                // so a failed install still finishes if a recent enough package is present.
                if (PackageUtil.isExistWorkDirForProduct(listener.productName)) {
                    pkgId = PackageUtil.inUsePkgIdForProduct(listener.productName);
                    pkgID = StringUtil.toInt(pkgId);
                    if (pkgID > 0 && pkgID >= listener.requiredPkgId) {
                        CRNInstanceManagerV2.PrepareBundleOperation.finishPreloadFull(listener.prepareOp, downloadedFromServer, installSuccess, hasDeletePkg, ignoreRNRes);
                        return;
                    } else {
                        versionMismatch = true;
                    }
                }
            }
        } catch (Throwable e) {
            // do nothing
        }

        // Reached only when no success path returned, so the entity's preloading flag is cleared
        // before reporting the failure.
        listener.prepareOp.setStage(10); // handle failed cases
        listener.prepareOp.entity.preloading = false;
        // The listener sets isTimeout only for a non-null error with code -401, so error is never
        // null on this branch; the timeout is reported as -404.
        if (isTimeout) {
            CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -404, "Fail to download&install(" + listener.productName + ") package. Timeout Error: errorCode:" + error.code + ", errorMessage:" + error.desc, true, 0);
        } else {
            // map the package error code to a preload failure code
            int code = error != null ? error.code : 0;
            // A missing error or code -1 also deletes the product's work directory before
            // reporting -407.
            if (error == null || code == -1) {
                CRNInstanceManagerV2.PrepareBundleOperation.deleteWorkDir(listener.prepareOp, listener.productName);
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -407, "Fail to download&install(" + listener.productName + ") package. Unknown Error", true, error != null ? error.code : 0);
            } else if (versionMismatch || code == -1011 || code == -30002 || code == -30003) {
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -402, "Fail to download&install(" + listener.productName + ") package. Wrong Version: errorCode:" + error.code + ", errorMessage:" + error.desc, true, error.code);
            } else if (error.code == -102 ||
                    error.code == -103 ||
                    error.code == -104 ||
                    error.code == -105 ||
                    error.code == -106 ||
                    error.code == -1012 ||
                    error.code == -1013) {
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -401, "Fail to download(" + listener.productName + ") package. Download fail: errorCode:" + error.code + ", errorMessage:" + error.desc, true, error.code);
            } else if (error.code == -1002 || error.code == -1003
                    || error.code == -1015) {
                // Codes -1002, -1003 and -1015 map to -405.
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -405, "Fail to download(" + listener.productName + ") package. Download fail: errorCode:" + error.code + ", errorMessage:" + error.desc, true, error.code);
            } else if (error.code == -10018 || error.code == -10019) {
                // Codes -10018 and -10019 map to -406.
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -406, "Fail to download(" + listener.productName + ") package. Download fail: errorCode:" + error.code + ", errorMessage:" + error.desc, true, error.code);
            } else {
                // Any other error code is reported as -403 with the original code attached.
                CRNInstanceManagerV2.PrepareBundleOperation.failPreloadWithCode(listener.prepareOp, -403, "Fail to download(" + listener.productName + ") package. Download fail: errorCode:" + error.code + ", errorMessage:" + error.desc, true, error.code);
            }
        }
    }
}
