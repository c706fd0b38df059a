/*
 * Shows the incoming-call screen: caller details come from the launch intent, are overridden field
 * by field by the engine's pending call info, and the user can answer, reject or hide the page.
 * initData registers callStatusListener with VoipCallEngine and a headset broadcast receiver, and
 * onDestroy removes both, so the two places must stay paired. callSession is fetched again from
 * SessionFactory in initData, onCreate and onResume, and is used for event tracking, the call
 * screen and page views. When the activity stops with no answer or reject, showFloatViewIfNeeded
 * hands the call to a floating view picked by the engine's state. CallAudioController starts on
 * resume unless the call is connected, and stops on answer or reject.
 */
package ctrip.voip.uikit.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.flexbox.FlexboxLayout;

import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.component.CircleImageView;

import unnamed.AppContext;
import unnamed.ActivityRegistry;
import unnamed.CallAudioController;
import unnamed.CallInfo;
import unnamed.CallNotifier;
import unnamed.CallSession;
import unnamed.CallStatusListener;
import unnamed.ColorRes3;
import unnamed.DeviceInfo;
import unnamed.DrawableResourceIds;
import unnamed.FloatPermissionChecker;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MainHandler;
import unnamed.OverlayPermissionDialog;
import unnamed.PermissionChecker;
import unnamed.PhoneFormatter;
import unnamed.SessionFactory;
import unnamed.StringLookup;
import unnamed.StringRes;
import unnamed.ToastHelper;
import unnamed.ViewClickListener;
import unnamed.VoipCallEngine;
import unnamed.WindowInsetsListener;

public class VoipReceiveActivity extends VoipBaseActivity implements View.OnClickListener {
    public ImageView answerButton, hangupButton, hideDialingButton;
    public CircleImageView avatarView;
    public TextView nameText, answerText, hangupText, callStatusText;
    public View backgroundView, headerBgView;
    /**
     * Caller details are first read from the launch intent in initData, then replaced by any
     * non-empty value from the engine's pending call info.
     */
    public String sipId;
    public String avatarUrl;
    public String userName;
    public CallSession callSession;
    public String fromSource;
    /**
     * Last known wired-headset state, seeded from AudioManager in initData and updated by
     * headsetReceiver; only a plugged-to-unplugged change shows a toast.
     */
    public boolean headsetPlugged;
    public final int defaultMode = 1;
    /**
     * actionTaken is set by answerCall and rejectCall; it gates notification dismissal in
     * onDestroy and blocks the floating view in onStop, as does floatSuppressed when true.
     */
    public boolean actionTaken = false, floatSuppressed = false;
    public String callTitle;
    /**
     * -1 means no explicit avatar resource, so updateAvatar falls back to the theme's default
     * drawable.
     */
    public int avatarResId = -1;
    /**
     * Holds FloatPermissionChecker.getBizType() and is passed to showFloatingDialing.
     */
    public String userId;

    public static final String EXTRA_SIPID = "extra_sipid";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_FROM = "extra_from";
    /**
     * Compared with the EXTRA_FROM value in initData; a match records a "show_receive_view" event.
     */
    public static final String FROM_NOTIFICATION = "from_notification";
    /**
     * Only this request code is handled in onActivityResult; the overlay settings screen is
     * started with 0x1, so its result is ignored there.
     */
    public static final int RECORD_PERMISSION_ACTIVITY = 2;

