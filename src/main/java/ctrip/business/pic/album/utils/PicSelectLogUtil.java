/*
 * Builds parameter maps for album and media-picker tracking events and hands each one to
 * CTMediaToolsLogApiProvider, through logTrace or, for errors and init parameters, logDevTrace.
 * Each method that takes a logMap copies it into a fresh map, so the caller's map is not changed,
 * then adds its own keys; whether the caller's keys or the method's keys win depends on which put
 * runs last. getPermissionMap is shared by the two permission methods and samples camera, audio
 * and media permission status at the moment of the call. The class keeps no state between calls.
 */
package ctrip.business.pic.album.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.business.pic.album.camera.CameraPhotoUtil;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.CallbackLogModel;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.plugin.InvokFromPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  相册日志 统一管理
 *
 */
public class PicSelectLogUtil {

    /**
     * 全部选择完成后的回调打点
     */
    public static void allSelectedCallBackLog(Object data, Map<String, Object> logMap) {
        // Copying first means the count, mediatype and selectInfo keys added below override
        // same-named keys from the caller.
        Map<String, Object> tmpMap = new HashMap<>();
        if (logMap != null) {
            tmpMap.putAll(logMap);
        }
        List<CallbackLogModel> logModelList = new ArrayList<>();

        // Stays picture for camera results and image lists; only a VideoInfo switches it to video,
        // which ends up in the mediatype key.
        String photoType = "picture";
        if (data instanceof VideoInfo) {
            photoType = "video";

            VideoInfo videoInfo = (VideoInfo) data;
            CallbackLogModel model = new CallbackLogModel();
            model.index = videoInfo.getIndex();
            model.album = videoInfo.getAlbum();
            model.path = videoInfo.getVideoPath();
            logModelList.add(model);
        }
        if (data instanceof TakePhotoResultInfo) {
            // 图片
            TakePhotoResultInfo info = (TakePhotoResultInfo) data;
            CallbackLogModel model = new CallbackLogModel();
            // A camera shot is logged as one entry at index 0 under the camera album name, with
            // the original image path.
            model.index = 0;
            model.album = CameraPhotoUtil.CAMERA_ALBUM_NAME;
            model.path = info.getOriginalImagePath();
            logModelList.add(model);
        }
        // Generics are erased, so both casts below succeed for any List; a wrong element type only
        // fails with ClassCastException when the for-each reads an element. For a list of
        // ImageInfo the first loop fills the models and the second throws on its first element and
        // adds nothing; for ImagePickerImageInfo the reverse happens. An empty list adds no
        // entries.
        if (data instanceof List) {
            // 图片
            try {
                List<ImageInfo> list = (List<ImageInfo>) data;
                for (ImageInfo imageInfo : list) {
                    CallbackLogModel model = new CallbackLogModel();
                    model.index = imageInfo.index;
                    model.album = imageInfo.album;
                    model.path = imageInfo.allPath;
                    logModelList.add(model);
                }
            } catch (Exception ex) {
            }
            try {
                List<ImagePickerImageInfo> picList = (List<ImagePickerImageInfo>) data;
                for (ImagePickerImageInfo imageInfo : picList) {
                    CallbackLogModel model = new CallbackLogModel();
                    model.path = imageInfo.originImagePath;
                    model.imagePath = imageInfo.imagePath;
                    logModelList.add(model);
                }
            } catch (Exception ex) {
            }
        }
        // Nothing is logged when no entry was collected, e.g. for null data, an empty list or a
        // type none of the branches handle.
        if (logModelList.size() > 0) {
            tmpMap.put("count", logModelList.size());
            tmpMap.put("mediatype", photoType);
            // selectInfo carries the collected entries as one JSON array string built by fastjson.
            tmpMap.put("selectInfo", JSON.toJSONString(logModelList));
            CTMediaToolsLogApiProvider.logTrace("o_img_selected_callback", tmpMap);
        }
    }


    /**
     * Codes: 1 means granted and 2 denied, and for photo 3 means partly granted; photo stays 0 if
     * the media status is none of the three checked values. Only the media check uses the passed
     * permissions; camera and audio use the fixed lists from CTMediaToolsPermissionsUtilV2.
     */
    private static Map<String, Object> getPermissionMap(String[] permissions) {
        Map<String, Object> map = new HashMap<>();
        //相机权限
        boolean isHasCameraPermission = CTMediaToolsPermissionsUtilV2.checkHasPermissions(CTMediaToolsPermissionsUtilV2.getOpenCameraPermissions());
        map.put("camera", isHasCameraPermission ? 1 : 2);

        //录音权限
        boolean isHasAudioPermission = CTMediaToolsPermissionsUtilV2.checkHasPermissions(CTMediaToolsPermissionsUtilV2.getAudioPermissions());
        map.put("audio", isHasAudioPermission ? 1 : 2);

        //文件读写权限
        int photoPermission = 0;
        CTMediaToolsPermissionsUtilV2.PermissionStatus permissionStatus = CTMediaToolsPermissionsUtilV2.checkMediaPermissionStatus(permissions);
        if (permissionStatus == CTMediaToolsPermissionsUtilV2.PermissionStatus.ALL_AGREE) {
            //全部允许
            photoPermission = 1;
        } else if (permissionStatus == CTMediaToolsPermissionsUtilV2.PermissionStatus.PART_AGREE) {
            //部分允许
            photoPermission = 3;
        } else if (permissionStatus == CTMediaToolsPermissionsUtilV2.PermissionStatus.NO_PERMISSION) {
            //全部拒绝
            photoPermission = 2;
        }
        map.put("photo", photoPermission);

        return map;
    }

