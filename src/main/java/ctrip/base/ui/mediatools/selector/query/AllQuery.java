/*
 * Pages through images and videos together in the external Files table and builds an image or
 * video info object for each row. BaseQuery drives the work: buildCursor uses getQueryUri,
 * getProjection and getMimeTypeArray, then parseCursor turns each row into a model. The all-video
 * album id is rerouted to VideoQuery, and every other bucket id, including null, goes through the
 * shared paging path.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorImageInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import unnamed.MediaQueryUtil;

@SuppressWarnings("unchecked")
public class AllQuery extends BaseQuery {
    /**
     * Static so that CountQuery.queryAllCount counts with exactly the same types; the false flag
     * leaves out image/gif.
     */
    public static String[] getAllMimeTypeArray() {
        return MediaQueryUtil.concatArrays(ImageQuery.getImageMimeTypeArray(false), VideoQuery.getVideoMimeTypeArray());
    }

    public static Uri getAllQueryUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public String[] getProjection() {
        // The columns cover both kinds of media: WIDTH and HEIGHT are read only for images,
        // DURATION only for videos, and BUCKET_DISPLAY_NAME is requested but not read in
        // parseCursor.
        return new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
        };
    }

    @Override
    public String[] getMimeTypeArray() {
        return getAllMimeTypeArray();
    }

    @Override
    public Uri getQueryUri() {
        return getAllQueryUri();
    }

    @SuppressLint("Range")
    @Override
    public List<CTMediaSelectorMediaInfo> parseCursor(Cursor cursor) {
        List<CTMediaSelectorMediaInfo> mediaInfoList = new ArrayList<>();
        // A null or empty cursor returns an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String originalFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                String originalFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                // Dates are read as strings and converted by parseTimestampMillis before being
                // stored.
                long creationDate = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN)));
                long modificationDate = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)));
                boolean isError = false;
                CTMediaSelectorMediaInfo mediaInfo = null;

                // The type is chosen by a case-insensitive substring test. Any MIME type
                // containing "image" becomes an image entry, and every other row, including one
                // with a null MIME type, becomes a video entry.
                if (mimeType != null && mimeType.toLowerCase().contains("image")) {
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

                    CTMediaSelectorImageInfo imageInfo = new CTMediaSelectorImageInfo();
                    imageInfo.setWidth(width);
                    imageInfo.setHeight(height);
                    mediaInfo = imageInfo;

                    // A zero width or height marks the row as erroneous, but it is only logged
                    // below and is still added to the list.
                    if (width == 0 || height == 0) {
                        isError = true;
                    }
                } else {
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // The cursor's duration is passed with the file path to resolveDuration, and
                    // that result replaces the cursor value.
                    duration = MediaQueryUtil.resolveDuration(duration, originalFilePath);

                    CTMediaSelectorVideoInfo videoInfo = new CTMediaSelectorVideoInfo();
                    videoInfo.setDuration(duration);
                    mediaInfo = videoInfo;
                }

                // Fields shared by both kinds are set after the branch, so each row fills them
                // once whichever subtype was built.
                mediaInfo.setId(mediaId);
                mediaInfo.setOriginalFilePath(originalFilePath);
                mediaInfo.setOriginalFileName(originalFileName);
                mediaInfo.setMimeType(mimeType);
                mediaInfo.setCreationDate(creationDate);
                mediaInfo.setModificationDate(modificationDate);

                if (isError) {
                    CTMediaSelectorLogUtil.logErrorData(mediaInfo);
                }

                mediaInfoList.add(mediaInfo);

                // Stops on the last row instead of calling moveToNext() past it.
                if (cursor.isLast()) {
                    break;
                }
            } while (cursor.moveToNext());
        }

        return mediaInfoList;
    }

    @Override
    public void query(int offset, int limit, String bucketId, Pair<Long, Long> dateRange, @NonNull OnMediaQueryResultCallback callback) {
        // VideoQuery handles the all-video album id with the same paging arguments, date range and
        // callback; every other id goes through BaseQuery.
        if (isAllVideoAlbum(bucketId)) {
            VideoQuery videoQuery = new VideoQuery();
            videoQuery.query(offset, limit, bucketId, dateRange, callback);
        } else {
            super.query(offset, limit, bucketId, dateRange, callback);
        }
    }
}
