/*
 * Shows a React Native page that first renders while the activity is translucent and out of place,
 * then after a configured delay slides it into position and makes the window opaque again.
 * onCreate reads the delay for the page URL and schedules loadPreRenderContent. That step starts
 * page watching, resumes the shadow, slides the container over 350 ms, and restoreStateAfterAnim
 * posts follow-ups at half and full duration. The translucency switches call non-public Activity
 * methods by reflection. The map-loaded callback and restoreLastActivityStopState coordinate
 * through two flags, so the window turns translucent again only once both have happened, in either
 * order.
 */
package ctrip.android.reactnative;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.Method;

import unnamed.PageWatchManager;

/**
 * 透明状态下预渲染的CRN页面，延迟一段时间后滑入并恢复不透明状态
 */
public class CRNPreRenderActivity extends CRNBaseActivity implements OnCRNBaiduMapLoaded
{
    /**
     * Temporary overlay looked up and made visible in loadComponentViews; nothing in this class
     * hides it again.
     */
    public FrameLayout mTransparentView;

    /**
     * Stays -1 when onCreate returns early for a missing or empty URL; otherwise holds the per-URL
     * delay read from the config.
     */
    public long mPreRenderDelayMS = -1;

            /**
             * Measured gap between scheduling and the actual run of loadPreRenderContent, e.g.
             * entry at 1000 ms and run at 1320 ms gives 320; -1 until then.
             */
            public long mRealPreRenderDelayMS = -1;

        public long mEntryTimeMills;

        /**
         * Cleared either when the content slides in or when delayLoadPreRenderRunnable gives up.
         */
        public boolean isPreRendering = true;

            /**
             * Set by onPause and onStop and cleared by onResume; the post-animation step only
             * corrects the current activity while this is false.
             */
            public boolean isActivityPausedOrStoped;

                /**
                 * Set once the map-loaded callback has run; read by restoreLastActivityStopState
                 * to decide whether to go translucent again.
                 */
                public boolean mBaiduMapViewLoadedOn;

                    /**
                     * Set after the opaque conversion; read by the map-loaded callback so a late
                     * map load still triggers the translucent conversion.
                     */
                    public boolean mConvertFromTranslucentDone;

    public boolean mNeedToSkipUIWatch = true;

