/*
 * Uploads a list of local config entries to the "12378/uploadConfigContent.json" endpoint and only
 * logs the outcome. configContentRequest checks its inputs and copies the list into a
 * MobileConfigContentRequest bean. It builds an HTTP request that returns JSON and sends it
 * through CTHTTPClient. Neither callback reports back to the caller. Success and failure are only
 * written to the log.
 */
package ctrip.android.service.mobileconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

public class MobileConfigContent {
    /**
     * One uploaded entry: an AB code, a category and an id, kept as the strings given.
     */
    @ProguardKeep
    public static class MobileConfigContentModel {
        public String configAbCode;
        public String configCategory;
        public String configId;

        public MobileConfigContentModel(String configAbCode, String configCategory, String configId) {
            this.configAbCode = configAbCode;
            this.configCategory = configCategory;
            this.configId = configId;
        }

        public String getConfigAbCode() {
            return configAbCode;
        }

        public String getConfigCategory() {
            return configCategory;
        }

        public String getConfigId() {
            return configId;
        }

        public void setConfigAbCode(String configAbCode) {
            this.configAbCode = configAbCode;
        }

        public void setConfigCategory(String configCategory) {
            this.configCategory = configCategory;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }
    }

    @ProguardKeep
    public static class MobileConfigContentRequest {
        public String prioritLevel;
        public List<MobileConfigContentModel> configList;

        public MobileConfigContentRequest(String prioritLevel) {
            this.prioritLevel = prioritLevel;
        }

        public List<MobileConfigContentModel> getConfigList() {
            return configList;
        }

        public String getPath() {
            return "12378/uploadConfigContent.json";
        }

        public String getPrioritLevel() {
            return prioritLevel;
        }

        /**
         * Stores a new ArrayList copy, so later changes to the caller's list do not affect the
         * request body. A null argument would throw here.
         */
        public void setConfigList(List<MobileConfigContentModel> configList) {
            this.configList = new ArrayList<>(configList);
        }

        public void setPrioritLevel(String prioritLevel) {
            this.prioritLevel = prioritLevel;
        }
    }


    /**
     * Fire-and-forget: returns nothing, and the caller cannot learn whether the upload succeeded.
     */
    public static void configContentRequest(String prioritLevel, List<MobileConfigContentModel> list) {
        // An empty priority level or an empty or null list sends nothing and returns silently.
        if (TextUtils.isEmpty(prioritLevel)) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        // These keys attach the priority level and entry count to the request's log record. For
        // example, level "1" with 3 entries gives mcdConfig_localConfigSize "3".
        Map<String, String> extLogInfo = new HashMap<>();
        extLogInfo.put("mcdConfig_priorityLevel", prioritLevel);
        extLogInfo.put("mcdConfig_localConfigSize", String.valueOf(list.size()));
        MobileConfigContentRequest req = new MobileConfigContentRequest(prioritLevel);
        req.setConfigList(list);
        CTHTTPRequest<JSONObject>
                request = CTHTTPRequest.buildHTTPRequest(req.getPath(), req, JSONObject.class);
        // The timeout is in milliseconds, so 45 * 1000 gives 45 seconds.
        request.timeout(45 * 1000l);
        // Callbacks run on a worker thread rather than the UI thread, so nothing in them may touch
        // views.
        request.setCallbackToMainThread(false);
        request.extLogInfo(extLogInfo);
        request.setBadNetworkConfig(new BadNetworkConfig(false));
        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError ctHTTPError) {
                LogUtil.e("MobileConfigContent",
                        "configContentRequest error," + (ctHTTPError == null ? "" : ctHTTPError.toString()));
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> ctHTTPResponse) {
                // "-1" is what gets logged when there is no response bean or the code cannot be
                // read.
                String resultCode = "-1";
                if (ctHTTPResponse != null && ctHTTPResponse.responseBean != null) {
                    try {
                        // If "resultCode" is missing, getInteger returns null and the (int)
                        // unboxing throws a NullPointerException. The catch below swallows it and
                        // the result stays at "-1".
                        resultCode = String.valueOf((int) ctHTTPResponse.responseBean.getInteger("resultCode"));
                    } catch (Exception ignored) {

                    }
                }
                LogUtil.e("MobileConfigContent", "configContentRequest resultCode:" +resultCode);
            }
        });
    }
}
