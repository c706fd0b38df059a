/*
 * Builds the on-disk layout for downloaded editor resources and does the file work the download
 * task needs. Final files live in a per-type subdirectory of stickerResourceDir and are named by
 * the MD5 hex of their URL. Writers first fill a sibling name ending in TEMP_SUFFIX and then
 * rename it, so the final name appears only after writing has finished. Zip downloads go into a
 * per-URL scratch directory temp/<md5>/ under a random name. unZipFile expands them and drops any
 * entry whose resolved path leaves the target directory.
 */
package ctrip.base.ui.imageeditor.multipleedit.resources;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorFileStorageManager;
import ctrip.foundation.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourcesUtil {
    /**
     * Appended to a final file name to mark a file still being written; see getFilePath with
     * isTempFile true.
     */
    public static final String TEMP_SUFFIX = ".download";//暂存文件类型
    /**
     * Evaluated once at class load. The storage manager's path is concatenated directly, so it
     * must end with a separator for "imageedit" to become its own directory.
     */
    public static final String stickerResourceDir = ImageEditorFileStorageManager.getEditorDownLoadResourceDirPath()+"imageedit"+File.separator+"sticker_resources"+File.separator;

    /**
     * Renders each byte as two lowercase hex digits; "%02x" formats a byte as unsigned, so -1
     * gives "ff". A 16-byte MD5 digest therefore yields 32 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        byte digital;
        for (int i = 0, len = bytes.length; i < len; i++) {
            digital = bytes[i];
            md5str.append(String.format("%02x", digital));
        }
        return md5str.toString();
    }

    /**
     * A null path means there is nothing to create; mkdirs also creates missing parents, and its
     * result is not checked.
     */
    public static void ensureDir(String dirPath) {
        if (dirPath == null){
            return;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
    }
    /**
     * Hashes the bytes of content in the platform default encoding. Returns null when content is
     * null or MD5 is unavailable, because the exception is caught; getFilePath treats null as "no
     * path".
     */
    public static String md5(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(content.getBytes());
            return bytesToHex(bytes);
        } catch (Exception e) {
            return null;
        }
    }
    public static String getTempDirPath(String downLoadUrl){
        String urlMd5 = md5(downLoadUrl);
        String tempDirPath = stickerResourceDir + "temp" + File.separator + urlMd5 +File.separator;
        ensureDir(tempDirPath);

        return tempDirPath;
    }

    /**
     * Any exception from the deletion is printed and swallowed, so callers get no failure signal.
     */
    public static void delFile(String path){
        try {
            if (path != null) {
                FileUtil.delFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 该文件拷贝方法，用于编辑模块本地资源文件，不要用于其他模块
     */
    public static boolean editResourcesCopyFile(String sourceFilePath, String targetFilePath) throws Exception {
        // Replaces the target: a missing source throws, an existing target is deleted and
        // recreated, then the source's full size is passed to one FileChannel.transferTo. The
        // method returns true or throws; it never returns false.
        File source = new File(sourceFilePath);

        if (!source.exists()) {
            throw new Exception("src file not exists");
        }

        File target = new File(targetFilePath);

        //如果目标文件是已存在的，先删除再创建
        if (target.exists()) { target.delete();}

        // 这边需要先创建
        if (!target.createNewFile()) {throw new Exception("createNewFile dest fail");}

        FileChannel sourceRef = null;
        FileChannel targetRef = null;
        try {
            sourceRef = new FileInputStream(source).getChannel();
            targetRef = new FileOutputStream(target).getChannel();
            sourceRef.transferTo(0, sourceRef.size(), targetRef);
        }catch (Throwable e){
            throw e;
        } finally {
            // Both channels are closed even when the transfer throws; a failure while closing is
            // only printed.
            try {
                if(sourceRef != null) {
                    sourceRef.close();
                }
                if(targetRef != null){
                    targetRef.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return true;
    }
    /**
     * Returns the first regular file in the listing, or null when the path is not a directory or
     * holds no files. Subdirectories are not searched, and listing order comes from the file
     * system, so which of several files wins is not fixed.
     */
    public static File getFileFromDir(String filePathDir){
        File file = new File(filePathDir);
        if(file.exists() && file.isDirectory()){
            File[] files = file.listFiles();
            File fileChild = null;
            for(File fileItem: files){
                if(fileItem.isFile() && fileItem.exists()){
                    fileChild = fileItem;
                    break;
                }
            }
            return fileChild;
        }
        return null;
    }
    /**
     * Final, non-temporary path for a resource.
     */
    public static String getFilePath(ResourceFileType fileType, String mainUrl){
        return getFilePath(fileType, mainUrl, false);
    }

    /**
     * Returns the absolute path only when the final file exists with nonzero length; a missing or
     * empty file counts as not downloaded and yields null.
     */
    public static String getFilePathIfExists(ResourceFileType fileType, String mainUrl){
        String filePath = getFilePath(fileType, mainUrl);
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            if(file.exists() && file.length() > 0){
                return file.getAbsolutePath();
            }
        }
        return null;
    }
    /**
     * Example: a TTF resource maps to stickerResourceDir + type dir + separator + md5 + ".ttf", or
     * md5 + ".ttf.download" when isTempFile is true; other types use the bare md5. The type
     * directory is created as a side effect.
     */
    public static String getFilePath(ResourceFileType fileType, String mainUrl, boolean isTempFile){
        String mainUrlMd5 = md5(mainUrl);
        if(mainUrlMd5 == null){
            return null;
        }
        String fileTypeDirName = fileType.getDirName();
        String resourceDirPath = stickerResourceDir+fileTypeDirName;
        ensureDir(resourceDirPath);
        String fileName =  fileType==ResourceFileType.TTF?mainUrlMd5+".ttf":mainUrlMd5;

        if(isTempFile){
            fileName = fileName + TEMP_SUFFIX;
        }
        return resourceDirPath+File.separator+fileName;
    }
    /**
     * Gives a new path UUID + "_" + md5 inside the URL's scratch directory, so each zip download
     * of a URL writes its own file.
     */
    public static String getTempTTFZipFilePath(String mainUrl){
        String tempPathDir = getTempDirPath(mainUrl);
        String tempFileName = UUID.randomUUID() + "_" + md5(mainUrl);
        String tempFilePath = tempPathDir+tempFileName;
        ensureDir(tempPathDir);
        return tempFilePath;
    }
    /**
     * Wraps File.renameTo and reports failure as false instead of throwing.
     */
    public static boolean rename(String originFilePath,String targetFilePath){
        File file = null;
        try {
            file = new File(originFilePath);
            File newFile = new File(targetFilePath);
            return file.renameTo(newFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Writes the bitmap as PNG at quality 100 and returns its absolute path; a null bitmap returns
     * null. A file that cannot be opened throws FileNotFoundException before anything is written.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String path) throws FileNotFoundException {
        if(bitmap == null){
            return null;
        }
        File file = new File(path);
        OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        // 格式为PNG。100表示不压缩
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
    /**
     * The canonical target gets a trailing separator so the prefix test below compares whole path
     * segments. An entry such as "../x" then resolves outside and is skipped, and a sibling
     * directory "dir2" cannot match "dir".
     */
    public static void unZipFile(String zipPath, String descDir) throws IOException {
        String canonicalDescDir = new File(descDir).getCanonicalPath() + File.separator;

        ZipFile zipFile = new ZipFile(zipPath);

        Enumeration<?> entries = zipFile.entries();
        while(entries.hasMoreElements()){
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();

            File file = new File(descDir, zipEntryName);
            //跳过解压后会落在目标目录之外的条目
            if (!file.getCanonicalPath().startsWith(canonicalDescDir)) {
                continue;
            }
            // Directory entries only create the directory. File entries first create their parent,
            // because an archive may list a file before its directory entry or without one.
            if (entry.isDirectory()) {
                System.out.println("正在创建解压目录 - " + zipEntryName);

                if (!file.exists()) file.mkdirs();
                continue;
            } else {
                System.out.println("正在创建解压文件 - " + zipEntryName);
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file.getAbsoluteFile()));
            InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
            int readed = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            while((readed = in.read(buffer)) != -1){
                out.write(buffer,0,readed);
            }
            try {
                out.close();
            } catch (Exception e) {}
        }
        try {
            zipFile.close();
        } catch (Exception e) {
        }

    }

}