    /**
     * 等待一段时间后执行预加载
     */
    public void delayLoadPreRenderRunnable() {
        // With a load error or no URL nothing will be shown, so pre-rendering ends at once and no
        // slide-in is scheduled.
        if (mLoadContainerError || mCRNURL == null) {
            isPreRendering = false;
            return;
        }
        // Start time kept so loadPreRenderContent can compute the real delay.
        mEntryTimeMills = System.currentTimeMillis();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPreRenderContent();
            }
        }, mPreRenderDelayMS);
    }

    /**
     * 判断StatusBar是否已被设置过，未设置则使用默认样式
     * The forked RN's StatusBarModule recorded whether the page had set the status bar
     * (isAreadlySet/setAreadlySet/setDelaySet); stock React Native keeps no such record, so a page
     * with a live React context keeps the style it set itself, and one without gets the default.
     */
    private void checkStatusBar() {
        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {
            return;
        }
        setDefaultStatusBarStyle();
    }

    /**
     * convert Activity To Translucent
     */
    private void convertActivityToTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(this);
        } else {
            convertActivityToTranslucentBeforeL(this);
        }
    }

    /**
     * Calling the convertToTranslucent method on platforms after Android 5.0
     */
    private void convertActivityToTranslucentAfterL(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener type is matched by name among Activity's nested classes; if none
            // matches it stays null, getDeclaredMethod throws, and the catch leaves the window
            // unchanged.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener means no completion callback is requested.
            convertToTranslucent.invoke(activity, null, options);

        } catch (Throwable t) {
        }

    }

    /**
     * Calling the convertToTranslucent method on platforms before Android 5.0
     */
    private void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            // Same name scan as the newer path, but this overload takes only the listener, with no
            // launch options.
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, new Object[]{
                    null
            });
        } catch (Throwable t) {
        }
    }

    /**
     * 执行UI透明预加载
     */
    private void loadPreRenderContent() {
        // Elapsed time since delayLoadPreRenderRunnable, including any lag in the posted runnable.
        mRealPreRenderDelayMS = System.currentTimeMillis() - mEntryTimeMills;
        // From here the page is watched like any other: mNeedToSkipUIWatch turns false below, so
        // the lifecycle callbacks end the watch when the page is left.
        PageWatchManager.getInstance().startWatch(this, this, CRNPreRenderActivity.class.getName(), false, false);

        if (crnActivityShadow != null) {
            crnActivityShadow.onResume(this);
        }
        isPreRendering = false;
        // The 350 ms slide matches the value given to restoreStateAfterAnim, so its follow-ups
        // land mid-slide and at the end.
        mCRNContainerLayout.slide2CorrectPosition(350);

        //恢复状态
        restoreStateAfterAnim(350);

        mNeedToSkipUIWatch = false;
    }

    /**
     * 恢复预加载开始前Actvity的状态
     */
    private void restoreLastActivityStopState() {
        try {
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertToTranslucent.setAccessible(true);
            // A failure only prints the stack trace; the done flag is still set below.
            convertToTranslucent.invoke(CRNPreRenderActivity.this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mConvertFromTranslucentDone = true;
        // The map finished loading before this point, so the callback skipped its conversion and
        // it is done here instead.
        if (mBaiduMapViewLoadedOn) {
            convertActivityToTranslucent();
        }
    }

    /**
     * 动画完成后线程，恢复状态
     *
     * @param animDurationTimeMillis 动画时间
     */
    private void restoreStateAfterAnim(int animDurationTimeMillis) {
        // Half the duration, e.g. 350 gives 175 ms, so the status bar is fixed while the slide is
        // still running.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkStatusBar();
            }
        }, animDurationTimeMillis / 2);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped while paused or stopped, so a page that has already been left does not
                // become the current activity.
                if (!isActivityPausedOrStoped && mActivityShadow != null) {
                    CRNConfig.getContextConfig().correctCurrentActivity(CRNPreRenderActivity.this);
                }
                if (CRNInstanceManager.isReactInstanceReady(getReactInstanceManager())) {
                    CRNInstanceManager.emitDeviceEventMessage(getReactInstanceManager(), "preRenderViewDidShow", Arguments.createMap());
                }
                // Pages that ask for a transparent background stay translucent after the slide.
                if (!mCRNURL.needTransparentBackground()) {
                    restoreLastActivityStopState();
                }

            }
        }, animDurationTimeMillis);
    }

    @Override
    public void loadComponentViews(int activityLayoutId) {
        super.loadComponentViews(activityLayoutId);
        mTransparentView = (FrameLayout) findViewById(R.id.transparent_temp_fl);
        mCRNContainerLayout.setSupportPreRender(true);

        // A URL that slides from the bottom gets vertical sliding; any other gets horizontal.
        mCRNContainerLayout.setHorizontalSlide(!mCRNURL.isSlidingFromBottom());

        mTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public long getPreRenderDelayMS() {
        return mPreRenderDelayMS;
    }

    @Override
    public long getRealPreRenderDelayMS() {
        return mRealPreRenderDelayMS;
    }

    @Override
    public boolean isPreRendering() {
        return isPreRendering;
    }

    @Override
    public boolean needToSkipUIWatch() {
        return mNeedToSkipUIWatch;
    }

    @Override
    public void onCRNBaiduMapLoaded() {
        // Posted through ThreadUtils like the delayed steps, so the flag write and check sit in
        // the same queue as restoreLastActivityStopState.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                mBaiduMapViewLoadedOn = true;
                if (mConvertFromTranslucentDone) {
                    convertActivityToTranslucent();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips scheduling, so isPreRendering keeps its initial true value.
        if (mCRNURL == null || TextUtils.isEmpty(mCRNURL.urlStr)) {
            return;
        }
        // Both flags start false so the translucent conversion waits for the opaque conversion and
        // the map load.
        mBaiduMapViewLoadedOn = false;
        mConvertFromTranslucentDone = false;
        mPreRenderDelayMS = CRNConfig.getPreRenderDelayMS(mCRNURL.urlStr);
        delayLoadPreRenderRunnable();
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityPausedOrStoped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPausedOrStoped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPausedOrStoped = false;
    }

    /**
     * Dark status bar icons off and a black bar; used when no React context holds its own style.
     */
    public void setDefaultStatusBarStyle() {
        CtripStatusBarUtil.setStatusBarLightMode(this, false);
        CtripStatusBarUtil.setStatusBarColor(this, Color.BLACK);
    }
}
