/*
 * Gives React Native pages file access under the plugin name "WingOnFile". Each bridge call turns
 * its payload into a JSONObject and resolves a path inside a per-sandbox folder under the webapp
 * root's cache directory. It then answers with success data, or with a null reply when the path is
 * rejected or an exception occurs. Path resolution runs from getAbsoluteFilePath to
 * getSandboxNameByPageUrl, which also creates the sandbox folder, and then to isWithinDir, which
 * checks canonical paths. Every bridge method except shareFile runs its work on the UI thread
 * through execute; shareFile reports only through a dialog and tips, never through the callback.
 */
package com.norvavio.crn;

import static unnamed.StringUtil.isEmpty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.activity.pdf.CTWingOnPDFActivity;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import ctrip.foundation.ProguardKeep;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AbTestConfig;
import unnamed.CRNBridgeMethod;
import unnamed.AppFileUtils;
import unnamed.WebappUrlUtils;

@ProguardKeep
public final class CRNWingOnFilePlugin extends CRNWingOnPlugin {
    /**
     * Appended directly to the webapp root path with no separator added, so the cache directory is
     * root + "wb_cache" and each sandbox lives at root + "wb_cache" + separator + sandboxName.
     */
    private static final String WEB_APP_CACHE_DIR_NAME = "wb_cache";

