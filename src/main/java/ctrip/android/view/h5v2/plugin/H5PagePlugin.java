/*
 * Exposes page-control calls to JavaScript running in an H5 web view. Each @JavascriptInterface
 * method parses its string argument into an H5URLCommand, and most then post the real work to
 * mHandler, so it runs on that handler's thread instead of the thread the bridge calls in on. The
 * methods act on the parentActivity, h5Fragment and mWebView fields shared through H5Plugin, on
 * ActivityStack and on PageWatchManager's render watch, and reply through callBackToH5 using the
 * command's callback tag. startPageRenderCheck, finishCustomRenderCheck and stopPageRenderCheck
 * drive the render watch for parentActivity, and pageRenderCheckParams and userInfo turn JSON
 * arguments into its settings.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONArray;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.reactnative.modules.NativePageModule;
import ctrip.business.page.CtripPageManager;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageWatchManager;
import unnamed.UrlResultHolder;

public class H5PagePlugin extends H5Plugin {
    public String TAG = "Page_a";

    /**
     * Builds render-check settings from the arguments. A missing key keeps its default: -1 for
     * each edge margin and false for the disable flag. A margin key that is present but not
     * numeric also falls back to -1 through optDouble. The JSON key is disableAutoCheckRender
     * while the field it fills is disableAutoRenderCheck. A double such as 12.5 is narrowed to a
     * float.
     */
    private NativePageModule.PageRenderCheckParams pageRenderCheckParams(JSONObject argumentsDict) {
        float edgeIgnoreTop = -1.0f;
        float edgeIgnoreBottom = -1.0f;
        boolean disableAutoRenderCheck = false;
        NativePageModule.PageRenderCheckParams params = new NativePageModule.PageRenderCheckParams();
        if (argumentsDict.has("edgeIgnoreTop")) {
            edgeIgnoreTop = (float) argumentsDict.optDouble("edgeIgnoreTop", -1.0d);
        }
        if (argumentsDict.has("edgeIgnoreBottom")) {
            edgeIgnoreBottom = (float) argumentsDict.optDouble("edgeIgnoreBottom", -1.0d);
        }
        if (argumentsDict.has("disableAutoCheckRender")) {
            disableAutoRenderCheck = argumentsDict.optBoolean("disableAutoCheckRender", false);
        }
        params.edgeIgnoreTop = edgeIgnoreTop;
        params.edgeIgnoreBottom = edgeIgnoreBottom;
        params.disableAutoRenderCheck = disableAutoRenderCheck;
        params.userInfo = userInfo(argumentsDict);
        return params;
    }

    /**
     * Flattens the userInfo JSON object into a string map through JsonUtils.toSimpleMap. It
     * returns null when argumentsDict is null, when there is no userInfo key, or when reading or
     * converting the value throws, for example when userInfo is a string rather than an object.
     * The exception is printed, not rethrown.
     */
    public static Map<String, String> userInfo(JSONObject argumentsDict) {
        Map<String, String> userInfo = null;
        if (argumentsDict != null && argumentsDict.has("userInfo")) {
            try {
                userInfo = JsonUtils.toSimpleMap(argumentsDict.getJSONObject("userInfo").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * Closes pages. A level above 0 hands the work to ActivityStack to go back that many levels.
     * Otherwise only the parent activity closes, and it closes without animation only when
     * animated is false and the activity is a CtripBaseActivity. Nothing is sent back to
     * JavaScript.
     */
    @JavascriptInterface
    public void back(String argument) {
        writeLog(argument);
        final H5URLCommand command = new H5URLCommand(argument);
        // Without an arguments object nothing is posted, so a back call with no dictionary is
        // ignored.
        if (command.getArgumentsDict() != null) {
            final JSONObject argumentsDict = command.getArgumentsDict();
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, so a parent activity cleared between posting
                    // and running makes this a no-op.
                    if (H5PagePlugin.this.parentActivity == null) {
                        return;
                    }
                    int level = 0;
                    boolean animated = true;
                    if (argumentsDict != null) {
                        // Both keys share one try. If level is not an int, getInt throws, the
                        // exception is swallowed, animated is never read, and the defaults 0 and
                        // true stay.
                        try {
                            if (argumentsDict.has("level")) {
                                level = argumentsDict.getInt("level");
                            }
                            if (argumentsDict.has("animated")) {
                                animated = argumentsDict.getBoolean("animated");
                            }
                        } catch (JSONException e) {
                        }
                    }
                    if (level > 0) {
                        ActivityStack.goBacckToAssignLevelActivity(level, animated);
                    } else if (animated || !(H5PagePlugin.this.parentActivity instanceof CtripBaseActivity)) {
                        H5PagePlugin.this.parentActivity.finish();
                    } else {
                        ((CtripBaseActivity) H5PagePlugin.this.parentActivity).finishWithNoAnim();
                    }
                }
            });
        }
    }

    /**
     * Goes back to a named H5 page tracked by H5PageManager. It finishes every page after the
     * match and replies with success, or with a -201 error when no page has that name.
     * callbackString is stored in UrlResultHolder.jsBridgeObject before the search, so it is set
     * even when the page is not found.
     */
    @JavascriptInterface
    public void backToPage(String argument) {
        writeLog(argument);
        final H5URLCommand command = new H5URLCommand(argument);
        JSONObject argumentsDict = command.getArgumentsDict();
        if (argumentsDict != null) {
            final String pageName = argumentsDict.optString("pageName", "");
            UrlResultHolder.jsBridgeObject = argumentsDict.optString("callbackString", "");
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<H5PageObject> pages = H5PageManager.getH5PageList();
                    int targetPosition = -1;
                    for (int i = 0; i < pages.size(); i++) {
                        H5PageObject page = pages.get(i);
                        // The first match from the start of the list wins, so with duplicate names
                        // the earliest page is the target. A page with an empty or null stored
                        // name never matches, even when the requested name is empty.
                        if (!StringUtil.emptyOrNull(page.pageName) && page.pageName.equalsIgnoreCase(pageName)) {
                            targetPosition = i;
                            break;
                        }
                    }
                    if (targetPosition >= 0) {
                        // Walks from the end so remove(i) never shifts an index still to be
                        // visited. With 5 pages and target 1, entries 4, 3 and 2 go and 2 remain.
                        for (int i = pages.size() - 1; i > targetPosition; i--) {
                            if (pages.get(i).h5Container != null) {
                                Activity fragmentBase = pages.get(i).h5Container.getActivity();
                                if (fragmentBase != null) {
                                    fragmentBase.finish();
                                    // Placed after finish so the closing activity leaves with no
                                    // transition animation.
                                    fragmentBase.overridePendingTransition(0, 0);
                                }
                            }
                            // Entries are removed even when they have no container or activity, so
                            // the list always ends with targetPosition + 1 pages.
                            pages.remove(i);
                        }
                    }
                    if (targetPosition == -1) {
                        H5PagePlugin.this.callBackToH5(command.getCallbackTagName(), "(-201)指定的PageName未找到", null);
                    } else {
                        H5PagePlugin.this.callBackToH5(command.getCallbackTagName(), null);
                    }
                }
            });
        }
    }

    /**
     * Stores the TTI check string on the fragment's web view when there is one, and otherwise on
     * mWebView. With neither, the value is dropped. It runs directly on the calling thread, unlike
     * most methods here.
     */
    @JavascriptInterface
    public void checkFinish(String fen) {
        if (this.h5Fragment == null || this.h5Fragment.webView == null) {
            if (this.mWebView != null) {
                this.mWebView.ttiCheckedInfo = fen;
            }
        } else {
            this.h5Fragment.webView.ttiCheckedInfo = fen;
        }
    }

    /**
     * Changes nothing itself. It only acknowledges the call with an empty success callback.
     */
    @JavascriptInterface
    public void enableDragAnimation(String argument) {
        final H5URLCommand command = new H5URLCommand(argument);
        callBackToH5(command.getCallbackTagName(), null);
    }

    /**
     * Ends the custom render watch for parentActivity. loadSuccess is true both when there are no
     * arguments and when the key is missing. No callback is sent to JavaScript.
     */
    @JavascriptInterface
    public void finishCustomRenderCheck(String argument) {
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> userInfo;
                JSONObject arguments = command.getArgumentsDict();
                boolean loadSuccess = arguments == null || arguments.optBoolean("loadSuccess", true);
                if (arguments == null || !arguments.has("userInfo")) {
                    userInfo = null;
                } else {
                    userInfo = H5PagePlugin.userInfo(arguments);
                }
                if (H5PagePlugin.this.parentActivity != null) {
                    PageWatchManager.getInstance().customEnd(H5PagePlugin.this.parentActivity, loadSuccess, userInfo);
                }
            }
        });
    }

    /**
     * Replies with the IDs from ActivityStack as a fastjson JSONArray, not the org.json type used
     * elsewhere here. The array is empty when the stack list is null. Without a callback tag it
     * sends the illegal parameters error instead, passing that same empty tag.
     */
    @JavascriptInterface
    public void getRegisteredPageList(String argument) {
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String p = command.getCallbackTagName();
                if (!TextUtils.isEmpty(p)) {
                    List<String> list = ActivityStack.getActivityStackList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    JSONArray jsonArray = new JSONArray();
                    for (String pageId : list) {
                        jsonArray.add(pageId);
                    }
                    H5PagePlugin.this.callBackToH5(p, jsonArray);
                    return;
                }
                H5PagePlugin.this.callBackToH5(p, "illegal parameters", null);
            }
        });
    }

    /**
     * Returns early, with no callback, when there is no fragment. The fragment is checked again
     * inside the runnable, and the callback is sent whether or not the loading view was hidden.
     */
    @JavascriptInterface
    public void hideLoadingPage(String argument) {
        writeLog(argument);
        if (this.h5Fragment == null) {
            return;
        }
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (H5PagePlugin.this.h5Fragment != null) {
                    H5PagePlugin.this.h5Fragment.hideLoadingView();
                }
                H5PagePlugin.this.callBackToH5(command.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Goes back through ActivityStack.goBack to the activity registered under name, then passes
     * name and the optional info object to that activity's onPopBack and to CtripPageManager. info
     * is null when absent. An empty name, a null proxy or missing arguments do nothing, and no
     * callback is sent in any case.
     */
    @JavascriptInterface
    public void popToPage(String argument) {
        final JSONObject argumentsDict = new H5URLCommand(argument).getArgumentsDict();
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (argumentsDict != null) {
                    String name = argumentsDict.optString("name");
                    JSONObject info = argumentsDict.optJSONObject("info");
                    if (!TextUtils.isEmpty(name)) {
                        ActivityStack.ActivityProxy proxy = ActivityStack.goBack(H5PagePlugin.this.parentActivity, name);
                        if (proxy != null) {
                            proxy.onPopBack(name, info);
                            CtripPageManager.instance().popPageWithCallback(proxy, name, info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pairs name with the hosting activity in ActivityStack and records the callback tag under
     * that name in CtripPageManager. An empty or missing name does nothing.
     */
    @JavascriptInterface
    public void registerPage(String argument) {
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String name = command.getArgumentsDict() != null ? command.getArgumentsDict().optString("name") : "";
                String p = command.getCallbackTagName();
                if (!TextUtils.isEmpty(name)) {
                    ActivityStack.ActivityProxy proxy = null;
                    // The parent activity is tried first, then the fragment's activity. If neither
                    // implements ActivityProxy, setActivityID is still called, with a null proxy.
                    if (H5PagePlugin.this.parentActivity instanceof ActivityStack.ActivityProxy) {
                        proxy = (ActivityStack.ActivityProxy) H5PagePlugin.this.parentActivity;
                    } else if (H5PagePlugin.this.h5Fragment != null && (H5PagePlugin.this.h5Fragment.getActivity() instanceof ActivityStack.ActivityProxy)) {
                        proxy = (ActivityStack.ActivityProxy) H5PagePlugin.this.h5Fragment.getActivity();
                    }
                    ActivityStack.setActivityID(proxy, name);
                    CtripPageManager.instance().addHybridPageCallback(name, p);
                }
            }
        });
    }

    /**
     * Reloads the fragment's web view if there is one, otherwise mWebView, and reads the URL right
     * after the reload is requested. With no web view, url stays empty.
     */
    @JavascriptInterface
    public void reloadCurrentPage(String arguments) {
        final H5URLCommand command = new H5URLCommand(arguments);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = "";
                if (H5PagePlugin.this.h5Fragment != null && H5PagePlugin.this.h5Fragment.webView != null) {
                    H5PagePlugin.this.h5Fragment.webView.reload();
                    url = H5PagePlugin.this.h5Fragment.webView.getUrl();
                } else if (H5PagePlugin.this.mWebView != null) {
                    H5PagePlugin.this.mWebView.reload();
                    url = H5PagePlugin.this.mWebView.getUrl();
                }
                String p = command.getCallbackTagName();
                // This tag is matched ignoring case. For it, a trace event with the page URL is
                // logged instead of a callback.
                if ("auto_x_reloadCurrentPage".equalsIgnoreCase(p)) {
                    Map<String, String> tags = new HashMap<>();
                    tags.put("pageURL", url);
                    UBTLogUtil.logTrace("o_auto_reload_H5_page", tags);
                    return;
                }
                H5PagePlugin.this.callBackToH5(p, null);
            }
        });
    }

    /**
     * pageName is read before posting and defaults to empty. No fragment or no arguments means no
     * call and no callback.
     */
    @JavascriptInterface
    public void setPageName(String arguments) {
        writeLog(arguments);
        if (this.h5Fragment == null) {
            return;
        }
        final H5URLCommand command = new H5URLCommand(arguments);
        JSONObject jsonObject = command.getArgumentsDict();
        if (jsonObject != null) {
            final String pageName = jsonObject.optString("pageName", "");
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (H5PagePlugin.this.h5Fragment != null) {
                        H5PagePlugin.this.h5Fragment.setPageName(pageName);
                    }
                    H5PagePlugin.this.callBackToH5(command.getCallbackTagName(), null);
                }
            });
        }
    }

    /**
     * A meta object shows the loader with its tipsMessage, which is empty if absent. Otherwise the
     * plain loading view is shown. Null arguments skip both the loader and the callback.
     */
    @JavascriptInterface
    public void showLoadingPage(String argument) {
        writeLog(argument);
        if (this.h5Fragment == null) {
            return;
        }
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = command.getArgumentsDict();
                if (jsonObject != null) {
                    JSONObject meta = jsonObject.optJSONObject("meta");
                    if (meta != null) {
                        String tips = meta.optString("tipsMessage", "");
                        if (H5PagePlugin.this.h5Fragment != null) {
                            H5PagePlugin.this.h5Fragment.showLoadingWithTips(tips);
                        }
                    } else if (H5PagePlugin.this.h5Fragment != null) {
                        H5PagePlugin.this.h5Fragment.showLoadingView();
                    }
                    H5PagePlugin.this.callBackToH5(command.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * Configures and starts PageWatchManager's custom watch for parentActivity in this order: page
     * id and name, userInfo as extra params, H5 options, then startCustomWatch with the margins
     * and disable flag from pageRenderCheckParams. Nothing happens without a parent activity or
     * arguments, and no callback is sent.
     */
    @JavascriptInterface
    public void startPageRenderCheck(String argument) {
        final H5URLCommand command = new H5URLCommand(argument);
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject arguments = command.getArgumentsDict();
                if (H5PagePlugin.this.parentActivity == null || arguments == null) {
                    return;
                }
                // pageId and pageName go to the page watch entry, pageId first.
                if (arguments.has("pageId")) {
                    PageWatchManager.getInstance().setPageId(H5PagePlugin.this.parentActivity, arguments.optString("pageId", ""));
                }
                if (arguments.has("pageName")) {
                    PageWatchManager.getInstance().setPageName(H5PagePlugin.this.parentActivity, arguments.optString("pageName", ""));
                }
                NativePageModule.PageRenderCheckParams params = H5PagePlugin.this.pageRenderCheckParams(arguments);
                if (params.userInfo != null) {
                    PageWatchManager.getInstance().addExtParams(H5PagePlugin.this.parentActivity, params.userInfo);
                }
                boolean disableAutoRenderCheck = params.disableAutoRenderCheck;
                // An option value that is present but not an object passes null to setH5Options.
                if (arguments.has("option")) {
                    JSONObject option = arguments.optJSONObject("option");
                    PageWatchManager.getInstance().setH5Options(H5PagePlugin.this.parentActivity, option);
                }
                String targetPageRef = null;
                try {
                    // targetPageRef stays null when the key is absent, and is a string form of the
                    // value when present.
                    targetPageRef = arguments.has("targetPageRef") ? arguments.optString("targetPageRef") : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // time is truncated to long, so 1500.9 becomes 1500; a missing time gives 0. onComplete
                // runs the TTI check only while the fragment remains.
                PageWatchManager.getInstance().startCustomWatch(H5PagePlugin.this.parentActivity, disableAutoRenderCheck, (long) arguments.optDouble("time", 0.0d), params.edgeIgnoreTop, params.edgeIgnoreBottom, targetPageRef, new PageWatchManager.WatchCallback() {
                    @Override
                    public void onComplete() {
                        if (H5PagePlugin.this.h5Fragment != null) {
                            H5PagePlugin.this.h5Fragment.checkTtiForCurrentUrl();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs directly on the calling thread, not posted. userInfo is null without arguments, and
     * parentActivity is passed even when null.
     */
    @JavascriptInterface
    public void stopPageRenderCheck(String argument) {
        H5URLCommand command = new H5URLCommand(argument);
        PageWatchManager.getInstance().customStop(this.parentActivity, userInfo(command.getArgumentsDict()));
    }
}
