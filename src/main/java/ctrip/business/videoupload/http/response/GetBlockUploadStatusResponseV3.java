/*
 * V3 form of the upload-status reply: the part size, stored part numbers, completion flag and
 * total size sit inside content, and info reuses the V3 completion content type; getContent
 * returns content.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class GetBlockUploadStatusResponseV3 extends UploadBaseHttpResponseV3<GetBlockUploadStatusResponseV3.GetBlockUploadStatusContent> {
    public GetBlockUploadStatusContent content;

    @Override
    public GetBlockUploadStatusContent getContent() {
        return content;
    }

    @ProguardKeep
    public static class GetBlockUploadStatusContent {
        public long part_size; //分片大小，单位为字节
        public int[] parts; //分片序号, 完成上传分片列表
        public boolean complete; //是否所有分片已经上传
        public long total_size; //数据总大小，单位为字节
        public VideoUploadCompleteResponseV3.VideoUploadCompleteContent info; //视频信息
    }
}
