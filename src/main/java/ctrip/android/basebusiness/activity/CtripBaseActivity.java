/*
 * A base activity that passes lifecycle, menu, key, touch, view-inflation and activity-result
 * callbacks to an optional ActivityShadow, which is created from a class registered once for all
 * instances. In onCreate the activity adds itself to ActivityStack and fills the page code and
 * page info from overridable generators. In onDestroy it removes itself from the stack and drops
 * its event-center registrations. It also adds a watermark, and after content is set it adds a 1x1
 * pre-render FrameLayout to the decor view. dispatchTouchEvent runs tracking, the device listener
 * and touch-block detection, then handles a left-edge swipe that acts as back navigation. The
 * static settings are shared by all instances, and the shadow class, touch handler class and
 * call-super default must be set before an activity is constructed to apply to it.
 */
package ctrip.android.basebusiness.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.util.ActionTracker;

import ctrip.android.basebusiness.OnPreRenderViewDetach;
import ctrip.android.basebusiness.accessible.AccessibleFragmentActivity;
import ctrip.android.basebusiness.block.TouchBlockInfo;
import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.pageid.UbtPage;
import ctrip.android.basebusiness.sotp.BaseServerInterface;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.watermark.Watermark;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.performance.CTTouchEventHandler;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.pagemeta.PageType;
import ctrip.foundation.ubt.UBTPageInfo;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.AppStatusUtils;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.ActivityLifecycleListener;
import unnamed.TouchActionHelper;
import unnamed.PopBackListener;

