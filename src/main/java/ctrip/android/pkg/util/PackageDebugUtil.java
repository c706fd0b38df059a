/*
 * Looks up debug package builds by build ID over HTTP, then downloads a chosen build and installs
 * it into the hybrid module directories. The fetch path parses the server JSON into
 * PackageDevModel entries through formatPackageModel and keeps only Android or All platforms. The
 * download path maps a PackageDevModel onto a PackageModel, streams the body to disk with
 * saveResponseBytes and extracts it with installFullPackageWithPath. All callbacks are posted to
 * the main thread, so they never run on the HTTP callback thread.
 */
package ctrip.android.pkg.util;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.pkg.PackageError;
import ctrip.android.pkg.PackageModel;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package Debug Util
 */

public class PackageDebugUtil {

    /**
     * Log tag for the LogUtil.d calls in this class.
     */
    private static final String tag = "PackageDownload_PackageDebugUtil";

    /**
     * Both methods are called on the main thread: onDownloadFailure only when the HTTP download
     * fails, onCompleteInstall after every install attempt, with the PackageError result.
     */
    public interface DownloadAndInstallPkgCallBack {
        void onCompleteInstall(PackageError packageError, String errMsg);

        void onDownloadFailure(String errMsg);
    }

    /**
     * Receives the filtered model list with an empty message on success, or null with an error or
     * fixed message otherwise.
     */
    public interface FetchPackageDataCallBack {

        void onFetchPkgInfoDatas(ArrayList<PackageDevModel> pkgInfos, String errMsg);

    }

    /**
     * Debug view of one build entry, filled by formatPackageModel and read by
     * downloadPackageAndInstall.
     */
    public static class PackageDevModel {

        public String buildId = "";

        public String packageName = "";//模块名称

        /**
         * The string "null" matches the fallback returned by getCurrentBuildId; nothing in this
         * class assigns it.
         */
        public String currentBuildId = "null";

        public String packageCode = "";//模块名称

        public String pkgUrl = "";

        public String pkgId = "";

        /**
         * Copied unchanged into PackageModel.packageType when downloading.
         */
        public String packageType = "ReactNative";

        public String platformName = "";//平台名称

    }

    private static final String URL_PKGINFO = "http://mcd.release.example/publish/releaseInfo/queryByBuildId/";

