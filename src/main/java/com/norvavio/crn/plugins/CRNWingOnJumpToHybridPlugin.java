/*
 * Opens a page chosen by a path from the bridge caller. Home paths restart the main screen, and
 * any other path is resolved to a web page URL and opened in an H5 activity. Before that choice is
 * made, the query part of the path is split off and given default fsid and fcid entries.
 */
package com.norvavio.crn.plugins;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import ctrip.android.reactnative.plugins.CRNPlugin;
import unnamed.CRNBridgeMethod;

import java.util.HashMap;

import unnamed.PageNavigator;
import unnamed.WebappUrlUtils;
import unnamed.LogUtil;
import unnamed.StringUtil;

public class CRNWingOnJumpToHybridPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "CTWingOnJumpToHybrid";
    }

    @CRNBridgeMethod("jumpToHybrid")
    public void jumpToHybrid(Activity activity, String moduleId, ReadableMap map, Callback callback) {
        try {
            HashMap<String, Object> params = map.toHashMap();
            String pathUrl = "";
            String urlParams = "";

            // A missing path leaves an empty path, which counts as home; a path key mapped to null
            // throws on contains and is only logged.
            if(params.containsKey("path"))
                pathUrl = (String)params.get("path");
            // the hybrid page is resolved from the path including its query
            String fullPath = pathUrl;

            // For "hotel/detail?id=5", urlParams becomes "id=5", then "fsid=system&id=5", then
            // "fcid=H5&fsid=system&id=5", and pathUrl becomes "hotel/detail"; a path without ?
            // keeps empty urlParams and gets no defaults.
            if(pathUrl.contains("?")) {
                urlParams = pathUrl.substring(pathUrl.indexOf("?") + 1);
                pathUrl = pathUrl.substring(0, pathUrl.indexOf("?"));
                if(!urlParams.contains("fsid="))
                    urlParams = "fsid=system" + (StringUtil.isEmpty(urlParams) ? "" : "&") + urlParams;
                if(!urlParams.contains("fcid"))
                    urlParams = "fcid=H5" + (StringUtil.isEmpty(urlParams) ? "" : "&") + urlParams;
            }

            // Matching ignores case, so "Home/Index?x=1" also goes home; the augmented urlParams
            // are used only on this branch.
            if("home".equalsIgnoreCase(pathUrl) || "home/".equalsIgnoreCase(pathUrl) || "home/index".equalsIgnoreCase(pathUrl) || StringUtil.isEmpty(pathUrl)) {
                if(activity != null) {
                    Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
                    intent.putExtra("params", urlParams);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, and the caller is
                    // finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_keep);
                    activity.finish();
                }
            } else {
                String callUrl = WebappUrlUtils.resolvePageUrl(fullPath);

                // An empty resolved URL opens nothing.
                if(!StringUtil.isEmpty(callUrl))
                    PageNavigator.startH5Activity(activity, callUrl, "", true, -1, false);
            }
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }
    }
}
