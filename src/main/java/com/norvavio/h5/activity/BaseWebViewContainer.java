/*
 * Hosts web pages in an activity and handles three jobs for them: timing page loads for analytics
 * events, answering a page's camera and microphone requests, and serving file-upload pickers.
 * pagesLoadInfo is the shared load state; setLoadProgressStatus writes it, while the error handler
 * and cancelLoadUrl read it. For uploads, handleShowFileChooser stores the page's callback and
 * launches a camera or picker, then onActivityResult builds the Uri array that
 * filePathCallbackToH5 delivers and clears. For media access, handlePermissionRequest either
 * grants at once or parks the request while runtime permissions are asked, and
 * onRequestPermissionsResult finishes it.
 */
package com.norvavio.h5.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.norvavio.activity.BaseActivity;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.ImageFileCreator;
import unnamed.DeeplinkUtils;
import unnamed.H5WhiteListUtil;

public class BaseWebViewContainer extends BaseActivity {
    /**
     * Holds two keys per loading page: the URL maps to its last progress (0 to 99), and URL +
     * "_startTime" maps to System.currentTimeMillis() at the first progress event; both are
     * removed on completion or cancel.
     */
    protected HashMap<String, Long> pagesLoadInfo = new HashMap<String, Long>();


    /**
     * Request codes that route results in onActivityResult and onRequestPermissionsResult; the
     * camera permission request uses the bare code 3 instead.
     */
    protected final static int IMAGE_CHOOSER_RESULT_CODE = 100;
    protected final static int CAMERA_CHOOSER_RESULT_CODE = 101;
    protected final static int FILE_CHOOSER_RESULT_CODE = 102;
    protected static final int WEBVIEW_MEDIA_PERMISSION_REQUEST_CODE = 103;

    /**
     * Page callback waiting for chosen files; filePathCallbackToH5 nulls it after delivery so one
     * callback gets one answer.
     */
    protected ValueCallback<Uri[]> mUploadMessages = null;
    /**
     * Absolute path the camera intent was told to write to, turned into a file: Uri when the
     * camera returns RESULT_OK.
     */
    protected String mCameraPhotoPath = null;
    /**
     * Page request parked while the system permission dialog is open, together with the resources
     * it asked for; both are consumed in onRequestPermissionsResult.
     */
    protected PermissionRequest mPendingPermissionRequest;
    protected String[] mPendingPermissionResources;

    /**
     * Any exception thrown by grant is logged and not rethrown.
     */
    public static void grantPermission(PermissionRequest request, String[] resources) {
        try {
            request.grant(resources);
        } catch (Exception e) {
            Log.w("BaseWebViewContainer", "grant PermissionRequest failed", e);
        }
    }

    /**
     * Either grants the listed resources or denies the whole request; exceptions are logged only.
     */
    public static void grantOrDenyPermission(boolean grant, PermissionRequest request, String[] resources) {
        try {
            if (grant) {
                request.grant(resources);
            } else {
                request.deny();
            }
        } catch (Exception e) {
            Log.w("BaseWebViewContainer", "grant/deny PermissionRequest failed", e);
        }
    }

    /**
     * Returns true when progress was already recorded for the URL. For example, an error after
     * progress 30 sends "log_load_http_page_fatal_error", while an error before any progress sends
     * "log_load_http_page_error". The entry in pagesLoadInfo is left in place here.
     */
    public boolean wingon_onReceivedError(WebResourceRequest request, int errorcode, String description) {
        String url = request.getUrl().toString();
        writeLog("devuser - onReceivedError 加载失败 :" + url + "\n原因 :" + description);
        // 判断当前url是否开始加载过
        boolean loadedMark = pagesLoadInfo.get(url) != null;
        try {
            JSONObject param = new JSONObject();
            String eventName = "";
            Boolean isFilterProductLog = false;
            // The "http" prefix also matches https URLs.
            if (url.startsWith("http")) {
                /** 出现了错误, 如果这个错误是在开始加载之后发生的, 上报这是第二次加载失败
                 * 否则为初次加载失败*/
                if (!loadedMark) {
                    // Load errors of the log endpoint itself are not reported
                    isFilterProductLog = url.contains("/restapi/soa2/24816/log");
                    eventName = "log_load_http_page_error";
                } else {
                    eventName = "log_load_http_page_fatal_error";
                }
            } else {
                if (!loadedMark) {
                    eventName = "log_load_not_http_page_error";
                } else {
                    eventName = "log_load_not_http_page_fatal_error";
                }
            }

            // JSON failures are swallowed, so the returned mark never depends on reporting.
            if (!isFilterProductLog) {
                param.put("errorCode", errorcode);
                param.put("errorDesc", description);
                param.put("url", url);
                UBTUtil.pushUBTEventData(eventName, "index", param, "app-home");
            }
        } catch (Exception e) {

        }
        // 是否是真失败, 返回标记
        return loadedMark;
    }


