package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * The picture types the media loader works with: the mime type of a picture from its file name,
 * and whether a path is a content uri or a type is a GIF.
 */
public final class MediaTypeUtil {

    private static final String DEFAULT_IMAGE_MIME_TYPE = "image/jpeg";

    private MediaTypeUtil() {
    }

    /** The type assumed for a picture that declares none. */
    public static String getDefaultMimeType() {
        return DEFAULT_IMAGE_MIME_TYPE;
    }

    public static boolean isContent(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("content://");
    }

    /** The image type named by the path's extension; the default type when it names none. */
    public static String getImageMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return DEFAULT_IMAGE_MIME_TYPE;
        }
        int dot = path.lastIndexOf('.');
        // A path with no dot, or one ending in a dot such as "photo.", gets the default type.
        if (dot < 0 || dot == path.length() - 1) {
            return DEFAULT_IMAGE_MIME_TYPE;
        }
        // MimeTypeMap looks extensions up in lower case, so "A.PNG" still matches.
        String extension = path.substring(dot + 1).toLowerCase();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null || !mimeType.startsWith("image/")) {
            // An unknown or non-image extension still yields an image type; for example, "a.txt"
            // gives "image/txt".
            return "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
        }
        return mimeType;
    }

    public static boolean isGif(String mimeType) {
        // Only these two spellings match, so "image/Gif" does not count as a GIF.
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }
}
