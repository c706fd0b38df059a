/*
 * Each load makes two queries with the same selection. The first counts every matching row of the
 * table or bucket; the second reads one page of PAGE_LIMIT rows at offset pageIndex * PAGE_LIMIT.
 * Rows become ImageInfo objects, and the callback's needFilter can drop any of them. load ends by
 * posting one page through the UI runner. That page is empty when there is no context or no row.
 */
package ctrip.business.pic.album.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumExecutor;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages image rows from the MediaStore external image table, newest first, and hands each page
 * with the album's total count to an IImageTaskCallback through the UI runner. Bucket id 0 means
 * all images. GIFs are left out unless the config shows them.
 */
@WorkerThread
public class ImageTask extends MediaBaseTask {

    /**
     * Page n starts at offset n * PAGE_LIMIT.
     */
    int PAGE_LIMIT = 50;

    private static final String MIME_GIF = "image/gif";

    /**
     * Columns are read by name through getColumnIndexOrThrow, so their order here does not matter.
     * Each column read must be listed, though, or the lookup throws and the catch below ends the
     * page early.
     */
    private static final String[] MEDIA_COL = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * pageIndex is 0-based, and a bucketId of 0 selects all images.
     */
    public void load(AlbumConfig config, Context context, int pageIndex, int bucketId, @NonNull IImageTaskCallback callback) {
        ArrayList<ImageInfo> medias = new ArrayList<>();
        if (context == null) {
            post(callback, medias, 0);
            return;
        }
        boolean showGif = config != null && config.isShowGif();
        StringBuilder selection = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (bucketId != 0) {
            selection.append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            args.add(String.valueOf(bucketId));
        }
        // Example: bucket 12 with GIFs hidden gives "bucket_id=? and mime_type!=?" with the
        // arguments "12" and "image/gif".
        if (!showGif) {
            if (selection.length() > 0) {
                selection.append(" and ");
            }
            selection.append(MediaStore.Images.Media.MIME_TYPE).append("!=?");
            args.add(MIME_GIF);
        }
        // When there is nothing to filter, both stay null, so the queries run with no where
        // clause.
        String selectionSql = selection.length() > 0 ? selection.toString() : null;
        String[] selectionArgs = args.isEmpty() ? null : args.toArray(new String[0]);
        ContentResolver contentResolver = context.getContentResolver();
        // This counts the rows the selection matches before paging, and before needFilter drops
        // any of them.
        int totalCount = getTotalCount(contentResolver, selectionSql, selectionArgs);
        String orderBySql = getSortTypeSQL(config);

        Cursor cursor = null;
        try {
            cursor = query(contentResolver, selectionSql, selectionArgs, orderBySql, PAGE_LIMIT, pageIndex * PAGE_LIMIT);
            // A null cursor or an empty page, for example past the last row, posts a total of 0
            // rather than totalCount.
            if (cursor == null || !cursor.moveToFirst()) {
                post(callback, medias, 0);
                return;
            }
            // Indexes continue across pages: with a limit of 50, the first kept item of page 2
            // gets index 100.
            int index = pageIndex * PAGE_LIMIT;
            do {
                ImageInfo info = new ImageInfo();
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                info.allPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (info.allPath != null && info.allPath.lastIndexOf('/') > 0) {
                    info.path = info.allPath.substring(0, info.allPath.lastIndexOf('/'));
                }
                info.uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(info.id)).toString();
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                info.displayName = displayName == null ? "" : displayName;
                info.imageType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                info.albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                info.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // DATE_ADDED and DATE_MODIFIED arrive in seconds and are scaled to milliseconds;
                // DATE_TAKEN is already in milliseconds and passes through unchanged.
                info.createTime = timeStrTotimestamp13(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                info.modifiedTime = timeStrTotimestamp13(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)));
                info.dateTakenTime = timeStrTotimestamp13(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
                info.rotate = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION));
                // In a do-while loop, continue jumps to moveToNext. A filtered row takes no index,
                // so the kept items stay numbered without gaps.
                if (callback.needFilter(info.allPath)) {
                    continue;
                }
                info.index = index++;
                medias.add(info);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        post(callback, medias, totalCount);
    }

    /**
     * Reports a failed media query to the album's error log, with its stack trace.
     */
    public static void logTaskError(Exception e, String errorTag) {
        // A null exception is ignored.
        if (e == null) {
            return;
        }
        e.printStackTrace();
        PicSelectLogUtil.logError(errorTag, e + "," + "StackTrace=" + ThreadUtils.getStackTraceString(e.getStackTrace()), new HashMap<String, Object>());
    }

    private int getTotalCount(ContentResolver contentResolver, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, selection, selectionArgs, null);
            // A null cursor or a failed query gives a count of 0.
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Cursor query(ContentResolver contentResolver, String selection, String[] selectionArgs,
                         String orderBySql, int limit, int offset) {
        // On API 30 and up, paging goes through the query Bundle's offset and limit keys. Older
        // releases get it appended to the sort clause: page 2 becomes "date_modified desc LIMIT
        // 100 , 50".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, orderBySql);
            if (selection != null) {
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            }
            return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COL, queryArgs, null);
        }
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COL, selection,
                selectionArgs, orderBySql + " LIMIT " + offset + " , " + limit);
    }

    /**
     * runUI delivers the page on the main thread, synchronously when load is already running
     * there.
     */
    private void post(@NonNull final IImageTaskCallback callback, final ArrayList<ImageInfo> medias, final int totalCount) {
        AlbumExecutor.getInstance().runUI(new Runnable() {
            @Override
            public void run() {
                callback.postMedia(medias, totalCount);
            }
        });
    }
}
