/*
 * Routes dev preview requests to per-type handlers that fetch and install preview resources; each
 * request carries a _scanPlatform type and a target url. tryHandlePreviewUrl and previewWithToast
 * feed dispatchPreview, which checks the parameters and hands a PreViewTask to the IO thread, and
 * that task calls back into the preview* methods here. React Native and mini-app previews query
 * the package list and download through listener classes, while hotfix previews do the same
 * inline. Mobile-config previews fetch JSON over HTTP and register the parsed model. Results reach
 * the caller through PreViewCallback, often on the UI thread.
 */
package ctrip.android.devtools.url;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.pkg.PackageDBUtil;
import ctrip.android.pkg.PackageDownloader;
import ctrip.android.pkg.PackageListRequest;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.PackageRequestListener;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源预览管理类
 */

public class PackagePreViewManager {

    /**
     * Mutable static tag read through getTag; reassigning it changes the tag of the log line
     * written by fetchMobileConfig.
     */
    public static String TAG = "PackagePreViewManager";

    public static String getTag() {
        return TAG;
    }

    /*逻辑入口*/

    /**
     * 是否为删除操作
     */
    public static boolean isDeleteAction(String mode) {
        // Thin alias of isDelete.
        return isDelete(mode);
    }

    /**
     * PreViewTask calls these preview* wrappers, and each one forwards its arguments unchanged to
     * the matching download or fetch method below.
     */
    public static void previewMobileConfig(String url, String configName, PreViewCallback callback) {
        fetchMobileConfig(url, configName, callback);
    }

    public static void previewReactNative(String url, String moduleName, boolean isLock, PreViewCallback callback) {
        downloadReactNativePreview(url, moduleName, isLock, callback);
    }

    public static void previewAndroidHotfix(String url) {
        downloadAndroidHotfixPreview(url);
    }

    public static void previewMiniApp(String url, String moduleName, PreViewCallback callback) {
        downloadMiniAppPreview(url, moduleName, callback);
    }

    /**
     * 删除指定的预览资源
     */
    public static void clearPreviewPackage(String productName) {
        // Drops the product's cached package response, then deletes the module directory and the
        // toBeRenamedBackPathForPackage directory if either exists.
        PackageManager.removeCachedResponseForProduct(productName);
        String rnPkgPath = PackageUtil.getHybridModuleDirectoryPath(productName);
        if (new File(rnPkgPath).exists())
            FileUtil.deleteFolderAndFile(new File(rnPkgPath));
        String toBeRenamedBackPathForPackage = PackageUtil.toBeRenamedBackPathForPackage(productName);
        if (new File(toBeRenamedBackPathForPackage).exists())
            FileUtil.deleteFolderAndFile(new File(toBeRenamedBackPathForPackage));
        // 清除db
        PackageModel originPackageModel = new PackageModel();
        // Overwrites the product's stored download record with one whose URL and package id are
        // empty strings.
        originPackageModel.pkgURL = "";
        originPackageModel.setPkgId("");
        originPackageModel.productName = productName;
        PackageDBUtil.saveDownloadedHybridPackageModel(originPackageModel);
    }

