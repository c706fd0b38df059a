/*
 * Drives the full-screen outgoing-call page: it reads caller details from the launching intent and
 * from VoipCallEngine, shows status, avatar and name, and wires the mute, speaker, keypad and
 * hang-up controls to engine and audio calls. Two scenes share contentRoot, a normal layout and an
 * ASR layout, and every view field points into whichever scene is showing, so bindViews must rerun
 * after each scene change. Engine callbacks feed applyCallStatus, which sets the status text,
 * drives the ticker and, on FINISHED, chooses between a notification-permission prompt, the
 * feedback fragment and closing the page. Headset and Bluetooth broadcasts, plus audio-route
 * callbacks, move the speaker button between on, off and disabled. The hungUp, hidden and
 * finishedCall flags record how the page is leaving, and onStop and onDestroy use them to choose
 * between showing a floating window and resetting call state.
 */
package ctrip.voip.uikit.ui;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentManager;

import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.component.CircleImageView;
import ctrip.voip.uikit.ui.component.VoipWaveView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DrawableResourceIds;
import unnamed.StringLookup;
import unnamed.CallInfo;
import unnamed.AsrEventListener;
import unnamed.OverlayPermissionDialog;
import unnamed.CallStatusListener;
import unnamed.ViewClickListener;
import unnamed.VoipCallEngine;
import unnamed.ActivityRegistry;
import unnamed.DialingFragment;
import unnamed.WindowInsetsListener;
import unnamed.FeedbackDialogFragment;
import unnamed.DeviceInfo;
import unnamed.StringRes;
import unnamed.FloatPermissionHelper;
import unnamed.MainHandler;
import unnamed.PageTracker;
import unnamed.SessionFactory;
import unnamed.ColorRes3;
import unnamed.CallNotifier;
import unnamed.LayoutRes;
import unnamed.ProximityScreenController;
import unnamed.IdRes;
import unnamed.ToastHelper;
import unnamed.TickerManager;
import unnamed.PhoneFormatter;
import unnamed.UikitResourceIds;
import unnamed.FloatPermissionChecker;
import unnamed.PermissionChecker;
import unnamed.CallAudioController;

/**
 * Opened through the static getIntent factories; listeners and receivers added in init() are
 * removed in onDestroy, so the two must stay paired if either changes.
 */
