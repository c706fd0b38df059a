/*
 * Container variant that brings the page in by sliding it into view after a delay. onCreate runs
 * the base setup, shows the transparent view and turns on horizontal pre-render layout. After a
 * per-URL delay it slides the layout into place and schedules three follow-ups timed from the 350
 * ms slide. The paused flag, maintained by onResume, onPause and onStop, gates the completion
 * callback.
 */
package ctrip.android.view.h5v2.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.Method;

import unnamed.AppConfigManager;
import unnamed.ViewIds9;

public class H5PreRender extends H5Container {
    public boolean paused;
    /**
     * Stays -1 until onCreate reads the per-URL delay, which is then used as the postDelayed
     * delay.
     */
    protected long mPreRenderDelayMS = -1;
    public boolean preRenderEnabled = true;

    @Override
    public void initFragment(Bundle extras) {
        h5Fragment = new H5Fragment(extras);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ViewIds9.h5FragmentView, h5Fragment, H5Fragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTransparentView.setVisibility(View.VISIBLE);
        h5ContainerLayout.setHorizontalSlide(true);
        h5ContainerLayout.setSupportPreRender(true);
        mPreRenderDelayMS = CRNGlobalConfig.getPreRenderDelay(loadURL);
        // The slide and the step timings both use 350, the same value as SLIDE_DURATION.
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                H5PreRender.this.h5ContainerLayout.slide2CorrectPosition(350);
                H5PreRender.this.schedulePreRenderSteps(350);
            }
        }, mPreRenderDelayMS);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onStop() {
        LogUtil.d("eventWebviewDidAppear", "onStop" + this);
        super.onStop();
        this.paused = true;
    }

    public final void restoreLastActivityStopState() {
        try {
            // Calls a hidden Activity method by reflection (this method has another name: one named
            // convertFromTranslucent would override it and call itself). A failure is only printed.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(H5PreRender.this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each delay counts from this call. With slideDuration 350, the title bar style is applied at
     * 350/7 = 50 ms, completion is reported at 350 ms, and the translucency call runs at 1400 ms.
     */
    public final void schedulePreRenderSteps(int slideDuration) {
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                H5PreRender.this.h5Fragment.applyTitleBarStyle(true);
            }
        }, (long) (slideDuration / 7));
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                // Completion is reported only if the activity is still resumed and mActivityShadow
                // is set.
                if (!H5PreRender.this.paused && H5PreRender.this.mActivityShadow != null) {
                    AppConfigManager.getConfigProvider().onPreRenderCompleted(H5PreRender.this);
                }
            }
        }, (long) slideDuration);
        ThreadUtils.postDelayed(new Runnable() {
            public void run() {
                H5PreRender.this.restoreLastActivityStopState();
            }
        }, (long) (slideDuration * 4));
    }
}