    public static void logInitPermissionInfo(Map<String, Object> logMap, String[] permissions) {
        Map<String, Object> permissionMap = getPermissionMap(permissions);
        if (logMap != null) {
            // Applied after the sampled keys, so a caller's camera, audio or photo key replaces
            // the sampled value.
            permissionMap.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("o_asset_selected_permission_info", permissionMap);
    }

    public static void logResultPermissionDataInfo(Map<String, Object> logMap, int dataCount, String[] permissions) {
        Map<String, Object> permissionMap = getPermissionMap(permissions);
        if (logMap != null) {
            permissionMap.putAll(logMap);
        }
        // Put last, so count holds dataCount even if logMap has its own count key.
        permissionMap.put("count", dataCount);
        CTMediaToolsLogApiProvider.logTrace("o_asset_selected_data_info", permissionMap);
    }

    /**
     * This and the next four methods differ only in event name: each forwards a copy of logMap
     * unchanged, or an empty map when logMap is null.
     */
    public static void logShowNoPermissionEmptyState(Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("o_asset_selected_noPermission_limt", logMapTmp);
    }

    public static void logClickNoPermissionEmptyStateSetting(Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("c_asset_selected_noPermission_limt", logMapTmp);
    }

    public static void logClickNoPermissionEmptyStateTakePhoto(Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("c_asset_selected_noPermission_limt_photo", logMapTmp);
    }

    public static void logShowAddPhotoBtn(Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("o_asset_selected_permission_limt_addPhoto", logMapTmp);
    }

    public static void logClickAddPhotoBtn(Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        CTMediaToolsLogApiProvider.logTrace("c_asset_selected_permission_limt_addPhoto", logMapTmp);
    }

    public static void logError(String errorTag, String errorMsg, Map<String, Object> logMap) {
        Map<String, Object> logMapTmp = new HashMap<>();
        // errorTag and errorMsg go in first, so same-named keys in logMap replace them.
        logMapTmp.put("errorTag", errorTag);
        logMapTmp.put("errorMsg", errorMsg);
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        // Sent through logDevTrace rather than logTrace, unlike the user action events above.
        CTMediaToolsLogApiProvider.logDevTrace("o_asset_selected_error", logMapTmp);
    }

    /**
     * 视频时长超限
     */
    public static void logVideoTimeLimit(Map<String, Object> logMap, long realTime, long maxTime) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        // Divides by 1000 in float arithmetic, so 15500 becomes 15.5 rather than the 15 that
        // integer division would give.
        logMapTmp.put("realTime", (float) realTime / 1000);
        logMapTmp.put("maxTime", (float) maxTime / 1000);
        CTMediaToolsLogApiProvider.logTrace("c_album_video_timelimit", logMapTmp);
    }

    /**
     * 视频大小超限
     */
    public static void logVideoSizeLimit(Map<String, Object> logMap, double realSize, double maxSize) {
        Map<String, Object> logMapTmp = new HashMap<>();
        if (logMap != null) {
            logMapTmp.putAll(logMap);
        }
        // realSize is written under both size and realSize; no unit conversion happens, so values
        // are logged as the caller passed them.
        logMapTmp.put("size", realSize);
        logMapTmp.put("realSize", realSize);
        logMapTmp.put("maxSize", maxSize);
        CTMediaToolsLogApiProvider.logTrace("c_album_video_sizelimit", logMapTmp);
    }

    // 相册初始化参数日志
    public static void logAlbumInitParam(Activity context, String param, AlbumConfig.ViewMode viewMode, InvokFromPlatform callFromPlatform) {
        Map<String, Object> logMapTmp = new HashMap<>();
        // The activity's class name identifies the calling page; a null context is recorded as a
        // marker text instead of failing.
        logMapTmp.put("context_msg", context == null ?
                "context is null" : context.getClass().getName());
        logMapTmp.put("params", param);
        // A null viewMode or platform becomes an empty string, so these keys never hold null.
        logMapTmp.put("viewMode", viewMode == null ? "" : viewMode.toString());
        logMapTmp.put("callFromPlatform", callFromPlatform == null ? "" : callFromPlatform.getName());
        logMapTmp.put("CTUnified", true);
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_album_init_param", logMapTmp);
    }


}
