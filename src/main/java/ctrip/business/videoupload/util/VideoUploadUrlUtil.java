/*
 * Builds the request URL for uploading one numbered block of a multipart video upload.
 */
package ctrip.business.videoupload.util;

public class VideoUploadUrlUtil {

    /**
     * 获取上传资源分片的 URL V3
     */
    public static String getUploadFileBlockUrlV3(String host, String uploadID, int partNum) {
        // Host, upload id and part number are filled in by position and are not URL-encoded.
        return String.format("https://%1$s/video/v3/api/multipart/upload?upload_id=%2$s&part_num=%3$d", host, uploadID, partNum);
    }

}
