/*
 * Collects the names of locally bundled web packages and sends them, with app id and version, to a
 * config endpoint. It then turns the returned JSON array into package models for a callback.
 * fetchPackageData drives the flow: it builds the URL from env, gathers names with
 * getLocalPackageNames, clears packageModels and calls requestJson. requestJson routes every
 * outcome through a Handler on the main looper, so model parsing and the final callback run on the
 * main thread. Failures surface as status 1 with a null array.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.util.PackageDebugUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PackageDataManager {

    public static PackageDataManager instance;

    public String devHost = "";
    public String testHost = "";
    public String onlineHost = "m.example/restapi/soa2/";
    public static String initConfigPath = "12378/json/getInitConfig";

    /**
     * Cleared at the start of each fetch and filled on the main thread by the response callback.
     * The list itself, not a copy, is passed to the caller's callback.
     */
    public ArrayList<PackageDebugUtil.PackageDevModel> packageModels = new ArrayList<>();

    public static void requestJson(String url, HashMap<String, Object> params, long timeout, final ResultCallback callback, boolean disableSotp) {
        // A message with what 0 carries response text to parse. A message with 1, or any other
        // code, reports failure as status 1 with a null array.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            // Text that is not a JSON array throws here and is reported as status
                            // 1. This includes the empty string sent when the response has no data
                            // key.
                            callback.onResult(0, new JSONArray(msg.obj.toString()));
                        } catch (Exception e) {
                            callback.onResult(1, null);
                        }
                        break;
                    case 1:
                        callback.onResult(1, null);
                        break;
                    default:
                        callback.onResult(1, null);
                        break;
                }
            }
        };

        try {
            if (params == null) {
                params = new HashMap<>();
            }
            CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, params).disableSOTPProxy(true);

            CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<JSONObject>() {
                @Override
                public void onError(CTHTTPError error) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "";
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(CTHTTPResponse<JSONObject> response) {
                    Message msg = new Message();
                    msg.what = 0;
                    if(response.responseBean.containsKey("data")){
                        msg.obj = response.responseBean.getString("data");
                    }else {
                        msg.obj = "";
                    }
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is reported the same way as an
            // HTTP error, through the same handler.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "";
            handler.sendMessage(msg);
        }
    }

    public static List<String> getLocalPackageNames() {
        List<String> pkgNames = new ArrayList<>();
        AssetManager assetManager = FoundationContextHolder.context.getAssets();

        String[] packageNames = null;
        try {
            packageNames = assetManager.list("webapp");
            if (packageNames != null) {
                for (int i = 0; i < packageNames.length; i++) {
                    // Asset hotel-2.zip becomes hotel-2, splits into hotel and 2, and yields
                    // hotel. Names with no hyphen are skipped.
                    String tempPackageName = packageNames[i].replace("", "").replace(".zip", "");
                    String[] tempPackageItems = tempPackageName.split("-");
                    if (tempPackageItems != null && tempPackageItems.length >= 2) {
                        String name = tempPackageItems[0];
                        if (!StringUtil.emptyOrNull(name)) {
                            pkgNames.add(name);
                        }
                    }
                }
            }

        } catch (IOException e) {
            // A listing failure keeps any names already gathered, and the server names are still
            // appended afterwards.
            e.printStackTrace();
        }

        // Both sources are appended as found, so a name present in both appears twice.
        List<String> serverPkgs = getServerPackageNames();
        if (serverPkgs.size() > 0) {
            pkgNames.addAll(serverPkgs);
        }

        return pkgNames;
    }

    public static List<String> getServerPackageNames() {
        List<String> pkgNames = new ArrayList<>();
        String result = readAssetText("webapp/pkgs.json");

        try {
            // readAssetText yields an empty string when the file can't be read. Parsing that
            // throws JSONException, which is caught here, so the result is an empty list.
            JSONArray objects = new JSONArray(result);
            for (int i = 0; i < objects.length(); i++) {
                org.json.JSONObject temp = (org.json.JSONObject) objects.get(i);
                String name = getJsonString(temp, "pkgName");
                if (!StringUtil.emptyOrNull(name)) {
                    pkgNames.add(name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pkgNames;
    }

    /**
     * Concatenates the file's lines with their line breaks dropped. Returns null for an empty path
     * and the empty string if opening or reading fails.
     */
    public static String readAssetText(String filePath) {
        if (StringUtil.emptyOrNull(filePath)) {
            return null;
        }

        String result = "";
        AssetManager localAssetManager = FoundationContextHolder.context.getAssets();
        try {
            InputStream in = localAssetManager.open(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }
            result = new String(sb.toString());
            in.close();
            inputStreamReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static PackageDataManager getInstance() {
        if (instance == null) {
            instance = new PackageDataManager();
        }

        return instance;
    }

    /**
     * Returns the value as a string, or the empty string when the key is absent or its value can't
     * be read.
     */
    public static String getJsonString(org.json.JSONObject jsonObject, String key) {
        String res = "";
        if (jsonObject.has(key)) {
            try {
                res = jsonObject.getString(key);
            } catch (JSONException e) {
                res = "";
                e.printStackTrace();
            }
        }

        return res;
    }

    public void fetchPackageData(int env, String appVersion, final PackageDebugUtil.FetchPackageDataCallBack callback) {
        // An empty appVersion falls back to the inner version code from AppInfoConfig.
        if(StringUtil.isEmpty(appVersion)) {
            appVersion = AppInfoConfig.getAppInnerVersionCode();
        }
        String url = "";
        // env 1 selects devHost and 3 selects testHost. Any other value, including 2, selects
        // onlineHost.
        if (env == 1) {
            url = "http://" + this.devHost;
        } else if (env == 3) {
            url = "http://" + this.testHost;
        } else {
            url = "http://" + this.onlineHost;
        }

        url += initConfigPath;
        List<String> pkgNames = getLocalPackageNames();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appId", AppInfoConfig.getAppId());
        params.put("channels", pkgNames);
        params.put("version", appVersion);

        // Cleared before the request so the callback sees only models from this fetch.
        this.packageModels.clear();

        requestJson(url, params, -1L, new ResultCallback() {
            @Override
            public void onResult(int status, JSONArray packages) {
                // On failure packages is null, so length() throws. The exception is caught and the
                // callback below still runs with the empty list.
                try {
                    for (int i = 0; i < packages.length(); i++) {
                        org.json.JSONObject item = packages.getJSONObject(i);
                        // Only entries that hold packageType become models. buildId and pkgId both
                        // come from hybridPackageInfoID, and absent fields default to the empty
                        // string.
                        if (item.has("packageType")) {
                            item.getString("packageType");
                            PackageDebugUtil.PackageDevModel model = new PackageDebugUtil.PackageDevModel();
                            model.buildId = item.optString("hybridPackageInfoID", "");
                            model.packageName = item.optString("productName", "");
                            model.packageCode = item.optString("productCode", "");
                            model.pkgUrl = item.optString("pkgURL", "");
                            model.pkgId = item.optString("hybridPackageInfoID", "");
                            model.currentBuildId = PackageDebugUtil.getCurrentBuildId(model.packageCode);

                            packageModels.add(model);
                        }
                    }
                } catch (Exception e) {
                    // 业务包数据获取错误
                    CommonUtil.showToastOnUiThread("");
                }

                // Called once per request, on the main thread, after success or failure.
                if (callback != null) {
                    callback.onFetchPkgInfoDatas(packageModels, "");
                }
            }
        }, true);
    }

    /**
     * Status 0 means the response parsed as an array; status 1 means failure and comes with null.
     */
    public interface ResultCallback {
        void onResult(int status, JSONArray packages);
    }
}
