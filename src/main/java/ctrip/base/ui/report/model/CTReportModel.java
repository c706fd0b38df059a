package ctrip.base.ui.report.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * One report option: the text shown for it and the report type sent when it is chosen.
 */
@ProguardKeep
public class CTReportModel implements Serializable {
    private String title;
    private String reportType;

    /**
     * Leaves title and reportType null until they are set.
     */
    public CTReportModel() {
    }

    /**
     * reportType, not title, tells the chosen options apart; title is display text only.
     */
    public CTReportModel(String title, String reportType) {
        this.title = title;
        this.reportType = reportType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
