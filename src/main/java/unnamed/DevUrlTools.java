package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.ai.verify.VerifyBusJob;
import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.devtools.url.GlobalConfigManager;
import ctrip.android.devtools.url.PackagePreViewManager;
import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAHTTPHelperV2;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.filedownloader.DownloadProgressListener;
import ctrip.foundation.filedownloader.FileDownloaderManager;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@ProguardKeep
public class DevUrlTools {
    /**
     * Log tag that sendUbtRequest reads through getTag for its success and failure logs.
     */
    public static String tag = "CTDevUrlTools";
    public static String getTag() {
        return tag;
    }

    /**
     * Delegates to showToast, so the message is shown after a 500 ms delay and empty messages are
     * dropped.
     */
    public static void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * Has no members. getDevHandler always returns null, so the scanCode branch below only makes
     * that call and then falls through to the later checks.
     */
    public interface DevHandler {
    }

    public static DevHandler getDevHandler() {
        return null;
    }

    /**
     * The preview JSON goes straight to downloadFlutterAssets, which reads its "schemaURL" and
     * "downloadURL" keys.
     */
    public static void handleFlutterSchema(JSONObject json) {
        downloadFlutterAssets(json);
    }

    /**
     * Returns true when some branch consumed the URL, and false for an empty or unmatched URL. The
     * checks run in this order: test config, closeConsole, trip-dev, ctrip-ubt, scan URLs, the two
     * network query flags, archive downloads, and finally the verify job. The first match wins, so
     * a URL that fits several families only gets the earliest one.
     */
    public static boolean handleDevScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //region 配置测试地址
        if (GlobalConfigManager.getInstance().handleTestConfigUrl(url)) {
            return true;
        }
        //endregion

        //region 原调试工具URL
        if (url.startsWith("devtools://scanCode")) {
            getDevHandler();
        }
        // Turns the console gate off. The toast says the change takes effect after the app
        // restarts.
        if (url.startsWith("devtools://closeConsole")) {
            if (url.startsWith("devtools://closeConsole")) {
                showToast("App Console 已关闭,重启App生效");
                FeatureGate.setConsoleOpen(false);
                return true;
            }
        }
        // The result of handleDevUrl is returned as is, so an unmatched trip-dev URL returns false
        // without reaching any later check.
        if (url.startsWith("trip-dev://")) {
            return handleDevUrl(url);
        }
        if (url.startsWith("ctrip-ubt://")) {
            UBTMobileAgent.getInstance().processURL(url);
            return true;
        }
        // The URL is lowercased before parsing. Path matching and the _tag lookup are therefore
        // case-insensitive, and every query value read from qrUrl, including the flags below, is
        // lowercase.
        final Uri qrUrl = Uri.parse(url.toLowerCase());
        String path = Uri.parse(url.toLowerCase()).getPath();

