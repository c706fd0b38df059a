/*
 * Supplies the video-specific pieces of a MediaStore query through BaseQuery's overrides: the
 * external video content URI, a fixed list of video MIME types, the column projection, and a
 * parser that turns each cursor row into a CTMediaSelectorVideoInfo. The query override passes its
 * arguments straight to the superclass, except that the album filter becomes null when
 * isAllVideoAlbum reports the all-videos album.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import unnamed.MediaQueryUtil;

public class VideoQuery extends BaseQuery{
    /**
     * getVideoMimeTypeArray and getMimeTypeArray return this same array instance, so writing into
     * it changes the MIME list for every caller.
     */
    public static final String[] videoMimeTypes = {"video/mpeg", "video/mp4", "video/x-matroska", "video/webm", "video/avi"};

    public static String[] getVideoMimeTypeArray() {
        return videoMimeTypes;
    }

    public static Uri getVideoQueryUri(){
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };
    }

    @Override
    @SuppressLint("Range")
    public List<CTMediaSelectorMediaInfo> parseCursor(Cursor cursor) {
        // The result is never null: a null cursor or a cursor with no rows yields an empty list.
        List<CTMediaSelectorMediaInfo> result = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst()){
            return result;
        }
        do {
            // Each column read here must stay in getProjection, because getColumnIndex returns -1
            // for a column the cursor does not have.
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

            String videoMimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

            // The raw DURATION value and the file path both go to MediaQueryUtil.resolveDuration,
            // which produces the length that is stored.
            long duration = MediaQueryUtil.resolveDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)), videoPath);
            // Both timestamps are read as strings and converted by
            // MediaQueryUtil.parseTimestampMillis before they are stored as creation and
            // modification dates.
            long dateTaken = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
            long dateModified = MediaQueryUtil.parseTimestampMillis(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));

            CTMediaSelectorVideoInfo videoInfo = new CTMediaSelectorVideoInfo();
            videoInfo.setId(videoId);
            videoInfo.setOriginalFilePath(videoPath);
            videoInfo.setOriginalFileName(videoName);

            videoInfo.setMimeType(videoMimeType);

            videoInfo.setDuration(duration);
            videoInfo.setCreationDate(dateTaken);
            videoInfo.setModificationDate(dateModified);

            result.add(videoInfo);

            // The loop stops after the last row or when moveToNext fails. parseCursor does not
            // close the cursor, so that stays with the caller.
            if (cursor.isLast() || !cursor.moveToNext()) {
                break;
            }

        } while (true);

        return result;
    }

    @Override
    public String[] getMimeTypeArray() {
        return getVideoMimeTypeArray();
    }

    @Override
    public Uri getQueryUri() {
        return getVideoQueryUri();
    }

    @Override
    public void query(int pageSize, int pageNo, String albumCurrent, Pair<Long, Long> dateRange, @NonNull OnMediaQueryResultCallback callback) {
        // Passing null instead of the album name means the superclass receives no album filter for
        // the all-videos album.
        super.query(pageSize, pageNo, isAllVideoAlbum(albumCurrent) ? null : albumCurrent, dateRange, callback);
    }
}
