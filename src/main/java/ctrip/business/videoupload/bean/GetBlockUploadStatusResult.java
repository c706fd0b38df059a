/*
 * Holds a block-upload status reply: a completion flag, completion info, part and total sizes, and
 * an int array of parts.
 */
package ctrip.business.videoupload.bean;

import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;

public class GetBlockUploadStatusResult {
    public boolean complete;
    public VideoUploadCompleteResponse info;
    public long part_size;
    public long total_size;
    public int[] parts;
}
