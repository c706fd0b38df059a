package ctrip.business.pic.album.task;

import android.provider.MediaStore;
import android.text.TextUtils;

import ctrip.business.pic.album.core.AlbumConfig;

/**
 * Shared parts of the MediaStore media tasks: the sort clause and the conversion of MediaStore
 * time columns to millisecond timestamps.
 */
public class MediaBaseTask {

    /**
     * Newest first, by modification time.
     */
    protected String getSortTypeSQL(AlbumConfig config) {
        // The config is not read, so every page sorts the same way.
        return MediaStore.MediaColumns.DATE_MODIFIED + " desc";
    }

    /**
     * MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds and DATE_TAKEN in milliseconds.
     * A value of up to 10 digits is taken as seconds and scaled to a 13-digit millisecond
     * timestamp; a longer one is already in milliseconds. Empty or unparsable text gives 0.
     */
    public static long timeStrTotimestamp13(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        try {
            String value = timeStr.trim();
            long time = Long.parseLong(value);
            // Length is taken after trimming. "1234567890" (10 digits) gives 1234567890000, while
            // "1234567890123" is returned unchanged.
            if (value.length() <= 10) {
                time = time * 1000;
            }
            return time;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
