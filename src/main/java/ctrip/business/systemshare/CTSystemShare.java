/*
 * Shares a file given by URL through Android's system intents. doShare first works out a MIME type
 * from the file name or URL path suffix. If remote config asks for it and the URL is not local, it
 * opens the URL in a browser; otherwise it downloads the file behind a progress dialog and passes
 * the local path to openSystemShare. openSystemShare builds either a send chooser or a view
 * intent, based on the userSystemShareSendFile config flag, and starts it only after the
 * openThirdApp confirmation is accepted. Each outcome is logged as the "c_share_init_system"
 * metric, and mShareParams and mLoading are the state shared across these steps.
 */
package ctrip.business.systemshare;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：系统分享基础类
 */
public class CTSystemShare {
    /**
     * Used to start intents and host the progress dialog; openSystemShare checks whether it is
     * finishing or destroyed before sharing.
     */
    private final FragmentActivity mActivity;
    /**
     * Set on each doShare call and read only by logShare, which adds fileUrl and fileName; a later
     * doShare replaces what an earlier, still-running download will log.
     */
    private CTSystemShareParams mShareParams;
    /**
     * Progress dialog, touched only inside UI-thread runnables; null until showLoading has run
     * once.
     */
    private CtripDialogFragment mLoading;

    public CTSystemShare(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * 根据MIME type获取intent
     *
     * @param type
     * @param fileUri
     * @return
     */
    private Intent createOpenIntent(CTShareMimeType type, Uri fileUri) {
        // View mode is used when userSystemShareSendFile is false: an app displays the file
        // instead of receiving it.
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Data and type are set in one call because on Android, setData clears the type and
        // setType clears the data.
        myIntent.setDataAndType(fileUri, type.getDataType());
        // 授予文件的读写权限
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return myIntent;
    }

    /**
     * 创建用系统方式进行分享的Intent
     *
     * @param type
     * @param fileUri
     * @return
     */
    private Intent createSendIntent(CTShareMimeType type, Uri fileUri) {
        // Send mode passes the file Uri as EXTRA_STREAM so the receiving app reads the content
        // itself.
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        myIntent.setType(type.getDataType());

        // The chooser title is the type's suffix, for example "pdf" for a PDF type.
        Intent chooser = Intent.createChooser(myIntent, type.getSuffix());
        return chooser;
    }

    /**
     * 隐藏弹框
     *
     * @param activity
     */
    private static void dismissShareLoading(CTSystemShare activity) {
        // Static wrapper so the anonymous download callback can reach the instance method.
        activity.dismissLoading();
    }

    private void dismissLoading() {
        // Posted to the UI thread so it can be called from any thread, such as the download
        // callback or onDestroy.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoading != null) {
                    mLoading.dismissSelf();
                }
            }
        });
    }

    /**
     * 分享埋点方法
     *
     * @param activity
     * @param result   分享文件的uri
     * @param type
     * @param err
     */
    private static void logShareResult(CTSystemShare activity, final Uri result, final CTShareMimeType type,
                                       final String err) {
        activity.logShare(result, type, err);
    }

    /**
     * 打开分享功能
     *
     * @param activity
     * @param result   分享文件地址
     * @param type     分享类型
     * @return
     */
    private static boolean openShare(CTSystemShare activity, String result, CTShareMimeType type) {
        return activity.openSystemShare(result, type);
    }

    /**
     * 解析生成相应的Mime Type
     *
     * @param params
     * @return
     */
    private static CTShareMimeType getMimeType(CTSystemShareParams params) {
        // A null result means unsupported; doShare and isSupportMimeType both rely on this.
        if (params == null || TextUtils.isEmpty(params.getFileUrl())) return null;
        String fileName = params.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            // 从url的路径中获取文件名
            fileName = Uri.parse(params.getFileUrl()).getPath();
        }
        // The first type in getAllFileType order whose "." + suffix ends the name wins; the
        // comparison is a case-sensitive endsWith.
        for (CTShareMimeType typeItem : CTShareMimeType.getAllFileType()) {
            if (fileName != null && fileName.endsWith("." + typeItem.getSuffix())) {
                return typeItem;
            }
        }
        return null;
    }

    private Intent getShareFileIntent(CTShareMimeType type, Uri fileUri) {
        return userSystemShareSendFile() ? createSendIntent(type, fileUri) : createOpenIntent(type, fileUri);
    }

    /**
     * URL是否是支持的mimetype
     * @param shareParams
     * @return
     */
    public static boolean isSupportMimeType(CTSystemShareParams shareParams) {
        return getMimeType(shareParams) != null;
    }

    /**
     * Reads the boolean systemShareOpenBrowser from the "shareConfig" JSON; it is false when the
     * config or key is missing or when parsing throws, because every Throwable is caught.
     */
    private static boolean isSystemShareOpenBrowser() {
        String config = "shareConfig";
        try {
            CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModelByCategory =
                    CtripMobileConfigManager.getMobileConfigModelByCategory(config);
            if (mobileConfigModelByCategory != null) {
                JSONObject json = JSON.parseObject(mobileConfigModelByCategory.configContent);
                if (json.containsKey("systemShareOpenBrowser")) {
                    return json.getBooleanValue("systemShareOpenBrowser");
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private void logShare(Uri uri, CTShareMimeType type, String err) {
        Map<String, String> map = new HashMap<>();
        // dataType and errorMsg may be null; url falls back to an empty string.
        map.put("url", uri != null ? uri.toString() : "");
        map.put("dataType", type != null ? type.getDataType() : null);
        map.put("errorMsg", err);
        // Re-reads the config so the metric shows which intent mode was active.
        map.put("userSystemShareSendFile", String.valueOf(userSystemShareSendFile()));
        if (mShareParams != null) {
            map.put("fileUrl", mShareParams.getFileUrl());
            map.put("fileName", mShareParams.getFileName());
        }
        UBTLogUtil.logMetric("c_share_init_system", 0.0f, map);
    }

    /**
     * Returns true once the intent has been handed to openThirdApp, not when the user confirms or
     * the target app starts.
     */
    private boolean openSystemShare(String result, CTShareMimeType type) {
        boolean isOpenShareSuccess = false;
        String err = null;
        Uri fileUri = null;
        try {
            if (type != null) {

                // The path is converted before the activity check so the logged uri is set even
                // when the activity is gone.
                fileUri = ShareFileUri.getUriByFilePath(result);
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    err = "Activity isDestroyed";
                } else {
                    final Intent intent = getShareFileIntent(type, fileUri);
                    Map<String, String> data = new HashMap<>();
                    data.put("appName", "pdf浏览");
                    data.put("source", "share");
                    // openThirdApp gets the intent, appName and source data, and a callback; the
                    // intent starts only on a positive click, and a negative click does nothing.
                    FoundationLibConfig.getBaseInfoProvider()
                                   .openThirdApp(mActivity, intent, data, new FoundationLibConfig.DialogCallback() {
                                       @Override
                                       public void onPositiveClick() {
                                           mActivity.startActivity(intent);
                                       }

                                       @Override
                                       public void onNegativeClick() {

                                       }
                                   });
                    isOpenShareSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            err = e.toString();
        }
        // Logs exactly once per attempt, with a null uri when conversion never finished.
        logShare(fileUri, type, err);
        return isOpenShareSuccess;
    }

    /**
     * Logs a null uri; if startActivity throws, for example when no app can handle the URL, the
     * result is false and the message is logged.
     */
    private boolean openUrlWithDefaultBrowser(String url, CTShareMimeType type) {
        boolean success = false;
        String err = null;
        try {
            Uri apiUrl = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, apiUrl);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            success = true;
        } catch (Exception e) {
            err = e.getMessage();
        }
        logShare(null, type, err);
        return success;
    }

    private void showLoading() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure to create the dialog is ignored, so sharing goes on without a loading
                // indicator.
                try {
                    if (mActivity != null && mActivity.getSupportFragmentManager() != null) {
                        if (null != mLoading) {
                            // Dismisses any earlier dialog first so repeated calls do not stack
                            // dialogs.
                            mLoading.dismissSelf();
                        }
                        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder creatorProgress =
                            new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
                                CtripDialogType.PROGRESS, "H5FileShare");
                        // The user can cancel the dialog with back, but not by tapping outside it.
                        creatorProgress.setBackable(true).setBussinessCancleable(true).setSpaceable(false);
                        mLoading = CtripDialogManager.show(mActivity.getSupportFragmentManager(), creatorProgress.creat(), null,
                            mActivity);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 开始下载
     *
     * @param params
     * @param shareResult
     */
    private void startDownload(final CTSystemShareParams params, final CTShareMimeType mimeType,
                               final OnSystemShareCallback shareResult) {
        // The dialog is dismissed first thing in the download callback, whatever the outcome.
        showLoading();
        CTShareFileDownloader.startDownloadFile(params, mimeType, new CTShareFileDownloader.FileDownloaderCallback() {
            @Override
            public void onDownloadResult(String filePath, String error) {
                dismissShareLoading(CTSystemShare.this);

                // Success needs a non-empty path to a file that exists; otherwise the downloader's
                // error is logged, but the caller gets the fixed reason "Download file fail".
                if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                    boolean result = CTSystemShare.openShare(CTSystemShare.this, filePath, mimeType);
                    if (shareResult != null) {
                        // On success the reason is null; on failure it is "share fail".
                        shareResult.onResult(result ? ShareResult.Success : ShareResult.Fail,
                            result ? null : "share fail");
                    }
                } else {
                    logShareResult(CTSystemShare.this, null, mimeType, error);
                    if (shareResult != null) {
                        shareResult.onResult(ShareResult.Fail, "Download file fail");
                    }
                }
            }
        });
    }

    /**
     * Defaults to true, so send mode is used unless "shareConfig" sets userSystemShareSendFile to
     * false; this is the opposite default from systemShareOpenBrowser.
     */
    public static boolean userSystemShareSendFile() {
        String config = "shareConfig";
        try {
            CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModelByCategory =
                    CtripMobileConfigManager.getMobileConfigModelByCategory(config);
            if (mobileConfigModelByCategory != null) {
                JSONObject json = JSON.parseObject(mobileConfigModelByCategory.configContent);
                if (json.containsKey("userSystemShareSendFile")) {
                    return json.getBooleanValue("userSystemShareSendFile");
                }
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * A null shareParams is safe here, because getMimeType returns null and the callback gets
     * Fail; the callback itself is optional.
     */
    public void doShare(CTSystemShareParams shareParams, final OnSystemShareCallback shareResult) {
        mShareParams = shareParams;
        final CTShareMimeType mimeType = getMimeType(shareParams);
        if (mimeType == null) {
            logShare(null, null, "Not Supported mimeType");
            if (shareResult != null) {
                shareResult.onResult(ShareResult.Fail, "Not Supported mimeType");
            }
            return;
        }

        String fileUrl = shareParams.getFileUrl();
        // 使用默认的浏览器打开
        if (isSystemShareOpenBrowser() && !CTShareFileDownloader.isLocalFile(fileUrl)) {
            boolean result = openUrlWithDefaultBrowser(fileUrl, mimeType);
            if (shareResult != null) {
                shareResult.onResult(result ? ShareResult.Success : ShareResult.Fail, "open Browser fail");
            }
        } else {
            startDownload(shareParams, mimeType, shareResult);
        }
    }

    /**
     * Only dismisses the dialog; a pending download callback can still run afterward, and
     * openSystemShare then reports "Activity isDestroyed" instead of starting an intent.
     */
    public void onDestroy() {
        dismissLoading();
    }

    /**
     * 分享结果类型
     */
    public enum ShareResult {
        Success, Fail
    }

    /**
     * 分享结果回调
     */
    public interface OnSystemShareCallback {

        /**
         * 分享结果返回
         * @param result 分享结果
         * @param reason 如果分享失败，这里返回失败原因
         */
        void onResult(ShareResult result, String reason);
    }
}
