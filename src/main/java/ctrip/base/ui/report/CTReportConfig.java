/*
 * Serializable report parameters: models lists the options shown, and the string fields identify
 * the content for logging and the request.
 */
package ctrip.base.ui.report;

import ctrip.base.ui.report.model.CTReportModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CTReportConfig implements Serializable {
    public String biztype;
    public String contentId;
    public String contentType;
    public String businessId;
    public String ext;
    public ArrayList<CTReportModel> models;
}
