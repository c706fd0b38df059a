/*
 * Builds local cache file paths under a "wb_cache" directory beneath the webapp root path, with
 * one subdirectory per host. getCacheFilePath gets the host from getHostFromUrl, which also
 * creates that host's directory through createCacheDir as a side effect. It then appends either
 * the part of the image URL after the host or the image name. The final path and the host
 * directory are both checked by isInsideDir against the canonical "wb_cache" directory. If a path
 * resolves outside it, getCacheFilePath returns null and createCacheDir does nothing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class CachePathUtil {
    /**
     * 返回图片的本地缓存路径：{webapp根目录}wb_cache/{host}/...
     */
    public static String getCacheFilePath(String webAppURL, String imgName, String imgURL) {
        // Returns null when the webapp URL is empty, and again below when both the image name and
        // the image URL are empty.
        if (StringUtil.isEmpty(webAppURL)) {
            return null;
        }
        String cachePath = null;
        if (StringUtil.isEmpty(imgName) && StringUtil.isEmpty(imgURL)) {
            return null;
        }

        String webAppRootPath = WebappUrlUtils.getWebappRootPath();

        String hostFromUrl = getHostFromUrl(webAppURL);
        if (hostFromUrl == null) {
            // With an empty host, any non-null imgURL contains it at index 0, so the whole URL is
            // appended after "wb_cache" plus a separator.
            hostFromUrl = "";
        }

        // Example: host "H" and imgURL "x/H/a/b.png" give subStr "/a/b.png", so the path is root +
        // "wb_cache" + separator + "H/a/b.png".
        if (imgURL != null && imgURL.contains(hostFromUrl)) {
            int start = imgURL.indexOf(hostFromUrl);
            String subStr = imgURL.substring(start + hostFromUrl.length());
            cachePath = webAppRootPath + "wb_cache" + File.separator + hostFromUrl + subStr;
        } else {
            cachePath = webAppRootPath + "wb_cache" + File.separator + hostFromUrl + File.separator + imgName;
        }

        // Canonicalising the path resolves ".." segments, so a URL tail or name that climbs out of
        // wb_cache is rejected here.
        if (!isInsideDir(cachePath, webAppRootPath + "wb_cache")) {
            return null;
        }

        return cachePath;
    }

    /**
     * Both paths are canonicalised before comparing. The separator suffix stops a sibling such as
     * "wb_cache2" from matching "wb_cache". Any IOException counts as outside.
     */
    private static boolean isInsideDir(String path, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解析url 创建Host目录
     */
    public static String getHostFromUrl(String url) {

        if (StringUtil.isEmpty(url)) {
            return null;
        }

        String hostFromUrl = null;

        String webAppRootPath = WebappUrlUtils.getWebappRootPath();
        //url 是webAppRootPat 路径
        if (url.contains(webAppRootPath)) {
            // When the URL contains the webapp root path, the host is the first segment after it.
            // For example, root "R/" and URL "R/H/x.png" give "H".
            int start = url.indexOf(webAppRootPath);

            hostFromUrl = url.substring(start + webAppRootPath.length());

            if (hostFromUrl.contains("/")) {
                int lastIndex = hostFromUrl.indexOf("/");

                hostFromUrl = hostFromUrl.substring(0, lastIndex);
            }
        } else {
            // URI.create throws IllegalArgumentException on malformed input, and getHost returns
            // null when the URI has no host part.
            URI uri = URI.create(url);

            if (uri != null) {
                hostFromUrl = uri.getHost();
            } else {
                hostFromUrl = "";
            }

        }
        // Every lookup creates the host directory, even when the caller only wants the name.
        createCacheDir(hostFromUrl);
        return hostFromUrl;
    }

    /**
     * Does nothing for an empty host, or for one that resolves outside wb_cache.
     */
    public static void createCacheDir(String host) {
        if (StringUtil.isEmpty(host)) {
            return;
        }

        String HostPath = "wb_cache" + File.separator + host + File.separator;

        String webAppRootPath = WebappUrlUtils.getWebappRootPath();

        HostPath = webAppRootPath + HostPath;

        if (!isInsideDir(HostPath, webAppRootPath + "wb_cache")) {
            return;
        }

        File hostDir = new File(HostPath);

        if (!hostDir.exists()) {
            // mkdirs also creates wb_cache itself and any missing parents. Its boolean result is
            // not checked.
            hostDir.mkdirs();
        }
    }

}
