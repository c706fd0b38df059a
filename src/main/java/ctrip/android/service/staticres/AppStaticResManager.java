/*
 * Singleton that holds static resource data, gated by the mobile config category
 * "HttpStaticResRecovery". When that config first turns the feature on, it loads the last saved
 * reply from CTKVStorage under ("AppStaticRes", "v2_all"). It then requests the vendor and
 * downgrade sections from "18088/getAppStaticResource". A reply with resultCode 200 goes into
 * cachedResp and is written back under the same key. Registered listeners then receive cachedResp
 * on the UI thread. The state shared across these paths is enabled, cachedResp and listeners.
 */
package ctrip.android.service.staticres;

import androidx.annotation.Nullable;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

public class AppStaticResManager {
    /**
     * Created eagerly, so the config subscription in the constructor starts when the class is
     * first used.
     */
    public static final AppStaticResManager instance = new AppStaticResManager();
    public final List<StaticResListener> listeners = new ArrayList<>();
    public APPStaticResResp cachedResp;
    public boolean enabled = false;

    public AppStaticResManager() {
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("HttpStaticResRecovery", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(@Nullable CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {
                if (ctripMobileConfigModel == null) {
                    return;
                }
                try {
                    LogUtil.e("AppStaticResManager", "sEnable:" + enabled + " getCtripMobileConfigModel:" + ctripMobileConfigModel.configJSON());
                    JSONObject jsonObject = ctripMobileConfigModel.configJSON();
                    if (jsonObject == null) {
                        return;
                    }
                    LogUtil.d("AppStaticResManager", jsonObject + "");
                    // A config without "configEnable" counts as enabled.
                    final boolean configEnable = jsonObject.optBoolean("configEnable", true);
                    // Loading and fetching run only when the switch goes from off to on. If
                    // {"configEnable":true} arrives twice, the first delivery loads and fetches
                    // and the second only keeps enabled true.
                    if (!enabled && configEnable) {
                        // load local cache
                        String localCache = CTKVStorage.getInstance().getString("AppStaticRes", "v2_all", "");
                        if (StringUtil.isNotEmpty(localCache)) {
                            LogUtil.e("AppStaticResManager", "load static res from local");
                            APPStaticResResp localResp = JsonUtils.parse(localCache, APPStaticResResp.class);
                            cachedResp = localResp;
                        }
                        // This must be set before the fetch, because fetchRemote returns at once
                        // while enabled is false.
                        enabled = true;
                        // fetch vendor and downgrade info
                        fetchVendorAndDowngrade();
                    }
                    // enabled then follows the config. A later configEnable false makes every
                    // fetchRemote call a no-op, but it leaves cachedResp in place.
                    enabled = configEnable;
                } catch (Exception exception) {
                    LogUtil.e("AppStaticResManager", "load config>", exception);
                }
            }
        }, false);
    }

    public static AppStaticResManager getInstance() {
        return instance;
    }

    public void fetchVendorAndDowngrade() {
        // The request asks for the two types ["vendor", "downgrade"].
        getInstance().fetchRemote(new ArrayList<String>() {{
            add("vendor");
            add("downgrade");
        }});
    }

    /**
     * The request body is {"types": [...], "verFlag": "v2"}. Nothing is sent while enabled is
     * false.
     */
    public void fetchRemote(List<String> types) {
        if (!enabled) {
            return;
        }
        LogUtil.e("AppStaticResManager", "start load static res from remote");
        JSONObject object = new JSONObject();
        try {
            object.put("types", new JSONArray(types));
            object.put("verFlag", "v2");
        } catch (JSONException e) {
            // A JSON building error is rethrown unchecked on the caller's thread.
            throw new RuntimeException(e);
        }
        CTHTTPRequest<APPStaticResResp> req = CTHTTPRequest.buildHTTPRequest("18088/getAppStaticResource", object, APPStaticResResp.class);
        req.disableSOTPProxy(true);
        req.setCallbackToMainThread(false);
        CTHTTPClient.getInstance().sendWithControl(req, new HttpResponseCallback<APPStaticResResp>() {
            @Override
            public void onError(CTHTTPError ctHTTPError) {
                LogUtil.e("AppStaticResManager", "onError:" + ctHTTPError);
            }

            @Override
            public void onResponse(CTHTTPResponse<APPStaticResResp> ctHTTPResponse) {
                if (ctHTTPResponse == null || ctHTTPResponse.responseBean == null) {
                    return;
                }
                APPStaticResResp body = ctHTTPResponse.responseBean;
                // A reply without code 200 is dropped silently, so the cache and the stored copy
                // stay as they were.
                if (body.getResultCode() != 200) {
                    return;
                }
                saveAndNotify(body);
            }
        });
    }

    public String getVendorPath(APPStaticResResp.VendorMapInfo vendorMap, APPStaticResResp.VendorType type) {
        return "";
    }

    public Map<String, String> getVendorMapping(APPStaticResResp.VendorMapInfo vendorMap, APPStaticResResp.VendorType type) {
        return null;
    }

    /**
     * With no cache yet, the reply itself becomes cachedResp. Otherwise its sections are passed
     * through cachedResp's setters. Either way cachedResp is then serialized to the same storage
     * key the constructor reads.
     */
    public final void saveAndNotify(APPStaticResResp resp) {
        if (resp == null) {
            return;
        }
        if (cachedResp != null) {
            // merge resp to cachedResp and save
            cachedResp.setDowngrade(resp.getDowngrade());
            cachedResp.setVendorMap(resp.getVendorMap());
            cachedResp.setVendor(resp.getVendor());
            cachedResp.setVendorPkg(resp.getVendorPkg());
        } else {
            // first time save
            cachedResp = resp;
        }
        CTKVStorage.getInstance().setString("AppStaticRes", "v2_all", JsonUtils.toJson(cachedResp));
        LogUtil.e("AppStaticResManager", "load static res from remote success");
        // notify listeners
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StaticResListener l : listeners) {
                    l.onStaticResUpdate(cachedResp);
                }
            }
        });
    }

    /**
     * Null is ignored. A new listener is called at once on the caller's thread with the current
     * cachedResp, which is null until a local or remote load has happened.
     */
    public void addListener(StaticResListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
        // notify resp to listener
        l.onStaticResUpdate(cachedResp);
    }

    public interface StaticResListener {
        void onStaticResUpdate(APPStaticResResp resp);
    }
}
