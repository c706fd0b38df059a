/*
 * Pairs an upload id with its host; the empty constructor lets callers fill the public fields
 * later.
 */
package ctrip.business.videoupload.bean;

public class CreateUploadIdResult {
    public CreateUploadIdResult() {

    }

    public CreateUploadIdResult(String uploadId, String uploadHost) {
        this.uploadId = uploadId;
        this.uploadHost = uploadHost;
    }

    public String uploadId;
    public String uploadHost;
}
