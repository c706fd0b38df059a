/*
 * Single-method callback that receives the upload result model.
 */
package ctrip.business.file.fileupload;

import ctrip.business.file.fileupload.model.CTFileUploadResultModel;

public interface OnFileUploadCallback {
    public void onResult(CTFileUploadResultModel fuploadResultModel);
}
