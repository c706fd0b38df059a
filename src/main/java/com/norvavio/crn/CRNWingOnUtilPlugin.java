package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.TipsUtil;

import ctrip.foundation.ProguardKeep;

import unnamed.AppPrefixUtils;
import unnamed.CRNBridgeMethod;
import unnamed.PageNavigator;
import unnamed.UtilPlugin;

/**
 * Bridge plugin "WingOnUtil", the React Native side of the H5 container's UtilPlugin ("Util_a").
 * Its actions that work on the web page itself (openUrl, crossPackageJumpUrl, backToCrmHome,
 * refreshNativePage, backToLast, backToUpdateCheck, setValueTest) are not here.
 */
@ProguardKeep
public final class CRNWingOnUtilPlugin extends CRNWingOnPlugin {

    /** One call of the H5 plugin's action with the page's JSON. */
    private interface UtilAction {
        /**
         * Matches UtilPlugin's action methods, so the actions below pass method references.
         */
        void run(UtilPlugin util, String json);
    }

    @Override
    public String getPluginName() {
        return "WingOnUtil";
    }

    /** The H5 plugin runs the action and its reply goes to the JS callback. */
    private void invoke(Activity activity, String requestId, ReadableMap params, Callback callback, final UtilAction action) {
        // A new H5 plugin per call; the callback runs the action on this same instance.
        final UtilPlugin util = new UtilPlugin(activity);
        executeActionInvoke(activity, requestId, params, callback, util, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                action.run(util, json);
            }
        });
    }

    private static String optString(ReadableMap params, String key) {
        // An absent map, a missing key or a JS null all give "", never null.
        return params != null && params.hasKey(key) && !params.isNull(key) ? params.getString(key) : "";
    }

    /** Closes the page and opens the home screen; replies with no data. */
    @CRNBridgeMethod("backToHome")
    public void backToHome(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // The action gets null and params are not read. The reply follows at once.
        new UtilPlugin(activity).backToHome(null);
        successWithNoParam(requestId, callback);
    }

    /** Replies {"copiedString": the clipboard's text}. */
    @CRNBridgeMethod("readCopiedStringFromClipboard")
    public void readCopiedStringFromClipboard(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::readCopiedStringFromClipboard);
    }

    /** Puts "copyString" on the clipboard; replies with no data. */
    @CRNBridgeMethod("copyToClipboard")
    public void copyToClipboard(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::copyToClipboard);
    }

    /** Replies {"isInstalledApp": whether "packageName" is installed}. */
    @CRNBridgeMethod("checkAppInstallStatus")
    public void checkAppInstallStatus(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::checkAppInstallStatus);
    }

    /** Replies {"hasNetwork": ..., "networkType": "None"}. */
    @CRNBridgeMethod("checkNetworkStatus")
    public void checkNetworkStatus(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::checkNetworkStatus);
    }

    /** Replies {"rootDomainKey": "default"}. */
    @CRNBridgeMethod("getRootDomainKey")
    public void getRootDomainKey(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::getRootDomainKey);
    }

    /** Keeps "payment" as the app's cached version; replies with no data. */
    @CRNBridgeMethod("notifyByMotoPage")
    public void notifyByMotoPage(Activity activity, String requestId, ReadableMap params, Callback callback) {
        invoke(activity, requestId, params, callback, UtilPlugin::notifyByMotoPage);
    }

    /** Dials "phone" (asking for the permission first where needed); replies with no data. */
    @CRNBridgeMethod("callPhone")
    public void callPhone(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // A missing "phone" is dialled as "". The reply does not wait for the dial or the
        // permission prompt.
        AppPrefixUtils.dialPhone(optString(params, "phone"), activity);
        successWithNoParam(requestId, callback);
    }

    /** Shows "toast" as a tip over the page; replies with no data. */
    @CRNBridgeMethod("showToast")
    public void showToast(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // Read before posting, so the runnable only uses the captured string.
        final String toast = optString(params, "toast");
        // The tip is added to the page's views, so it runs on the UI thread. The reply is sent
        // only after the tip is shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsUtil.showNewTips(activity, activity.findViewById(android.R.id.content), toast);
                successWithNoParam(requestId, callback);
            }
        });
    }

    /** Opens "advUrl" in the app's web page; replies with no data. */
    @CRNBridgeMethod("openAdvPage")
    public void openAdvPage(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        final String advUrl = optString(params, "advUrl");
        // Opening the page runs on the UI thread. The reply is sent after the page is opened.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openUrl(activity, advUrl);
                successWithNoParam(requestId, callback);
            }
        });
    }
}