    /**
     * Null-safe, and it swallows any exception so that a failed dismiss never escapes into the
     * download callback or catch block that called it.
     */
    private static void dismissLoadingDialog(AlertDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Posts the task to the activity's UI thread; task::run adapts UiRunnable to Runnable. With no
     * activity, the JS side still gets an answer: an immediate null reply.
     */
    private void execute(Activity activity, String callId, Callback callback, UiRunnable task) {
        if (activity == null) {
            reply(callId, callback, null);
            return;
        }
        activity.runOnUiThread(task::run);
    }

    /**
     * Missing keys become "" rather than null, so the three-argument overload can call contains
     * and isEmpty on them without null checks.
     */
    private static String getAbsoluteFilePath(JSONObject data) {
        return getAbsoluteFilePath(
                data.optString("pageUrl", ""),
                data.optString("fileName", ""),
                data.optString("relativeFilePath", ""));
    }

    private static String getSandboxNameByPageUrl(String pageUrl) {
        if (isEmpty(pageUrl)) return null;
        try {
            String webappRoot = WebappUrlUtils.getWebappRootPath();
            String sandboxName;
            if (pageUrl.contains(webappRoot)) {
                sandboxName = pageUrl.substring(pageUrl.indexOf(webappRoot) + webappRoot.length());
                if (sandboxName.contains("/")) {
                    sandboxName = sandboxName.substring(0, sandboxName.indexOf("/"));
                }
            } else {
                // URI.create throws IllegalArgumentException on malformed input, which the catch
                // turns into null; getHost returns null for URLs without an authority, which the
                // isEmpty check below rejects.
                sandboxName = URI.create(pageUrl).getHost();
            }

            if (isEmpty(sandboxName)) return null;
            // The mkdirs result is ignored, so an existing or uncreatable folder still yields the
            // name.
            new File(webappRoot + WEB_APP_CACHE_DIR_NAME + File.separator + sandboxName).mkdirs();
            return sandboxName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null payload becomes an empty object, so every optString and optBoolean lookup falls back
     * to its default.
     */
    private static JSONObject input(ReadableMap payload) {
        HashMap<String, Object> data = payload == null ? new HashMap<>() : payload.toHashMap();
        return new JSONObject(data);
    }

    /**
     * Used by shareFile before posting and again inside each UI callback, since the activity may
     * finish while a download runs.
     */
    private static boolean isActivityUsable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Replies {"isSuccess": result of operation}; an empty path, or any exception from the
     * operation or from JSON, gives a null reply instead.
     */
    private static void replyFileOperation(
            String callId, Callback callback, String path, FileOperation operation) {
        try {
            if (isEmpty(path)) {
                reply(callId, callback, null);
                return;
            }
            JSONObject output = new JSONObject();
            output.put("isSuccess", operation.apply(path));
            success(callId, callback, output);
        } catch (Exception e) {
            reply(callId, callback, null);
        }
    }

    /**
     * Anchors the tip on the activity's content view; failures are swallowed so that an error path
     * cannot throw again.
     */
    private static void showFileTip(Activity activity, String message) {
        try {
            TipsUtil.showNewTips(activity, activity.findViewById(android.R.id.content), message);
        } catch (Exception e) {
        }
    }

    /**
     * Replies {"isExist": boolean} for the resolved path, or null when the path cannot be resolved
     * or escapes the sandbox.
     */
    @CRNBridgeMethod("checkFileExist")
    public void checkFileExist(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    try {
                        JSONObject input = input(payload);
                        String path = getAbsoluteFilePath(input);
                        if (isEmpty(path)) {
                            reply(callId, callback, null);
                            return;
                        }

                        JSONObject output = new JSONObject();
                        output.put("isExist", AppFileUtils.fileExists(path));
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    /**
     * The path is resolved inside the UI task, so the sandbox-folder side effect also happens on
     * the UI thread.
     */
    @CRNBridgeMethod("deleteFile")
    public void deleteFile(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () ->
                        replyFileOperation(
                                callId,
                                callback,
                                getAbsoluteFilePath(input(payload)),
                                AppFileUtils::deleteFile));
    }

    /**
     * Replies {"sandboxName": name}. When no name can be derived, JSONObject.put with a null value
     * removes the key, so the reply is {}. Calling this also creates the sandbox folder.
     */
    @CRNBridgeMethod("getCurrentSandboxName")
    public void getCurrentSandboxName(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    JSONObject output = new JSONObject();
                    try {
                        JSONObject input = input(payload);
                        output.put(
                                "sandboxName", getSandboxNameByPageUrl(input.optString("pageUrl", "")));
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    /**
     * Replies {"fileSize": bytes}, which is 0 when createFileWithParents returns null;
     * File.length() also returns 0 for a path with no file.
     */
    @CRNBridgeMethod("getFileSize")
    public void getFileSize(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    try {
                        JSONObject input = input(payload);
                        String path = getAbsoluteFilePath(input);
                        if (isEmpty(path)) {
                            reply(callId, callback, null);
                            return;
                        }

                        File file = AppFileUtils.createFileWithParents(path);
                        JSONObject output = new JSONObject();
                        output.put("fileSize", file == null ? 0L : file.length());
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    @Override
    public String getPluginName() {
        return "WingOnFile";
    }

    /**
     * Reads dirName and relativeDirPath instead of fileName and relativeFilePath, but resolves
     * them by the same sandbox rules.
     */
    @CRNBridgeMethod("makeDir")
    public void makeDir(Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    try {
                        JSONObject input = input(payload);
                        String path =
                                getAbsoluteFilePath(
                                        input.optString("pageUrl", ""),
                                        input.optString("dirName", ""),
                                        input.optString("relativeDirPath", ""));
                        if (isEmpty(path)) {
                            reply(callId, callback, null);
                            return;
                        }

                        File dir = new File(path);
                        // Short-circuits, so an existing path reports true without calling mkdirs;
                        // otherwise mkdirs creates any missing parents too.
                        boolean isSuccess = dir.exists() || dir.mkdirs();
                        JSONObject output = new JSONObject();
                        output.put("isSuccess", isSuccess);
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    /**
     * Always ends with a no-param success, even for an empty pdfUrl or when launching fails,
     * because the catch block is empty and the reply comes after it.
     */
    @CRNBridgeMethod("openPDF")
    public void openPDF(Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    JSONObject input = input(payload);
                    String pdfUrl = input.optString("pdfUrl", "");
                    try {
                        JSONObject logInfo = new JSONObject();
                        logInfo.put("pdfUrl", isEmpty(pdfUrl) ? "" : pdfUrl);
                        UBTUtil.pushUBTEventData("log_android_hybrid_call_open_pdf", "index", logInfo, "app-home");
                        if (!isEmpty(pdfUrl)) {
                            WingonApplication app =
                                    (WingonApplication) WingonApplication.getApplicationInstance();
                            // The in-app viewer is used only when the A/B flag is on and the
                            // application's deeplinkSent field is false; otherwise the URL is
                            // handed to an ACTION_VIEW intent.
                            boolean canUseMupdf =
                                    AbTestConfig.getInstance().isMupdfEnabled() && !app.deeplinkSent;
                            if (canUseMupdf) {
                                UBTUtil.pushUBTEventData("log_android_open_pdf_in_app", "index", "app-home");
                                activity.startActivity(
                                        new Intent(activity, CTWingOnPDFActivity.class)
                                                .putExtra("load url", pdfUrl));
                                // Zero animation resources turn off the transition into the PDF
                                // screen.
                                activity.overridePendingTransition(0, 0);
                            } else {
                                UBTUtil.pushUBTEventData("log_android_open_pdf_with_browser", "index", "app-home");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                                // FLAG_ACTIVITY_NEW_TASK is OR-ed with existing flags because the
                                // intent is started from the application context, and Android
                                // requires this flag when no activity starts it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.getFlags());
                                WingonApplication.getInstance().startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                    }
                    successWithNoParam(callId, callback);
                });
    }

    /**
     * Replies {"text": contents} read from the resolved path; a read failure falls into the catch
     * and gives a null reply.
     */
    @CRNBridgeMethod("readTextFromFile")
    public void readTextFromFile(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    try {
                        JSONObject input = input(payload);
                        String path = getAbsoluteFilePath(input);
                        if (isEmpty(path)) {
                            reply(callId, callback, null);
                            return;
                        }

                        JSONObject output = new JSONObject();
                        output.put("text", AppFileUtils.readFileToString(new File(path)));
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    @CRNBridgeMethod("shareFile")
    public void shareFile(Activity activity, String callId, ReadableMap payload, Callback callback) {
        // Returns without any reply when the activity is null, finishing or destroyed.
        if (!isActivityUsable(activity)) return;

        JSONObject input = input(payload);
        String fileUrl = input.optString("fileUrl", "");
        String fileExt = input.optString("fileExtension", "");
        // Both fileUrl and fileExtension are required; if either is missing, a failure event is
        // logged with both values and the method returns without replying.
        if (isEmpty(fileUrl) || isEmpty(fileExt)) {
            try {
                JSONObject params = new JSONObject();
                params.put("fileUrl", isEmpty(fileUrl) ? "" : fileUrl);
                params.put("fileExtension", isEmpty(fileExt) ? "" : fileExt);
                UBTUtil.pushUBTEventDataV2("log_android_share_file_fail", "file_plugin", params);
            } catch (Exception e) {
            }
            return;
        }

        activity.runOnUiThread(
                () -> {
                    // Checked again because the activity may have finished between posting and
                    // running this task.
                    if (!isActivityUsable(activity)) return;

                    AlertDialog loadingDialog = null;
                    try {
                        // The dialog is not cancelable, so it stays until one of the download
                        // callbacks or the catch block below dismisses it; if creating or showing
                        // it fails, loadingDialog may be null or unshown, and dismissLoadingDialog
                        // handles both.
                        loadingDialog =
                                new AlertDialog.Builder(activity)
                                        .setMessage("文件準備中...")
                                        .setCancelable(false)
                                        .create();
                        loadingDialog.show();
                    } catch (Exception e) {
                    }

                    try {
                        // An effectively final copy is needed because the lambdas below capture
                        // it, while loadingDialog is reassigned above.
                        final AlertDialog shownDialog = loadingDialog;
                        // Both callbacks hop back to the UI thread, dismiss the dialog first, and
                        // only then recheck the activity, so the dialog is dismissed even if the
                        // activity has gone.
                        AppFileUtils.downloadFile(
                                fileUrl,
                                fileExt,
                                "file_plugin",
                                (path, fileType) ->
                                        activity.runOnUiThread(
                                                () -> {
                                                    dismissLoadingDialog(shownDialog);
                                                    if (!isActivityUsable(activity)) return;
                                                    AppFileUtils.shareFile(activity, path, fileType);
                                                }),
                                (errCode, errMsg) ->
                                        activity.runOnUiThread(
                                                () -> {
                                                    dismissLoadingDialog(shownDialog);
                                                    if (!isActivityUsable(activity)) return;
                                                    // An errCode of -1 selects the first message; any
                                                    // other code selects the same message used when
                                                    // downloadFile itself throws.
                                                    String tips =
                                                            errCode == -1
                                                                    ? "鏈接已損壞，稍後重試"
                                                                    : "下載失敗，请检查你的網絡，稍後重試";
                                                    showFileTip(activity, tips);
                                                }),
                                null);
                    } catch (Exception e) {
                        dismissLoadingDialog(loadingDialog);
                        showFileTip(activity, "下載失敗，请检查你的網絡，稍後重試");
                    }
                });
    }

    /**
     * Replies {"isSuccess": boolean} after writing text to the resolved path. In append mode the
     * whole file is rewritten rather than appended to in place.
     */
    @CRNBridgeMethod("writeTextToFile")
    public void writeTextToFile(
            Activity activity, String callId, ReadableMap payload, Callback callback) {
        execute(
                activity,
                callId,
                callback,
                () -> {
                    try {
                        JSONObject input = input(payload);
                        String path = getAbsoluteFilePath(input);
                        if (isEmpty(path)) {
                            reply(callId, callback, null);
                            return;
                        }

                        String text = input.optString("text", "");
                        // Appending happens only when isAppend is true, text is non-empty and the
                        // path exists. The old contents are read and prepended, e.g. a file
                        // holding "ab" with text "cd" is written as "abcd".
                        if (input.optBoolean("isAppend", false)
                                && text.length() > 0
                                && AppFileUtils.pathExists(path)) {
                            File file = AppFileUtils.createFileWithParents(path);
                            if (file != null) text = AppFileUtils.readFileToString(file) + text;
                        }

                        JSONObject output = new JSONObject();
                        output.put("isSuccess", AppFileUtils.writeStringToFile(text, path));
                        success(callId, callback, output);
                    } catch (Exception e) {
                        reply(callId, callback, null);
                    }
                });
    }

    /**
     * Returns null when pageUrl is empty, when both name and relativePath are empty, when no
     * sandbox name can be derived, or when the result escapes the sandbox. Callers pass optString
     * values, so relativePath is never null here.
     */
    private static String getAbsoluteFilePath(String pageUrl, String name, String relativePath) {
        if (isEmpty(pageUrl) || (isEmpty(name) && isEmpty(relativePath))) return null;

        String sandboxName = getSandboxNameByPageUrl(pageUrl);
        if (isEmpty(sandboxName)) return null;

        String cacheDirPath = WebappUrlUtils.getWebappRootPath() + WEB_APP_CACHE_DIR_NAME;
        String dirPath = cacheDirPath + File.separator + sandboxName;
        // The sandbox folder must lie strictly below the cache directory, which rejects sandbox
        // names that canonicalize to the cache directory itself or outside it.
        if (!isWithinDir(dirPath, cacheDirPath, false)) return null;

        String path;
        // If relativePath mentions the sandbox name, the part after its first occurrence is
        // appended to the sandbox path. For example, sandbox "hotel" and "/x/hotel/data/a.txt"
        // give dirPath + "/data/a.txt". Otherwise name is used, and an empty name yields dirPath +
        // separator, which canonicalizes to the sandbox folder itself.
        if (relativePath.contains(sandboxName)) {
            path = dirPath
                    + relativePath.substring(relativePath.indexOf(sandboxName) + sandboxName.length());
        } else {
            path = dirPath + File.separator + name;
        }

        // allowSame is true here, so the sandbox folder itself is accepted, while any "../" that
        // leads out of it gives null.
        return isWithinDir(path, dirPath, true) ? path : null;
    }

    /**
     * Compares canonical paths, which resolves "..", "." and symlinks. The appended separator
     * keeps "/c/hotel2" from matching base "/c/hotel", and an IOException counts as outside.
     */
    private static boolean isWithinDir(String path, String dirPath, boolean allowSame) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return (allowSame && target.equals(base)) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The operation that replyFileOperation runs on a resolved path; its boolean becomes
     * isSuccess.
     */
    public interface FileOperation {
        boolean apply(String path);
    }

    /**
     * The task type for execute, converted with a method reference into the Runnable that
     * runOnUiThread needs.
     */
    public interface UiRunnable {
        void run();
    }
}
