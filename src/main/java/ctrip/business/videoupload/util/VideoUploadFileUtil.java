/*
 * Splits a local video into fixed-size blocks for chunked upload, reads each block by seeking to
 * its offset, and hashes blocks into lowercase hex MD5 strings. It also manages a scratch folder
 * under the app's external cache, where copy paths get random unique names and clearCacheDir wipes
 * them all. Separately, it reads duration, size, bitrate and frame count with
 * MediaMetadataRetriever and reports them to VideoUploadTraceUtil, either for the picked file or
 * for the file actually uploaded. getBlockCount and getBlockData must be given the same block size
 * so that indices 0 to count-1 cover the whole file.
 */
package ctrip.business.videoupload.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

@ProguardKeep
public class VideoUploadFileUtil {

    /**
     * 默认5M为一个分片
     */
    public static final long DEFAULT_BLOCK_SIZE = 5 * 1024 * 1024L;

    private static final String VIDEO_UPLOAD_CACHE_DIR_NAME = "videoUploadCache";

    /**
     * Removes the whole folder, including every path handed out by getFileEditCachePath; the
     * boolean result is dropped, so a partial failure goes unnoticed.
     */
    public static synchronized void clearCacheDir() {
        String dirPath = FoundationContextHolder.getApplication().getExternalCacheDir().getAbsolutePath()
                + File.separator + VIDEO_UPLOAD_CACHE_DIR_NAME;
        deleteDirectory(dirPath);
    }

    /**
     * Depth-first recursive delete that returns false when the path is not an existing directory
     * and stops at the first child that can't be removed, leaving the remaining children and the
     * directory itself in place.
     */
    private static synchronized boolean deleteDirectory(String dirPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        // The directory is deleted last because it can only be removed once it is empty.
        if (!flag) return false;
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * A missing path or a directory yields false, which deleteDirectory treats as a failure that
     * stops the whole delete.
     */
    private static synchronized boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 计算分片数量-默认
     */
    public static synchronized int getBlockCount(File file) {
        return getBlockCount(file, DEFAULT_BLOCK_SIZE);
    }

    /**
     * 获取分片信息-默认
     */
    public static byte[] getBlockData(File file, int index) {
        return getBlockData(file, index, DEFAULT_BLOCK_SIZE);
    }

    /**
     * 获取分片后的 md5 值信息
     */
    public static String getBlockMD5(byte[] blockData) {
        // Null or empty data gives "" instead of the digest of zero bytes, the same value returned
        // when MD5 is unavailable.
        if (blockData == null || blockData.length < 1) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] mdBytes = messageDigest.digest(blockData);
            int byteCount = mdBytes.length;
            String desc = "";
            for (int i = 0; i < byteCount; i++) {
                // Masking with 255 maps the signed byte to 0..255, and single-digit values get a
                // leading zero, e.g. 0x0a becomes "0a", so the 16-byte digest always yields 32 hex
                // characters.
                int temp = mdBytes[i] & 255;
                String tempHex = Integer.toHexString(temp);
                if (tempHex.length() == 1) desc = desc + "0" + tempHex;
                else {
                    desc = desc + tempHex;
                }
            }
            return desc;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取拷贝的缓存文件路径
     */
    public static synchronized String getFileEditCachePath(String path) {
        // Returns null for a missing source; otherwise it only builds a path and creates the cache
        // folder, not the file.
        if (TextUtils.isEmpty(path) || !(new File(path)).exists()) return null;
        String dirPath = FoundationContextHolder.getApplication().getExternalCacheDir().getAbsolutePath()
                + File.separator;
        File fileSuffix = new File(path);
        String fileName = getVideoFileSuffix(fileSuffix);
        StringBuilder dirPathBuilder = new StringBuilder(dirPath);
        dirPathBuilder.append(VIDEO_UPLOAD_CACHE_DIR_NAME);
        if (!new File(dirPathBuilder.toString()).exists())
            new File(dirPathBuilder.toString()).mkdirs();
        // The name is ten random characters, then the current milliseconds, then the source
        // extension, e.g. a clip.mp4 source gives a name ending in ".mp4".
        dirPathBuilder.append(File.separator).append(getRandomString(10)).append(System.currentTimeMillis());
        if (!TextUtils.isEmpty(fileName)) dirPathBuilder.append(fileName);
        return dirPathBuilder.toString();
    }

    /**
     * 获取指定长度的随机字符串
     *
     * @param length 指定字符串的长度
     */
    private static synchronized String getRandomString(int length) {
        // Each of the ten characters is drawn uniformly from these 36 letters and digits.
        final String dataArray = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(dataArray.length());
            stringBuffer.append(dataArray.charAt(number));
        }
        return stringBuffer.toString();
    }

