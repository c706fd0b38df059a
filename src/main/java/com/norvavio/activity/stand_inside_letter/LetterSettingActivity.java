/*
 * Shows a message settings screen with an app push switch, an email marketing switch and a prompt
 * to turn on system notifications. Push state is read from and written to a content provider.
 * Email state starts from cached preferences in onCreate and is replaced by a server response that
 * arrives through EventBus, which is registered from onStart until onDestroy. onResume sets
 * visibility by login state and notification permission, asks for subscriber status, and repaints
 * both switches from the fields. Every click goes through onClick, which logs analytics, flips the
 * local flag, saves it and tells the server.
 */
package com.norvavio.activity.stand_inside_letter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.ApplicaitonUtil;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.CustomDialog;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBarNew;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CToastSupport;
import unnamed.ConfigPreferences;
import unnamed.AppDeviceInfoUtil;
import unnamed.AppLogger;
import unnamed.H5UrlUtils;

public class LetterSettingActivity extends BaseActivity implements View.OnClickListener {

    public WTNavigationBarNew navigationBar;

    public CheckBox openNotificationSwitch;
    public CheckBox pushSwitch;
    public TextView pushSecondTitleText;
    public TextView pushContentText;
    /**
     * Mirrors the provider's enableActivity value: it starts true, is set by loadPushSetting, is
     * flipped by the push switch click, and is read by savePushSetting.
     */
    public boolean pushEnabled = true;
    /**
     * Seeded from the "email" preference in onCreate, replaced by the tag 14 response, and flipped
     * on each allowed email switch click.
     */
    public boolean emailAccepted = false;
    /**
     * Seeded from the "verification" preference; while false, the email link layout is shown and
     * the switch cannot be turned on from the off state.
     */
    public boolean emailVerified = false;
    public ConstraintLayout pushEdmLayout;
    public ConstraintLayout openSystemNotificationLayout;

    public ConstraintLayout linkEdmLayout;

    public CheckBox edmSwitch;
    public TextView edmSecondTitleText;
    public TextView edmContentText;
    public ImageView edmTipIcon;

    public TextView linkEdmClickableText;

    public TextView cannotClosePushNotificationText;

    /**
     * Static, so a lambda can use it as a dialog button listener; it only closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void setupNavigationBar() {
        navigationBar = findViewById(R.id.app_setting_navigation);
        TextView titleTxt = new TextView(this);
        titleTxt.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleTxt.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        titleTxt.setText(R.string.message_setting_text);
        navigationBar.setTitleView(titleTxt);
        // Back icon whose click goes through onBackClicked to onBackPressed.
        WTNavigationBarNew.NavigationItemNew backItem = WTNavigationBarNew.NavigationItemNew.createIcon(R.drawable.selector_icon_back_new);
        backItem.setClickListener(view -> onBackClicked(view));

        navigationBar.addLeftItem(backItem);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 更新push数据
     */
    public final void loadPushSetting() {

        // Starts true so that a null cursor or an empty result leaves push shown as enabled.
        boolean pushEnabled = true;

        // get push state
        Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        int enabled = 1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. Example: a row holding 0 gives enabled 0, so
                // pushEnabled becomes false; a row holding 1, or no row at all, keeps it true.
                enabled = cursor.getInt(cursor.getColumnIndex("enableActivity"));
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
        if (enabled != 1)
            pushEnabled = false;


        // Stored before the repaint so that a later toggle and savePushSetting start from the
        // loaded value.
        this.pushEnabled = pushEnabled;
        updatePushViews(pushEnabled);
    }

    public final void openNotificationSettings(DialogInterface dialog, int which) {
        // Positive button of the permission dialog: the dialog is closed before leaving for the
        // app's system settings page.
        dialog.dismiss();
        ApplicaitonUtil.goToApplicationDetailsSettingsWithSceneId(this, "app_push_setting");
    }

