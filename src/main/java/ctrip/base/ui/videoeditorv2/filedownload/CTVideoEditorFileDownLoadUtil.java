/*
 * File helpers shared by the downloader. A URL maps to an MD5-hex file name inside the download
 * directory, a ".download" suffix marks the in-progress copy, and existence checks treat
 * zero-length files as absent.
 */
package ctrip.base.ui.videoeditorv2.filedownload;

import android.text.TextUtils;

import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.security.MessageDigest;

public class CTVideoEditorFileDownLoadUtil {

    public static final String DOWNLOADING_SUFFIX = ".download";

    /**
     * Each byte becomes two lowercase hex digits, e.g. byte -1 gives "ff", so a 16-byte digest
     * yields 32 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Hashes the string's default-charset bytes; returns null if the digest cannot be computed.
     */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes());
            return bytesToHex(bytes);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * False for a null or empty path, a missing or zero-length file, or any exception while
     * checking.
     */
    public static boolean isFileNotEmpty(String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File completeFile = new File(filePath);
                if (completeFile.exists() && completeFile.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Null is ignored and delete errors are only printed.
     */
    public static void delFile(String filePath) {
        if (filePath == null)
            return;

        try {
            FileUtil.delFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a separator only when downPath lacks one, e.g. "/a/b" and "/a/b/" both give "/a/b/"
     * followed by the URL hash; also creates the directory if it is missing.
     */
    public static String getCompleteFilePath(String downPath, String downUrl) {
        String separator = "";
        if (downPath != null && !downPath.endsWith(File.separator)) {
            separator = File.separator;
        }
        String filePath = downPath + separator + md5(downUrl);
        File completeFile = new File(downPath);
        if (!completeFile.exists()) {
            completeFile.mkdirs();
        }

        return filePath;
    }

    public static String getTempFilePath(String downPath, String downUrl) {
        return getCompleteFilePath(downPath, downUrl) + DOWNLOADING_SUFFIX;
    }
}
