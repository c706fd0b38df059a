/*
 * Moves AB test and mobile config data between the app and a debug URL. reportData picks, by type
 * ignoring case, a report that posts the app's current data along with a serialized request body,
 * client id, key and type. loadData picks a load that GETs one model from the URL and stores it
 * locally. All four requests go through CTHTTPClient with callbacks, and each outcome, success or
 * failure, reaches the user only as a toast.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.http.HttpConfig;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

/**
 * @description: Debug 数据同步
 */
public class DebugDataSync {
    /**
     * Only "abtest" and "mobileconfig" are handled, in any letter case, so "ABTest" also reports;
     * any other type returns without sending anything or showing a toast.
     */
    public static void reportData(String url, String key, String type) {
        if (StringUtil.equalsIgnoreCase(type, "abtest")) {
            reportAbTest(url, key, type);
        } else if (StringUtil.equalsIgnoreCase(type, "mobileconfig")) {
            reportMobileConfig(url, key, type);
        }
    }

    public static void reportAbTest(String url, String key, String type) {
        ABTestStore.ABTestRequest request = new ABTestStore.ABTestRequest();
        request.subList = null;
        request.updateTime = "0";
        // Flattening the request object into a map lets the HTTP head be added beside its own
        // fields before the whole thing is serialized.
        Map<String, Object> mapRequest = RequestBodyParser.collectFields(request);
        mapRequest.put("head", HttpConfig.getHttpParamsPolicy().getRequestHead());
        // params and content are JSON strings nested inside the outer JSON object, so a receiver
        // has to parse each of them a second time.
        String newContent = JSON.toJSONString(mapRequest);

        JSONObject content = new JSONObject();
        content.put("params", newContent);
        content.put("cid", ClientIdProvider.getClientId());
        content.put("key", key);
        content.put("type", type);
        content.put("content", JSON.toJSONString(ABTestStore.getInstance().getOnlineModels()));

        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(url, content).disableSOTPProxy(true);
        // The send is asynchronous and this method returns at once; the reply body is never read,
        // only success or failure is toasted.
        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                CommonUtil.showToast("上报ab数据失败：" + error);
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                CommonUtil.showToast("上报ab数据成功");
            }
        });
    }

    /**
     * Same steps as reportAbTest, but the captured params come from a freshly constructed mobile
     * config request and content is the mixed local config list.
     */
    public static void reportMobileConfig(String url, String key, String type) {
        Map<String, Object> mapRequest = RequestBodyParser.collectFields(new CtripMobileConfigManager.GetMobileConfigRequest());
        mapRequest.put("head", HttpConfig.getHttpParamsPolicy().getRequestHead());
        String newContent = JSON.toJSONString(mapRequest);

        JSONObject content = new JSONObject();
        content.put("params", newContent);
        content.put("cid", ClientIdProvider.getClientId());
        content.put("key", key);
        content.put("type", type);
        content.put("content", JSON.toJSONString(CtripMobileConfigManager.getMobileConfigListMixLocal()));

        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(url, content).disableSOTPProxy(true);
        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                CommonUtil.showToast("上报MobileConfig数据失败：" + error);
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                CommonUtil.showToast("上报MobileConfig数据成功");
            }
        });
    }

    /**
     * Load types carry a set prefix, setABTest or setMobileConfig, and are matched ignoring case;
     * other values do nothing.
     */
    public static void loadData(String url, String key, String type) {
        if (StringUtil.equalsIgnoreCase(type, "setABTest")) {
            loadAbTest(url, key, type);
        } else if (StringUtil.equalsIgnoreCase(type, "setMobileConfig")) {
            loadMobileConfig(url, key, type);
        }
    }

    public static void loadAbTest(String url, String key, String type) {
        // The request is switched to GET, so the data to apply comes only from the reply.
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(url, new JSONObject())
                .method(CTHTTPRequest.HTTPMethod.GET).disableSOTPProxy(true);

        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                CommonUtil.showToast("设置本地ABTest失败：" + error);
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                try {
                    // The reply must carry a content field holding one ABTestModel as a JSON
                    // string; without it the whole reply object is shown in the failure toast.
                    if (response.responseBean.containsKey("content")) {
                        String content = response.responseBean.getString("content");
                        ABTestStore.ABTestModel model = JSON.parseObject(content, ABTestStore.ABTestModel.class);
                        ABTestStore.getInstance().saveModel(model);
                        CommonUtil.showToast("设置本地ABTest成功");
                    } else {
                        CommonUtil.showToast("设置本地ABTest失败：" + response.responseBean);
                    }
                } catch (Exception e) {
                    CommonUtil.showToast("设置本地ABTest失败：" + e.getMessage());
                }
            }
        });
    }

    public static void loadMobileConfig(String url, String key, String type) {
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(url, new JSONObject())
                .method(CTHTTPRequest.HTTPMethod.GET).disableSOTPProxy(true);

        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                CommonUtil.showToast("设置本地MobileConfig失败：" + error);
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                try {
                    if (response.responseBean.containsKey("content")) {
                        String content = response.responseBean.getString("content");
                        CtripMobileConfigManager.CtripMobileConfigModel model = JSON.parseObject(content, CtripMobileConfigManager.CtripMobileConfigModel.class);
                        // The key used for local storage is read from the parsed model's
                        // configCategory field.
                        CtripMobileConfigManager.setLocalMobileConfig(model.configCategory, model);
                        CommonUtil.showToast("设置本地MobileConfig成功");
                    } else {
                        CommonUtil.showToast("设置本地MobileConfig失败：" + response.responseBean);
                    }
                } catch (Exception e) {
                    CommonUtil.showToast("设置本地MobileConfig失败：" + e.getMessage());
                }
            }
        });
    }
}
