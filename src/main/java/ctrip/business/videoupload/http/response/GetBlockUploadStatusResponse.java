/*
 * Upload-status reply: the part size, the stored part numbers, whether all parts are in, the total
 * size, and the finished video's details in info.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class GetBlockUploadStatusResponse extends UploadBaseHttpResponse {
    public long part_size; //分片大小，单位为字节
    public int[] parts; //分片序号, 完成上传分片列表
    public boolean complete; //是否所有分片已经上传
    public long total_size; //数据总大小，单位为字节

    public VideoUploadCompleteResponse info; //视频信息
}
