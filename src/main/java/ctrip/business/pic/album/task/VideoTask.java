/*
 * Loads one page of device videos from MediaStore and hands them to an IVideoTaskCallback.
 * loadVideos first counts the matching rows with getTotalCount, then fetches up to PAGE_LIMIT rows
 * through query and turns each row into a VideoInfo. When a row has no usable duration, the length
 * is read from the file itself, but only if getIfVideoLengthFromMetadata allows it. Results always
 * reach the callback through postVideos rather than directly on the calling worker thread.
 */
package ctrip.business.pic.album.task;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumExecutor;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Runs blocking ContentResolver queries and file metadata reads, so it is marked for worker-thread
 * use.
 */
@WorkerThread
public class VideoTask extends MediaBaseTask {
    private static final String TAG = "VideoTask";

    private static final String VIDEO_MPEG = "video/mpeg";
    private static final String VIDEO_MP4 = "video/mp4";
    private static final String VIDEO_MKV = "video/x-matroska";
    private static final String VIDEO_WEBM = "video/webm";
    private static final String VIDEO_AVI = "video/avi";
    /**
     * Five alternatives joined by "or", one per accepted MIME type; its placeholders pair up in
     * order with SELECTION_ARGS_VIDEO_MIME_TYPE.
     */
    private static final String SELECTION_VIDEO_MIME_TYPE =
            MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=?";
    /**
     * Order and count must match the five "=?" placeholders of the MIME-type selections.
     */
    private static final String[] SELECTION_ARGS_VIDEO_MIME_TYPE = {
            VIDEO_MPEG, VIDEO_MP4, VIDEO_MKV, VIDEO_WEBM, VIDEO_AVI
    };
    /** 根据BucketId筛选，但是媒体格式不符合要求的过滤掉*/
    private static final String SELECTION_ID =
            MediaStore.Video.Media.BUCKET_ID + "=? and ("
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? or "
                    + MediaStore.Video.Media.MIME_TYPE + "=? )";
    private static final String CONJUNCTION_SQL = "=? or";

