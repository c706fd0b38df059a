/*
 * Shows a dialog where the user either registers with a phone number or logs in, then chains
 * network calls to sign the user in and claim the coupon named by activityCode. Form values, the
 * register/login mode and the chosen area code sit in static fields, which the click listener, the
 * spinner and the switch all write and read. Registration runs RegisterByPhone, then PersonInfo,
 * then the coupon receive call. Login runs Login, then PersonInfo, then GetUserPhoneData, then
 * either the receive call or the update-phone screen. Each step is queued on the shared mQueue
 * only from the success callback of the step before it, and failures show the server's errmessage
 * or a default text.
 */
package com.norvavio.business.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.component.spinner.NiceSpinner;
import com.norvavio.m.R;
import com.norvavio.view.component.CornerImageView;
import com.norvavio.view.component.CountDownTextView;
import com.norvavio.view.component.SwitchView;
import com.norvavio.view.component.TextClearSupportEditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.ByteEncoder;
import unnamed.BannerCache;
import com.norvavio.h5.plugin.H5Plugin;
import unnamed.ConfigPreferences;
import unnamed.RsaEncryptor;
import unnamed.ServerConfig;
import unnamed.StringUtil;
import unnamed.UrlBuilder;
import unnamed.WebPageLauncher;

/**
 * Holds only static state and one static entry point. The static fields are shared by every dialog
 * this class opens, so values typed in one dialog stay there until the next submit or code send
 * overwrites them.
 */
public class CouponScreenRegisterLogin {
    /**
     * 手机号码
     **/
    private static String phoneNumber;
    /**
     * 密码
     **/
    private static String password;
    /**
     * 验证码
     **/
    private static String verificationCode;
    /**
     * 登录用户名
     **/
    private static String login;
    /**
     * 登录密码
     **/
    private static String loginPassword;
    /**
     * 区号
     **/
    private static PhoneCode phoneCode;
    /**
     * 是否为注册
     **/
    private static boolean isRegister;

    /**
     * Resolved once, when the class is first used, and reused by every request in the class:
     * registration, login, PersonInfo, GetUserPhoneData, coupon receive and the verification-code
     * send.
     */
    private static RequestQueue mQueue = VolleyController.getInstance().getRequestQueue();

    //this is a helper class, private constructor so that it can't be instantiate
    private CouponScreenRegisterLogin() {

    }

    /**
     * 领取优惠券登录注册API所有流程
     *
     * @param h5Plugin         h5插件Plugin
     * @param originalActivity activity
     * @param jsCallback       JS回调方法名
     * @param imageUrl         优惠券图片URL
     * @param activityCode     优惠券code
     * @param uBTActivityId    UBT活动ID
     * @return 登录注册对话框
     */
    public static Dialog showRegisterLogin(H5Plugin h5Plugin, Activity originalActivity, final String jsCallback,
                                           String imageUrl, final String activityCode, final String uBTActivityId) {
        // Every Android call below uses the plugin's activity when a plugin is given. The
        // unchanged h5Plugin and originalActivity are still handed to showResult and
        // showUpdatePhone at the end of the chain.
        Activity activity = originalActivity;
        if (h5Plugin != null) {
            activity = h5Plugin.getActivity();
        }
        // isRegister is static, so it is reset here each time a dialog is built. Without this, a
        // new dialog would start in whatever mode the last dialog's switch left behind, while its
        // layout shows the register form.
        isRegister = true;

        // The spinner's selection listener replaces this default, and both the submit and the
        // send-code branches read phoneCode at click time.
        phoneCode = PhoneCode.HK;

        // Looked up once and captured by every callback below. It is the message shown whenever a
        // response is null, cannot be parsed, or lacks the data a step needs.
        final String defaultErrorMessage = activity.getString(R.string.coupon_failed_text);

        // The same Dialog instance is closed by the close button, by a finished coupon claim, and
        // before switching to the update-phone screen.
        final Dialog dlg = new Dialog(activity, R.style.dialog_loading_style);
        // Inflated with no parent, so the root's layout parameters take effect only once
        // setContentView attaches the layout to the dialog window.
        final LinearLayout layout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.coupon_center, null);
        // A minimum width far larger than a phone screen makes the layout ask for as much width as
        // the dialog window allows.
        layout.setMinimumWidth(10000);

        // Both the register fields and the login fields are looked up here. On every submit all
        // five are read, whichever mode is active.
        final TextClearSupportEditText etPhoneNumber = (TextClearSupportEditText) layout.findViewById(R.id.et_phone_number);
        final TextClearSupportEditText etPassword = (TextClearSupportEditText) layout.findViewById(R.id.et_password);
        final TextClearSupportEditText etVerificationCode = (TextClearSupportEditText) layout.findViewById(R.id.et_verification_code);
        final TextClearSupportEditText etLogin = (TextClearSupportEditText) layout.findViewById(R.id.et_login);
        final TextClearSupportEditText etLoginPassword = (TextClearSupportEditText) layout.findViewById(R.id.et_login_password);

        // One error view serves local validation, server errors from every step, and the send-code
        // branch. Each branch that succeeds clears it again.
        final TextView tvErrorDisplay = (TextView) layout.findViewById(R.id.tv_error_display);
        // Also receives the shared click listener further down, so a tap on it reaches the
        // tv_verify_send case.
        final CountDownTextView countDownTextView = (CountDownTextView) layout.findViewById(R.id.tv_verify_send);
        // 120000 ms is a two-minute wait before another code can be requested, once startCountDown
        // runs after a successful send.
        countDownTextView.setCountDownMillis(120000);
        countDownTextView.setCountDownColor(R.drawable.selector_yellow_corner, R.drawable.shape_grey_corner_button);

