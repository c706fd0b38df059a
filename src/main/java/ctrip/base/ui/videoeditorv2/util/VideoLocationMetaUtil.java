/*
 * Reads a video's location metadata and turns it into a {longitude, latitude} pair. It returns
 * null when the file can't be read or the text lacks two signed parts.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class VideoLocationMetaUtil {

    public static double[] getVideoLocation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Any failure while opening the file or reading the tag returns null. That includes a
            // NumberFormatException thrown by the parser below.
            String location = retriever.extractMetadata(23);
            return parseLocationString(location);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The retriever is released on every path, and a failure in release is only
                // printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Parses an ISO-6709 style location string into {longitude, latitude}
    public static double[] parseLocationString(String location) {
        if (!TextUtils.isEmpty(location)) {
            // Slashes are dropped before splitting, so a trailing "/" does not end up inside the
            // longitude number.
            String trimmed = location.replace("/", "");
            char[] chars = trimmed.toCharArray();
            String latitude = null;
            String longitude = null;

            for (int i = 0; i < chars.length; ++i) {
                char ch = chars[i];
                // Splits at the first sign after position 0. For example, "+12.5-045.25/" becomes
                // "+12.5-045.25", splits at index 5 and returns {-45.25, 12.5}. With no second
                // sign the result is null.
                if ((ch == '+' || ch == '-') && i > 0) {
                    latitude = trimmed.substring(0, i);
                    longitude = trimmed.substring(i, chars.length);
                    break;
                }
            }

            return latitude != null && longitude != null ? new double[] { Double.parseDouble(longitude), Double.parseDouble(latitude) } : null;
        } else {
            return null;
        }
    }
}
