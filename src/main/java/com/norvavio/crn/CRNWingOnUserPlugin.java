/*
 * Keeps native login state in step with the React Native side. login either stores the member's
 * profile in ConfigPreferences (name, token, member id and two JSON profiles) or clears it on
 * logout. It then compares the stored token with the one read at entry to decide whether to post a
 * token-change event and refresh the session. It also compares login status and member id to
 * decide whether to refresh subscription status. The other bridge methods delegate to H5UserPlugin
 * or do nothing.
 */
package com.norvavio.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.response.crm.CrmFullUserInfo;
import com.norvavio.business.response.crm.CrmUserInfo;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.MainActivity;

import ctrip.foundation.ProguardKeep;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.H5UserPlugin;
import unnamed.SessionManager;
import unnamed.AppSessionManager;

@ProguardKeep
public final class CRNWingOnUserPlugin extends CRNWingOnPlugin {

    /**
     * Token stored before the current login call, read at its start; being static it is shared by
     * all instances, and it stays "" until a login call arrives with non-null params.
     */
    private static String CURRENT_TOKEN = "";

    @Override
    public String getPluginName() {
        return "WingOnUser";
    }

    @CRNBridgeMethod(value = "login")
    public void login(final Activity context, final String invokeId, final ReadableMap params,
                      final Callback callback) {

        // Null params skip all state changes, but the method still replies success.
        JSONObject json = params == null ? null : new JSONObject(params.toHashMap());
        boolean statusChange = false;

        String key = "";
        // Example: lastNameEn "Chan" and firstNameEn "Tai Man" give "Chan Tai Man"; with only the
        // last name the stored name keeps a trailing space, "Chan ".
        StringBuilder nameBuilder = new StringBuilder();
        if (json != null) {
            CURRENT_TOKEN = ConfigPreferences.getStringOrDefault("crmUserToken", "");
            int memberLevel = json.optInt("memberLevel");
            int experienceLevel = json.optInt("experienceLevel");
            String cardNo = json.optString("cardNo");
            String cardType = json.optString("cardType");
            String lastNameEn = json.optString("lastNameEn");
            String firstNameEn = json.optString("firstNameEn");
            String displayName = json.optString("displayName");
            String token = json.optString("token");
            int memberId = json.optInt("memberId");
            boolean isLogin = json.optBoolean("isLogin");

            if (!DeeplinkUtils.isEmpty(lastNameEn)) {
                nameBuilder.append(lastNameEn);
                nameBuilder.append(" ");
            }

            if (!DeeplinkUtils.isEmpty(firstNameEn)) {
                nameBuilder.append(firstNameEn);
            }

            if (isLogin) {
                // The three flags are read before anything is overwritten so they can be carried
                // over below.
                boolean isShowComponent = ConfigPreferences.getBoolean("showComponent");
                boolean isEdmSubscribeStatus = ConfigPreferences.getBoolean("edmSubscribeStatus");
                boolean isPushSubscribeStatus = ConfigPreferences.getBoolean("pushSubscribeStatus");

                // A login counts as a change when Helper.isLogin() was false or the stored member
                // id differs from the incoming one; memberId is 0 when absent.
                statusChange = !Helper.isLogin() || ConfigPreferences.getInt("crmMemberId") != memberId;

                ConfigPreferences.putString("crmCustomerName", nameBuilder.toString());
                ConfigPreferences.putString("crmUserToken", token);
                ConfigPreferences.putInt("crmMemberId", memberId);

                CrmUserInfo userInfo = new CrmUserInfo();
                userInfo.setCardNo(cardNo);
                userInfo.setCardType(cardType);
                userInfo.setFirstNameEn(firstNameEn);
                userInfo.setLastNameEn(lastNameEn);
                userInfo.setDisplayName(displayName);
                userInfo.setVIPClassID(memberLevel);
                userInfo.setExperienceLevel(experienceLevel);
                userInfo.setMemberId(memberId);

                // Subscription flags are copied only when the incoming token equals the one stored
                // before this call; a new token leaves them unset on the fresh CrmUserInfo.
                if (token.equals(CURRENT_TOKEN)) {
                    userInfo.setShowComponent(isShowComponent);
                    userInfo.setEdmSubscribeStatus(isEdmSubscribeStatus);
                    userInfo.setPushSubscribeStatus(isPushSubscribeStatus);
                }

                // Two profiles are stored: the short one under crmUserKey, and a fuller one that
                // adds the token and contact fields under crmFullUserKey.
                ConfigPreferences.putString("crmUserKey", JsonHelper.toJson(userInfo));

                CrmFullUserInfo crmFullUserInfo = new CrmFullUserInfo();
                crmFullUserInfo.setCardNo(cardNo);
                crmFullUserInfo.setCardType(cardType);
                crmFullUserInfo.setFirstNameEn(firstNameEn);
                crmFullUserInfo.setLastNameEn(lastNameEn);
                crmFullUserInfo.setMemberId(memberId);
                crmFullUserInfo.setDisplayName(displayName);
                crmFullUserInfo.setToken(token);
                crmFullUserInfo.setVIPClassID(memberLevel);
                crmFullUserInfo.setExperienceLevel(experienceLevel);
                crmFullUserInfo.setUserName(json.optString("userName"));
                crmFullUserInfo.setPhoneArea(json.optString("phoneArea"));
                crmFullUserInfo.setPhoneCode(json.optString("phoneCode"));
                crmFullUserInfo.setEmail(json.optString("email"));
                ConfigPreferences.putString("crmFullUserKey", JsonHelper.toJson(crmFullUserInfo));
                ConfigPreferences.trackingEnabled = true;
                key = "app_home_index_plugin_login";
            } else {
                // On logout the change flag is whether Helper.isLogin() reported a logged-in user
                // before the clear.
                statusChange = Helper.isLogin();
                ConfigPreferences.clearUserInfo("H5UserPlugin_logout");

                ConfigPreferences.trackingEnabled = false;

                // Uses the token read at entry, so the first recommendation is cleared only when a
                // token had been stored before this call.
                if (!DeeplinkUtils.isEmpty(CURRENT_TOKEN)) {
                    SessionManager.clearFirstRecommendation();
                }

                key = "app_home_index_plugin_logout";
            }

            // Detects a token change by comparing the preference now with CURRENT_TOKEN read at
            // entry; event 13 is posted on EventBus, and a session refresh follows only on login
            // when the system code is not "jsb", compared without regard to case.
            if (!CURRENT_TOKEN.equals(ConfigPreferences.getStringOrDefault("crmUserToken", ""))) {
                BaseResponseModel responseModel = new BaseResponseModel(13);
                EventBus.getDefault().post(responseModel);

                if (!"jsb".equalsIgnoreCase(UBTUtil.currentSystemCode()) && isLogin) {
                    AppSessionManager.getInstance().refresh();
                }
            }

            if (statusChange) {
                // 登入狀態改變時更新訂閱狀態
                MainActivity.searchAppSuberscriberStatus(key);
            }
        }

        // Replies success with no data on every path, including null params.
        this.successWithNoParam(invokeId, callback);
    }

    /**
     * Does nothing and sends no reply.
     */
    @CRNBridgeMethod(value = "finishLogin")
    public void finishLogin(final Activity context, final String invokeId, final ReadableMap params,
                            final Callback callback) {
    }

    @CRNBridgeMethod(value = "initMemberH5Info")
    public void initMemberH5Info(final Activity context, final String invokeId, final ReadableMap params,
                                 final Callback callback) {
        // Both init methods hand the params as JSON text to a fresh H5UserPlugin through
        // executeActionInvoke.
        final H5UserPlugin handler = new H5UserPlugin(context);
        executeActionInvoke(context, invokeId, params, callback, handler, new JsonCallback() {
            @Override
            public void onJsonReady(final String paramsJson) {
                handler.initMemberH5Info(paramsJson);
            }
        });
    }

    @CRNBridgeMethod(value = "initClientId")
    public void initClientId(final Activity context, final String invokeId, final ReadableMap params,
                             final Callback callback) {
        final H5UserPlugin handler = new H5UserPlugin(context);
        executeActionInvoke(context, invokeId, params, callback, handler, new JsonCallback() {
            @Override
            public void onJsonReady(final String paramsJson) {
                handler.initClientId(paramsJson);
            }
        });
    }
}