    /**
     * 获取文件的后缀
     */
    private static synchronized String getVideoFileSuffix(File file) {
        // Returns the text from the last dot, dot included, so "clip.final.mp4" gives ".mp4"; a
        // name without a dot gives null and no extension is appended.
        if (file == null || !file.exists()) return null;
        String name = file.getName();
        if (TextUtils.isEmpty(name)) return null;
        int suffix = name.lastIndexOf(".");
        if (suffix == -1) return null;
        return name.substring(suffix);
    }

    /**
     * 获取的时长单位为 ms
     * 任一项解析失败时，其后的信息不再读取，保持为 0
     */
    public static void updateFileBaseInfo(String filePath) {
        // A missing path returns before any trace setter runs, so earlier trace values are left
        // unchanged.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        long originDuration = 0;
        long originWidth = 0;
        long originHeight = 0;
        long originBitRate = 0;
        int originFrameRate = 0;
        try {
            // 选择本地视频
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(filePath);
            // A missing key makes Long.parseLong throw, and the empty catch keeps the values
            // already parsed while later ones stay 0.
            originDuration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            originWidth = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            originHeight = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            originBitRate = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            long frameCount = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            if (originDuration > 0 && frameCount > 0) {
                // Frames per millisecond times 1000, e.g. 900 frames over 30000 ms gives 0.03 *
                // 1000 = 30 fps.
                originFrameRate = (int) (frameCount * 1.0f / originDuration * 1000);
            }
        } catch (Exception e) {
        }
        // These setters run even after a parse failure, so the trace receives zeros for the fields
        // that were not read.
        VideoUploadTraceUtil.setFileVideoDuration(originDuration);
        VideoUploadTraceUtil.setOriginVideoWidth(originWidth);
        VideoUploadTraceUtil.setOriginVideoHeight(originHeight);
        VideoUploadTraceUtil.setOriginVideoBitrate(originBitRate);
        VideoUploadTraceUtil.setOriginVideoFrameRate(originFrameRate);
    }

    /**
     * Uses the same parsing as updateFileBaseInfo, but reports into the truly-upload trace fields,
     * for the file actually sent.
     */
    public static void updateTrulyUploadFileBaseInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        long originDuration = 0;
        long originWidth = 0;
        long originHeight = 0;
        long originBitRate = 0;
        int originFrameRate = 0;
        try {
            // 选择本地视频
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(filePath);
            originDuration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            originWidth = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            originHeight = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            originBitRate = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            long frameCount = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            if (originDuration > 0 && frameCount > 0) {
                originFrameRate = (int) (frameCount * 1.0f / originDuration * 1000);
            }
        } catch (Exception e) {
        }
        VideoUploadTraceUtil.setTrulyUploadVideoDuration(originDuration);
        VideoUploadTraceUtil.setTrulyUploadVideoWidth(originWidth);
        VideoUploadTraceUtil.setTrulyUploadVideoHeight(originHeight);
        VideoUploadTraceUtil.setTrulyUploadVideoBitrate(originBitRate);
        VideoUploadTraceUtil.setTrulyUploadVideoFrameRate(originFrameRate);
    }

    /**
     * 计算分片数量
     */
    public static synchronized int getBlockCount(File file, long blockSize) {
        // Ceiling division, so a 12 MB file with 5 MB blocks gives 3 blocks, the last holding 2
        // MB; an empty file gives 0.
        if (file == null || !file.exists() || blockSize <= 0) {
            return 0;
        }
        return (int) Math.ceil((double) file.length() / blockSize);
    }

    /**
     * 获取分片信息
     */
    public static byte[] getBlockData(File file, int index, long blockSize) {
        if (file == null || !file.exists() || index < 0 || blockSize < 0) return null;
        // A full blockSize buffer is allocated even for the short final block, so blockSize must
        // fit in an int.
        byte[] buffer = new byte[(int) blockSize];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // The offset is computed as a long because blockSize is long, so index 2 with the
            // default size seeks to 10,485,760 and large files do not overflow.
            raf.seek(index * blockSize);
            int readLen = raf.read(buffer);
            // -1 means the index is at or past the end of the file.
            if (readLen == -1) return null;
            // A full read is returned as is; a shorter tail is copied to an exact-length array, so
            // the MD5 and the upload cover only the real bytes.
            if (readLen == blockSize) return buffer;
            byte[] resultBuffer = new byte[readLen];
            System.arraycopy(buffer, 0, resultBuffer, 0, readLen);
            return resultBuffer;
        } catch (IOException e) {
            // On an IOException the method returns null after the finally block closes the file.
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) raf.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

}
