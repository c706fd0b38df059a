/*
 * Keeps process-wide settings for image and font handling in static fields, plus a list of cached
 * font file names shaped like base$version.ext, such as "icon$3.ttf". The inspector-backed getters
 * ask the injected ImageInspectConfig when one is set and otherwise fall back to the static
 * values. cacheFontFile keeps the list to one version per base name and deletes the losing file
 * under cacheDir, while findCachedFile and hasNewerVersion read the list. These three methods
 * synchronize on the class, so their scans and edits of the list do not interleave.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FontRegistry {
    public static UriMapper uriResolver;
    public static UriResolver resourceResolver;
    /**
     * Returned by getMcdImageRatio only while no imageInspector is set.
     */
    public static float mcdImageRatio = 2.0F;
    public static ImageLoader imageLoader;
    public static String cacheDir;
    public static String fontDir;
    /**
     * Holds bare file names relative to cacheDir, because cacheFontFile builds a file path by
     * joining cacheDir and the entry.
     */
    public static List<String> cachedFiles = new ArrayList();
    public static boolean sizeInspectOpen;
    public static ImageInspectConfig imageInspector;
    /**
     * Both extensions are stripped when a version number is pulled out of a file name, so ".ttf"
     * and ".otf" files with one base name compete as versions of each other.
     */
    public static final String[] fontExtensions = new String[]{".ttf", ".otf"};
    public static Downloader downloader;
    public static CRNRuntimeConfig logger;
    public static boolean needLogCheckSize;

    public FontRegistry() {
    }

    /**
     * Always returns null, so callers must handle a missing resolver.
     */
    public static DefaultResolver getDefaultResolver() {
        return null;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Unparsable text yields the sentinel -101.0, so "" or "2a" both give -101.0 and rank below
     * any normal version. A null argument makes parseDouble throw NullPointerException, which this
     * catch does not handle.
     */
    public static double parseDoubleOrDefault(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return -101.0D;
        }
    }

    /**
     * Returns the first list entry whose name begins with fileName plus "$". It returns null when
     * fileName or cacheDir is empty, when the list is null or empty, or when nothing matches.
     */
    public static synchronized String findCachedFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        } else if (TextUtils.isEmpty(cacheDir)) {
            return null;
        } else if (cachedFiles != null && !cachedFiles.isEmpty()) {
            // Appending "$" ties the match to the whole base name, so "icon" matches "icon$3.ttf"
            // but not "icon2$1.ttf".
            String fileName_$ = fileName + "$";
            Iterator iterator = cachedFiles.iterator();

            String cacheFile;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                cacheFile = (String) iterator.next();
            } while (TextUtils.isEmpty(cacheFile) || !cacheFile.startsWith(fileName_$));

            return cacheFile;
        } else {
            return null;
        }
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getFontDir() {
        return fontDir;
    }

    /*启用inspect的判断*/
    public static boolean isSizeInspectOpen() {
        // A set inspector takes precedence over the static sizeInspectOpen flag, and the next two
        // getters follow the same pattern.
        if (imageInspector != null) {
            return imageInspector.isReactImageSizeInspectOpen();
        } else {
            return sizeInspectOpen;
        }
    }

    public static boolean isNeedToLogCheckSize(String bizCode, float imageSizeRatio, String fullUrl, int imageViewHeight, int imageViewWidth, int bmpHeight, int bmpWidth) {
        if (imageInspector != null) {
            return imageInspector.isNeedToLogCheckSize(bizCode, imageSizeRatio, fullUrl, imageViewHeight, imageViewWidth, bmpHeight, bmpWidth);
        } else {
            return needLogCheckSize;
        }
    }

    public static float getMcdImageRatio() {
        if (imageInspector != null) {
            return imageInspector.getMcdImageConfigRation();
        } else {
            return mcdImageRatio;
        }
    }

    public static Uri resolveResource(Context context, Uri uri) {
        // Without a resolver this yields Uri.EMPTY rather than the input uri, unlike resolveUri,
        // which hands back the original.
        if (resourceResolver != null) {
            return resourceResolver.resolveResource(context, uri);
        } else {
            return Uri.EMPTY;
        }
    }

    /**
     * Returns true only when some cached entry starting with cacheFileNameNoVersion + "$" parses
     * to a higher version than fileName. For example, "icon$2.ttf" against a cached "icon$3.ttf"
     * gives 3.0 > 2.0, so true. A fileName that is already cached returns false.
     */
    public static synchronized boolean hasNewerVersion(String fileName, String cacheFileNameNoVersion) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(cacheFileNameNoVersion)) {
            // Containment, not a prefix test, is all that ties fileName to the base name here.
            if (!fileName.contains(cacheFileNameNoVersion)) {
                return false;
            } else if (cachedFiles != null && !cachedFiles.isEmpty()) {
                if (cachedFiles.contains(fileName)) {
                    return false;
                } else {
                    try {
                        // The version text is what remains after removing the base name, both
                        // extensions and every "$". For example, "icon$2.ttf" with base "icon"
                        // becomes "$2.ttf", then "2", which parses as 2.0.
                        String localVersionNumberStr = fileName.replace(cacheFileNameNoVersion, "");
                        localVersionNumberStr = localVersionNumberStr.replace(fontExtensions[0], "").replace(fontExtensions[1], "").replace("$", "");
                        double localVersionNumber = parseDoubleOrDefault(localVersionNumberStr);
                        Iterator iterator = cachedFiles.iterator();

                        while (iterator.hasNext()) {
                            String currentFile = (String) iterator.next();
                            if (currentFile.startsWith(cacheFileNameNoVersion + "$")) {
                                String currentVersionNumberStr = currentFile.replace(cacheFileNameNoVersion, "");
                                currentVersionNumberStr = currentVersionNumberStr.replace(fontExtensions[0], "").replace(fontExtensions[1], "").replace("$", "");
                                double currentVersionNumber = parseDoubleOrDefault(currentVersionNumberStr);
                                if (currentVersionNumber > localVersionNumber) {
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Reached when no entry has a higher version, or when the catch above has
                    // swallowed an exception from the scan.
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static CRNRuntimeConfig getLogger() {
        return logger;
    }

    public static synchronized boolean cacheFontFile(String cacheFileName) {
        // A name without "$" has no version part and is rejected, and so is an empty name.
        if (!TextUtils.isEmpty(cacheFileName) && cacheFileName.contains("$")) {
            if (cachedFiles == null) {
                return false;
            } else if (cachedFiles.contains(cacheFileName)) {
                return false;
            } else {
                try {
                    // The base name is the text before the first "$", so "icon$2.ttf" gives
                    // "icon". A name that starts with "$" gives an empty base and is rejected.
                    String fileNameNoVersion = cacheFileName.substring(0, cacheFileName.indexOf('$'));
                    if (TextUtils.isEmpty(fileNameNoVersion)) {
                        return false;
                    }

                    String localVersionNumberStr = cacheFileName.replace(fileNameNoVersion, "");
                    localVersionNumberStr = localVersionNumberStr.replace(fontExtensions[0], "").replace(fontExtensions[1], "").replace("$", "");
                    double localVersionNumber = parseDoubleOrDefault(localVersionNumberStr);
                    // When no entry shares the base name, these defaults add the incoming name and
                    // remove nothing.
                    boolean saveNewFile = true;
                    String oldCacheFile = null;
                    if (!cachedFiles.isEmpty()) {
                        Iterator iterator = cachedFiles.iterator();

                        while (iterator.hasNext()) {
                            String file = (String) iterator.next();
                            // Only the first entry with the same base name decides. An older
                            // entry is replaced by the incoming name. A newer entry stays and the
                            // incoming name is not added. An equal version keeps the existing
                            // entry and adds nothing.
                            if (file.startsWith(fileNameNoVersion + "$")) {
                                String currentVersionNumberStr = file.replace(fileNameNoVersion, "");
                                currentVersionNumberStr = currentVersionNumberStr.replace(fontExtensions[0], "").replace(fontExtensions[1], "").replace("$", "");
                                double currentVersionNumber = parseDoubleOrDefault(currentVersionNumberStr);
                                if (currentVersionNumber < localVersionNumber) {
                                    saveNewFile = true;
                                    oldCacheFile = file;
                                    break;
                                }

                                if (currentVersionNumber > localVersionNumber) {
                                    saveNewFile = false;
                                    // Pointing oldCacheFile at the incoming name makes the step
                                    // below delete the incoming file from cacheDir. The list
                                    // removal finds nothing, because the name was already checked
                                    // to be absent.
                                    oldCacheFile = cacheFileName;
                                    break;
                                }

                                saveNewFile = false;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(oldCacheFile)) {
                        // The list entry is dropped before the disk delete is tried, and a failure
                        // while deleting is ignored and does not restore the entry.
                        cachedFiles.remove(oldCacheFile);

                        try {
                            File file = new File(cacheDir + File.separator + oldCacheFile);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (saveNewFile) {
                        cachedFiles.add(cacheFileName);
                    }

                    // True means the name was handled, even when it lost to a newer or equal entry
                    // and was not added. For example, with "icon$2.ttf" cached, "icon$3.ttf"
                    // removes and deletes the old file, adds itself and returns true.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public static Uri resolveUri(Uri originUri, HashMap<String, String> map) {
        return uriResolver != null ? uriResolver.resolveUri(originUri, map) : originUri;
    }

    public static void setUriResolver(UriMapper uriResolver) {
        FontRegistry.uriResolver = uriResolver;
    }

    public static void setResourceResolver(UriResolver resourceResolver) {
        FontRegistry.resourceResolver = resourceResolver;
    }

    public static void setImageInspector(ImageInspectConfig imageInspector) {
        FontRegistry.imageInspector = imageInspector;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        FontRegistry.imageLoader = imageLoader;
    }

    public static void setCacheDir(String cacheDir) {
        // An empty or null value is ignored, so this setter cannot clear a cacheDir that is
        // already set.
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }

        FontRegistry.cacheDir = cacheDir;
    }

    public static void setFontDir(String fontDir) {
        FontRegistry.fontDir = fontDir;
    }

    public static void setMcdImageRatio(float mcdImageRatio) {
        FontRegistry.mcdImageRatio = mcdImageRatio;
    }

    public static void setSizeInspectOpen(boolean open) {
        sizeInspectOpen = open;
    }

    public static void setDownloader(Downloader downloader) {
        FontRegistry.downloader = downloader;
    }

    public static void setLogger(CRNRuntimeConfig logger) {
        FontRegistry.logger = logger;
    }
}
