/*
 * Starts the system picker by adding a headless PhotoPickerHoldFragment that carries the config,
 * the action type and an inner callback, and turns the URIs it returns into image or video info.
 * Null URIs are dropped, and an empty result becomes onCancel. Conversion runs on a background
 * thread. Filtering through PhotoPickerSelectFilter then runs on the UI thread. The filter decides
 * among three outcomes: deliver the result, cancel, or restart the whole flow with the same
 * arguments. The caller's map is passed unchanged to error logging and to the filters.
 */
package ctrip.business.pic.album.systemphotopicker;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统相册Picker启动Helper
 */
public class PhotoPickerHelper {
    /**
     * A null activity or callback starts nothing and fires no callback, not even onCancel. A null
     * config is passed on, and the fragment then cancels as soon as it is created.
     */
    public static void startPhotoPicker(@Nullable final FragmentActivity activity,
                                        @Nullable final AlbumConfig config,
                                        final PhotoPickerActionType type,
                                        @Nullable final Map<String, Object> map,
                                        @Nullable final OnPhotoPickerInfoCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // A fresh fragment is made for each start, including restarts from onReselect, and each
        // one removes itself after its single result.
        PhotoPickerHoldFragment fragment = new PhotoPickerHoldFragment();
        fragment.setConfig(config);
        fragment.setActionType(type);
        fragment.setCallback(new PhotoPickerHoldFragment.PhotoPickerCallback() {
            @Override
            public void onCancel() {
                // Reached when the fragment has no config or the action type is one it does not
                // launch, such as ACTION_TAKE_PHOTO.
                callback.onCancel();
            }

            @Override
            public void onResult(final boolean isVideo, final List<Uri> uris) {
                // The single-pick launcher wraps a cancelled pick as a one-element list holding
                // null. Dropping nulls here turns that case into an empty list, which the check
                // below reports as onCancel.
                final List<Uri> finalUris = new ArrayList<>();
                if (uris != null) {
                    for (Uri uri : uris) {
                        if (uri != null) {
                            finalUris.add(uri);
                        }
                    }
                }
                if (finalUris.isEmpty()) {
                    callback.onCancel();
                } else {
                    // Reading URI content is kept off the UI thread. Each result goes back through
                    // runOnUiThread, so every OnPhotoPickerInfoCallback method is invoked on the
                    // UI thread.
                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first URI is used for video; the fragment limits video
                            // picks to one anyway.
                            if (isVideo) {
                                // Video
                                VideoInfo info = null;
                                // A conversion failure is logged with the caller's map and leaves
                                // info null, which is then reported as a cancel rather than as an
                                // error.
                                try {
                                    info = PhotoPickerUtil.uriToVideoInfo(finalUris.get(0));
                                } catch (Exception e) {
                                    PicSelectLogUtil.logError("uriToVideoInfo", e + ",StackTrace=" + ThreadUtils.getStackTraceString(e.getStackTrace()), map);
                                }
                                final VideoInfo finalVideoInfo = info;
                                // The video filter is given the activity, so it is invoked back on
                                // the UI thread.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalVideoInfo == null) {
                                            callback.onCancel();
                                        } else {
                                            // 视频校验
                                            PhotoPickerSelectFilter.filterVideo(activity, config, finalVideoInfo, map, new PhotoPickerSelectFilter.OnPhotoPickerFilterCallback() {
                                                @Override
                                                public void onCancel() {
                                                    callback.onCancel();
                                                }

                                                @Override
                                                public void onContinue() {
                                                    callback.onVideoSelectCallback(finalVideoInfo);
                                                }

                                                // Reselect calls startPhotoPicker again with
                                                // identical arguments, which adds a new fragment and
                                                // opens the picker again; the original callback is
                                                // reused.
                                                @Override
                                                public void onReselect() {
                                                    // 重新选择
                                                    startPhotoPicker(activity, config, type, map, callback);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                // Image
                                final ArrayList<ImagePickerImageInfo> imageInfos = convertUrisToImageInfos(finalUris, config != null ? config.getMaxReturnImageFileSize() : 0L, map);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 图片校验过滤
                                        PhotoPickerSelectFilter.filterImage(activity, imageInfos, map, new PhotoPickerSelectFilter.OnPhotoPickerFilterCallback() {
                                            @Override
                                            public void onCancel() {
                                                callback.onCancel();
                                            }

                                            @Override
                                            public void onContinue() {
                                                callback.onImageSelectCallback(imageInfos);
                                            }

                                            @Override
                                            public void onReselect() {
                                                // 重新选择
                                                startPhotoPicker(activity, config, type, map, callback);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }

        });
        // commitNow runs the transaction immediately, so the fragment's onCreate, which registers
        // and launches the picker, happens during this call. The setters above must therefore run
        // before this line.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, "PhotoPickerHoldFragment")
                .commitNow();
    }

    /**
     * 获取URIs对应的操作结果对象结构相关列表
     */
    private static ArrayList<ImagePickerImageInfo> uris2ImageInfos(List<Uri> uris, final long maxReturnImageFileSize, final Map<String, Object> map) {
        // A null list yields an empty list. Each URI is converted on its own, so one failure does
        // not stop the rest: three URIs with the second throwing give two entries.
        ArrayList<ImagePickerImageInfo> imageInfos = new ArrayList<>();
        if (uris == null) {
            return imageInfos;
        }

        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }

            try {
                ImagePickerImageInfo imageInfo = PhotoPickerUtil.uri2ImageInfo(uri, false, maxReturnImageFileSize);
                imageInfos.add(imageInfo);
            } catch (Exception e) {
                // The error is logged with the caller's map and the URI is left out of the result.
                PicSelectLogUtil.logError("uri2ImageInfo", e + ",StackTrace=" + ThreadUtils.getStackTraceString(e.getStackTrace()), map);
            }
        }
        return imageInfos;
    }

    /**
     * Public entry to the same conversion. Its raw ArrayList return type means callers receive
     * unchecked ImagePickerImageInfo elements.
     */
    public static ArrayList convertUrisToImageInfos(List<Uri> mUriList, long maxReturnImageFileSize, Map<String, Object> map) {
        return uris2ImageInfos(mUriList, maxReturnImageFileSize, map);
    }


    /**
     * Callback
     */
    public interface OnPhotoPickerInfoCallback {
        /**
         * 取消选择
         */
        void onCancel();

        /**
         * 回调图片数据
         */
        void onImageSelectCallback(final ArrayList<ImagePickerImageInfo> listInfos);

        /**
         * 回调视频数据
         */
        void onVideoSelectCallback(final VideoInfo videoInfo);
    }
}
