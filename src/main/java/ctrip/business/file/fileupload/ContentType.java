/*
 * Maps a file suffix to the MIME type sent with an upload. A fixed table answers first, and the
 * platform's MimeTypeMap covers suffixes the table lacks.
 */
package ctrip.business.file.fileupload;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content type sent for an uploaded file, from its suffix ("jpg" gives "image/jpeg").
 */
public class ContentType {

    /**
     * Keys are lowercase suffixes without a dot. The map is filled once when the class loads and
     * is only read after that.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("heic", "image/heic");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("aac", "audio/aac");
        TYPES.put("wav", "audio/wav");
        TYPES.put("amr", "audio/amr");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("txt", "text/plain");
        TYPES.put("json", "application/json");
        TYPES.put("zip", "application/zip");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }

    /** The content type for suffix (any case); null when it is not known. */
    public static String getContentTypeBySuffix(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return null;
        }
        // Lowercasing uses a fixed locale, so the key does not depend on the device language;
        // "PNG" becomes "png" and gives "image/png". No dot is stripped, so the suffix is looked
        // up as given apart from case.
        String key = suffix.toLowerCase(Locale.ENGLISH);
        String type = TYPES.get(key);
        if (type == null) {
            // The platform map is only tried when the table has no entry, so table values take
            // precedence.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(key);
        }
        return type;
    }
}
