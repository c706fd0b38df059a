/*
 * Hosts the app's home screen: a bottom bar whose tabs open web pages or the journey screen, and a
 * content area that shows the home fragment. onCreate runs a fixed start-up sequence: it saves
 * deferred deeplink parameters, asks for permissions once per app version, and sends push-status
 * analytics and a subscribe-status request. It also records screen and tab-bar measurements in
 * WingonApplication fields and shows a dialog on rooted devices. Server answers come back over
 * EventBus to handleEvent, which is registered in onStart and unregistered in onDestroy. Static
 * state (mHandler, requestCallback, the bubble views) is shared with callers that have no activity
 * reference, such as openScheme.
 */
package com.norvavio.m;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.fragment.frontpage.HomeFragmentNew;
import com.norvavio.fragment.frontpage.JailbreakDialog;
import com.norvavio.h5.activity.CustomDialog;
import com.norvavio.netchange.NetBroadcastReceiver;
import com.norvavio.view.common.BubbleViewLayout;
import com.norvavio.view.common.RedTipImageTextView;

import ctrip.android.location.CTLocationUtil;
import ctrip.foundation.util.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RouteLauncher;
import unnamed.SessionManager;
import unnamed.WebappUrlUtils;
import unnamed.DebugFloatViewHelper;
import unnamed.UpdateDialogUtil;
import unnamed.AppLogger;
import unnamed.DeepLinkTracker;
import unnamed.ConfigPreferences;
import unnamed.PageNavigator;
import unnamed.CToastSupport;
import unnamed.AppFileUtils;
import unnamed.DeeplinkUtils;
import unnamed.AppDeviceInfoUtil;
import unnamed.WebViewManager;
import unnamed.AppPrefixUtils;

