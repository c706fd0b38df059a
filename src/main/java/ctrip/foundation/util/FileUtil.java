/*
 * Gives the app's folder paths and small static helpers that read, write, copy, delete, list, zip
 * and unzip files. Helpers that need a context take it from FoundationContextHolder. The folder
 * constants are computed once when the class loads, so they reflect whatever context existed at
 * that moment. Most helpers answer bad input (null paths, missing files) with false, null or an
 * empty string and log I/O errors instead of throwing; copyFolder throws instead.
 * saveFileToPersistentStorage returns a SaveResult whose openFile chooses between a plain file
 * stream and a content resolver stream, so callers write through it without checking the Android
 * version.
 */
package ctrip.foundation.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import ctrip.foundation.FoundationContextHolder;

/**
 * File helpers: the app's folders, reading, writing, copying, deleting, zipping.
 */
public class FileUtil {

    /**
     * Log tag passed to LogUtil.e by the logging helpers in this class.
     */
    private static final String TAG = "FileUtil";

    /** The app's own folder (on external storage when there is one), ending with a separator. */
    public static final String FOLDER = appFolder();
    /** Pictures and other media the app writes. */
    public static final String MEDIA_FOLDER = FOLDER + "media/";
    /** Cached files. */
    public static final String CACHE_FOLDER = FOLDER + "cache/";

