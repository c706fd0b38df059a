/*
 * Exposes JavaScript bridge methods to a web view for client id setup, device and member info, and
 * login or logout, each parsing a BridgeMessage and always answering through route with its
 * callback name. State lives in ConfigPreferences (client id, CRM token, member records) plus the
 * static userToken, which login fills with the stored token before overwriting it, so the old and
 * new tokens can be compared. Changes are announced on the default EventBus as BaseResponseModel
 * codes 12 (client id changed) and 13 (token changed), and login or logout is reported as an app
 * event on a new thread.
 */
package unnamed;

import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.response.crm.CrmFullUserInfo;
import com.norvavio.business.response.crm.CrmUserInfo;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.m.WingonApplication;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息的相关处理
 */
public class WebviewUserPlugin extends UrlRouter {

    // 暂存当前会话token
    public static String userToken = "";

    public WebviewUserPlugin(WebViewManager webViewManager) {
        super(webViewManager);
    }

    /**
     * Reports the event id through AppDeviceInfoUtil; login calls this from its own thread.
     */
    public static void sendAppEvent(String eventId) {
        AppDeviceInfoUtil.report(eventId);
    }

    /**
     * 初始化 clientId.
     */
    @JavascriptInterface
    public void initClientId(String jsonParma) {
        BridgeMessage message = new BridgeMessage(jsonParma);
        JSONObject jsonObject = message.getJsonObject();

        // With no JSON object nothing is stored and only the callback is answered.
        if (jsonObject != null) {
            String clientId = jsonObject.optString("clientId");
            // Empty values and the literal text "null" in any case are ignored, so the stored
            // client id stays as it was.
            if (!DeeplinkUtils.isEmpty(clientId) && !"null".equalsIgnoreCase(clientId)) {
                // The previous id is read before the new one is written so the check below
                // compares old and new: stored abc with incoming xyz saves xyz, clears user info
                // and posts event 12, while incoming abc again rewrites the same value and does
                // nothing else.
                String refreshCID = ConfigPreferences.getString("clientIdKey");
                ConfigPreferences.putString("clientIdKey", clientId);

                if (!clientId.equals(refreshCID)) {
                    ConfigPreferences.clearUserInfo("WebviewUserPlugin_initClientId");

                    // clientId 发生变化时发送事件
                    BaseResponseModel baseResponseModel = new BaseResponseModel(12);
                    // The event carries the whole incoming JSON object, not just the id.
                    baseResponseModel.setJsonObject(jsonObject);
                    EventBus.getDefault().post(baseResponseModel);
                }
            }
        }
        // Sent with no data whether or not the id was valid or changed.
        route(message.getCallbackName(), null);
    }

    /**
     * 初始化会员信息
     */
    @JavascriptInterface
    public void initMemberH5Info(String jsonParma) {
        // Only the message's callback name is used; its JSON is ignored.
        BridgeMessage message = new BridgeMessage(jsonParma);
        JSONObject data = new JSONObject();

        long timeStamp = AppContextHolder.getCalendar().getTimeInMillis();
        try {
            data.put("sourceId", "8000");
            // Milliseconds from the AppContextHolder calendar, sent as a string.
            data.put("timestamp", "" + timeStamp);
            data.put("platform", "2");
            data.put("device", android.os.Build.BRAND + "_" + AppDeviceInfoUtil.getDeviceModel());
            data.put("version", AppPrefixUtils.getAppVersionName(WingonApplication.getAppContext()));
            data.put("osVersion", "Android_" + android.os.Build.VERSION.SDK_INT);
            data.put("appId", WingonApplication.getAppContext().getApplicationContext().getPackageName());
            DisplayMetrics displayMetrics = WingonApplication.getAppContext().getResources().getDisplayMetrics();
            data.put("screenWidth", displayMetrics.widthPixels);
            data.put("screenHeight", displayMetrics.heightPixels);
            data.put("screenPxDensity", AppDeviceInfoUtil.getScreenDensity());
            data.put("deviceOSVersion", android.os.Build.VERSION.RELEASE);
            // webappVersion is fixed text, while upgradeVersion below comes from the stored
            // kWebappVersionKey.
            data.put("webappVersion", "14.7.0");
            data.put("clientID", ConfigPreferences.getString("clientIdKey"));

            data.put("upgradeVersion", ConfigPreferences.getString("kWebappVersionKey"));
            data.put("deviceId", AppDeviceInfoUtil.getDeviceId(WingonApplication.getAppContext()));
            // The JSON text saved by login under crmFullUserKey, sent as a string value rather
            // than a nested object.
            data.put("crmUserInfo", ConfigPreferences.getString("crmFullUserKey"));
        } catch (org.json.JSONException e) {
            // A failed put is only logged; keys added before it are still sent to the callback.
            AppLogger.error("Exception", e);
        }

        route(message.getCallbackName(), data);
    }

