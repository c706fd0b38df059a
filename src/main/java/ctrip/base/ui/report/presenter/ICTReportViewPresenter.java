/*
 * Contract for the report data layer: supplying fallback options and sending the option a user
 * picked, together with its config.
 */
package ctrip.base.ui.report.presenter;

import ctrip.base.ui.report.CTReportConfig;
import ctrip.base.ui.report.model.CTReportModel;

import java.util.ArrayList;

/**
 * @description 1.控制器中的业务层
 *              2.涉及与数据相关的逻辑，例如：请求数据，远程模式时提交举报选项
 */
public interface ICTReportViewPresenter {
    ArrayList<CTReportModel> getReportSourceData();

    void sendReportSelectedRequest(CTReportConfig config, CTReportModel model);
}
