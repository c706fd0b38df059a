/*
 * Counts media of the given MIME types without paging and picks a cover path. queryCount builds
 * the MIME selection and runs queryCursor, then takes the first row's DATA as the cover and the
 * cursor's row count as the total. queryAllCount reuses AllQuery's URI and types, and
 * queryAllVideoCount reuses VideoQuery's.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import ctrip.foundation.FoundationContextHolder;

import unnamed.MediaQueryUtil;

public class CountQuery {

    public static Cursor queryCursor(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                      String sortOrder) {
        Cursor cursor = null;
        ContentResolver contentResolver = FoundationContextHolder.getContext().getContentResolver();
        // Unlike AlbumQuery.queryCursor, no _size>0 clause is added on older versions, and neither
        // path sets a limit or offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);

            cursor = contentResolver.query(uri, projection, queryArgs, null);
        } else {
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    public static String[] getCountProjection() {
        return new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA
        };
    }

    /**
     * isSuccess starts true and is cleared only when the query throws; for an empty result, count
     * stays 0 and coverPath stays null.
     */
    public static class CountQueryResult {
        public int count;
        public String coverPath;
        public boolean isSuccess = true;
    }

    public static CountQueryResult queryCount(Uri uri, String[] selectionArgs) {
        CountQueryResult queryResult = new CountQueryResult();

        Cursor cursor = null;
        try {
            String selection = MediaQueryUtil.buildMimeTypeSelection(selectionArgs.length);
            cursor = queryCursor(uri, getCountProjection(), selection, selectionArgs,
                    MediaQueryUtil.getSortOrder());
            // The cover is the first row under getSortOrder(). An empty cursor leaves coverPath
            // null but still reports success with a count of 0.
            if (cursor.moveToFirst()) {
                queryResult.coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            }
            queryResult.count = cursor.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
            queryResult.isSuccess = false;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {}
        }

        return queryResult;
    }

    public static CountQueryResult queryAllCount() {
        return queryCount(AllQuery.getAllQueryUri(), AllQuery.getAllMimeTypeArray());
    }

    public static CountQueryResult queryAllVideoCount() {
        return queryCount(VideoQuery.getVideoQueryUri(), VideoQuery.getVideoMimeTypeArray());
    }
}