        // A scan URL is recognised either by its host text or by one of two path fragments; the
        // path test is skipped when the path is empty.
        if (url.contains("scan-console.example")
                || (!TextUtils.isEmpty(path) && (path.contains("/qr/scan/normal") || path.contains("/soa2/15766/startmcdscan")))) {
            try {
                // With _tag=appconsole the scanned URL itself is fetched with a 15 s timeout, and
                // the console is enabled only from the response. Any other scan URL goes to
                // sendUbtRequest. Both cases return true once the request is issued; an exception
                // thrown before the return falls through to the query flag checks.
                String dest = qrUrl.getQueryParameter("_tag");
                if (!TextUtils.isEmpty(dest) && "appconsole".equals(dest)) {
                    CtripHTTPClientV2.getInstance().asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
                        @Override
                        public void onResponse(CtripHttpResponse httpResponse) throws IOException {
                            // The body is turned into a string with the platform default charset.
                            // A parse error is only printed, so no toast appears in that case.
                            String respStr = new String(httpResponse.getResponse().body().bytes());
                            try {
                                JSONObject resObject = JSON.parseObject(respStr);
                                if (resObject != null && resObject.containsKey("msg")) {
                                    String msg = resObject.getString("msg");
                                    // Success is detected by the "msg" text containing a marker
                                    // phrase, not by an HTTP status. Any other message shows the
                                    // raw response in a failure toast.
                                    if (!TextUtils.isEmpty(msg) && msg.contains("扫码成功")) {
                                        AppConsoleHolder.appConsoleManager.getService().start();
                                        showMessage("App Console已开启,重启App生效");
                                        FeatureGate.setConsoleOpen(true);
                                    } else {
                                        showMessage("App Console 开启失败,msg:" + respStr);
                                    }
                                } else {
                                    showMessage("App Console 开启失败,msg:" + respStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(CtripHttpFailure failedObject) {
                            // Shows the exception message, or "http fail" when neither a failure
                            // object nor an exception is present.
                            showMessage("App Console 开启失败,msg:" + (null == failedObject || null == failedObject.getException() ? "http fail" : failedObject.getException().getMessage()));
                        }
                    }, 15000);
                } else {
                    sendUbtRequest(url);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Parameters come from the lowercased URL. Each flag branch writes storage and returns
        // true, so a URL carrying both flags applies only disable_sotp_over_http.
        HashMap<String, String> paramMap = CtripURLUtil.getValueMap(qrUrl);
        String disableTcpProxy = paramMap.get("disable_sotp_over_http");
        if (!StringUtil.emptyOrNull(disableTcpProxy)) {
            LogUtil.d("disable_sotp_over_http", "disable_sotp_over_http=" + disableTcpProxy);
            // The raw string is stored, while the toast uses Boolean.parseBoolean. For example,
            // "true" shows the TCP-proxy-off message, and "1" or "false" shows the on message,
            // because parseBoolean("1") is false.
            CTKVStorage.getInstance().setString("BaseNetworkHttpOverTcpStorageSP", "disable_sotp_over_http", disableTcpProxy);
            showToast(Boolean.parseBoolean(disableTcpProxy) ? "已关闭TCP代理" : "已开启TCP代理");
            return true;
        }
        String disableSslPinning = paramMap.get("disable_ssl_pinning");
        if (!StringUtil.emptyOrNull(disableSslPinning)) {
            LogUtil.d("disable_ssl_pinning", "disable_ssl_pinning=" + disableSslPinning);
            // Stored as a boolean, so any value other than "true" in any case stores false.
            CTKVStorage.getInstance().setBoolean("SSLPinKVConfig", "disable_ssl_pinning", Boolean.parseBoolean(disableSslPinning));
            showToast(Boolean.parseBoolean(disableSslPinning) ? "已关闭SSLPinning" : "已开启SSLPinning");
            return true;
        }
        // The path is re-read from the original-case URL, so the extension check is
        // case-sensitive: ".apk" matches and ".APK" does not.
        String tempPath = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(tempPath) && (tempPath.endsWith(".apk") || tempPath.endsWith(".zip") || tempPath.endsWith(".7z"))) {
            openInBrowser(url);
            return true;
        }

        // The verify job is started, but the method still returns false afterwards. A failure is
        // only logged.
        if (url.contains("/static/scan.html") && url.contains("/30568/transmission/sse")) {
            try {
                new VerifyBusJob(url).doVerify();
            } catch (Exception e) {
                LogUtil.e("ai_verify_test", "doVerify failed!", e);
            }
        }
        //endregion
        return false;
    }

    /**
     * Empty or null messages are ignored. Otherwise the toast is posted through ThreadUtils with a
     * 500 ms delay.
     */
    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSingleToast(msg);
            }

        }, 500);
    }

    /**
     * Needs a non-empty "url" query parameter; without one it returns false even for the /newMCD
     * and /evaluation paths. Checks run in this order: setConfig in the decoded value,
     * "/conf_update" anywhere in the whole URL, then exact path matches ignoring case.
     */
    public static boolean handleDevUrl(String url) {
        Uri uri = Uri.parse(url);
        String strPath = uri.getPath();
        String strValue = uri.getQueryParameter("url");

        if (TextUtils.isEmpty(strValue)) {
            return false;
        }

        // getQueryParameter has already decoded the value once, so this is a second decode.
        // URLDecoder also turns "+" into a space, for example "a+b" becomes "a b".
        strValue = URLDecoder.decode(strValue);
        strValue = strValue.trim();

        // Both config branches pass the decoded value together with the raw "type" and "key"
        // parameters to DebugDataSync.
        if (strValue.contains("15766/setConfig")) {
            String type = uri.getQueryParameter("type");
            String key = uri.getQueryParameter("key");
            DebugDataSync.reportData(strValue, key, type);
            return true;
        } else if (url.contains("/conf_update")) {
            String type = uri.getQueryParameter("type");
            String key = uri.getQueryParameter("key");
            DebugDataSync.loadData(strValue, key, type);
            return true;
        }
        // devpreview
        else if ("/devpreview".equalsIgnoreCase(strPath)) {
            // Here the decoded value is Base64 text, which handleDevPreview decodes into the
            // request URL.
            handleDevPreview(strValue);
            return true;
        }
        // newMCD
        else if ("/newMCD".equalsIgnoreCase(strPath)) {
            // Receives the whole original URL, not the decoded "url" value.
            return PackagePreViewManager.tryHandlePreviewUrl(url);
        }
        // Evaluation
        else if ("/evaluation".equalsIgnoreCase(strPath)) {
            String debugMode = uri.getQueryParameter("debugMode");
            // Only "true" in any case enables debug mode. A missing or other debugMode value
            // stores false.
            boolean isDebug = "true".equalsIgnoreCase(debugMode);
            CTKVStorage.getInstance().setBoolean("CTEvaluation", "debug_mode", isDebug);
            showToast("CTEvaluation DebugMode: " + (isDebug ? "已开启" : "已关闭"));
            return true;
        }
        return false;
    }

    /**
     * Builds a VIEW intent with the BROWSABLE category and hands it to the base info provider's
     * openThirdApp along with dialog parameters.
     */
    public static void openInBrowser(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        Map<String, String> dialogParamValueMap = new HashMap<>();
        dialogParamValueMap.put("ijaakey", "");
        dialogParamValueMap.put("appName", "浏览器");

        FoundationLibConfig.getBaseInfoProvider().openThirdApp(FoundationContextHolder.getCurrentActivity(), intent, dialogParamValueMap, new FoundationLibConfig.DialogCallback() {
            @Override
            public void onPositiveClick() {
                // The intent starts only on a positive click, using whichever activity is current
                // at that moment. A negative click does nothing.
                FoundationContextHolder.getCurrentActivity().startActivity(intent);
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    /**
     * Downloads the Flutter archive and installs it into a per-app cache directory on external
     * storage. Each failed step shows a toast and stops. The failure and progress callbacks are
     * empty, so a failed download shows no message beyond the first toast.
     */
    public static void downloadFlutterAssets(JSONObject json) {
        String schemaUrl = json.getString("schemaURL");
        String flutterAssetsUrl = json.getString("downloadURL");

        CommonUtil.showSingleToast("正在下载flutter产物中，请稍后...");
        FileDownloaderManager.getInstance().download(FoundationContextHolder.getContext(), flutterAssetsUrl, "111", new DownloadProgressListener() {
            @Override
            public void onDownloadFinish(String path) {
                // For an app id of 99, this gives <external storage>/trip_flutter_assets/99/, with
                // a trailing separator so that file names can be appended directly.
                String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/trip_flutter_assets/" + AppInfoConfig.getAppId() + "/";
                if (!FileUtil.mkdirs(cacheDir, true)) {
                    CommonUtil.showSingleToast("创建flutter缓存目录失败：" + cacheDir);
                    return;
                }
                // Because of short-circuit evaluation, the schema URL file is written only if the
                // zip copy succeeded.
                if (!FileUtil.copyFile(path, cacheDir + "flutter_assets.zip") || !FileUtil.writeToFile(schemaUrl, cacheDir + "trip_flutter_url")) {
                    CommonUtil.showSingleToast("复制flutter产物失败：" + cacheDir);
                    return;
                }
                try {
                    // Unzips the downloaded file, not the copy, into a temp folder. Only its
                    // assets/flutter_assets subfolder is then copied to cacheDir/flutter_assets.
                    FileUtil.unZipFile(new File(path), new File(cacheDir + "flutter_assets_tmp"));
                    FileUtil.copyFolder(cacheDir + "flutter_assets_tmp/assets/flutter_assets", cacheDir + "flutter_assets");
                } catch (IOException e) {
                    e.printStackTrace();
                    CommonUtil.showSingleToast("解压flutter缓存目录失败：" + path);
                    return;
                }
                CommonUtil.showSingleToast("下载flutter产物成功，重启生效");
            }

            @Override
            public void onSetUbtData(String ubtKey, Map<String, String> ubtAppData) {

            }

            @Override
            public void onDownLoadFail() {
            }

            @Override
            public void onDownloadSize(int downloaded, int totalLenth) {
            }
        });
    }

    /**
     * Decodes the Base64 value into a UTF-8 URL and fetches it with a 10 s timeout. The JSON reply
     * must contain type, schemaURL, downloadURL and productName; they are checked in that order,
     * and the first one missing produces a toast and stops the flow. type "flutter" goes to
     * handleFlutterSchema. Any other type downloads a zip, installs it and opens the schema URL.
     */
    public static void handleDevPreview(String urlQueryValue) {
        if (TextUtils.isEmpty(urlQueryValue)) {
            return;
        }
        String urlStr = null;
        try {
            byte[] btUrls = Base64.decode(urlQueryValue.getBytes(), Base64.DEFAULT);
            urlStr = new String(btUrls, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Covers a value that decodes to empty bytes, and the case where the UTF-8 conversion
        // throws and leaves urlStr null.
        if (TextUtils.isEmpty(urlStr)) {
            CommonUtil.showSingleToast("parsing develop privew request url failed");
            return;
        }
        CtripHTTPClientV2.getInstance().asyncGetWithTimeout(urlStr, null, new CtripHTTPCallbackV2() {
            @Override
            public void onResponse(CtripHttpResponse httpResponse) throws IOException {
                String respStr = new String(httpResponse.getResponse().body().bytes());

                String type = null;
                String zipUrl = null;
                String productName = null;
                String schemeUrl = null;
                JSONObject resJson = null;
                try {
                    resJson = JSON.parseObject(respStr);
                    // type
                    if (resJson.containsKey("type")) {
                        type = resJson.getString("type");
                    }
                    if (TextUtils.isEmpty(type)) {
                        CommonUtil.showSingleToast("arguments 'type' is missing");
                        return;
                    }
                    // schemaURL
                    if (resJson.containsKey("schemaURL")) {
                        schemeUrl = resJson.getString("schemaURL");
                    }
                    if (TextUtils.isEmpty(schemeUrl)) {
                        CommonUtil.showSingleToast("arguments 'schemaURL' is missing");
                        return;
                    }
                    // downloadURL
                    if (resJson.containsKey("downloadURL")) {
                        zipUrl = resJson.getString("downloadURL");
                    }
                    if (TextUtils.isEmpty(zipUrl)) {
                        CommonUtil.showSingleToast("arguments 'downloadURL' is missing");
                        return;
                    }
                    // productName
                    if (resJson.containsKey("productName")) {
                        productName = resJson.getString("productName");
                    }
                    if (TextUtils.isEmpty(productName)) {
                        CommonUtil.showSingleToast("arguments 'productName' is missing");
                        return;
                    }
                } catch (Exception e) {
                }
                if ("flutter".equalsIgnoreCase(type)) {
                    handleFlutterSchema(resJson);
                } else {
                    // The fields are copied into final locals so the nested download callback can
                    // read them.
                    final String productNameFinal = productName;
                    final String schemeUrlFinal = schemeUrl;
                    // install and open
                    CtripHTTPClientV2.getInstance().asyncGetWithTimeout(zipUrl, null, new CtripHTTPCallbackV2() {
                        @Override
                        public void onResponse(CtripHttpResponse httpResponse2) {
                            // The zip is saved as <webAppDownloadDir>/<productName>.zip. If
                            // productName is "../x", the canonical path falls outside the
                            // directory and the install stops with code -1.
                            String downloadDir = PackageUtil.webAppDownloadDir
                                    .getAbsolutePath() + File.separator
                                    + productNameFinal + ".zip";
                            File downloadFile = new File(downloadDir);
                            if (!isInsideDir(PackageUtil.webAppDownloadDir, downloadFile)) {
                                CommonUtil.showSingleToast("install package file failed(-1)");
                                return;
                            }
                            // The old zip is removed first, so the existence check after saving
                            // reflects only this download.
                            if (downloadFile.exists()) {
                                FileUtil.delFile(downloadDir);
                            }
                            PackageInstallManager.saveResponseBytes(httpResponse2.getResponse(), downloadDir);
                            // Result codes: 1 means installed, -1 means the zip was not saved, -2
                            // means the unzip failed, and -3 means the unzip succeeded but
                            // <workDir>/<productName> is absent, so the archive must contain a top
                            // folder named after the product.
                            int installResult = 0;
                            if (!downloadFile.exists()) {
                                installResult = -1;
                            } else {
                                String installedDir = PackageUtil.getWebappWorkDirByModule(productNameFinal)
                                        .getAbsolutePath() + File.separator
                                        + productNameFinal;
                                File installedFile = new File(installedDir);
                                if (!isInsideDir(PackageUtil.getWebappWorkDirByModule(productNameFinal), installedFile)) {
                                    CommonUtil.showSingleToast("install package file failed(-2)");
                                    return;
                                }
                                // The previous install is deleted before unzipping, so finding the
                                // folder afterwards proves this unzip created it.
                                if (installedFile.exists()) {
                                    FileUtil.delDir(installedDir);
                                }
                                if (PackageDiffUtil.unzipFile(downloadDir, PackageUtil.getWebappWorkDirByModule(productNameFinal)
                                        .getAbsolutePath())) {
                                    if (installedFile.exists()) {
                                        installResult = 1;
                                    } else {
                                        installResult = -3;
                                    }
                                } else {
                                    installResult = -2;
                                }
                            }

                            if (installResult > 0) {
                                Runnable updateUITask = new Runnable() {
                                    @Override
                                    public void run() {
                                        CTRouter.openUri(FoundationContextHolder.getContext(), schemeUrlFinal);
                                    }
                                };
                                // The router open is posted to the UI thread because this callback
                                // runs from the HTTP client.
                                ThreadUtils.runOnUiThread(updateUITask);
                            } else {
                                CommonUtil.showSingleToast("install package file failed(" + installResult + ")");
                            }
                        }

                        @Override
                        public void onFailure(CtripHttpFailure failedObject) {
                            CommonUtil.showSingleToast("download package file failed");
                        }
                    }, 15000);
                }
            }

            @Override
            public void onFailure(CtripHttpFailure failedObject) {
                CommonUtil.showSingleToast("send develop preview request failed: "
                        + (null == failedObject || null == failedObject.getException() ? "" : failedObject.getException().getMessage()));
            }
        }, 10000);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
     * rejects sibling directories that share a prefix: for base /data/app, a target of
     * /data/app2/x fails because "/data/app2/x" does not start with "/data/app/". A target equal
     * to the base also fails, as does a null argument or an IOException.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        if (baseDir == null || target == null) {
            return false;
        }
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends device and app identity fields to the scanned URL through SOAHTTPHelperV2. The success
     * toast shows the server's "msg" or a default text; a failure shows a toast and logs the
     * exception.
     */
    public static void sendUbtRequest(String url)
    {
        SOAHTTPHelperV2.HttpCallback<JSONObject> callback = new SOAHTTPHelperV2.HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String msg = "操作成功，请在MCD查看";
                if (result != null && !TextUtils.isEmpty(result.getString("msg"))) {
                    msg = result.getString("msg");
                }
                CommonUtil.showToast(msg);
                LogUtil.d(getTag(), result != null ? result.toJSONString() : "null");
            }

            @Override
            public void onFailed(BaseHTTPRequest req, Exception e) {
                CommonUtil.showToast("操作失败");
                LogUtil.e(getTag(), "makeHybridUbtRequest fail", e);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppInfoConfig.getUserId());
        params.put("MAC", DeviceUtil.getMacAddress());
        // The client id fills three keys: "voip token", "cid" and "token". Key names, including
        // their spaces, are sent exactly as written.
        params.put("voip token", ClientIdProvider.getClientId());
        params.put("appId", AppInfoConfig.getAppId());
        params.put("deviceType", "");
        params.put("cid", ClientIdProvider.getClientId());
        params.put("iDFA ", "");
        params.put("deviceName", "Android");
        params.put("sourceId", AppInfoConfig.getSourceId());
        params.put("vendor", DeviceUtil.getDeviceBrand());
        params.put("OSVersion", DeviceUtil.getRomVersion());
        params.put("OS", "Android OS");
        params.put("token",ClientIdProvider.getClientId());
        params.put("appVersion", AppInfoConfig.getAppInnerVersionCode());
        params.put("registWhenLogin", "");
        // 1 when notifications are enabled for the app, otherwise 0.
        params.put("pushSwitch", PermissionUtils.areNotificationsEnabled(FoundationContextHolder.context) ? 1 : 0);
        params.put("buildId", ctrip.android.basebusiness.env.Package.getPackageBuildID());
        params.put("preInstalledHybridList", "");
        String channelInfo = CTKVStorage.getInstance().getString("kChannelKey", "kChannelInfoStringKey", "");
        params.put("channelInfo", channelInfo);

        // The request is built from params alone, and fullUrl then points it at the scanned URL.
        BaseHTTPRequest request = BaseHTTPRequest.buildReqeust(null, params);
        request.fullUrl(url);
        SOAHTTPHelperV2.getInstance().sendRequest(request, callback);
    }
}
