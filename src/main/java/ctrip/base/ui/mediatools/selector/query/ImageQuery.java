/*
 * Pages through images in the external Images table and turns each row into an image info object.
 * The MIME list combines fixed types, HEIC on Android Q and later, and extra types from remote
 * config. BaseQuery uses that list, the projection and parseCursor to run each page. For the
 * all-video album the callback gets an empty result directly.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorMCDConfigUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import unnamed.MediaQueryUtil;

@SuppressWarnings("unchecked")
public class ImageQuery extends BaseQuery {
    /**
     * The set removes duplicates between the fixed and configured entries, so the array order is
     * not defined. image/gif is added only when the flag is true, while image/webp is always
     * present. Callers size the selection from the array length.
     */
    public static String[] getImageMimeTypeArray(boolean isWebpSupport) {
        Set<String> mimeTypeSet = new HashSet<>();
        mimeTypeSet.add("image/*");
        mimeTypeSet.add("image/jpeg");
        mimeTypeSet.add("image/png");
        mimeTypeSet.add("image/jpg");
        mimeTypeSet.add("image/webp");
        if (isWebpSupport) {
            mimeTypeSet.add("image/gif");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mimeTypeSet.add("image/heic");
        }
        // Configured types are merged after the fixed ones; a null or empty list adds nothing.
        List<String> mimeTypeList = CTMediaSelectorMCDConfigUtil.getOtherSupportImageMimeTypesFromMCD();
        if (mimeTypeList != null && mimeTypeList.size() > 0) {
            mimeTypeSet.addAll(mimeTypeList);
        }
        String []mimeTypeArray = new String[mimeTypeSet.size()];
        mimeTypeSet.toArray(mimeTypeArray);
        return mimeTypeArray;
    }

    @Override
    public String[] getProjection() {
        // BUCKET_ID and BUCKET_DISPLAY_NAME are requested but not read by parseCursor.
        String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
        };
        return projection;
    }

    @Override
    public String[] getMimeTypeArray() {
        return getImageMimeTypeArray(false);
    }

    @Override
    public Uri getQueryUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @SuppressLint("Range")
    @Override
    public List<CTMediaSelectorMediaInfo> parseCursor(Cursor cursor) {
        List<CTMediaSelectorMediaInfo> mediaInfoList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String originalFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String originalFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                // DATE_TAKEN and DATE_MODIFIED are read as strings and go through
                // parseTimestampMillis.
                long creationDate = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)));
                long modificationDate = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)));
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                CTMediaSelectorImageInfo manager = new CTMediaSelectorImageInfo();
                manager.setId(mediaId);
                manager.setOriginalFilePath(originalFilePath);
                manager.setOriginalFileName(originalFileName);
                manager.setMimeType(mimeType);
                manager.setCreationDate(creationDate);
                manager.setModificationDate(modificationDate);
                manager.setWidth(width);
                manager.setHeight(height);

                mediaInfoList.add(manager);

                // A row is logged as erroneous when its width is 0, its path is null or its path
                // contains ".phoneShare". Because the row was already added above, logging never
                // filters it out.
                boolean isError = width == 0 ||
                        originalFilePath == null ||
                        originalFilePath.contains(".phoneShare");
                if (isError) {
                    CTMediaSelectorLogUtil.logErrorData(manager);
                }

                if (cursor.isLast()) {
                    break;
                }
            } while (cursor.moveToNext());
        }

        return mediaInfoList;
    }

    @Override
    public void query(int offset, int limit, String bucketId, Pair<Long, Long> dateRange, @NonNull OnMediaQueryResultCallback callback) {
        // For the all-video album id, the callback runs at once on the caller's thread with an
        // empty, successful list, and nothing is submitted to the executor.
        if (isAllVideoAlbum(bucketId)) {
            List<CTMediaSelectorMediaInfo> mediaInfoList = new ArrayList<>();
            callback.onMediaQueryResult(true, mediaInfoList);
        } else {
            super.query(offset, limit, bucketId, dateRange, callback);
        }
    }
}