    /**
     * 拉去MCD预览
     */
    public static void fetchMobileConfig(final String url, final String configName, final PreViewCallback callback) {
        // An empty URL fails fast with an error callback on the calling thread, and no request is
        // made.
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onPreviewError(url, PreViewEnum.MobileConfig.name(), configName, "MCD MobileConfig failed, url is null");
            return;
        }
        CtripHTTPClientV2.getInstance().asyncGet(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onResponse(CtripHttpResponse ctripHttpResponse) {
                try {
                    ResponseBody body = ctripHttpResponse.getResponse().body();
                    // The body is decoded as UTF-8, and a null body or a read failure throws into
                    // the catch below as a data error.
                    String json = new String(body.bytes(), "utf-8");
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isSuccess = false;
                    // Expected shape: result holds data, which holds abContentDetails as an array.
                    // Each level is re-parsed from getString, which works for both nested objects
                    // and JSON-encoded strings, and any missing level leaves isSuccess false.
                    if (jsonObject.has("result")) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("result"));
                        if (jsonObjectData.has("data")) {
                            JSONObject abInfo = new JSONObject(jsonObjectData.getString("data"));
                            if (abInfo.has("abContentDetails")) {
                                JSONArray jsonArray = new JSONArray(abInfo.getString("abContentDetails"));
                                // Only the first element of abContentDetails is used, and an empty
                                // array counts as bad data.
                                if (jsonArray.length() > 0 && jsonArray.get(0) != null) {
                                    isSuccess = true;
                                    CtripMobileConfigManager.CtripMobileConfigModel configModel = JSON.parseObject(jsonArray.get(0).toString(), CtripMobileConfigManager.CtripMobileConfigModel.class);
                                    // A model without its own category falls back to the config
                                    // name it was requested under.
                                    if (StringUtil.isEmpty(configModel.configCategory)) {
                                        configModel.configCategory = configName;
                                    }
                                    // Registers the model, re-serialized to JSON, under
                                    // configName. PreViewTask's delete branch undoes this by
                                    // registering an empty string under the same name.
                                    CtripMobileConfigManager.addQRCodeScanMobileConfigModel(configName, JSON.toJSONString(configModel));
                                    if (callback != null) {
                                        callback.onPreviewSuccess(url, PreViewEnum.MobileConfig.name(), configName, false, "配置" + configName + "已生效，请进入业务进行测试");
                                    }
                                }
                            }
                        }
                    }
                    if (!isSuccess) {
                        if (callback != null) {
                            callback.onPreviewError(url, PreViewEnum.MobileConfig.name(), configName, "配置" + configName + "数据异常，请联系相关团队");
                        }
                    }
                    // The raw response is logged at error level after the callback has fired,
                    // whatever the outcome.
                    LogUtil.e(getTag(), "newMCDMobileConfigHandle result is:" + json);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse exceptions report the same data-error message with the
                    // exception text appended.
                    if (callback != null) {
                        callback.onPreviewError(url, PreViewEnum.MobileConfig.name(), configName, "配置" + configName + "数据异常，请联系相关团队" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(CtripHttpFailure ctripHttpFailure) {
                if (callback != null) {
                    // A null failure or a null exception yields the prefix alone.
                    callback.onPreviewError(url, PreViewEnum.MobileConfig.name(), configName, "MCD MobileConfig request failed:" + (ctripHttpFailure == null || ctripHttpFailure.getException() == null ? "" : ctripHttpFailure.getException().getMessage()));
                }
            }
        });
    }

    public static void previewWithToast(String url, Map<String, String> params) {
        // Wraps previewWithCallback with a callback that turns every outcome into a toast.
        previewWithCallback(url, params, new PreViewCallback() {
            @Override
            public void onPreviewSuccess(String url, String previewType, String resourceName, boolean isRemove, String msg) {
                // Success may be reported from a worker thread, so the toast is posted to the UI
                // thread unless the code is already on it.
                if (ThreadUtils.isMainThread()) {
                    CommonUtil.showToast(msg);
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(msg);
                        }
                    });
                }
            }