    /**
     * Downloads model.pkgUrl with a 20000 ms timeout; on success it saves, installs and cleans up
     * on the HTTP callback thread, then posts the result to the main thread.
     */
    public static void downloadPackageAndInstall(final PackageDevModel model, final DownloadAndInstallPkgCallBack callBack) {
        CtripHTTPClientV2.getInstance().asyncGetWithTimeoutDownload(model.pkgUrl, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure ctripHttpFailure) {
                String e = "Download error. " + model.pkgUrl + "; ";
                // The exception message is appended only when present, so the text always starts
                // with the failing URL.
                final String errMsg = e + (ctripHttpFailure.getException() != null ? ctripHttpFailure.getException().getMessage() : "");

                // Posting keeps the caller's UI code on the main thread; a null callback simply
                // skips notification.
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onDownloadFailure(errMsg);
                    }
                });
                LogUtil.d(tag, errMsg);
            }

            @Override
            public void onResponse(CtripHttpResponse ctripHttpResponse) {
                PackageModel packageModel = new PackageModel();
                packageModel.pkgURL = model.pkgUrl;
                // productName keys every directory path used below, so both names take the package
                // code.
                packageModel.productName = packageModel.productCode = model.packageCode;
                packageModel.packageID = model.pkgId;
                packageModel.packageType = model.packageType;
                packageModel.setBuildId(model.buildId);

                // The save path is computed before the old full package is cleaned, so the clean
                // step never removes the file about to be written.
                String saveDownloadPath = PackageUtil.toBeSavedDownloadPathForPackageV2(packageModel);
                PackageUtil.cleanOldVersionFullPackage(packageModel.productName);

                PackageDebugUtil.saveResponseBytes(ctripHttpResponse.getResponse(), saveDownloadPath);

                // Marks the archive as server-downloaded so installFullPackageWithPath deletes it
                // if the install fails.
                packageModel.isDownloadedFromServer = true;
                final PackageError result = PackageDebugUtil.installFullPackageWithPath(saveDownloadPath, packageModel, false);
                final String info = String.format("Model:%s; BuildID:%s", model.packageCode, model.buildId);
                LogUtil.d(tag, "downloadPackageAndInstall " + info);

                // Cleaned a second time after installing, once the extracted copy is in place.
                PackageUtil.cleanOldVersionFullPackage(packageModel.productName);

                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) callBack.onCompleteInstall(result, info);
                    }
                });
            }
        }, 20000, null, "", true, false, true);
    }

    /**
     * 通过mcd获取包版本信息
     *
     * @param callBack
     */
    public static void fetchPkgInfoDatasByBuildId(final String targetBuildId, final FetchPackageDataCallBack callBack) {
        // Production maps to 2, UAT to 3 and any other environment to 1 before delegating to the
        // overload.
        String versionName = AppInfoConfig.getAppVersionName();
        int env = Env.isProEnv() ? 2 : (Env.isUAT() ? 3 : 1);
        fetchPkgInfoDatasByBuildId(env, versionName, targetBuildId, callBack);
    }

    /**
     * Returns null for a null object. Otherwise both name and code take the passed packageCode,
     * and the zstd URL replaces pkgURL whenever it is non-empty. For example, pkgURL "a.7z" with
     * zstdPkgURL "b.zst" gives pkgUrl "b.zst"; with zstdPkgURL "" it stays "a.7z".
     */
    private static PackageDevModel formatPackageModel(JSONObject object, String packageCode) {
        PackageDevModel model = null;
        if (object != null) {
            model = new PackageDevModel();
            String zstdPkgURL = object.optString("zstdPkgURL", "");
            model.buildId = object.optString("buildId", "");
            model.packageName = packageCode;
            model.packageCode = packageCode;
            model.pkgUrl = object.optString("pkgURL", "");
            model.platformName = object.optString("platformName", "");
            if (StringUtil.isNotEmpty(zstdPkgURL)) {
                model.pkgUrl = zstdPkgURL;
            }
            model.pkgId = object.optString("mobileDbId", "");
        }
        return model;
    }

    /**
     * Any exception, including a missing in-use package, yields the string "null" instead of
     * propagating.
     */
    public static String getCurrentBuildId(String packageName) {
        try {
            return PackageUtil.getInUsePackageIfo(packageName).getBuildId();
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * install full package
     *
     * @param pkgPath
     * @param pkgModel
     * @param isPresetPackage
     * @return
     */
    public static PackageError installFullPackageWithPath(String pkgPath, PackageModel pkgModel, boolean isPresetPackage) {
        // A null model fails fast with Unknown, before any files are touched.
        if (pkgModel == null) {
            return PackageError.Unknown;
        }

        PackageError result = PackageError.None;

        // Leftovers from an earlier extraction are deleted so they cannot mix into the new tmp
        // directory.
        String tmpDir = PackageUtil.toBeSavedFullTmpPathForPackage(pkgModel.productName);
        File file = new File(tmpDir);
        if (file.exists()) {
            FileUtil.delFile(tmpDir);
        }

        String workDirPath;

        // Preset packages come from the APK assets and are extracted straight into the work
        // directory, and package info is written under the product subfolder.
        if (isPresetPackage) {
            //预置资源目前暂时 采用自解压
            workDirPath = PackageUtil.packagePathInApkAssetsDir(pkgModel);
            String toPath = PackageUtil.getWebappWorkDirByModule(pkgModel.productName).getAbsolutePath();
            if (!Un7zUtil.extractAssets(FoundationContextHolder.context, workDirPath, toPath)) {
                result = PackageError.Hybrid_Unzip_Asset_File;
            } else {
                PackageUtil.writePackageInfo(pkgModel, toPath + File.separator + pkgModel.productName);
            }
        } else {
            // The server archive is unzipped into the tmp directory, which is expected to produce
            // a subfolder named after productName.
            boolean unZipResult = PackageDiffUtil.unzipFile(pkgPath, tmpDir, pkgModel.productName, true);
            if (!unZipResult) {
                result = PackageError.PackageError_Hybrid_Unzip_Full_Pkg;
            } else {
                // When the module directory already exists, the target switches to the rollback
                // path, and any previous content there is removed first so the rename can succeed.
                String usingDir = PackageUtil.getHybridModuleDirectoryPath(pkgModel.productName);
                if (new File(usingDir).exists()) {
                    //move to rollback dir
                    usingDir = PackageUtil.toBeRenamedBackPathForPackage(pkgModel.productName);
                    if (new File(usingDir).exists())
                        FileUtil.deleteFolderAndFile(new File(usingDir));
                }

                workDirPath = tmpDir + File.separator + pkgModel.productName;
                File source = new File(workDirPath);
                File target = new File(usingDir);
                // renameTo moves the directory without copying and returns false rather than
                // throwing on failure.
                boolean copyResult = source.renameTo(target);
                if (!copyResult) {
                    result = PackageError.PackageError_Hybrid_Rename_Full_Bak_Dir;
                } else {
                    PackageUtil.writePackageInfo(pkgModel, usingDir);
                    // The tmp directory is removed only after a successful move and info write.
                    FileUtil.deleteFolderAndFile(new File(tmpDir));
                }
            }
        }

        // On any error, only a server-downloaded archive is deleted; preset assets and local files
        // are kept.
        if (result != PackageError.None) {
            if (pkgModel.isDownloadedFromServer) {
                FileUtil.delFile(pkgPath);
            }
        }
        return result;
    }

    /**
     * Writes the whole response body to fullPath, creating its parent directory if needed. It
     * returns false for a null response, an empty path or any exception.
     */
    public static boolean saveResponseBytes(final Response response, String fullPath) {
        boolean result = false;
        if (response == null || StringUtil.emptyOrNull(fullPath)) {
            return false;
        }

        try {
            File f = new File(fullPath);
            String parent = f.getParent();
            if (!StringUtil.emptyOrNull(parent)) {
                File directory = new File(parent);
                if (!directory.exists()) {
                    directory.mkdir();
                }
                // If the parent path exists as a plain file, it is deleted and recreated as a
                // directory. mkdir creates only the last path level.
                if (!directory.isDirectory()) {
                    directory.delete();
                    directory.mkdir();
                }
            }

            BufferedSink sink = Okio.buffer(Okio.sink(f));
            // A null body leaves an empty file and still returns true.
            if (response.body() != null) {
                sink.writeAll(response.body().source());
            }
            sink.close();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<>();
            map.put("file", fullPath);
            map.put("error", e.getLocalizedMessage());
        }
        return result;
    }

    private static String customerVersion = "";

    public static void setCustomerVersion(String container) {
        customerVersion = container;
    }


    /**
     * envId and appVersion are accepted but the URL is built only from buildId with a fixed
     * environment suffix. The request uses a 15000 ms timeout.
     */
    public static void fetchPkgInfoDatasByBuildId(int envId, String appVersion, String buildId, final FetchPackageDataCallBack callBack) {
        String url = URL_PKGINFO + buildId + "/FAT";
        CtripHTTPClientV2.getInstance().asyncGet(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure ctripHttpFailure) {
                // A null failure or missing exception reports an empty message.
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public void run() {
                        if (callBack != null)
                            callBack.onFetchPkgInfoDatas(null, ctripHttpFailure == null || ctripHttpFailure.getException() == null ? "" : ctripHttpFailure.getException().getMessage());
                    }
                });
                return;
            }

            @Override
            public void onResponse(CtripHttpResponse httpResponse) {
                final String response = httpResponse.getResponseString();
                LogUtil.d(tag, "fetch by buildid info:" + response);

                try {
                    JSONObject json = new JSONObject(response);
                    // A missing resultCode reads as 0, so only an explicit 200 is parsed; any
                    // other code posts null with a fixed message.
                    int code = json.optInt("resultCode", 0);
                    if (code == 200) {
                        json = json.optJSONObject("data");
                        JSONArray array = json.optJSONArray("hybridBuildPackageEnvDataList");
                        JSONObject packageObject = json.optJSONObject("hybridBuildPackage");

                        if (array != null) {
                            if (callBack != null) {
                                final ArrayList<PackageDevModel> pkgInfos = new ArrayList<PackageDevModel>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    // Every entry takes its package code from the channelCode of
                                    // hybridBuildPackage, not from the entry itself.
                                    final PackageDevModel pkgModel = parsePackageDevModel(object, packageObject.optString("channelCode"));
                                    // Only entries for Android or All are kept; for example an
                                    // entry whose platformName is iOS is dropped.
                                    if ("Android".equals(pkgModel.platformName) || "All".equals(pkgModel.platformName))
                                        pkgInfos.add(pkgModel);
                                }

                                ThreadUtils.getMainHandler().post(new Runnable() {
                                    public void run() {
                                        // An empty filtered list is reported as null with a fixed
                                        // message rather than an empty list.
                                        if (callBack != null && pkgInfos != null && pkgInfos.size() > 0) {
                                            callBack.onFetchPkgInfoDatas(pkgInfos, "");
                                        } else {
                                            callBack.onFetchPkgInfoDatas(null, "无增量信息");
                                        }
                                    }
                                });
                            }
                        }

                    } else {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            public void run() {
                                if (callBack != null)
                                    callBack.onFetchPkgInfoDatas(null, "无增量信息");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed here.
                    e.printStackTrace();
                }
                return;
            }
        }, 15000);
    }

    /**
     * Public entry point for formatPackageModel, with packageName used as both name and code.
     */
    public static PackageDevModel parsePackageDevModel(JSONObject object, String packageName) {
        return formatPackageModel(object, packageName);
    }
}
