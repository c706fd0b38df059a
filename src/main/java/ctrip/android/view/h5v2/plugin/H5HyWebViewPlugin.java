/*
 * Lets the web page drive hybrid navigation and its own container: toggling the back gesture,
 * popping pages, pushing new ones, naming the current page and showing a loading view. Every
 * method parses its argument into an H5URLCommand and does its UI work in a runnable posted to
 * mHandler, usually replying through callBackToH5 with ret/data/errmsg/errcode JSON. pop works on
 * the list returned by H5PageManager.getH5PageList, where each H5PageObject holds a pageName and
 * its h5Container fragment. Index 0 is treated as the bottom of that stack and the last index as
 * the top.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HybridUrlUtils;
import unnamed.UrlResultHolder;

public class H5HyWebViewPlugin extends H5Plugin {
    public String TAG = "HyWebView_a";

    @JavascriptInterface
    public void enableBackGuesture(String uri) {
        final H5URLCommand command = new H5URLCommand(uri);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject data = command.getArgumentsDict();
                // Without arguments nothing changes and no reply is sent.
                if (data != null) {
                    String enable = data.optString("enable");
                    // Only the exact string "false" disables sliding; a missing key gives an empty
                    // string from optString and enables it, and so does "False".
                    h5Activity.isSlideSwitch = !enable.equals("false");

                    JSONObject result = new JSONObject();
                    try {
                        result.put("ret", true);
                        result.put("data", "");
                        result.put("errmsg", "");
                        result.put("errcode", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackToH5(command.getCallbackTagName(), result);
                }
            }
        });
    }

    @JavascriptInterface
    public void pop(String uri) {
        final H5URLCommand command = new H5URLCommand(uri);
        // Parsed on the calling thread and used inside the runnable; a null dict falls into the
        // unnamed branch and pops only the top page.
        final JSONObject argumentsDict = command.getArgumentsDict();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // step:check pagename from uri if not be seted
                String pageName = argumentsDict != null ? argumentsDict.optString("name") : "";
                // optString returns an empty string for a missing key, so whenever arguments exist
                // setJsBridgeObject is called, possibly with an empty string; only a null dict
                // skips it.
                String resultString = argumentsDict != null ? argumentsDict.optString("data") : null;
                Fragment h5Fragment = null;
                int currentHybridWebService = -1;
                // The removals below act on the list object returned here.
                ArrayList<H5PageObject> h5PageList = H5PageManager.getH5PageList();

                if (resultString != null) {
                    UrlResultHolder.setJsBridgeObject(resultString);
                }

                if (!StringUtil.emptyOrNull(pageName)) {
                    // step:check if pageName is right;
                    for (int i = 0; i < h5PageList.size(); i++) {
                        H5PageObject h5PageObject = h5PageList.get(i);
                        if (!StringUtil.emptyOrNull(h5PageObject.pageName) && h5PageObject.pageName.equalsIgnoreCase(pageName)) {
                            currentHybridWebService = i;
                            break;
                        }
                    }

                    if (currentHybridWebService >= 0) {
                        // Walks down from the top, finishing and removing every page above the
                        // target while keeping the target itself; with 5 pages and a match at
                        // index 1, indexes 4, 3 and 2 go, leaving 2 entries.
                        for (int i = h5PageList.size() - 1; i > currentHybridWebService; i--) {
                            h5Fragment = h5PageList.get(i).h5Container;
                            if (h5Fragment != null) {
                                Activity activity = h5Fragment.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                    // Zero animations after finish suppress the exit transition,
                                    // so several pages can close without visible animation.
                                    activity.overridePendingTransition(0, 0);
                                }
                            }

                            // The entry is removed even when its container or activity is null.
                            h5PageList.remove(i);
                        }
                    }
                    JSONObject result = new JSONObject();
                    // On a miss nothing is closed; errcode stays 0, so the failure shows only in
                    // ret false and the (-201) prefix of errmsg.
                    if (currentHybridWebService == -1) {
                        try {
                            result.put("ret", false);
                            // With org.json, putting a null value removes the key, so data is
                            // absent from this reply.
                            result.put("data", null);
                            result.put("errmsg", "(-201)" + "指定的PageName未找到");
                            result.put("errcode", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBackToH5(command.getCallbackTagName(), result);

                    } else {
                        try {
                            result.put("ret", true);
                            result.put("data", null);
                            result.put("errmsg", "");
                            result.put("errcode", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBackToH5(command.getCallbackTagName(), result);
                    }

                } else {
                    // step:try remove last;
                    try {
                        // Without a name the top entry, the last index, is the one finished and
                        // removed; this branch sends no reply to the page.
                        int index = h5PageList.size() - 1;
                        h5Fragment = h5PageList.get(index).h5Container;
                        currentHybridWebService = index;
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                    // step:finish current container
                    if (h5Fragment != null) {
                        Activity activity = h5Fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }

                    // step:remove current fragment from stack
                    if (currentHybridWebService >= 0 && currentHybridWebService < h5PageList.size()) {
                        h5PageList.remove(currentHybridWebService);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void push(String uri) {
        final H5URLCommand command = new H5URLCommand(uri);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject data = command.getArgumentsDict();
                if (data != null) {
                    String url = data.optString("url", "");
                    // The name argument is passed on to the router as the page code.
                    String pageCode = data.optString("name", "");
                    String animate = data.optString("animate", "");
                    JSONObject naviBarObj = null;
                    try {
                        // getJSONObject throws when naviBar is missing or not an object; the
                        // exception is logged, type and title stay empty, and the blue style is
                        // chosen below.
                        naviBarObj = data.getJSONObject("naviBar");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String type = "";
                    String title = "";
                    if (naviBarObj != null) {
                        type = naviBarObj.optString("type");
                        title = naviBarObj.optString("title");
                    }

                    JSONObject optionObj = data.optJSONObject("options");

                    boolean showLoading = false;
                    if (optionObj != null) {
                        // optBoolean yields false when showLoading is absent.
                        showLoading = optionObj.optBoolean("showLoading");
                    }

                    boolean isHideNavBar = false;
                    //type
                    //none: 无导航
                    if (type.equals("none")) {
                        isHideNavBar = true;
                    } else {
                        if (!url.toLowerCase().contains("navbarstyle")) {
                            String navbarStyle = "blue";
                            if (type.equals("classical-white")) {
                                navbarStyle = "white";
                            } else if (type.equals("classical-gray")) {
                                navbarStyle = "gray";
                            } else {
                                navbarStyle = "blue";
                            }
                            // For example "/a/b" with type "classical-gray" becomes
                            // "/a/b?navBarStyle=gray", and "/a/b?x=1" with no naviBar becomes
                            // "/a/b?x=1&navBarStyle=blue".
                            if (url.contains("?")) {
                                url += "&" + "navBarStyle=" + navbarStyle;
                            } else {
                                url += "?" + "navBarStyle=" + navbarStyle;
                            }
                        }
                    }

                    // A leading slash marks a path joined to the module url from
                    // HybridUrlUtils.getModuleUrl(null); urls starting with http in any case open
                    // as given; anything else opens nothing, yet the success reply is still sent.
                    if (url.toLowerCase().startsWith("/")) {
                        String mUrl = "";
                        mUrl = HybridUrlUtils.getModuleUrl(null) + url;
                        CTRouter.openUri(mContext, mUrl, title, pageCode, isHideNavBar, showLoading, "");
                    } else if (url.toLowerCase().startsWith("http")) {
                        CTRouter.openUri(mContext, url, title, pageCode, isHideNavBar, showLoading, "");
                    }

                    JSONObject result = new JSONObject();
                    try {
                        result.put("ret", true);
                        result.put("data", "");
                        result.put("errmsg", "");
                        result.put("errcode", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackToH5(command.getCallbackTagName(), result);
                }
            }
        });
    }

    @JavascriptInterface
    public void setName(String uri) {
        // Checked on the calling thread before posting; with no fragment the call returns without
        // a reply.
        if (h5Fragment == null) {
            return ;
        }

        final H5URLCommand command = new H5URLCommand(uri);
        final JSONObject data = command.getArgumentsDict();
        if (data != null) {
            // A missing name sets an empty page name; a null argument dict skips the update and
            // sends no reply.
            final String name = data.optString("name", "");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    h5Fragment.setPageName(name);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("ret", true);
                        result.put("data", null);
                        result.put("errmsg", "");
                        result.put("errcode", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callBackToH5(command.getCallbackTagName(), result);
                }
            });
        }
    }

    @JavascriptInterface
    public void showLoading(String uri) {
        // The raw argument string is logged before any check, so it is recorded even when no
        // fragment exists.
        writeLog(uri);
        if (h5Fragment == null) {
            return;
        }
        final H5URLCommand command = new H5URLCommand(uri);

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject dataObj = command.getArgumentsDict();
                if (dataObj != null) {
                    // A missing show key reads as false and hides the view; a null dict changes
                    // nothing, but the success reply is still sent.
                    boolean show = dataObj.optBoolean("show");
                    if (show) {
                        h5Fragment.showLoadingView();
                    } else {
                        h5Fragment.hideLoadingView();
                    }
                }

                JSONObject result = new JSONObject();
                try {
                    result.put("ret", true);
                    result.put("data", null);
                    result.put("errmsg", "");
                    result.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(command.getCallbackTagName(), result);
            }
        });
    }

}