public class CtripBaseActivity extends AccessibleFragmentActivity implements ActivityStack.ActivityProxy, PopBackListener,
        ActivityLifecycleListener, ActivityIdentifyInterface, UbtPage {

    /**
     * Type code for supportBaseDataByType; when there is no shadow it yields a plain Object, not a
     * list.
     */
    public static final int BUSINESS_EXCHANGE_MODEL = 1;
    /**
     * tokenList
     */
    public static final int TOKEN_LIST = 2;
    /**
     * Smallest horizontal travel (100dp in pixels) that counts as a swipe-back; the same distance
     * of vertical travel cancels the gesture.
     */
    private static final int SLIDE_BACK_DISTANCE = DeviceUtil.getPixelFromDip(100.0F);
    /**
     * Width of the left-edge strip (20dp in pixels) where the down event must land to start a
     * swipe-back.
     */
    private static final int SLIDE_BACK_AREA_X = DeviceUtil.getPixelFromDip(20.0F);
    /**
     * Time limit in ms, measured from the down event, for both the qualifying move and the final
     * up of a swipe-back.
     */
    private static final long SLIDE_BACK_TIME_DELAY = 350;
    public static String PageDescription = "";
    /**
     * Read on every touch event, so setting it turns swipe-back off at once for every instance,
     * including ones already running.
     */
    private static boolean DISABLE_DRAG_BACK_FOR_ALL;
    /**
     * Stays null until setActivityShadowClz registers a class; each new activity then creates its
     * own shadow from it with the no-arg constructor.
     */
    private static Class<? extends ActivityShadow> mShadowClz;
    /**
     * Like the shadow class: registered once, and each new activity creates its own handler from
     * it.
     */
    private static Class<? extends CTTouchEventHandler> sTouchEventHandlerClz;
    /**
     * Default that is copied into alwaysCallSuperOnActivityResult when each instance is
     * constructed.
     */
    private static boolean CALL_SUPER_ON_ACTIVITY_RESULT = false;
    /**
     * Shared by all instances; lastRecordTouchBlockTime (wall-clock ms) limits touch-block reports
     * to one every 3000 ms across the whole app.
     */
    private static TouchBlockInfo lastTouchBlockInfo;
    private static long lastRecordTouchBlockTime = -1L;
    /**
     * Receives every touch event of every instance before the shadow sees it.
     */
    private static IDeviceIdListener sDeviceListener = null;
    /**
     * Filled from generatePageCode in onCreate only while it is still empty, so a value set
     * earlier is kept.
     */
    public String PageCode = "";
    /**
     * Filled from generatePageInfo in onCreate only while it is still null.
     */
    public Map<String, Object> pageInfo = null;
    public boolean __first_enter = true;
    /**
     * Whether drag back is enabled for the current activity
     */
    public boolean isSlideSwitch = true;
    public Bundle mExtraData;
    public CacheBean mViewData;
    public Bundle savedInstanceState;
    /**
     * Keeps the Bundle passed to onCreate; isRestoredFromBundle reports whether it is non-null.
     */
    public Bundle mRestoreInstanceState;
    private String mActivityID = "";
    /**
     * Swipe-back state: set on a qualifying move, cleared on each down event and after a
     * swipe-back fires.
     */
    private boolean isSlideBack = false;
    /**
     * Set once vertical travel reaches SLIDE_BACK_DISTANCE and kept until the next down event,
     * which stops the gesture from qualifying.
     */
    private boolean slideBackLock = false;
    /**
     * True when the down event landed inside the left-edge strip; a swipe-back needs it.
     */
    private boolean slideInteruptEvent = false;
    private float startTouchY;
    private float startTouchX;
    /**
     * A new random UUID for each instance, returned as its identify code.
     */
    private String mActivityUUID = "";
    /**
     * Maps a request tag to the id of its latest session, for cancelOtherSession.
     */
    protected HashMap<String, String> serverMap = new HashMap();
    private boolean mDisableScreenshotFeedback = false;
    private ActionTracker actionTracker = new ActionTracker();
    /**
     * Copied per instance at construction, so a later change to the static default does not reach
     * existing activities.
     */
    protected boolean alwaysCallSuperOnActivityResult = CALL_SUPER_ON_ACTIVITY_RESULT;
    /**
     * Null until addPreRenderViewGroup runs; after that it points to the group added most
     * recently.
     */
    public FrameLayout mPreRenderViewGroup;
    protected ActivityShadow mActivityShadow;
    /**
     * When true, launching another activity skips ActivityStack.overrideWindowAnim.
     */
    private boolean ignoreDefaultAnim = false;

    private CTTouchEventHandler mTouchEventHandler;

    /**
     * If creating the shadow fails, the error is logged and mActivityShadow stays null, so every
     * forwarding method skips the shadow. A shadow that implements ActivityConstructor is called
     * here, before onCreate and before the window exists.
     */
    public CtripBaseActivity() {
        Tick.start("CtripBaseActivity");
        mActivityUUID = UUID.randomUUID().toString();
        if (mShadowClz != null) {
            try {
                mActivityShadow = mShadowClz.newInstance();
            } catch (Exception e) {
                LogUtil.e("CtripBaseActivity", "create ActivityShadow fail: ", e);
            }
        }
        createTouchEventHandler();

        if (mActivityShadow instanceof ActivityConstructor) {
            ((ActivityConstructor) mActivityShadow).onActivityConstructe(this);
        }
        Tick.end();
    }

    @Override
    public String getActivityIdentifyCode() {
        return mActivityUUID;
    }

    /**
     * Subclasses return their page code here; onCreate calls it only when PageCode is empty, and
     * the empty default leaves it empty.
     */
    public String generatePageCode() {
        return "";
    }

    public Map<String, Object> generatePageInfo() {
        return null;
    }

    @Override
    public void onPause() {
        if (mActivityShadow != null) {
            mActivityShadow.onPause(this);
        }
        super.onPause();
        if (mActivityShadow != null) {
            mActivityShadow.onActivityPaused(this);
        }
    }

    public boolean supportResumeStatus() {
        return true;
    }

    @Override
    public void onResume() {
        Tick.start("BaseActivityOnResume");
        if (mActivityShadow != null) {
            mActivityShadow.onResume(this);
        }
        // Records this class name as the current native page in page metadata before
        // super.onResume, so the shadow's later resume callback sees it.
        CTPageMeta.getInstance().setPageProductName("", getClass().getName(), PageType.Native);
        super.onResume();
        if (mActivityShadow != null) {
            mActivityShadow.onActivityResumed(this);
        }
        Tick.end();
    }

    @Override
    public void onRestart() {
        if (mActivityShadow != null) {
            mActivityShadow.onActivityRestart(this);
        }
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Logs the o_app_resume dev trace each time the platform restores saved state.
        UBTLogUtil.logDevTrace("o_app_resume", null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mActivityShadow != null) {
            mActivityShadow.onWindowFocusChanged(this, hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActivityShadow != null) {
            mActivityShadow.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Tick.start("BaseActivityOnCreate");
        // On API 26 the platform rejects a fixed orientation for translucent or floating
        // activities, so the declared orientation is cleared before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            LogUtil.e("CtripBaseActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }
        mRestoreInstanceState = savedInstanceState;
        // Window features must be requested before any content is set, which is why this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Turns on hardware acceleration for the window; any exception is ignored and creation
            // goes on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
        // The activity joins the stack before the shadow and super callbacks, so it is already
        // listed while they run.
        ActivityStack.addActivity(this);
        if (TextUtils.isEmpty(PageCode)) {
            PageCode = generatePageCode();
        }
        if (pageInfo == null) {
            pageInfo = generatePageInfo();
        }
        if (mActivityShadow != null) {
            mActivityShadow.onCreate(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        if (mActivityShadow != null) {
            mActivityShadow.onActivityCreated(this, savedInstanceState);
        }
        // Runs after the shadow's created callback; ignoreBaseWatermark lets a subclass opt out.
        addWatermark();
        Tick.end();
    }

    @SuppressLint("WrongConstant")
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // The platform then sees no fixed orientation for this activity.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            LogUtil.e("CtripBaseActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against this activity's
     * theme, and calls the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection
     * failure gives false, so the orientation handling is skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onStart() {
        // A RuntimeException from super.onStart is logged, not rethrown, so the pre-render group
        // and the shadow's started callback still run. A failure inside the logging is ignored.
        try {
            super.onStart();
        } catch (RuntimeException e) {
            try {
                String info = ThreadUtils.getStackTraceString(e.getStackTrace());
                LogUtil.eWithUBT("CtripBaseActivity_onStart" + info, e);
            } catch (Exception ex) {

            }
        }
        // Adds the group only if no setContentView call has added one yet.
        if (null == mPreRenderViewGroup) {
            addPreRenderViewGroup();
        }
        if (mActivityShadow != null) {
            mActivityShadow.onActivityStarted(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mActivityShadow != null) {
            mActivityShadow.onActivityStopped(this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mActivityShadow != null) {
            mActivityShadow.onCreateOptionsMenu(this, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mActivityShadow != null) {
            mActivityShadow.onPrepareOptionsMenu(this, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mActivityShadow != null) {
            mActivityShadow.onOptionsItemSelected(this, item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        if (mActivityShadow != null) {
            mActivityShadow.onOptionsMenuClosed(this, menu);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A subclass that returns true from needDefaultKeyDown gets plain platform handling, with
        // no menu-key swallowing and no shadow.
        if (needDefaultKeyDown()) {
            return super.onKeyDown(keyCode, event);
        }
        // The menu key is always consumed here, so it never reaches the shadow or super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (mActivityShadow != null) {
            // With a shadow, its result is returned and super is not called, so the shadow alone
            // decides what back and other keys do.
            return mActivityShadow.onKeyDown(this, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean needDefaultKeyDown() {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back finishes at once, whatever the shadow or needDefaultKeyDown would
        // do.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);

    }

    public boolean ignoreBaseWatermark() {
        return false;
    }

    /**
     * Any Throwable from the watermark is swallowed, so it cannot break onCreate.
     */
    private void addWatermark() {
        try {
            if (!ignoreBaseWatermark()) {
                Watermark watermark = new Watermark();
                watermark.addWatermark(this, Watermark.PageType.ACTIVITY, this.getClass().getName(), "");
            }
        } catch (Throwable t) {
        }
    }

    private void createTouchEventHandler() {
        if (null != sTouchEventHandlerClz) {
            try {
                mTouchEventHandler = sTouchEventHandlerClz.newInstance();
            } catch (Exception e) {
                LogUtil.e("CtripBaseActivity", "create TouchEventHandler fail: ", e);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Action tracking runs only when the app id equals the fixed value or isInIBUApp returns
        // true; tracking errors are printed and ignored.
        try {
            if (actionTracker != null
                    && ("99999999".equals(AppInfoConfig.getAppId()) || AppInfoUtil.isInIBUApp())) {
                actionTracker.tracker(this, event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (sDeviceListener != null) {
            sDeviceListener.onDispatchTouchEvent(event);
        }

        int action = TouchActionHelper.getAction(event);
        if (mActivityShadow != null) {
            mActivityShadow.dispatchTouchEvent(event);
        }

        // Only the up action updates the global last-touch time.
        if (MotionEvent.ACTION_UP == action) {
            FoundationContextHolder.setLastTouchTime(System.currentTimeMillis());
        }

        // A registered touch handler replaces the built-in block detection; the two never run for
        // the same event.
        if (null != mTouchEventHandler) {
            mTouchEventHandler.onTouchEvent(action, event, this);
        } else {
            detectTouchBlock(action, event);
        }

        // With drag-back off for all, the event goes straight to super; an
        // IllegalArgumentException is logged and the event is reported as consumed.
        if (DISABLE_DRAG_BACK_FOR_ALL) {
            try {
                return super.dispatchTouchEvent(event);
            } catch (IllegalArgumentException e) {
                LogUtil.e("CtripBaseActivity_dispatchTouchEvent_disableDragBackForAll", Log.getStackTraceString(e));
                return true;
            }
        }

        // a quick swipe starting at the left edge acts as back navigation
        if (isSlideSwitch) {
            // Raw coordinates are screen-based, so the edge strip is measured from the screen's
            // left edge, not from a view.
            float currentX = event.getRawX();
            float currentY = event.getRawY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isSlideBack = false;
                    slideBackLock = false;
                    startTouchX = currentX;
                    startTouchY = currentY;
                    // Example at density 3: the strip is 60px wide, so a down at raw x 45
                    // qualifies and a down at x 70 does not.
                    slideInteruptEvent = event.getRawX() <= SLIDE_BACK_AREA_X;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the finger has moved 100dp vertically the gesture is locked out until
                    // the next down event, even if it later moves right.
                    float distanceMoveY = Math.abs(currentY - startTouchY);
                    if (distanceMoveY >= SLIDE_BACK_DISTANCE) {
                        slideBackLock = true;
                    }
                    // Example at density 2 (200px distance): a down at x 30, then a move to x 240
                    // at 300 ms gives 210 ≥ 200 and 300 < 350, so isSlideBack becomes true; the
                    // same move at 400 ms leaves it false.
                    if (slideInteruptEvent && !slideBackLock && (currentX - startTouchX >= SLIDE_BACK_DISTANCE)) {
                        if ((event.getEventTime() - event.getDownTime()) < SLIDE_BACK_TIME_DELAY) {
                            isSlideBack = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The up must still be at least the distance from the start and within 350 ms
                    // of the down. Only then does back fire and the flags reset; otherwise the
                    // flags stay set until the next down event.
                    if (isSlideBack && (currentX - startTouchX) >= SLIDE_BACK_DISTANCE) {
                        if ((event.getEventTime() - event.getDownTime()) < SLIDE_BACK_TIME_DELAY) {
                            onSlideBack();
                            isSlideBack = false;
                            slideInteruptEvent = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        try {
            // Events pass to the view hierarchy until a swipe qualifies. After that, moves and the
            // up are consumed and return true, so child views do not see them.
            if (!isSlideBack || !slideInteruptEvent) {
                return super.dispatchTouchEvent(event);
            } else {
                return true;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e("CtripBaseActivity_dispatchTouchEvent", Log.getStackTraceString(e));
            // If dispatch throws, the result matches what would have been returned: consumed only
            // while a swipe is active.
            return isSlideBack && slideInteruptEvent;
        }
    }

    /**
     * save user record
     */
    public void saveUserRecord() {
        if (mActivityShadow != null) {
            mActivityShadow.saveUserRecord(this);
        }
    }

    private void onSlideBack() {
        // Hides the soft keyboard, then sends a synthetic back key-down through onKeyDown.
        // needDefaultKeyDown and the shadow therefore decide what the swipe does, just as for the
        // hardware back key.
        CtripInputMethodManager.hideSoftInput(CtripBaseActivity.this);
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public void finishActivity(boolean noAnim) {
        if (noAnim) {
            finishWithNoAnim();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every finish path in this class (finishActivity, finishCurrentActivity,
        // finishWithNoAnim, long-press back) comes through here, so the shadow is told before
        // super.finish.
        if (mActivityShadow != null) {
            mActivityShadow.onFinish(this);
        }
        super.finish();
    }

    public void finishCurrentActivity() {
        saveUserRecord();
        finish();
    }

    /**
     * Here it behaves exactly like finish; finishActivity(true) lands here.
     */
    public void finishWithNoAnim() {
        finish();
    }

    /**
     * set ID for self
     *
     * @param ID
     */
    public void setActivityID(String ID) {
        mActivityID = ID;
    }

    /**
     * get ID
     *
     * @return
     */
    public String getActivityID() {
        return mActivityID;
    }

    public void setPageCode(String code) {
        PageCode = code;
    }

    public String getPageCode() {
        return PageCode;
    }

    public Map<String, Object> getPageCodeData() {
        return pageInfo;
    }

    public ArrayList<String> getDialogFragmentTags() {
        // Without a shadow this returns a new empty list, never null.
        return mActivityShadow != null ? mActivityShadow.getDialogFragmentTags() : new ArrayList<>();
    }

    /**
     * 获取服务器接口列表
     *
     * @return
     */
    public ArrayList<BaseServerInterface> getServerInterfaces(String inteface) {
        return new ArrayList();
    }

    /**
     * 取消同一类型的请求。这里只做请求的标识和返回时的判断，不对请求本身进行取消。
     *
     * @param serverTag
     * @param id
     */
    public void cancelOtherSession(String serverTag, String id) {
        // Example: tag "A" maps to "s1". Calling with ("A", "s2") marks "s1" as cancel in
        // ThreadStateManager and stores "s2". The first call for a tag only stores its id. Passing
        // the same id again marks that id cancelled before storing it back.
        String oldID = serverMap.get(serverTag);
        if (!StringUtil.emptyOrNull(oldID)) {
            ThreadStateManager.setThreadState(oldID, ThreadStateEnum.cancel);
        }
        serverMap.put(serverTag, id);
    }

    public String getActivityPageUrl() {
        return null;
    }

    public final void setDisableScreenshotFeedback(boolean disableScreenshotFeedback) {
        this.mDisableScreenshotFeedback = disableScreenshotFeedback;
    }

    public boolean disableScreenShotFeedback() {
        return mDisableScreenshotFeedback;
    }

    /**
     * Appends a new 1x1 FrameLayout to the decor view and points mPreRenderViewGroup at it.
     * Nothing is added when there is no window or decor view.
     */
    private void addPreRenderViewGroup() {
        if (getWindow() != null) {
            ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
            if (null != contentView) {
                FrameLayout preRenderViewGroup = new FrameLayout(this);
                ViewGroup.LayoutParams volumeLayoutParams = new ViewGroup.LayoutParams(1, 1);
                contentView.addView(preRenderViewGroup, volumeLayoutParams);
                mPreRenderViewGroup = preRenderViewGroup;
            }
        }
    }

    @UiThread
    public FrameLayout getPreRenderViewGroup() {
        return mPreRenderViewGroup;
    }

    /**
     * A touch counts as blocked when the uptime clock is more than 1000 ms past the event's time.
     * Reports are limited to one every 3000 ms of wall-clock time across all instances. Example:
     * event time 5000, uptime 6500 gives a blockTime of 1500 ms.
     */
    private void detectTouchBlock(int action, MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        long currentSysTime = SystemClock.uptimeMillis();
        long eventTime = event.getEventTime();
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        if ((currentSysTime - eventTime) > 1000 && currentTime - lastRecordTouchBlockTime > 3000) {
            PerformanceUtil.hasTouchBlock = true;

            lastRecordTouchBlockTime = currentTime;

            final String clzName = getClass().getCanonicalName();
            lastTouchBlockInfo = new TouchBlockInfo();
            lastTouchBlockInfo.hostClassName = clzName;
            lastTouchBlockInfo.eventStartTime = eventTime;
            lastTouchBlockInfo.eventReceiveTime = currentSysTime;

            final long blockTime = currentSysTime - eventTime;
            // Back-dates the wall-clock time by the delay to estimate when the touch really
            // happened; that estimate finds the page id below.
            final long startTime = currentTime - blockTime;

            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> attributes = new HashMap();
                    attributes.put("blockTime", blockTime + "");
                    attributes.put("className", clzName);
                    attributes.put("from", "dispatchTouchEvent");
                    attributes.put("x", String.valueOf(rawX));
                    attributes.put("y", String.valueOf(rawY));
                    String relativePageId = UBTLogPrivateUtil.getRelativePageIdByTime(startTime);
                    attributes.put("pageId", relativePageId);
                    attributes.put("pageInfo", CTUserPageFlow.INSTANCE().getPageFlowInfo(CtripBaseActivity.this));

                    // The metric value is in seconds: 1500 ms is reported as 1.5.
                    UBTLogUtil.logMetric("o_touch_block_report", blockTime / 1000F, attributes);
                    LogUtil.obj("o_touch_block_info", "blockTime" + "-dispatchTouchEvent", attributes);

                    final Map<String, String> blockMap = new HashMap<>();
                    blockMap.put("type", "block");
                    blockMap.put("subType", "touch");
                    AppStatusUtils.addBlockEvent(blockMap);
                }
            });

            // The global hasTouchBlock flag set above is cleared on a background thread after a
            // 1000 ms delay.
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    PerformanceUtil.hasTouchBlock = false;
                }
            }, 1000);
        }
    }

    public Object supportBaseDataByType(int type) {
        // Without a shadow, TOKEN_LIST gives a new empty ArrayList and any other type gives a new
        // Object.
        return mActivityShadow != null ? mActivityShadow.supportBaseDataByType(type) : type == TOKEN_LIST ? new ArrayList() : new Object();
    }


    public String getPageViewIdentify() {
        // A page view id of 0 from the shadow counts as missing and gives an empty string.
        if (mActivityShadow != null && mActivityShadow.getPageViewId() != 0) {
            return String.valueOf(mActivityShadow.getPageViewId());
        }
        return "";
    }

    public UBTPageInfo getUBTPageInfo() {
        return (mActivityShadow != null) ? mActivityShadow.getUBTPageInfo() : null;
    }

    @Override
    public String getUIWatchPageViewIdentify() {
        return getPageViewIdentify();
    }

    @Override
    public UbtPage.UbtPageType getUbtPageType() {
        return UbtPage.UbtPageType.PAGE;
    }

    public void goHome(int index) {
        if (mActivityShadow != null) {
            mActivityShadow.goHome(this, index);
        }
    }

    public static void setCallSuperOnActivityResult(boolean call) {
        CALL_SUPER_ON_ACTIVITY_RESULT = call;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs if the instance flag is set, if the result is RESULT_OK, or
        // if the remote config category ActivityResultAlwaysCallSuper has enable set to true.
        // Example: a cancelled result with the flag off and no config skips super. The shadow gets
        // every result either way.
        boolean needCallSuper = alwaysCallSuperOnActivityResult;
        if (needCallSuper || resultCode == RESULT_OK) {
            needCallSuper = true;
        } else {
            CtripMobileConfigManager.CtripMobileConfigModel model =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("ActivityResultAlwaysCallSuper");
            if (model != null) {
                JSONObject jsonObject = model.configJSON();
                if (jsonObject != null && jsonObject.optBoolean("enable", false)) {
                    needCallSuper = true;
                }
            }
        }
        if (needCallSuper) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (mActivityShadow != null) {
            mActivityShadow.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void setNeedRemoveCacheBean(boolean flag) {
        if (mActivityShadow != null) {
            mActivityShadow.setNeedRemoveCacheBean(flag);
        }
    }

    public ActivityShadow getActivityShadow() {
        return mActivityShadow;
    }


    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // The window transition is overridden after the launch call returns, unless
        // ignoreDefaultAnim has been set.
        super.startActivity(intent, options);
        overrideWindowAnim(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overrideWindowAnim(intent);
    }

    private void overrideWindowAnim(Intent intent) {
        if (!ignoreDefaultAnim) {
            ActivityStack.overrideWindowAnim(intent, this);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    public static void setActivityShadowClz(Class<? extends ActivityShadow> shadowClz) {
        // The first registration wins and later calls are ignored. Only activities constructed
        // after registration get a shadow.
        if (mShadowClz == null) {
            mShadowClz = shadowClz;
        }
    }

    public static void setTouchEventHandlerClz(Class<? extends CTTouchEventHandler> clz) {
        // The first registration wins; later calls are ignored.
        if (null == sTouchEventHandlerClz) {
            sTouchEventHandlerClz = clz;
        }
    }

    public static void setDisableDragBackForAll(boolean disableDragBackForAll) {
        DISABLE_DRAG_BACK_FOR_ALL = disableDragBackForAll;
    }

    public void setAlwaysCallSuperOnActivityResult(boolean alwaysCallSuperOnActivityResult) {
        this.alwaysCallSuperOnActivityResult = alwaysCallSuperOnActivityResult;
    }

    public void ignoreDefaultAnim(boolean ignoreDefaultAnim) {
        this.ignoreDefaultAnim = ignoreDefaultAnim;
    }

    public static TouchBlockInfo getLastTouchBlockInfo() {
        return lastTouchBlockInfo;
    }

    @Override
    public boolean isRestoredFromBundle() {
        // True only when onCreate received a non-null saved-state Bundle.
        return mRestoreInstanceState != null;
    }

    @Override
    public boolean needToSkipUIWatch() {
        return false;
    }

    @Override
    public void onPopBack(String key, JSONObject data) {

    }

    /**
     * Callback that receives each touch event of every instance, before the shadow and before the
     * gesture handling.
     */
    public interface IDeviceIdListener {
        void onDispatchTouchEvent(MotionEvent event);
    }

    public static void setDeviceIdListener(IDeviceIdListener listener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        sDeviceListener = listener;
    }

    public static IDeviceIdListener getDeviceListener() {
        return sDeviceListener;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload adds a fresh pre-render group once the content is in place.
        super.setContentView(layoutResID);
        addPreRenderViewGroup();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addPreRenderViewGroup();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addPreRenderViewGroup();
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {

        // The shadow gets the first chance to create the view; a null result falls back to the
        // platform's inflation.
        if (mActivityShadow != null) {
            View view = mActivityShadow.onCreateView(parent,name,context,attrs);

            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // On devices whose manufacturer string matches, the vendor clipboard manager's mContext is
        // set to the application context before super.onDestroy. Reflection failures are ignored.
        if (Build.MANUFACTURER.equals("samsung")) {
            try {
                Class<?> clazz = Class
                        .forName("com.samsung.android.content.clipboard.SemClipboardManager");
                Object service = getSystemService(clazz);
                Field filed = service.getClass().getDeclaredField("mContext");
                filed.setAccessible(true);
                filed.set(service, getApplicationContext());
            } catch (Exception ignore) {
            }
        }
        super.onDestroy();
        // Children of the pre-render group that implement OnPreRenderViewDetach are told they are
        // detaching; any exception stops the loop quietly.
        if (null != mPreRenderViewGroup && mPreRenderViewGroup.getChildCount() > 0) {
            try {
                for (int i = 0; i < mPreRenderViewGroup.getChildCount(); i++) {
                    View v = mPreRenderViewGroup.getChildAt(i);
                    if (v instanceof OnPreRenderViewDetach) {
                        ((OnPreRenderViewDetach) v).onPreRenderViewDetach();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Cleanup order: the shadow's destroyed callback first, then removal from ActivityStack,
        // then all event-center registrations for this activity.
        if (mActivityShadow != null) {
            mActivityShadow.onActivityDestroyed(this);
        }
        ActivityStack.removeActivity(this);
        CtripEventCenter.getInstance().unregisterAll(this);
    }
}