    /**
     * With no source extra, fromSource reads as null in initData and no notification event is
     * tracked.
     */
    public static Intent getIntent(Context context, String sipId, String avatar, String name) {
        Intent intent = new Intent(context, VoipReceiveActivity.class);
        intent.putExtra(EXTRA_SIPID, sipId);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_NAME, name);
        return intent;
    }

    public static Intent getIntent(Context context, String sipId, String avatar, String name, String fromSource) {
        Intent intent = new Intent(context, VoipReceiveActivity.class);
        intent.putExtra(EXTRA_SIPID, sipId);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FROM, fromSource);
        return intent;
    }

    /**
     * Must run after setContentView, because every findViewById here returns null otherwise;
     * applyThemeColors and setAccessibilityDelegates at the end rely on these fields being set.
     */
    private void initView() {
        answerButton = findViewById(IdRes.im_incoming_content_answer);
        hangupButton = findViewById(IdRes.im_incoming_content_hangup);
        hideDialingButton = findViewById(IdRes.iv_hide_dialing_page);
        avatarView = findViewById(IdRes.iv_avatar);
        nameText = findViewById(IdRes.tv_name);
        answerText = findViewById(IdRes.tv_answer);
        hangupText = findViewById(IdRes.tv_hangup);
        callStatusText = findViewById(IdRes.tv_call_status);
        backgroundView = findViewById(IdRes.view_background);
        headerBgView = findViewById(IdRes.view_header_bg);
        answerButton.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                answerCall();
            }
        });
        hangupButton.setOnClickListener(new ViewClickListener() {

            @Override
            public void onViewClick(View v) {
                rejectCall();
            }
        });
        // The hide button goes through this activity's onClick, unlike the answer and reject
        // buttons, which use ViewClickListener.
        hideDialingButton.setOnClickListener(this);

        FrameLayout rootFrameLayout = findViewById(IdRes.root_frame_layout);
        FrameLayout rootView = findViewById(IdRes.root_view);
        // These flags let content draw under the status bar; the insets listener below then pushes
        // rootView down so the header stays visible.
        rootFrameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Top padding of rootView comes from insets.getSystemWindowInsetTop(). A null insets value leaves the padding as
        // it was.
        ViewCompat.setOnApplyWindowInsetsListener(rootFrameLayout, new WindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if(insets != null) {
                    rootView.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                }
                return insets;
            }
        });

        // Status and navigation bar colors follow the same theme switch used in applyThemeColors.
        if (FloatPermissionChecker.isTripTheme()) {
            FloatPermissionChecker.setStatusAndNavigationBarColor(VoipReceiveActivity.this, getResources().getColor(ColorRes3.uikit_trip_calling_back));
        } else {
            FloatPermissionChecker.setStatusAndNavigationBarColor(VoipReceiveActivity.this, getResources().getColor(ColorRes3.uikit_ctrip_main_background_color));
        }

        FlexboxLayout receiveContainerLayout = findViewById(IdRes.fl_receive_con);
        if(receiveContainerLayout != null) {
            // RTL direction reverses the horizontal order of the flex container's children; LTR
            // keeps layout order.
            if (FloatPermissionChecker.isDimBackground()) {
                receiveContainerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                receiveContainerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        applyThemeColors();
        setAccessibilityDelegates();
    }

    /**
     * Each button gets its spoken label and role from StringLookup, with the local string resource
     * as fallback.
     */
    private void setAccessibilityDelegates() {
        ViewCompat.setAccessibilityDelegate(hangupButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat compat) {
                // The content description is set before super runs, so the node info built by
                // super already carries the new label.
                host.setContentDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_phone_hangup, getString(StringRes.uikit_voip_eaa_voice_phone_hangup)));
                super.onInitializeAccessibilityNodeInfo(host, compat);
                compat.setRoleDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_button_operation, getString(StringRes.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(answerButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat compat) {
                host.setContentDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_button_listen, getString(StringRes.uikit_voip_eaa_voice_button_listen)));
                super.onInitializeAccessibilityNodeInfo(host, compat);
                compat.setRoleDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_button_operation, getString(StringRes.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(hideDialingButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat compat) {
                host.setContentDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_miniz, getString(StringRes.uikit_voip_eaa_voice_miniz)));
                super.onInitializeAccessibilityNodeInfo(host, compat);
                compat.setRoleDescription(StringLookup.resolve(StringRes.uikit_key_voip_eaa_voice_button_operation, getString(StringRes.uikit_voip_eaa_voice_button_operation)));
            }
        });

    }
    /**
     * The listener is registered before checkCallState; if the call is already over,
     * checkCallState calls finish(), but the rest of this method still runs and onDestroy later
     * removes the listener.
     */
    private void initData() {
        callSession = SessionFactory.getInstance().createSession();
        VoipCallEngine.getInstance().addCallListener(callStatusListener);
        //到当前界面时，判断通话状态
        checkCallState();
        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra(EXTRA_SIPID);
            avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
            userName = intent.getStringExtra(EXTRA_NAME);
            fromSource = intent.getStringExtra(EXTRA_FROM);
            // The isEmpty check first keeps equals from running on a null extra.
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals(FROM_NOTIFICATION)) {
                if (callSession != null) {
                    callSession.trackEvent("incallNotification", "show_receive_view", "");
                }
            }
        }
        userId = FloatPermissionChecker.getBizType();
        // Each pending field wins only when non-empty, or not -1 for the avatar id; for example
        // intent name "A" with pending name "" keeps "A", while pending sipId "B" replaces the
        // intent value.
        CallInfo pendingCallInfo = VoipCallEngine.getInstance().getPendingCallInfo();
        if (pendingCallInfo != null) {
            if (!TextUtils.isEmpty(pendingCallInfo.getAvatarUrl())) {
                avatarUrl = pendingCallInfo.getAvatarUrl();
            }
            if (!TextUtils.isEmpty(pendingCallInfo.getUserName())) {
                userName = pendingCallInfo.getUserName();
            }
            if (!TextUtils.isEmpty(pendingCallInfo.getSipId())) {
                sipId = pendingCallInfo.getSipId();
            }
            if (pendingCallInfo.getAvatarResId() != -1) {
                avatarResId =  pendingCallInfo.getAvatarResId();
            }
            if (!TextUtils.isEmpty(pendingCallInfo.getCallTitle())) {
                callTitle = pendingCallInfo.getCallTitle();
            }
        }
        // Runs after the merge so the name, avatar and title reflect the pending call info;
        // setLabelTexts needs callTitle already resolved.
        bindCallerInfo(sipId, avatarUrl, userName);
        setLabelTexts();
        // 判断是否插入耳机
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Seeds headsetPlugged so the first unplug broadcast can tell whether a headset was really
        // removed.
        headsetPlugged = audioManager.isWiredHeadsetOn();
        //注册耳机插拔广播
        registerHeadsetReceiver();
    }

    /**
     * Marks the action first so onStop won't open a floating view, stops the ring, reports a
     * user-click hangup, and keeps the page for 1000 ms before finishing.
     */
    private void rejectCall() {
        actionTaken = true; // 标记用户已点击“拒绝”
        CallAudioController.getInstance().stop();
        if (callSession != null) {
            callSession.onCallFinished(VoipCallStatus.HangupType.USER_CLICK);
            callSession.trackEvent("receive", "reject", "");
        }
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

    /**
     * Does not finish this activity; showCallScreen takes over, and actionTaken keeps onStop from
     * opening a floating view.
     */
    public final void answerCall() {
        actionTaken = true; // 标记用户已点击“接听”
        CallAudioController.getInstance().stop();
        if (callSession != null) {
            callSession.showCallScreen(VoipReceiveActivity.this);
            callSession.trackEvent("receive", "answer", "");
        }
    }


    /**
     * The call counts as active if the status is CALLING, COMMING or COMING_PUSH, or the engine
     * reports incoming or connected; otherwise a "call finished" toast is shown and the page
     * closes.
     */
    private void checkCallState() {
        if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CALLING
                || VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMMING
                || VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMING_PUSH
                || VoipCallEngine.getInstance().isIncoming()
                || VoipCallEngine.getInstance().isConnected()) {
            // A notification is shown only when the session reports notifications as not enabled:
            // showIncomingNotification when connected, showCallingNotification otherwise.
            if (callSession != null && !callSession.isNotificationEnabled()) {
                if (VoipCallEngine.getInstance().isConnected()) {
                    CallNotifier.getInstance().showIncomingNotification();
                } else {
                    CallNotifier.getInstance().showCallingNotification();
                }
            }
        } else {
            //话咯结束了
            ToastHelper.showToast(StringLookup.resolve(StringRes.uikit_key_voip_state_call_finished, getString(StringRes.uikit_call_finished)));
            finish();

        }
    }

    /**
     * Creates the session if needed and returns its app id, or "App" when the factory gives no
     * session.
     */
    private String getAppName() {
        if (callSession == null) {
            callSession = SessionFactory.getInstance().createSession();
        }
        if (callSession != null) {
            return callSession.getAppId();
        }
        return "App";
    }

    public final void reportOverlayEvent(String action) {
    }

    public final void onOverlayGranted() {
    }

    /**
     * Builds the overlay-permission dialog text from StringLookup with resource fallbacks; the
     * positive button opens the system overlay settings for this package.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void showOverlayPermissionDialog() {
        String appName = getAppName();
        String title = StringLookup.resolve(StringRes.uikit_im_voip_suspension_title, getString(StringRes.uikit_im_voip_suspension_title));
        String format = StringLookup.resolve(StringRes.uikit_im_voip_suspension_script, getString(StringRes.uikit_im_voip_suspension_script));
        // A literal replace of "%1$s" rather than String.format, so a script like "Allow %1$s to
        // float" with appName "X" becomes "Allow X to float", and other placeholders stay
        // untouched.
        String content = format.replace("%1$s", appName);
        String positive = StringLookup.resolve(StringRes.uikit_key_voip_suspension_allow, getString(StringRes.uikit_voip_suspension_allow));
        String negative = StringLookup.resolve(StringRes.uikit_key_voip_suspension_later, getString(StringRes.uikit_voip_suspension_later));
        OverlayPermissionDialog.showConfirmDialog(VoipReceiveActivity.this, title, content, positive, negative, new OverlayPermissionDialog.DialogCallback() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0x1);
                reportOverlayEvent("float_permission_goto_setting");

            }

            @Override
            public void onNegativeClick() {
                reportOverlayEvent("float_permission_later");
            }
        });
        // Runs right after the dialog is shown, before either button is pressed.
        onOverlayGranted();
    }

    /**
     * Only the FINISHED status acts here, closing the page; connection, error and call-info
     * updates are ignored.
     */
    public final CallStatusListener callStatusListener = new CallStatusListener() {
        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason reason) {
            if (status == VoipCallStatus.CallStatus.FINISHED) {
                finish();
            }
        }

        @Override
        public void onConnectedChanged(boolean isConnected) {

        }

        @Override
        public void onErrorCode(final int errorCode) {

        }

        @Override
        public void onCallInfoUpdated(CallInfo callInfo) {

        }
    };

    /**
     * 注册耳机插拔广播
     */
    private void registerHeadsetReceiver() {
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only system or
        // same-app broadcasts reach it; older versions use the two-argument overload.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(headsetReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(headsetReceiver, intentFilter);
        }
    }

    /**
     * An empty name falls back to the customer-service string when sipId is also empty, otherwise
     * to the masked sipId; for example name "" and sipId "123" shows
     * PhoneFormatter.maskSensitive("123").
     */
    public final void bindCallerInfo(String sipId, String avatarUrl, String name) {
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(sipId)) {
                name = StringLookup.resolve(StringRes.uikit_key_voip_title_customerService, getString(StringRes.uikit_ctrip_customer_name));
            } else {
                name = PhoneFormatter.maskSensitive(sipId);
            }
        }
        nameText.setText(name);
        FloatPermissionChecker.recordNotificationPermissionTime();
        // Both branches call updateAvatar, so the image comes from avatarResId or the theme
        // default whatever avatarUrl holds.
        if (!TextUtils.isEmpty(avatarUrl)) {
            updateAvatar();
        } else {
            updateAvatar();
        }
    }

    /**
     * A non -1 avatarResId from the pending call info takes precedence; otherwise the drawable is
     * picked by isTripTheme().
     */
    public final void updateAvatar() {
        if (avatarResId != -1) {
            avatarView.setImageResource(avatarResId);
        } else {
            if(FloatPermissionChecker.isTripTheme()) {
                avatarView.setImageResource(DrawableResourceIds.uikit_trip_voip_avatar);
            } else {
                avatarView.setImageResource(DrawableResourceIds.uikit_ctrip_voip_avatar);
            }
        }
    }

    /**
     * For the record-permission request, the call screen is hidden and the outcome is tracked from
     * hasRecordPermission at return time, not from resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RECORD_PERMISSION_ACTIVITY) {
            if (callSession != null) {
                callSession.hideCallScreen(this);
                if (callSession.hasRecordPermission(this)) {
                    callSession.trackEvent("receive", "record_permission_setting_success", "");
                } else {
                    callSession.trackEvent("receive", "record_permission_setting_failed", "");
                }
            }
        }
    }


    /**
     * When auto-play is off and this is the task's root activity, the overlay dialog is shown
     * instead of closing; otherwise finish() leads to onStop, which may open the floating view.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.iv_hide_dialing_page) {
            if (!FloatPermissionChecker.isAutoPlayEnabled() && isTaskRoot()) {
                showOverlayPermissionDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Order matters: register, inflate the layout, bind views, then load data, since initData
     * writes into views found by initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(LayoutRes.uikit_activity_incoming);
        initView();
        initData();
        // Lets the incoming page appear over the lock screen and keeps the device awake while it
        // rings.
        FloatPermissionChecker.showOverLockScreen(this);
        FloatPermissionChecker.acquireWakeLock(this);
        // A new session replaces the one created in initData, and onCallReady is called on this
        // newest instance.
        callSession = SessionFactory.getInstance().createSession();
        if (callSession != null) {
            callSession.onCallReady();
        }
        // Passing 0, 0 turns off the enter animation.
        overridePendingTransition(0, 0);
    }


    /**
     * The notification is dismissed only after answer or reject: on models other than "mx5" when
     * the screen is on, and on "mx5" when the status isn't CALLING.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (actionTaken) {
            if (!"mx5".equalsIgnoreCase(DeviceInfo.getModel()) && isScreenOn) {
                CallNotifier.getInstance().dismissNotification();
            } else if ("mx5".equalsIgnoreCase(DeviceInfo.getModel()) && VoipCallEngine.getInstance().getCallStatus() != VoipCallStatus.CallStatus.CALLING) {
                CallNotifier.getInstance().dismissNotification();
            }
        }
        // Removes what initData registered; unregistering a receiver that was never registered
        // throws, so initData must always reach registerHeadsetReceiver.
        VoipCallEngine.getInstance().removeCallListener(callStatusListener);
        unregisterReceiver(headsetReceiver);
    }

    /**
     * Volume keys adjust the voice-call stream with UI and sound feedback, mute is consumed with
     * no effect, and back closes the page; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio_manager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio_manager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each resume fetches a session again and restarts the ring unless the call is already
     * connected.
     */
    @Override
    public void onResume() {
        super.onResume();
        callSession = SessionFactory.getInstance().createSession();
        if (!VoipCallEngine.getInstance().isConnected()) {
            CallAudioController.getInstance().start();
        }
        if (callSession != null) {
            // The notification service starts only when animation and haptics are enabled and
            // RECORD_AUDIO is granted; from Android O it must be started as a foreground service.
            if (FloatPermissionChecker.isAnimationEnabled() && hasRecordAudioPermission() && FloatPermissionChecker.isHapticEnabled()) {
                Intent serviceIntent = new Intent(AppContext.context, VoIPNotificationService.class);
                serviceIntent.setAction(VoIPNotificationService.actionReceiveCall);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
            // Clears the session's notification and opens a page view that onStop closes with
            // endPageView.
            callSession.cancelNotification();
            callSession.startPageView("10650141692");
            if (VoipCallEngine.getInstance().isConnected()) {
                CallAudioController.getInstance().stop();
            }
        }
    }

    private boolean hasRecordAudioPermission() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Ends the page view opened in onResume, then decides whether the call moves to a floating
     * view.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (callSession != null) {
            callSession.endPageView();
        }
        showFloatViewIfNeeded();
    }

    /**
     * 检查是否需要跳入语音悬浮窗
     */
    private void showFloatViewIfNeeded() {
        // The two checks are independent, so both floats are posted when the status is COMMING or
        // COMING_PUSH and the engine also reports connected; posting makes them run after onStop
        // returns.
        if (!actionTaken && !floatSuppressed) {
            if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMMING
                    || VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMING_PUSH
            ) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VoipReceiveActivity.this.callSession != null) {
                            VoipReceiveActivity.this.callSession.trackEvent("receive", "show_float_view", "");
                        }
                        // The floating dialing view gets the merged caller details from initData
                        // plus userId.
                        VoipCallEngine.getInstance().showFloatingDialing(VoipReceiveActivity.this, sipId, userName, avatarUrl, userId);
                    }
                });
            }
            if (VoipCallEngine.getInstance().isConnected()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (VoipReceiveActivity.this.callSession != null) {
                            VoipReceiveActivity.this.callSession.trackEvent("receive", "show_float_view", "");
                        }
                        VoipCallEngine.getInstance().showExpandableReceiveFloat(VoipReceiveActivity.this);
                    }
                });
            }

        }

    }

    /**
     * The status line uses callTitle when set, else the invite string, with "..." appended; for
     * example callTitle "Support" shows "Support...".
     */
    public final void setLabelTexts() {
        String answer = StringLookup.resolve(StringRes.uikit_key_voip_answer, getString(StringRes.uikit_answer));
        answerText.setText(answer);
        String hangup = StringLookup.resolve(StringRes.uikit_key_voip_hang_up, getString(StringRes.uikit_hangup));
        hangupText.setText(hangup);
        String incomingInvite = StringLookup.resolve(StringRes.uikit_key_voip_incall_invite_title, getString(StringRes.uikit_incall_invite_title));
        String title = !TextUtils.isEmpty(callTitle) ? callTitle : incomingInvite;
        callStatusText.setText(String.format("%s...", title));
    }

    /**
     * A "state" of 0 means unplugged and 1 means plugged; broadcasts without the extra or with
     * other values leave headsetPlugged unchanged.
     */
    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // The toast shows only when a headset was known to be plugged, so an unplug
                    // broadcast sent at registration with nothing attached stays silent.
                    if (headsetPlugged) {
                        ToastHelper.showToastWithContext(VoipReceiveActivity.this, StringLookup.resolve(StringRes.uikit_key_voip_label_earphoneUnplugin, getString(StringRes.uikit_play_sound_by_phone_when_head_set_off)));
                    }
                    headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                }
            }
        }
    };

    /**
     * The theme sets images, backgrounds and text colors; the other branch leaves text colors at
     * their layout values.
     */
    private void applyThemeColors() {
        if(FloatPermissionChecker.isTripTheme()) {
            hideDialingButton.setImageResource(DrawableResourceIds.uikit_trip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getColor(ColorRes3.uikit_trip_main_content_background));
            headerBgView.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_dailing_background));
            nameText.setTextColor(getColor(ColorRes3.uikit_trip_call_title));
            callStatusText.setTextColor(getColor(ColorRes3.uikit_trip_call_title));
            hangupText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
            answerText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
            hangupButton.setImageResource(DrawableResourceIds.uikit_trip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_hangup_background));
            answerButton.setImageResource(DrawableResourceIds.uikit_trip_voip_answer);
            answerButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_answer_background));
        } else {
            hideDialingButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getColor(ColorRes3.uikit_ctrip_main_background_color));
            headerBgView.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_voip_dailing_background));
            hangupButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_voip_hangup_background));
            answerButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_answer);
            answerButton.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_voip_answer_background));
        }
    }
}
