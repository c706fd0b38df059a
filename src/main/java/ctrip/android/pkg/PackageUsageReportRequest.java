/*
 * Sends one usage record for a product as an HTTP JSON request. reportPackageUsage builds the
 * request, and the constructor both fills the body and sets the shared static prevpage from the
 * current UBT page info. Sending is skipped when prevpage is empty or sdk_enter_background.
 * Otherwise the usage is counted through PackageUsageManager and the request is sent with a
 * 30-second timeout, and both callbacks only write debug logs.
 */
package ctrip.android.pkg;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

/**
 * <pre>
 *      Doc     : report the product usage
 * </pre>
 */
@ProguardKeep
public class PackageUsageReportRequest {
    /**
     * Builds the body as a one-row JSON array, passed through EncodeUtil and then Base64 with
     * NO_WRAP so no line breaks are added; when EncodeUtil gives null (not encoded) the plain JSON
     * is sent, as the heartbeat does. On any exception the body becomes the exception message.
     * This constructor also updates the static prevpage.
     */
    private PackageUsageReportRequest(String productName, boolean isPageStart) {
        try {
            Map<String, Object> row = new HashMap<>();
            // At most one of prod, fat or uat is recorded; in any other environment the env field
            // is absent.
            if (Env.isProductEnv()) {
                row.put("env", "prod");
            } else if (Env.isFAT()) {
                row.put("env", "fat");
            } else if (Env.isUAT()) {
                row.put("env", "uat");
            }
            row.put("appDislayVersion", ctrip.android.basebusiness.env.Package.appDislayVersion(FoundationContextHolder.context));
            row.put("appInternalVersion", AppInfoConfig.getAppInnerVersionCode());
            PackageModel packageInfo = PackageUtil.getInUsePackageIfo(productName);
            // pkgId is 0 when PackageUtil finds no in-use package for the product.
            row.put("pkgId", packageInfo == null ? 0 : packageInfo.getPkgId());
            row.put("productCode", productName);
            Map<String, String> pageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
            // When page info is missing or empty, prevpage keeps the value from an earlier call,
            // so both the record and the send check reuse the last page.
            if (pageInfo != null && pageInfo.size() > 0) {
                // A page start records the current page; any other call records the page before
                // it.
                if (isPageStart) {
                    prevpage = pageInfo.get("page");
                } else {
                    prevpage = pageInfo.get("prevpage");
                }
            }
            row.put("prePage", prevpage);
            row.put("platform", "android");
            List<Map<String, Object>> reportList = new ArrayList<>();
            reportList.add(row);
            String desString = JSON.toJSONString(reportList);
            LogUtil.d("PackageUsageReportRequest", desString);
            byte[] encodeBytes = EncodeUtil.Encode(desString.getBytes());
            this.body = encodeBytes == null ? desString : Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            this.body = e.getLocalizedMessage();
        }
    }

    public String getPath() {
        return "https://api.example/restapi/soa2/11600/monitorUsage.json";
    }

    /**
     * Shared by all requests and read by reportPackageUsage right after construction to decide
     * whether to send.
     */
    static String prevpage = "";
    private String body;

    public static void reportPackageUsage(String productCode, boolean isPageStart) {
        PackageUsageReportRequest packageModuleRequest = new
                PackageUsageReportRequest(productCode, isPageStart);
        if (StringUtil.isEmpty(prevpage)) {
            return;
        }
        if ("sdk_enter_background".equalsIgnoreCase(prevpage)) {
            return;
        }
        // Usage is counted locally only for requests that pass both page checks, just before
        // sending.
        PackageUsageManager.updateUsageProductName(productCode);
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(packageModuleRequest.getPath(), packageModuleRequest);
        // The timeout is 30000 ms, and a BadNetworkConfig built with true is attached to the
        // request.
        httpRequest.timeout(30000L).setBadNetworkConfig(new BadNetworkConfig(true));
        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                LogUtil.d("dxxx2", "eeee");
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                LogUtil.d("dxxx2", "ffff");
            }
        });
    }
}
