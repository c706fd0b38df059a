/*
 * Unpacks resources embedded in a React Native bundle file onto disk and keeps the font registry
 * in step with them. loadBundle reads a comma-separated trailer from the last 43 bytes of
 * rn_business.jsbundle or rn_business.hbcbundle. It uses that trailer to find a resource table and
 * passes each entry to writeResource, which writes fonts itself and sends everything else to
 * writeImage. All three read their bytes through readBytes. Fonts whose names contain '$' go to
 * the icon-font directory held in the static cachePath and are registered with FontRegistry;
 * copyFonts does the same from a loose fonts folder when no bundle file exists.
 */
package unnamed;

import ctrip.android.reactnative.utils.ReactFontCache;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.common.assets.ReactFontManager;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BundleResourceManager {

    /**
     * Shared by every instance; the constructor sets it to the icon-font directory and loadBundle
     * refills it when empty. It stays null when no application context is available.
     */
    public static String cachePath;

    /**
     * Each construction overwrites the static cachePath and, when it resolves, points FontRegistry
     * at that directory, so the font cache directory is set once the holder class is first
     * initialised.
     */
    public BundleResourceManager() {
        cachePath = getIconFontDir();
        if (cachePath == null || !new File(cachePath).exists()) {
            cachePath = getIconFontDir();
        }
        if (!TextUtils.isEmpty(cachePath))
            FontRegistry.setCacheDir(cachePath);
    }
    public static BundleResourceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialised, on the first
     * getInstance call; the field is public and not final, so it can be reassigned.
     */
    public static class SingletonHolder {
        public static BundleResourceManager instance = new BundleResourceManager();

        public static BundleResourceManager getInstance() {
            return instance;
        }
    }

    /**
     * Copies font files from bundlePath/fonts into outputPath without reading any bundle file. A
     * name qualifies only if it contains '$' and '.ttf' or '.otf' anywhere, so "icon$a.ttf" is
     * copied but "icon.ttf" is not. Each copy that lands on disk is registered with FontRegistry
     * by file name. Any exception, including one from a directory that cannot be listed, ends the
     * loop silently, so later files are skipped.
     */
    public final void copyFonts(String bundlePath, String outputPath) {
        if (TextUtils.isEmpty(bundlePath) || TextUtils.isEmpty(outputPath))
            return;
        File fontDir = new File(bundlePath + File.separator + "fonts");
        if (fontDir.exists() && fontDir.isDirectory()) {
            try {
                File[] fontFiles = fontDir.listFiles();
                for (File fontFile : fontFiles) {
                    String fileName = fontFile.getName();
                    if (fontFile.exists() && fontFile.isFile() && fileName.contains("$")
                            && (fileName.contains(".ttf") || fileName.contains(".otf"))) {
                        File outFile = new File(outputPath + File.separator + fileName);
                        FileUtil.copyFile(fontFile, outFile);
                        if (outFile.exists())
                            FontRegistry.cacheFontFile(fileName);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Writes one resource embedded in the bundle file. Fonts whose name contains '$' go to
     * the font directory, other fonts below the bundle path; everything else is handled as an image.
     */
    public final boolean writeResource(File sourceFile, String bundlePath, String fontsDir, String path, long offset, int len) {
        boolean isFont = false;
        // A negative offset or a zero or negative length is rejected before any file is touched.
        if (TextUtils.isEmpty(path) || offset < 0 || len <= 0)
            return false;
        if (path.endsWith(".ttf") || path.endsWith(".otf")) {
            // The font bytes are read before the destination is chosen, so an out-of-range entry
            // writes nothing.
            byte[] fontBuffer = readBytes(sourceFile, offset, len, false);
            if (fontBuffer == null)
                return false;
            // Dropping a leading '.' turns "./fonts/a.ttf" into "/fonts/a.ttf", which then appends
            // directly to bundlePath.
            if (path.startsWith("."))
                path = path.substring(1);
            File pathFile = new File(path);
            String pathFileName = pathFile.getName();
            // Only the bare file name is kept here, so "/fonts/icon$x.ttf" becomes
            // fontsDir/icon$x.ttf whatever its folders.
            if (path.contains("$") && !TextUtils.isEmpty(fontsDir)) {
                path = fontsDir + File.separator + pathFileName;
                isFont = true;
            } else {
                // A '..' segment would let the joined path leave bundlePath, so such entries are
                // refused.
                if (hasParentSegment(path))
                    return false;
                path = bundlePath + path;
                // Creates the parent directories of the target, for example bundlePath/fonts for
                // "/fonts/a.ttf".
                if (path.contains("/")) {
                    String p = path.substring(0, path.lastIndexOf("/"));
                    File temp = new File(p);
                    if (!temp.exists()) {
                        temp.mkdirs();
                    }
                }
            }
            File outFile = new File(path);
            FileOutputStream out = null;
            try {
                // Each call rewrites the font from the bundle, unlike writeImage, which keeps an
                // existing file of matching length.
                if (outFile.exists())
                    outFile.delete();
                outFile.createNewFile();
                out = new FileOutputStream(outFile);
                out.write(fontBuffer);
                // Only fonts placed in fontsDir are registered; those written under bundlePath are
                // not.
                if (isFont && outFile.exists())
                    FontRegistry.cacheFontFile(pathFileName);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        } else
            return writeImage(sourceFile, bundlePath, path, offset, len);
    }

    /**
     * Returns true only when the whole resource table was walked to its end; the results of
     * individual writeResource calls do not affect it. Without a bundle file it falls back to
     * copyFonts and reports false.
     */
    public boolean loadBundle(String bundlePath) {
        if (TextUtils.isEmpty(bundlePath)) {
            return false;
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = getIconFontDir();
        }
        String fontsDir = cachePath;
        File destFile;
        destFile = new File(bundlePath + "/rn_business.jsbundle");
        if (!destFile.exists()) {
            destFile = new File(bundlePath + "/rn_business.hbcbundle");
        }
        if (!destFile.exists()) {
            copyFonts(bundlePath, fontsDir);
            return false;
        }
        try {
            // the trailer at the end of the bundle holds the offset and length of the resource table
            byte[] buffer = readBytes(destFile, 0, 43, true);
            if (buffer == null)
                return false;
            // The trailer is split on commas, and fields 2 and 3 are the table's absolute offset
            // and byte length, so at least four fields are needed. A non-numeric field throws, and
            // the catch turns that into false.
            String[] params = new String(buffer).split(",");
            if (params == null || params.length < 4)
                return false;
            buffer = readBytes(destFile, Long.parseLong(params[2]), Integer.parseInt(params[3]), false);
            if (buffer == null)
                return false;
            String res = new String(buffer);
            if (!res.startsWith("/*resource*/"))
                return false;
            res = res.substring(12);
            int length = res.length();
            int startPos = 0;
            // entries look like "path,offset,length;"
            for (int j; startPos < length && (j = res.indexOf(';', startPos)) > startPos; ) {
                String[] temp = res.substring(startPos, j).split(",");
                writeResource(destFile, bundlePath, fontsDir, temp[0], Long.parseLong(temp[1]), Integer.parseInt(temp[2]));
                startPos = j + 1;
            }
            return startPos == length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts only the listed image extensions and returns false for anything else. SVG files keep
     * their folder structure under bundlePath; other images are flattened into bundlePath/assets.
     */
    public final boolean writeImage(File sourceFile, String bundlePath, String path, long offset, int len) {
        if (!path.endsWith(".png") && !path.endsWith(".jpg") && !path.endsWith(".jpeg")
                && !path.endsWith(".ico") && !path.endsWith(".heif") && !path.endsWith(".dng")
                && !path.endsWith(".bmp") && !path.endsWith(".webp") && !path.endsWith(".gif")
                && !path.endsWith(".svg")) {
            return false;
        }
        if (path.endsWith(".svg")) {
            File assetsFile = new File(bundlePath);
            // A plain file occupying the target directory's path is deleted so the directory can
            // be created.
            if (FileUtil.isFileExist(bundlePath) && !assetsFile.isDirectory()) {
                FileUtil.delFile(bundlePath);
            }
            if (!assetsFile.exists()) {
                FileUtil.mkdirs(bundlePath, true);
            }
            if (assetsFile.exists() && assetsFile.isDirectory()) {
                if (path.startsWith(".")) {
                    // The regex "." matches any character, but since the path starts with '.',
                    // this removes just that dot.
                    path = path.replaceFirst(".", "");
                }
                if (hasParentSegment(path)) {
                    return false;
                }
                // Splitting "/icons/x.svg" gives ["", "icons", "x.svg"]; every element but the
                // last is created as a directory, and the empty first one only adds a separator.
                String[] folderArray = path.split("/");
                String folderPath = bundlePath;
                for (int i = 0; i < folderArray.length - 1; i++) {
                    folderPath = folderPath + File.separator + folderArray[i];
                    File folder = new File(folderPath);
                    if (!folder.exists() || !folder.isDirectory())
                        FileUtil.mkdirs(folderPath, true);
                }
                path = (path.startsWith("/")) ? path.substring(1) : path;
                path = bundlePath + File.separator + path;
            } else {
                return false;
            }
            FileOutputStream out = null;
            try {
                File outFile = new File(path);
                // A file already present with exactly len bytes is left untouched and still counts
                // as success.
                if (!outFile.exists() || outFile.length() != len) {
                    byte[] writeBuffer = readBytes(sourceFile, offset, len, false);
                    if (writeBuffer == null)
                        return false;
                    outFile.createNewFile();
                    out = new FileOutputStream(outFile);
                    out.write(writeBuffer);
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            String bundleAssetsPath = bundlePath + File.separator + "assets";
            File assetsFile = new File(bundleAssetsPath);
            if (FileUtil.isFileExist(bundleAssetsPath) && !assetsFile.isDirectory()) {
                FileUtil.delFile(bundleAssetsPath);
            }
            if (!assetsFile.exists()) {
                FileUtil.mkdirs(bundleAssetsPath, true);
            }
            if (assetsFile.exists() && assetsFile.isDirectory()) {
                if (path.startsWith(".")) {
                    path = path.replaceFirst(".", "");
                }
                // Folders are encoded into the file name, so "./img/a/b.png" becomes
                // assets/_img_a_b.png.
                path = path.replaceAll("/", "_");
                path = bundleAssetsPath + File.separator + path;
            } else {
                return false;
            }
            FileOutputStream out = null;
            try {
                File outFile = new File(path);
                if (!outFile.exists() || outFile.length() != len) {
                    byte[] writeBuffer = readBytes(sourceFile, offset, len, false);
                    if (writeBuffer == null)
                        return false;
                    outFile.createNewFile();
                    out = new FileOutputStream(outFile);
                    out.write(writeBuffer);
                }
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads len bytes at offset; with isBottom the offset counts back from the end of the file.
     */
    public final byte[] readBytes(File file, long offset, int len, boolean isBottom) {
        if (offset < 0 || len <= 0)
            return null;
        RandomAccessFile read = null;
        try {
            read = new RandomAccessFile(file, "r");
            long off = 0;
            long fileLength = read.length();
            if (isBottom && len < fileLength) {
                // An offset large enough to make this negative makes seek throw, which is caught
                // and yields null.
                off = fileLength - len - offset;
                read.seek(off);
            } else if (offset + len < fileLength) {
                read.seek(offset);
            } else
                return null;
            byte[] temp = new byte[len];
            read.read(temp);
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits on forward and back slashes, so a '..' between either separator counts, while "..."
     * or "a..b" do not.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment))
                return true;
        }
        return false;
    }

    /**
     * Context.getDir creates the private "iconfont" directory if needed; returns null when
     * FoundationContextHolder has no context.
     */
    public final String getIconFontDir() {
        Context context = FoundationContextHolder.getContext();

        String fontPath = null;
        if (context != null) {
            File iconFontDir = FoundationContextHolder.getContext().getDir("iconfont", Context.MODE_PRIVATE);
            if (iconFontDir != null) {
                fontPath = iconFontDir.getAbsolutePath();
            }
        }
        return fontPath;
    }

    /**
     * When bundlePath is not given, it is resolved from the module name. Does nothing when
     * resource memory loading is enabled for the module. Otherwise the bundle is re-extracted
     * before bundlePath/fonts is listed, since loadBundle can write fonts there. Each listed name
     * removes the cache entry under its text before the first dot, so "icon$x.ttf" removes
     * "icon$x"; names that start with a dot or have no dot are skipped.
     */
    public void removeFontCache(String moduleName, String bundlePath) {
        if (TextUtils.isEmpty(bundlePath)) {
            if (TextUtils.isEmpty(moduleName))
                return;
            bundlePath = PackageUtil.getHybridModuleDirectoryPath(moduleName);
        }
        if (CRNGlobalConfig.isResMemoryLoadEnabled(moduleName))
            return;
        File fontDir = new File(bundlePath + "/fonts");
        BundleResourceManager.getInstance().loadBundle(bundlePath);
        if (fontDir.exists() && fontDir.isDirectory()) {
            String[] fontFileNames = fontDir.list();
            if (fontFileNames != null) {
                for (String fontFileName : fontFileNames) {
                    if (fontFileName.indexOf(".") >= 1) {
                        String fontName = fontFileName.substring(0, fontFileName.indexOf("."));
                        ReactFontCache.removeCache(fontName);
                    }
                }
            }
        }
    }
}
