/*
 * Handles the browser-side callbacks for an H5WebView. It counts and logs console errors and
 * answers JavaScript alerts. It grants geolocation, camera and microphone only to URLs that pass
 * StringUtil's URL check or H5WhiteListUtil. File uploads share the filePathCallback field:
 * onShowFileChooser checks the URL, showFileChooserSheet stores the callback and offers camera or
 * file, and the chosen path starts an activity with fileChooserRequestCode. The host must forward
 * onActivityResult to handleActivityResult, which delivers the result and clears the callback.
 * Every exit path, including cancel and permission failure, must give the callback a value and
 * then null it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import ctrip.android.pkg.PackageFilePath;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.android.view.h5v2.view.VideoEnabledWebChromeClient;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class H5ChromeClient extends VideoEnabledWebChromeClient {

    /**
     * Request code for every picker and camera launch; it is static and not final, so all
     * instances share one value, and handleActivityResult ignores any other code.
     */
    public static int fileChooserRequestCode = 10000;

    public H5WebView webView;

    /**
     * The alert result waiting on the dialog; it is cleared on confirm and cancelled in
     * dismissDialogs so the page is not left blocked.
     */
    public JsResult pendingJsResult;
    public AlertDialog alertDialog;

    /**
     * Activity and fragment are held weakly so the client does not keep them alive; get() may
     * return null at any call, so each entry point checks again.
     */
    public WeakReference<Activity> activityRef = null;
    public WeakReference<H5Fragment> fragmentRef = null;
    /**
     * Single-Uri upload callback, served by handleActivityResult only when filePathCallback is
     * null.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-Uri callback for the current chooser; only one is kept, and every result or
     * cancel path calls it once and then sets it to null.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Number of reports per distinct error message, keyed after the #tag# split; entries are never
     * removed while the client lives.
     */
    public HashMap<String, Integer> jsErrorCounts = new HashMap<String, Integer>();
    public final int jsErrorThreshold = 2; // js error 日志最大打印数

    public H5ChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                          H5WebView iWebView, Activity activity, H5Fragment h5Fragment) {
        super(activityNonVideoView, activityVideoView, loadingView, iWebView);
        this.activityRef = new WeakReference<Activity>(activity);
        this.fragmentRef = new WeakReference<H5Fragment>(h5Fragment);
        this.webView = iWebView;
        // Marks the page's watch entry as having no JS error yet; onConsoleMessage later sets it
        // to "1".
        reportJsError("0");
    }

    /**
     * These static accessors let StoragePermissionCallback read and clear the callback and open
     * the picker for a given client.
     */
    public static ValueCallback<Uri[]> getFilePathCallback(H5ChromeClient client) {
        return client.filePathCallback;
    }

    public static void setFilePathCallback(H5ChromeClient client, ValueCallback<Uri[]> callback) {
        client.filePathCallback = callback;
    }

    public static void invokeOpenFilePicker(H5ChromeClient client, Activity activity,
                                            WebChromeClient.FileChooserParams fileChooserParams) {
        client.openFilePicker(activity, fileChooserParams);
    }

    public static int getFileChooserRequestCode() {
        return fileChooserRequestCode;
    }

    /**
     * Merges hasJsError into the PageWatchManager entry of the live activity; does nothing once
     * the activity is gone.
     */
    public final void reportJsError(String hasJsError) {
        Activity activity = activityRef.get();
        if (activity != null) {
            WatchEntry watchEntry = PageWatchManager.getInstance().getPageInfo(activity);
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("hasJsError", hasJsError);
            watchEntry.mergeExtParams(extMap);
        }
    }

    @Nullable
    public final String[] toMimeTypes(String[] acceptTypes) {
        if (acceptTypes == null) {
            return null;
        }
        String[] result = new String[acceptTypes.length];
        for (int i = 0; i < acceptTypes.length; i++) {
            String type = acceptTypes[i];
            if (type == null || type.isEmpty()) {
                result[i] = "*/*";
                continue;
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            if (mimeType == null && type.startsWith(".")) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.substring(1));
            }
            if (mimeType == null) {
                result[i] = type;
            } else {
                result[i] = mimeType;
            }
        }
        return result;
    }

    /**
     * Identifies the current activity for dialog de-duplication; returns 0 once the activity is
     * gone.
     */
    public final int activityHash() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get().hashCode();
        }
        return 0;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String extraMsg = "";
        if (consoleMessage != null) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                String oriMessage = consoleMessage.message();
                String message = oriMessage;
                String callbackSource = "";
                String tagName = "";
                // Text of the form a#tag#b#tag#c splits into exactly three parts: message a, tag
                // b, source c. Any other count keeps the whole text as the message, with no tag.
                String[] items = oriMessage.split("#tag#");
                if (items.length == 3) {
                    message = items[0];
                    tagName = items[1];
                    callbackSource = items[2];
                }
                Integer count = jsErrorCounts.get(message);
                // Each distinct message is reported at most jsErrorThreshold times: a count of
                // null or 1 passes and is stored as 1 or 2, and at 2 the message is skipped. Only
                // reported errors get lineNumber and sourceID appended to the log line.
                if (count == null || count < jsErrorThreshold) {
                    int lineNumber = consoleMessage.lineNumber();
                    String sourceID = consoleMessage.sourceId();
                    Map<String, String> extMap = new HashMap<>();
                    extMap.put("console_message", message);
                    extMap.put("console_lineNumber", String.valueOf(lineNumber));
                    extMap.put("console_sourceID", sourceID);

                    if (!TextUtils.isEmpty(tagName)) {
                        extMap.put("tag_name", tagName);
                        extMap.put("callback_source", callbackSource);
                        // Bridge injection state is recorded only for tagged errors.
                        extMap.put("bridge_inject_success", String.valueOf(webView.bridgeInjectSuccess));
                    }
                    // originURL is the WebView's loaded URL, not the script's sourceID;
                    // PackageFilePath derives relativeURL from it.
                    String originURL = webView.getLoadURL();
                    String relativeURL = PackageFilePath.getRelativeFilePath(originURL);
                    extMap.put("originURL", originURL);
                    extMap.put("relativeURL", relativeURL);
                    UBTLogUtil.logDevTrace("o_h5v2_js_error", extMap);
                    extraMsg = ";lineNumber:" + lineNumber + ";sourceID:" + sourceID;
                    reportJsError("1");
                    jsErrorCounts.put(message, count == null ? 1 : count + 1);
                }
            }
        }
        // The logging below runs for every message level; extraMsg is non-empty only when an error
        // was reported above.
        AppConfigManager.getConfigProvider().checkLostFocus();
        String message = consoleMessage.message();
        int lineNumber = consoleMessage.lineNumber();
        String sourceId = consoleMessage.sourceId();

        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            H5ConsoleUtils.log(5, "日志:" + message + extraMsg);
        } else {
            H5ConsoleUtils.logInfo("日志:" + message + extraMsg);
        }

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants geolocation only to origins that pass the URL check or the whitelist; the third
        // argument false means the platform does not retain the decision.
        boolean isCtripUrl = StringUtil.isCtripURL(origin);
        boolean isWhiteListUrl = H5WhiteListUtil.isInWhiteList(origin);
        if (isCtripUrl || isWhiteListUrl) {
            callback.invoke(origin, true, false);
        } else {
            callback.invoke(origin, false, false);
        }
    }

    /**
     * State for showPermissionDialog: the last message and activity shown, and the user's last
     * answer, replayed when the same prompt repeats on the same activity.
     */
    public String lastPermissionMessage = "";
    public int lastDialogHash = 0;
    public boolean permissionGranted = false;

    @Override
    public boolean onJsAlert(final WebView webView, String url, String message, final JsResult result) {
        try {
            AppConfigManager.getConfigProvider().checkLostFocus();
            if (pendingJsResult != null) {
                result.cancel();
            }
            pendingJsResult = result;
            // Only one alert dialog is kept; an older one still showing is dismissed before the
            // new one replaces it.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            Activity activity = activityRef.get();
            // Without a live activity it returns false, so the WebView handles the alert in its
            // default way.
            if (activity != null && !activity.isFinishing()) {
                alertDialog = new AlertDialog.Builder(activity).setMessage(message).setTitle(url).setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        result.confirm();
                        pendingJsResult = null;
                    }
                }).setCancelable(false).create();
                alertDialog.show();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            result.cancel();
            pendingJsResult = null;
            return false;
        }
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        AppConfigManager.getConfigProvider().checkLostFocus();
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // One app configuration reported by AppInfoUtil leaves the request to the superclass;
        // otherwise handlePermissionRequest filters it.
        if (AppInfoUtil.isInIBUApp()) {
            super.onPermissionRequest(permissionRequest);
        } else {
            handlePermissionRequest(permissionRequest);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Progress from any other WebView using this client is ignored; only the owned H5WebView
        // shows it.
        if (webView != null && webView == this.webView) {
            this.webView.updateProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        H5Fragment h5Fragment = fragmentRef.get();
        if (h5Fragment == null) {
            return;
        }
        // The page title replaces the fragment title only when the fragment URL contains
        // useviewtitle=1, compared case-insensitively; the width cap is half the screen.
        if (h5Fragment.getUrl().toLowerCase().contains("useviewtitle=1")) {
            h5Fragment.titleText.setMaxWidth(DeviceUtil.getScreenWidth() / 2);
            h5Fragment.titleText.setText(title);
        }
        h5Fragment.getPageHolder();
        super.onReceivedTitle(webView, title);
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        LogUtil.d(H5Fragment.TAG, "onShowFileChooser---1");
        Activity activity = activityRef.get();
        // Returning false without calling valueCallback leaves the chooser unhandled by this
        // client.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // The config provider may take over the whole chooser; true means it now owns
        // valueCallback.
        if (AppConfigManager.getConfigProvider().onShowFileChooser(activity, webView, valueCallback, fileChooserParams)) {
            return true;
        }
        // 获取当前 URL
        String url = this.webView.getLoadURL();
        // The check uses the WebView's loaded URL, not the origin of the frame that asked.
        boolean isCtripUrl = StringUtil.isCtripURL(url);
        boolean isWhiteListUrl = H5WhiteListUtil.isInWhiteList(url);
        // 检查 URL 是否在白名单中
        if (!isCtripUrl && !isWhiteListUrl) {
            // 非白名单 URL
            Map<String, String> extMap = new HashMap<>();
            extMap.put("type", "Photo");
            Uri uri = Uri.parse(url);
            extMap.put("url", url);
            extMap.put("host", uri.getHost());
            // Refused pages are recorded with their host before the chooser is declined.
            UBTLogUtil.logMetric("o_hy_third_party_permission_deny", Integer.valueOf(0), extMap);
            return false;
        }

        // From here this client owns valueCallback and must answer it.
        showFileChooserSheet(valueCallback, fileChooserParams);
        return true;
    }

    public void showFileChooserSheet(ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Stored before the sheet opens so every later path (camera, picker, cancel, activity
        // result) can answer it through the shared field.
        filePathCallback = valueCallback;
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.addMenuItem("相机");
        actionSheet.addMenuItem("文件");
        actionSheet.setCancelable(true);
        // Outside touches don't cancel the dialog itself; the root view click handler below
        // dismisses it and answers the callback.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setMenuListener(new ActionSheet.MenuListener() {
            @Override
            public void onItemSelected(int itemIndex, String itemTitle) {
                if ("相机".equalsIgnoreCase(itemTitle)) {
                    actionSheet.dismiss();
                    // The camera records video only when the first accept type mentions video;
                    // otherwise capture goes to the config provider.
                    requestCameraCapture(acceptsVideo(fileChooserParams));
                } else if ("文件".equalsIgnoreCase(itemTitle)) {
                    actionSheet.dismiss();
                    // The provider may handle file selection itself; if it declines,
                    // launchFileChooser runs.
                    if (AppConfigManager.getConfigProvider().onOpenFileChooser(activity, fileChooserParams, valueCallback)) {
                        return;
                    }
                    launchFileChooser(fileChooserParams);
                }
            }

            @Override
            public void onCancel() {
                // Cancel answers with an empty array, not null.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[0]);
                    filePathCallback = null;
                }
            }
        });
        View actionSheetRootView = actionSheet.getActionSheetRootView();
        if (actionSheetRootView != null) {
            actionSheetRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSheet.dismiss();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[0]);
                        filePathCallback = null;
                    }
                }
            });
        }
        actionSheet.show();
    }

    @TargetApi(21)
    public final boolean acceptsVideo(FileChooserParams fileChooserParams) {
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("video")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final void requestCameraCapture(boolean isVideoCapture) {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Video capture needs CAMERA first. The request runs on the UI thread, and its outcome
        // either starts VIDEO_CAPTURE or answers the callback with an empty array.
        if (isVideoCapture) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CTPermissionHelper.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, true, new CTPermissionHelper.CTPermissionCallback() {
                        @Override
                        public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                            LogUtil.e(H5Fragment.TAG, "request permission error:" + errorMsg);
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[0]);
                                filePathCallback = null;
                            }
                        }

                        @Override
                        public void onPermissionCallback(String[] strings, CTPermissionHelper.PermissionResult[] permissionResults) {
                            // Granted only when the first returned permission is CAMERA with a
                            // grant result of 0; the recorded video then arrives through
                            // handleActivityResult under fileChooserRequestCode.
                            if (strings != null && strings.length > 0 && permissionResults != null && permissionResults.length > 0 && "android.permission.CAMERA".equalsIgnoreCase(strings[0]) && permissionResults[0].grantResult == 0) {
                                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                                activity.startActivityForResult(intent, getFileChooserRequestCode());
                                return;
                            }
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[0]);
                                filePathCallback = null;
                            }
                        }
                    });
                }
            });
            return;
        }
        // Non-video capture goes to the config provider, which receives the stored callback.
        AppConfigManager.getConfigProvider().openFileChooser(activity, filePathCallback);
    }

    public final void launchFileChooser(FileChooserParams fileChooserParams) {
        Activity activity = activityRef.get();
        // With an initialized AppConfigManager, StoragePermissionRunnable runs on the UI thread,
        // and StoragePermissionCallback opens the picker on a storage grant; otherwise the picker
        // opens directly, and a null activity returns early there.
        boolean isConfigProvider = AppConfigManager.isInitialized();
        if (isConfigProvider) {
            ThreadUtils.runOnUiThread(new StoragePermissionRunnable(this, activity, fileChooserParams));
        } else {
            openFilePicker(activity, fileChooserParams);
        }
    }

    public final void openFilePicker(Activity activity, FileChooserParams fileChooserParams) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String[] acceptTypes = null;
        // Null params default to allowing multiple selection; otherwise only MODE_OPEN_MULTIPLE
        // allows it.
        boolean multimode = true;
        if (fileChooserParams != null) {
            acceptTypes = fileChooserParams.getAcceptTypes();
            multimode = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        }
        String[] mimeTypes = toMimeTypes(acceptTypes);
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", multimode);
        // The chooser result returns under fileChooserRequestCode and must reach
        // handleActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "选择打开方式"), getFileChooserRequestCode());
    }

    public final void handlePermissionRequest(final PermissionRequest request) {
        if (request == null) {
            return;
        }
        try {
            String[] resources = request.getResources();
            ArrayList<String> neededPermissions = new ArrayList<String>();
            ArrayList<String> realRequest = new ArrayList<String>();
            // Maps page resources to Android permissions: audio capture needs RECORD_AUDIO, video
            // capture needs CAMERA, and other resources add nothing.
            for (int i = 0; i < resources.length; i++) {
                if (resources[i].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    neededPermissions.add("android.permission.RECORD_AUDIO");
                } else if (resources[i].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    neededPermissions.add("android.permission.CAMERA");
                }
            }
            // web端未申请麦克风跟摄像头权限
            if (neededPermissions.isEmpty()) {
                // Requests with neither audio nor video are granted in full to origins that pass
                // the URL check or the whitelist, and denied to all others.
                String origin = request.getOrigin() != null ? request.getOrigin().toString() : "";
                if (StringUtil.isCtripURL(origin) || H5WhiteListUtil.isInWhiteList(origin)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                return;
            }

            boolean isCamera = false;
            boolean isRecord = false;
            // Only resources whose permission the app already holds are kept, so the user is not
            // asked for OS permission here. Example: audio plus video requested with only CAMERA
            // held gives realRequest=[VIDEO_CAPTURE] and isCamera=true.
            for (int i = 0; i < neededPermissions.size(); i++) {
                if (PermissionCompat.checkSelfPermission(activityRef.get(), neededPermissions.get(i)) == PackageManager.PERMISSION_GRANTED) {
                    if (neededPermissions.get(i).equals("android.permission.RECORD_AUDIO")) {
                        isRecord = true;
                        realRequest.add("android.webkit.resource.AUDIO_CAPTURE");
                    } else if (neededPermissions.get(i).equals("android.permission.CAMERA")) {
                        isCamera = true;
                        realRequest.add("android.webkit.resource.VIDEO_CAPTURE");
                    }
                }
            }

            String url = "";
            if (request.getOrigin() != null) {
                url = request.getOrigin().toString();
            }
            boolean isCtripUrl = StringUtil.isCtripURL(url);
            boolean isWhiteListUrl = H5WhiteListUtil.isInWhiteList(url);
            // Origins outside both lists are denied before the held permissions are considered.
            if (!isCtripUrl && !isWhiteListUrl) {
                request.deny();
                return;
            }

            // 手机未允许摄像头跟麦克风权限
            if (realRequest.isEmpty()) {
                // Nothing requested is held on the device, so nothing can be granted.
                request.deny();
                return;
            }

            // 白名单内
            if (isCtripUrl) {
                // Origins that pass the URL check get the held resources with no prompt;
                // whitelist-only origins go on to the dialog.
                request.grant((String[]) realRequest.toArray(new String[realRequest.size()]));
                return;
            }

            // 白名单外，提示用户该页面想使用摄像头或麦克风功能
            String subTip = "";
            // Chooses the prompt wording from what is held; subTip is never empty here because a
            // non-empty realRequest sets isCamera or isRecord.
            if (isCamera && isRecord) {
                subTip = "相机和录音功能";
            } else if (isCamera) {
                subTip = "摄像头";
            } else if (isRecord) {
                subTip = "录音功能";
            }

            if (!TextUtils.isEmpty(subTip)) {
                // The origin sits on its own line above the request text; Allow grants only the
                // held resources, not the full request.
                showPermissionDialog(String.format("%s\r\n申请使用你的%s", url, subTip), new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        String[] realGrants = new String[realRequest.size()];
                        realGrants = realRequest.toArray(realGrants);
                        request.grant(realGrants);
                    }
                }, new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        request.deny();
                    }
                });
            }
        } catch (Throwable e) {
            // Failures are only logged; the request gets no grant or deny from this path.
            LogUtil.e("ImplH5ChromeClient", "h5PermissionRequestHandle exception", e);
        }
    }

    public final void showPermissionDialog(String message, OnPermissionClickListener onAllow, OnPermissionClickListener onDeny) {
        try {
            // The dialog shows unless both the activity hash and the message match the last ones
            // shown; then the stored answer is replayed without asking. Example: the same origin
            // asking again for the camera on the same activity gets the earlier choice.
            if (!TextUtils.isEmpty(message) && (lastDialogHash != activityHash() || !lastPermissionMessage.equals(message))) {
                CtripUIDialogConfig ctripUIDialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
                ctripUIDialogConfig.setTitle("提示");
                ctripUIDialogConfig.setMessage(message);
                ctripUIDialogConfig.setPositiveButtonText("允许");
                ctripUIDialogConfig.setNegativeButtonText("拒绝");
                ctripUIDialogConfig.setPositiveClickListener(new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        if (onAllow != null) {
                            onAllow.onClick();
                        }
                        // Set after the caller's action so a repeat of this prompt replays Allow.
                        permissionGranted = true;
                    }
                });
                ctripUIDialogConfig.setNegativeClickListener(new OnPermissionClickListener() {
                    @Override
                    public void onClick() {
                        if (onDeny != null) {
                            onDeny.onClick();
                        }
                        permissionGranted = false;
                    }
                });
                new CtripUIDialog(activityRef.get(), ctripUIDialogConfig).show();
                // Recorded as soon as the dialog shows, so a repeat call before any answer replays
                // the current permissionGranted value.
                lastPermissionMessage = message;
                lastDialogHash = activityHash();
            } else if (permissionGranted) {
                if (onAllow != null) {
                    onAllow.onClick();
                }
            } else if (onDeny != null) {
                onDeny.onClick();
            }
        } catch (Throwable e) {
            LogUtil.e("ImplH5ChromeClient", "showH5PermissionDialog exception", e);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must call this from onActivityResult; only fileChooserRequestCode is handled,
        // and the multi-Uri callback takes precedence over the single-Uri one.
        if (requestCode != fileChooserRequestCode) {
            return;
        }

        if (uploadCallback == null && filePathCallback == null) {
            return;
        }

        Uri uploadResult = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            uploadResult = data.getData();
        }
        if (filePathCallback != null) {
            deliverFileChooserResult(requestCode, resultCode, data);
        } else if (uploadCallback != null) {
            // The single-Uri callback gets the data Uri on RESULT_OK and null otherwise.
            uploadCallback.onReceiveValue(uploadResult);
            uploadCallback = null;
        }
    }

    public final void deliverFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != fileChooserRequestCode) {
            return;
        }
        if (filePathCallback == null) {
            return;
        }

        Uri[] uris = null;
        // Cancel or missing data answers with null here, while the sheet's cancel paths send an
        // empty array.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            // 未获取结果或取消
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
            }
            return;
        }

        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();

        // Multiple picks arrive as ClipData items, one Uri each; a single pick arrives as the data
        // string.
        if (clipData != null) {
            uris = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                uris[i] = item.getUri();
            }
        }

        // When both are present, the data string replaces the ClipData array, leaving one Uri.
        if (dataString != null) {
            uris = new Uri[]{Uri.parse(dataString)};
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    /**
     * Call when the host goes away so a pending alert is cancelled and the page's JavaScript is
     * not left waiting.
     */
    public void dismissDialogs() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (pendingJsResult != null) {
            pendingJsResult.cancel();
            pendingJsResult = null;
        }
    }
}
