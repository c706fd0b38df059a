/*
 * Input for an upload request: the files to send and extra string key-value pairs.
 */
package ctrip.business.file.fileupload.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Map;

/**
 * 手机端-文件上传
 */
@ProguardKeep
public class CTFileUploadParams {
    public List<FileModel> files;
   public Map<String, String> ext;
}
