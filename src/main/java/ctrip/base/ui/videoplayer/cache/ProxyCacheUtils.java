/*
 * Stateless static helpers for the proxy. encode and decode turn an original url into a single
 * path segment of the proxy address and back. generateFileName derives the cache file name that
 * the server and FileCache share, and getSupposablyMime guesses a mime type before any response
 * has been seen. Checked charset and digest exceptions are rethrown as unchecked ones.
 */
package ctrip.base.ui.videoplayer.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import ctrip.base.ui.videoplayer.cache.log.VideoCacheLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the proxy cache: url coding, cache file names, mime types.
 */
public class ProxyCacheUtils {

    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
    public static final int MAX_EXTENSION_LENGTH = 4;

    public static String encode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    public static String decode(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }

    public static String getSupposablyMime(String url) {
        MimeTypeMap mimes = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // null when the url has no extension or MimeTypeMap does not know it.
        return TextUtils.isEmpty(extension) ? null : mimes.getMimeTypeFromExtension(extension);
    }

    /**
     * The cache file name of a url: the md5 of the url, plus the path's extension when it is at
     * most 4 characters long.
     */
    public static String generateFileName(String url) {
        String extension = getExtension(url);
        String name = computeMD5(url);
        // The same url always yields the same name, so the cache is found again later.
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    public static String getExtension(String url) {
        int queryIndex = url.indexOf('?');
        // The query is cut off first, so "a/v.mp4?t=1" yields "mp4".
        String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
        int dotIndex = path.lastIndexOf('.');
        int slashIndex = path.lastIndexOf('/');
        // dotIndex + 6 > length holds only for extensions of at most 4 characters. In "a/v.mp4"
        // (length 7) the dot is at 3, and 9 > 7 gives "mp4". A dot before the last slash, as in a
        // folder name, is ignored.
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > path.length()
                ? path.substring(dotIndex + 1) : "";
    }

    public static String computeMD5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII urls are hashed in that
            // encoding.
            byte[] digestBytes = messageDigest.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Each byte becomes two lowercase hex digits, giving a 32-character name.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                VideoCacheLog.e("Error closing resource", e);
            }
        }
    }

}
