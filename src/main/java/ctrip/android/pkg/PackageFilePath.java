/*
 * Maps a hybrid page URL plus file hints to locations in a wb_cache directory, or on external
 * storage, keyed by the page's webapp directory name. Every locating method first derives that
 * name through getSandboxNameByPageURL, then joins base, name and file part by string
 * concatenation. Each result is passed through isInsideDir before it is returned, and any path
 * that resolves outside the base becomes null. The wb_cache directory is created on demand before
 * a cache path is built.
 */
package ctrip.android.pkg;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class PackageFilePath {

    private String absoluteFilePath;//离线包绝对路径

    //相对webapp的相对路径
    private String relativeWebappPath;

    public PackageFilePath(String absoluteFilePath, String relativeWebappPath) {
        this.absoluteFilePath = absoluteFilePath;
        this.relativeWebappPath = relativeWebappPath;
    }

    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    public String getRelativeWebappPath() {
        return relativeWebappPath;
    }

    /**
     * 根据内容MD5生成wb_cache中的文件路径
     *
     * @param pageUrl 当前页面URL
     * @param content 文件内容，用于计算文件名
     * @param ext     文件扩展名
     */

    public static PackageFilePath getFilePathWithCurrentPage(String pageUrl, String content, String ext) {

        if (StringUtil.emptyOrNull(pageUrl) || StringUtil.emptyOrNull(content))
            return null;
        // 当前页面webapp跟路径
        makeWBCacheDirIfNeed();
        String webappPath = getSandboxNameByPageURL(pageUrl);
        PackageFilePath filePath = null;
        if (webappPath != null) {
            String md5 = StringUtil.getMD5(content.getBytes());
            ext = StringUtil.emptyOrNull(ext) ? "" : "." + ext;
            String fileName = webappPath + File.separator + md5 + ext;
            String wb_absoluteFilePath = PackageUtil.get_wb_cache_AbsolutePath() + fileName;
            String wb_relativeWebappPath = ".." + File.separator + fileName;
            // Canonical resolution turns a webapp name containing ".." segments into a path
            // outside the cache root, and such a path is rejected here.
            if (!isInsideDir(PackageUtil.get_wb_cache_AbsolutePath(), wb_absoluteFilePath)) {
                return null;
            }
            filePath = new PackageFilePath(wb_absoluteFilePath, wb_relativeWebappPath);
        }
        return filePath;
    }

    /**
     * 根据当前页面url 去相对路径
     */
    public static String getRelativeFilePath(String pageUrl) {

        if (StringUtil.emptyOrNull(pageUrl))
            return null;

        String webappName = "";
        if (pageUrl.startsWith("file")) {
            webappName = PackageUtil.getWebappWorkDirNameByPageUrl(pageUrl);
        } else {
            try {
                URI uri = new URI(pageUrl);
                webappName = uri.getHost();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtil.emptyOrNull(webappName)) {
            int index = pageUrl.indexOf(webappName);
            if (index > 0) {
                pageUrl = pageUrl.substring(index);
            }
        }
        return pageUrl;
    }

    /**
     * 获取文件绝对路径
     *
     * @param pageUrl        当前页面URL
     * @param fileName       离线包文件名
     * @param fileRelatePath 离线包文件所在相对路径
     */
    public static String getAbsoluteFilePath(String pageUrl, String fileName, String fileRelatePath) {

        if (StringUtil.emptyOrNull(pageUrl))
            return null;
        if (StringUtil.emptyOrNull(fileName) && StringUtil.emptyOrNull(fileRelatePath))
            return null;

        makeWBCacheDirIfNeed();
        String wbCacheDirPath = PackageUtil.get_wb_cache_AbsolutePath();
        if (fileRelatePath == null) fileRelatePath = "";
        String finalFilePath;
        // Paths under "common/" are shared and skip the webapp lookup; the cache root, relative
        // path, separator and file name are concatenated directly.
        if (fileRelatePath.startsWith("common/")) {
            finalFilePath = wbCacheDirPath + fileRelatePath + File.separator + fileName;
            return isInsideDir(wbCacheDirPath, finalFilePath) ? finalFilePath : null;
        }

        String webappPath = getSandboxNameByPageURL(pageUrl);
        if (StringUtil.emptyOrNull(webappPath))
            return null;

        // When the relative path already names the webapp, only the part after its first
        // occurrence is kept and fileName is ignored. For example, "x/flight/img/a.png" with
        // webapp "flight" becomes cacheRoot + "flight/img/a.png".
        if (fileRelatePath.contains(webappPath)) {
            int startIdx = fileRelatePath.indexOf(webappPath) + webappPath.length();
            String tempFilePath = fileRelatePath.substring(startIdx);
            finalFilePath = wbCacheDirPath + webappPath + tempFilePath;
        } else {
            finalFilePath = wbCacheDirPath + webappPath + File.separator + fileName;
        }
        return isInsideDir(wbCacheDirPath, finalFilePath) ? finalFilePath : null;
    }

    /**
     * 根据当前页面URL，获取 相对与离线包 文件的绝对路径
     *
     * @param pageUrl      当前页面在离线包中的绝对URL
     * @param relativePath 文件相对于 当前页面的相对路径
     */
    public static PackageFilePath getFilePathWithCurrentPage(String pageUrl, String relativePath) {
        if (StringUtil.emptyOrNull(pageUrl) || StringUtil.emptyOrNull(relativePath)) {
            return null;
        }
        // 当前页面webapp跟路径
        makeWBCacheDirIfNeed();
        String webappPath = getSandboxNameByPageURL(pageUrl);
        PackageFilePath filePath = null;
        // contains("wb_cache") guarantees at least eight characters, so substring(8) cannot throw.
        // The check then requires the text after the first eight characters, the length of
        // "wb_cache", to begin with the webapp name.
        if (webappPath != null && relativePath.contains("wb_cache") && relativePath.substring(8).startsWith(webappPath)) {
            // The leading separator is stripped only after the check, so it plays no part in
            // matching, but it is kept out of the joined path.
            if (relativePath.startsWith(File.separator)) {
                relativePath = relativePath.substring(1);
            }
            //相对webapp目录 达成的完整路径
            String wb_relativeWebappPath = relativePath;
            String wb_absoluteFilePath = PackageUtil.get_wb_cache_AbsolutePath() + "wb_cache" + File.separator
                    + webappPath + File.separator + relativePath;
            if (!isInsideDir(PackageUtil.get_wb_cache_AbsolutePath(), wb_absoluteFilePath)) {
                return null;
            }
            filePath = new PackageFilePath(wb_absoluteFilePath, wb_relativeWebappPath);
        }
        return filePath;
    }

    /**
     * 获取文件SD卡绝对路径
     *
     * @param pageUrl        当前页面URL
     * @param fileName       离线包文件名
     * @param fileRelatePath 离线包文件所在相对路径
     */
    public static String getSDCardAbsoluteFilePath(String pageUrl, String fileName, String fileRelatePath) {

        if (StringUtil.emptyOrNull(pageUrl)) return null;
        if (StringUtil.emptyOrNull(fileName) && StringUtil.emptyOrNull(fileRelatePath))
            return null;

        String sdcardPath = FileUtil.getExternalDirPath();
        if (fileRelatePath == null) fileRelatePath = "";

        String finalFilePath;
        if (fileRelatePath.startsWith("common/")) {
            finalFilePath = sdcardPath + File.separator + fileRelatePath + File.separator + fileName;
            return isInsideDir(sdcardPath, finalFilePath) ? finalFilePath : null;
        }

        String webappPath = getSandboxNameByPageURL(pageUrl);
        if (StringUtil.emptyOrNull(webappPath)) return null;

        if (fileRelatePath.contains(webappPath)) {
            int startIdx = fileRelatePath.indexOf(webappPath) + webappPath.length();
            String tempFilePath = fileRelatePath.substring(startIdx);
            finalFilePath = sdcardPath + File.separator + webappPath + tempFilePath;
        } else {
            finalFilePath = sdcardPath + File.separator + webappPath + File.separator + fileName;
        }
        return isInsideDir(sdcardPath, finalFilePath) ? finalFilePath : null;
    }

    /**
     * 获取当前webapp的根目录名
     */
    public static String getSandboxNameByPageURL(String pageURL) {
        if (StringUtil.emptyOrNull(pageURL)) {
            return null;
        }
        String rootDir = PackageUtil.getHybridWebappAbsolutePathByUrl(pageURL);
        if (StringUtil.emptyOrNull(rootDir))
            return null;

        makeWBCacheDirIfNeed();
        String webappDirName = "";
        if (pageURL.contains(rootDir)) {
            int startIdx = pageURL.indexOf(rootDir) + rootDir.length();
            webappDirName = pageURL.substring(startIdx);
            if (webappDirName != null) {
                //去掉开头的/
                if (webappDirName.startsWith("/") && webappDirName.length() >= 2) {
                    webappDirName = webappDirName.substring(1);
                }
                if (webappDirName.contains("/")) {
                    webappDirName = webappDirName.substring(0, webappDirName.indexOf("/"));
                }
            }
        } else {
            // URI.create throws on malformed input, and that case is mapped to "".
            URI uri = null;
            try {
                uri = URI.create(pageURL);
            } catch (Exception e) {
            }
            if (uri != null) {
                webappDirName = uri.getHost();
            } else {
                webappDirName = "";
            }
        }
        makeSandboxDirIfNeed(webappDirName);
        return webappDirName;
    }

    private static void makeSandboxDirIfNeed(String sandboxName) {
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparison. The trailing separator on
     * the prefix stops "/a/bc" from counting as inside "/a/b". String.valueOf turns a null base
     * into "null", and an IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(String.valueOf(baseDir)).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the cache directory and any missing parents when it is absent, and does nothing if
     * it already exists.
     */
    private static void makeWBCacheDirIfNeed() {
        String wbCacheDirPath = PackageUtil.get_wb_cache_AbsolutePath();
        File desFile = new File(wbCacheDirPath);
        if (!desFile.exists())
            desFile.mkdirs();
    }
}