            @Override
            public void onPreviewError(String url, String previewType, String resourceName, final String msg) {
                // Unlike success, an error is always posted to the UI thread, even from the main
                // thread, using the overload that takes 200 as an extra argument.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.showToast(msg);
                    }
                }, 200);
            }
        });
    }

    /**
     * 带回调的预览接口
     */
    public static void previewWithCallback(final String url, final Map<String, String> params, @Nullable final PreViewCallback callback) {
        // Always dispatches unlocked, so only direct callers of dispatchPreview can ask for a
        // locked React Native preview.
        PackagePreViewManager.dispatchPreview(url, params, false, callback);
    }

    public static boolean isDelete(String mode) {
        // The match is case-insensitive and null-safe because the literal is the receiver, so null
        // or any other mode counts as a non-delete request.
        return "delete".equalsIgnoreCase(mode);
    }

    public static void dispatchPreview(String url, Map<String, String> params, boolean isLock, @Nullable final PreViewCallback callback) {
        // params must be non-null. A missing _scanPlatform or url fails on the calling thread with
        // a null resourceName.
        final String previewType = params.get("_scanPlatform");
        if (StringUtil.isEmpty(previewType)) {
            if (callback != null) {
                callback.onPreviewError(url, previewType, null, "no previewType");
            }
            return;
        }
        final String realUrl = params.get("url");
        if (StringUtil.isEmpty(realUrl)) {
            if (callback != null) {
                callback.onPreviewError(url, previewType, null, "no url");
            }
            return;
        }

        // The real work runs on the IO thread. realUrl becomes the task's request URL, while the
        // scanned url is kept for the callbacks.
        ThreadUtils.runOnIOThread(new PreViewTask(realUrl, params, previewType, callback, url, isLock));
    }

    public static void downloadReactNativePreview(final String url, final String moduleName, final boolean isLock, final PreViewCallback callback) {
        // When getDownloadPackageSwitch returns true, the RN preview is refused with an error
        // posted to the UI thread, and no request is made.
        if (PackageManager.getDownloadPackageSwitch()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPreviewError(url, PreViewEnum.ReactNative.name(), moduleName, "当前包已关闭增量下载，请切换其他包");
                    }
                }
            });
            return;
        }
        // Looks up the package list for this URL, and the listener does the clearing, locking and
        // download.
        PackageListRequest.getPreviewPackageModelByURL(url,
                new RnPreViewRequestListener(isLock, callback, url, moduleName));
    }

    public static void downloadAndroidHotfixPreview(final String url) {
        // Hotfix is handled inline and reports only through toasts, so no PreViewCallback is
        // involved.
        PackageListRequest.getPreviewPackageModelByURL(url, new PackageRequestListener() {
            @Override
            public void onPackageRequestCallback(final ArrayList<PackageModel> packageModels, final ctrip.android.pkg.Error error) {
                PackageModel targetPackage = null;
                if (packageModels != null) {
                    for (PackageModel packageModel : packageModels) {
                        // Picks the first package whose build id equals the running app's build
                        // id; a null list or no match leaves targetPackage null.
                        if (ctrip.android.basebusiness.env.Package.getPackageBuildID().equals(packageModel.getBuildId())) {
                            targetPackage = packageModel;
                            break;
                        }
                    }
                }
                PackageModel finalTargetPackage = targetPackage;
                // No match shows the app's build id and returns early, so a request error is not
                // shown in this case.
                if (finalTargetPackage == null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showToast(String.format("Hotfix预览下载失败，buildID不匹配: %s", ctrip.android.basebusiness.env.Package.getPackageBuildID()));
                        }
                    });
                    return;
                }
                // Blanks the product's download record the way clearPreviewPackage does, but
                // leaves files and caches in place.
                PackageModel originPackageModel = new PackageModel();
                originPackageModel.pkgURL = "";
                originPackageModel.setPkgId("");
                originPackageModel.productName = finalTargetPackage.productName;
                PackageDBUtil.saveDownloadedHybridPackageModel(originPackageModel);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.showToast(String.format("Hotfix预览下载成功: %s - %s", finalTargetPackage.productName, finalTargetPackage.getPkgId()));
                    }
                });
                ArrayList<PackageModel> packageModels1 = new ArrayList<>();
                packageModels1.add(finalTargetPackage);
                PackageDownloader.getInstance().startDownloadHybridPackagesV2ForPreView(packageModels1);
                // Posted after the download starts, and it shows the error description only when
                // error is non-null.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null)
                            CommonUtil.showToast(error.desc);
                    }
                });
            }
        });
    }

    /**
     * Mini-app and custom-publish previews share this path and its listener.
     */
    public static void downloadMiniAppPreview(final String url, final String moduleName, final PreViewCallback callback) {
        PackageListRequest.getPreviewPackageModelByURL(url,
                new MiniAppPreViewRequestListener(callback, url, moduleName));
    }

    /**
     * 处理URL
     */
    public static boolean tryHandlePreviewUrl(String url) {
        // Only URLs with the dev scheme prefix and the getMcdPublishPreviewData marker are
        // accepted, and their query must hold both _scanPlatform and url. Anything else returns
        // false untouched.
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        if (!url.startsWith("example-dev://wireless/newMCD")) {
            return false;
        }

        if (!url.contains("getMcdPublishPreviewData")) {
            return false;
        }

        Uri uri = Uri.parse(url);
        // Raw map of the URI's query values, passed on unchecked as the String map that
        // previewWithToast expects.
        Map map = CtripURLUtil.getValueMap(uri);
        if (map == null || map.size() == 0) {
            return false;
        }

        if (!map.containsKey("_scanPlatform")) {
            return false;
        }

        if (!map.containsKey("url")) {
            return false;
        }

        // Returning true means the URL was claimed, and the outcome arrives later as a toast.
        PackagePreViewManager.previewWithToast(url, map);
        return true;
    }

    /**
     * The constant names double as the _scanPlatform values compared in PreViewTask and as the
     * previewType passed to callbacks. Renaming one therefore changes which input is accepted.
     */
    public enum PreViewEnum {
        ReactNative,
        AndroidHotfix,
        MobileConfig,
        MiniApp, //小程序
        CustomPublish, //现网发布自定义包
    }

    /**
     * Calls may arrive on the calling thread, an IO or HTTP thread, or the UI thread, depending on
     * the path. isRemove is true only for delete results.
     */
    public interface PreViewCallback {
        void onPreviewSuccess(@Nullable String url, @Nullable String previewType, @Nullable String resourceName, boolean isRemove, String msg);

        void onPreviewError(@Nullable String url, @Nullable String previewType, @Nullable String resourceName, String msg);
    }
}