    public final void trackSubscribeEvent(String eventName) {
        // Payload shared by the view and click events of the system notification prompt; a failed
        // put is ignored, so the event is still sent with whatever keys were added.
        JSONObject data = new JSONObject();
        try {
            data.put("scene", "app_push_setting");
            data.put("type", "appPush");
        } catch (Exception e) {
        }
        UBTUtil.pushSubscribeEventData(eventName, "MessageSetting_Screen", data, "app-push");
    }

    public final void updateEdmViews(boolean emailAccepted, boolean emailVerified) {

        // Checked state and text colors change together: a dark title and grey body when accepted,
        // all light grey when not.
        if (emailAccepted) {
            edmSwitch.setChecked(true);
            edmSecondTitleText.setTextColor(Color.parseColor("#222222"));
            edmContentText.setTextColor(Color.parseColor("#666666"));
        } else {
            edmSwitch.setChecked(false);
            edmSecondTitleText.setTextColor(Color.parseColor("#999999"));
            edmContentText.setTextColor(Color.parseColor("#999999"));
        }

        // The email link prompt is shown only while the email is unverified.
        if (emailVerified) {
            linkEdmLayout.setVisibility(View.GONE);
        } else {
            linkEdmLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same color scheme as updateEdmViews, applied to the push row.
     */
    public final void updatePushViews(boolean pushEnabled) {
        if (pushEnabled) {
            pushSwitch.setChecked(true);
            pushSecondTitleText.setTextColor(Color.parseColor("#222222"));
            pushContentText.setTextColor(Color.parseColor("#666666"));
        } else {
            pushSwitch.setChecked(false);
            pushSecondTitleText.setTextColor(Color.parseColor("#999999"));
            pushContentText.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Saves the push setting and asks to enable system notifications when they are off.
     */
    public final void savePushSetting() {
        try {
            String enable;
            // Example: pushEnabled true gives enable "0", so true is stored for enableActivity and
            // the permission dialog may follow; false gives "1", stores false, and shows no
            // dialog.
            if (pushEnabled) {
                enable = "0";
            } else {
                enable = "1";
            }
            Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
            ContentValues values = new ContentValues();
            values.put("enableActivity", "0".equals(enable));
            getContentResolver().update(uri, values, null, null);

            // Runs after the provider update, with the same scene id used by this screen's other
            // subscription calls.
            AppDeviceInfoUtil.syncSubscribeStatus("app_push_setting");

            // The dialog appears only when push has just been turned on while system notifications
            // are off.
            if ("0".equals(enable) && !CToastSupport.from(this).areNotificationsEnabled()) {
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("消息通知未開啟");
                builder.setMessage(getString(R.string.setting_page_notification_permission_message));
                builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
                builder.setPositiveButton(getString(R.string.open_notification), (dialog, which) -> openNotificationSettings(dialog, which));
                Dialog dialog = builder.create();
                // Neither the back key nor an outside tap closes it, so the user must pick one of
                // the two buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // A dialog is not shown on a finishing activity, because its window can no longer
                // be attached.
                if (!isFinishing()) {
                    dialog.show();
                }
            }

        } catch (Exception e) {
            // A provider or dialog failure is logged and reported instead of ending the activity.
            AppLogger.error("Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Subscribe
    public void handleEvent(BaseResponseModel responseModel) {
        if (responseModel == null)
            return;
        // Tag 14 matches the GetAcceptEmailInfo request sent from onCreate; responses with other
        // tags, including the tag 13 updates, are ignored here.
        if (responseModel.getRequestTag() == 14) {
            try {
                JSONObject head = responseModel.getJsonObject().getJSONObject("head");
                JSONObject data = responseModel.getJsonObject().optJSONObject("data");
                // Only a response with errcode 0 and a data object is used. Any JSON exception
                // jumps to the empty catch, so the views are repainted only when every read
                // succeeds.
                if (head.getInt("errcode") == 0 && null != data) {
                    emailAccepted = data.getBoolean("AcceptStatus");
                    emailVerified = data.getBoolean("EmailStatus");
                    // Cached so that the next onCreate starts from these values before its own
                    // response arrives.
                    ConfigPreferences.putBoolean("verification", data.getBoolean("EmailStatus"));
                    ConfigPreferences.putBoolean("email", data.getBoolean("AcceptStatus"));
                    updateEdmViews(emailAccepted, emailVerified);
                }
            } catch (Exception ex) {
            }
        }

    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles its own checked state before the click listener runs, so isChecked
        // below returns the state the user just chose.
        switch (view.getId()) {
            case R.id.link_edm_clickable_text:
                UBTUtil.pushUBTEventData("log_click_email_verification", "MessageSetting_Screen", null, "app-push");
                H5UrlUtils.openInternalPage(this, "crm/member/email-verify");
                break;
            case R.id.edm_switch:
                boolean checked = edmSwitch.isChecked();
                String switchState = "开启";
                String titleColor = "#222222";
                String contentColor = "#666666";
                if (!checked) {
                    switchState = "关闭";
                    titleColor = "#999999";
                    contentColor = "#999999";
                }

                JSONObject edmSwitchJson = new JSONObject();
                try {
                    edmSwitchJson.put("nextState", switchState);
                } catch (Exception e) {
                    AppLogger.error("Exception", e);
                }
                // Logged before the check below, so blocked attempts are tracked too.
                UBTUtil.pushUBTEventData("log_click_switch_email", "MessageSetting_Screen", edmSwitchJson, "app-push");

                // Example: verified false and accepted false, and the user taps to turn it on, so
                // the switch is forced back off, a toast is shown and no request is sent. If
                // accepted is true but the email is unverified, turning the switch off is still
                // allowed.
                if (!emailVerified && !emailAccepted) { //未验证，不能打开而且是关闭状态
                    Toast toast = Toast.makeText(this, "請先連結你的電郵", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    edmSwitch.setChecked(false);
                    toast.show();
                    break;
                }
                edmSwitch.setChecked(checked);
                edmSecondTitleText.setTextColor(Color.parseColor(titleColor));
                edmContentText.setTextColor(Color.parseColor(contentColor));
                JSONObject dataJson = new JSONObject();
                // The flag is flipped rather than read from the checkbox, and the new value is
                // sent as isAcceptADEmail with tag 13.
                emailAccepted = !emailAccepted;
                try {
                    dataJson.put("isAcceptADEmail", emailAccepted);
                } catch (JSONException e) {
                }
                RequestServer.requestSettingBaseMethod(13, dataJson, "restapi/wotapi/member-basic/memberSubscribe/updateAcceptEmailInfo");
                break;
            case R.id.edm_tip:
                Toast tipToast = Toast.makeText(this, getString(R.string.subscribe_toast_tip), Toast.LENGTH_SHORT);
                tipToast.setGravity(Gravity.CENTER, 0, 0);
                tipToast.show();
                break;
            case R.id.push_switch:
                // Unlike the email switch, push has no gate: it repaints, logs, flips the flag,
                // saves it and notifies the server.
                boolean open = pushSwitch.isChecked();
                String pushState = "开启";
                String pushTitleColor = "#222222";
                String pushContentColor = "#666666";
                if (!open) {
                    pushState = "关闭";
                    pushTitleColor = "#999999";
                    pushContentColor = "#999999";
                }

                pushSwitch.setChecked(open);
                pushSecondTitleText.setTextColor(Color.parseColor(pushTitleColor));
                pushContentText.setTextColor(Color.parseColor(pushContentColor));
                JSONObject pushSwitchJson = new JSONObject();
                try {
                    pushSwitchJson.put("nextState", pushState);
                } catch (Exception e) {
                    AppLogger.error("Exception", e);
                }
                UBTUtil.pushUBTEventData("log_click_switch_push", "MessageSetting_Screen", pushSwitchJson, "app-push");

                // Must run before savePushSetting, which reads this field.
                pushEnabled = !pushEnabled;
                savePushSetting();

                // The server gets "0" when push is now on and "1" when it is off, the same coding
                // as savePushSetting's enable string.
                RequestServer.updateSubscribeStatus(13, pushEnabled ? "0" : "1", "app_push_setting");
                break;
            case R.id.open_notification_switch:
                // Acts as a button: it is reset to unchecked because the real state comes from
                // system settings, which onResume checks again.
                openNotificationSwitch.setChecked(false);
                trackSubscribeEvent("log_components_subscriber_click");
                ApplicaitonUtil.goToApplicationDetailsSettingsWithSceneId(this, "app_push_setting");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_setting);
        // Called after setContentView because it looks up the navigation view in the layout.
        setupNavigationBar();

        pushEdmLayout = findViewById(R.id.push_edm_layout);
        linkEdmLayout = findViewById(R.id.link_edm_layout);
        openSystemNotificationLayout = findViewById(R.id.open_system_notification_layout);
        pushSecondTitleText = findViewById(R.id.push_second_title_text);
        pushContentText = findViewById(R.id.push_content_text);

        edmSecondTitleText = findViewById(R.id.edm_second_title_text);
        edmContentText = findViewById(R.id.edm_content_text);

        linkEdmClickableText = findViewById(R.id.link_edm_clickable_text);

        cannotClosePushNotificationText = findViewById(R.id.cannot_close_push_notification_text);

        edmTipIcon = findViewById(R.id.edm_tip);
        // All clickable views share this activity's onClick, which dispatches by view id.
        edmTipIcon.setOnClickListener(this);

        linkEdmClickableText.setOnClickListener(this);

        openNotificationSwitch = findViewById(R.id.open_notification_switch);
        openNotificationSwitch.setOnClickListener(this);

        edmSwitch = findViewById(R.id.edm_switch);
        edmSwitch.setOnClickListener(this);

        pushSwitch = findViewById(R.id.push_switch);
        pushSwitch.setOnClickListener(this);


        WingonApplication.firebaseAnalytics.setCurrentScreen(this, "MessageSetting_Screen", null);

        // Cached values let onResume paint the email row before the server response arrives.
        emailAccepted = ConfigPreferences.getBooleanOrDefault("email", false);
        emailVerified = ConfigPreferences.getBooleanOrDefault("verification", false);
        // Its response is delivered to handleEvent as a BaseResponseModel with tag 14.
        RequestServer.requestSettingBaseMethod(14, null, "restapi/wotapi/member-basic/Member/GetAcceptEmailInfo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because unregistering an object that is not registered is avoided.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // controller push & edm view
        if (Helper.isLogin()) {
            pushEdmLayout.setVisibility(View.VISIBLE);
            cannotClosePushNotificationText.setVisibility(View.GONE);
        } else {
            pushEdmLayout.setVisibility(View.GONE);
            cannotClosePushNotificationText.setVisibility(View.VISIBLE);
        }

        // update
        refreshSettings();
        // Paints the email row from the current fields, which are either the cached values or the
        // last server response.
        updateEdmViews(emailAccepted, emailVerified);

        CToastSupport support = CToastSupport.from(WingonApplication.getInstance());
        // Checked against the application context on every resume, so returning from system
        // settings updates the prompt.
        boolean enabled = support.areNotificationsEnabled();

        if (enabled) {
            openSystemNotificationLayout.setVisibility(View.GONE);
        } else {
            openSystemNotificationLayout.setVisibility(View.VISIBLE);
            // Logged on each resume while system notifications stay off.
            trackSubscribeEvent("log_components_subscriber_view");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart runs again after each stop, while registration lasts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public final void refreshSettings() {
        // Starts the status lookup for this scene, then stores loadPushSetting as MainActivity's
        // static requestCallback, replacing any earlier callback.
        MainActivity.searchAppSuberscriberStatus("app_push_setting");
        MainActivity.requestCallback = () -> {
            loadPushSetting();
        };
    }
}
