/*
 * Supplies the built-in report options and posts a selected option to the server.
 * sendReportSelectedRequest turns the config and chosen model into request parameters and sends
 * them asynchronously. It shows a toast for the outcome, and on a network error or a non-success
 * Ack it passes the same parameter map to logReportError for a metric.
 */
package ctrip.base.ui.report.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.base.ui.report.CTReportConfig;
import ctrip.base.ui.report.model.CTReportModel;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;
import unnamed.ToastUtil;

/**
 * @description 1.控制器中的业务层
 *              2.涉及与数据相关的逻辑，例如：请求数据，远程模式时提交举报选项
 */
public class CTReportViewPresenter implements ICTReportViewPresenter {

    @Override
    public ArrayList<CTReportModel> getReportSourceData() {
        /**
         * 数据模拟
         */
        CTReportModel model1 = new CTReportModel("广告灌水", "1");
        CTReportModel model2 = new CTReportModel("涉黄低俗", "2");
        CTReportModel model3 = new CTReportModel("政治敏感", "3");
        CTReportModel model4 = new CTReportModel("违法犯罪", "4");
        CTReportModel model5 = new CTReportModel("内容错误", "5");
        CTReportModel model7 = new CTReportModel("内容重复", "11");
        CTReportModel model6 = new CTReportModel("其他", "10001");

        // List order is display order, so the item with id 11 sits before the catch-all 10001
        // despite the variable names.
        ArrayList<CTReportModel> models = new ArrayList(Arrays.asList(
                model1,
                model2,
                model3,
                model4,
                model5,
                model7,
                model6));
        return models;
    }

    /**
     * 发送举报请求到后端
     * @param reportConfig
     * @param model 被选中的mode
     */
    @Override
    public void sendReportSelectedRequest(CTReportConfig reportConfig, final CTReportModel model) {
        //参数校验，根据需要进行
        String contentType = reportConfig.contentType;
        String contentId = reportConfig.contentId;
        String businessId = reportConfig.businessId;
        final Map params = new HashMap();
        try {
            // Each numeric field is parsed in its own try block, so a bad value drops only that
            // key. For example, contentId "abc" throws NumberFormatException, which is printed,
            // and the request still goes out without contentId.
            if (!TextUtils.isEmpty(contentType)) {
                params.put("contentType", Long.parseLong(contentType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(contentId)) {
                params.put("contentId", Long.parseLong(contentId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // reportType is sent as an int. businessId below stays a string and is skipped only
            // when null, so an empty businessId is still sent.
            params.put("reportType", Integer.parseInt(model.getReportType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (businessId != null){
            params.put("businessId", businessId);
        }
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest("14266/reportContent", params, JSONObject.class);
        request.timeout(5000L); //设定超时时间
        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                // Same toast as a failed Ack, so the user sees one message for both transport and
                // server failures.
                ToastUtil.show("网络异常，请重新提交");
                logReportError(params, error != null ? error.toString() : "onError");
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                String responseString = null;
                String ack = null;
                try {
                    // The response bean is re-serialized and re-parsed to read ResponseStatus.Ack.
                    // Any exception here leaves ack null and responseString possibly null.
                    String jsonString = response.responseBean.toJSONString();
                    responseString = jsonString;
                    JSONObject jsonObject = JSON.parseObject(jsonString);
                    JSONObject jsonStatus = jsonObject.getJSONObject("ResponseStatus");
                    if (jsonStatus != null) {
                        ack = jsonStatus.getString("Ack");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Calling equalsIgnoreCase on the literal keeps a null ack from throwing. Only an
                // Ack of Success, in any letter case, counts; anything else shows an error toast
                // and logs the raw response.
                if ("Success".equalsIgnoreCase(ack)){
                    ToastUtil.show("已收到您的反馈");
                }else {
                    ToastUtil.show("网络异常，请重新提交");
                    logReportError(params, responseString);
                }

            }
        });
    }

    /**
     * 埋点举报异常
     * @param requestParams
     * @param errorMsg
     */
    public final void logReportError(Map requestParams, String errorMsg) {
        // Both values become strings in the metric map. A null map gives an empty requestParams
        // entry, and the metric value is fixed at 0.
        Map metricParams = new HashMap();
        metricParams.put("requestParams", requestParams != null ? requestParams.toString() : "");
        metricParams.put("errorMsg", errorMsg);
        UBTLogUtil.logMetric("o_bbz_report_erro", 0f, metricParams);
    }
}
