/*
 * Checks media picked from the system photo picker before it is accepted: a list of images by MIME
 * type, and one video by file existence, size, MIME type and duration. When the checks pass, the
 * caller's callback gets onContinue. When one fails, a two-button dialog is shown: its negative
 * button leads to onCancel, its positive button to onReselect, and both also write logs. Accepted
 * types come from the remote config list when it is non-empty, otherwise from the built-in static
 * lists. The two static "last unsupported" fields are shared by every call; each filter method
 * resets its field, runs the check, then reads the field straight away.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.app.Activity;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxInstance;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorMCDConfigUtil;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.ui.PicSelectMCDConfig;
import ctrip.business.pic.album.utils.PicSelectLogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhotoPickerSelectFilter {
    private static final List<String> mSupportVideoMimeTypes = new ArrayList<>();
    private static final List<String> mSupportImageMimeTypes = new ArrayList<>();
    /**
     * Written only by isVideoTypeSupport, and only on a failure, with the video's raw,
     * non-lowercased type. filterVideo resets it first so a value from an earlier call is never
     * logged.
     */
    private static String mLastNotSupportVideoMimeType = null;
    private static String mLastNotSupportImageMimeType = null;

    public static void filterImage(
            Activity activity,
            List<ImagePickerImageInfo> selectedImageInfoList,
            Map<String, Object> logBaseInfo,
            OnPhotoPickerFilterCallback callback) {
        // Without a callback there is nowhere to report the outcome, so nothing is checked or
        // shown.
        if (callback == null) {
            return;
        }

        if (selectedImageInfoList == null
                || selectedImageInfoList.isEmpty()) {
            // An empty or null selection is treated the same as the user giving up.
            callback.onCancel();
            return;
        }

        // Reset here because notSupportImageTypeIndex writes this field only when an item fails.
        mLastNotSupportImageMimeType = null;
        int index = notSupportImageTypeIndex(selectedImageInfoList);
        String mimeType = mLastNotSupportImageMimeType;
        // -1 means every non-null item has an accepted or empty MIME type.
        if (index == -1) {
            callback.onContinue();
            return;
        }

        PhotoPickerLogUtil.logSystemAlbumFormatnoShow(
                logBaseInfo, false, mimeType);

        DialogBoxConfig dialogBoxConfig = new DialogBoxConfig();
        String titleFormat = MediaToolsLanguageManager.getLanguageText(
                MediaToolsLanguageData.getFloatReturnTextData());
        // index is zero-based and the title counts from one. For example, if the third item fails,
        // index is 2 and the title shows "3".
        dialogBoxConfig.title = String.format(titleFormat, String.valueOf(index + 1));
        dialogBoxConfig.btnNegativeText = MediaToolsLanguageManager.getLanguageText(
                MediaToolsLanguageData.getFloatGiveupTextData());
        dialogBoxConfig.btnPositiveText = MediaToolsLanguageManager.getLanguageText(
                MediaToolsLanguageData.getFloatReselectTextData());
        dialogBoxConfig.callback = new OnDialogBoxClickCallback() {
            @Override
            public void onClickNegativeBtn() {
                callback.onCancel();
                PhotoPickerLogUtil.logSystemAlbumFormatnoBack(logBaseInfo);
            }

            @Override
            public void onClickPositiveBtn() {
                callback.onReselect();
                PhotoPickerLogUtil.logSystemAlbumFormatnoReselect(logBaseInfo);
            }
        };
        // The callback is reached only through the dialog buttons, so the dialog is shown only on
        // a live activity.
        if (activity != null && !activity.isFinishing()) {
            DialogBoxInstance.create().show(activity, dialogBoxConfig);
        }
    }

    public static void filterVideo(Activity activity, AlbumConfig albumConfig, VideoInfo selectedVideo,
            Map<String, Object> logBaseInfo, OnPhotoPickerFilterCallback callback) {
        if (callback == null) {
            return;
        }
        mLastNotSupportVideoMimeType = null;

        // A null or empty message means the video passed every check.
        String message = getFilterVideoErrorMessage(albumConfig, selectedVideo, logBaseInfo);
        // Copied to a final local for the anonymous callback. It is non-empty only when the
        // failure came from the MIME check, so the format-specific back and reselect logs fire
        // only in that case.
        final String mimeType = mLastNotSupportVideoMimeType;
        if (TextUtils.isEmpty(message)) {
            callback.onContinue();
            return;
        }
        DialogBoxConfig dialogBoxConfig = new DialogBoxConfig();
        dialogBoxConfig.title = message;
        dialogBoxConfig.btnNegativeText = MediaToolsLanguageManager.getLanguageText(
                MediaToolsLanguageData.getFloatGiveupTextData());
        dialogBoxConfig.btnPositiveText = MediaToolsLanguageManager.getLanguageText(
                MediaToolsLanguageData.getFloatReselectTextData());
        dialogBoxConfig.callback = new OnDialogBoxClickCallback() {
            @Override
            public void onClickNegativeBtn() {
                callback.onCancel();
                if (!TextUtils.isEmpty(mimeType)) {
                    PhotoPickerLogUtil.logSystemAlbumFormatnoBack(logBaseInfo);
                }
            }

            @Override
            public void onClickPositiveBtn() {
                callback.onReselect();
                if (!TextUtils.isEmpty(mimeType)) {
                    PhotoPickerLogUtil.logSystemAlbumFormatnoReselect(logBaseInfo);
                }
            }
        };
        if (activity != null && !activity.isFinishing()) {
            DialogBoxInstance.create().show(activity, dialogBoxConfig);
        }
    }

    /**
     * Limits in milliseconds: at most 300 s, at least 1 s, and 5 s when no minimum is configured.
     */
    private static final int SELECT_VIDEO_TIME_MAX_LIMIT = 300 * 1000;
    private static final int SELECT_VIDEO_TIME_MIN_LIMIT = 1000;
    private static final int SELECT_VIDEO_TIME_MIN_DEFAULT = 5 * 1000;

    /**
     * Runs the checks in this order and returns the message of the first that fails: file missing,
     * size, MIME type, minimum duration, maximum duration. Returns null when all pass or when
     * config is null.
     */
    private static String getFilterVideoErrorMessage(
            AlbumConfig config, VideoInfo selectVideo,
            Map<String, Object> logBaseInfo) {
        if (config == null) {
            return null;
        }

        File file = null;
        // Any exception while building the file is treated like a missing file.
        try {
            if (selectVideo != null && !TextUtils.isEmpty(selectVideo.getVideoPath())) {
                file = new File(selectVideo.getVideoPath());
            }
        } catch (Exception exception) {
            file = null;
        }
        if (file == null || !file.exists()) {
            return MediaToolsLanguageManager.getLanguageText(
                    MediaToolsLanguageData.getVideoNotFindData());
        }

        // 时长限制
        int mSelectVideoTimeMin = config.getSelectVideoLessTime() * 1000;
        int mSelectVideoTimeMax = config.getSelectVideoLongTime() * 1000;
        // Config values are in seconds. For example, a minimum of 0 becomes 5000 ms, and a minimum
        // of 3 s with a maximum of 2 s resets the maximum to 300000 because it is not above the
        // minimum.
        if (mSelectVideoTimeMin <= 0) {
            mSelectVideoTimeMin = SELECT_VIDEO_TIME_MIN_DEFAULT;
        } else if (mSelectVideoTimeMin < SELECT_VIDEO_TIME_MIN_LIMIT) {
            mSelectVideoTimeMin = SELECT_VIDEO_TIME_MIN_LIMIT;
        }
        if (mSelectVideoTimeMax <= 0 || mSelectVideoTimeMax <= mSelectVideoTimeMin) {
            mSelectVideoTimeMax = SELECT_VIDEO_TIME_MAX_LIMIT;
        }
        // 配置下发单个最大视频时长
        if (!config.isOpenSelectedMaxLimit()) {
            // If the max-limit switch is off and an editor follows, the maximum is capped at 300
            // s. For example, a configured 600 s becomes 300000 ms.
            if (null != config.getVideoEditConfig() || config.isToMultipleVideoEditor()) {
                mSelectVideoTimeMax = Math.min(mSelectVideoTimeMax, SELECT_VIDEO_TIME_MAX_LIMIT);
            }
        }
        // The remote limit is in seconds and can only lower the maximum; zero or a negative value
        // is ignored. For example, a remote value of 60 cuts a 300000 ms maximum to 60000.
        int mcdVideoTimtMax = PicSelectMCDConfig.selectVideoTimeMaxLimitFromMCD() * 1000;
        if (mcdVideoTimtMax > 0 && mSelectVideoTimeMax > mcdVideoTimtMax) {
            mSelectVideoTimeMax = mcdVideoTimtMax;
        }

        // 大小限制
        double videoSizelimit = config.getVideoLimitSize();
        // The limit is in megabytes, and 0 or less disables the check. For example, 31457280 bytes
        // is 30.0 MB, which fails a limit of 20.
        if (videoSizelimit > 0) {
            double fileSize = (double) file.length() / (1024.0 * 1024);
            if (fileSize > videoSizelimit) {
                // 格式化小数点位数
                String strSize = null;
                try {
                    // This pattern drops trailing zeros and a bare decimal point, so 20.0 shows as
                    // "20" and 12.5 as "12.5". The String.valueOf fallback would give "20.0".
                    DecimalFormat format = new DecimalFormat("###################.###########");
                    strSize = format.format(videoSizelimit);
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(strSize)) {
                    strSize = String.valueOf(videoSizelimit);
                }

                PicSelectLogUtil.logVideoSizeLimit(logBaseInfo, fileSize, videoSizelimit);
                return String.format(MediaToolsLanguageManager.getLanguageText(
                        MediaToolsLanguageData.getLimitVideoSizeToastData()), strSize);
            }
        }

        // 视频格式限制
        if (!isVideoTypeSupport(selectVideo)) {
            // isVideoTypeSupport has just stored the rejected type, so that is the value logged.
            // selectVideo is non-null here because its file exists.
            PhotoPickerLogUtil.logSystemAlbumFormatnoShow(logBaseInfo, true, mLastNotSupportVideoMimeType);
            return MediaToolsLanguageManager.getLanguageText(
                    MediaToolsLanguageData.getUnspportVideoData());
        }

        // 最小时长限制
        if (selectVideo.getDuration() > 0 && mSelectVideoTimeMin > 0 && selectVideo.getDuration() < mSelectVideoTimeMin) {
            // Durations are in milliseconds, and a duration of zero or below skips both duration
            // checks. The message shows whole seconds, so 3000 ms becomes 3.
            return String.format(MediaToolsLanguageManager.getLanguageText(
                    MediaToolsLanguageData.getSpportMinVideoTimeData()), mSelectVideoTimeMin / 1000);
        }

        // 最大时长限制
        if (selectVideo.getDuration() > 0 && mSelectVideoTimeMax > 0 && selectVideo.getDuration() > mSelectVideoTimeMax) {
            // For example, a duration of 400000 against a 300000 limit is logged and the message
            // shows 300.
            PicSelectLogUtil.logVideoTimeLimit(logBaseInfo, selectVideo.getDuration(), mSelectVideoTimeMax);
            return String.format(MediaToolsLanguageManager.getLanguageText(
                    MediaToolsLanguageData.getSelectedVideoMaxData()), (mSelectVideoTimeMax / 1000));
        }

        return null;
    }

    /**
     * A video with no MIME type counts as supported. Its type is lowercased with Locale.US but the
     * list entries are not, so only lowercase entries can match.
     */
    private static boolean isVideoTypeSupport(VideoInfo info) {
        if (info == null) {
            return false;
        }

        List<String> mimeTypes = new ArrayList<>();
        List<String> mcdMimeTypes = CTMediaSelectorMCDConfigUtil.getSupportVideoMimeTypes();
        if (mcdMimeTypes != null && !mcdMimeTypes.isEmpty()) {
            mimeTypes.addAll(mcdMimeTypes);
        } else {
            mimeTypes.addAll(mSupportVideoMimeTypes);
        }
        if (!TextUtils.isEmpty(info.getMimeType())
                && !mimeTypes.contains(info.getMimeType().toLowerCase(Locale.US))) {
            mLastNotSupportVideoMimeType = info.getMimeType();
            return false;
        }
        return true;
    }

    /**
     * Returns the index of the first item whose non-empty type is not in the list, or -1. Null
     * entries are skipped but still count toward the index.
     */
    private static int notSupportImageTypeIndex(List<ImagePickerImageInfo> selectedImageInfoList) {
        if (selectedImageInfoList == null) {
            return -1;
        }

        List<String> mimeTypes = new ArrayList<>();
        List<String> mcdMimeTypes = CTMediaSelectorMCDConfigUtil.getSupportImageMimeTypes();
        if (mcdMimeTypes != null && !mcdMimeTypes.isEmpty()) {
            mimeTypes.addAll(mcdMimeTypes);
        } else {
            mimeTypes.addAll(mSupportImageMimeTypes);
        }

        for (int index = 0; index < selectedImageInfoList.size(); index++) {
            ImagePickerImageInfo pickerImageInfo = selectedImageInfoList.get(index);
            if (pickerImageInfo == null) {
                continue;
            }
            // An image with no MIME type is accepted, and the lowercased type is matched literally
            // against the list.
            if (!TextUtils.isEmpty(pickerImageInfo.mimeType)
                    && !mimeTypes.contains(pickerImageInfo.mimeType.toLowerCase(Locale.US))) {
                mLastNotSupportImageMimeType = pickerImageInfo.mimeType;
                return index;
            }
        }
        return -1;
    }

    static {
        // 支持视频格式-mp4
        mSupportVideoMimeTypes.add("video/mp4");

        // 图片支持格式
        mSupportImageMimeTypes.add("image/*");
        mSupportImageMimeTypes.add("image/jpeg");
        mSupportImageMimeTypes.add("image/jpg");
        mSupportImageMimeTypes.add("image/png");
        mSupportImageMimeTypes.add("image/gif");
        mSupportImageMimeTypes.add("image/heic");
        mSupportImageMimeTypes.add("image/heif");
        mSupportImageMimeTypes.add("image/webp");
        mSupportImageMimeTypes.add("image/dng");
    }

    /**
     * For each filter call that reports back: onContinue when everything passes, onCancel for an
     * empty selection or the negative button, and onReselect for the positive button.
     */
    public interface OnPhotoPickerFilterCallback {
        void onContinue();

        void onCancel();

        void onReselect();
    }
}