public class VoipDialingActivity extends VoipBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by the getIntent factories and read back in init(). All except
     * EXTRA_HAS_IVR travel as Strings, so the notification and float-permission flags are compared
     * against the text "1".
     */
    public static final String EXTRA_SIPID = "extra_sipid";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_UI_STYLE = "ui_style";
    public static final String EXTRA_SHOW_FLOAT_PERMISSION = "show_float_permission";
    public static final String EXTRA_HAS_NOTIFICATION = "has_notification";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_HAS_IVR = "extra_has_ivr";

    /**
     * Scene root: both scenes inflate into this container, and bindViews looks up every control
     * inside it.
     */
    private ViewGroup contentRoot;
    /**
     * Scenes are created once in initView and switched with enter() or TransitionManager.go; the
     * views inside are rebuilt on each switch.
     */
    private Scene normalScene;
    private Scene asrScene;
    private Transition asrTransition;
    private ImageView hangupButton;
    private ImageView speakerButton;
    /**
     * Set by hangUp() and cleared when the call reaches TALKING. While true, FINISHED handling is
     * skipped, no floating window is shown in onStop, and onDestroy does not reset the call.
     */
    private boolean hungUp = false;
    /**
     * Set when the user minimises the page (hide button or back key) so onDestroy leaves the call
     * running.
     */
    private boolean hidden = false;
    /**
     * Set when FINISHED arrives without a user hang-up; it also stops onDestroy from resetting
     * call state.
     */
    private boolean finishedCall = false;

    private View muteTipArrow;
    private View muteTipAlertIcon;
    private ImageView muteTipCloseButton;
    private RelativeLayout speakerTipLayout;
    private RelativeLayout muteTipLayout;
    private ImageView dialingMenuButton;
    private ImageView muteButton;
    private TextView dialingMenuText;
    private TextView muteText;
    private TextView speakerText;
    private TextView hangupText;
    private TextView speakerTipText;
    private TextView muteTipText;
    private TextView voiceSuggestText;
    private ImageView speakerTipArrow;
    private ImageView hideDialingPageButton;
    private RelativeLayout orderViewContent;
    private RelativeLayout orderView;
    private RelativeLayout asrQuestionView;
    private ScrollView asrQuestionScroll;
    private RelativeLayout asrLoadingView;
    private RelativeLayout asrLoadingFailedView;
    private TextView failedRetryButton;
    private RelativeLayout transferLayout;
    private RelativeLayout showOrderLayout;
    private ImageView transferAgentIcon;
    private TextView transferToHumanText;
    private ImageView orderIcon;
    private TextView showOrderText;

    /**
     * Kept so updateTalkingTime can push each new duration into the keypad page while it is open.
     */
    private DialingFragment dtmfFragment;
    /**
     * Holds the feedback dialog fragment that showAsrFragment adds; updateDialingMenuLayout
     * removes it once the call is TALKING.
     */
    private FeedbackDialogFragment asrFragment;
    private AudioManager audioManager;
    /**
     * Status labels are static and refilled by every init() call, so the newest page instance
     * decides their text.
     */
    public static String suspensionWaitText;
    public static String callingText;
    public static String connectingText;
    public static String callFinishedText;
    public static String callInterruptedText;
    public static String callTimeoutText;
    public static String callBusyText;
    public static String speakerTipMessage;
    public static String ctripTipText;
    public static String toAgentTipText;

    private CircleImageView avatarImage;
    /**
     * -1 means no explicit avatar resource; setDefaultAvatar then falls through to the tracker
     * default or a themed image.
     */
    private int avatarResId = -1;
    private String avatarUrl;
    private LinearLayout muteLayout;
    private LinearLayout speakerSwitchLayout;
    private LinearLayout dialingMenuLayout;
    private TextView nameText;
    private TextView callStatusText;
    private VoipWaveView waveView;
    private View backgroundView;
    private View headerBgView;
    private RelativeLayout statusLayout;
    private ImageView networkPoorIcon;
    private View networkPoorSlash;
    private TextView networkStatusText;

    private String callerName;
    private String sipId;
    private String uiStyle;
    /**
     * Defaults only hold until init() reads the intent. getStringExtra returns null for a missing
     * extra, so these fields can become null after init().
     */
    private String hasNotification = "1";
    private String showFloatPermission = "0";
    private String fromSource = "";
    private PageTracker pageTracker;
    /**
     * True only when uiStyle equals the SHOW_DTMF_MENU_WITH_FEEDBACK value; it gates the feedback
     * fragment at the end of a call.
     */
    private boolean showDtmfWithFeedback = false;
    /**
     * Time of the positive click on the notification dialog; onRequestPermissionsResult measures
     * how quickly the denial came back.
     */
    private long lastPermissionRequestTime = 0;
    /**
     * Matches the request code 1 that init() passes to requestFloatPermission, so onActivityResult
     * can tell the overlay result apart.
     */
    private final int callRequestCode = 1;

    /**
     * Last known wired-headset and Bluetooth states. The receivers compare against these so that
     * tracking and toasts fire only on a real change.
     */
    private boolean wiredHeadsetOn = false;
    private boolean bluetoothOn = false;
    /**
     * Once set true by the intent or by an "ivr" role update it is never cleared; showFloatWindow
     * forwards it to the floating window.
     */
    private boolean hasIvr = false;

    /**
     * ASR progress listener. Every callback cancels ringTimeout, so the 8 s fallback cannot fire
     * after the engine has already reported a result.
     */
    private final AsrEventListener timeoutListener = new AsrEventListener() {
        @Override
        public void onAsrLoadFailed() {
            // Load failure swaps the spinner panel for the retry panel in the current scene.
            hideAsrLoadingView();
            showAsrLoadingFailedView();
            ringTimeout.cancel();
        }

        @Override
        public void onAsrFinished() {
            showAsrQuestionView();
            ringTimeout.cancel();
        }

        @Override
        public void onAsrLoaded() {
            // Loading finished: refreshDialingPage animates back to the normal scene and rebinds
            // every view.
            refreshDialingPage();
            ringTimeout.cancel();

            // If the user is already muted, the mute tip is shown again on the new views and
            // engine autoplay is turned on.
            if (isMuted()) {
                setMuteTipVisible(true);
                VoipCallEngine.getInstance().setAutoPlay(true);
            }
        }
    };

    /**
     * Engine call listener. It copies caller details into fields, tracks the audio route and
     * forwards status changes to applyCallStatus.
     */
    private final CallStatusListener callListener = new CallStatusListener() {
        @Override
        public void onCallInfoUpdated(CallInfo info) {
            // An "ivr" role marks the call as having an IVR leg. An "agent" role blanks the
            // suggestion line, because its transfer hint no longer applies.
            String role = info.getRole();
            if (!TextUtils.isEmpty(role)) {
                if (role.equalsIgnoreCase("ivr")) {
                    hasIvr = true;
                } else if (role.equalsIgnoreCase("agent")) {
                    if (voiceSuggestText != null) {
                        voiceSuggestText.setText("");
                    }
                }
            }

            // Unlike refreshViews, these assignments overwrite even with empty values or -1, so an
            // update without an avatar drops the earlier one.
            avatarResId = info.getAvatarResId();
            avatarUrl = info.getAvatarUrl();
            callerName = info.getUserName();

            updateAvatarImage(avatarUrl, role);
            // An empty sipId here means a nameless update shows the robot label rather than a
            // masked number. For example, userName null with sipId "" goes to the StringLookup
            // robot text.
            updateNameText(callerName, "");
            if (isMuted()) {
                setMuteTipVisible(true);
                VoipCallEngine.getInstance().setAutoPlay(true);
            }
        }

        @Override
        public void onNetworkPoorChanged(boolean poor) {
            setNetworkPoorVisible(poor);
        }

        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus callStatus, VoipCallStatus.CallEndReason endReason) {
            // The end reason argument is ignored; applyCallStatus reads getEndReason from the
            // engine itself in the FINISHED case.
            applyCallStatus(callStatus);
        }

        @Override
        public void onAudioRouteChanged(int audioRoute) {
            // Bluetooth changes count only while TALKING. bluetoothOn stores the last seen state,
            // so each connect or disconnect fires once: false plus connected sets it true and
            // calls onBluetoothConnected.
            if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
                if (CallNotifier.getInstance().isBluetoothConnected() && !bluetoothOn) {
                    bluetoothOn = true;
                    onBluetoothConnected();
                } else if (!CallNotifier.getInstance().isBluetoothConnected() && bluetoothOn) {
                    bluetoothOn = false;
                    onBluetoothDisconnected();
                }
            }
            // Runs on every route change; the text only changes while TALKING.
            updateTalkingTime();
        }
    };

    /**
     * Duration and tick interval are both 8000 ms, so onTick does no useful work and onFinish
     * fires about 8 s after start(). initView starts it only when the ASR status is LOADING.
     */
    private final CountDownTimer ringTimeout = new CountDownTimer(8000, 8000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            VoipCallEngine.getInstance().logEvent("VoipDialingActivity, CountDownTimer onFinish");
            // Fallback after 8 s without a result: the engine is told to treat ASR as loaded so
            // the page does not wait forever.
            VoipCallEngine.getInstance().onAsrLoaded();
        }
    };

    /**
     * Shared by the app-settings launch and the POST_NOTIFICATIONS request, so both
     * onActivityResult and onRequestPermissionsResult check this one value.
     */
    private final int settingsRequestCode = 2;
    /**
     * Created lazily by whichever path needs it first, then reused for later starts.
     */
    private Intent serviceIntent;

    /**
     * One-shot binding used by startNotificationService when the service should not be started
     * directly. On connect it may promote the service to the foreground, then always unbinds.
     */
    private final ServiceConnection notificationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Service service = ((VoIPNotificationService.LocalBinder) iBinder).getService();
            // API 26 is Android O. Foreground promotion happens only while the app process is in
            // the foreground and microphone permission is granted.
            if (Build.VERSION.SDK_INT >= 26) {
                if (serviceIntent == null) serviceIntent = new Intent(VoipDialingActivity.this, VoIPNotificationService.class);
                if (isAppInForeground() && hasRecordPermission()) {
                    serviceIntent.setAction(VoIPNotificationService.actionCallConnected);
                    service.startForegroundService(serviceIntent);
                    startForegroundService(serviceIntent);
                }
            }
            // Unbinding runs whether or not the service was started, so the connection never
            // outlives this single callback.
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Order matters: initView enters a scene and binds views before init() calls applyCallStatus
     * on callStatusText, and refreshViews then layers engine data over the intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page with ActivityRegistry as soon as it is created.
        ActivityRegistry.register(this);
        VoipCallEngine.getInstance().logEvent("VoipDialingActivity, onCreate");
        setContentView(LayoutRes.uikit_activity_dialing);
        initView();
        init();
        refreshViews();

        // Only the bind-first path starts here; the direct-start path runs from onResume instead.
        if (!FloatPermissionChecker.shouldStartServiceDirectly() && FloatPermissionChecker.isNotificationServiceEnabled()) startNotificationService();

        // Starts ProximityScreenController listening, then runs
        // FloatPermissionChecker.checkPermissions on this page.
        ProximityScreenController.getInstance().startListening();
        FloatPermissionChecker.checkPermissions(this);
    }

    /**
     * Builds the window chrome and both scenes, enters the scene that matches the engine's ASR
     * state, then binds views from it.
     */
    private void initView() {
        contentRoot = findViewById(IdRes.content_root);
        backgroundView = findViewById(IdRes.view_background);
        headerBgView = findViewById(IdRes.view_header_bg);
        // Both scenes target contentRoot, so entering one replaces the other's views and leaves
        // the old field references detached.
        normalScene = Scene.getSceneForLayout(contentRoot, LayoutRes.uikit_dialing_content_normal, this);
        asrScene = Scene.getSceneForLayout(contentRoot, LayoutRes.uikit_dialing_content_asr, this);
        asrTransition = TransitionInflater.from(this).inflateTransition(UikitResourceIds.uikit_asr);

        FrameLayout root = findViewById(IdRes.root_frame_layout);
        //Full screen
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The layout draws under the status bar, so the top inset becomes top padding on
        // contentRoot to keep content below it; other edges stay unpadded.
        ViewCompat.setOnApplyWindowInsetsListener(root, new WindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                if (insets != null) {
                    contentRoot.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                }
                return insets;
            }
        });
        // The status bar colour follows the same theme check used by applyThemeStyles for the page
        // background.
        if (FloatPermissionChecker.isTripTheme()) {
            FloatPermissionChecker.setStatusBarColor(this, getColor(ColorRes3.uikit_trip_main_content_background));
        } else {
            FloatPermissionChecker.setStatusBarColor(this, getColor(ColorRes3.uikit_ctrip_main_background_color));
        }

        // An ASR call opens straight into the ASR scene; while it is still LOADING the 8 s
        // fallback timer is started.
        if (VoipCallEngine.getInstance().isAsrActive()) {
            asrScene.enter();
            if (VoipCallEngine.getInstance().getAsrStatus() ==
                    VoipCallStatus.ASRStatus.LOADING) {
                ringTimeout.start();
            }
        } else {
            normalScene.enter();
        }

        // Must follow the scene entry so every lookup finds views in the hierarchy that is
        // actually showing.
        bindViews(contentRoot);
    }

    /**
     * Reapplies mute and speaker icons and caller details. Engine CallInfo fields override the
     * intent values only when non-empty, or not -1 for the resource id, so intent extras remain as
     * fallback.
     */
    private void refreshViews() {
        //mute state
        updateMuteIcon();
        //speaker state
        updateSpeakerIcon();
        CallInfo info = VoipCallEngine.getInstance().getCallInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getAvatarUrl())) {
                avatarUrl = info.getAvatarUrl();
            }
            if (!TextUtils.isEmpty(info.getUserName())) {
                callerName = info.getUserName();
            }
            if (!TextUtils.isEmpty(info.getSipId())) {
                sipId = info.getSipId();
            }
            if (info.getAvatarResId() != -1) {
                avatarResId = info.getAvatarResId();
            }
        }
        updateNameText(callerName, sipId);
        // The role is fixed to "ivr" here, so a missing avatar falls back to the IVR-style default
        // image.
        updateAvatarImage(avatarUrl, "ivr");

        // Runs after init(); even when init() showed NONE for the float-permission request, the
        // engine's real status is applied here.
        applyCallStatus(VoipCallEngine.getInstance().getCallStatus());
        updateAsrState();
    }

    /**
     * Re-queries every control from the given root and reattaches listeners and text. Views
     * missing from one scene's layout come back null, hence the checks; controls used without
     * checks must exist in both layouts.
     */
    private void bindViews(ViewGroup contentRoot) {
        muteButton = contentRoot.findViewById(IdRes.im_mute);
        dialingMenuButton = contentRoot.findViewById(IdRes.im_dialing_menu);
        speakerButton = contentRoot.findViewById(IdRes.im_speaker_switch);
        hangupButton = contentRoot.findViewById(IdRes.im_hangup);
        hideDialingPageButton = contentRoot.findViewById(IdRes.iv_hide_dialing_page);
        callStatusText = contentRoot.findViewById(IdRes.tv_call_status);

        nameText = contentRoot.findViewById(IdRes.tv_name);
        avatarImage = contentRoot.findViewById(IdRes.iv_avatar);
        muteLayout = contentRoot.findViewById(IdRes.ll_mute);
        speakerSwitchLayout = contentRoot.findViewById(IdRes.ll_speaker_switch);
        dialingMenuLayout = contentRoot.findViewById(IdRes.ll_dialing_menu);
        waveView = contentRoot.findViewById(IdRes.im_wave);
        networkStatusText = contentRoot.findViewById(IdRes.tv_call_network_status);
        networkPoorIcon = contentRoot.findViewById(IdRes.iv_network_poor);
        networkPoorSlash = contentRoot.findViewById(IdRes.iv_network_poor_slash);
        // Poor-network text exists only in some layouts.
        if (networkStatusText != null) {
            networkStatusText.setText(StringLookup.get(StringRes.uikit_key_im_voip_poornetwork, getString(StringRes.uikit_im_voip_poornetwork)));
        }

        muteText = contentRoot.findViewById(IdRes.tv_mute);
        dialingMenuText = contentRoot.findViewById(IdRes.tv_dialing_menu);
        // Each label passes a StringLookup key together with the bundled resource string as the
        // second argument.
        muteText.setText(StringLookup.get(StringRes.uikit_key_voip_button_mute, getString(StringRes.uikit_mute)));
        speakerText = contentRoot.findViewById(IdRes.tv_speaker_switch);
        hangupText = contentRoot.findViewById(IdRes.tv_hangup);
        speakerTipLayout = contentRoot.findViewById(IdRes.ll_speaker_switch_tip);
        statusLayout = contentRoot.findViewById(IdRes.rl_call_status);
        speakerTipText = contentRoot.findViewById(IdRes.tv_speaker_switch_tip_text);
        muteTipLayout = contentRoot.findViewById(IdRes.ll_mute_switch_tip);
        // The tip reappears after a rebind only if the user is muted and the engine has the mute
        // tip enabled.
        if (isMuted() && VoipCallEngine.getInstance().isMuteTipEnabled()) {
            setMuteTipVisible(true);
        }
        // Tip text, close button and alert icon are looked up only when the tip layout exists;
        // otherwise they keep their previous values.
        if (muteTipLayout != null) {
            muteTipText = contentRoot.findViewById(IdRes.tv_mute_switch_tip_text);
            muteTipText.setText(StringLookup.get(StringRes.uikit_key_voip_record_mute_notes, getString(StringRes.uikit_voip_record_mute_notes)));
            muteTipCloseButton = contentRoot.findViewById(IdRes.iv_mute_switch_tip_close);
            muteTipCloseButton.setOnClickListener(this);
            muteTipAlertIcon = contentRoot.findViewById(IdRes.iv_mute_switch_tip_alert);
        }

        voiceSuggestText = contentRoot.findViewById(IdRes.tv_voice_suggest_tip_text);
        speakerTipArrow = contentRoot.findViewById(IdRes.iv_speaker_switch_tip_arrow);

        dialingMenuText.setText(StringLookup.get(StringRes.uikit_key_voip_button_keypad, getString(StringRes.uikit_dialing_menu)));
        speakerText.setText(StringLookup.get(StringRes.uikit_key_voip_button_speaker, getString(StringRes.uikit_speaker_switch)));
        muteTipArrow = contentRoot.findViewById(IdRes.iv_mute_switch_tip_arrow);

        hangupText.setText(StringLookup.get(StringRes.uikit_key_voip_hang_up, getString(StringRes.uikit_hangup)));
        if (speakerTipText != null) {
            speakerTipText.setText(speakerTipMessage);
        }
        // Suggestion line precedence: the ASR tip when ASR is active, then the to-agent hint for a
        // non-agent call with transfer enabled, otherwise empty.
        if (voiceSuggestText != null) {
            if (VoipCallEngine.getInstance().isAsrActive()) {
                voiceSuggestText.setText(ctripTipText);
            } else if (!VoipCallEngine.getInstance().isAgentCall() && VoipCallEngine.getInstance().isTransferToAgentEnabled()) {
                voiceSuggestText.setText(toAgentTipText);
            } else {
                voiceSuggestText.setText("");
            }
        }

        muteButton.setOnClickListener(this);
        dialingMenuButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        // Hang-up uses a ViewClickListener instead of this activity's onClick, then records a
        // "hangup" dialing event.
        hangupButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hangUp();
                trackDialingEvent("hangup", "");
            }
        });

        // In right-to-left layouts the speaker icon is flipped horizontally.
        if (FloatPermissionChecker.isRtl()) {
            speakerButton.setScaleX(-1f);
        }

        hideDialingPageButton.setOnClickListener(this);
        orderViewContent = contentRoot.findViewById(IdRes.order_view_content);
        orderView = contentRoot.findViewById(IdRes.order_view_con);
        asrQuestionView = contentRoot.findViewById(IdRes.asr_question_view);
        asrQuestionScroll = contentRoot.findViewById(IdRes.asr_question_view_content);
        asrLoadingView = contentRoot.findViewById(IdRes.asr_loading_view);
        asrLoadingFailedView = contentRoot.findViewById(IdRes.asr_loading_failed_view);
        // Panel texts and the themed retry button are filled in here, when the failed panel is
        // present in this scene.
        if (asrLoadingFailedView != null) {
            TextView loadFailedTitle = asrLoadingFailedView.findViewById(IdRes.load_failed_title);
            if (loadFailedTitle != null) {
                loadFailedTitle.setText(StringLookup.get(StringRes.uikit_key_voip_record_loading_fail, getString(StringRes.uikit_voip_record_loading_fail)));
                if (FloatPermissionChecker.isTripTheme()) {
                    loadFailedTitle.setTextColor(getColor(ColorRes3.uikit_trip_call_title));
                }
            }
            TextView loadFailedSubtitle = asrLoadingFailedView.findViewById(IdRes.load_failed_subtitle);
            if (loadFailedSubtitle != null) {
                loadFailedSubtitle.setText(StringLookup.get(StringRes.uikit_key_voip_record_loading_fail_asr_subtitle, getString(StringRes.uikit_voip_record_loading_fail_asr_subtitle)));
                // The subtitle colour is applied in both themes, not only the trip branch.
                loadFailedSubtitle.setTextColor(getColor(ColorRes3.uikit_trip_call_tip));
            }
            TextView retryButton = asrLoadingFailedView.findViewById(IdRes.failed_retry_btn);
            if (retryButton != null) {
                retryButton.setText(StringLookup.get(StringRes.uikit_key_voip_record_loading_retry, getString(StringRes.uikit_voip_record_loading_retry)));
                if (FloatPermissionChecker.isTripTheme()) {
                    retryButton.setTextColor(getColor(ColorRes3.uikit_trip_call_button_text));
                    retryButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_feedback_submit_button_background));
                }
            }

            ImageView loadFailedImage = asrLoadingFailedView.findViewById(IdRes.load_failed_img);
            if (loadFailedImage != null && FloatPermissionChecker.isTripTheme()) {
                loadFailedImage.setImageResource(DrawableResourceIds.uikit_trip_load_failed);
            }
        }

        // Same id as the retry button found inside the failed panel, looked up again from the root
        // so the click handler can be attached below.
        failedRetryButton = contentRoot.findViewById(IdRes.failed_retry_btn);
        transferLayout = contentRoot.findViewById(IdRes.rl_transfer_to_human);
        showOrderLayout = contentRoot.findViewById(IdRes.rl_show_order_list);
        transferAgentIcon = contentRoot.findViewById(IdRes.iv_transfer_to_human);
        transferToHumanText = contentRoot.findViewById(IdRes.tv_transfer_to_human);
        orderIcon = contentRoot.findViewById(IdRes.iv_show_order_list);
        showOrderText = contentRoot.findViewById(IdRes.tv_show_order_list);
        if (transferToHumanText != null) {
            transferToHumanText.setOnClickListener(this);
            transferToHumanText.setText(StringLookup.get(StringRes.uikit_key_voip_transfer_to_human, getString(StringRes.uikit_transfer_to_human)));
        }
        if (showOrderText != null) {
            // Opens the engine's order list and records whether an order id existed at the time of
            // the tap.
            showOrderText.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    VoipCallEngine.getInstance().showOrderList(VoipDialingActivity.this, true);
                    if (TextUtils.isEmpty(VoipCallEngine.getInstance().getOrderId())) {
                        trackVisualEvent("visualization", "switch_order_mannuly_inbound_without_order", "");
                    } else {
                        trackVisualEvent("visualization", "switch_order_mannuly_inbound_with_order", "");
                    }
                }
            });
            // The label reads "order" when no order id is known and "other order" once one exists;
            // showOrderView sets the same pair.
            if (TextUtils.isEmpty(VoipCallEngine.getInstance().getOrderId())) {
                showOrderText.setText(StringLookup.get(StringRes.uikit_key_im_voip_order, getString(StringRes.uikit_im_voip_order)));
            } else {
                showOrderText.setText(StringLookup.get(StringRes.uikit_key_im_voip_other_order, getString(StringRes.uikit_im_voip_other_order)));
            }
        }

        if (failedRetryButton != null) {
            failedRetryButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Retry only releases the ASR handler from SessionFactory, and nothing happens
                    // when none is registered.
                    if (SessionFactory.getInstance().getAsrHandler() != null) {
                        SessionFactory.getInstance().getAsrHandler().release();
                    }
                }
            });
        }

        // Theme styling runs after every lookup, because it restyles many of the views found
        // above.
        applyThemeStyles();
        // Initial poor-network visibility is taken from the engine's isFloatVisible(); later
        // changes come from onNetworkPoorChanged.
        setNetworkPoorVisible(VoipCallEngine.getInstance().isFloatVisible());
        setupAccessibility();
    }

    /**
     * When isTripTheme() is true it restyles base controls, ASR panels, tips and the network
     * badge. Otherwise only the base controls and network badge change, so ASR panels and tips
     * keep their layout defaults.
     */
    protected void applyThemeStyles() {
        if (FloatPermissionChecker.isTripTheme()) {
            hideDialingPageButton.setImageResource(DrawableResourceIds.uikit_trip_voip_hide_dialing_page);
            hangupButton.setImageResource(DrawableResourceIds.uikit_trip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_hangup_background));
            backgroundView.setBackgroundColor(getColor(ColorRes3.uikit_trip_main_content_background));
            headerBgView.setBackground(getDrawable(DrawableResourceIds.uikit_trip_voip_dailing_background));

            dialingMenuButton.setImageResource(DrawableResourceIds.uikit_trip_voip_dialing_menu);
            dialingMenuButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_normal));
            if (orderView != null) {
                orderView.setBackground(getDrawable(DrawableResourceIds.uikit_asr_content_trip_bg));
            }
            if (asrQuestionScroll != null) {
                asrQuestionScroll.setBackground(getDrawable(DrawableResourceIds.uikit_asr_content_trip_bg_none_border));
            }
            if (asrLoadingFailedView != null) {
                asrLoadingFailedView.setBackground(getDrawable(DrawableResourceIds.uikit_asr_content_trip_bg));
            }
            if (asrLoadingView != null) {
                asrLoadingView.setBackground(getDrawable(DrawableResourceIds.uikit_asr_content_trip_bg));
            }

            nameText.setTextColor(getColor(ColorRes3.uikit_trip_call_title));
            // Typeface.create with a numeric weight needs API 28; older devices keep the default
            // weight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface tp = Typeface.create(null, 500, false);
                nameText.setTypeface(tp);
            }
            callStatusText.setTextColor(getColor(ColorRes3.uikit_trip_call_subtitle));
            if (voiceSuggestText != null) {
                voiceSuggestText.setTextColor(getColor(ColorRes3.uikit_trip_call_tip));
            }
            hangupText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
            if (transferToHumanText != null) {
                transferToHumanText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
                transferToHumanText.setBackground(getDrawable(DrawableResourceIds.uikit_trip_asr_transfer_button));
            }
            if (showOrderText != null) {
                showOrderText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
                showOrderText.setBackground(getDrawable(DrawableResourceIds.uikit_trip_asr_transfer_button));
            }
            if (transferAgentIcon != null) {
                transferAgentIcon.setImageResource(DrawableResourceIds.uikit_trip_transfer_agent);
            }
            if (orderIcon != null) {
                orderIcon.setImageResource(DrawableResourceIds.uikit_trip_order_icon);
            }

            if (speakerTipText != null) {
                speakerTipText.setTextColor(getColor(ColorRes3.uikit_trip_call_tip_text));
                speakerTipText.setBackground(getDrawable(DrawableResourceIds.uikit_trip_tip_background));
            }
            if (speakerTipArrow != null) {
                speakerTipArrow.setBackground(getDrawable(DrawableResourceIds.uikit_trip_arrow_down));
            }
            if (muteTipText != null) {
                muteTipText.setTextColor(getColor(ColorRes3.uikit_trip_call_tip_text));
                muteTipText.setBackground(getDrawable(DrawableResourceIds.uikit_trip_tip_background));
            }
            if (muteTipCloseButton != null) {
                muteTipCloseButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_tip_close));
            }
            if (muteTipAlertIcon != null) {
                muteTipAlertIcon.setBackground(getDrawable(DrawableResourceIds.uikit_trip_warn_icon_new));
            }
            if (muteTipArrow != null) {
                muteTipArrow.setBackground(getDrawable(DrawableResourceIds.uikit_trip_arrow_down));
            }
            // networkStatusText is used under the networkPoorIcon check, which relies on both
            // views existing in the same layouts.
            if (networkPoorIcon != null) {
                networkPoorIcon.setImageResource(DrawableResourceIds.uikit_trip_poor_singal);
                networkStatusText.setTextColor(getColor(ColorRes3.uikit_trip_network_poor_icon));
            }
        } else {
            hideDialingPageButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_hide_dialing_page);
            hangupButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_voip_hangup_background));
            backgroundView.setBackgroundColor(getColor(ColorRes3.uikit_ctrip_main_background_color));
            headerBgView.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_voip_dailing_background));

            dialingMenuButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_dialing_menu);
            dialingMenuButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_normal));

            if (networkPoorIcon != null) {
                networkPoorIcon.setImageResource(DrawableResourceIds.uikit_ctrip_poor_singal);
                networkStatusText.setTextColor(getColor(ColorRes3.uikit_ctrip_network_poor_icon));
                networkStatusText.setBackground(getDrawable(DrawableResourceIds.uikit_ctrip_network_poor_text_bg));
            }
        }
    }

    // Content descriptions and roles for screen readers on the main controls
    private void setupAccessibility() {
        // The name view is marked as its own label.
        if (nameText != null) {
            ViewCompat.setAccessibilityDelegate(nameText, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setLabeledBy(nameText);
                }
            });
        }
        if (statusLayout != null) {
            // Descriptions are set when a node is initialised, so screen readers hear the current
            // state each time the view is queried.
            ViewCompat.setAccessibilityDelegate(statusLayout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    // The description is set before super so the node built by super picks it up.
                    host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_phoning,
                            getString(StringRes.uikit_voip_eaa_voice_phoning)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
            });
        }
        if (muteButton != null) {
            ViewCompat.setAccessibilityDelegate(muteButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    // Mute and speaker descriptions are chosen live from isMuted and isSpeakerOn,
                    // so they always match the state at read time.
                    if (isMuted()) {
                        host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_mute_on,
                                getString(StringRes.uikit_voip_eaa_voice_mute_on)));
                    } else {
                        host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_mute_off,
                                getString(StringRes.uikit_voip_eaa_voice_mute_off)));
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The role description is set after super so it is not overwritten, giving
                    // each control the same "button operation" role.
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (dialingMenuButton != null) {
            ViewCompat.setAccessibilityDelegate(dialingMenuButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_button_keypad,
                            getString(StringRes.uikit_dialing_menu)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (speakerButton != null) {
            ViewCompat.setAccessibilityDelegate(speakerButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    if (CallNotifier.getInstance().isSpeakerOn()) {
                        host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_speaker_on,
                                getString(StringRes.uikit_voip_eaa_voice_speaker_on)));
                    } else {
                        host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_speaker_off,
                                getString(StringRes.uikit_voip_eaa_voice_speaker_off)));
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (muteTipCloseButton != null) {
            ViewCompat.setAccessibilityDelegate(muteTipCloseButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_floating_close,
                            getString(StringRes.uikit_voip_eaa_voice_floating_close)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (hangupButton != null) {
            ViewCompat.setAccessibilityDelegate(hangupButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_phone_hangup,
                            getString(StringRes.uikit_voip_eaa_voice_phone_hangup)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (hideDialingPageButton != null) {
            ViewCompat.setAccessibilityDelegate(hideDialingPageButton, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_miniz,
                            getString(StringRes.uikit_voip_eaa_voice_miniz)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(StringLookup.get(StringRes.uikit_key_voip_eaa_voice_button_operation,
                            getString(StringRes.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
    }

    private void updateAvatarImage(String avatar, String callerRole) {
        FloatPermissionChecker.initImageLoader();
        if (TextUtils.isEmpty(avatar)) {
            setDefaultAvatar(callerRole);
        } else {
            if (avatar.startsWith("drawable://")) {
                try {
                    int resId = Integer.valueOf(avatar.substring(11));
                    avatarImage.setImageResource(resId);
                } catch (Exception e) {
                    setDefaultAvatar(callerRole);
                }
            } else {
                setDefaultAvatar(callerRole);
            }
        }
    }

    /**
     * Name precedence: callName, then the masked sipId, then the robot label when both are empty.
     */
    private void updateNameText(String callName, String sipId) {
        String name = callName;
        if (TextUtils.isEmpty(name)) {
            name = !TextUtils.isEmpty(sipId) ? PhoneFormatter.maskSensitive(sipId) : StringLookup.get(StringRes.uikit_key_im_voip_robot, getString(StringRes.uikit_im_voip_robot));
        }
        nameText.setText(name);
    }

    /**
     * Icon and text are toggled without null checks, so both must exist in every scene; only the
     * slash overlay is optional.
     */
    private void setNetworkPoorVisible(boolean poor) {
        if (poor) {
            networkPoorIcon.setVisibility(View.VISIBLE);
            networkStatusText.setVisibility(View.VISIBLE);
            if (networkPoorSlash != null) networkPoorSlash.setVisibility(View.VISIBLE);
        } else {
            networkPoorIcon.setVisibility(View.GONE);
            networkStatusText.setVisibility(View.GONE);
            if (networkPoorSlash != null) networkPoorSlash.setVisibility(View.GONE);
        }
    }

    /**
     * Only while TALKING: the ticker count is formatted into the status line and the open keypad
     * page refreshes its duration.
     */
    private void updateTalkingTime() {
        if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            callStatusText.setText(PhoneFormatter.formatDuration(TickerManager.getInstance().getTickCount()));
            if (dtmfFragment != null) {
                dtmfFragment.updateDuration();
            }
        }
    }

    /**
     * Maps an engine status onto the page. It is called from onCreate and from every engine status
     * change, so each branch must cope with repeat calls.
     */
    private void applyCallStatus(VoipCallStatus.CallStatus callStatus) {
        switch (callStatus) {
            case NONE:
                callStatusText.setText(suspensionWaitText);
                break;
            case CALLING:
                callStatusText.setText(callingText);
                // CALLING starts the shared 1000 ms ticker unless the engine reports it is already
                // running, so a reopened page does not restart it.
                if (!VoipCallEngine.getInstance().isTimerStarted()) {
                    TickerManager.getInstance().start(new TickerManager.TickListener() {
                        @Override
                        public void onErrorCode(int errorCode) {
                        }
                    }, 1000L);
                }
                break;
            case CONNECTING:
                callStatusText.setText(connectingText);
                // CONNECTING zeroes the tick count when no timer has started, so talking time
                // counts from 0.
                if (!VoipCallEngine.getInstance().isTimerStarted()) {
                    TickerManager.getInstance().resetTickCount();
                }
                updateDialingMenuLayout();
                break;
            case TALKING:
                // Clearing hungUp lets a later FINISHED for this call take the normal end-of-call
                // path.
                hungUp = false;
                updateDialingMenuLayout();
                updateTalkingTime();
                break;
            // COMMING closes this page straight away.
            case COMMING:
                finish();
                break;
            case FINISHED:
                // Picks the ending text from the engine's end reason; DECLINE and any unlisted
                // reason show the plain finished text.
                VoipCallStatus.CallEndReason reason = VoipCallEngine.getInstance().getEndReason();
                if (reason == VoipCallStatus.CallEndReason.CALL_TIMEOUT) {
                    callStatusText.setText(callTimeoutText);
                } else if (reason == VoipCallStatus.CallEndReason.INTERRUPT) {
                    callStatusText.setText(callInterruptedText);
                } else if (reason == VoipCallStatus.CallEndReason.BUSY) {
                    callStatusText.setText(callBusyText);
                } else if (reason == VoipCallStatus.CallEndReason.DECLINE) {
                    callStatusText.setText(callFinishedText);
                } else {
                    // CANCEL_WHEN_NET_ERROR leaves the whole switch: no text change, no
                    // finishedCall flag, and the page stays open. MAKE_NEW_CALL closes the page at
                    // once.
                    if (reason == VoipCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR) {
                        break;
                    }
                    if (reason == VoipCallStatus.CallEndReason.MAKE_NEW_CALL) {
                        finish();
                        break;
                    }
                    callStatusText.setText(callFinishedText);
                }
                // Only an ending the user did not start is handled here; hangUp() runs the same
                // three-way choice for user hang-ups.
                if (!hungUp) {
                    finishedCall = true;
                    if (FloatPermissionChecker.shouldRequestNotificationPermission(this)) {
                        requestNotificationPermission();
                    } else if (showDtmfWithFeedback && VoipCallEngine.getInstance().isFeedbackEnabled() && !FloatPermissionChecker.isAccessibilityEnabled(this) && !FloatPermissionChecker.isFeedbackBlocked(this)) {
                        showAsrFragment();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lays out the control row for the current status: while TALKING it arranges mute and speaker
     * according to uiStyle, otherwise it restores icons and shows the wave.
     */
    private void updateDialingMenuLayout() {
        if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            // A feedback fragment still on screen is removed once talking starts.
            if (asrFragment != null && asrFragment.isAdded() && asrFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(asrFragment).commitAllowingStateLoss();
            }
            // A null or empty uiStyle counts as the show-keypad style; a style matching neither
            // branch leaves positions and visibility unchanged.
            if (TextUtils.isEmpty(uiStyle) || uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value)
                    || uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                RelativeLayout.LayoutParams muteParams = (RelativeLayout.LayoutParams) muteLayout.getLayoutParams();
                muteParams.topMargin = 0;
                muteParams.addRule(RelativeLayout.BELOW, IdRes.im_wave);
                muteLayout.setLayoutParams(muteParams);

                RelativeLayout.LayoutParams speakerSwitchParams = (RelativeLayout.LayoutParams) speakerSwitchLayout.getLayoutParams();
                speakerSwitchParams.topMargin = 0;
                speakerSwitchParams.addRule(RelativeLayout.BELOW, IdRes.im_wave);
                speakerSwitchLayout.setLayoutParams(speakerSwitchParams);
                muteLayout.setVisibility(View.VISIBLE);
                speakerSwitchLayout.setVisibility(View.VISIBLE);
                dialingMenuLayout.setVisibility(View.VISIBLE);
            } else if (uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value)) {
                //set mute and speaker on center
                RelativeLayout.LayoutParams muteParams = (RelativeLayout.LayoutParams) muteLayout.getLayoutParams();
                // 20 dp in pixels; the mute and speaker rows move below the keypad row.
                muteParams.topMargin = DeviceInfo.dpToPx(getResources().getDisplayMetrics(), 20.0F);
                muteParams.addRule(RelativeLayout.BELOW, IdRes.ll_dialing_menu);
                muteLayout.setLayoutParams(muteParams);

                RelativeLayout.LayoutParams speakerSwitchParams = (RelativeLayout.LayoutParams) speakerSwitchLayout.getLayoutParams();
                speakerSwitchParams.topMargin = DeviceInfo.dpToPx(getResources().getDisplayMetrics(), 20.0F);
                speakerSwitchParams.addRule(RelativeLayout.BELOW, IdRes.ll_dialing_menu);
                speakerSwitchLayout.setLayoutParams(speakerSwitchParams);
                // INVISIBLE rather than GONE keeps the keypad row's space, so the BELOW rules set
                // just above still place mute and speaker beneath it.
                dialingMenuLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.VISIBLE);
                speakerSwitchLayout.setVisibility(View.VISIBLE);
            }
            // The wave animation is hidden during talking and shown again in every other status.
            waveView.setVisibility(View.INVISIBLE);
            setDialingMenuEnable();
            updateMuteIcon();
        } else {
            setDialingMenuEnable();
            updateMuteIcon();
            updateSpeakerIcon();
            waveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Avatar precedence: explicit avatarResId, then the tracker's default resource, then a themed
     * image chosen by role ("ivr" against everything else).
     */
    private void setDefaultAvatar(String callerRole) {
        if (avatarResId != -1) {
            avatarImage.setImageResource(avatarResId);
            return;
        }

        if (SessionFactory.getInstance().getPageTracker() != null && SessionFactory.getInstance().getPageTracker().getDefaultAvatarResId() != -1) {
            avatarImage.setImageResource(SessionFactory.getInstance().getPageTracker().getDefaultAvatarResId());
            return;
        }
        if (FloatPermissionChecker.isTripTheme()) {
            if (!TextUtils.isEmpty(callerRole) && callerRole.equalsIgnoreCase("ivr")) {
                avatarImage.setImageResource(DrawableResourceIds.uikit_trip_voip_avatar);
            } else {
                avatarImage.setImageResource(DrawableResourceIds.uikit_trip_agent);
            }
        } else {
            if (!TextUtils.isEmpty(callerRole) && callerRole.equalsIgnoreCase("ivr")) {
                avatarImage.setImageResource(DrawableResourceIds.uikit_ctrip_voip_avatar);
            } else {
                avatarImage.setImageResource(DrawableResourceIds.uikit_ctrip_agent);
            }
        }
    }

    /**
     * Loads status labels, captures the audio state, registers receivers and engine listeners,
     * then reads intent extras and applies the first status.
     */
    private void init() {
        suspensionWaitText = StringLookup.get(StringRes.uikit_key_im_voip_suspension_wait, getString(StringRes.uikit_im_voip_suspension_wait));
        callingText = StringLookup.get(StringRes.uikit_key_voip_state_calling, getString(StringRes.uikit_try_calling));
        connectingText = StringLookup.get(StringRes.uikit_key_voip_label_connecting, getString(StringRes.uikit_try_connecting));
        callFinishedText = StringLookup.get(StringRes.uikit_key_voip_state_call_finished, getString(StringRes.uikit_call_finished));
        callInterruptedText = StringLookup.get(StringRes.uikit_key_voip_state_call_interrupted, getString(StringRes.uikit_call_interrupted));
        callTimeoutText = StringLookup.get(StringRes.uikit_key_voip_call_timeout, getString(StringRes.uikit_call_timeout));
        callBusyText = StringLookup.get(StringRes.uikit_key_voip_call_busy, getString(StringRes.uikit_call_refused));
        speakerTipMessage = StringLookup.get(StringRes.uikit_key_VoIP_tip_Speaker, getString(StringRes.uikit_VoIP_tip_Speaker));
        ctripTipText = StringLookup.get(StringRes.uikit_key_VoIP_tip_Ctrip_F, getString(StringRes.uikit_VoIP_tip_Ctrip_F));
        toAgentTipText = StringLookup.get(StringRes.uikit_key_VoIP_tip_toagent, getString(StringRes.uikit_VoIP_tip_toagent));

        // Headset and Bluetooth states are read before the receivers are registered, so the first
        // broadcast compares against the real state.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        pageTracker = SessionFactory.getInstance().getPageTracker();
        wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        registerHeadsetReceiver();
        bluetoothOn = CallNotifier.getInstance().isBluetoothConnected();

        registerBluetoothReceiver();
        // Both listeners are removed in onDestroy; adding them again without removal would deliver
        // each callback twice.
        VoipCallEngine.getInstance().addCallListener(callListener);
        VoipCallEngine.getInstance().addAsrListener(timeoutListener);

        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra(EXTRA_SIPID);
            avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
            callerName = intent.getStringExtra(EXTRA_NAME);
            uiStyle = intent.getStringExtra(EXTRA_UI_STYLE);
            hasNotification = intent.getStringExtra(EXTRA_HAS_NOTIFICATION);
            showFloatPermission = intent.getStringExtra(EXTRA_SHOW_FLOAT_PERMISSION);
            fromSource = intent.getStringExtra(EXTRA_FROM);
            // hasIvr is only ever set true here; an absent or false extra keeps any earlier value.
            boolean tranferIVR = intent.getBooleanExtra(EXTRA_HAS_IVR, false);
            if (tranferIVR) {
                hasIvr = true;
            }
            if (!TextUtils.isEmpty(uiStyle) && uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                showDtmfWithFeedback = true;
            }
            // With showFloatPermission "1" the overlay request goes out with code 1, returning
            // through onActivityResult's callRequestCode branch, and the status shows NONE
            // meanwhile.
            if (!TextUtils.isEmpty(showFloatPermission) && showFloatPermission.equals("1")) {
                FloatPermissionHelper.requestFloatPermission(this, getAppName(), 1);
                applyCallStatus(VoipCallStatus.CallStatus.NONE);
            } else {
                applyCallStatus(VoipCallEngine.getInstance().getCallStatus());
            }
        } else {
            applyCallStatus(VoipCallEngine.getInstance().getCallStatus());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == callRequestCode) {
            VoipCallEngine.getInstance().bindActivity(this);
            if (!FloatPermissionChecker.canDrawOverlays()) {
                ToastHelper.showKeepInAppToast(this, getAppName());
                reportAsrStatus("FAILED");
            } else {
                reportAsrStatus("SUCCESS");
            }
        } else if (requestCode == settingsRequestCode) {
            trackDialingEvent(FloatPermissionChecker.isNotificationEnabled((this)) ? "notification_setting_success" : "notification_setting_failed", "");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.im_mute) {
            toggleMute();
            if (pageTracker != null) {
                // The state is read after toggling, so the event records the new mute state.
                String state = pageTracker.isMuted() ? "mute" : "unmute";
                trackDialingEvent("mute", state);
            }
        } else if (v.getId() == IdRes.im_dialing_menu) {
            showDtmfMenu();
            trackDialingEvent("show_dtmf", "");
        } else if (v.getId() == IdRes.im_speaker_switch) {
            toggleSpeaker();
            String state = CallNotifier.getInstance().isSpeakerOn() ? "on" : "off";
            trackDialingEvent("change_speaker", state);
        } else if (v.getId() == IdRes.im_hangup) {
            hangUp();
            trackDialingEvent("hangup", "");
        } else if (v.getId() == IdRes.iv_hide_dialing_page) {
            // Minimising sets hidden so onDestroy keeps the call alive; ASR tracking stops, and
            // onStop then shows the floating window.
            hidden = true;
            stopAsr();
            finish();
        } else if (v.getId() == IdRes.tv_transfer_to_human) {
            trackVisualEvent("visualization",
                    "switch_to_agent", "");
            VoipCallEngine.getInstance().dismissAsrOrderView();
        } else if (v.getId() == IdRes.iv_mute_switch_tip_close) {
            // Closing the tip also turns engine autoplay off.
            setMuteTipVisible(false);
            VoipCallEngine.getInstance().setAutoPlay(false);
        }
    }

    /**
     * Animates back to the normal scene, which replaces every view, so bindViews and refreshViews
     * must follow in that order.
     */
    private void refreshDialingPage() {
        TransitionManager.go(normalScene, asrTransition);
        bindViews(contentRoot);
        refreshViews();
    }

    /**
     * Does nothing unless ASR is active. LOADED shows answers; LOADING shows the spinner; any
     * other status shows the failed panel.
     */
    private void updateAsrState() {
        VoipCallStatus.ASRStatus status = VoipCallEngine.getInstance().getAsrStatus();
        if (VoipCallEngine.getInstance().isAsrActive()) {
            showOrderView();
            if (status == VoipCallStatus.ASRStatus.LOADED) {
                showAsrQuestionView();
            } else {
                hideAsrQuestionView();
                if (status == VoipCallStatus.ASRStatus.LOADING) {
                    showAsrLoadingView();
                    hideAsrLoadingFailedView();
                } else {
                    hideAsrLoadingView();
                    showAsrLoadingFailedView();
                }
            }
        }
    }

    private void showOrderView() {
        // This local shadows the orderView field; the field is the container panel, the local is
        // the engine-supplied content.
        View orderView = VoipCallEngine.getInstance().getAsrOrderView(this);
        if (orderViewContent != null && this.orderView != null && orderView != null) {
            orderViewContent.removeAllViews();
            // A view may have only one parent and addView throws otherwise, so the engine view is
            // detached from any earlier container first.
            if (orderView.getParent() != null) {
                if (orderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) orderView.getParent()).removeView(orderView);
                }
            }
            orderViewContent.addView(orderView);
            orderViewContent.setVisibility(View.VISIBLE);
            this.orderView.setVisibility(View.VISIBLE);
            // With an order view on screen the button offers "other order"; without one it falls
            // back to the plain order label.
            if (showOrderText != null) {
                showOrderText.setText(StringLookup.get(StringRes.uikit_key_im_voip_other_order, getString(StringRes.uikit_im_voip_other_order)));
            }
        } else {
            hideOrderView();
            if (showOrderText != null) {
                showOrderText.setText(StringLookup.get(StringRes.uikit_key_im_voip_order, getString(StringRes.uikit_im_voip_order)));
            }
        }
    }

    private void showAsrQuestionView() {
        // Hides the transfer-to-human row; a null answer view is reported to the engine as an ASR
        // load failure instead of being shown.
        hideAsrTransfer();
        View asrAnswerView = VoipCallEngine.getInstance().getAsrAnswerView(this);
        if (asrQuestionView != null && asrQuestionScroll != null) {
            if (asrAnswerView == null) {
                VoipCallEngine.getInstance().onAsrLoadFailed();
            } else {
                asrQuestionScroll.removeAllViews();
                // Same detach-before-add step as showOrderView, for the engine's answer view.
                if (asrAnswerView.getParent() != null) {
                    if (asrAnswerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) asrAnswerView.getParent()).removeView(asrAnswerView);
                    }
                }
                asrQuestionScroll.addView(asrAnswerView);
                asrQuestionView.setVisibility(View.VISIBLE);
                hideAsrLoadingView();
            }
        }
    }

    private void showAsrFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Pending commits run first, so findFragmentByTag also sees a fragment committed moments
        // earlier and one already added is only shown again.
        manager.executePendingTransactions();
        String FEEDBACK_FRAGMENT_TAG = FeedbackDialogFragment.class.getName();
        asrFragment = (FeedbackDialogFragment) manager.findFragmentByTag(FEEDBACK_FRAGMENT_TAG);
        if (asrFragment != null && asrFragment.isAdded()) {
            manager.beginTransaction().show(asrFragment).commitAllowingStateLoss();
        } else {
            CallInfo info = VoipCallEngine.getInstance().getCallInfo();
            if (info != null) {
                // The fragment is built from the current CallInfo's feedback scene, source,
                // session id and call id.
                asrFragment = new FeedbackDialogFragment(info.getFeedbackScene(), info.getFeedbackSource(), info.getSessionId(), info.getCallId());
            }
            manager.beginTransaction().add((IdRes.content_view), asrFragment, FEEDBACK_FRAGMENT_TAG).commitAllowingStateLoss();
        }
        if (pageTracker != null) {
            pageTracker.onFeedbackShown();
        }
    }

    private void showAsrLoadingFailedView() {
        if (asrLoadingFailedView != null) {
            asrLoadingFailedView.setVisibility(View.VISIBLE);
        }
    }

    private void showAsrLoadingView() {
        if (asrLoadingView != null) {
            asrLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the keypad page only when the engine enables DTMF. A visible instance is removed and
     * the same instance is added again, and the main controls leave the accessibility tree until
     * back closes the keypad.
     */
    private void showDtmfMenu() {
        if (VoipCallEngine.getInstance().isDtmfEnabled()) {
            FragmentManager fm = getSupportFragmentManager();
            String DAILOG_FRAGMNT_TAG = DialingFragment.class.getName();
            dtmfFragment = (DialingFragment) fm.findFragmentByTag(DAILOG_FRAGMNT_TAG);
            if (dtmfFragment != null) {
                if (dtmfFragment.isVisible()) {
                    fm.beginTransaction().remove(dtmfFragment).commitAllowingStateLoss();
                }
            }
            if (dtmfFragment == null) {
                dtmfFragment = new DialingFragment();
            }
            dialingMenuButton.clearFocus();
            fm.beginTransaction().add(IdRes.content_view, dtmfFragment, DAILOG_FRAGMNT_TAG).commitAllowingStateLoss();
            // Hidden from screen readers while the keypad covers them; onKeyDown restores this
            // when back closes the keypad.
            setAccessibilityIReachable(false);
        }
    }

    private void hideAsrLoadingView() {
        if (asrLoadingView != null) {
            asrLoadingView.setVisibility(View.GONE);
        }
    }

    private void hideSpeakerTip() {
        if (speakerTipLayout != null) {
            speakerTipLayout.setVisibility(View.GONE);
        }
    }

    private void hideAsrLoadingFailedView() {
        if (asrLoadingFailedView != null) {
            asrLoadingFailedView.setVisibility(View.GONE);
        }
    }

    private void hideOrderView() {
        if (orderViewContent != null) {
            orderViewContent.setVisibility(View.GONE);
        }
        if (orderView != null) {
            orderView.setVisibility(View.GONE);
        }
    }

    private void hideAsrTransfer() {
        if (transferLayout != null) {
            transferLayout.setVisibility(View.GONE);
        }
    }

    private void hideAsrQuestionView() {
        if (asrQuestionView != null) {
            asrQuestionView.setVisibility(View.GONE);
        }
    }

    private void onPageResumed() {
    }

    /**
     * Listens for wired headset plug events; API 33 and later require an explicit export flag, and
     * this receiver is registered as not exported.
     */
    private void registerHeadsetReceiver() {
        final IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(headsetReceiver, bluetoothFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(headsetReceiver, bluetoothFilter);
        }
    }

    /**
     * The same receiver is registered twice with one filter each. A single unregisterReceiver call
     * in onDestroy removes every filter registered for it.
     */
    private void registerBluetoothReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(bluetoothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registerReceiver(bluetoothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        }
    }

    /**
     * Refetches the tracker if needed and falls back to "App" when there is none.
     */
    private String getAppName() {
        if (pageTracker == null) pageTracker = SessionFactory.getInstance().getPageTracker();
        if (pageTracker != null) {
            return pageTracker.getAppName();
        }
        return "App";
    }

    /**
     * ACTION_HEADSET_PLUG carries "state" 0 for unplugged and 1 for plugged. Unplugging a
     * wired-only headset shows a toast, turns the speaker off and tracks "0"; with Bluetooth still
     * connected the speaker stays disabled.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (wiredHeadsetOn && !bluetoothOn) {
                        ToastHelper.showToastWithContext(context,
                                StringLookup.get(StringRes.uikit_key_voip_label_earphoneUnplugin, getString(StringRes.uikit_play_sound_by_phone_when_head_set_off)));
                        showSpeakerOff();
                        if (pageTracker != null) {
                            pageTracker.trackAudioDevice("0", "wired");
                        }
                    } else if (CallNotifier.getInstance().isBluetoothConnected()) {
                        showSpeakerDisabled();
                    }
                    wiredHeadsetOn = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    showSpeakerDisabled();
                    // A plug is tracked only on the change from unplugged, so repeated plug
                    // broadcasts are not counted.
                    if (pageTracker != null && !wiredHeadsetOn) {
                        pageTracker.trackAudioDevice("1", "wired");
                    }
                    wiredHeadsetOn = true;
                }
            }
        }
    };

    /**
     * Disables the speaker button, starts Bluetooth SCO and records the device as connected.
     */
    private void onBluetoothConnected() {
        showSpeakerDisabled();
        CallNotifier.getInstance().startBluetoothSco();
        if (pageTracker != null) {
            pageTracker.trackAudioDevice("1", "bluetooth");
        }
        bluetoothOn = true;
    }

    private void onBluetoothDisconnected() {
        CallNotifier.getInstance().stopBluetoothSco();
        if (pageTracker != null) {
            pageTracker.trackAudioDevice("0", "bluetooth");
        }
        // After Bluetooth goes, a wired headset still blocks the speaker; otherwise the speaker
        // returns to off, not on.
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            showSpeakerDisabled();
        } else {
            showSpeakerOff();
        }
        bluetoothOn = false;
    }

    /**
     * A SCO CONNECTING update retries startBluetoothSco after 1000 ms on a daemon Timer; the
     * adapter turning off runs the disconnect path.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    // Other SCO states, including -1 for a missing extra, fall through without
                    // action.
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    switch (state) {
                        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                            scheduleTimer = new Timer(true);
                            scheduleTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    CallNotifier.getInstance().startBluetoothSco();
                                }
                            }, 1000);
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Reuses the state variable; a missing extra reads 0 and takes no action.
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            onBluetoothDisconnected();
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Replaced by a new daemon Timer on each SCO CONNECTING update.
     */
    private Timer scheduleTimer;

    /**
     * Marks a user hang-up, then runs the same three-way choice as FINISHED, except the plain path
     * closes after 1000 ms so the finished text stays readable.
     */
    private void hangUp() {
        hungUp = true;
        if (pageTracker != null) {
            pageTracker.hangUp();
        }
        callStatusText.setText(callFinishedText);
        if (FloatPermissionChecker.shouldRequestNotificationPermission(this)) {
            requestNotificationPermission();
        } else if (showDtmfWithFeedback && VoipCallEngine.getInstance().isFeedbackEnabled() && !FloatPermissionChecker.isAccessibilityEnabled(this) && !FloatPermissionChecker.isFeedbackBlocked(this)) {
            showAsrFragment();
        } else {
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * With a headset or Bluetooth connected the speaker cannot be used, so the user gets a toast
     * and the disabled look; otherwise the speaker flips.
     */
    private void toggleSpeaker() {
        if (audioManager == null) audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn() || CallNotifier.getInstance().isBluetoothConnected()) {
            ToastHelper.showToastWithContext(this, StringLookup.get(StringRes.uikit_key_voip_no_speaker, getString(StringRes.uikit_voip_no_speaker)));
            showSpeakerDisabled();
        } else {
            if (CallNotifier.getInstance().isSpeakerOn()) {
                showSpeakerOff();
            } else {
                showSpeakerOn();
            }
        }
    }

    /**
     * The route changes and is reported only if the speaker was off, so refresh calls from
     * updateSpeakerIcon do not report twice.
     */
    private void showSpeakerOn() {
        if (!CallNotifier.getInstance().isSpeakerOn()) {
            CallNotifier.getInstance().setSpeakerOn();
            reportSpeakerState(true);
        }
        if (FloatPermissionChecker.isTripTheme()) {
            speakerButton.setImageResource(DrawableResourceIds.uikit_trip_voip_speaker_on);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_active));
            speakerText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
        } else {
            speakerButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_speaker_on);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_active));
            speakerText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_normal));
        }
        hideSpeakerTip();
    }

    /**
     * Mirror of showSpeakerOn: switches and reports only when the speaker was on, then applies the
     * off styling.
     */
    private void showSpeakerOff() {
        if (CallNotifier.getInstance().isSpeakerOn()) {
            CallNotifier.getInstance().setSpeakerOff();
            reportSpeakerState(false);
        }
        if (FloatPermissionChecker.isTripTheme()) {
            speakerButton.setImageResource(DrawableResourceIds.uikit_trip_voip_speaker_off_new);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_normal));
            speakerText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
        } else {
            speakerButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_speaker_off_new);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_normal));
            speakerText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_normal));
        }
    }

    /**
     * Forces the speaker route off and shows the greyed-out button for either theme.
     */
    private void showSpeakerDisabled() {
        CallNotifier.getInstance().setSpeakerOff();
        if (CallNotifier.getInstance().isSpeakerOn()) {
            reportSpeakerState(false);
        }
        if (FloatPermissionChecker.isTripTheme()) {
            speakerButton.setImageResource(DrawableResourceIds.uikit_trip_voip_speaker_disable_new);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_disable));
            speakerText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_disable));
        } else {
            speakerButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_speaker_disable_new);
            speakerButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_disable));
            speakerText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_disable));
        }
    }

    /**
     * Takes effect only while TALKING and only when the tracker confirms the toggle. Muting may
     * show the tip and, with accessibility on, moves focus to it after 300 ms; unmuting stops
     * autoplay.
     */
    private void toggleMute() {
        VoipCallStatus.CallStatus status = VoipCallEngine.getInstance().getCallStatus();
        if (status == VoipCallStatus.CallStatus.TALKING) {
            if (pageTracker != null && pageTracker.toggleMute()) {
                if (isMuted()) {
                    if (VoipCallEngine.getInstance().isMuteTipEnabled()) {
                        setMuteTipVisible(true);
                        if (FloatPermissionChecker.isAccessibilityEnabled(this)) {
                            muteTipText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    muteTipText.setFocusable(true);
                                    muteTipText.requestFocus();
                                    muteTipText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                                }
                            }, 300);
                        }
                    }
                } else {

                    VoipCallEngine.getInstance().setAutoPlay(false);
                }
                updateMuteIcon();
            }
        }
    }

    /**
     * Outside TALKING the button looks disabled and the tip hides. While TALKING the icon follows
     * the tracker's mute state; without a tracker nothing changes.
     */
    public void updateMuteIcon() {
        if (VoipCallEngine.getInstance().getCallStatus() != VoipCallStatus.CallStatus.TALKING) {
            if (FloatPermissionChecker.isTripTheme()) {
                muteButton.setImageResource(DrawableResourceIds.uikit_trip_mic_on_disable);
                muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_disable));
                muteText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_disable));
            } else {
                muteButton.setImageResource(DrawableResourceIds.uikit_ctrip_mic_disable);
                muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_disable));
                muteText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_disable));
            }
            setMuteTipVisible(false);
        } else {
            if (pageTracker != null) {
                if (pageTracker.isMuted()) {
                    if (FloatPermissionChecker.isTripTheme()) {
                        muteButton.setImageResource(DrawableResourceIds.uikit_trip_voip_no_mute);
                        muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_active));
                    } else {
                        muteButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_no_mute);
                        muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_active));
                    }
                } else {
                    if (FloatPermissionChecker.isTripTheme()) {
                        muteButton.setImageResource(DrawableResourceIds.uikit_trip_mic_on);
                        muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_normal));
                    } else {
                        muteButton.setImageResource(DrawableResourceIds.uikit_ctrip_mic_on);
                        muteButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_normal));
                    }
                    setMuteTipVisible(false);
                }

                if (FloatPermissionChecker.isTripTheme()) {
                    muteText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
                } else {
                    muteText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_normal));
                }
            }
        }
    }

    /**
     * Does nothing in scenes that have no tip layout.
     */
    private void setMuteTipVisible(boolean visible) {
        if (muteTipLayout == null) return;
        if (visible) {
            muteTipLayout.setVisibility(View.VISIBLE);
        } else {
            muteTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as toggleSpeaker without the toast or flip: a headset or Bluetooth gives the
     * disabled look, otherwise the current route is redrawn.
     */
    public void updateSpeakerIcon() {
        if (audioManager == null) audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn() || CallNotifier.getInstance().isBluetoothConnected()) {
            showSpeakerDisabled();
        } else {
            if (CallNotifier.getInstance().isSpeakerOn()) {
                showSpeakerOn();
            } else {
                showSpeakerOff();
            }
        }
    }

    /**
     * Restores the keypad button to its enabled look for the active theme.
     */
    public void setDialingMenuEnable() {
        if (FloatPermissionChecker.isTripTheme()) {
            dialingMenuButton.setImageResource(DrawableResourceIds.uikit_trip_voip_dialing_menu);
            dialingMenuButton.setBackground(getDrawable(DrawableResourceIds.uikit_trip_call_opt_bg_normal));
            dialingMenuText.setTextColor(getColor(ColorRes3.uikit_trip_call_opt_text_normal));
        } else {
            dialingMenuButton.setImageResource(DrawableResourceIds.uikit_ctrip_voip_dialing_menu);
            dialingMenuButton.setBackground(getDrawable(DrawableResourceIds.uikit_call_opt_bg_normal));
            dialingMenuText.setTextColor(getColor(ColorRes3.uikit_call_opt_text_normal));
        }
    }


    /**
     * Called from onStop. A user hang-up never leaves a floating window, and only CALLING,
     * CONNECTING or TALKING calls get one.
     */
    private void showFloatWindow() {
        if (!hungUp) {
            trackDialingEvent("show_float_view", "");
            if (VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING ||
                    VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CALLING ||
                    VoipCallEngine.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CONNECTING) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The window receives the page's current caller fields, including hasIvr
                        // gathered from the intent and role updates.
                        VoipCallEngine.getInstance().showDialingFloatAsync(VoipDialingActivity.this, sipId, callerName, avatarUrl, uiStyle, hasNotification, hasIvr);
                    }
                });
            }
        }
    }

    /**
     * Records the overlay permission result through trackFloatPermission.
     */
    private void reportAsrStatus(String status) {
        if (pageTracker != null) {
            pageTracker.trackFloatPermission(status);
        }
    }

    private void reportSpeakerState(boolean state) {
        if (pageTracker != null) {
            pageTracker.trackSpeaker(state);
        }
    }

    /**
     * Every dialing event uses the "dialing" type; trackVisualEvent lets the caller choose the
     * type.
     */
    private void trackDialingEvent(String event, String result) {
        if (pageTracker != null) {
            pageTracker.trackEvent("dialing", event, result);
        }
    }

    private void trackVisualEvent(String eventType, String eventName, String data) {
        if (pageTracker != null) {
            pageTracker.trackEvent(eventType, eventName, data);
        }
    }

    @Override
    public void onStop() {
        VoipCallEngine.getInstance().logEvent("VoipDialingActivity, onStop");
        super.onStop();
        if (pageTracker != null) {
            pageTracker.endPageView();
        }
        showFloatWindow();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        VoipCallEngine.getInstance().logEvent("VoipDialingActivity, onDestroy");

        super.onDestroy();
        ringTimeout.cancel();
        VoipCallEngine.getInstance().removeCallListener(callListener);
        VoipCallEngine.getInstance().removeAsrListener(timeoutListener);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(bluetoothReceiver);

        // Call state is reset only when the page dies without being hidden, hung up or finished,
        // for example when the system closes it.
        if (!hidden && !hungUp && !finishedCall && pageTracker != null) {
            VoipCallEngine.getInstance().resetCallState();
            pageTracker.onCallPageDestroyed(VoipCallEngine.getInstance().isCalling() ? "Calling" : "notCalling");
        }
    }

    @Override
    public void onResume() {
        VoipCallEngine.getInstance().logEvent("VoipDialingActivity, onResume");
        if (FloatPermissionChecker.isNotificationServiceEnabled() && FloatPermissionChecker.shouldStartServiceDirectly() && hasRecordPermission()) {
            startNotificationService();
        }
        super.onResume();
        pageTracker = SessionFactory.getInstance().getPageTracker();
        if (pageTracker != null) {
            Map<String, Object> infos = new HashMap<>();
            infos.put("stage", VoipCallEngine.getInstance().getCallMode());
            pageTracker.startPageView("voipOutBound", infos);
        }
        if (VoipCallEngine.getInstance().isCalling()) {
            if (!FloatPermissionChecker.canDrawOverlays()) {
                // The warning is skipped on the first resume when the page came from the float or
                // had no source. Since fromSource becomes "resume" below, later resumes without
                // overlay permission show it.
                if (!TextUtils.isEmpty(fromSource) && !fromSource.equals("float")) {
                    ToastHelper.showKeepInAppToast(this, getAppName());
                }
            }
        }
        fromSource = "resume";
        // Resumes ASR tracking, re-lays out the controls, resumes call audio and keeps the screen
        // on while the page is visible.
        startAsr();
        updateDialingMenuLayout();
        CallAudioController.getInstance().resume();

        onPageResumed();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With accessibility on, focus moves to the caller name after 400 ms so the page is
        // announced from the top.
        if (FloatPermissionChecker.isAccessibilityEnabled(this) && nameText != null) {
            nameText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nameText.setFocusable(true);
                    nameText.requestFocus();
                    nameText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 400);

        }
    }

    /**
     * Restarts ASR tracking only when ASR is active and a handler is registered; stopAsr is the
     * mirror.
     */
    private void startAsr() {
        if (VoipCallEngine.getInstance().isAsrActive()
                && SessionFactory.getInstance().getAsrHandler() != null) {
            SessionFactory.getInstance().getAsrHandler().startTracking();
        }
    }

    /**
     * Needs hasNotification "1" and the service enabled. On API 26+ it also needs microphone
     * permission and a live call, then either binds first or starts in the foreground; a
     * RuntimeException retries the direct start.
     */
    private void startNotificationService() {
        if (!isHasNotificationEnabled() || !FloatPermissionChecker.isNotificationServiceEnabled()) return;
        if (serviceIntent == null) serviceIntent = new Intent(this, VoIPNotificationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (!hasRecordPermission() || !VoipCallEngine.getInstance().isCalling()) {
                    return;
                }
                if (!FloatPermissionChecker.shouldStartServiceDirectly()) {
                    bindService(serviceIntent, notificationConnection, BIND_AUTO_CREATE);
                } else {
                    startForegroundService(serviceIntent);
                }
            } catch (RuntimeException e) {
                // Fall back to starting the service directly
                if (hasRecordPermission() && VoipCallEngine.getInstance().isCalling()) {
                    startForegroundService(serviceIntent);
                }
            }
        } else {
            startService(serviceIntent);
        }
    }

    private void stopAsr() {
        if (VoipCallEngine.getInstance().isAsrActive()
                && SessionFactory.getInstance().getAsrHandler() != null) {
            SessionFactory.getInstance().getAsrHandler().stopTracking();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DialingFragment frag = (DialingFragment) getSupportFragmentManager().findFragmentByTag(DialingFragment.class.getName());
            if (frag != null) {
                frag.closeDtmfPage();
                setAccessibilityIReachable(true);
            } else {
                hidden = true;
                stopAsr();
                finish();
            }
            return true;
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // Matches only while the status text is still the calling label: the page shows the
            // finished text and closes after 2000 ms. Any other headset press turns the speaker
            // off.
            if (callStatusText.getText().toString().equals(callingText)) {
                callStatusText.setText(callFinishedText);
                callStatusText.postDelayed(finishRunnable, 2000);
            } else {
                CallNotifier.getInstance().setSpeakerOff();
            }

            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This factory never sets EXTRA_HAS_IVR, so init() reads false.
     */
    public static Intent getIntent(Context context, String sipId, String avatar, String name, String uiStyle, String hasNotification, String showFloatPermission, String from) {
        Intent voipIntent = new Intent(context, VoipDialingActivity.class);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_SIPID, sipId);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_AVATAR, avatar);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_NAME, name);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_UI_STYLE, uiStyle);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_HAS_NOTIFICATION, hasNotification);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_SHOW_FLOAT_PERMISSION, showFloatPermission);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_FROM, from);
        return voipIntent;
    }

    /**
     * This factory never sets the float-permission extra, so init() sees null and applies the
     * engine status.
     */
    public static Intent getIntent(Context context, String sipId, String avatar, String name, String uiStyle, String hasNotification, boolean hasIvr, String from) {
        Intent voipIntent = new Intent(context, VoipDialingActivity.class);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_SIPID, sipId);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_AVATAR, avatar);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_NAME, name);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_UI_STYLE, uiStyle);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_HAS_NOTIFICATION, hasNotification);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_HAS_IVR, hasIvr);
        voipIntent.putExtra(VoipDialingActivity.EXTRA_FROM, from);
        return voipIntent;
    }

    /**
     * Opens this app's system details page; the return is handled by the settingsRequestCode
     * branch of onActivityResult.
     */
    private void notifyOpenAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, settingsRequestCode);
        trackDialingEvent("notification_setting_start", "");
    }

    /**
     * Posted by the headset-hook path to close the page after the delay.
     */
    final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private boolean hasRecordPermission() {
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Positive stores the click time and requests POST_NOTIFICATIONS with settingsRequestCode;
     * negative closes the page. The request is marked as made right after the dialog is shown,
     * whatever the answer.
     */
    private void requestNotificationPermission() {
        FloatPermissionHelper.showNotificationPermissionDialog(this, new OverlayPermissionDialog.DialogCallback() {
            @Override
            public void onPositiveClick() {
                lastPermissionRequestTime = System.currentTimeMillis();
                trackDialingEvent("notification_app_start", "");
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, settingsRequestCode);
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        FloatPermissionChecker.markNotificationPermissionRequested(this);
    }

    /**
     * Reports false when there is no page tracker.
     */
    private boolean isMuted() {
        return SessionFactory.getInstance().getPageTracker() != null ? SessionFactory.getInstance().getPageTracker().isMuted() : false;
    }

    /**
     * True only if a running process with this package name has foreground importance; a null
     * process list counts as background.
     */
    private boolean isAppInForeground() {
        boolean result = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(getPackageName()) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Null, empty or anything but "1" disables the notification service.
     */
    private boolean isHasNotificationEnabled() {
        return !TextUtils.isEmpty(hasNotification) && hasNotification.equals("1");
    }

    /**
     * Toggles screen-reader visibility of the main controls together; false while the keypad page
     * is open.
     */
    public void setAccessibilityIReachable(boolean isReachable) {
        int mode = isReachable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        if (nameText != null) nameText.setImportantForAccessibility(mode);
        if (statusLayout != null) statusLayout.setImportantForAccessibility(mode);
        if (muteButton != null) muteButton.setImportantForAccessibility(mode);
        if (dialingMenuButton != null) dialingMenuButton.setImportantForAccessibility(mode);
        if (speakerButton != null) speakerButton.setImportantForAccessibility(mode);
        if (muteTipCloseButton != null) muteTipCloseButton.setImportantForAccessibility(mode);
        if (hangupButton != null) hangupButton.setImportantForAccessibility(mode);
        if (hideDialingPageButton != null) hideDialingPageButton.setImportantForAccessibility(mode);
    }

    public void setDTMFFlag() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == settingsRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackDialingEvent("notification_app_success", "");
                finish();
            } else {
                trackDialingEvent("notification_app_failed", "");
                long during = System.currentTimeMillis() - lastPermissionRequestTime;
                if (during < 600) {
                    notifyOpenAppSettings();
                    return;
                }

                FloatPermissionHelper.showNotificationPermissionDialog(this, new OverlayPermissionDialog.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        notifyOpenAppSettings();
                    }

                    @Override
                    public void onNegativeClick() {
                        finish();
                    }
                });
            }
        }
    }
}
