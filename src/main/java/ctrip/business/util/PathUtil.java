package ctrip.business.util;

import android.content.Context;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.MD5;
import ctrip.foundation.util.StringUtil;

/**
 * Where images live on the device: a remote image's copy in the app's image cache (named by the
 * MD5 of its URL), or a local image's own path.
 */
public class PathUtil {

    private static final String IMAGE_CACHE_FOLDER = "images";

    /** The cache folder downloaded images are kept in. */
    public static String getImageCacheFolder() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            // An empty string means there is no context; getLocalImagePath passes it on as "".
            return "";
        }
        return new File(context.getCacheDir(), IMAGE_CACHE_FOLDER).getAbsolutePath();
    }

    /**
     * The local file of an image: for an http(s) URL its cached copy, for "file://" or plain
     * paths the path itself. "" for empty input.
     */
    public static String getLocalImagePath(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return "";
        }
        // The English locale keeps the scheme test the same under any device locale; only the test
        // uses the lower-cased text.
        String lower = url.toLowerCase(java.util.Locale.ENGLISH);
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            String folder = getImageCacheFolder();
            if (folder.isEmpty()) {
                return "";
            }
            // The name comes from the URL as given, so URLs that differ only in case map to
            // different files.
            return folder + File.separator + MD5.hex(url);
        }
        if (lower.startsWith("file://")) {
            return url.substring("file://".length());
        }
        return url;
    }
}
