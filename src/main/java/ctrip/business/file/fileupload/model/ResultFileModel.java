/*
 * Per-file upload outcome: the source path, success as an int, and the returned URL and file name.
 */
package ctrip.business.file.fileupload.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class ResultFileModel {
    public String filePath;
   public int success;
    public String uploadedURL;
    public String uploadedFileName;
}
