/*
 * Answers JavaScript bridge calls from a hybrid web page with device, app, clipboard, brightness,
 * network and hybrid-package data, and with page actions such as finishing the activity or hiding
 * the loading view. Each annotated method receives a raw command string and wraps it in an
 * H5URLCommand. It posts the real work to mHandler and, in most methods, answers through
 * callBackToH5 with the command's callback tag. Bridge methods run on a WebView background thread,
 * so posting moves reads of h5Activity, h5Fragment, mWebView and mContext onto the handler's
 * thread. The static helpers merge the packages bundled in the app with the downloaded package
 * history into one JSON array.
 */
package ctrip.android.view.h5.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.appinfo.AppInfoManager;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.PackageDBUtil;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.h5.view.H5WebView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppVersionUtil;
import unnamed.LocalBroadcaster;
import unnamed.UrlResultHolder;

public class H5BaseUtilPlugin extends H5Plugin {
    /**
     * Used as the log tag when the installed-app calls fail.
     */
    public static String TAG = "Util_a";

    public H5BaseUtilPlugin() {
    }

    /**
     * 应用内Hybrid配置信息
     */
    public static JSONArray getHybridVersionInfo() {
        // Public entry point for the merged package list; showHybridVersion calls it for its
        // callback payload.
        JSONArray fullinfo = getHybridVersion();
        return fullinfo;
    }

    /**
     * Builds one JSON object per product name and ends the array with an environment row named
     * envd.
     */
    private static JSONArray getHybridVersion() {

        ArrayList<PackageModel> allDownloadedHistoryModelList = PackageDBUtil.getAllDownloadedHistoryModelList();

        // Bundled packages go into mapassets by productName, so a later duplicate name replaces an
        // earlier one.
        ArrayList<PackageModel> listlocal = PackageUtil.getInAppPackagesVersionConfigV2();
        HashMap<String, PackageModel> mapassets = new HashMap();
        for (PackageModel pkg : listlocal) {
            mapassets.put(pkg.productName, pkg);
        }
        // keyAll keeps the union of names: bundled names first, in HashMap order, then downloaded
        // names not already present.
        ArrayList<String> keyAll = new ArrayList();
        keyAll.addAll(mapassets.keySet());
        HashMap<String, PackageModel> maplocal = new HashMap();
        for (PackageModel local : allDownloadedHistoryModelList) {
            maplocal.put(local.productName, local);
            // Downloaded entries with a null name are stored in maplocal but never added to
            // keyAll, so they produce no row.
            if (local.productName != null && !keyAll.contains(local.productName)) {
                keyAll.add(local.productName);
            }
        }

        JSONArray array = new JSONArray();
        // Example: bundled "a" has id "12"; downloaded "a" has id "15" and url "u"; downloaded "b"
        // has id "3". This gives {nver:"15", pkgId:"15", name:"a", over:"12", url:"u"}, then a row
        // for "b" with over "0" and pkgId "3", then the envd row.
        for (String key : keyAll) {
            PackageModel local = maplocal.get(key);
            PackageModel assets = mapassets.get(key);
            try {
                // over defaults to "0" both when no bundled package exists and when the bundled id
                // is null.
                String mapagetid = "0";
                if (assets != null)
                    mapagetid = assets.getPkgId();
                JSONObject jo = new JSONObject();
                if (mapagetid == null)
                    mapagetid = "0";
                String localID = "";
                String localURL = "";
                if (local != null) {
                    localID = local.getPkgId();
                    localURL = local.pkgURL;
                    // nver is written only for names with a downloaded entry. pkgId is always
                    // written and falls back to "".
                    jo.put("nver", localID);
                }
                jo.put("pkgId", localID);
                jo.put("name", key);
                jo.put("over", mapagetid);
                jo.put("url", localURL == null ? "" : localURL);
                array.put(jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //add last line
        String hubinfoEnv = PackageUtil.getInAppPackageEnv();
        JSONObject ja = new JSONObject();
        try {
            ja.put("name", "envd");
            ja.put("over", hubinfoEnv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The envd row is appended even if filling it threw, so the array always ends with this
        // object.
        array.put(ja);
        return array;
    }

    /**
     * Combines the current network state with a type description in a single object.
     * checkNetworkStatus does not use it; it answers with AppVersionUtil.getNetworkStatus instead.
     */
    static public JSONObject getNetworkInfo() {
        final boolean hasNetwork = NetworkStateUtil.checkNetworkState();
        final String networkType = NetworkStateUtil.getNetworkTypeInfo();

        final JSONObject jo = new JSONObject();
        try {
            jo.put("hasNetwork", hasNetwork);
            jo.put("networkType", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Closes the hosting activity. It sends no callback to the page.
     */
    @JavascriptInterface
    public void backToLast(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                String callbackString = "";
                boolean IsDeleteH5Page = false;
                if (jo != null) {
                    callbackString = jo.optString("callbackString", "");
                    // Missing or null arguments leave the defaults: an empty callback string and a
                    // normal exit animation.
                    IsDeleteH5Page = jo.optBoolean("isDeleteH5Page", false);
                    // The callback string goes into a static holder before finish, so it outlives
                    // this page.
                    UrlResultHolder.jsBridgeObject = callbackString;
                }
                // If there is no activity, nothing happens at all.
                if (h5Activity != null) {
                    h5Activity.finish();
                    if (IsDeleteH5Page) {
                        // Called after finish so the activity closes without a transition
                        // animation.
                        h5Activity.overridePendingTransition(0, 0);
                    }
                }

            }
        });
    }

    /**
     * Replies {isInstalledApp: boolean} for the single package named in packageName. An absent
     * name is checked as "".
     */
    @JavascriptInterface
    public void checkAppInstallStatus(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                JSONObject jsonObject = null;
                try {
                    String packageName = jo.optString("packageName", "");
                    boolean isInstallApp = DeviceUtil.isAppInstalled(mContext, packageName);
                    jsonObject = new JSONObject();
                    jsonObject.put("isInstalledApp", isInstallApp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If building the object threw, the callback still fires, with a null payload.
                callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
            }
        });

    }

    /**
     * Replies with one boolean per id, keyed by the id itself. For example, ["a","b"] becomes
     * {"a":true,"b":false}. A repeated id keeps only its last result.
     */
    @JavascriptInterface
    public void checkAppsInstallStatus(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    // check Packages
                    JSONArray packageIdList = jo.getJSONArray("packageIdList");
                    int length = packageIdList.length();
                    for (int i = 0; i < length; i++) {
                        String packageId = packageIdList.get(i).toString();
                        boolean appInstalled = DeviceUtil.isAppInstalled(mContext, packageId);
                        jsonObject.put(packageId, appInstalled);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
            }
        });

    }

    /**
     * Always answers with a null payload and checks nothing.
     */
    @JavascriptInterface
    public void checkHijack(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });

    }

