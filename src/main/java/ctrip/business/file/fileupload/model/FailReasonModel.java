/*
 * Plain holder for a failure's error code, status code and reason text; the constructor fills
 * them, and the fields stay public and writable.
 */
package ctrip.business.file.fileupload.model;

import ctrip.foundation.ProguardKeep;

// 多文件上传失败原因
@ProguardKeep
public class FailReasonModel {
    public int errorCode;
    public int statusCode;
    public String failReason;

    public FailReasonModel(int errorCode, int statusCode, String failReason) {
        this.errorCode = errorCode;
        this.statusCode = statusCode;
        this.failReason = failReason;
    }
}