    /**
     * 取消
     */
    public void cancelLoadUrl(WebView webView) {
        // Read before stopLoading so the key matches what setLoadProgressStatus stored.
        String currentUrl = webView.getUrl();
        webView.stopLoading();
        // Reports only an unfinished load: an entry must exist and its progress must not be 100.
        // Since completion already removes the entry, the value seen here is in practice 0 to 99.
        if (!DeeplinkUtils.isEmpty(currentUrl) && pagesLoadInfo.get(currentUrl) != null && pagesLoadInfo.get(currentUrl) != 100) {
            writeLog("devuser - 当前页面被用户主动取消: " + currentUrl + ";" + " 已加载进度" + pagesLoadInfo.get(currentUrl));
            String eventName = "";
            if (currentUrl.startsWith("http")) {
                eventName = "log_webview_load_http_page_cancelled";
            } else {
                eventName = "log_webview_load_not_http_page_cancelled";
            }
            JSONObject param = new JSONObject();
            try {
                // Elapsed milliseconds since the first progress event, or 0 without a start time;
                // started at 1000 and cancelled at 3500 gives 2500.
                param.put("duration", pagesLoadInfo.get(currentUrl + "_startTime") == null ? 0 : System.currentTimeMillis() - pagesLoadInfo.get(currentUrl + "_startTime"));
                param.put("progress", pagesLoadInfo.get(currentUrl));
                param.put("url", currentUrl);
                UBTUtil.pushUBTEventData(eventName, "index", param, "app-home");
            } catch (Exception e) {
            }
            // Dropping both keys makes the next load of the same URL count as a fresh start.
            pagesLoadInfo.remove(currentUrl);
            pagesLoadInfo.remove(currentUrl + "_startTime");

        }
    }


    /**
     * 设置加载进度状态
     */
    public void setLoadProgressStatus(WebView view, int newProgress) {
        //加上判断,防止NPE
        if (view != null) {
            String currentUrl = view.getUrl();
            if (!DeeplinkUtils.isEmpty(currentUrl)) {
                // Completion is reported only if earlier progress was seen; a page whose first
                // event is already 100 sends nothing.
                if (newProgress == 100) { // 加载完毕
                    if (pagesLoadInfo.get(currentUrl) != null) { // 开始加载过
                        writeLog("devuser - 完成加载：" + currentUrl + "; 进度：" + newProgress);
                        String eventName = "";
                        if (currentUrl.startsWith("http")) {
                            eventName = "log_load_http_page_finished";
                        } else {
                            eventName = "log_load_not_http_page_finished";
                        }
                        JSONObject param = new JSONObject();
                        try {
                            param.put("duration", pagesLoadInfo.get(currentUrl + "_startTime") == null ? 0 : System.currentTimeMillis() - pagesLoadInfo.get(currentUrl + "_startTime"));
                            param.put("title", view.getTitle());
                            param.put("url", currentUrl);
                            UBTUtil.pushUBTEventData(eventName, "index", param, "app-home");
                        } catch (Exception e) {

                        }
                        pagesLoadInfo.remove(currentUrl);
                        pagesLoadInfo.remove(currentUrl + "_startTime");
                    }
                } else { // 其他情况
                    // The first non-100 event stores both progress and start time; later ones
                    // update only progress, so duration counts from the first event. Progress 10
                    // at t=0, 70 at t=400 and 100 at t=900 reports 900.
                    if (pagesLoadInfo.get(currentUrl) == null) { // 初次加载
                        writeLog("devuser - 开始加载：" + currentUrl + "; 进度：" + newProgress);
                        pagesLoadInfo.put(currentUrl, (long) newProgress);
                        pagesLoadInfo.put(currentUrl + "_startTime", System.currentTimeMillis());
                    } else { // 正在加载
                        writeLog("devuser - 正在加载：" + currentUrl + "; 进度：" + newProgress);
                        pagesLoadInfo.put(currentUrl, (long) newProgress);
                    }
                }
            }
        }
    }

