/*
 * Lets JavaScript in a web view call native business features: each @JavascriptInterface method
 * wraps its JSON argument in an H5URLCommand, does the work (analytics logging, A/B and config
 * lookups, pickers, launching an HMOS ability, contact and invoice selection) and replies through
 * callBackToH5 using the command's callback tag. Many handlers post their work onto mHandler
 * instead of running it on the calling thread. Two callback-name fields keep a reply target
 * between a request and a later asynchronous result, and mPickerLastTime throttles picker
 * requests. Business jobs report back through the static callbackBusinessResult, which adds a
 * sequenceId and turns result codes into error strings before replying.
 */
package ctrip.android.view.h5v2.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.utils.ContactsUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5BusinessEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.hos.HMOSManager;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ABTestStore;
import unnamed.AppConfigManager;
import unnamed.ClientIdProvider;

public class H5BusinessPlugin extends H5Plugin implements H5BusinessEventListener {

    /**
     * Passed to permissionIsGranted in startHMOSAbility as the caller identity; it is public and
     * not final, so it can be reassigned.
     */
    public String TAG = "Business_a";

    /**
     * Set inside chooseInvoiceTitle's posted task and read by mChooseInvoiceTitleCallback; if a
     * second request arrives before the first result, only the newer tag gets the reply.
     */
    private String selectInvoiceTitleCallbackName = null;

    private String chooseContactFromAddressbookCallbackName = null;

