/*
 * Offers a photo-picking flow built on the system picker and camera: it turns an AlbumConfig into
 * one to four choices (pick photo, pick video, take photo, record video). It runs a lone choice at
 * once and shows the rest in a PhotoPickerDialog. Each choice is routed in executeAction to the
 * picker helper, the camera or the video recorder. Their results go to
 * PhotoPickerSelectCompleteGoto or to AlbumCallback cancel methods. One log map is shared by every
 * step, so it is rebuilt at each start before any logging.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.videoeditor.CTVideoEditStartManager;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;
import ctrip.base.ui.videoeditor.model.VideoRecordOrEditInfo;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.systemphotopicker.ui.PhotoPickerDialog;
import ctrip.business.pic.album.systemphotopicker.ui.PhotoPickerItem;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemPhotoPickerCore {
    /**
     * Log fields shared by every log call and result handler of the current run; start clears and
     * refills it, and buildItemsFromConfig adds "mode", so a second start on the same instance
     * replaces the first run's fields.
     */
    private final Map<String, Object> mBaseLogMap = new HashMap<>();

    public void start(final Activity activity, final AlbumConfig config, final AlbumCallback callback) {
        // A non-FragmentActivity, a null config or a null callback returns silently, without
        // calling any callback method.
        if (!(activity instanceof FragmentActivity) || config == null || callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing comes before buildItemsFromConfig because that method writes "mode"
                // into this map; clearing afterwards would drop it.
                mBaseLogMap.clear();
                mBaseLogMap.putAll(createLogMap(config));
                List<PhotoPickerItem> items = buildItemsFromConfig(config);
                // A view mode that is none of IMG, VIDEO or MULTI yields no items and is reported
                // as an image-selection cancel.
                if (items == null || items.isEmpty()) {
                    callback.imageSelectedCancel();
                    return;
                }
                PhotoPickerLogUtil.logSystemAlbumStartfloat(mBaseLogMap);
                final FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // With a single choice the dialog is skipped; for example, mode IMG with
                // take-photo hidden opens the photo picker directly.
                if (items.size() == 1) {
                    executeAction(fragmentActivity, config, items.get(0).getActionType(), callback);
                } else {
                    PhotoPickerDialog.showDialog(fragmentActivity, items, new PhotoPickerDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, PhotoPickerItem item) {
                            executeAction(fragmentActivity, config, item.getActionType(), callback);
                            // The action id is logged as a string, or as "" when the item has no
                            // action type.
                            PhotoPickerLogUtil.logSystemAlbumStartfloatSelectItemClose(String.valueOf(item.getActionType() != null ? item.getActionType().id : ""), item.getTitle(), mBaseLogMap);
                        }

                        @Override
                        public void onCancel() {
                            callback.imageSelectedCancel();
                            PhotoPickerLogUtil.logSystemAlbumStartfloatClose(mBaseLogMap);
                        }
                    });
                }
            }
        });

    }

    /**
     * Builds a fresh map of fixed markers plus the config's channel, source and ext, which start
     * copies into the shared map.
     */
    private static Map<String, Object> createLogMap(AlbumConfig config) {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("CTUnified", true);
        logMap.put("method", "system");
        if (config != null) {
            logMap.put("biztype", config.getBuChannel());
            logMap.put("source", config.getSource());
            logMap.put("ext", config.getExt());
        }
        return logMap;
    }

    /**
     * Dispatches on the chosen action; an action matching none of the four branches, including
     * null, does nothing and calls no callback.
     */
    private void executeAction(final FragmentActivity fragmentActivity, final AlbumConfig config, final PhotoPickerActionType action, final AlbumCallback callback) {
        if (action == PhotoPickerActionType.ACTION_PHOTO || action == PhotoPickerActionType.ACTION_VIDEO) {
            PhotoPickerHelper.startPhotoPicker(fragmentActivity, config, action, mBaseLogMap, new PhotoPickerHelper.OnPhotoPickerInfoCallback() {
                @Override
                public void onImageSelectCallback(ArrayList<ImagePickerImageInfo> imageList) {
                    PhotoPickerSelectCompleteGoto.onImageSelectCompleteGoto(fragmentActivity, config, imageList, mBaseLogMap, callback);
                }

                @Override
                public void onVideoSelectCallback(VideoInfo videoInfo) {
                    PhotoPickerSelectCompleteGoto.onVideoSelectCompleteGoto(fragmentActivity, config, videoInfo, mBaseLogMap, callback);
                }

                @Override
                public void onCancel() {
                    // A cancel from the picker is reported as a video cancel only for
                    // ACTION_VIDEO; an ACTION_PHOTO cancel is reported as an image cancel.
                    if (callback != null) {
                        if (action == PhotoPickerActionType.ACTION_VIDEO) {
                            callback.videoSelectedCancel();
                        } else {
                            callback.imageSelectedCancel();
                        }
                    }
                }
            });
        } else if (action == PhotoPickerActionType.ACTION_TAKE_PHOTO) {
            //拍照
            AlbumFilterConfig cameraConfig = null;
            // A caller-supplied filter config is reused as is, and its image-take pre-config is
            // filled from the album config only when it has none; this sets it on the object that
            // getFilterConfig returned.
            if (config.getFilterConfig() != null) {
                cameraConfig = config.getFilterConfig();
                if (cameraConfig.getImageTakePreConfig() == null) {
                    cameraConfig.setImageTakePreConfig(config.getImageTakePreConfig());
                }
            } else {
                // Without a filter config, a new one is built for the system camera, carrying the
                // channel, ext and source of the album config.
                cameraConfig = new AlbumFilterConfig();
                cameraConfig.setSystemCamera(true);
                cameraConfig.setBizType(config.getBuChannel());
                cameraConfig.setExt(config.getExt());
                cameraConfig.setSource(config.getSource());
            }
            starCamera(fragmentActivity, cameraConfig, config, callback);
        } else if (action == PhotoPickerActionType.ACTION_TAKE_VIDEO) {
            //录视频
            onClickCameraBtn(fragmentActivity, config, callback);
        }
    }

    /**
     * Starts video recording: a configured recorder takes precedence; otherwise camera permissions
     * are requested and the caller is told to record.
     */
    private void onClickCameraBtn(final FragmentActivity fragmentActivity, final AlbumConfig config, final AlbumCallback callback) {
        if (config.getVideoRecordConfig() != null) {
            CTVideoEditStartManager.startVideoRecord(fragmentActivity, config.getVideoRecordConfig(), new VideoRecordCallBack() {
                @Override
                public void onVideoRecordComplete(VideoRecordOrEditInfo info) {
                    super.onVideoRecordComplete(info);
                    PhotoPickerSelectCompleteGoto.onRecordVideoCompleteGoto(fragmentActivity, config, info, callback);
                }
            });
            // Returning here keeps the permission request below from also running once the
            // recorder has been opened.
            return;
        }
        // When the microphone permission is switched off, only the camera permission set is
        // requested; otherwise the video-record set is requested.
        if (config.isClosePermissionMicrophone()) {
            //关闭获取 麦克风录音权限
            final String[] cameraPermissions = CTMediaToolsPermissionsUtilV2.getOpenCameraPermissions();
            CTPermissionHelper.requestPermissions(fragmentActivity, cameraPermissions, new CTPermissionHelper.CTPermissionCallback() {

                @Override
                public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                    // Permissions are checked again after the request, and videoSelectedRecord is
                    // called only if checkHasPermissions reports the set as held; a denial calls
                    // no callback.
                    if (CTMediaToolsPermissionsUtilV2.checkHasPermissions(cameraPermissions)) {
                        callback.videoSelectedRecord();
                    }
                }

                // A permission error is ignored, so the callback hears nothing in that case.
                @Override
                public void onPermissionsError(String fbCode, String[] errPermissions, CTPermissionHelper.PermissionResult[] permissionResults) {

                }
            });
        } else {
            final String[] permissionsRequest = CTMediaToolsPermissionsUtilV2.getOpenVideoRecordPermissions();
            CTPermissionHelper.requestPermissions(fragmentActivity, permissionsRequest, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                    // Same rule as the camera-only branch: the caller is told to record only once
                    // the requested permissions are held.
                    if (CTMediaToolsPermissionsUtilV2.checkHasPermissions(permissionsRequest)) {
                        callback.videoSelectedRecord();
                    }
                }

                @Override
                public void onPermissionsError(String fbCode, String[] errPermissions, CTPermissionHelper.PermissionResult[] permissionResults) {

                }
            });
        }
    }

    /**
     * Opens the camera with the given filter config; a result goes on to the take-photo completion
     * handler, and a cancel becomes an image cancel.
     */
    private void starCamera(final FragmentActivity fragmentActivity, final AlbumFilterConfig cameraConfig, final AlbumConfig config, final AlbumCallback callback) {
        CameraStartManager.start(fragmentActivity, cameraConfig, new CameraFilterCallback() {
            @Override
            public void onResult(TakePhotoResultInfo resultInfo) {
                // The listener passed along lets the completion step ask for a retake, which
                // reopens the camera with the same configs and callback, so taking and retaking
                // can repeat.
                PhotoPickerSelectCompleteGoto.onTakePhotoCompleteGoto(fragmentActivity, config, resultInfo, mBaseLogMap, new ICameraEventListener() {
                    @Override
                    public void onReCamera() {
                        openCamera(SystemPhotoPickerCore.this, fragmentActivity, cameraConfig, config, callback);
                    }
                }, callback);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.imageSelectedCancel();
                }
            }
        });

    }

    /**
     * Static bridge that runs starCamera on the given instance, so the retake listener can reopen
     * the camera through the same core.
     */
    private static void openCamera(SystemPhotoPickerCore systemPhotoPickerCore,FragmentActivity fragmentActivity, AlbumFilterConfig cameraConfig, AlbumConfig config, AlbumCallback callback) {
        systemPhotoPickerCore.starCamera(fragmentActivity, cameraConfig, config, callback);
    }

    /**
     * Builds the choices in a fixed order (pick photo, pick video, take photo, record video) and
     * records the media mode in the shared log map.
     */
    private List<PhotoPickerItem> buildItemsFromConfig(AlbumConfig config) {
        List<PhotoPickerItem> items = new ArrayList<>();
        if (config == null) {
            return items;
        }
        AlbumConfig.ViewMode viewMode = config.getViewMode();
        // MULTI turns on both photo and video; IMG only photo, VIDEO only video.
        boolean showPhoto = viewMode == AlbumConfig.ViewMode.IMG || viewMode == AlbumConfig.ViewMode.MULTI;
        boolean showVideo = viewMode == AlbumConfig.ViewMode.VIDEO || viewMode == AlbumConfig.ViewMode.MULTI;
        // Capture choices depend on their media type being shown, so a hide flag alone cannot add
        // an item.
        boolean showTakePhoto = showPhoto && !config.isHideTakePhoto();
        boolean showTakeVideo = showVideo && !config.isHideTakeVideo();

        if (showPhoto) {
            items.add(new PhotoPickerItem(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getFloatPhotoData()), PhotoPickerActionType.ACTION_PHOTO));
        }
        if (showVideo) {
            items.add(new PhotoPickerItem(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getFloatVideoData()), PhotoPickerActionType.ACTION_VIDEO));
        }
        if (showTakePhoto) {
            items.add(new PhotoPickerItem(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getTakePhotoTextData()), PhotoPickerActionType.ACTION_TAKE_PHOTO));
        }
        if (showTakeVideo) {
            items.add(new PhotoPickerItem(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getTakeVideoTextData()), PhotoPickerActionType.ACTION_TAKE_VIDEO));
        }
        // Example: MULTI gives "all", IMG gives "picture", VIDEO gives "video"; any other view
        // mode leaves mode null, and nothing is written.
        String mode = null;
        if (showPhoto && showVideo) {
            mode = "all";
        } else if (showPhoto) {
            mode = "picture";
        } else if (showVideo) {
            mode = "video";
        }
        if (!TextUtils.isEmpty(mode)) {
            mBaseLogMap.put("mode", mode);
        }
        return items;
    }
}
