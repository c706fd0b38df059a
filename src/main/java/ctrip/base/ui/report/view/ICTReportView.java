/*
 * Contract for the report list view: its option source and its handling of a picked option.
 */
package ctrip.base.ui.report.view;

import ctrip.base.ui.report.model.CTReportModel;

import java.util.ArrayList;

/**
 * @description 举报界面的View层接口定义
 */
public interface ICTReportView {
    ArrayList<CTReportModel> getReportSourceData();
    void onReportSelectedRequest(CTReportModel model);
}