        // activity may be reassigned when a plugin is present, so it is not effectively final.
        // This final copy is what the anonymous listeners, callbacks and spans can capture.
        final Activity activityTemp = activity;
        // One listener serves the submit button, the send-code view and the close icon, and it
        // branches on the tapped view's id.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_register_login_coupon:
                        // Each field's text is copied into its static field, or null if getText()
                        // returned null. Validation and request building below read only these
                        // static copies.
                        if (etPhoneNumber != null) {
                            phoneNumber = etPhoneNumber.getText() == null ?
                                    null : etPhoneNumber.getText().toString();
                        }
                        if (etPassword != null) {
                            password = etPassword.getText() == null ?
                                    null : etPassword.getText().toString();
                        }
                        if (etVerificationCode != null) {
                            verificationCode = etVerificationCode.getText() == null ?
                                    null : etVerificationCode.getText().toString();
                        }

                        // The login fields are captured on register submits too. The switch
                        // changes only which layout is visible, not which fields exist.
                        if (etLogin != null) {
                            login = etLogin.getText() == null ?
                                    null : etLogin.getText().toString();
                        }
                        if (etLoginPassword != null) {
                            loginPassword = etLoginPassword.getText() == null ?
                                    null : etLoginPassword.getText().toString();
                        }

                        // The validation result decides whether any request is sent. A failure
                        // leaves the loading dialog uncreated and the queue untouched.
                        ResultStatusInfo resultStatusInfo = null;
                        // Register mode delegates all checks to validateData, passing false, the
                        // current area code and the three register values.
                        if (isRegister) {
                            resultStatusInfo = CouponScreenCenter.validateData(activityTemp, false, phoneCode, phoneNumber, password, verificationCode);
                        } else {
                            // Login mode checks only that the two values are non-empty. The login
                            // name is checked first, so if both are empty only the login warning
                            // appears.
                            if (StringUtil.isEmpty(login)) {
                                resultStatusInfo = new ResultStatusInfo(false, activityTemp.getString(R.string.login_empty_warning_text));
                            } else if (StringUtil.isEmpty(loginPassword)) {
                                resultStatusInfo = new ResultStatusInfo(false, activityTemp.getString(R.string.password_empty_warning_text));
                            } else {
                                resultStatusInfo = new ResultStatusInfo(true, null);
                            }
                        }