    @JavascriptInterface
    public void checkNetworkStatus(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBackToH5(urlCommand.getCallbackTagName(), AppVersionUtil.getNetworkStatus());
            }
        });
    }

    @JavascriptInterface
    public void copyToClipboard(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                try {
                    String copyString = jo.optString("copyString");
                    // Uses the older android.text ClipboardManager, whose setText takes a plain
                    // string.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setText(copyString);
                    }
                    if (copyString != null) {
                        // Copied text is also broadcast locally under TAG_COPY_STRING_BROADCAST
                        // with the text in the copyString extra, so listeners inside the app can
                        // react.
                        Intent intentBroadcast = new Intent("TAG_COPY_STRING_BROADCAST");
                        intentBroadcast.putExtra("copyString", copyString);
                        LocalBroadcaster.getInstance(mContext).sendBroadcast(intentBroadcast);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback fires whether or not the copy or the broadcast failed.
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Echoes the requested packageName and reports the package as existing, with fixed version
     * numbers. It never consults the package store.
     */
    @JavascriptInterface
    public void getHybridPackageInfo(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                final JSONObject jo = urlCommand.getArgumentsDict();
                String packageName = jo.optString("packageName", "");
                JSONObject jsonObject = new JSONObject();
                try {
                    boolean isPkgExist = true;
                    jsonObject.put("isPkgExist", isPkgExist);
                    jsonObject.put("packageName", packageName);
                    jsonObject.put("inUsePkgVersion", 1111);
                    jsonObject.put("inAppPkgVersion", 1111);
                    jsonObject.put("requestPkgVersion", 1111);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (urlCommand != null) {
                    callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                }
            }
        });
    }

    /**
     * The list comes from AppInfoManager. On any failure the page still gets a callback, with a
     * null payload, and the error is logged.
     */
    @JavascriptInterface
    public void getInstalledAppList(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = AppInfoManager.getInstance().getInstalledAppList();
                    callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                } catch (Exception e) {
                    LogUtil.e(TAG, "getInstalledAppList exception", e);
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * Only replies when an activity is attached; without one the page never receives a callback.
     */
    @JavascriptInterface
    public void getScreenBrightness(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (h5Activity != null) {
                    JSONObject jsonObject = null;
                    try {
                        double screenBrightness = DeviceUtil.getScreenBrightness(h5Activity);
                        jsonObject = new JSONObject();
                        // The value comes from DeviceUtil for the activity's window and is sent
                        // under screen_brightness.
                        jsonObject.put("screen_brightness", screenBrightness);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackToH5(urlCommand.getCallbackTagName(), jsonObject);
                }
            }

        });

    }

    /**
     * Only acts in the test environment. Arguments are parsed on the bridge thread before posting,
     * and only the console append runs on the handler.
     */
    @JavascriptInterface
    public void h5Log(final String commandString) {
        writeLog(commandString);
        if (Env.isTestEnv()) {
            final JSONObject jo = new H5URLCommand(commandString).getArgumentsDict();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String log = jo.optString("log");
                        String result = jo.optString("result");
                        // Each non-empty log or result value is appended to the fragment's console
                        // view on its own line.
                        if (!StringUtil.emptyOrNull(log)) {
                            h5Fragment.consoleMessageView.append(log + "\n");
                        }
                        if (!StringUtil.emptyOrNull(result)) {
                            h5Fragment.consoleMessageView.append(result + "\n");
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void h5PageFinishLoading(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            public void run() {
                // Hides the fragment's loading view when the page reports it has loaded, then
                // acknowledges with a null payload.
                if (h5Fragment != null) {
                    h5Fragment.hideLoadingView();
                }
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    @JavascriptInterface
    public void logEvent(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                try {
                    String event = jo.getString("event");
                    String description = jo.getString("description");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });

    }

    /**
     * Asks AppInfoManager to log the installed apps. It answers with the plain string "success" or
     * "failed" instead of a JSON object.
     */
    @JavascriptInterface
    public void logInstalledAppList(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    AppInfoManager.getInstance().logInstalledAppList();
                    callBackToH5(urlCommand.getCallbackTagName(), "success");
                } catch (Exception e) {
                    LogUtil.e(TAG, "logInstalledAppList exception", e);
                    callBackToH5(urlCommand.getCallbackTagName(), "failed");
                }
            }
        });
    }

    /**
     * Forwards the page's readiness signal to the web view, then acknowledges it.
     */
    @JavascriptInterface
    public void notifyBridgeJSReady(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            public void run() {
                if (mWebView != null) {
                    mWebView.bridgeJSReadyNotifyFromJS();
                }
                if (urlCommand != null) {
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * Parses the brightness argument as a float and applies it to the activity.
     */
    @JavascriptInterface
    public void setScreenBrightness(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                String brightness = jo.optString("brightness", "");
                if (h5Activity != null) {
                    try {
                        DeviceUtil.setScreenBrightness(h5Activity, Float.valueOf(brightness));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // As in getScreenBrightness, no callback is sent when no activity is attached.
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });

    }

    @JavascriptInterface
    public void showHybridVersion(final String commandString) {
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The merged package array is built on the handler's thread each time it is
                // requested.
                JSONArray allUsedPackageInfos = getHybridVersionInfo();
                if (urlCommand != null) {
                    callBackToH5(urlCommand.getCallbackTagName(), allUsedPackageInfos);
                }
            }
        });
    }

    @JavascriptInterface
    public void showToast(final String commandString) {
        writeLog(commandString);
        final H5URLCommand urlCommand = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            public void run() {
                JSONObject jo = urlCommand.getArgumentsDict();
                // A missing toast argument shows an empty long-duration toast. The callback is
                // sent immediately, without waiting for the toast.
                String toast = jo.optString("toast", "");
                Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Binds the plugin to a fragment-hosted page through the superclass.
     */
    public H5BaseUtilPlugin(H5Fragment h5Fragment) {
        super(h5Fragment);
    }

    /**
     * Binds the plugin directly to a web view through the superclass.
     */
    public H5BaseUtilPlugin(H5WebView h5WebView) {
        super(h5WebView);
    }

}