    /**
     * Delivers results as given, including null, then forgets the callback; does nothing if no
     * callback is waiting.
     */
    public void filePathCallbackToH5(@Nullable Uri[] results) {
        if (null != mUploadMessages) {
            mUploadMessages.onReceiveValue(results);
            mUploadMessages = null;
        }
    }

    /**
     * Empty in this class, so the log strings callers build are discarded unless a subclass
     * overrides it.
     */
    public void writeLog(String log) {
    }

    /**
     * Filters by origin, maps requested web resources to Android permissions and asks only for the
     * ones not yet held. A request for video and audio with CAMERA already held asks only for
     * RECORD_AUDIO.
     */
    public void handlePermissionRequest(PermissionRequest permissionRequest) {
        if (permissionRequest == null || permissionRequest.getResources() == null) {
            return;
        }
        String[] resources = permissionRequest.getResources();
        String origin = permissionRequest.getOrigin() != null ? permissionRequest.getOrigin().toString() : "";
        // Origins that fail both the StringUtil URL check and the whitelist are denied outright.
        if (!StringUtil.isCtripURL(origin) && !H5WhiteListUtil.isInWhiteList(origin)) {
            grantOrDenyPermission(false, permissionRequest, resources);
            return;
        }
        boolean needCamera = false;
        boolean needAudio = false;
        for (String resource : resources) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                needCamera = true;
            }
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                needAudio = true;
            }
        }

        ArrayList<String> permissions = new ArrayList<>();
        if (needCamera && !PermissionUtil.hasPermissions(this, Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (needAudio && !PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        // Nothing missing, including a request with neither capture resource, means every
        // requested resource is granted.
        if (permissions.isEmpty()) {
            grantPermissionOnUiThread(permissionRequest, resources);
        } else {
            // Only one request can be parked; a second one arriving before the result replaces the
            // first.
            mPendingPermissionRequest = permissionRequest;
            mPendingPermissionResources = resources;
            PermissionUtil.checkPermission(this, permissions.toArray(new String[0]), WEBVIEW_MEDIA_PERMISSION_REQUEST_CODE);
        }
    }


    public boolean handleShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessages = filePathCallback;
        if(fileChooserParams.isCaptureEnabled()) {
            openCamera();
        } else {
            if (fileChooserParams.getAcceptTypes()!=null
                    && fileChooserParams.getAcceptTypes().length>0 && "image/*".equals(fileChooserParams.getAcceptTypes()[0])) {
                openImageChooserActivity();
            } else {
                openFileChooserActivity();
            }
        }
        return true;
    }

    /**
     * On denial, the settings dialog is shown and the page is answered with null so its upload
     * does not stay pending.
     */
    public void handleCameraPermissionResult(boolean granted) {
        if(granted) {
            openCamera();
        } else {
            PermissionUtil.showSettingDialog(this, getString(R.string.camera_permission_message));
            filePathCallbackToH5(null);
        }
    }

    /**
     * Without CAMERA, asks for it with code 3; the result goes through
     * handleCameraPermissionResult, which calls this method again.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(PermissionUtil.hasPermissions(BaseWebViewContainer.this, Manifest.permission.CAMERA)) {
            File photoFile = null;
            try {
                photoFile = ImageFileCreator.createImageFile();
            } catch (Exception e) {
                AppLogger.error("Exception", e);
            }

            // If the image file could not be created, the intent is launched without EXTRA_OUTPUT.
            if (photoFile != null) {
                mCameraPhotoPath = photoFile.getAbsolutePath();
                // The authority is the package name plus ".fileProvider" and must match a provider
                // declared for this app.
                Uri uri = FileProvider.getUriForFile(BaseWebViewContainer.this, getPackageName() + ".fileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            Intent chooserIntent = Intent.createChooser(intent, "Camera");
            startActivityForResult(chooserIntent, CAMERA_CHOOSER_RESULT_CODE);
        } else {
            PermissionUtil.checkPermission(BaseWebViewContainer.this, new String[]{Manifest.permission.CAMERA}, 3);
        }
    }

    /**
     * Accepts any openable content; the result arrives under FILE_CHOOSER_RESULT_CODE.
     */
    public void openFileChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooserIntent = Intent.createChooser(i, "Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Limited to images; the result arrives under IMAGE_CHOOSER_RESULT_CODE.
     */
    public void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooserIntent = Intent.createChooser(i, "Chooser");
        startActivityForResult(chooserIntent, IMAGE_CHOOSER_RESULT_CODE);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Null request or resources does nothing; otherwise the grant is posted to the UI thread.
     */
    public final void grantPermissionOnUiThread(PermissionRequest permissionRequest, String[] resources) {
        if (permissionRequest != null && resources != null) {
            runOnUiThread(() -> grantPermission(permissionRequest, resources));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri[] results = null;
        // Below API 29 it tries to turn the returned content Uri into a filesystem path through
        // the DATA column and sends it as a file: Uri; otherwise, or if no path is found, the
        // returned Uri string is sent unchanged.
        if(requestCode == IMAGE_CHOOSER_RESULT_CODE || requestCode == FILE_CHOOSER_RESULT_CODE) {
            if(null == mUploadMessages) {
                return;
            }
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    String path = "";
                    if (Build.VERSION.SDK_INT < 29) {
                        if (dataString != null) {
                            Uri uri = Uri.parse(dataString);
                            // Convert Uri to Path
                            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                if (idx >= 0) {
                                    path = cursor.getString(idx);
                                }
                                cursor.close();
                            }
                        }
                    }
                    if (DeeplinkUtils.isEmpty(path)) {
                        if (!DeeplinkUtils.isEmpty(dataString)) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    } else {
                        results = new Uri[]{Uri.parse("file:" + path)};
                    }
                }
            }
        } else if(requestCode == CAMERA_CHOOSER_RESULT_CODE) {
            // The picture is read from the stored path, since the camera wrote to EXTRA_OUTPUT
            // rather than returning data.
            if(null == mUploadMessages) {
                return;
            }
            if(resultCode == Activity.RESULT_OK) {
                if(mCameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse("file:" + mCameraPhotoPath)};
                    mCameraPhotoPath = null;
                }
            }
        }
        // Reached for any request code; results stays null unless a branch above filled it.
        filePathCallbackToH5(results);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 3 matches openCamera's request; only the first result is checked.
        if(requestCode == 3) {
            boolean granted = grantResults.length != 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            handleCameraPermissionResult(granted);
            return;
        }

        // The parked fields are cleared before answering, so a later result cannot answer the same
        // request again.
        if (requestCode == WEBVIEW_MEDIA_PERMISSION_REQUEST_CODE && mPendingPermissionRequest != null) {
            PermissionRequest pendingRequest = mPendingPermissionRequest;
            String[] pendingResources = mPendingPermissionResources;
            mPendingPermissionRequest = null;
            mPendingPermissionResources = null;

            // Grants only if results are non-empty and every entry is granted; [GRANTED, DENIED]
            // denies the whole request.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            boolean finalGranted = granted && pendingResources != null;
            runOnUiThread(() -> grantOrDenyPermission(finalGranted, pendingRequest, pendingResources));
            return;
        }

        // Other request codes go to the base activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
