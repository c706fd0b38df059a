/*
 * Bridges an embedded H5 web page to native app features: navigation, phone calls, QR scanning,
 * photo saving, liveness checks, app lists and debug tools. Each @JavascriptInterface method wraps
 * its raw argument string in an H5URLCommand. Most then post a Runnable to mHandler. WebView calls
 * bridge methods on its own background thread, so posting moves all activity, fragment and webView
 * work onto the main thread in call order. Results go back to the page through callBackToH5, keyed
 * by the command's callback tag name. Static helpers download a URL to a file and save a Bitmap as
 * a JPEG after asking for storage permission.
 */
package ctrip.android.view.h5v2.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.appinfo.AppInfoManager;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.bus.Bus;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5UtilEventListener;
import ctrip.business.schema.IntentHandlerUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HybridUrlUtils;
import unnamed.LocalBroadcaster;
import unnamed.DeprecatedApiReporter;
import unnamed.UrlMappingUtil;
import unnamed.H5Launcher;
import unnamed.H5FragmentBase;

/**
 * Plugin shared by one H5 page. It reads h5Activity, h5Fragment, mContext and urlCommand from its
 * base class, so any of them may be null when a posted Runnable finally runs.
 */
@SuppressLint({"NewApi"})
public class H5UtilPlugin extends H5BaseUtilPlugin implements H5UtilEventListener {
    public static final String FROM_SHORTCUT = "fromShortcut";
    public static final String KEY_NET_UNCONNECT_DIALOG = "H5UtilPlugin_NetWork_Unconnect";
    private static final int MSG_UPGRADE_APP = 65542;
    public static final String TAG_COPY_STRING_BROADCAST = "TAG_COPY_STRING_BROADCAST";
    public static final String TAG_DOWNLOAD_FOR_ABOUT = "TAG_DOWNLOAD_FOR_ABOUT";
    public static final String TAG_GO_SYSTEM_BROWSE_DIALOG = "PDF_error_go_systembrowse";
    public static final String TAG_GO_WEIXIN_DIALOG = "H5UtilPlugin_go_weixin";
    public static final String TAG_MD5CHECK_FAIL = "md5_check_fail";
    public static final String TAG_NEW_VERSION_ZERO = "NEW_VERSION_ZERO_TAG";
    public static final String TAG_UPDATE_NATIVE_PAGE = "TAG_UPDATE_NATIVE_PAGE";
    public static final String TAG_UPDATE_VERSION_DIALOG = "update_version_dialog";
    // Home deep link. backToHome passes it to IntentHandlerUtil, and openUrl mode 1 compares it to
    // the target URL ignoring case.
    private static final String kHomeURLSchemaKey = "ctrip://wireless/";
    private static final int kMaxChoosePhotoSize = 204800;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    public String TAG = "Util_a";
    private String mSavefilepath = "";
    private String errorPDFUrl = "";
    private String mNewVersionDownUrl = "";
    // Bound to the main looper, so every Runnable posted by the bridge methods runs on the UI
    // thread in the order the page made its calls.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Only MSG_UPGRADE_APP gets its bundle inspected; every message still reaches the
            // default handling below.
            if (message.what == MSG_UPGRADE_APP) {
                BaseBundle data = message.getData();
                if (data != null) {
                    if (data.getString("title") != null) {
                        data.getString("title");
                    }
                    if (data.getString("message") != null) {
                        data.getString("message");
                    }
                    data.getBoolean("downloaded", false);
                }
            }
            super.handleMessage(message);
        }
    };
    // Callback tag of the latest choosePhoto call. Each call overwrites it, so only the most
    // recent picker request can be answered.
    private String imagePickerCallbackTagName = "";

    // Static access to the private field, used from choosePhoto's posted Runnable.
    public static void setImagePickerCallbackTagName(H5UtilPlugin h5UtilPlugin, String callbackTagName) {
        h5UtilPlugin.imagePickerCallbackTagName = callbackTagName;
    }

    // Lets callers such as openUrl's router branches get a Context that is the hosting activity
    // whenever one is attached.
    public static Context getActivityContext(H5UtilPlugin h5UtilPlugin) {
        return h5UtilPlugin.getActivityContextIfNeed();
    }

    // Sends a second copy of a liveness result as a string. Any exception is swallowed, so a
    // failure here cannot escape startLiveNessFromCallback after the first callback has gone out.
    private void backToLiveness(String callbackTagName, String result) {
        try {
            callBackToH5(callbackTagName, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callbackForDownloadFaild(String downloadUrl, String errorCode, String callbackTagName) {
        if (StringUtil.emptyOrNull(callbackTagName) || StringUtil.emptyOrNull(downloadUrl)) {
            return;
        }
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("downloadUrl", downloadUrl);
            result.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackToH5(callbackTagName, result);
    }

    // Static entry to the private shortcut save. The result reaches the page later through the
    // permission callback, not through a return value.
    public static void saveShortcutBitmap(H5UtilPlugin h5UtilPlugin, Bitmap bitmap, String imageName, String callbackTagName) {
        h5UtilPlugin.saveBmpFileToShortcut(bitmap, imageName, callbackTagName);
    }

    // Blocks on a synchronous HTTP GET, so it must run off the main thread, where Android rejects
    // network I/O. It returns true only for a 200 response whose body was read fully. Every false
    // result leaves no file at filePath, even one that existed before the call.
    public static boolean downloadFileV2(String url, String filePath) {
        if (StringUtil.emptyOrNull(url) || StringUtil.emptyOrNull(filePath)) {
            return false;
        }
        String lowerCase = url.toLowerCase();
        File file = new File(filePath);
        if (!lowerCase.startsWith("http://") && !lowerCase.startsWith("https://")) {
            return false;
        }
        boolean success = false;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // The FirebasePerfOkHttpClient wrapper runs the call on the app's shared OkHttpClient
            // while recording request timing.
            Response response = FirebasePerfOkHttpClient.execute(CtripHTTPClientV2.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()));
            // Any other status returns false, and the finally block deletes the target if it
            // already exists.
            if (response.code() == 200) {
                // OkHttp reports -1 when the server sends no length, which the completeness check
                // below treats as unknown.
                long contentLength = response.body().contentLength();
                InputStream byteStream = response.body().byteStream();
                bufferedInputStream = new BufferedInputStream(byteStream);
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int total = 0;
                // Copies in 1 KB chunks until read returns -1. total counts the bytes that were
                // actually written.
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    fileOutputStream.write(buffer, 0, read);
                }
                // an unknown content length is accepted as complete
                if (contentLength <= 0L || total == contentLength) {
                    success = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                }
            }
            // an incomplete download leaves no file behind
            if (!success && file.exists()) {
                file.delete();
            }
        }
        return success;
    }

    // Opens the Android package installer on the file. Returns quietly for an empty path.
    private void downloadFinishForZero(String filePath) {
        if (StringUtil.emptyOrNull(filePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(FileProvider.getUriForFile(this.mContext, this.mContext.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        // NEW_TASK is required because mContext may not be an Activity. The grant flags let the
        // installer read the provider URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        this.mContext.startActivity(intent);
    }

    public static boolean trySaveBmpFile(Context context, Bitmap bitmap, String imageName) {
        return isSaveFileSuccess(context, bitmap, imageName);
    }

    // Prefers the hosting activity, so started activities join its task. Falls back to the plugin
    // context when no activity is attached.
    private Context getActivityContextIfNeed() {
        return this.h5Activity != null ? this.h5Activity : this.mContext;
    }

    // Builds a unique name by adding a millisecond timestamp: imageName "logo" at time 123 becomes
    // "logo123.jpg". Returns false when no storage slot or output stream can be obtained.
    private static boolean isSaveFileSuccess(Context context, Bitmap bitmap, String imageName) {
        String fileName = imageName + System.currentTimeMillis() + ".jpg";
        FileUtil.SaveResult saveFileToPersistentStorage = FileUtil.saveFileToPersistentStorage(fileName, "shortcut", true);
        if (saveFileToPersistentStorage != null) {
            OutputStream openFile = saveFileToPersistentStorage.openFile();
            if (openFile != null) {
                boolean saved = true;
                try {
                    try {
                        // Quality 100 is the highest JPEG setting. Compression writes straight
                        // into the storage stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openFile);
                        openFile.flush();
                        openFile.close();
                    } catch (Exception e) {
                        // Marks the failure, then rethrows so the outer catch logs it and the
                        // media-scan broadcast is skipped.
                        saved = false;
                        throw e;
                    }
                    // The media scanner is only told about the file when the save used the old
                    // file-based strategy.
                    if (saveFileToPersistentStorage.getFileUsingOldStrategy() != null) {
                        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", saveFileToPersistentStorage.getFileUri()));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // Closes the stream again whether or not compression threw, so a failure
                    // mid-write still releases it.
                    try {
                        openFile.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Only a compress, flush or close failure clears saved. An exception from the
                // broadcast is logged, and the method still reports success.
                return saved;
            }
            return false;
        }
        return false;
    }

    // Asynchronous: the result arrives only through imageSaveCallback after the permission flow.
    // With a null bitmap or context it returns without calling back at all. context must be an
    // Activity, because it is cast for the permission request.
    public static void saveBmpFileToDisk(final Context context, final Bitmap bitmap, final String imageName, final ImageSaveCallback imageSaveCallback) {
        // A one-element array lets the anonymous callback write the result while the local
        // variable itself stays effectively final.
        final boolean[] saved = {false};
        if (bitmap == null || context == null) {
            return;
        }
        CTPermissionHelper.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, true, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                // Only the first entry is checked. A grant result of 0 leads to the save; any
                // other value reports onFail without touching storage.
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(permissions[0]) && grantResults[0].grantResult == 0) {
                    saved[0] = H5UtilPlugin.trySaveBmpFile(context, bitmap, imageName);
                    if (saved[0]) {
                        imageSaveCallback.onSuccess();
                    } else {
                        imageSaveCallback.onFail();
                    }
                } else {
                    imageSaveCallback.onFail();
                }
            }

            @Override
            public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                imageSaveCallback.onFail();
            }
        });
    }

    // Answers the page with an error message on failure and a null result on success. If
    // h5Activity is null, saveBmpFileToDisk returns early and the page gets no answer.
    private void saveBmpFileToShortcut(Bitmap bitmap, String imageName, String callbackTagName) {
        saveBmpFileToDisk(this.h5Activity, bitmap, imageName, new ImageSaveCallback() {
            @Override
            public void onFail() {
                H5UtilPlugin.this.callBackToH5(callbackTagName, "(-203)保存到相册失败", null);
            }

            @Override
            public void onSuccess() {
                H5UtilPlugin.this.callBackToH5(callbackTagName, null);
            }
        });
    }

    // Parses the command on the bridge thread. The posted work stops without any page callback
    // when no activity is attached.
    @JavascriptInterface
    public void addPhotos(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (H5UtilPlugin.this.h5Activity == null) {
                    return;
                }
                h5URLCommand.getArgumentsDict();
            }
        });
    }

    // Runs AddShortcutTask on the main thread with a fresh command.
    @JavascriptInterface
    public void addShortcut(String argument) {
        writeLog(argument);
        this.mHandler.post(new AddShortcutTask(this, new H5URLCommand(argument)));
    }

    @JavascriptInterface
    public void addWeixinFriend(String argument) {
    }

    // Reads three parallel string arrays and hands them to the VR viewer through the Bus. The page
    // is told status true right away.
    @JavascriptInterface
    public void appShowVRBrower(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                JSONArray imageURLArray = null;
                JSONArray thumbnailURLArray = null;
                JSONArray titleArray = null;
                try {
                    // These keys are read in order and share one catch. If "imageURLs" exists but
                    // "thumbnailsURLs" is missing, the JSONException leaves both thumbnails and
                    // titles null, even when "titles" is present.
                    imageURLArray = (JSONArray) argumentsDict.get("imageURLs");
                    thumbnailURLArray = (JSONArray) argumentsDict.get("thumbnailsURLs");
                    titleArray = (JSONArray) argumentsDict.get("titles");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList imageURLs = new ArrayList();
                ArrayList thumbnailURLs = new ArrayList();
                ArrayList titles = new ArrayList();
                if (imageURLArray != null) {
                    for (int i = 0; i < imageURLArray.length(); i++) {
                        imageURLs.add(imageURLArray.optString(i));
                    }
                }
                if (thumbnailURLArray != null) {
                    for (int i = 0; i < thumbnailURLArray.length(); i++) {
                        thumbnailURLs.add(thumbnailURLArray.optString(i));
                    }
                }
                if (titleArray != null) {
                    for (int i = 0; i < titleArray.length(); i++) {
                        titles.add(titleArray.optString(i));
                    }
                }
                // Fire-and-forget. The success status below does not depend on whether the viewer
                // actually opened.
                Bus.asyncCallData(H5UtilPlugin.this.h5Activity, "ctripar/show_vrview", null, imageURLs, thumbnailURLs, titles);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), result);
            }
        });
    }

    // Sends the app to its home deep link, then finishes the H5 activity if one is attached. No
    // callback is sent.
    @JavascriptInterface
    public void backToHome(String argument) {
        writeLog(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                IntentHandlerUtil.isJumpByUrl(H5UtilPlugin.kHomeURLSchemaKey);
                LogUtil.e("HOME_Back_Home_JS_API");
                if (H5UtilPlugin.this.h5Activity != null) {
                    H5UtilPlugin.this.h5Activity.finish();
                }
            }
        });
    }

    // Stores the command in the shared urlCommand field, replacing any earlier one, before
    // CallPhoneTask runs on the main thread.
    @JavascriptInterface
    public void callPhone(String argument) {
        writeLog(argument);
        this.urlCommand = new H5URLCommand(argument);
        this.mHandler.post(new CallPhoneTask(this, this.urlCommand));
    }

    // Reached after the phone permission step. Missing fields default to empty strings. The page
    // is always answered, even when no activity could place the call.
    @Override
    public void callPhoneAfterPermission(final H5URLCommand h5URLCommand) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                String phone = "";
                String pageId = "";
                String businessCode = "";
                if (argumentsDict != null) {
                    phone = argumentsDict.optString("phone", "");
                    pageId = argumentsDict.optString("pageId", "");
                    businessCode = argumentsDict.optString("businessCode", "");
                }
                if (H5UtilPlugin.this.h5Activity != null) {
                    // The activity is passed both as the Bus context and as the call argument.
                    Bus.callData(H5UtilPlugin.this.h5Activity, "call/goCall", H5UtilPlugin.this.h5Activity, phone, businessCode, pageId);
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    // Reports use of a deprecated API, then records the callback tag on the main thread so a later
    // picker result can be sent to this request.
    @JavascriptInterface
    public void choosePhoto(String argument) {
        DeprecatedApiReporter.reportDeprecatedApi("H5UtilPlugin", "choosePhoto");
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5UtilPlugin.setImagePickerCallbackTagName(H5UtilPlugin.this, h5URLCommand.getCallbackTagName());
                h5URLCommand.getArgumentsDict().optInt("maxPhotoCount", 0);
                h5URLCommand.getArgumentsDict().optInt("maxFileSize", 0);
                JSONObject meta = h5URLCommand.getArgumentsDict().optJSONObject("meta");
                if (meta != null) {
                    meta.optBoolean("canEditSinglePhoto", false);
                    meta.optString("cameraMaskImageUrl", "");
                }
                CtripBaseActivity h5Activity = H5UtilPlugin.this.h5Activity;
            }
        });
    }

    // Runs the base cleanup first, then unregisters this plugin from CtripEventBus so the bus no
    // longer delivers events to it.
    @Override
    public void clear() {
        super.clear();
        CtripEventBus.unregister(this);
    }

    // Loads a module page in the current web view and always answers with null afterwards.
    @Override
    @JavascriptInterface
    public void crossPackageJumpUrl(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                try {
                    // The module URL for "path" and the "param" string are joined with no
                    // separator, so param must carry its own leading slash or query mark. A null
                    // fragment or a load failure is only logged.
                    H5UtilPlugin.this.h5Fragment.webView.loadUrlWithPackageCheck(HybridUrlUtils.getModuleUrl(argumentsDict.optString("path")) + argumentsDict.optString("param"), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    // Sends the installed-app list. Any failure is logged and answered with null, so the page is
    // always called back.
    @Override
    @JavascriptInterface
    public void getInstalledAppList(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), AppInfoManager.getInstance().getInstalledAppList());
                } catch (Exception e) {
                    LogUtil.e(H5UtilPlugin.this.TAG, "getInstalledAppList exception", e);
                    H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    @JavascriptInterface
    public void getSystemFont(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = new JSONObject();
                    // The user's font scale setting, for example 1.15 for a larger text size. A
                    // non-positive value is reported as 1.0.
                    float f = FoundationContextHolder.getApplication().getResources().getConfiguration().fontScale;
                    if (f <= 0.0f) {
                        f = 1.0f;
                    }
                    result.put("systemFontScale", f);
                    H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), result);
                } catch (Exception e) {
                }
            }
        });
    }

    // Answers with the literal string "success" or "failed" so the page can tell the outcomes
    // apart without parsing JSON.
    @Override
    @JavascriptInterface
    public void logInstalledAppList(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppInfoManager.getInstance().logInstalledAppList();
                    H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), "success");
                } catch (Exception e) {
                    LogUtil.e(H5UtilPlugin.this.TAG, "logInstalledAppList exception", e);
                    H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), "failed");
                }
            }
        });
    }

    // Opens "advUrl" as a new H5 page, passing an empty string when the key is missing, and always
    // answers with null.
    @JavascriptInterface
    public void openAdvPage(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                H5Launcher.openH5Page(H5UtilPlugin.this.mContext, h5URLCommand.getArgumentsDict().optString("advUrl", ""));
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    // Routes a URL according to targetMode. Modes 0 and 5 load it in the current web view. Mode 1
    // handles CRN or ctrip deep links. Modes 2 and 4 use CTRouter, with mode 2 sending PDFs to a
    // VIEW intent. Any other value opens an external VIEW intent.
    @JavascriptInterface
    public void openUrl(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                try {
                    String url = argumentsDict.optString("openUrl", "");
                    HashMap hashMap = new HashMap();
                    hashMap.put("url", url);
                    // The trace records the requested URL before the block check, so blocked
                    // attempts are logged too.
                    UBTLogUtil.logDevTrace("dev_h5_openurl", hashMap);
                    // A missing targetMode is read as 0, which means loading in the current web
                    // view.
                    int targetMode = argumentsDict.optInt("targetMode");
                    String pageName = argumentsDict.optString("pageName", "");
                    boolean showLoadingPage = argumentsDict.optBoolean("isShowLoadingPage", true);
                    JSONObject meta = argumentsDict.optJSONObject("meta");
                    // The match ignores case, so "...?CloseCurrentPage=YES" also closes the page.
                    // It has the same effect as meta.isDeleteCurrentPage.
                    boolean closeCurrentPage = !StringUtil.emptyOrNull(url) && url.toLowerCase().contains("closecurrentpage=yes");
                    boolean hideNavBar = false;
                    String tipsMessage = "";
                    boolean deleteCurrentPage = false;
                    if (meta != null) {
                        hideNavBar = meta.optBoolean("isHideNavBar");
                        tipsMessage = meta.optString("tipsMessage");
                        deleteCurrentPage = meta.optBoolean("isDeleteCurrentPage");
                    }
                    String appendNavBarStyle = H5Launcher.appendNavBarStyle(url);
                    // The block check runs on the URL after the nav-bar style is appended, which
                    // is the form that would actually load. A blocked URL still gets its single
                    // null callback; the return skips the final callback.
                    if (H5Launcher.isUrlBlocked(appendNavBarStyle)) {
                        H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
                        return;
                    }
                    // Only mode 4 puts the module folder path for the URL in front of the URL
                    // itself. Every other mode uses the styled URL unchanged.
                    String moduleFolderPath = 4 == targetMode ? HybridUrlUtils.getModuleFolderPath(appendNavBarStyle) + appendNavBarStyle : appendNavBarStyle;
                    String title = argumentsDict.optString("title", "");
                    switch (targetMode) {
                        case 0: {
                            H5FragmentBase h5Fragment = H5UtilPlugin.this.h5Fragment;
                            if (h5Fragment != null) {
                                h5Fragment.webView.loadUrlWithPackageCheck(moduleFolderPath, null);
                            }
                            break;
                        }
                        case 1:
                            String mapUrl = UrlMappingUtil.mapUrl(moduleFolderPath);
                            // A URL that maps to a CRN page starts the React Native container and
                            // returns at once. That skips the final callback, so the page gets no
                            // answer on this path.
                            if (!StringUtil.isEmpty(mapUrl) && CtripURLUtil.isCRNURL(mapUrl)) {
                                Bus.callData(H5UtilPlugin.this.h5Activity, "reactnative/START_CRN_CONTAINER", mapUrl);
                                return;
                            }
                            // URLs that do not start with "ctrip" fall through to the callback
                            // without any navigation.
                            if (moduleFolderPath.startsWith("ctrip")) {
                                if (moduleFolderPath.equalsIgnoreCase(H5UtilPlugin.kHomeURLSchemaKey)) {
                                    LogUtil.e("HOME_CTRIP_WIRELESS");
                                    IntentHandlerUtil.isJumpByUrl(H5UtilPlugin.kHomeURLSchemaKey);
                                    if (H5UtilPlugin.this.h5Activity != null && !H5UtilPlugin.this.h5Activity.isFinishing()) {
                                        H5UtilPlugin.this.h5Activity.finish();
                                    }
                                } else if (H5UtilPlugin.this.h5Activity != null) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(moduleFolderPath));
                                    intent.putExtra("show_loading", showLoadingPage);
                                    IntentHandlerUtil.handleUri(H5UtilPlugin.this.h5Activity, intent, false);
                                    if (deleteCurrentPage || closeCurrentPage) {
                                        if (H5UtilPlugin.this.h5Activity != null && !H5UtilPlugin.this.h5Activity.isFinishing()) {
                                            H5UtilPlugin.this.h5Activity.finish();
                                        }
                                    }
                                }
                            }
                            break;
                        case 2:
                            // The suffix check is case-sensitive: "a.pdf" goes to a VIEW intent,
                            // while "a.PDF" goes to CTRouter.
                            if (StringUtil.isNotEmpty(moduleFolderPath) && moduleFolderPath.endsWith(".pdf")) {
                                Uri uri = Uri.parse(moduleFolderPath);
                                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                                intent2.putExtra("show_loading", showLoadingPage);
                                // NEW_TASK is added so the PDF viewer can start in its own task.
                                intent2.setFlags(intent2.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (H5UtilPlugin.this.h5Activity != null) {
                                    H5UtilPlugin.this.h5Activity.startActivity(intent2);
                                }
                            } else {
                                CTRouter.openUri(H5UtilPlugin.getActivityContext(H5UtilPlugin.this), moduleFolderPath, title, pageName, hideNavBar, showLoadingPage, tipsMessage);
                                if (deleteCurrentPage || closeCurrentPage) {
                                    if (H5UtilPlugin.this.h5Activity != null && !H5UtilPlugin.this.h5Activity.isFinishing()) {
                                        H5UtilPlugin.this.h5Activity.finish();
                                    }
                                }
                            }
                            break;
                        case 4:
                            CTRouter.openUri(H5UtilPlugin.getActivityContext(H5UtilPlugin.this), moduleFolderPath, title, pageName, hideNavBar, showLoadingPage, tipsMessage);
                            if (deleteCurrentPage || closeCurrentPage) {
                                if (H5UtilPlugin.this.h5Activity != null && !H5UtilPlugin.this.h5Activity.isFinishing()) {
                                    H5UtilPlugin.this.h5Activity.finish();
                                }
                            }
                            break;
                        // Mode 5 adds the module folder path here. It is not added twice, because
                        // only mode 4 put it in front earlier.
                        case 5: {
                            String moduleFolderPath2 = HybridUrlUtils.getModuleFolderPath(moduleFolderPath);
                            H5FragmentBase h5Fragment = H5UtilPlugin.this.h5Fragment;
                            if (h5Fragment != null) {
                                h5Fragment.webView.loadUrlWithPackageCheck(moduleFolderPath2 + moduleFolderPath, null);
                            }
                            break;
                        }
                        default:
                            // URLs starting with "weixin" are ignored. The page still gets the
                            // final callback.
                            if (!moduleFolderPath.startsWith("weixin")) {
                                Intent intent3;
                                if (moduleFolderPath.startsWith("file://")) {
                                    intent3 = new Intent("android.intent.action.VIEW", FileUtil.getFileUri(new File(Uri.parse(moduleFolderPath).getPath())));
                                } else {
                                    intent3 = new Intent("android.intent.action.VIEW", Uri.parse(moduleFolderPath));
                                }
                                intent3.putExtra("show_loading", showLoadingPage);
                                if (H5UtilPlugin.this.h5Activity != null) {
                                    H5UtilPlugin.this.h5Activity.startActivity(intent3);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    @JavascriptInterface
    public void recommendAppToFriends(String argument) {
        writeLog(argument);
        new H5URLCommand(argument);
    }

    // Sends a local TAG_UPDATE_NATIVE_PAGE broadcast carrying the full arguments as "info" plus
    // "pageName". Without arguments it sends the bare action. The page is answered either way.
    @JavascriptInterface
    public void refreshNativePage(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                try {
                    Intent intent = new Intent(H5UtilPlugin.TAG_UPDATE_NATIVE_PAGE);
                    if (argumentsDict != null) {
                        intent.putExtra("info", argumentsDict.toString());
                        intent.putExtra("pageName", argumentsDict.optString("pageName", ""));
                    }
                    LocalBroadcaster.getInstance(H5UtilPlugin.this.mContext).sendBroadcast(intent);
                } catch (Exception e) {
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    // Runs SaveImageTask on the main thread with a fresh command.
    @JavascriptInterface
    public void savePhoto(String argument) {
        writeLog(argument);
        this.mHandler.post(new SaveImageTask(this, new H5URLCommand(argument)));
    }

    // Runs ScanQRCodeTask on the main thread; the scan itself is started through startScanQRCode.
    @JavascriptInterface
    public void scanQRCode(String argument) {
        writeLog(argument);
        this.mHandler.post(new ScanQRCodeTask(this, new H5URLCommand(argument)));
    }

    // Works only in debuggable builds. In release builds it returns before parsing anything. It
    // turns on extended log and network debug files, then asks the Bus to start the WebDAV server.
    // No callback is sent either way.
    @JavascriptInterface
    public void sgDAV(String argument) {
        if ((FoundationContextHolder.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.setxlgEnable(true);
                    LogUtil.makeDebugFile(true);
                    LogUtil.makeNetworkDebugFile(true);
                    Bus.asyncCallData(H5UtilPlugin.this.h5Activity, "webdav/startupserver", null);
                } catch (Exception e) {
                    LogUtil.e(H5UtilPlugin.this.TAG, "", e);
                }
            }
        });
    }

    @JavascriptInterface
    public void showNewestIntroduction(String argument) {
    }

    // Always answers the page with null once the posted Runnable runs. JSON errors from the share
    // list or custom images are only logged.
    @JavascriptInterface
    public void showPhotoBroswer(String argument) {
        writeLog(argument);
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
                argumentsDict.optJSONArray("photoList");
                JSONArray shareDataList = argumentsDict.optJSONArray("shareDataList");
                argumentsDict.optInt("showPhotoIndex", 0);
                JSONObject meta = argumentsDict.optJSONObject("meta");
                JSONArray rightCustomImages = null;
                if (meta != null) {
                    meta.optBoolean("isThumbnailModel", false);
                    meta.optString("businessCode", "");
                    meta.optBoolean("hideSaveImageButton", false);
                    rightCustomImages = meta.optJSONArray("rightCustomImageStrings");
                }
                if (shareDataList != null) {
                    shareDataList.length();
                }
                try {
                    if (shareDataList != null && shareDataList.length() > 0) {
                        new JSONArray(shareDataList).toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rightCustomImages != null && rightCustomImages.length() > 0) {
                    try {
                        rightCustomImages.get(0).toString();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                H5UtilPlugin.this.callBackToH5(h5URLCommand.getCallbackTagName(), null);
            }
        });
    }

    // Stops without any page callback when no activity is attached.
    @JavascriptInterface
    public void showPhotoBroswerWithScrollCallback(String argument) {
        final H5URLCommand h5URLCommand = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (H5UtilPlugin.this.h5Activity == null) {
                    return;
                }
                h5URLCommand.getArgumentsDict();
            }
        });
    }

    // Runs directly on the bridge thread, not through mHandler. The raw argument string and the
    // fragment go to the liveness module with a null context.
    @JavascriptInterface
    public void startLiveNess(String argument) {
        Bus.callData(null, "liveness/H5Start", this.h5Fragment, argument);
    }

    // Called back by the liveness module with the camera permission result. On error the result is
    // sent twice, as JSON through callBackToH5 and as a string through backToLiveness. Example: an
    // empty token gives returnCode "C00001"; no permission gives returnCode "2".
    @Override
    public void startLiveNessFromCallback(final H5URLCommand h5URLCommand, boolean hasCameraPermission) {
        final JSONObject argumentsDict = h5URLCommand.getArgumentsDict();
        String token = argumentsDict.optString("token", "");
        String step = argumentsDict.optString("step", "");
        argumentsDict.optString("ext", "");
        JSONObject result = new JSONObject();
        try {
            if (hasCameraPermission) {
                if (StringUtil.isEmpty(token) || StringUtil.isEmpty(step)) {
                    result.put("returnMessage", "token或actions为空");
                    result.put("returnCode", "C00001");
                    callBackToH5(h5URLCommand.getCallbackTagName(), result);
                    backToLiveness(h5URLCommand.getCallbackTagName(), result.toString());
                    return;
                }
                // With valid token and step, nothing is sent back to the page from this method.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                return;
            }
            result.put("returnMessage", "没有相机权限，唤起人脸识别失败");
            result.put("returnCode", "2");
            callBackToH5(h5URLCommand.getCallbackTagName(), result);
            backToLiveness(h5URLCommand.getCallbackTagName(), result.toString());
        } catch (JSONException e) {
            LogUtil.e("error when parse startLiveNessFromCallback");
        }
    }

    // Marks the scan as pending on the fragment before posting the task, so the flag is already
    // set when the scan starts. h5Fragment must be attached here.
    @Override
    public void startScanQRCode(H5URLCommand h5URLCommand) {
        this.h5Fragment.setScanQrPending(true);
        this.mHandler.post(new ScanQRCodeBusTask(this, h5URLCommand));
    }

    // Result of saveBmpFileToDisk. Once a call gets past the null checks, exactly one of these
    // methods is invoked, from the permission helper's callback.
    public interface ImageSaveCallback {
        void onFail();

        void onSuccess();
    }
}
