/*
 * Static helpers for media store queries: an OR-joined mime_type selection with placeholders, a
 * newest-first sort order, and selection argument arrays. It also falls back to reading video
 * duration from file metadata, and normalises timestamps to milliseconds.
 */
package unnamed;

import android.media.MediaMetadataRetriever;

import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorMCDConfigUtil;

import java.util.Set;

public class MediaQueryUtil {
    /**
     * Builds count placeholders. Count 3 gives " mime_type=? or  mime_type=? or  mime_type=?",
     * while 0 or 1 gives a single placeholder.
     */
    public static String buildMimeTypeSelection(int count) {
        String selection = " ";
        for (int i = 0; i < count - 1; i++) {
            selection += "mime_type=? or  ";
        }
        return selection + "mime_type=?";
    }

    public static String getSortOrder() {
        return "date_modified desc ";
    }

    public static long getVideoDurationMs(String localPath) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localPath);
            // A missing duration key makes parseLong fail. That case and any read error return 0,
            // and the retriever is released either way.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static long resolveDuration(long duration, String localPath) {
        // The file is only probed when the stored duration is not positive and the config enables
        // metadata lookup.
        if (duration > 0L || !CTMediaSelectorMCDConfigUtil.supportVideoLengthFromMetadata()) {
            return duration;
        }
        return getVideoDurationMs(localPath);
    }

    public static String[] prependSelectionArg(String first, String[] rest) {
        // A null first value returns rest unchanged, so no extra argument is added.
        if (first == null) {
            return rest;
        }
        return concatArrays(new String[] { first }, rest);
    }

    public static String[] concatArrays(String[] left, String[] right) {
        String[] merged = new String[left.length + right.length];
        System.arraycopy(left, 0, merged, 0, left.length);
        System.arraycopy(right, 0, merged, left.length, right.length);
        return merged;
    }

    public static String[] toStringArray(Set<String> values) {
        return values == null ? null : values.toArray(new String[0]);
    }

    public static long parseTimestampMillis(String raw) {
        try {
            long timestamp = Long.parseLong(raw);
            // Values under 13 characters are taken as seconds, so "12345" becomes 12345000. Null
            // or non-numeric input returns 0.
            return raw.length() < 13 ? timestamp * 1000L : timestamp;
        } catch (Exception e) {
            return 0L;
        }
    }
}
