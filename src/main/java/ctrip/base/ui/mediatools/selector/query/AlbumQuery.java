/*
 * Builds the picker's album list from one MediaStore Files query that covers image and video MIME
 * types. query() assembles the MIME selection and its arguments, runs queryCursor and hands the
 * cursor to parseAlbums. parseAlbums folds the rows into one entry per bucket id and drops buckets
 * whose cover path matches a remotely configured illegal path. The cursor is closed in a finally
 * block, and any thrown error makes query() return null instead of a list.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorMCDConfigUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MediaQueryUtil;

@SuppressWarnings("unchecked")
public class AlbumQuery {
    /**
     * 查询游标 不需要offset和limit查询
     *
     * @param selection     区分处理
     * @param groupBy       未使用
     */
    public static Cursor queryCursor(Uri uri, final String[] projection, String selection, String[] selectionArgs,
                                      String groupBy, String sortOrder) {
        Cursor cursor = null;
        ContentResolver contentResolver = FoundationContextHolder.getContext().getContentResolver();
        // On Android R and later, the selection, its arguments and the sort order travel in a
        // query-args Bundle. Below R the legacy query call is used and the selection gets an extra
        // _size>0 clause, so zero-byte files are dropped only on those older versions. The caller
        // owns the returned cursor and must close it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);

            cursor = contentResolver.query(uri, projection, queryArgs, null);
        } else {
            cursor = contentResolver.query(uri, projection, selection + " and _size>0",
                    selectionArgs, sortOrder);
        }
        return cursor;
    }

    /**
     * Returns true when the cover path contains any configured illegal path as a plain substring;
     * for example, a configured "/cache/" matches "/storage/emulated/0/cache/a.jpg". A missing
     * config set or a null cover path means no filtering, and null entries in the set are skipped.
     * A match is logged together with the album before returning.
     */
    public static boolean isIllegalAlbum(String coverPath, CTMediaSelectorAlbumInfo albumInfo) {
        Set<String> illegalPaths = CTMediaSelectorMCDConfigUtil.getIllegalAlbumsFromMCD();
        if (illegalPaths == null || coverPath == null) {
            return false;
        }

        for (String path : illegalPaths) {
            if (path != null && coverPath.contains(path)) {
                CTMediaSelectorLogUtil.logFilterData(albumInfo);
                return true;
            }
        }

        return false;
    }

    @SuppressLint("Range")
    public static List<CTMediaSelectorAlbumInfo> parseAlbums(Cursor cursor) {
        List<CTMediaSelectorAlbumInfo> albumInfoList = new ArrayList<>();
        // The LinkedHashMap keeps its insertion order, so albums come out in the order their first
        // row appears in the cursor, which follows getSortOrder().
        Map<String, CTMediaSelectorAlbumInfo> albumInfoMap = new LinkedHashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                if (!TextUtils.isEmpty(albumId)) {
                    CTMediaSelectorAlbumInfo albumInfo = albumInfoMap.get(albumId);
                    // The first row of a bucket supplies its name and cover path and starts the
                    // count at 1; later rows of that bucket only increment the count. Example:
                    // rows with buckets A, B, A give A with count 2 and the cover from the first A
                    // row, then B with count 1.
                    if (albumInfo == null) {
                        String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        albumInfo = new CTMediaSelectorAlbumInfo();
                        albumInfo.setId(albumId);
                        albumInfo.setName(albumName);
                        albumInfo.setCount(1);
                        albumInfo.setCoverPath(coverPath);
                        // A rejected bucket is never stored, so each later row of that bucket
                        // reaches this branch again and is re-checked and re-logged rather than
                        // counted.
                        if (!isIllegalAlbum(coverPath, albumInfo)) {
                            albumInfoMap.put(albumId, albumInfo);
                        }
                    } else {
                        albumInfo.setCount(albumInfo.getCount() + 1);
                    }
                }
                // Ends the loop on the last row without depending on moveToNext() returning false.
                if (cursor.isLast()) {
                    break;
                }
            } while (cursor.moveToNext());
        }
        // Values are copied out in key insertion order; a null or empty cursor yields an empty
        // list, not null.
        for (String albumId: albumInfoMap.keySet()) {
            CTMediaSelectorAlbumInfo albumInfo = albumInfoMap.get(albumId);
            albumInfoList.add(albumInfo);
        }
        return albumInfoList;
    }

    public static String[] getAlbumProjection() {
        String[] projection;
        // parseAlbums reads BUCKET_ID, BUCKET_DISPLAY_NAME and DATA; DATE_MODIFIED is requested
        // but not read there.
        projection = new String[] {
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        return projection;
    }

    public static String[] getAlbumMimeTypeArray() {
        // Uses the same MIME set as AllQuery: image types with the false flag, which leaves out
        // image/gif, plus the video types.
        return MediaQueryUtil.concatArrays(ImageQuery.getImageMimeTypeArray(false), VideoQuery.getVideoMimeTypeArray());
    }

    public static Uri getAlbumQueryUri() {
        // The Files table is queried so images and videos come back in one cursor.
        return MediaStore.Files.getContentUri("external");
    }

    public static List<CTMediaSelectorAlbumInfo> query() {
        List<CTMediaSelectorAlbumInfo> albumInfoList = null;

        String[] selectionArgs = getAlbumMimeTypeArray();
        // The argument count decides how many placeholders the selection gets, which keeps the
        // selection and its arguments aligned.
        String selection = MediaQueryUtil.buildMimeTypeSelection(selectionArgs.length);

        Cursor cursor = null;
        try {
            // BUCKET_ID is passed as groupBy, but queryCursor ignores it; the per-bucket grouping
            // is done by parseAlbums.
            cursor = queryCursor(getAlbumQueryUri(), getAlbumProjection(), selection, selectionArgs,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaQueryUtil.getSortOrder());
            albumInfoList = parseAlbums(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {}
        }

        return albumInfoList;
    }
}