                        // Shows the first failed check's message and stops the click, so the user
                        // can correct the input and tap again.
                        if (resultStatusInfo != null && !resultStatusInfo.getIsSuccess()) {
                            if (tvErrorDisplay != null) {
                                tvErrorDisplay.setText(resultStatusInfo.getMessage());
                                tvErrorDisplay.setVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        // Clears any earlier message before the chain starts, so a stale
                        // validation error does not stay on screen while the requests run.
                        if (tvErrorDisplay != null) {
                            tvErrorDisplay.setText("");
                            tvErrorDisplay.setVisibility(View.GONE);
                        }

                        // Created before either chain starts and captured by all of its callbacks.
                        // They pass it to showDisplayError on failure and dismiss it directly when
                        // the claim response arrives or before the update-phone screen opens.
                        final Dialog loadingDialog = CouponScreenCenter.showLoadingDialog(activityTemp);

                        // isRegister is re-read here rather than taken from validation, but both
                        // reads happen within the same click, so they match.
                        if (isRegister) {
                            //用户注册
                            String registerUrl = ServerConfig.getBaseUrl() + "api/member/Member/RegisterByPhone";
                            // Every request in this class starts from buildRequestParameters and
                            // puts its own payload under the "data" key.
                            JSONObject registerParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                            try {
                                JSONObject data = new JSONObject();
                                // The area code is sent as is and not encrypted. It is the
                                // getCode() string of the last spinner selection, or of the HK
                                // default.
                                data.put("CountryCode", phoneCode.getCode());

                                // A non-empty number is turned into bytes with the platform
                                // default charset (UTF-8 on Android) and passed through
                                // ByteEncoder.encode. The bytes of that result then go to
                                // RsaEncryptor.encrypt along with two fixed hex strings that all
                                // four encrypt calls share. An empty number is sent as "".
                                data.put("MobilePhone",
                                        !StringUtil.isEmpty(phoneNumber) ?
                                                RsaEncryptor.encrypt(
                                                        ByteEncoder.encode(phoneNumber.getBytes()).getBytes(),
                                                        "D1310D64F8790FF3ADC9772F78611D5C640079B6F90108868D3534B347183DB6B085DC5B6748263F6981DCBC2CA0FCB407C0ECC640A73667BDFDD925C6A071B813F4C15B2494CFF47D877E71DFF86E20E9CD864CB4ADE4A2E9ED3E98D977F91F6AD015CE5E0C4B9A2828C4B6778EA5C1B8846CA75B94DDD849248C11F7133E9D",
                                                        "010001") : "");

                                // The password goes through the same encode-then-encrypt steps
                                // with the same two fixed arguments, and an empty password becomes
                                // "".
                                data.put("Password",
                                        !StringUtil.isEmpty(password) ?
                                                RsaEncryptor.encrypt(
                                                        ByteEncoder.encode(password.getBytes()).getBytes(),
                                                        "D1310D64F8790FF3ADC9772F78611D5C640079B6F90108868D3534B347183DB6B085DC5B6748263F6981DCBC2CA0FCB407C0ECC640A73667BDFDD925C6A071B813F4C15B2494CFF47D877E71DFF86E20E9CD864CB4ADE4A2E9ED3E98D977F91F6AD015CE5E0C4B9A2828C4B6778EA5C1B8846CA75B94DDD849248C11F7133E9D",
                                                        "010001") : "");

                                // Unlike the phone number and password, the verification code is
                                // sent exactly as typed.
                                data.put("VerifyCode", verificationCode);

                                registerParams.put("data", data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Volley delivers both listeners of this request on the main thread,
                            // so they can update the views and dialogs directly.
                            JsonObjectRequest registerRequest = new JsonObjectRequest(
                                    Request.Method.POST,
                                    registerUrl,
                                    registerParams,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // A null response ends the chain with the default
                                            // message. From here on, every branch that ends
                                            // without a new request either shows an error or
                                            // closes the dialogs.
                                            if (response != null) {
                                                try {
                                                    // getJSONObject throws when "head" is missing or not
                                                    // an object. The catch below then shows the default
                                                    // message.
                                                    JSONObject head = response.getJSONObject("head");
                                                    if (head != null) {
                                                        // An errcode of 0 means success. Any other value
                                                        // shows the server's own errmessage and stops the
                                                        // chain before anything is stored.
                                                        int errCode = head.getInt("errcode");
                                                        String errMessage = head.getString("errmessage");
                                                        if (errCode != 0) {
                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errMessage);
                                                            return;
                                                        }

                                                        // getBoolean and getString throw when "isOk" or
                                                        // "loginToken" is missing, which also ends in the
                                                        // default-message catch.
                                                        JSONObject data = response.getJSONObject("data");
                                                        if (data != null) {
                                                            boolean isOk = data.getBoolean("isOk");
                                                            String loginToken = data.getString("loginToken");
                                                            // Both conditions must hold to continue. For
                                                            // example, isOk true with an empty loginToken still
                                                            // shows the default message, and no token is stored.
                                                            if (!isOk || StringUtil.isEmpty(loginToken)) {
                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                            } else {
                                                                //5、注册成功，把成功信息push到UBT
                                                                UBTUtil.pushCouponClickEventData("log_register_from_coupon", uBTActivityId, null);
                                                                //save the loginToken
                                                                ConfigPreferences.putValue("crmUserToken", loginToken);

                                                                //6、注册成功，获取用户信息
                                                                String crmPersonInfoUrl = ServerConfig.getBaseUrl() + "api/Member/Account/PersonInfo";
                                                                // The stored "crmUserToken" is not put into these
                                                                // parameters here, so the PersonInfo call depends on
                                                                // whatever buildRequestParameters adds.
                                                                JSONObject crmPersonInfoParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                                                                try {
                                                                    // PersonInfo takes no payload, so "data" is an empty
                                                                    // string rather than an object.
                                                                    crmPersonInfoParams.put("data", "");
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }

                                                                // This listener reads loginToken from the enclosing
                                                                // registration response, which is why that local
                                                                // must stay effectively final.
                                                                JsonObjectRequest crmPersonInfoRequest = new JsonObjectRequest(
                                                                        Request.Method.POST,
                                                                        crmPersonInfoUrl,
                                                                        crmPersonInfoParams,
                                                                        new Response.Listener<JSONObject>() {
                                                                            @Override
                                                                            public void onResponse(JSONObject response) {
                                                                                if (response != null) {
                                                                                    try {
                                                                                        JSONObject head = response.getJSONObject("head");
                                                                                        if (head != null) {
                                                                                            int errCode = head.getInt("errcode");
                                                                                            String errMessage = head.getString("errmessage");
                                                                                            if (errCode != 0) {
                                                                                                // A PersonInfo error still calls afterLogin, with an
                                                                                                // empty object, a null token and false, before the
                                                                                                // server message is shown.
                                                                                                CouponScreenCenter.afterLogin(new JSONObject(), null, false, activityTemp);
                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errMessage);
                                                                                            } else {
                                                                                                // getJSONObject throws when "data" is missing, and
                                                                                                // the catch below shows the default message.
                                                                                                JSONObject userObj = response.getJSONObject("data");
                                                                                                // afterLogin gets the user object along with the
                                                                                                // token that registration returned.
                                                                                                CouponScreenCenter.afterLogin(userObj, loginToken, true, activityTemp);
                                                                                                // optInt gives 0 when "MemberID" is missing or not
                                                                                                // numeric. Such a user fails the check below and
                                                                                                // sees the default message without any claim
                                                                                                // attempt.
                                                                                                int memberId = userObj.optInt("MemberID");

                                                                                                // After registration the claim goes ahead directly,
                                                                                                // with no GetUserPhoneData check as on the login
                                                                                                // path.
                                                                                                if (memberId > 0) {
                                                                                                    //7、领取优惠券
                                                                                                    String receiveUrl = ServerConfig.getBaseUrl()
                                                                                                            + "api/market/v2/coupon-activities/receive";
                                                                                                    JSONObject receiveParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                                                                                                    try {
                                                                                                        JSONObject data = new JSONObject();
                                                                                                        // activityCode is the method argument captured at
                                                                                                        // the start, so the coupon claimed is the one the
                                                                                                        // dialog was opened for.
                                                                                                        data.put("activityCode", activityCode);
                                                                                                        receiveParams.put("data", data);
                                                                                                    } catch (Exception ex) {
                                                                                                        ex.printStackTrace();
                                                                                                    }

                                                                                                    JsonObjectRequest receiveRequest = new JsonObjectRequest(
                                                                                                            Request.Method.POST,
                                                                                                            receiveUrl,
                                                                                                            receiveParams,
                                                                                                            new Response.Listener<JSONObject>() {
                                                                                                                @Override
                                                                                                                public void onResponse(JSONObject response) {
                                                                                                                    // The loading dialog is dismissed before parsing, so
                                                                                                                    // it closes whatever the response contains.
                                                                                                                    loadingDialog.dismiss();
                                                                                                                    if (response != null) {
                                                                                                                        try {
                                                                                                                            JSONObject head = response.getJSONObject("head");
                                                                                                                            // The coupon dialog closes only after a "head"
                                                                                                                            // object has been read. A missing or non-object head
                                                                                                                            // throws instead, and the coupon dialog stays open
                                                                                                                            // with the default message.
                                                                                                                            if (head != null) {
                                                                                                                                int errCode = head.getInt("errcode");
                                                                                                                                String errMessage = head.getString("errmessage");
                                                                                                                                //8、显示领取结果
                                                                                                                                dlg.dismiss();
                                                                                                                                if (errCode == 0) {
                                                                                                                                    // The last argument is true on this registration
                                                                                                                                    // path and false on the login path. Success passes a
                                                                                                                                    // null message.
                                                                                                                                    CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, true, null, uBTActivityId, true);
                                                                                                                                } else {
                                                                                                                                    // The server's errmessage for a failed claim is
                                                                                                                                    // passed to showResult rather than shown in the
                                                                                                                                    // coupon dialog, which has already been dismissed.
                                                                                                                                    CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, false, errMessage, uBTActivityId, true);
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                            }
                                                                                                                        } catch (Exception ex) {
                                                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }, new Response.ErrorListener() {
                                                                                                        @Override
                                                                                                        public void onErrorResponse(VolleyError error) {
                                                                                                            // A network failure on the claim leaves the coupon
                                                                                                            // dialog open with the default message. The user is
                                                                                                            // already registered and signed in at this point.
                                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                            Log.e("Crm Request", "Receive coupon first discount failed: " + error.getMessage());
                                                                                                        }
                                                                                                    });

                                                                                                    // The claim is queued only after PersonInfo returned
                                                                                                    // errcode 0 and a positive MemberID.
                                                                                                    mQueue.add(receiveRequest);
                                                                                                } else {
                                                                                                    // Reached when MemberID is 0, negative or missing.
                                                                                                    // The token and afterLogin data stay as set, but no
                                                                                                    // claim is made.
                                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                }
                                                                                            }
                                                                                        } else {
                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                        }
                                                                                    } catch (Exception ex) {
                                                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                    }
                                                                                } else {
                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                }
                                                                            }
                                                                        }, new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        // A network failure here comes after the token was
                                                                        // stored, so the registration has already succeeded
                                                                        // on the server side.
                                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                        Log.e("Crm Request", "Request user info failed: " + error.getMessage());
                                                                    }
                                                                });

                                                                // Queued from inside the registration callback, so
                                                                // PersonInfo never runs before the token has been
                                                                // stored.
                                                                mQueue.add(crmPersonInfoRequest);
                                                            }
                                                        } else {
                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                        }
                                                    } else {
                                                        // Reached only if getJSONObject returns null for
                                                        // "head". A missing head throws and goes to the
                                                        // catch below instead.
                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                    }
                                                } catch (Exception ex) {
                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                }
                                            } else {
                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network failure no token is stored. The user stays on
                                    // the form and can submit again.
                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                    if (error != null) {
                                        Log.e("Request Error", "request to register failed!");
                                    }
                                }
                            });

                            // Queuing is the last step of the register branch. The click returns
                            // right after, and the rest of the flow runs in the callbacks above.
                            mQueue.add(registerRequest);
                        } else {
                            //用户登录
                            String loginUrl = ServerConfig.getBaseUrl() + "api/member/Member/Login";
                            // The login payload below contains only IsAPP and the two encrypted
                            // fields.
                            JSONObject loginParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                            try {
                                JSONObject data = new JSONObject();
                                // IsAPP is always sent as true by this dialog.
                                data.put("IsAPP", true);
                                // The login name is encrypted in exactly the same way as the
                                // registration phone number, and an empty value becomes "".
                                data.put("UserName",
                                        !StringUtil.isEmpty(login) ?
                                                RsaEncryptor.encrypt(
                                                        ByteEncoder.encode(login.getBytes()).getBytes(),
                                                        "D1310D64F8790FF3ADC9772F78611D5C640079B6F90108868D3534B347183DB6B085DC5B6748263F6981DCBC2CA0FCB407C0ECC640A73667BDFDD925C6A071B813F4C15B2494CFF47D877E71DFF86E20E9CD864CB4ADE4A2E9ED3E98D977F91F6AD015CE5E0C4B9A2828C4B6778EA5C1B8846CA75B94DDD849248C11F7133E9D",
                                                        "010001") : "");

                                // The login password uses the same encode-then-encrypt steps, and
                                // an empty value becomes "".
                                data.put("Password",
                                        !StringUtil.isEmpty(loginPassword) ?
                                                RsaEncryptor.encrypt(
                                                        ByteEncoder.encode(loginPassword.getBytes()).getBytes(),
                                                        "D1310D64F8790FF3ADC9772F78611D5C640079B6F90108868D3534B347183DB6B085DC5B6748263F6981DCBC2CA0FCB407C0ECC640A73667BDFDD925C6A071B813F4C15B2494CFF47D877E71DFF86E20E9CD864CB4ADE4A2E9ED3E98D977F91F6AD015CE5E0C4B9A2828C4B6778EA5C1B8846CA75B94DDD849248C11F7133E9D",
                                                        "010001") : "");

                                loginParams.put("data", data);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // The response callbacks below nest four levels deep: Login,
                            // PersonInfo, GetUserPhoneData, then the coupon receive call.
                            JsonObjectRequest loginRequest = new JsonObjectRequest(
                                    Request.Method.POST,
                                    loginUrl,
                                    loginParams,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            if (response != null) {
                                                try {
                                                    JSONObject head = response.getJSONObject("head");
                                                    if (head != null) {
                                                        int errCode = head.getInt("errcode");
                                                        String errMessage = head.getString("errmessage");
                                                        // As with registration, a non-zero errcode shows the
                                                        // server message and nothing is stored.
                                                        if (errCode != 0) {
                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errMessage);
                                                            return;
                                                        }

                                                        // Login returns its token in head.auth, not in data
                                                        // as registration does. getString throws if "auth"
                                                        // is missing, which ends in the default-message
                                                        // catch.
                                                        final String auth = head.getString("auth");
                                                        // An empty auth string ends the chain with the
                                                        // default message, and nothing is stored.
                                                        if (!StringUtil.isEmpty(auth)) {
                                                            //5、把截取的auth字符串（为LoginToken）保存至ConfigPreferences
                                                            ConfigPreferences.putValue("crmUserToken", auth);

                                                            //6、登录成功，获取用户信息
                                                            String crmPersonInfoUrl = ServerConfig.getBaseUrl() + "api/Member/Account/PersonInfo";
                                                            // PersonInfo is called the same way as after
                                                            // registration, with an empty-string "data".
                                                            JSONObject crmPersonInfoParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                                                            try {
                                                                crmPersonInfoParams.put("data", "");
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }

                                                            JsonObjectRequest crmPersonInfoRequest = new JsonObjectRequest(
                                                                    Request.Method.POST,
                                                                    crmPersonInfoUrl,
                                                                    crmPersonInfoParams,
                                                                    new Response.Listener<JSONObject>() {
                                                                        @Override
                                                                        public void onResponse(JSONObject response) {
                                                                            if (response != null) {
                                                                                try {
                                                                                    JSONObject head = response.getJSONObject("head");
                                                                                    if (head != null) {
                                                                                        int errCode = head.getInt("errcode");
                                                                                        String errMessage = head.getString("errmessage");
                                                                                        // Here the error is shown first and afterLogin is
                                                                                        // then reset with an empty object, a null token and
                                                                                        // false.
                                                                                        if (errCode != 0) {
                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errMessage);
                                                                                            CouponScreenCenter.afterLogin(new JSONObject(), null, false, activityTemp);
                                                                                        } else {
                                                                                            // A missing "data" throws and ends in the
                                                                                            // default-message catch. afterLogin has not been
                                                                                            // called with real data at that point.
                                                                                            final JSONObject userObj = response.getJSONObject("data");
                                                                                            // afterLogin receives the auth token from the Login
                                                                                            // response that this callback captured.
                                                                                            CouponScreenCenter.afterLogin(userObj, auth, true, activityTemp);

                                                                                            // memberId is final because it is read inside the
                                                                                            // phone-status callback and handed to the
                                                                                            // update-phone screen. A missing MemberID gives 0.
                                                                                            final int memberId = userObj.optInt("MemberID");
                                                                                            //5、调用/api/Member/Account/GetUserPhoneData调用接口，判断用户手机是否重复
                                                                                            String getUserPhoneDataUrl = ServerConfig.getBaseUrl() + "api/Member/Account/GetUserPhoneData";
                                                                                            // GetUserPhoneData also takes an empty-string
                                                                                            // payload. Its answer decides between claiming now
                                                                                            // and sending the user to update the phone number.
                                                                                            JSONObject getUserPhoneDataParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                                                                                            try {
                                                                                                getUserPhoneDataParams.put("data", "");
                                                                                            } catch (Exception ex) {
                                                                                                ex.printStackTrace();
                                                                                            }

                                                                                            JsonObjectRequest phoneStatusRequest = new JsonObjectRequest(
                                                                                                    Request.Method.POST,
                                                                                                    getUserPhoneDataUrl,
                                                                                                    getUserPhoneDataParams,
                                                                                                    new Response.Listener<JSONObject>() {
                                                                                                        @Override
                                                                                                        public void onResponse(JSONObject response) {
                                                                                                            if (response != null) {
                                                                                                                try {
                                                                                                                    JSONObject head = response.getJSONObject("head");
                                                                                                                    if (head != null) {
                                                                                                                        int errCode = head.getInt("errcode");
                                                                                                                        String errMessage = head.getString("errmessage");
                                                                                                                        if (errCode != 0) {
                                                                                                                            // A server error from the phone check leaves the
                                                                                                                            // coupon dialog open, while the token and afterLogin
                                                                                                                            // data from the earlier steps stay in place.
                                                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, errMessage);
                                                                                                                        } else {
                                                                                                                            JSONObject data = response.getJSONObject("data");
                                                                                                                            if (data != null) {
                                                                                                                                // optBoolean gives false when "PhoneStatus" is
                                                                                                                                // missing or not a boolean. For example, a data
                                                                                                                                // object of {} sends the user to the update-phone
                                                                                                                                // screen, not to the claim.
                                                                                                                                boolean phoneStatus = data.optBoolean("PhoneStatus");
                                                                                                                                if (phoneStatus) {
                                                                                                                                    // Only a positive member id leads to the claim. A
                                                                                                                                    // phone status of true with a memberId of 0 shows
                                                                                                                                    // the default message instead.
                                                                                                                                    if (memberId > 0) {
                                                                                                                                        //7、领取优惠券
                                                                                                                                        String receiveUrl = ServerConfig.getBaseUrl()
                                                                                                                                                + "api/market/v2/coupon-activities/receive";
                                                                                                                                        // The claim request is built the same way as on the
                                                                                                                                        // registration path, with only activityCode under
                                                                                                                                        // "data".
                                                                                                                                        JSONObject receiveParams = CouponScreenCenter.buildRequestParameters(activityTemp);
                                                                                                                                        try {
                                                                                                                                            JSONObject receiveData = new JSONObject();
                                                                                                                                            receiveData.put("activityCode", activityCode);
                                                                                                                                            receiveParams.put("data", receiveData);
                                                                                                                                        } catch (Exception ex) {
                                                                                                                                            ex.printStackTrace();
                                                                                                                                        }

                                                                                                                                        // Queued only after Login, PersonInfo and a true
                                                                                                                                        // PhoneStatus have all succeeded in turn.
                                                                                                                                        JsonObjectRequest receiveRequest = new JsonObjectRequest(
                                                                                                                                                Request.Method.POST,
                                                                                                                                                receiveUrl,
                                                                                                                                                receiveParams,
                                                                                                                                                new Response.Listener<JSONObject>() {
                                                                                                                                                    @Override
                                                                                                                                                    public void onResponse(JSONObject response) {
                                                                                                                                                        // Dismissed before parsing, as on the registration
                                                                                                                                                        // path.
                                                                                                                                                        loadingDialog.dismiss();
                                                                                                                                                        if (response != null) {
                                                                                                                                                            try {
                                                                                                                                                                JSONObject head = response.getJSONObject("head");
                                                                                                                                                                if (head != null) {
                                                                                                                                                                    int errCode = head.getInt("errcode");
                                                                                                                                                                    String errMessage = head.getString("errmessage");
                                                                                                                                                                    //8、显示领取结果
                                                                                                                                                                    dlg.dismiss();
                                                                                                                                                                    // Both outcomes dismiss the coupon dialog first.
                                                                                                                                                                    // They differ only in the success flag and the
                                                                                                                                                                    // message passed on.
                                                                                                                                                                    if (errCode == 0) {
                                                                                                                                                                        // The final false marks this as the login path to
                                                                                                                                                                        // showResult. The registration path passes true.
                                                                                                                                                                        CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, true, null, uBTActivityId, false);
                                                                                                                                                                    } else {
                                                                                                                                                                        CouponScreenCenter.showResult(h5Plugin, originalActivity, jsCallback, false, errMessage, uBTActivityId, false);
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                                                                }
                                                                                                                                                            } catch (Exception ex) {
                                                                                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }, new Response.ErrorListener() {
                                                                                                                                            @Override
                                                                                                                                            public void onErrorResponse(VolleyError error) {
                                                                                                                                                // A claim network failure leaves the coupon dialog
                                                                                                                                                // open with the default message, while the user
                                                                                                                                                // stays logged in.
                                                                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                                                Log.e("Crm Request", "Receive coupon first discount failed: " + error.getMessage());
                                                                                                                                            }
                                                                                                                                        });

                                                                                                                                        // The claim is added to the same shared queue as
                                                                                                                                        // every earlier step.
                                                                                                                                        mQueue.add(receiveRequest);
                                                                                                                                    } else {
                                                                                                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    //7、PhoneStatus为false时，转到更新手机号码页面
                                                                                                                                    loadingDialog.dismiss();
                                                                                                                                    // Both dialogs are closed before the update-phone
                                                                                                                                    // screen opens, so the coupon dialog does not stay
                                                                                                                                    // behind it.
                                                                                                                                    dlg.dismiss();
                                                                                                                                    // Passes on the original plugin, activity, JS
                                                                                                                                    // callback, image URL, member id, activity code and
                                                                                                                                    // UBT id unchanged.
                                                                                                                                    CouponScreenUpdatePhone.showUpdatePhone(h5Plugin, originalActivity, jsCallback, imageUrl, memberId, activityCode, uBTActivityId);
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                    }
                                                                                                                } catch (Exception ex) {
                                                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                                }
                                                                                                            } else {
                                                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                            }
                                                                                                        }
                                                                                                    }, new Response.ErrorListener() {
                                                                                                @Override
                                                                                                public void onErrorResponse(VolleyError error) {
                                                                                                    // A network failure of the phone check keeps the
                                                                                                    // coupon dialog open with the default message.
                                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                                    Log.e("Crm Request", "Request person info failed: " + error.getMessage());
                                                                                                }
                                                                                            });

                                                                                            // Queued only after PersonInfo returned errcode 0
                                                                                            // and its "data" object was read.
                                                                                            mQueue.add(phoneStatusRequest);
                                                                                        }
                                                                                    } else {
                                                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                    }
                                                                                } catch (Exception ex) {
                                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                                }
                                                                            } else {
                                                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                            }
                                                                        }
                                                                    }, new Response.ErrorListener() {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                                    Log.e("Crm Request", "Request user info failed: " + error.getMessage());
                                                                }
                                                            });

                                                            // Queued only after a non-empty auth token has been
                                                            // stored under "crmUserToken".
                                                            mQueue.add(crmPersonInfoRequest);
                                                        } else {
                                                            CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                        }
                                                    } else {
                                                        CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                    }
                                                } catch (Exception ex) {
                                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                                }
                                            } else {
                                                CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The same handling as for a registration network failure: the
                                    // default message and no stored token.
                                    CouponScreenCenter.showDisplayError(loadingDialog, tvErrorDisplay, defaultErrorMessage);
                                    if (error != null) {
                                        Log.e("Request Error", "request to register failed!");
                                    }
                                }
                            });

                            // As in the register branch, the click returns here and the login
                            // chain continues in its callbacks.
                            mQueue.add(loginRequest);
                        }
                        // Without this break the submit case would fall through into the send-code
                        // case.
                        break;

                    // Checks the phone number against the current area code and then asks the
                    // server to send a code. It uses its own loading dialog, separate from the
                    // submit chain's.
                    case R.id.tv_verify_send:
                        // The keyboard is hidden before any checks, so it closes even when
                        // validation fails.
                        CouponScreenCenter.hideInputMethod(etPhoneNumber, activityTemp);

                        // With no area code or no phone field there is nothing to validate or
                        // send, and the tap does nothing.
                        if (phoneCode == null || etPhoneNumber == null) {
                            return;
                        }

                        // The number is read fresh, overwriting the static phoneNumber that the
                        // next register submit will also overwrite.
                        phoneNumber = etPhoneNumber.getText() == null ? null : etPhoneNumber.getText().toString();

                        // An empty number and a number of the wrong length get the same warning.
                        // It is picked by comparing the calling-code string, and codes other than
                        // the four listed get the generic text.
                        if (StringUtil.isEmpty(phoneNumber)) {
                            if ("852".equals(phoneCode.getCode())) {
                                tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_HK));
                            } else if ("853".equals(phoneCode.getCode())) {
                                tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_AM));
                            } else if ("886".equals(phoneCode.getCode())) {
                                tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_TW));
                            } else if ("86".equals(phoneCode.getCode())) {
                                tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_CN));
                            } else {
                                tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_text));
                            }

                            tvErrorDisplay.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            // The length must equal getLength() exactly. If getLength() returned
                            // 8, a 7-digit number would fail here, while the LengthFilter set on
                            // spinner selection stops a ninth digit from being typed.
                            if (phoneCode != null && phoneNumber.length() != phoneCode.getLength()) {
                                if ("852".equals(phoneCode.getCode())) {
                                    tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_HK));
                                } else if ("853".equals(phoneCode.getCode())) {
                                    tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_AM));
                                } else if ("886".equals(phoneCode.getCode())) {
                                    tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_TW));
                                } else if ("86".equals(phoneCode.getCode())) {
                                    tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_CN));
                                } else {
                                    tvErrorDisplay.setText(activityTemp.getString(R.string.valid_phone_warning_text));
                                }

                                tvErrorDisplay.setVisibility(View.VISIBLE);
                                return;
                            }
                        }

                        // Clears earlier warnings once the number passes, before the send starts.
                        tvErrorDisplay.setText("");
                        tvErrorDisplay.setVisibility(View.GONE);

                        //5.点击发送验证码，倒计时开始，接口向手机发送验证码。
                        countDownTextView.beginSend();
                        // A separate loading dialog for this request. Both of its callbacks
                        // dismiss it.
                        final Dialog loadingDialog2 = CouponScreenCenter.showLoadingDialog(activityTemp);
                        // This request carries only the area code and the phone number, nested
                        // under "data".
                        String url = ServerConfig.getBaseUrl() + "api/member/Verify/SendPhoneVerification";
                        JSONObject params = CouponScreenCenter.buildRequestParameters(activityTemp);
                        try {
                            JSONObject data = new JSONObject();
                            data.put("CountryCode", phoneCode.getCode());
                            // Here the number is sent as typed, without the encryption used in the
                            // registration payload.
                            data.put("Phone", phoneNumber);

                            params.put("data", data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The count-down view is put into its sending state just before this
                        // request is built, and both listeners call endSend.
                        JsonObjectRequest request = new JsonObjectRequest(
                                Request.Method.POST,
                                url,
                                params,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // endSend and the dismiss run before any parsing, so both
                                        // happen even for an unparsable or null response.
                                        countDownTextView.endSend();
                                        loadingDialog2.dismiss();
                                        if (response != null) {
                                            try {
                                                JSONObject head = response.getJSONObject("head");
                                                if (head != null) {
                                                    int errCode = head.getInt("errcode");
                                                    String errMessage = head.getString("errmessage");
                                                    // A server refusal shows errmessage and does not
                                                    // start the count-down, so the user can tap again at
                                                    // once.
                                                    if (errCode != 0) {
                                                        tvErrorDisplay.setText(errMessage);
                                                        tvErrorDisplay.setVisibility(View.VISIBLE);
                                                    } else {
                                                        // Only errcode 0 starts the 120000 ms count-down
                                                        // that was configured when the dialog was built.
                                                        countDownTextView.startCountDown();
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                // A parse failure is only printed. The user sees no
                                                // message and no count-down.
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network failure the sending state ends and the loading
                                // dialog closes, but no message is shown in the error view.
                                countDownTextView.endSend();
                                loadingDialog2.dismiss();
                                if (error != null) {
                                    Log.e("Request Error", "request to get verification code failed!");
                                }
                            }
                        });

                        // Only this one request is queued. The verification code itself is read
                        // later from its field when register is submitted.
                        mQueue.add(request);
                        break;
                    // Closing only dismisses the coupon dialog. Requests already queued still run
                    // their callbacks.
                    case R.id.iv_close_coupon_center:
                        dlg.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        // The banner image at the top of the dialog, whose height is derived from the screen
        // width.
        CornerImageView ivCouponAds = (CornerImageView) layout.findViewById(R.id.civ_coupon_ads);
        BannerCache cache = BannerCache.getInstance(activity);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size through the final activity copy, so the banner height can follow
        // the screen width.
        activityTemp.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The height is 35% of the screen width, truncated to whole pixels. For example, 1080 px
        // wide gives (int) 378.0 = 378 px.
        ivCouponAds.getLayoutParams().height = (int) (screenWidth * 0.35);
        // With no URL, updateImageView is asked to fill the view for activityCode. Otherwise the
        // view shows the bitmap that BannerCache holds for that URL.
        if (StringUtil.isEmpty(imageUrl)) {
            CouponScreenCenter.updateImageView(activity, ivCouponAds, activityCode);
        } else {
            Bitmap bitmap = cache.getBitmap(imageUrl);
            ivCouponAds.setImageBitmap(bitmap);
        }

        //coupon register login
        final NiceSpinner spinner = (NiceSpinner) layout.findViewById(R.id.couponPhoneCodeSpinner);
        // Every PhoneCode value is offered, in enum declaration order, copied into a new
        // ArrayList.
        spinner.setItems(new ArrayList<PhoneCode>(Arrays.asList(PhoneCode.values())));
        // This listener is the only place after the start that changes phoneCode, and with it the
        // allowed phone-number length.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected object is read from the spinner instead of being looked up by
                // position, and anything that is not a PhoneCode is ignored.
                Object selectedItem = spinner.getSelectedItem();
                if (selectedItem != null && (selectedItem instanceof PhoneCode)) {
                    // Updates the shared static area code that both the submit and send-code
                    // branches read.
                    phoneCode = (PhoneCode) selectedItem;

                    if (etPhoneNumber != null) {
                        // setFilters replaces all of the field's filters with this single length
                        // cap. For example, a code whose getLength() is 8 stops input at eight
                        // characters, but text already typed is not cut down.
                        etPhoneNumber.setFilters(new InputFilter[] {
                                new InputFilter.LengthFilter(phoneCode.getLength())
                        });
                    }
                }
            }

            // Leaves phoneCode and the length filter as they were.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The submit button's label is switched between register and login text by the switch
        // listener below.
        final TextView tvRegisterLogin = (TextView) layout.findViewById(R.id.tv_register_login_coupon);
        tvRegisterLogin.setOnClickListener(clickListener);

        // The register and login containers are shown one at a time. Only their visibility and
        // animations change, and their contents are not cleared.
        final LinearLayout llRegister = (LinearLayout) layout.findViewById(R.id.ll_register);
        final LinearLayout llLogin = (LinearLayout) layout.findViewById(R.id.ll_login);

        // The switch is null-checked. Without it, isRegister stays true from the reset at the top.
        SwitchView switchView = (SwitchView) layout.findViewById(R.id.sv_register_login);
        if (switchView != null) {
            switchView.setCheckedChangeListener(new SwitchView.CheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean tappedLeft, boolean checkedBefore, boolean checkedNow) {
                    // Any message left from the other mode is cleared on every toggle.
                    if (tvErrorDisplay != null) {
                        tvErrorDisplay.setText("");
                        tvErrorDisplay.setVisibility(View.GONE);
                    }

                    // checkedBefore true switches to register mode, otherwise checkedNow true
                    // switches to login mode. When both are false, nothing changes except the
                    // cleared error.
                    if (checkedBefore) {
                        isRegister = true;
                        tvRegisterLogin.setText(R.string.register_coupon_text);
                        llRegister.setVisibility(View.VISIBLE);
                        llLogin.setVisibility(View.GONE);

                        // Going back to register slides the register form in from the left and the
                        // login form out to the right.
                        llRegister.startAnimation(WingonAnimationUtil.getAnimationFromRes(
                                (Animation) null, R.anim.in_from_left, activityTemp, null));
                        llLogin.startAnimation(WingonAnimationUtil.getAnimationFromRes(
                                (Animation) null, R.anim.out_to_right, activityTemp, null));
                    } else if (checkedNow) {
                        // Login mode changes which branch the next submit runs, both in validation
                        // and in which request chain is built.
                        isRegister = false;
                        tvRegisterLogin.setText(R.string.login_coupon_text);
                        llRegister.setVisibility(View.GONE);
                        llLogin.setVisibility(View.VISIBLE);

                        // The opposite animations: register leaves to the left and login enters
                        // from the right.
                        llRegister.startAnimation(WingonAnimationUtil.getAnimationFromRes(
                                (Animation) null, R.anim.out_to_left, activityTemp, null));
                        llLogin.startAnimation(WingonAnimationUtil.getAnimationFromRes(
                                (Animation) null, R.anim.in_from_right, activityTemp, null));
                    }
                }
            });
        }

        // Sends taps on the count-down view to the tv_verify_send case of the shared listener.
        countDownTextView.setOnClickListener(clickListener);

        // The close icon is looked up as a plain View, since only its click is needed.
        final View ivClose = layout.findViewById(R.id.iv_close_coupon_center);
        ivClose.setOnClickListener(clickListener);

        // The policy text view gets two clickable spans for the terms page and the privacy page.
        final TextView tvPolicyView = (TextView) layout.findViewById(R.id.tvPolicy);

        // Opens the register-agree page with type=rule and backToOriginal=true, titled with the
        // fixed string given here.
        ClickableSpan ruleSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebPageLauncher.launch(activityTemp, UrlBuilder.build("register-agree?type=rule&backToOriginal=true"), "服務條款及協議");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span is drawn underlined in color_80ffffff instead of the default link
                // style.
                ds.setColor(activityTemp.getResources().getColor(R.color.color_80ffffff));
                ds.setUnderlineText(true);
            }
        };
        // Opens the same register-agree page without the type parameter, with its own fixed title.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebPageLauncher.launch(activityTemp, UrlBuilder.build("register-agree?backToOriginal=true"), "私隱政策聲明");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activityTemp.getResources().getColor(R.color.color_80ffffff));
                ds.setUnderlineText(true);
            }
        };

        // The two resource strings and the two spans are passed in the same order, rule first and
        // privacy second.
        ServerConfig.applyClickableSpans(
                tvPolicyView,
                new String[] { activity.getString(R.string.r_rule), activity.getString(R.string.r_privacy) },
                new ClickableSpan[] { ruleSpan, privacySpan }
        );

        // set the dialog position
        WindowManager.LayoutParams windowParams = dlg.getWindow().getAttributes();
        // getAttributes returns the window's own parameter object, so these changes take effect
        // once show() attaches the window.
        windowParams.x = 0;
        windowParams.y = 0;
        // Only vertical centering is requested. The width comes from the layout's large minimum
        // width and the dialog style.
        windowParams.gravity = Gravity.CENTER_VERTICAL;
        dlg.onWindowAttributesChanged(windowParams);

        // set the dialog cancelable or not even touch is outside of this dialog
        dlg.setCanceledOnTouchOutside(false);

        // Set after the window attributes. It attaches the inflated layout, whose views all got
        // their listeners above.
        dlg.setContentView(layout);
        // A dialog shown on a finishing activity can throw a window-token error, so in that case
        // it is built but not shown.
        if (!activityTemp.isFinishing())
            dlg.show();

        // The dialog is returned whether or not it was shown, so the caller can still dismiss it.
        return dlg;
    }
}
