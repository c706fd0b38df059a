/*
 * Builds the list-parts URL for one upload id so an interrupted upload can resume; the constructor
 * formats the host and upload id into it once, and getUrl returns that stored string.
 */
package ctrip.business.videoupload.http.request;

import ctrip.android.http.BaseHTTPRequest;
import ctrip.android.http.ParamsIgnore;
import ctrip.foundation.ProguardKeep;

/**
 * 分片获取已上传列表，主要用作断点续传
 */
@ProguardKeep
public class BlockUploadStatusListRequestV3 extends BaseHTTPRequest {

    @ParamsIgnore
    private String uploadid;
    @ParamsIgnore
    private String completeUrl;

    public BlockUploadStatusListRequestV3(String host, String uploadid) {
        completeUrl = String.format("https://%1$s/video/v3/api/multipart/listparts?upload_id=%2$s"
                , host, uploadid);
    }

    @Override
    public String getUrl() {
        return completeUrl;
    }
}