public class MainActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    public static final int UPDATE_TAB_PROMOTION_BADGE = 1;
    /**
     * Floating bubble state; removeBubble detaches linearLayout from mWindowManager and then nulls
     * all three fields together.
     */
    public static BubbleViewLayout mBubbleViewLayout;
    public static LinearLayout linearLayout;
    public static WindowManager mWindowManager;
    /** Run once when the next subscribe-status answer has been handled (the settings screen reloads). */
    public interface RequestCallback {
        void onRequestFinished();
    }

    /**
     * One-shot listener: invokeRequestCallback runs it at most once and then clears it, so a
     * caller must set it again before each request it wants to hear about.
     */
    public static RequestCallback requestCallback;
    public Fragment homeFragment;
    public Fragment journeyFragment;
    public Fragment myFragment;
    /**
     * Cancelled and cleared in onDestroy so a running timer cannot outlive the activity.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * Static and created only when null, so the handler created by the first MainActivity is
     * reused and later instances do not replace it; static callers such as openScheme post through
     * it.
     */
    public static Handler mHandler;
    public RedTipImageTextView homeBar;
    public RedTipImageTextView journeyBar;
    public RedTipImageTextView promotionBar;
    public RedTipImageTextView myBar;
    public RedTipImageTextView callBar;
    /**
     * Tab code taken from the launch intent by readIntentTab; 0 means no tab was requested.
     */
    public int pendingTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WingonApplication.setTransparentStatusBar(this);
        Intent startIntent = getIntent();
        if (startIntent != null) {
            // Deeplink parameters are saved for later only when the "params" extra is non-empty.
            String deeplinkParams = getIntent().getStringExtra("params");
            if (!DeeplinkUtils.isEmpty(deeplinkParams)) {
                DeepLinkTracker.saveDeferredDeeplinkParams(deeplinkParams);
            }
        }
        // After recreation the FragmentManager has already restored the fragments, so they are
        // looked up by tag; otherwise initFragment would add a second home fragment.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            homeFragment = fm.findFragmentByTag("homeFragment");
            journeyFragment = fm.findFragmentByTag("journeyFragment");
            myFragment = fm.findFragmentByTag("myFragment");
        }
        setContentView(R.layout.index_new);
        // Writes the first-run flag only when it is not set yet, so later launches do not rewrite
        // it.
        if (!ConfigPreferences.getBooleanOrDefault("K_Not_First_run", false)) {
            ConfigPreferences.putBoolean("K_Not_First_run", true);
        }
        setupPermissionsOnStart();
        // The handler must exist before anything can post to it, including openScheme coming from
        // a deeplink.
        if (mHandler == null) {
            mHandler = new MainHandler(this);
        }
        initView();
        setListener();
        initFragment();
        disableLocationSdkLog();
        String clientId = ConfigPreferences.getString("crmUserToken");
        // The login check is sent only when a CRM token is stored; its answer arrives in
        // handleEvent with request tag 18.
        if (!DeeplinkUtils.isEmpty(clientId)) {
            RequestServer.requestHadLogin(18);
        }
        // Both checks run before the test, so each one always reports its own analytics event,
        // even when the first returns false.
        boolean pushStatus = reportPushStatus();
        boolean authorizationStatus = reportPushAuthorization();
        if (pushStatus && authorizationStatus) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("platform", "Android");
                UBTUtil.pushUBTEventData("log_push_enable_and_subscribed", "index", jsonObject, "app-push");
            } catch (Exception e) {
                AppLogger.logException("Exception", e);
            }
        }
        searchAppSuberscriberStatus("app_home_index");
        // Posting to the view delays the measurement until after layout, when the bar has a real
        // height and position.
        homeBar.post(MainActivity.this::measureHomeBar);
        int statusBarHeight = 0;
        // If the status-bar dimension resource is missing, the height stays 0 and the full display
        // height is used.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 2400-pixel-high display with a 96-pixel status bar stores 2304.
        int screenHeight = dm.heightPixels - statusBarHeight;
        int screenWidth = dm.widthPixels;
        WingonApplication.retryCount = screenHeight;
        WingonApplication.screenWidth = screenWidth;
        if (DeviceUtil.isRoot()) {
            JailbreakDialog jailbreakDialog = new JailbreakDialog(this);
            jailbreakDialog.show();
        }
        DebugFloatViewHelper.addDebugFloatView(this);
        // Runs last so that a tab code in the launch intent overrides nothing set earlier in
        // onCreate.
        readIntentTab(startIntent);
    }

    private void initView() {
        homeBar = findViewById(R.id.bar_home);
        callBar = findViewById(R.id.bar_call);
        myBar = findViewById(R.id.bar_my);
        journeyBar = findViewById(R.id.bar_journey);
        promotionBar = findViewById(R.id.bar_promotion);
    }

    /**
     * Asks for permissions only once per app version, because the flag key includes the version
     * name. On that first run the permission report is made later, in onRequestPermissionsResult
     * with request code 1. On later runs it is made here at once.
     */
    public final void setupPermissionsOnStart() {
        String appVersionName = AppPrefixUtils.getAppVersionName(this);
        if (!ConfigPreferences.getBoolean("KeyPermissionChecked_" + appVersionName)) {
            String[] strArr;
            int i = Build.VERSION.SDK_INT;
            // API 33 and above ask for location and notifications; lower levels ask for external
            // storage and location instead.
            if (i >= 34) {
                strArr = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
            } else if (i == 33) {
                strArr = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
            } else {
                strArr = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            }
            PermissionUtil.checkPermission(this, strArr, 1);
            ConfigPreferences.putBoolean("KeyPermissionChecked_" + appVersionName, true);
            return;
        }
        reportExternalPermission();
    }

    /**
     * Reads whether the system allows notifications for the app, sends that as an analytics event,
     * and returns the value even if building the event fails.
     */
    public final boolean reportPushAuthorization() {
        boolean areNotificationsEnabled = CToastSupport.from(this).areNotificationsEnabled();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", areNotificationsEnabled ? "开启" : "关闭");
            jsonObject.put("platform", "Android");
            UBTUtil.pushUBTEventData("log_push_authorization_status", "index", jsonObject, "app-push");
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        return areNotificationsEnabled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press opens the exit dialog, so holding the back key does not stack
        // dialogs; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds hide steps to the caller's transaction only for fragments that exist and are still
     * visible; the caller must commit it.
     */
    public final void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null && !homeFragment.isHidden()) {
            fragmentTransaction.hide(homeFragment);
        }
        if (journeyFragment != null && !journeyFragment.isHidden()) {
            fragmentTransaction.hide(journeyFragment);
        }
        if (myFragment != null && !myFragment.isHidden()) {
            fragmentTransaction.hide(myFragment);
        }
    }

    public final void setListener() {
        homeBar.setOnClickListener(this);
        myBar.setOnClickListener(this);
        callBar.setOnClickListener(this);
        journeyBar.setOnClickListener(this);
        promotionBar.setOnClickListener(this);
    }

    public final void disableLocationSdkLog() {
        try {
            CTLocationUtil.setLogEnable(false);
        } catch (Exception e2) {
            AppLogger.logException("Exception", e2);
        }
    }

    @Override
    public boolean applyWindowInsetsOfTop() {
        return false;
    }

    @Override
    public void onNetChange(int netState) {
        super.onNetChange(netState);
        // Any state other than no network counts as reconnected: the home fragment reloads
        // products and restarts banner scrolling, but only when it is a HomeFragmentNew.
        if (netState != NetBroadcastReceiver.NETWORK_NONE) {
            Fragment fragment = homeFragment;
            if (fragment != null && (fragment instanceof HomeFragmentNew)) {
                ((HomeFragmentNew) fragment).requestMoreProducts();
                ((HomeFragmentNew) homeFragment).startBannerAutoScroll();
            }
        }
    }

    /**
     * Receives every BaseResponseModel posted on EventBus while the activity is registered
     * (between onStart and onDestroy) and acts on request tags 18 and 20 only.
     */
    @Subscribe
    public void handleEvent(BaseResponseModel objectResponseModel) {
        // A null answer still releases the waiting callback, so the settings screen is not left
        // waiting.
        if (objectResponseModel == null) {
            invokeRequestCallback();
            return;
        }
        int requestTag = objectResponseModel.getRequestTag();
        if (requestTag != 18) {
            // Subscribe-status answer: on head errcode 0 the "data" boolean is stored and
            // synchronised, and that path calls the callback itself. Any other result, or a parse
            // exception, reaches the invokeRequestCallback below.
            if (requestTag == 20) {
                Log.d("SubscribeLog", "訂閱接口返回了");
                if (objectResponseModel.getJsonObject() != null) {
                    try {
                        // The device token travels with the response in its other-data slot and is
                        // passed on to syncSubscribeStatus.
                        String deviceToken = (String) objectResponseModel.getOtherData();
                        JSONObject jsonObject = objectResponseModel.getJsonObject().getJSONObject("head");
                        if (jsonObject != null && jsonObject.getInt("errcode") == 0) {
                            Log.d("SubscribeLog", "MainActivity回調了訂閱狀態接口");
                            boolean isEnable = objectResponseModel.getJsonObject().getBoolean("data");
                            saveAppSuberscriberStatusThenSynchronize(isEnable, deviceToken);
                            return;
                        }
                    } catch (Exception e) {
                        AppLogger.logException("Exception", e);
                    }
                }
                invokeRequestCallback();
            }
        } else if (objectResponseModel.getJsonObject() != null) {
            try {
                JSONObject baseCrmResponseHead = objectResponseModel.getJsonObject().getJSONObject("head");
                if (baseCrmResponseHead != null) {
                    if (baseCrmResponseHead.getInt("errcode") == 407014401) {
                        new WebViewManager(this, new WebView(this)).loadUrl(WebappUrlUtils.getPageUrlWithParams("members", "logout?dontBackCRMHome=1"));
                        SessionManager.clearFirstRecommendation();
                        ConfigPreferences.clearUserInfo("request_tag_had_login_error");
                        SessionManager mainActivityHomeViewModel = HomeFragmentNew.getThemeViewModelInstance();
                        if (mainActivityHomeViewModel != null) {
                            mainActivityHomeViewModel.setCount(2);
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogger.logException("Exception", e);
            }
        }
    }

    /**
     * Writes the flag to the push-setting content provider first, so reportPushStatus reads the
     * new value next time. It then releases the waiting callback and finally syncs the status with
     * the device token.
     */
    public static void saveAppSuberscriberStatusThenSynchronize(boolean isEnable, String deviceToken) {
        Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
        ContentValues contentValues = new ContentValues();
        contentValues.put("enableActivity", isEnable);
        WingonApplication.getAppContext().getContentResolver().update(uri, contentValues, null, null);
        invokeRequestCallback();
        AppDeviceInfoUtil.syncSubscribeStatus(deviceToken);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onClick(View view) {
        // A view without an id (-1) closes the floating bubble when one is showing.
        if (linearLayout != null && view.getId() == -1) {
            removeBubble(view);
        }
        // The home tab and any other id reach default and do nothing; the other tabs open their
        // page and log the click.
        switch (view.getId()) {
            case R.id.bar_call:
                UBTUtil.pushHomeLogClickEventData(getResources().getString(R.string.customer_servert));
                PageNavigator.openH5NoAnimation(this, WebappUrlUtils.getPageUrlWithParams("members", "service") + "?from=home", "客戶服務");
                UBTUtil.pushHomeLogClickEventData(getResources().getString(R.string.customer_servert));
                return;
            case R.id.bar_journey:
                RouteLauncher.openJourney(this);
                UBTUtil.pushHomeLogClickEventData("行程");
                return;
            case R.id.bar_my:
                PageNavigator.openH5NoAnimation(this, WebappUrlUtils.getPageUrl("members"), "我的");
                UBTUtil.pushHomeLogClickEventData("我的");
                return;
            case R.id.bar_promotion:
                PageNavigator.openH5NoAnimation(this, WebappUrlUtils.getPageUrlWithParams("promotion", "receive/coupon") + "?from=home", "優惠");
                UBTUtil.pushHomeLogClickEventData("優惠");
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing unless both the window manager and the layout are set; afterwards all bubble
     * fields are null, so a second call is harmless.
     */
    public void removeBubble(View view) {
        if (mWindowManager != null && linearLayout != null) {
            mWindowManager.removeViewImmediate(linearLayout);
            mBubbleViewLayout = null;
            linearLayout = null;
            mWindowManager = null;
        }
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
     * FLAG_ACTIVITY_CLEAR_TASK also clears the existing task, this activity included, before the
     * page opens.
     */
    public static void openUrl(String dealUrl) {
        PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(), dealUrl, "", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose a
     * button. It is not shown while the activity is finishing, to avoid a window-leak error.
     */
    public final void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("你確定要退出程式嗎？");
        builder.setNegativeButton("取消", MainActivity::dismissDialog);
        builder.setPositiveButton("確定", MainActivity.this::exitApp);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent currEvent) {
        return false;
    }

    /**
     * Finishes the activity and stops the shake detector before killing the process, so nothing
     * else runs after the kill.
     */
    public final void exitApp(DialogInterface d, int w) {
        d.dismiss();
        finish();
        WingonApplication.getInstance().stopShakeDetector();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Logs the home click, then hides every visible fragment and shows the home fragment in one
     * transaction. The fragment is created and added under the tag "homeFragment" only if it was
     * not restored.
     */
    public void initFragment() {
        UBTUtil.pushHomeLogClickEventData("首頁");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (homeFragment == null) {
            homeFragment = new HomeFragmentNew();
            fragmentTransaction.add(R.id.fl_content, homeFragment, "homeFragment");
        }
        fragmentTransaction.show(homeFragment);
        fragmentTransaction.commit();
    }

    /**
     * The answer comes back through EventBus as request tag 20 and is handled in handleEvent.
     */
    public static void searchAppSuberscriberStatus(String tag) {
        RequestServer.requestSubscribeStatus(20, tag);
    }

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity in
     * memory.
     */
    public static class MainHandler extends Handler {
        public WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity mainActivity) {
            activityRef = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            // Message 3 carries a map with "scheme", "uri" and "path" entries and forwards them to
            // openScheme; it does not need the activity.
            if (msg.what == 3) {
                Map<String, Object> params = (Map) msg.obj;
                String scheme = (String) params.get("scheme");
                Uri uri = (Uri) params.get("uri");
                String queryParams = (String) params.get("path");
                MainActivity.forwardScheme(scheme, uri, queryParams);
                return;
            }
            int i = msg.what;
            // The badge message carries the text as a String; it is dropped when the activity has
            // been collected or has no promotion bar.
            if (i == UPDATE_TAB_PROMOTION_BADGE) {
                MainActivity activity = activityRef.get();
                if (activity != null && MainActivity.getPromotionBar(activity) != null) {
                    String item = (String) msg.obj;
                    RedTipImageTextView promotionBar = MainActivity.getPromotionBar(activity);
                    promotionBar.setFlagText(item);
                    promotionBar.reset();
                }
            }
        }
    }

    /**
     * Stores the home bar's height, bottom and window y position in WingonApplication, then posts
     * a tag-90 event so subscribers know the values are ready.
     */
    private void measureHomeBar() {
        WingonApplication.sessionStartTime = homeBar.getHeight();
        WingonApplication.homeBarBottom = homeBar.getBottom();
        int[] hl = new int[2];
        homeBar.getLocationInWindow(hl);
        WingonApplication.lastEventTime = hl[1];
        BaseResponseModel baseResponseModel = new BaseResponseModel(90);
        EventBus.getDefault().post(baseResponseModel);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onStart runs on every return to the foreground, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the update check and the end of the home trace fire each time
        // the screen returns to the foreground, not only at launch.
        UpdateDialogUtil.checkUpdate(this, true);
        HashMap<String, String> customParams = new HashMap<>();
        customParams.put("status", "成功");
        TraceUtil.stopTrace("app_home_tti", 0, customParams);
    }

    public final void readIntentTab(Intent intent) {
        // A route code of 0 leaves pendingTab at its previous value.
        int requestCode = RouteLauncher.getHomeRoute(intent);
        if (requestCode != 0) {
            this.pendingTab = requestCode;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 2 dials the cached number when the first permission is granted; otherwise it
        // shows a dialog that sends the user to settings. Any other code except 1 is ignored.
        if (requestCode != 1) {
            if (requestCode == 2) {
                if (grantResults.length != 0 && grantResults[0] == 0) {
                    AppPrefixUtils.dialPhone(ConstantValue.cachedUrl, this);
                    return;
                } else {
                    PermissionUtil.showSettingDialog(this, getString(R.string.call_permission_message));
                    return;
                }
            }
            return;
        }
        // grantResults[0] == 0 is PERMISSION_GRANTED. Only the first result is checked, so the
        // result for the first requested permission decides this case.
        if (grantResults.length != 0 && grantResults[0] == 0) {
            String clientId = ConfigPreferences.getString("clientIdKey");
            if (!DeeplinkUtils.isEmpty(clientId)) {
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                String fileName = rootPath + "/norvaVioClient" + ".txt";
                // Example: client id "abc" and device id "d1" give the contents "abc#_#d1",
                // written to both files.
                String contents = clientId + "#_#" + AppDeviceInfoUtil.getDeviceId(WingonApplication.getInstance().getApplicationContext());
                AppFileUtils.writeToExternalFile(fileName, contents);
                AppFileUtils.writeToExternalFile(rootPath + "/Documents/deviceInfo/WTClient" + ".txt", contents);
            }
        }
        // Runs whether or not permission was granted, so the client id is always loaded and the
        // permission state is always reported after the prompt.
        WingonApplication.loadClientId();
        reportExternalPermission();
    }

    /**
     * 解析 DeepLink 參數，並在主執行緒開啟其中的網址
     */
    public static void openScheme(String scheme, Uri uri, String params) {
        // The deeplink is parsed into a map whose "params", "url" and "action" entries drive the
        // rest.
        Map<String, String> params2 = DeeplinkUtils.buildLaunchParams(scheme, uri, params, null);
        String queryParams = params2.get("params");
        String fullUrl = params2.get("url");
        // The pending flag is cleared and the params are saved even when there is no url to open.
        WingonApplication.deeplinkPending = false;
        DeepLinkTracker.saveDeferredDeeplinkParams(queryParams);
        if (DeeplinkUtils.isEmpty(fullUrl)) {
            return;
        }
        String action = params2.get("action");
        // For the "http" action the url is passed through resolvePageUrl first; other actions use
        // it as given.
        if ("http".equalsIgnoreCase(action)) {
            fullUrl = WebappUrlUtils.resolvePageUrl(fullUrl);
        }
        // fullUrl may be reassigned above, so an unchanged copy is needed for the lambda. The open
        // is posted to mHandler, which onCreate must already have created.
        String finalLongUrl = fullUrl;
        mHandler.post(() -> {
            openUrl(finalLongUrl);
        });
    }

    public static void forwardScheme(String scheme, Uri uri, String params) {
        openScheme(scheme, uri, params);
    }

    public static RedTipImageTextView getPromotionBar(MainActivity mainActivity) {
        return mainActivity.promotionBar;
    }

    /**
     * Starts from "enabled" and keeps it if the provider gives no cursor, no row or no
     * enableActivity column. A stored 1 means enabled and any other number means disabled. The
     * result is reported as an analytics event and returned.
     */
    public final boolean reportPushStatus() {
        boolean isEnable = true;
        try {
            Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int ena = cursor.getColumnIndex("enableActivity");
                if (ena >= 0) {
                    int enable = cursor.getInt(ena);
                    isEnable = (enable == 1);
                }
            }
            // The cursor is closed even when it has no rows; an exception before this point skips
            // the close and is sent to Crashlytics.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e("Push Message Receiver", "Failed to get message setting");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", isEnable ? "开启" : "关闭");
            jsonObject.put("platform", "Android");
            UBTUtil.pushUBTEventData("log_push_activity_setting", "index", jsonObject, "app-push");
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        return isEnable;
    }

    /**
     * Clears the reference right after the call, so each registered callback runs at most once.
     */
    public static void invokeRequestCallback() {
        if (requestCallback != null) {
            requestCallback.onRequestFinished();
            requestCallback = null;
        }
    }

    public final void reportExternalPermission() {
        try {
            // Reports storage permission only below API 33, the same levels that asked for it in
            // setupPermissionsOnStart.
            if (Build.VERSION.SDK_INT < 33) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("HAS_EXTERNAL_PERMISSION", PermissionUtil.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE"));
                UBTUtil.pushUBTEventData("log_has_external_permission", "index", jsonObject, "app-home");
            }
        } catch (Exception e) {
        }
    }

}