    /**
     * Receives the invoice-title picker result; objects[0] must be a fastjson JSONObject, and its
     * fields are copied into an org.json reply with "title" renamed to "selectedInvoiceTitle".
     */
    private BusObject.AsyncCallResultListener mChooseInvoiceTitleCallback = new BusObject.AsyncCallResultListener() {
        @Override
        public void asyncCallResult(String key, Object... objects) {
            JSONObject jsonResponse = new JSONObject();
            try {
                com.alibaba.fastjson.JSONObject info = (com.alibaba.fastjson.JSONObject) objects[0];
                // A null result still produces a reply, just with an empty object.
                if (info != null) {
                    // With org.json, putting a null value removes the key, so fields missing from
                    // the result are simply absent from the reply.
                    jsonResponse.put("selectedInvoiceTitle", info.getString("title"));
                    jsonResponse.put("taxpayerNumber", info.getString("taxpayerNumber"));
                    jsonResponse.put("inforID", info.getString("inforID"));
                    jsonResponse.put("titleType", info.getString("titleType"));
                    jsonResponse.put("socialCreditCode",info.getString("socialCreditCode"));
                    jsonResponse.put("companyAddress",info.getString("companyAddress"));
                    jsonResponse.put("companyTelephone",info.getString("companyTelephone"));
                    jsonResponse.put("bankName",info.getString("bankName"));
                    jsonResponse.put("bankAccount",info.getString("bankAccount"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBackToH5(selectInvoiceTitleCallbackName, jsonResponse);
            // Cleared after replying so a stale tag is not reused by a later result.
            selectInvoiceTitleCallbackName = null;
        }
    };

    /**
     * Returns null for null input; otherwise every value is coerced to a string with optString,
     * falling back to "" for a key that has no value; used only by trackUBTJSLog.
     */
    private static HashMap<String, String> JSONObjectToHashMap(JSONObject jObject) {  
        
        if(jObject == null){  
            return null;  
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();  
        Iterator<?> it = jObject.keys();  
        while (it.hasNext()) {  
  
            String key = (String) it.next();  

            String value = jObject.optString(key,"");  
            hashMap.put(key, value);    
        }  
        return hashMap; 
 }

    /**
     * Runs on the calling thread and replies at once; if the put fails the reply is an empty
     * object.
     */
    @JavascriptInterface
    public void isHMOS(String jsonParam) {
        H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        JSONObject jsonObjectToSend = new JSONObject();
        try {
            jsonObjectToSend.put("isHMOS", HMOSManager.isHMOS());
        } catch (JSONException e) {
            //ignore
        }
        callBackToH5(urlCommand.getCallbackTagName(), jsonObjectToSend);
    }

    /**
     * Only posts a reply; when there are no arguments it returns without calling back at all.
     */
    @JavascriptInterface
    public void sendUBTLog(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject params = urlCommand.getArgumentsDict();
                if(params == null){
                	return;
                }
                JSONObject tags = params.optJSONObject("tags");
                HashMap hashMap = hashMapFromJSONObject(tags);
               
                callBackToH5(urlCommand.getCallbackTagName(), null);

            }
        });
    }

    /**
     * Logs a named trace with string-valued tags; traceName defaults to "" and absent tags become
     * null before appendProductName turns them into a map.
     */
    @JavascriptInterface
    public void sendUBTTrace(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject params = urlCommand.getArgumentsDict();
                if (params == null) {
                    return;
                }
                JSONObject tags = params.optJSONObject("tags");
                String traceName = params.optString("traceName", "");
                Map map = hashMapFromJSONObject(tags);
                // Example: tags {"a":1} become {"a":"1","__product_name":<module of the page URL>}
                // when the fragment has a URL.
                map = appendProductName(map);
                // When the config provider blocks this product, the method returns before logging
                // and the page gets no callback.
                if ( AppConfigManager.getConfigProvider().blockUBTLogByProductName(map)){
                    return;
                }
                UBTLogUtil.logTrace(traceName, map);
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Copies into a new map so the caller's map is never modified; null input yields a map holding
     * at most the product name, so the result is never null.
     */
    private Map<String, Object> appendProductName(Map<String, ?> map) {
        HashMap<String, Object> newTags = new HashMap<>();
        if (map != null) {
            newTags.putAll(map);
        }
        // The product name is added only when a fragment and its URL are present, taken from the
        // hybrid module that PackageUtil derives from that URL.
        if(null != h5Fragment && null != h5Fragment.getUrl()){
            newTags.put("__product_name", PackageUtil.getHybridModuleNameByURL(h5Fragment.getUrl()));
        }
        return newTags;
    }

    /**
     * Logs a UBT action from "code" and "userInfo"; unlike the trace and metric handlers it keeps
     * tag values in their JSON types via getMapFromJson.
     */
    @JavascriptInterface
    public void sendUBTEvent(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject params = urlCommand.getArgumentsDict();
                if (params == null) {
                    return;
                }
                String code = params.optString("code", "");
                JSONObject tags = params.optJSONObject("userInfo");
                Map map = getMapFromJson(tags);
                map = appendProductName(map);
                // A blocked product gets neither a log nor a callback.
                if ( AppConfigManager.getConfigProvider().blockUBTLogByProductName(map)){
                    return;
                }
                UBTLogUtil.logAction(code, map);
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Logs a numeric metric with string-valued tags; the metric name defaults to "" and the value
     * to 0 when absent or not a number.
     */
    @JavascriptInterface
    public void sendUBTMetrics(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject params = urlCommand.getArgumentsDict();
                if (params == null) {
                    return;
                }
                JSONObject tags = params.optJSONObject("tags");
                String metricsName = params.optString("metricsName", "");
                double numValue = params.optDouble("numValue", 0);
                Map map = hashMapFromJSONObject(tags);
                map = appendProductName(map);
                if ( AppConfigManager.getConfigProvider().blockUBTLogByProductName(map)){
                    return;
                }
                UBTLogUtil.logMetric(metricsName, numValue, map);
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Looks up an A/B experiment by expCode with optional statistics metadata and replies with the
     * model's fields, or with null data when there are no arguments or no model.
     */
    @JavascriptInterface
    public void getABTestingInfo(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject testModelDict = null;
                JSONObject params = urlCommand.getArgumentsDict();
                if (params != null) {
                    String expCode = params.optString("expCode", "");
                    JSONObject statisticsMetaDict = params.optJSONObject("statisticsMeta");
                    Map statisticsMeta = null;
                    if (statisticsMetaDict != null) {
                        statisticsMeta = new HashMap<String, Object>();
                        Iterator iterator = statisticsMetaDict.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // The key is trimmed and the trimmed form is used both for the lookup
                            // and as the map key; a failed lookup is printed and that entry
                            // skipped.
                            key = key.trim();
                            try {
                                statisticsMeta.put(key, statisticsMetaDict.get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // statisticsMeta stays null when the page sends no "statisticsMeta" object.
                    ABTestStore.ABTestModel testModel = ABTestStore.getInstance().getModel(expCode, statisticsMeta);
                    if (testModel != null) {
                        testModelDict = new JSONObject();
                        try {
                            testModelDict.put("ExpCode", testModel.testId);
                            testModelDict.put("BeginTime", testModel.testCode);
                            testModelDict.put("EndTime", testModel.version);
                            testModelDict.put("ExpVersion", testModel.group);
                            testModelDict.put("ExpDefaultVersion", testModel.strategy);
                            testModelDict.put("State", testModel.enabled);
                            testModelDict.put("Attrs", testModel.extra);
                            testModelDict.put("ExpResult", testModel.description);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBackToH5(urlCommand.getCallbackTagName(), testModelDict);
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo(String jsonParam) {
        writeLog(jsonParam);
        // Assigns the inherited urlCommand field rather than a local, then replies synchronously
        // through getDeviceInfoByFragment.
        urlCommand = new H5URLCommand(jsonParam);
        getDeviceInfoByFragment(urlCommand);
    }

    @Override
    public void getDeviceInfoByFragment(H5URLCommand command) {
        // The reply data is whatever DeviceInfoUtil.getDeviceInfo returns; the command only
        // supplies the callback tag.
        callBackToH5(command.getCallbackTagName(), DeviceInfoUtil.getDeviceInfo());
    }

    /**
     * Runs on the calling thread, not via mHandler.
     */
    @JavascriptInterface
    public void trackUBTJSLog(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        JSONObject params = urlCommand.getArgumentsDict();
        if (params == null) {
            return;
        }
        String code = params.optString("code", "");
        Map tags = JSONObjectToHashMap( params.optJSONObject("tags") ) ;
        tags = appendProductName(tags);
        if ( AppConfigManager.getConfigProvider().blockUBTLogByProductName(tags)){
            return;
        }
        // Only the "domain_lookup" code gets a reply, carrying the timing values; every other
        // code, and any blocked product, gets no callback.
        Map<String,String> timingValues = UBTLogPrivateUtil.trackJSLog(code, tags);
        if("domain_lookup".equals(code)){
            callBackToH5(urlCommand.getCallbackTagName(), timingValues);
        }

    }

    @JavascriptInterface
    public void checkAppPackageInfo(String jsonParam) {
        writeLog(jsonParam);
        H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        // Replies at once with null data; the arguments are not read.
        callBackToH5(urlCommand.getCallbackTagName(), null);
    }

    @JavascriptInterface
    public void getMobileConfig(String jsonParams) {
        final H5URLCommand urlCommand = new H5URLCommand(jsonParams);
        // Arguments are read on the calling thread; the category itself is read inside the posted
        // task.
        final JSONObject params = urlCommand.getArgumentsDict();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String category = null;
                try {
                    // getString throws when "category" is missing, leaving category null so the
                    // empty-category error below is sent.
                    category = params.getString("category");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (StringUtil.emptyOrNull(category)) {
                    // The error reply carries a "(-404)" prefixed message and null data.
                    callBackToH5(urlCommand.getCallbackTagName(), "(-404)category参数为空", null);
                    return;
                }
                CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
                // From here on params names the reply map, shadowing the captured arguments.
                Map<String, String> params = new HashMap<String, String>();
                if (configModel != null) {
                    params.put("content", configModel.configContent);
                    callBackToH5(urlCommand.getCallbackTagName(), params);
                } else {
                    // A HashMap allows null values, so an unknown category still replies with a
                    // "content" key mapped to null.
                    params.put("content", null);
                    callBackToH5(urlCommand.getCallbackTagName(), params);
                }
            }
        });
    }

    @JavascriptInterface
    public void showVoiceSearch(String jsonParams) {
        writeLog(jsonParams);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParams);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject p = urlCommand.getArgumentsDict();

                // businessType defaults to 0 when arguments or the field are absent.
                int businessType = p != null ? p.optInt("businessType", 0) : 0;
                if (h5Activity != null) {
                    Bus.callData(h5Activity, "voice/showVoiceFromInquire", businessType);
                }
                // The page is answered even when no activity is available and nothing was shown.
                callBackToH5(urlCommand.getCallbackTagName(), null);

            }
        });
    }

    @JavascriptInterface
    public void preloadCRNInstanceForBusiness(String jsonParams) {
        final H5URLCommand urlCommand = new H5URLCommand(jsonParams);
        final JSONObject params = urlCommand.getArgumentsDict();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // "crnUrl" is required: a missing value throws, is printed, and nothing is
                    // preloaded; no callback is sent in any case.
                    String crnUrl = params.getString("crnUrl");
                    boolean isShared = params.optBoolean("isShared", false);
                    // URLs that CRNURL does not recognise are ignored silently.
                    if (CRNURL.isCRNURL(crnUrl)) {
                        CRNManager.preloadCRNInstance(new CRNURL(crnUrl), isShared);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Time in milliseconds of the last accepted showPickerView call.
     */
    private long mPickerLastTime = 0;

    @JavascriptInterface
    public void showPickerView(String jsonParam) {
        // Requests within 500 ms of the last accepted one are dropped without a reply; e.g. calls
        // at 1000 and 1300 keep only the first, while one at 1600 (600 ms later) passes.
        if (System.currentTimeMillis() - mPickerLastTime < 500) {
            return;
        }
        // The timestamp is updated before the arguments are checked, so a call with no arguments
        // still starts a new 500 ms window.
        mPickerLastTime = System.currentTimeMillis();

        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        JSONObject params = urlCommand.getArgumentsDict();
        if (params != null) {
            JSONObject rawDataDic = params.optJSONObject("rawDataDic");
            JSONObject sortDataDic = params.optJSONObject("sortDataDic");
            // The picker task gets this plugin and the command so it can reply itself; with no
            // arguments no task is posted and no reply is sent.
            mHandler.post(new WheelPickerTask(this, rawDataDic, urlCommand, sortDataDic));
        }
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void chooseInvoiceTitle(String jsonParam) {
        writeLog(jsonParam);
        final H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The tag is stored before the Bus call so the asynchronous listener knows where
                // to reply.
                selectInvoiceTitleCallbackName = urlCommand.getCallbackTagName();
                JSONObject params = urlCommand.getArgumentsDict();
                String selectedInvoiceTitle = params != null ? params.optString("selectedInvoiceTitle", "") : "";
                // Without a fragment and activity nothing is opened and the stored tag is left in
                // place with no reply.
                if (h5Fragment != null && h5Activity != null) {
                    Bus.asyncCallData(h5Activity, "myctrip/choose_invoice_title", mChooseInvoiceTitleCallback, selectedInvoiceTitle);
                }
            }
        });
    }

    @JavascriptInterface
    public void selectDate(String jsonStr) {
        final H5URLCommand urlCommand = new H5URLCommand(jsonStr);
        JSONObject params = urlCommand.getArgumentsDict();
        // Arguments may be null here; they are passed to DatePickerTask unchecked.
        mHandler.post(new DatePickerTask(this, params, urlCommand));
    }


	/**
	 * Launches an HMOS ability and always replies synchronously with "success" and, on failure, an
	 * "errorMsg".
	 */
	@JavascriptInterface
    public void startHMOSAbility(String jsonStr) {
		H5URLCommand urlCommand = new H5URLCommand(jsonStr);
		JSONObject params = urlCommand.getArgumentsDict();
		JSONObject jsonObjectToSend = new JSONObject();
		try {
			// "bundleName", "bundlePkg" and "params" are required; a missing one throws
			// JSONException and is reported as a parse error.
			String name = params.getString("bundleName");
			String bundle = params.getString("bundlePkg");
			String inputParameter = params.getString("params");
			// needSOABody defaults to true; the session extras below are added only when it is
			// true and the permission check passes.
			boolean needSOABody = params.optBoolean("needSOABody", true);
			Intent intent = HMOSManager.buildHOSAbilityIntent(bundle, name);
			if(needSOABody && permissionIsGranted(TAG, "startHMOSAbility")) {
				intent.putExtra("cid", ClientIdProvider.getClientId());
				intent.putExtra("lang", "01");
				intent.putExtra("sid", AppInfoConfig.getSourceId());
				intent.putExtra("syscode", AppInfoConfig.getSystemCode());
				intent.putExtra("auth", AppInfoConfig.getUserAuth());
				intent.putExtra("cver", AppInfoConfig.getAppInnerVersionCode());
			}
			intent.putExtra("params", inputParameter);
			// Prefers the current activity and falls back to the application context.
			Context context = FoundationContextHolder.getCurrentActivity();
			if(context == null){
				context = FoundationContextHolder.getContext();
			}
			// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
			// non-Activity context.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			HMOSManager.startHOSAbility(context, intent);
			jsonObjectToSend.putOpt("success", true);
		} catch (JSONException e) {
			try {
				jsonObjectToSend.putOpt("success", false);
				jsonObjectToSend.putOpt("errorMsg", "error when parse params:" + e.toString());
			} catch (Exception e1) {

			}
		} catch (Exception e) {
			// Any other failure, including null arguments, is reported as a start error instead of
			// escaping to the JavaScript bridge.
			try {
				jsonObjectToSend.putOpt("success", false);
				jsonObjectToSend.putOpt("errorMsg", "error when startHOSAbility:" + e.toString());
			} catch (Exception e1) {

			}
		}
		callBackToH5(urlCommand.getCallbackTagName(), jsonObjectToSend);
	}

    @Override
    public void init(H5WebView v) {
        // Registers this plugin as the web view's business event listener so that view's business
        // events are routed here.
        v.setBusinessEventListener(this);
    }

    @Override
    public void readContact() {
        // Asks the system to pick a phone entry; starting it from the fragment routes the result
        // to the fragment with request code 65281.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        if (h5Fragment != null) {
            h5Fragment.startActivityForResult(intent, 65281);
        }
    }

    @JavascriptInterface
    public void doBusinessJob(String jsonStr) {
        writeLog(jsonStr);
        H5URLCommand urlCommand = new H5URLCommand(jsonStr);
        // The job runs later via mHandler; its outcome returns through callbackBusinessResult.
        mHandler.post(new BusinessJobTask(H5BusinessPlugin.this, urlCommand));
    }

    /**
     * Records a remarketing trace for a hybrid page and never replies to the page.
     */
    @JavascriptInterface
    public void logGoogleRemarking(String jsonParam) {
        writeLog(jsonParam);
        H5URLCommand urlCommand = new H5URLCommand(jsonParam);
        JSONObject params = urlCommand.getArgumentsDict();
        if (params == null) {
            return;
        }
        JSONObject userInfo = params.optJSONObject("userInfo");
        String screenName = params.optString("screenName", "");
        // The screen name is turned into a relative file path; when that path is empty nothing is
        // logged.
        String filePath = PackageFilePath.getRelativeFilePath(screenName);
        // With userInfo a marketing trace tagged "page_id" is written; without it a page trace
        // tagged "url" with no extra tags.
        if (userInfo != null) {
            if (!StringUtil.emptyOrNull(filePath)) {
                logHybridMarketing(filePath, getMapFromJson(userInfo));
            }
        } else {
            if (!StringUtil.emptyOrNull(filePath)) {
                logPage4Hybrid(filePath, null);
            }
        }
    }

    /**
     * Adds remarketing parameters to the page info, tags the result with the page id and traces it
     * as "o_remarking_hybrid"; empty ids are ignored.
     */
    public static void logHybridMarketing(String pageId, Map<String, Object> pageInfo) {
        if (!StringUtil.emptyOrNull(pageId)) {
            Map<String, Object> tagsMap = UBTLogPrivateUtil.appendRemarketingParams(pageInfo);
            tagsMap.put("page_id", pageId);
            UBTMobileAgent.getInstance().trace("o_remarking_hybrid", tagsMap);
        }
    }

    /**
     * Same as logHybridMarketing but stores the path under "url" and traces "o_remarking".
     */
    public static void logPage4Hybrid(String path, Map<String, Object> map) {
        if (!StringUtil.emptyOrNull(path)) {
            Map<String, Object> tagsMap = UBTLogPrivateUtil.appendRemarketingParams(map);
            tagsMap.put("url", path);
            UBTMobileAgent.getInstance().trace("o_remarking", tagsMap);
        }
    }

    //jsbridge获取通信录
    public static JSONObject wrapContactJson(Context Context, Uri ContactData) {

        // Result shape: {"name":..., "phoneList":[{"电话": number}]}, built from the "username" and
        // "tel" entries ContactsUtil returns.
        JSONObject jsonContact = new JSONObject();

        Map<String, String> maps = ContactsUtil.getConstactNameAndNum(
                Context, ContactData);

        try {
            // putOpt skips a null name, so the key is absent rather than null.
            jsonContact.putOpt("name", maps.get("username"));
            String phoneNumber = maps.get("tel");
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("电话", phoneNumber);
            jsonArray.put(jsonObject);
            jsonContact.put("phoneList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("H5BusinessPlugin",
                    "callbackAddressToHybrid()--->JSON Exception");
        }
        // The JSON is logged even when building it failed part way.
        LogUtil.d("H5BusinessPlugin",
                "callbackAddressToHybrid()--->JSON :"
                        + jsonContact.toString());
        return jsonContact;
    }

    @Override
    public void callbackAddressToHybrid(Uri data) {
        // A null Uri replies with null data; otherwise the picked contact is wrapped and sent.
        if (null == data) {
            callBackToH5(chooseContactFromAddressbookCallbackName, null);
        } else {
            JSONObject resJSON = wrapContactJson(h5Activity, data);
            callBackToH5(chooseContactFromAddressbookCallbackName, resJSON);
        }
    }

    /**
     * Static entry point that lets business job code reach the private reply logic of a given
     * plugin instance.
     */
    public static void callbackBusinessResult(H5BusinessPlugin plugin, String diffichangeId, String callbackName, H5BusinessJob.eBusinessResultCode result, JSONObject ret, String errorMsg) {
        plugin.callbackBusinessResultToH5(diffichangeId, callbackName, result, ret, errorMsg);
    }

    private void callbackBusinessResultToH5(String diffichangeId, String callbackName, H5BusinessJob.eBusinessResultCode result,  JSONObject ret, String errorMsg) {
        // Without a callback name there is nowhere to reply, so the result is dropped.
        if(StringUtil.emptyOrNull(callbackName)){
	         return;
	    }

	   if(ret == null){
	       // The caller's ret object is modified in place to carry the sequence id; a new object
	       // is used only when ret is null.
	       ret = new JSONObject();
	   }
	   try{
           ret.put("sequenceId",diffichangeId);
       } catch (JSONException e) {
           e.printStackTrace();
       }

	   // An error message wins over the result code, even a success code; e.g. errorMsg "timeout"
	   // replies with "(-204)timeout".
	   if(!StringUtil.emptyOrNull(errorMsg)){
	       String error = "(-204)" + errorMsg;
	       callbackToH5InMainThread(callbackName,error, ret);
	       return;
	   }

	   // A null result also takes this branch and yields an empty error string; non-success codes
	   // get "(-202)" or "(-203)" messages.
	   if(result != H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess){
	       String error = getBusinessResultCodeDesc(result);
	       callbackToH5InMainThread(callbackName, error, ret);
	   } else {
           callbackToH5InMainThread(callbackName, null, ret);
       }
    }

    /**
     * Maps only the not-exist and failed codes to messages; any other code, or null, gives "".
     */
    private String getBusinessResultCodeDesc(H5BusinessJob.eBusinessResultCode code){
	   String desc = "";
	   if(code == null)
	       return "";
	   if(code == H5BusinessJob.eBusinessResultCode.BusinessResultCode_BusinessCode_Not_Exist){
	       desc = "(-202) businessCode不支持";
	   }else if (code == H5BusinessJob.eBusinessResultCode.BusinessResultCode_Faild){
	       desc = "(-203) 业务处理失败";
	   }
	   return desc;
	}

    /**
     * Posts the reply onto mHandler so callbackBusinessResult can be called from any thread; the
     * arguments are final so the Runnable can capture them.
     */
    private void callbackToH5InMainThread(final String callbackName,final String error,final JSONObject data){
           mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBackToH5(callbackName, error, data);
                }
           });
    }

    @NonNull
    private HashMap<String, Object> getMapFromJson(JSONObject dic) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (dic != null) {
            Iterator iterator = dic.keys();
            if (iterator != null) {
                try {
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        map.put(key, dic.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Returns null for null input; otherwise values are stringified, e.g. {"n":3,"b":true} becomes
     * {"n":"3","b":"true"}.
     */
    private HashMap<String, String> hashMapFromJSONObject(JSONObject dic) {
        HashMap<String, String> map = null;
        if (dic != null) {
            map = new HashMap<String, String>();
            Iterator iterator = dic.keys();
            if (iterator != null) {
                try {
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        map.put(key, dic.get(key).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }
    
    @Override
    public void clear() {
        super.clear();
    }

}