    /**
     * Columns requested for every row; loadVideos reads the values it needs from these by name
     * with getColumnIndex.
     */
    private static final String[] MEDIA_COL = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATA
    };

    /**
     * Page size: page N starts at offset N * 50, so pageIndex 2 covers rows 100 to 149.
     */
    int PAGE_LIMIT = 50;
    /**
     * Tri-state cache: null means the remote config has not been read yet for this instance.
     */
    private Boolean isVideoLengthFromMetadata = null;

    /**
     * Reads the flag once from the "AlbumOrder" config JSON and caches it, so later rows in the
     * same load do not parse the config again.
     */
    private boolean getIfVideoLengthFromMetadata() {
        if (isVideoLengthFromMetadata == null) {
            try {
                CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("AlbumOrder");
                if (configModel != null) {
                    JSONObject jsonObject = JSON.parseObject(configModel.configContent);
                    // fastjson returns null for a missing key, so an absent entry falls through to
                    // the default below.
                    isVideoLengthFromMetadata = jsonObject.getBoolean("isVideoLengthFromMetadata");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing config, missing key or parse exception all end here, so fetching duration from
        // metadata defaults to on.
        if (isVideoLengthFromMetadata == null) {
            isVideoLengthFromMetadata = Boolean.TRUE;
        }

        return isVideoLengthFromMetadata;
    }

    /**
     * Counts every video row, or only those in one bucket, by running the full query and reading
     * the cursor's row count; this count is what the callback receives as the total.
     */
    private int getTotalCount(ContentResolver contentResolver, String bucketId, String[] projection, boolean isNotFilterBucket) {
        Cursor cursor = null;
        try {
            if (isNotFilterBucket) {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, null,
                        null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            } else {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Video.Media.BUCKET_ID + "=?",
                        new String[]{String.valueOf(bucketId)}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            }
            // A null cursor from the provider is reported as zero rows.
            if (cursor != null) {
                return cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Opens the file with MediaMetadataRetriever and returns its duration in milliseconds.
     */
    private static long getVideoDurationFromMediaMetadata(String videoPath) {
        MediaMetadataRetriever mdr = null;
        try {
            mdr = new MediaMetadataRetriever();
            mdr.setDataSource(videoPath);
            // If the duration key is absent, extractMetadata gives null, parseLong throws, and the
            // catch below makes the method return 0.
            long duration = Long.parseLong(mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mdr != null) {
                try {
                    mdr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or parsing failed; 0 is the same value that triggered this
        // lookup, so such videos keep duration 0.
        return 0;
    }

    /**
     * Every result, including empty ones, goes through AlbumExecutor.runUI, so the callback runs
     * there and not on the loading thread.
     */
    private void postVideos(@NonNull IVideoTaskCallback callback, LinkedList<VideoInfo> videoInfos, int totalCount) {
        AlbumExecutor.getInstance().runUI(new Runnable() {
            @Override
            public void run() {
                callback.postVideoList(videoInfos, totalCount);
            }
        });
    }

    /**
     * Builds a paged, sorted MediaStore query that is optionally limited to one bucket.
     */
    private Cursor query(ContentResolver contentResolver, String bucketId, String[] projection, boolean isNotFilterBucket,
                           String selection,String[] selectionArgs, String orderBySql, String selection2, int limit, int offset) {
        Cursor cursor;
        // From Android 11 (R) paging is passed as Bundle query arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, orderBySql);
            if (isNotFilterBucket) {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, queryArgs, null);

            } else {
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, MediaStore.Video.Media.BUCKET_ID + "=?");
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, new String[]{String.valueOf(bucketId)});

                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, queryArgs, null);
            }
        } else {
            // On older versions the limit is appended to the sort clause; SQLite "LIMIT a , b"
            // means skip a rows and return b. For example, page 2 becomes "<order> LIMIT 100 ,
            // 50".
            String OrderBy = orderBySql + " LIMIT " + offset + " , " + limit;
            if (isNotFilterBucket) {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, null,
                        null, OrderBy);
            } else {
                cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, MediaStore.Video.Media.BUCKET_ID + "=?",
                        new String[]{String.valueOf(bucketId)}, OrderBy);
            }
        }
        return cursor;
    }

    /**
     * 加载视频（非全部加载）
     *
     * @param bucketId    桶id   0:所有视频
     */
    @SuppressLint("Range")
    public void loadVideos(AlbumConfig config, Context context, int pageIndex, int bucketId, @NonNull IVideoTaskCallback callback) {
        // The bucket id is compared as a string; "0" selects all videos, and any other value
        // restricts rows to that BUCKET_ID.
        LinkedList<VideoInfo> videoMedias = new LinkedList<>();
        String bucket = String.valueOf(bucketId);
        // With no context nothing can be queried: an empty list with total 0 is posted and the
        // error is traced.
        if (context == null) {
            postVideos(callback, videoMedias, 0);
            Map<String, Object> map = new HashMap<>();
            map.put("error", "get video list context is null");
            UBTLogUtil.logDevTrace("o_video_task_error", map);
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        boolean isNotFilterBucket = "0".equals(bucket) ? true : false;
        String selectionVideoMimeType = SELECTION_VIDEO_MIME_TYPE;
        String[] projection = MEDIA_COL;
        // Total comes from a separate unpaged query, so it can exceed the size of the page
        // returned here.
        int totalCount = getTotalCount(contentResolver, bucket, projection, isNotFilterBucket);
        String[] selectionArgs = SELECTION_ARGS_VIDEO_MIME_TYPE;
        String orderBySql = getSortTypeSQL(config);
        Cursor cursor = null;
        try {
            // Offset is pageIndex * PAGE_LIMIT; for example, pageIndex 0 reads rows 0 to 49.
            cursor = query(contentResolver, bucket, projection, isNotFilterBucket, selectionVideoMimeType, selectionArgs,
                    orderBySql, SELECTION_ID, PAGE_LIMIT, pageIndex * PAGE_LIMIT);
            // An empty or missing page is still reported to the callback, with total 0, and the
            // finally block closes the cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                postVideos(callback, videoMedias, 0);
                return;
            } else {
                LogUtil.e(TAG, "postVideoList count==" + totalCount);
            }
            // Each row becomes one VideoInfo, and the two try blocks below are independent: a
            // failure in one leaves those fields unset, but the item is still added.
            do {
                VideoInfo videoInfo = new VideoInfo();
                // Path and thumbnail path are both taken from the DATA column.
                try {
                    videoInfo.setVideoId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    videoInfo.setVideoPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))); // 获取视频的路径
                    videoInfo.setVideoName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))); // 获取视频的名字
                    videoInfo.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))); // 获取视频的宽度
                    videoInfo.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))); // 获取视频的高度
                    videoInfo.setThumbPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                    videoInfo.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // A stored duration of 0 or less triggers a read from the file itself, if the
                    // config flag allows it.
                    if (duration <= 0 && getIfVideoLengthFromMetadata()) {
                        duration = getVideoDurationFromMediaMetadata(videoInfo.getVideoPath());
                    }
                    videoInfo.setDuration(duration);
                } catch (Exception e) {
                }

                // Date columns are kept as the raw strings from the cursor, plus 13-digit
                // timestamps built by timeStrTotimestamp13.
                try {
                    String createTime = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    String modifiedTime = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    String dateTakenTime = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    videoInfo.setCreateTime(createTime);
                    videoInfo.setModifiedTime(modifiedTime);
                    videoInfo.setDateTakenTime(dateTakenTime);
                    videoInfo.setCreationDate(timeStrTotimestamp13(dateTakenTime));
                    videoInfo.setModificationDate(timeStrTotimestamp13(modifiedTime));
                } catch (Exception e) {
                }
                videoMedias.add(videoInfo);
                // Stops after the last row without another moveToNext call.
                if (cursor.isLast()) {
                    break;
                }
            } while (cursor.moveToNext());
            LogUtil.e(TAG, "postVideoList videoMedias==" + videoMedias.size());
            postVideos(callback, videoMedias, totalCount);
        } catch (Exception e) {
            // Failures outside the per-row blocks are logged through ImageTask.logTaskError; in
            // that case no list is posted to the callback.
            ImageTask.logTaskError(e, "videoTask error");
        } finally {
            // The cursor is closed on every path, including the early return for an empty page.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
