/*
 * Handles the result of fetching test package info for a build id. An empty or missing result
 * fails the preload with -2001. If the first package's build id is already in use, the preload
 * finishes without installing. Otherwise it deletes the work directory and starts a download and
 * install that reports to TestPackageInstallCallback.
 */
package ctrip.android.reactnative.preloadv2;

import android.content.Context;

import ctrip.android.pkg.util.PackageDebugUtil;
import ctrip.android.reactnative.CRNURL;

import java.util.ArrayList;

public class TestPackageFetchCallback implements PackageDebugUtil.FetchPackageDataCallBack {

    public final CRNInstanceManagerV2.PrepareBundleOperation prepareOp;
    public final CRNURL url;
    public final String buildId;
    public final Context context;

    public TestPackageFetchCallback(CRNInstanceManagerV2.PrepareBundleOperation prepareOp, CRNURL url, String buildId, Context context) {
        this.prepareOp = prepareOp;
        this.url = url;
        this.buildId = buildId;
        this.context = context;
    }

    @Override
    public void onFetchPkgInfoDatas(ArrayList<PackageDebugUtil.PackageDevModel> packages, String failedMsg) {
        // Only the first entry of the list is used; a null first entry counts the same as an empty
        // list.
        if(packages == null || packages.isEmpty() || packages.get(0) == null){
            CRNInstanceManagerV2.PrepareBundleOperation.failPreload(prepareOp, -2001, "Fetch test package error. url:" + url.getUrl() + ";buildid:" + buildId + ";errorMsg:" + failedMsg, false);
        } else {
            PackageDebugUtil.PackageDevModel model = packages.get(0);
            // An in-use build id of "null" in any letter case is treated as no build installed, so
            // the package is downloaded.
            String buildIdInUse = PackageDebugUtil.getCurrentBuildId(model.packageCode);
            if (!"null".equalsIgnoreCase(buildIdInUse) && model.buildId.equals(buildIdInUse)) {// 如果测试包已经被下载，则开始加载该测试包
                CRNInstanceManagerV2.PrepareBundleOperation.finishPreload(prepareOp, true, false);
            } else {
                // The work directory is removed before the download, so the install callback
                // starts from an empty product directory.
                CRNInstanceManagerV2.PrepareBundleOperation.deleteWorkDirAndLog(prepareOp, url.getProductName(), "TestPackageByBuildIdV2");
                PackageDebugUtil.downloadPackageAndInstall(model, new TestPackageInstallCallback(this));
            }
        }
    }
}
