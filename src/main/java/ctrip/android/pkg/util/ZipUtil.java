/*
 * Unpacks and packs archives on local storage and deletes directory trees. unzipFile reads a
 * file's first two bytes and sends it either to Un7zUtil.extract7z or to Unzip. Unzip streams
 * entries through ZipInputStream and passes each name through newFile, so output lands beneath the
 * target directory. zip walks a file, or a directory's children, with the recursive
 * zipFileOrDirectory, which builds entry names from folder prefixes. unzipFromAssets stages an
 * asset as a temporary archive inside the destination and hands it to ZipExtractor; the other
 * helpers copy a stream to a file and delete a tree. No state is kept between calls.
 */
package ctrip.android.pkg.util;

import android.util.Log;

import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.ZipExtractor;

public class ZipUtil {
    /**
     * Chunk size for copyInputStreamToFile; Unzip declares its own 4096-byte local constant with
     * the same name, which hides this one inside its entry loop.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * zip解压
     *
     * @param inputZip    待解压的zip文件
     * @param destinaPath 解压的路径
     */
    public static boolean Unzip(File inputZip, File destinaPath) {

        ZipInputStream zipInputStream;
        boolean success = true;

        // Every failure is printed and makes the result false. Entries written before the failure
        // stay on disk.
        try {
            FileInputStream fileInputStream = new FileInputStream(inputZip);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

            ZipEntry zipEntry;
            // A failure inside one entry is caught per entry, so the loop goes on to the next
            // entry and only the final result records it; a failure from getNextEntry itself
            // leaves the loop and reaches the outer catch.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                try {
                    Log.i("Unzip: ", "= " + zipEntry);

                    FileOutputStream output;
                    final int BUFFER_SIZE = 4096;
                    BufferedOutputStream bufferOutput;
                    byte buffer[] = new byte[BUFFER_SIZE];
                    int size = 0;
                    // newFile throws before anything is created when the entry name resolves
                    // outside destinaPath, and that counts as this entry's failure.
                    final File file = newFile(destinaPath, zipEntry);
                    if (zipEntry.isDirectory()) {
                        // An existing directory is accepted; mkdirs is tried only when the path is
                        // not yet a directory, and a false result from it becomes an IOException.
                        if (!file.isDirectory() && !file.mkdirs()) {
                            throw new IOException("Failed to create directory " + file);
                        }
                    } else {
                        File parent = file.getParentFile();
                        // Parent directories are created even when the archive has no directory
                        // entry for them, because a file entry can come before, or without, its
                        // folder's entry.
                        if (!parent.isDirectory() && !parent.mkdirs()) {
                            throw new IOException("Failed to create directory " + parent);
                        }
                        output = new FileOutputStream(file);
                        bufferOutput = new BufferedOutputStream(output, BUFFER_SIZE);
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file receives exactly its own entry's bytes.
                        while ((size = zipInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            bufferOutput.write(buffer, 0, size);
                        }
                        // closing the buffered stream flushes it and closes the underlying file stream
                        bufferOutput.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            }
            // Runs only when the entry loop ends normally.
            zipInputStream.closeEntry();
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Copies the whole stream into file, replacing its contents, in chunks of up to BUFFER_SIZE
     * bytes written through the file's channel. The caller's stream is closed as well, on success
     * and on failure, so it cannot be reused. An IOException from opening, reading or writing
     * propagates after the cleanup in finally.
     */
    public static void copyInputStreamToFile(InputStream inputStream, File file) throws IOException {
        FileOutputStream fileOutputStream = null;
        FileChannel outChannel = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            outChannel = fileOutputStream.getChannel();
            byte[] fileByte = new byte[BUFFER_SIZE];
            int readBytes;
            // The loop continues only while read returns a positive count.
            while ((readBytes = inputStream.read(fileByte)) > 0) {
                outChannel.write(ByteBuffer.wrap(fileByte, 0, readBytes));
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (outChannel != null) {
                outChannel.close();
            }

            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Removes dir and everything below it, depth first, so children are emptied and deleted before
     * their parent. listFiles returns null when dir is not a directory or cannot be listed, and
     * then dir itself is left alone. Results of delete are not checked, and a directory that still
     * holds an entry cannot be deleted, so its ancestors stay in place too.
     */
    public static void deleteDirectory(File dir) {
        File files[] = dir.listFiles();

        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                deleteDirectory(files[i]);
                continue;
            }
            files[i].delete();
        }
        dir.delete();
    }

    /**
     * Resolves the entry name against destDir and compares canonical paths, which resolves '..'
     * segments and symbolic links first. For destDir /data/out, entry 'a/b.txt' gives
     * /data/out/a/b.txt and passes, while '../x' gives /data/x and throws.
     */
    private static File newFile(File destDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destDir, zipEntry.getName());
        String destDirPath = destDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();
        // The appended separator keeps a sibling such as /data/outer from matching the prefix
        // /data/out; it also rejects an entry that resolves to destDir itself.
        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }
        return destFile;
    }

    /**
     * Chooses the extractor from the first two bytes: "7z" selects 7z and "PK" selects zip, and
     * returns whether it succeeded. Any other header, or a missing srcFile, does nothing and
     * returns false.
     */
    public static boolean unzipFile(File srcFile, File outDir) {
        boolean success = false;
        if (srcFile.exists()) {
            InputStream inputStream;
            try {
                inputStream = new FileInputStream(srcFile);
                byte buf[] = new byte[2];
                // A one-byte file passes this check; its second byte stays 0 and matches neither
                // header.
                if (inputStream.read(buf) != -1) {
                    if (buf[0] == '7' && buf[1] == 'z') {
                        LogUtil.i("Unzip", "File zip tpe: 7z");
                        success = Un7zUtil.extract7z(srcFile.getAbsolutePath(), outDir.getAbsolutePath());
                        if (success) {
                            LogUtil.i("Unzip", "7z upZip success");
                        } else {
                            LogUtil.e("Unzip", "7z upZip failed");
                        }
                    } else if (buf[0] == 'P' && buf[1] == 'K') {
                        LogUtil.i("Unzip", "File zip tpe: zip");
                        success = Unzip(srcFile, outDir);
                    }
                }

                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns 0 when extraction succeeds, 1 when the temporary file could not be created, and 2
     * when extraction threw; a 2 replaces an earlier 1. The asset is copied to tmp.zip inside
     * destinationPath and extracted there, and the temporary file is deleted afterwards either
     * way.
     */
    public static int unzipFromAssets(String fileName, String destinationPath) {
        int isSuccess = 0;
        String fpath = destinationPath + "/tmp.zip";
        File noFile = new File(fpath);
        if (!noFile.exists()) {
            try {
                noFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = 1;
            }
        }
        // The copy runs even after a failed createNewFile, and nothing here checks its outcome.
        FileUtil.copyAssetFile(fileName, fpath);
        try {
            new ZipExtractor(fpath).extractTo(destinationPath);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = 2;
        }
        FileUtil.delFile(fpath);
        return isSuccess;
    }

    /**
     * Writes src into a new archive at dest, returning false for an empty or null path or an
     * IOException. A regular file becomes one entry named after the file. For a directory only its
     * children are added, so src /a/b holding x.txt and d/y.txt yields entries 'x.txt' and
     * 'd/y.txt', without a 'b/' prefix. Empty directories produce no entry.
     */
    public static boolean zip(String src, String dest) {
        if (StringUtil.emptyOrNull(src) || StringUtil.emptyOrNull(dest))
            return false;
        boolean isSuccess = false;
        ZipOutputStream zos = null;
        try {
            File desFile = new File(dest);
            File sourceFile = new File(src);
            zos = new ZipOutputStream(new FileOutputStream(desFile));
            if (sourceFile.isFile()) {
                zipFileOrDirectory(zos, sourceFile, "");
            } else {
                File listFiles[] = sourceFile.listFiles();
                // A source that cannot be listed returns true with no entries written; the finally
                // block still closes the archive.
                if (listFiles == null) {
                    return true;
                }
                for (int i = 0; i < listFiles.length; i++) {
                    zipFileOrDirectory(zos, listFiles[i], "");
                }
            }
            // Reached even when single files failed, because zipFileOrDirectory prints and
            // swallows its own IOExceptions.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Adds fileToZip to out under the prefix parenFolder. A directory recurses with the prefix
     * extended by its name and a slash, so entry names always use '/' whatever the platform
     * separator is.
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileToZip, String parenFolder) {
        FileInputStream in = null;
        try {
            if (fileToZip.isDirectory()) {
                File listFiles[] = fileToZip.listFiles();
                if (listFiles == null) {
                    return;
                }
                for (int i = 0; i < listFiles.length; i++) {
                    zipFileOrDirectory(out, listFiles[i], parenFolder + fileToZip.getName() + "/");
                }
            } else {
                byte buf[] = new byte[4 * 1024];
                in = new FileInputStream(fileToZip);
                // The input is opened before the entry is started, so a file that cannot be opened
                // adds no entry.
                out.putNextEntry(new ZipEntry(parenFolder + fileToZip.getName()));
                int size;
                while ((size = in.read(buf)) != -1) {
                    out.write(buf, 0, size);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
