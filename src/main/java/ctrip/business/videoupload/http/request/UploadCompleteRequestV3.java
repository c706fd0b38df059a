/*
 * Builds the URL that reports an upload id as finished so processing can start; the constructor
 * formats the host, the upload id and an encoded file-name metadata value into it once, and getUrl
 * returns that string.
 */
package ctrip.business.videoupload.http.request;

import android.text.TextUtils;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.ParamsIgnore;
import ctrip.foundation.ProguardKeep;

import java.net.URLEncoder;

/**
 * 通知视频上传完成，进行转码 或者转码失败通知
 * extend_meta 参数eg,原始文件名，originalFilename to be encoded with utf-8
 */
@ProguardKeep
public class UploadCompleteRequestV3 extends BaseHTTPRequest {
    @ParamsIgnore
    private String uploadid;
    @ParamsIgnore
    private String completeUrl;

    public UploadCompleteRequestV3(String host, String uploadid, String fileName) {
        completeUrl = String.format("https://%1$s/video/v3/api/multipart/complete?upload_id=%2$s&extend_meta=%3$s", host, uploadid, getUrlExtendMeta(fileName));
    }

    /**
     * Prefixes the file name with originalFilename and URL-encodes the result as UTF-8, so "clip
     * 1.mp4" gives "originalFilenameclip+1.mp4"; a null or empty name, or an encoding exception,
     * leaves extend_meta empty.
     */
    private String getUrlExtendMeta(String fileName) {
        String extendMetaInfo = null;
        String result = "";
        if (!TextUtils.isEmpty(fileName)) {
            extendMetaInfo = "originalFilename" + fileName;
        }

        if (!TextUtils.isEmpty(extendMetaInfo)) {
            try {
                return result = URLEncoder.encode(extendMetaInfo, "UTF-8");
            } catch (Exception e) {
            }
        }

        return result;
    }

    @Override
    public String getUrl() {
        return completeUrl;
    }
}