    /**
     * login
     */
    @JavascriptInterface
    public void login(String jsonParma) {

        BridgeMessage message = new BridgeMessage(jsonParma);
        JSONObject jsonObject = message.getJsonObject();

        StringBuilder userNameBuf = new StringBuilder();
        final String action;
        if (jsonObject != null) {
            // Holds the token stored before this call, so after the branch below it is the old
            // token and can be compared with the newly stored one.
            userToken = ConfigPreferences.getStringOrDefault("crmUserToken", "");
            int vipLevel = jsonObject.optInt("memberLevel");
            int experienceLevel = jsonObject.optInt("experienceLevel");
            String cardNo = jsonObject.optString("cardNo");
            String cardTypeName = jsonObject.optString("cardType");

            //英文名（姓）
            String nameEnLast = jsonObject.optString("lastNameEn");

            //英文名（名）
            String nameEnFirst = jsonObject.optString("firstNameEn");

            //显示的用户名
            String displayName = jsonObject.optString("displayName");
            String token = jsonObject.optString("token");

            int memberId = jsonObject.optInt("memberId");
            boolean isLogin = jsonObject.optBoolean("isLogin");

            // Builds "Last First": lastNameEn Smith and firstNameEn Anna give "Smith Anna"; with
            // only a last name the trailing space stays, as "Smith ".
            if (!DeeplinkUtils.isEmpty(nameEnLast)) {
                userNameBuf.append(nameEnLast);
                userNameBuf.append(" ");
            }
            if (!DeeplinkUtils.isEmpty(nameEnFirst)) {
                userNameBuf.append(nameEnFirst);
            }

            if (isLogin) {
                //登录

                // 是否显示组件
                boolean showComponent = ConfigPreferences.getBoolean("showComponent");
                // 是否edm推送订阅状态
                boolean edmSubscribeStatus = ConfigPreferences.getBoolean("edmSubscribeStatus");
                //  是否push消息推送订阅状态
                boolean pushSubscribeStatus = ConfigPreferences.getBoolean("pushSubscribeStatus");

                ConfigPreferences.putString("crmCustomerName", userNameBuf.toString());
                ConfigPreferences.putString("crmUserToken", token);
                ConfigPreferences.putInt("crmMemberId", memberId);

                CrmUserInfo crmUser = new CrmUserInfo();
                crmUser.setCardNo(cardNo);
                crmUser.setCardType(cardTypeName);
                crmUser.setFirstNameEn(nameEnFirst);
                crmUser.setLastNameEn(nameEnLast);
                crmUser.setDisplayName(displayName);
                crmUser.setVIPClassID(vipLevel);
                crmUser.setExperienceLevel(experienceLevel);
                crmUser.setMemberId(memberId);
                // 判断当前用户是否同一个
                if (token.equals(userToken)) {
                    crmUser.setShowComponent(showComponent);
                    crmUser.setEdmSubscribeStatus(edmSubscribeStatus);
                    crmUser.setPushSubscribeStatus(pushSubscribeStatus);
                }

                // crmUserKey holds the short record; crmFullUserKey below holds the full one with
                // token, user name, phone and email.
                ConfigPreferences.putString("crmUserKey", JsonHelper.toJson(crmUser));

                CrmFullUserInfo crmUserInfo2 = new CrmFullUserInfo();
                crmUserInfo2.setCardNo(cardNo);
                crmUserInfo2.setCardType(cardTypeName);
                crmUserInfo2.setFirstNameEn(nameEnFirst);
                crmUserInfo2.setLastNameEn(nameEnLast);
                crmUserInfo2.setMemberId(memberId);
                crmUserInfo2.setDisplayName(displayName);
                crmUserInfo2.setToken(token);
                crmUserInfo2.setVIPClassID(vipLevel);
                crmUserInfo2.setExperienceLevel(experienceLevel);

                crmUserInfo2.setUserName(jsonObject.optString("userName"));
                crmUserInfo2.setPhoneArea(jsonObject.optString("phoneArea"));
                crmUserInfo2.setPhoneCode(jsonObject.optString("phoneCode"));
                crmUserInfo2.setEmail(jsonObject.optString("email"));

                ConfigPreferences.putString("crmFullUserKey", JsonHelper.toJson(crmUserInfo2));

                // Tracking is switched on at login and off at logout.
                ConfigPreferences.trackingEnabled = true;

                action = "app_home_index_plugin_login";
            } else {
                //退出

                ConfigPreferences.clearUserInfo("WebviewUserPlugin_logout");
                ConfigPreferences.trackingEnabled = false;

                // First recommendation is cleared only when a token was stored before this logout.
                if (!DeeplinkUtils.isEmpty(userToken)) {
                    SessionManager.clearFirstRecommendation();
                }

                action = "app_home_index_plugin_logout";
            }

            // Compares the old token with what is stored now: old "" and new "t1" posts event 13,
            // while logging in again with "t1" posts nothing.
            if (!userToken.equals(ConfigPreferences.getStringOrDefault("crmUserToken", ""))) {
                // token 变化时发送事件
                BaseResponseModel baseResponseModel = new BaseResponseModel(13);
                EventBus.getDefault().post(baseResponseModel);
            }

            // The report runs on a new thread, so the callback is answered without waiting for it.
            new Thread(() -> sendAppEvent(action)).start();
        }

        // Answered with null data in every case, including when the JSON is missing.
        route(message.getCallbackName(), null);
    }

}
