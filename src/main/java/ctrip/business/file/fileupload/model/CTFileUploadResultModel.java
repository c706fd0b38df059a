/*
 * Upload result holding a list of per-file result models.
 */
package ctrip.business.file.fileupload.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class CTFileUploadResultModel {
    public List<ResultFileModel> files;
}
