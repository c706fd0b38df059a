/*
 * Reports the outcome of a package download to a monitoring service. reportPackageStatus first
 * records the download time for the product. It then builds a request whose body describes the
 * package, app version, environment, download page and duration, and sends it with a 30 second
 * timeout; the reply and any error are only logged.
 */
package ctrip.android.pkg;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

@ProguardKeep
public class PackageStatusReportRequest {

    private String body;

    /**
     * The model is used for the cleanup update and for the report even when the config check is
     * skipped, so callers must pass a non-null model.
     */
    public static void reportPackageStatus(PackageModel packageModel, PackageError packageError) {
        // 更新上次下载时间
        if (null != packageModel && PackageV3Config.enableReportLastDownload()) {
            // Only when the report-last-download switch is on are the product's last download time
            // and queue priority recorded.
            PackageDownloadManager.updateDownload(packageModel.productName, packageModel.queuePriority);
        }

        PackageCleanManager.updateDownloadAccess(packageModel.productName);

        PackageStatusReportRequest request = new PackageStatusReportRequest(packageModel, packageError);
        // The request is built from this object, with a fastjson JSONObject as the response type.
        CTHTTPRequest requestNetwork = CTHTTPRequest.buildHTTPRequest(request.getPath(), request, JSONObject.class);
        requestNetwork.timeout(30 * 1000);
        CTHTTPClient.getInstance().sendWithControl(requestNetwork, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                LogUtil.d("dxxx2", "ffff");
            }

            @Override
            public void onError(CTHTTPError error) {
                LogUtil.d("dxxx2", "eeee");
            }
        });
    }

    /**
     * body is the Base64 form, with no line breaks, of the encoded JSON array holding a single
     * report object (the plain JSON when EncodeUtil gives null, as the heartbeat sends). If
     * anything fails, body holds the exception message instead.
     */
    private PackageStatusReportRequest(PackageModel packageModel, PackageError packageError) {
        try {
            Map<String, Object> params = new HashMap<>();

            // The env key is set only for production, FAT or UAT; any other environment sends no
            // env field.
            if (Env.isProductEnv()) {
                params.put("env", "prod");
            } else if (Env.isFAT()) {
                params.put("env", "fat");
            } else if (Env.isUAT()) {
                params.put("env", "uat");
            }

            params.put("appDislayVersion", ctrip.android.basebusiness.env.Package.appDislayVersion(FoundationContextHolder.context));
            params.put("appInternalVersion", AppInfoConfig.getAppInnerVersionCode());
            params.put("pkgId", packageModel.getPkgId());
            params.put("packageType", packageModel.packageType);
            params.put("productCode", packageModel.productCode);
            params.put("platform", "android");
            params.put("preload", packageModel.isPreLoad);
            // The page follows the preload flag: the current activity's page for a preload,
            // otherwise the last activity page.
            params.put("downloadPage", PackagePreLoadManager.INSTANCE().getPageIDForProductName(packageModel.productName, packageModel.isPreLoad));
            // Milliseconds elapsed since the model's download started, measured when the report is
            // built.
            params.put("downloadTime", System.currentTimeMillis() - packageModel.startDownloadTimestamp);

            // errorCode is present only when an error other than None was given.
            if (packageError != PackageError.None) {
                params.put("errorCode", packageError.code);
            }

            List<Map<String, Object>> item = new ArrayList<>();
            item.add(params);


            byte[] encodeBytes = EncodeUtil.Encode(JSON.toJSONString(item).getBytes());
            body = encodeBytes == null ? JSON.toJSONString(item) : Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            body = e.getLocalizedMessage();
        }
    }

    public String getPath() {
        return "https://m.travel.example/restapi/soa2/11600/monitorDownload.json";
    }
}