    /**
     * Tries the external files folder, then the internal files folder, then a "ctrip" folder under
     * the JVM temp folder when no context is set yet. For example, an external folder ".../files"
     * gives ".../files/". The trailing separator lets MEDIA_FOLDER and CACHE_FOLDER be built by
     * plain string concatenation. None of these folders is created here.
     */
    private static String appFolder() {
        Context context = FoundationContextHolder.getContext();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is not available, so the
            // internal folder is used instead.
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        // Reached only when the class loads before FoundationContextHolder has a context.
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"), "ctrip");
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Where saveFileToPersistentStorage put a file, and how to write it. */
    public static class SaveResult {
        private final Uri fileUri;
        private final File fileUsingOldStrategy;

        SaveResult(Uri fileUri, File fileUsingOldStrategy) {
            this.fileUri = fileUri;
            this.fileUsingOldStrategy = fileUsingOldStrategy;
        }

        public Uri getFileUri() {
            return fileUri;
        }

        /** The file, when it was written as a plain file (before Android 10); else null. */
        public File getFileUsingOldStrategy() {
            return fileUsingOldStrategy;
        }

        /**
         * Prefers the plain file when there is one, so on older Android the file is opened
         * directly even though fileUri also points at it. Otherwise it opens the content uri
         * through the resolver. It returns null, after logging, when there is no context or
         * opening fails. The caller owns the returned stream and must close it.
         */
        public OutputStream openFile() {
            try {
                if (fileUsingOldStrategy != null) {
                    return new FileOutputStream(fileUsingOldStrategy);
                }
                // The context is looked up at call time; SaveResult does not hold one.
                Context context = FoundationContextHolder.getContext();
                if (context != null && fileUri != null) {
                    return context.getContentResolver().openOutputStream(fileUri);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "openFile", e);
            }
            return null;
        }
    }

    /**
     * Makes a place for a file that outlives the app: the shared pictures collection (in the given
     * sub-folder) on Android 10 and later, else a file in the public pictures folder.
     */
    public static SaveResult saveFileToPersistentStorage(String fileName, String subFolder, boolean isImage) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || fileName == null) {
            return null;
        }
        // Images go to the pictures folder and anything else to downloads, on both paths below.
        String folder = isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS;
        // From API 29 (Android 10) the entry is made through MediaStore rather than as a File.
        // RELATIVE_PATH becomes "Pictures/trips" for an image with subFolder "trips", or just
        // "Pictures" when subFolder is null.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + (subFolder == null ? "" : "/" + subFolder));
            if (isImage) {
                // Only images get a MIME type, and it is always JPEG, whatever the file name's
                // extension.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            }
            ContentResolver resolver = context.getContentResolver();
            Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            // insert creates the media row at once. It returns null when the provider refuses, and
            // then no SaveResult is made.
            Uri uri = resolver.insert(collection, values);
            return uri == null ? null : new SaveResult(uri, null);
        }
        // Before Android 10 only the folder is made here. The file itself appears when openFile
        // first writes it.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        if (subFolder != null) {
            dir = new File(dir, subFolder);
        }
        // Gives null only when the folder is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        return new SaveResult(Uri.fromFile(file), file);
    }

    public static File getExternalDir() {
        return new File(getExternalDirPath());
    }

    /**
     * Uses the same search order as appFolder, but runs at call time and gives no trailing
     * separator. It falls back to FOLDER, which has a separator, only when there is no context.
     */
    public static String getExternalDirPath() {
        Context context = FoundationContextHolder.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        return dir == null ? FOLDER : dir.getAbsolutePath();
    }

    /** A content uri for the file through the app's file provider (authority: package + ".fileprovider"). */
    public static Uri getFileUri(File file) {
        Context context = FoundationContextHolder.getContext();
        if (file == null) {
            return null;
        }
        if (context == null || Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            LogUtil.e(TAG, "getFileUri", e);
            return Uri.fromFile(file);
        }
    }

    public static File getFile(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Exists and is a non-empty file. */
    public static boolean isFileExistPlus(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * With deleteFileInTheWay, a plain file at the path is deleted first so the folder can take
     * its place; without it, such a file makes the result false. An existing folder gives true.
     */
    public static boolean mkdirs(String path, boolean deleteFileInTheWay) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (dir.exists() && !dir.isDirectory() && deleteFileInTheWay) {
            dir.delete();
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Deletes only regular files; a folder path gives false, and delDir handles folders.
        return file.exists() && file.isFile() && file.delete();
    }

    public static boolean delDir(String path) {
        if (path == null) {
            return false;
        }
        deleteFolderAndFile(new File(path));
        // Success means the path is gone afterwards, so a path that never existed also gives true,
        // and a plain file is removed as well.
        return !new File(path).exists();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFolderAndFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty folder. listFiles gives null
        // for an unreadable folder, and the delete below then fails without notice.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderAndFile(child);
                }
            }
        }
        file.delete();
    }

    /** Adds each file under the folder to the map, by its path under the folder, with its size. */
    public static void listFiles(File folder, Map<String, Number> result) {
        listFiles(folder, folder, result);
    }

    /**
     * Keys are absolute paths with the root's absolute path cut off, so they begin with a
     * separator. For example, a 12-byte file root/a/b.txt gives "/a/b.txt" -> 12. Folders add no
     * entries of their own, and an equal key already in the map is overwritten.
     */
    private static void listFiles(File root, File folder, Map<String, Number> result) {
        if (folder == null || result == null) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        String rootPath = root.getAbsolutePath();
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(root, child, result);
            } else {
                String path = child.getAbsolutePath();
                // If the root prefix does not match, the full absolute path is kept as the key.
                result.put(path.startsWith(rootPath) ? path.substring(rootPath.length()) : path, child.length());
            }
        }
    }

    public static byte[] readBinaryFromFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile is false both for missing paths and for folders, so both give null.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return readAll(in);
        } catch (IOException e) {
            LogUtil.e(TAG, "readBinaryFromFile", e);
            return null;
        }
    }

    /**
     * Reads until read returns -1 and holds the whole content in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The file's text (UTF-8), or "" when it cannot be read. */
    public static String readFile(String path) {
        byte[] bytes = readBinaryFromFile(path);
        // An empty file and an unreadable one both give "".
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    public static String file2String(File file) {
        return file == null ? "" : readFile(file.getAbsolutePath());
    }

    public static boolean string2File(String text, String path) {
        return writeToFile(text, path);
    }

    /** Writes the text (UTF-8) to the file, creating its folder; returns whether it was written. */
    public static boolean writeToFile(String text, String path) {
        return writeToFile(text, path, false);
    }

    /** Writes or appends the text (UTF-8) to the file, creating its folder. */
    public static boolean writeToFile(String text, String path, boolean append) {
        // Null text or a null path writes nothing and gives false. Missing parent folders are made
        // first; if that fails, the open below fails and is logged.
        if (text == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // When append is false, an existing file is truncated before writing.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "writeToFile", e);
            return false;
        }
    }

    /**
     * Takes ownership of in, which is closed with the output in every case. The target is
     * overwritten, and after a failure a partly written target remains.
     */
    private static boolean copyStream(InputStream in, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copy to " + target, e);
            return false;
        }
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        if (sourcePath == null || targetPath == null) {
            return false;
        }
        return copyFile(new File(sourcePath), new File(targetPath));
    }

    public static boolean copyFile(String sourcePath, File target) {
        if (sourcePath == null || target == null) {
            return false;
        }
        return copyFile(new File(sourcePath), target);
    }

    public static boolean copyFile(File source, File target) {
        // The source must be a regular file; folders go through copyFolder.
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        try {
            // When the source cannot be opened, FileNotFoundException (an IOException) gives false
            // without a log. Once opened, copyStream closes the stream.
            return copyStream(new FileInputStream(source), target);
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies in to out, then closes both. */
    public static boolean copyFile(InputStream in, OutputStream out) {
        // When either stream is null, the result is false and the other stream is left open.
        // Otherwise both are closed even on failure, so callers must not reuse them.
        if (in == null || out == null) {
            return false;
        }
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) >= 0) {
                output.write(buffer, 0, n);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile stream", e);
            return false;
        }
    }

    /** Copies the folder's contents into the target folder; throws when a part of it cannot be copied. */
    public static boolean copyFolder(String sourcePath, String targetPath) throws IOException {
        // Works depth-first. A failure at any depth throws out through every level and leaves
        // whatever was already copied. Target files with the same names are overwritten.
        if (sourcePath == null || targetPath == null) {
            throw new IOException("copyFolder: no source or target");
        }
        File source = new File(sourcePath);
        // listFiles gives null for a missing path or a plain file, so the source must be an
        // existing, readable folder.
        File[] children = source.listFiles();
        if (children == null) {
            throw new IOException("copyFolder: cannot list " + sourcePath);
        }
        File target = new File(targetPath);
        // An existing target folder is used as it is, even when it already holds files.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("copyFolder: cannot create " + targetPath);
        }
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                copyFolder(child.getAbsolutePath(), to.getAbsolutePath());
            } else if (!copyFile(child, to)) {
                throw new IOException("copyFolder: cannot copy " + child);
            }
        }
        return true;
    }

    public static boolean copyAssetFile(String assetName, String targetPath) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || assetName == null || targetPath == null) {
            return false;
        }
        try {
            // assets.open throws when no such asset exists, which gives false after logging.
            return copyStream(context.getAssets().open(assetName), new File(targetPath));
        } catch (IOException e) {
            LogUtil.e(TAG, "copyAssetFile " + assetName, e);
            return false;
        }
    }

    /** Copies an assets folder, with its sub-folders, to the target folder. */
    public static boolean copyAssetFolder(String assetFolder, String targetPath) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || assetFolder == null || targetPath == null) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            // When the path has no children, names is empty, yet the target folder is still made
            // and the result is true.
            String[] names = assets.list(assetFolder);
            if (names == null) {
                return false;
            }
            new File(targetPath).mkdirs();
            // ok collects each copy's result, so one failed file makes the result false while the
            // rest are still tried. An exception from list or open stops the loop instead.
            boolean ok = true;
            for (String name : names) {
                String assetPath = assetFolder + "/" + name;
                String target = targetPath + File.separator + name;
                String[] sub = assets.list(assetPath);
                // An entry with children is treated as a folder and copied by recursion. Any other
                // entry is opened as a file; if that throws, the whole copy ends with false.
                if (sub != null && sub.length > 0) {
                    ok &= copyAssetFolder(assetPath, target);
                } else {
                    ok &= copyStream(assets.open(assetPath), new File(target));
                }
            }
            return ok;
        } catch (IOException e) {
            LogUtil.e(TAG, "copyAssetFolder " + assetFolder, e);
            return false;
        }
    }

    /** Extracts the zip into the folder; entries that would leave the folder are refused. */
    public static boolean unZipFile(File zipFile, File targetDir) {
        if (zipFile == null || targetDir == null || !zipFile.isFile()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            // Canonical paths resolve ".." and symbolic links. The trailing separator stops a
            // sibling such as "out2" from passing for "out". An entry like "../x" resolves outside
            // the folder and ends extraction with false, and entries already written stay on disk.
            String root = targetDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                // Directory entries only create folders and carry no data.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive need not list folder entries
                // before their files.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // zip.read returns -1 at the end of the current entry, not of the archive, so
                    // each loop writes exactly one entry. Existing files are overwritten.
                    while ((n = zip.read(buffer)) >= 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "unZipFile", e);
            return false;
        }
    }

    /** Zips the files and folders into one archive. */
    public static boolean zipFileAtPath(String[] sourcePaths, String zipPath) {
        if (sourcePaths == null || zipPath == null) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // Each source is stored at the top level under its own name. Two sources with the same
            // name give a duplicate entry, which ZipOutputStream rejects with ZipException, so the
            // result is false. A missing source also ends in false, because opening it throws.
            for (String path : sourcePaths) {
                if (path == null) {
                    continue;
                }
                File source = new File(path);
                addToZip(zip, source, source.getName());
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "zipFileAtPath", e);
            return false;
        }
    }

    /**
     * A folder gets an entry ending in "/", so empty folders survive, and then each child is added
     * under "name/child". Zip entry names use "/" on every platform. For example, folder logs
     * holding a.txt gives the entries "logs/" and "logs/a.txt".
     */
    private static void addToZip(ZipOutputStream zip, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            if (children != null) {
                for (File child : children) {
                    addToZip(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                zip.write(buffer, 0, n);
            }
        }
        // The entry is closed only after its whole data is written, which finishes it before the
        // next putNextEntry.
        zip.closeEntry();
    }
}
