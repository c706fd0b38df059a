/*
 * Hosts one system camera request: it is started with an id, finds the callback
 * SystemCameraHoldCall registered under that id, and launches the camera app with an output file
 * in private storage. On return it reports cancel or error, or, unless only the original path is
 * wanted, compresses the photo on a background thread, copies the original into the public album
 * and reports both paths on the UI thread. The page finishes after each result and drops its
 * callback from the registry in onDestroy. Each outcome is also logged as a dev trace.
 */
package ctrip.business.pic.album.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.business.pic.album.ui.PicSelectActivity;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.business.pic.album.utils.AlbumGalleryHelper;
import ctrip.business.pic.album.utils.SavePhotoToSystemAlbum;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SystemCameraHoldActivity extends CTMediaToolsBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so the result handler and onDestroy find and remove the same callback.
        intentId = getIntent().getStringExtra("intent_id_key");
        // imageFile is not kept in the saved state, so a recreated instance could not find the
        // captured photo; it logs and finishes instead of relaunching the camera.
        if (savedInstanceState != null){
            //Activity 重建了,则关闭当前页面
            logCameraNotSuccess("activity has reCreate");
            finish();
        }else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchSystemCamera(SystemCameraHoldActivity.this, SystemCameraHoldActivity.this);
                }
            }, 0);
        }

    }

    /**
     * The same activity is passed twice: it owns imageFile and also receives the camera result.
     */
    public static void launchSystemCamera(SystemCameraHoldActivity activity, Activity context){
        activity.startSystemCamera(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing here covers every way the page closes (result, touch, recreation, missing
        // permission); the background compression keeps its own reference to the callback, so it
        // still reports after removal.
        SystemCameraHoldCall.removeCameraCallback(intentId);
    }

    /**
     * Any touch on this holder page finishes it, which through onDestroy also removes its
     * callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultHandle(requestCode, resultCode);
        // The page finishes right after handling, even while compression still runs; that work
        // holds the callback and this activity until it reports.
        finish();
    }

    /**
     * Without a callback it only logs. Request code 210 with RESULT_OK and an existing file goes
     * to compression; any other combination is reported as a cancel.
     */
    private void onActivityResultHandle(int requestCode, int resultCode){
        SystemCameraHoldCall.SystemCameraCallback systemCameraCallback = SystemCameraHoldCall.getCallbackByIntentId(intentId);
        if (systemCameraCallback == null){
            logCameraNotSuccess("callback == null");
            return;
        }

        //RESULT_CANCELED == 0
        if (requestCode == REQUEST_SYSTEM_CAMERA_CODE && resultCode == RESULT_OK) {
            // RESULT_OK alone is not enough: if the camera left no file at the output path,
            // onError is reported instead.
            if (imageFile == null || !imageFile.exists()){
                callbackFail(systemCameraCallback,"imageFile not exists");
                return;
            }
            doCompressAndCallback(imageFile.getAbsolutePath(), systemCameraCallback);
        }else {
            callbackCancel(systemCameraCallback);
        }
    }

    private void doCompressAndCallback(final String originalPath, final SystemCameraHoldCall.SystemCameraCallback callback){
        // The same path is then passed as both original and result, and no EXIF update, scaling or
        // album copy happens.
        if (PicSelectMCDConfig.onlyReturnOriginalPath()){
            //只返回原图
            callbackSuccess(callback, originalPath, originalPath);
            return;
        }
        // EXIF writing, scaling and the album insert all work on files, so they run off the UI
        // thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                SavePhotoToSystemAlbum.saveCurrentLocationToExif(originalPath);
                String fileName = AlbumGalleryHelper.getFileName(originalPath);
                // The scaled copy goes into the picker's temp folder, named by the original's file
                // name with a scaled_ prefix.
                String outputFile = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + "/scaled_" + fileName;
                String compressPath = null;
                try {
                    compressPath = ImagePickerUtil.compressImageByScaleSize(originalPath, outputFile, 0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed or empty compression falls back to the original path rather than
                // reporting an error.
                if (TextUtils.isEmpty(compressPath)){
                    compressPath = originalPath;
                }
                //生成系统相册中
                SavePhotoToSystemAlbum.insertToSystemAlbumBackgroundThread(originalPath,CameraPhotoUtil.getPhotoSystemAlbumDirPath(), CameraPhotoUtil.createNewSystemAlbumPhotoName());
                final String finalResultImagePath = compressPath;
                // Switches back to the UI thread so onDone is called there.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(SystemCameraHoldActivity.this, callback, originalPath, finalResultImagePath);
                    }
                });
            }
        });
    }

    public static void notifySuccess(SystemCameraHoldActivity activity, SystemCameraHoldCall.SystemCameraCallback callback,String originalPath, String imagePath){
        activity.callbackSuccess(callback, originalPath, imagePath);
    }

    /**
     * Logs success only when a callback exists, whereas callbackFail and callbackCancel log in
     * either case.
     */
    private void callbackSuccess(SystemCameraHoldCall.SystemCameraCallback systemCameraCallback, String originalPath, String newFilePath){
        if (systemCameraCallback != null){
            systemCameraCallback.onDone(originalPath, newFilePath);
            logCameraSuccess(originalPath, newFilePath);
        }
    }

    private void callbackFail(SystemCameraHoldCall.SystemCameraCallback systemCameraCallback, String errorMsg){
        if (systemCameraCallback != null){
            systemCameraCallback.onError();
        }
        logCameraNotSuccess(errorMsg);
    }
    
    private void callbackCancel(SystemCameraHoldCall.SystemCameraCallback systemCameraCallback){
        if (systemCameraCallback != null){
            systemCameraCallback.onCancel();
        }
        logCameraNotSuccess("Cancel");
    }

    /**
     * 10 * 21 = 210; only a result with this request code can count as a capture.
     */
    private static final int REQUEST_SYSTEM_CAMERA_CODE = 10 * 21;

    private String intentId;
    /**
     * Set just before the camera is launched and read when it returns; it is the file the camera
     * is told to write.
     */
    private File imageFile;

    private void startSystemCamera(final Activity activity) {
        // Without camera permission the page closes at once and no callback method is called.
        if (!CTMediaToolsPermissionsUtilV2.checkHasPermissions(CTMediaToolsPermissionsUtilV2.getOpenCameraPermissions())) {
            finish();
            logCameraNotSuccess("No camera permission");
            return;
        }

        final String path = CameraPhotoUtil.createNewPrivateImagePath();
        imageFile = new File(path);
        Intent intent = new Intent();
        // The camera app writes the photo to this URI, passed below as EXTRA_OUTPUT.
        Uri fileUri = FileUtil.getFileUri(imageFile);

        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        if (activity instanceof CtripBaseActivity) {
            ((CtripBaseActivity) activity).ignoreDefaultAnim(true);
        }
        activity.startActivityForResult(intent, REQUEST_SYSTEM_CAMERA_CODE);
    }



    /**
     * Both log methods tag the event type as system and record whether the original-only setting
     * was on.
     */
    private void logCameraNotSuccess(String error){
        Map<String,Object> customValues = new HashMap<>();
        customValues.put("type", "system");
        customValues.put("msg", error);
        customValues.put("onlyReturnOriginalPath", PicSelectMCDConfig.onlyReturnOriginalPath());
        UBTLogUtil.logDevTrace("o_take_pictures_not_success", customValues);
    }

    private void logCameraSuccess(String originalFilePath, String newFilePath){
        Map<String,Object> customValues = new HashMap<>();
        customValues.put("type", "system");
        customValues.put("originalPath", originalFilePath);
        customValues.put("imagePath", newFilePath);
        customValues.put("onlyReturnOriginalPath", PicSelectMCDConfig.onlyReturnOriginalPath());
        UBTLogUtil.logDevTrace("o_take_pictures_success", customValues);
    }
}
