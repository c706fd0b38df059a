/*
 * Serves the JS "Page" module: navigation (register, back, home, pop to a named page), drag-back
 * toggles, page mount events and render-check tracking through PageWatchManager. Navigation and
 * drag-back calls are deferred with ThreadUtils.post and answer with CRNPluginManager success or
 * failure maps. The naming, render-check and page-event calls run on the calling thread and send
 * no callback, except getRegisteredPageList, which always replies with a success map.
 * pageRenderCheckParams parses render-check options into a PageRenderInfo, with userInfo flattened
 * to a string map. setPageName and startCheckPageRender both update PageWatchManager state keyed
 * by the activity.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNPageEventManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.service.exposure.ViewExposureWeapon;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WatchEntry;
import unnamed.PageWatchManager;
import unnamed.CRNBridgeMethod;

public class CRNPagePlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Page";
    }

    @CRNBridgeMethod("registerPage")
    public void registerPage(final Activity activity, String function, final ReadableMap param, final Callback callback){
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Only CRNBaseActivity hosts are registered; any other host falls through with no
                // callback.
                if (activity instanceof CRNBaseActivity) {
                    JSONObject paramJson = ReactNativeJson.convertMapToJson(param);
                    if (paramJson != null) {
                        String name = null;
                        try {
                            // A missing or non-string name is only printed, which leaves name
                            // null, and that null is still passed to setActivityID.
                            name = paramJson.getString("name");
                        } catch (JSONException | ClassCastException e) {
                            e.printStackTrace();
                        }
                        ActivityStack.ActivityProxy activityProxy = (ActivityStack.ActivityProxy) activity;
                        ActivityStack.setActivityID(activityProxy, name);
                    }
                }
            }
        });



    }

    @CRNBridgeMethod("back")
    public void back(final Activity activity, String function,final ReadableMap param, final Callback callback){
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(function, "activity is null"));
                    return;
                }
                // By default, level 0 means finishing just this activity, and animated stays true
                // unless JS sends it.
                int level = 0;
                boolean animated = true;
                if (param != null){
                    if (param.hasKey("level")) {
                        level = param.getInt("level");
                    }

                    if (param.hasKey("animated")){
                        animated = param.getBoolean("animated");
                    }
                }

                // A positive level is handed to ActivityStack together with the animation flag,
                // for example level 2 with animated false. Zero or a negative level finishes the
                // current activity instead.
                if (level > 0) {
                    ActivityStack.goBacckToAssignLevelActivity(level, animated);
                }else{
                    if (!animated) {
                        // Only a CtripBaseActivity can finish without animation; any other
                        // activity finishes normally even when animated is false.
                        if (activity instanceof CtripBaseActivity) {
                            ((CtripBaseActivity) activity).finishWithNoAnim();
                        } else {
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                }
                // Success is reported once the finish or stack call returns, not when the page has
                // actually closed.
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });

    }
    @CRNBridgeMethod("goHome")
    public void goHome(final Activity activity, String function,final ReadableMap param, final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The router config decides what going home means, and the callback reports
                // success after gotoHome returns, whatever it did.
                CRNConfig.getRouterConfig().gotoHome(activity);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }
    @CRNBridgeMethod("pop")
    public void pop(final Activity activity, String function,final ReadableMap param, final Callback callback) {
        // Only closes out the page watch for this activity; it neither navigates nor calls back.
        PageWatchManager.getInstance().completeWatch(activity);
    }

    @CRNBridgeMethod("popToPage")
    public void popToPage(final Activity activity, String function, final ReadableMap param, final Callback callback){//退栈到指定页
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // This message is the reply for any host that is not a CRNBaseActivity, or any
                // param map that does not convert to JSON. It is replaced only when the page
                // lookup fails.
                String errorMsg = "illegal parameters";//错误信息
                if (activity instanceof CRNBaseActivity) {//activity类型
                    JSONObject paramJson = ReactNativeJson.convertMapToJson(param);//rn传递的参数
                    if (paramJson != null) {
                        String name = null;//rn传递的页面名称
                        JSONObject info = null;//回传数据
                        try {
                            // If name is read but info is missing, getJSONObject throws after name
                            // is already set, so the pop still goes ahead with info null. A
                            // missing name leaves both values null.
                            name = paramJson.getString("name");
                            info = paramJson.getJSONObject("info");
                        } catch (JSONException | ClassCastException e) {
                            e.printStackTrace();
                        }
                        // A non-null proxy means the named page was found. The proxy is told about
                        // the pop with the name and info before the optional page manager is
                        // notified.
                        ActivityStack.ActivityProxy proxy = ActivityStack.goBack(activity,name);
                        if(proxy != null){
                            proxy.onPopBack(name, info);
                            if(CRNConfig.getRouterConfig().getPageManager() != null){
                                CRNConfig.getRouterConfig().getPageManager().popPageWithCallback(proxy, name, info);
                            }
                            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
                            return;
                        }else{
                            errorMsg = "Not Found PageName";
                        }
                    }
                }
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(function, errorMsg));
            }
        });
    }

    @CRNBridgeMethod("pageDidDisappear")
    public void endPageView(Activity activity, String function, ReadableMap param, Callback callback){

        if (activity instanceof CRNBaseActivity) {
            // Logs whether the page is finishing, followed by its URL string.
            LogUtil.d("设置endPageView1:" + activity.isFinishing() + ((CRNBaseActivity) activity).mCRNURL.urlStr);
        } else {
            LogUtil.d("设置endPageView1:" + activity);
        }
        // A null activity is still logged above, as "null", but it does not end the page view.
        if (activity != null) {
            LogUtil.endPageView();
        }
    }
    @CRNBridgeMethod("disableNativeBack")
    public void disableNativeBack(final Activity activity, String function,final ReadableMap param, final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @CRNBridgeMethod("disableNativeDragBack")
    public void disableNativeDragBack(final Activity activity, String function, final ReadableMap param, final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Drag-back is toggled only on CRNBaseActivity hosts, yet success is reported for
                // any host.
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).setDragBackEnable(false);
                }
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }

    @CRNBridgeMethod("enableNativeDragBack")
    public void enableNativeDragBack(final Activity activity, String function, ReadableMap param, final Callback callback) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Mirror of disableNativeDragBack, with the flag set back to true.
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).setDragBackEnable(true);
                }
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }

    @CRNBridgeMethod("setPageName")
    public void setPageName(Activity activity,String function, ReadableMap param, Callback callback){
        String pageName = param.getString("pageName");
        PageWatchManager.getInstance().setPageName(activity,pageName);
        //设置pageName成功后,设置页面的曝光名称
        ViewExposureWeapon.getInstance().setCurrentPage(activity,pageName);
        // The watch entry is fetched after the name is set. It is updated further only when it
        // exists and the host is a CRNBaseActivity with a CRNURL.
        WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(activity);
        CRNURL crnurl = null;
        if(activity instanceof CRNBaseActivity){
            crnurl = ((CRNBaseActivity)activity).getCRNURL();
            ((CRNBaseActivity)activity).setCurrentRNPageName(pageName);
        }
        if(pageInfo != null && crnurl != null){
            pageInfo.setProductName(crnurl.getProductName());
            // Render options are parsed again from the same param map. When setPageName omits
            // them, the edge margins default to -1 and the custom-watch flag to false.
            PageRenderInfo pageRenderInfo = pageRenderCheckParams(param);
            pageInfo.setEdgeIgnoreBottom(pageRenderInfo.edgeIgnoreBottom);
            pageInfo.setEdgeIgnoreTop(pageRenderInfo.edgeIgnoreTop);
            Map<String, String> extInfoMap = pageRenderInfo.extInfo;
            // Ext info is merged in only when JS sent userInfo.
            if(extInfoMap != null){
                pageInfo.mergeExtParams(extInfoMap);
            }
            // disableAutoCheckRender from JS becomes the entry's custom-watch flag.
            pageInfo.setCustomWatch(pageRenderInfo.disableAutoCheckRender);
        }
    }

    @CRNBridgeMethod("startCheckPageRender")
    public void startCheckPageRender(Activity activity,String function,ReadableMap param,Callback callback) {

        // A numeric pageId of 0 is skipped, while a string pageId is stored as given. For example,
        // the number 10320 is stored as "10320".
        if (param.hasKey("pageId")) {
            if (param.getType("pageId") == ReadableType.Number) {
                final int pageId = param.getInt("pageId");
                if (pageId != 0) {
                    PageWatchManager.getInstance().setPageId(activity, pageId + "");
                }
            } else if (param.getType("pageId") == ReadableType.String) {
                String key = param.getString("pageId");
                PageWatchManager.getInstance().setPageId(activity, key);
            }
        }
        // pageName also goes through setPageId, and that call comes after the pageId branch. When
        // both keys are sent, the name is therefore the later value passed.
        if (param.hasKey("pageName")) {
            final String pageName = param.getString("pageName");
            PageWatchManager.getInstance().setPageId(activity, pageName);
            if(activity instanceof CRNBaseActivity){
                ((CRNBaseActivity)activity).setCurrentRNPageName(pageName);
            }
        }
        PageRenderInfo pageRenderInfo = pageRenderCheckParams(param);
        // Ext params are added only when userInfo was sent.
        if(pageRenderInfo.extInfo != null){
            PageWatchManager.getInstance().addExtParams(activity,pageRenderInfo.extInfo);
        }
        boolean disableAutoCheckRender = false;
        if(param.hasKey("disableAutoCheckRender")){
            disableAutoCheckRender = param.getBoolean("disableAutoCheckRender");
        }
        // time is read as a double and truncated toward zero, so 3000.7 becomes 3000. No unit
        // conversion happens here.
        long timeout = (long) param.getDouble("time");
        PageWatchManager.getInstance().startCustomWatch(activity, disableAutoCheckRender, timeout, pageRenderInfo.edgeIgnoreTop, pageRenderInfo.edgeIgnoreBottom, null, null);
    }

    @CRNBridgeMethod("finishCustomRenderCheck")
    public void pageCustomWatchEnd(Activity activity, String function, ReadableMap param, Callback callback){//页面自定义渲染结束统计
        // loadSuccess defaults to false when JS omits it, and the userInfo map passed on is null
        // when none was sent.
        boolean loadSuccess = false;
        if (param.hasKey("loadSuccess")) {
            loadSuccess = param.getBoolean("loadSuccess");
        }
        PageWatchManager.getInstance().customEnd(activity,loadSuccess,userInfo(param));
    }

    @CRNBridgeMethod("stopRenderCheck")//JS调用停止挂闸接口
    public void stopRenderCheck(Activity activity,String function,ReadableMap param,Callback callback) {

        // Only userInfo is read here, and it is null when JS sends none.
        PageWatchManager.getInstance().customStop(activity,userInfo(param));

    }


    @CRNBridgeMethod("getRegisteredPageList")
    public void getRegisteredPageList(Activity activity, String function, ReadableMap param, Callback callback){
        List<String> stackNameList = ActivityStack.getActivityStackList();
        // A null stack list is replaced with an empty one, so the callback still carries an array.
        if (stackNameList == null) {
            stackNameList = new ArrayList<>();
        }
        // The fastjson array is converted to a bridge array before it goes back in the success
        // callback.
        JSONArray jsonArray = new JSONArray();
        for (String name : stackNameList) {
            jsonArray.add(name);
        }
        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function), ReactNativeJson.convertJsonToArray(jsonArray));
    }

    @CRNBridgeMethod("pageDidMount")
    public void pageDidMount(Activity activity, String function, ReadableMap param, Callback callback){
        CRNPageEventManager.CRNPageInfo pageInfo = ReactNativeJson.convertToPOJO(param, CRNPageEventManager.CRNPageInfo.class);
        // A param that cannot be converted to CRNPageInfo is dropped, with no event and no
        // callback.
        if (pageInfo != null){
            CRNPageEventManager.INSTANCE().notifyCRNPageDidMount(pageInfo);
        }
    }

    @CRNBridgeMethod("pageWillUnmount")
    public void pageDidUnmount(Activity activity, String function, ReadableMap param, Callback callback){
        CRNPageEventManager.CRNPageInfo pageInfo = ReactNativeJson.convertToPOJO(param, CRNPageEventManager.CRNPageInfo.class);
        // Same null guard as pageDidMount, but it triggers the will-unmount notification.
        if (pageInfo != null){
            CRNPageEventManager.INSTANCE().notifyCRNPageWillUnmount(pageInfo);
        }
    }

    /**
     * Collects the render-check options shared by setPageName and startCheckPageRender, using -1
     * for an edge margin JS left out. For example, {edgeIgnoreTop: 44} gives a top of 44.0 and a
     * bottom of -1.
     */
    private PageRenderInfo pageRenderCheckParams(ReadableMap param){
        PageRenderInfo pageRenderInfo = new PageRenderInfo();
        float edgeIgnoreTop = -1;
        if (param.hasKey("edgeIgnoreTop")) {
            edgeIgnoreTop = (float) param.getDouble("edgeIgnoreTop");
        }
        float edgeIgnoreBottom = -1;
        if(param.hasKey("edgeIgnoreBottom")){
            edgeIgnoreBottom = (float)param.getDouble("edgeIgnoreBottom");
        }

        boolean disableAutoCheckRender = false;
        if(param.hasKey("disableAutoCheckRender")){
            disableAutoCheckRender = param.getBoolean("disableAutoCheckRender");
        }
        pageRenderInfo.edgeIgnoreTop = edgeIgnoreTop;
        pageRenderInfo.edgeIgnoreBottom = edgeIgnoreBottom;
        pageRenderInfo.disableAutoCheckRender = disableAutoCheckRender;

        pageRenderInfo.extInfo = userInfo(param);
        return pageRenderInfo;
    }
    //解析userInfo的信息
    public static Map<String,String> userInfo(ReadableMap param){
        // Returns null when userInfo is absent, and an empty map for an empty userInfo object.
        // Values are turned into strings with toString and null values are dropped. Because RN
        // hands numbers over as Double, {"a": 1, "b": null, "c": "x"} becomes {"a": "1.0", "c":
        // "x"}.
        if(param.hasKey("userInfo")) {
            Map<String, String> map = new HashMap<String, String>();
            HashMap<String, Object> kvs = param.getMap("userInfo").toHashMap();
            if(kvs != null) {
                for (Map.Entry<String, Object> kv : kvs.entrySet()){
                    if(kv.getValue() != null) {
                        map.put(kv.getKey(), kv.getValue().toString());
                    }
                }
                return map;
            }
        }
        return null;
    }

    //页面渲染字段方便加参数
    public static class  PageRenderInfo{
        /**
         * These -1 defaults match the ones pageRenderCheckParams uses when a margin key is absent.
         * extInfo stays null unless userInfo was sent.
         */
        public float edgeIgnoreTop = -1;
        public float edgeIgnoreBottom = -1;
        public boolean disableAutoCheckRender = false;
        public Map<String,String> extInfo;
    }
}
