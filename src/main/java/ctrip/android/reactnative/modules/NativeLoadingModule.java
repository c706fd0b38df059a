/*
 * Bridges React Native loading calls to native UI: iconic loading, the activity's loading dialog,
 * mask loading and iconic loading V2. It also records one timing pair per module instance. Each
 * show method calls recordStartTime on the calling thread before posting its UI work to the main
 * thread through UiThreadUtil. Each hide method calls recordEndTime, which copies both times into
 * the page's WatchEntry when that entry has no root view time yet. The two time fields are shared
 * by every show and hide variant and are never reset, so only the first show and the first later
 * hide count, whichever variants they are.
 */
package ctrip.android.reactnative.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeLoadingSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.foundation.ProguardKeep;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

@ReactModule(name = NativeLoadingModule.NAME)
public class NativeLoadingModule extends NativeLoadingSpec {

    public static final String NAME = "Loading";
    /**
     * Epoch millis of the first show made while an activity was attached; 0 means nothing has been
     * recorded yet.
     */
    private long bbzPageStartLoadingTime = 0;
    /**
     * Epoch millis of the first hide made after a start was recorded; 0 means not yet set, and
     * once set it is never changed again.
     */
    private long bbzPageEndLoadingTime = 0;

    public NativeLoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Stores the start only once, so a repeated show does not move it forward; with no current
     * activity the call is ignored and a later show can still set it. Exceptions are swallowed so
     * timing can never stop the loading UI.
     */
    private void recordStartTime() {
        try {
            if (getCurrentActivity() == null) {
                return;
            }
            if (bbzPageStartLoadingTime == 0) {
                bbzPageStartLoadingTime = System.currentTimeMillis();
            }
        } catch (Exception ignored) {

        }
    }

    private void recordEndTime() {
        try {
            if (getCurrentActivity() == null) {
                return;
            }
            if (bbzPageStartLoadingTime <= 0) {
                return;
            }
            // The end slot is filled only once, and it is assigned before the difference check, so
            // a non-positive difference still uses up the slot.
            if (bbzPageEndLoadingTime != 0) {
                return;
            }

            bbzPageEndLoadingTime = System.currentTimeMillis();
            // With start 1000 and end 1000 the difference is 0, so nothing is written to the page
            // entry.
            if (bbzPageEndLoadingTime - bbzPageStartLoadingTime <= 0) {
                return;
            }

            //bbz页面实际的渲染时间
            WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(getCurrentActivity());
            //pi未统计到渲染时间时才记录
            if (pageInfo != null && pageInfo.getRootViewTime() <= 0) {
                // Reached only when the page watcher has no root view time of its own; start goes
                // into root view time and end into load start time, tagged "business". For
                // example, start 1000 and end 1800 give rootViewTime 1000 and loadStartTime 1800.
                pageInfo.setRootViewTime(bbzPageStartLoadingTime);
                pageInfo.setLoadStartTime(bbzPageEndLoadingTime);
                pageInfo.setRenderTag("business");
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public void showIconicLoading() {
        // Timing is recorded when the call arrives, not when the UI runnable later runs on the
        // main thread.
        recordStartTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI操作在主线程执行
                if (getCurrentActivity() == null) {
                    return;
                }
                // Passes an empty string and two nulls to the UI hook; hideIconicLoading passes
                // the same arguments.
                CRNGlobalConfig.getUiHook().showIconView(getCurrentActivity(), "", null, null);
            }
        });
    }

    @Override
    public void hideIconicLoading() {
        // The activity is read inside the runnable on the main thread, so it is whatever activity
        // is current when the runnable runs.
        recordEndTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI操作在主线程执行
                CRNGlobalConfig.getUiHook().hideIconView(getCurrentActivity(), "", null, null);
            }
        });
    }

    @Override
    public void show(ReadableMap options) {
        // A null result from the converter falls back to a fresh LoadingInfo: null message, both
        // flags false and duration -1.
        LoadingInfo converted = ReactJsonConverter.convertToBean(options, LoadingInfo.class);
        final LoadingInfo info = converted != null ? converted : new LoadingInfo();

        recordStartTime();

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI操作在主线程执行
                Activity activity = getCurrentActivity();
                // Only the two CRN base activity types can show this dialog, and V1 is checked
                // first; for any other activity nothing is shown, although the start time has
                // already been recorded.
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).showLoading(info.message, info.cancelable, info.transparent, info.duration);
                } else if (activity instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) activity).showLoading(info.message, info.cancelable, info.transparent, info.duration);
                }
            }
        });
    }

    @Override
    public void hide() {
        recordEndTime();

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // UI操作在主线程执行
                Activity activity = getCurrentActivity();
                // Checks the module's current activity first, then the host delegate's current
                // activity, testing V1 on both before V2; the first match wins, so hideLoading
                // runs at most once.
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).hideLoading();
                } else if (CRNGlobalConfig.getHostDelegate().getCurrentActivity() instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) CRNGlobalConfig.getHostDelegate().getCurrentActivity()).hideLoading();
                } else if (activity instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) activity).hideLoading();
                } else if (CRNGlobalConfig.getHostDelegate().getCurrentActivity() instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) (CRNGlobalConfig.getHostDelegate().getCurrentActivity())).hideLoading();
                }
            }
        });
    }

    /**
     * Options bean for show(); a fresh instance supplies the defaults when conversion returns
     * null.
     */
    @ProguardKeep
    public static class LoadingInfo {
        public String message;
        public boolean cancelable;
        public boolean transparent;
        /**
         * -1 is the value that reaches showLoading when the converter produced no bean.
         */
        public float duration = -1;
    }

    @Override
    public void showMaskLoading(ReadableMap options, final Callback callback) {
        // Unlike show(), the options are converted inside the runnable on the main thread. The JS
        // callback is invoked only from the BackListener's onBack, not when the mask appears.
        recordStartTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaskOptions info = ReactJsonConverter.convertToBean(options, MaskOptions.class);
                if (info == null) {
                    info = new MaskOptions();
                }

                Activity activity = getCurrentActivity();
                // With no activity, no mask is shown and the callback is never invoked.
                if (activity != null) {
                    CRNGlobalConfig.getUiHook().showMaskView(activity, info, new BackListener() {
                        @Override
                        public void onBack() {
                            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showIconicLoadingV2(ReadableMap options, final Callback callback) {
        recordStartTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MaskOptions info = ReactJsonConverter.convertToBean(options, MaskOptions.class);
                if (info == null) {
                    info = new MaskOptions();
                }

                // The activity is handed to the UI hook as it is at run time, with the same
                // callback wiring as showMaskLoading.
                CRNGlobalConfig.getUiHook().showIconicLoadingV2(getCurrentActivity(), info, new BackListener() {
                    @Override
                    public void onBack() {
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap());
                    }
                });
            }
        });
    }

    @Override
    public void hideMaskLoading() {
        // The end time is recorded even when there is no activity to hide the mask on.
        recordEndTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() != null) {
                    CRNGlobalConfig.getUiHook().hideMaskView(getCurrentActivity(), "", null, null);
                }
            }
        });
    }

    @Override
    public void hideIconicLoadingV2() {
        recordEndTime();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNGlobalConfig.getUiHook().hideIconicLoadingV2(getCurrentActivity(), "", null, null);
            }
        });
    }

    /**
     * Handed to the UI hook's show methods; the anonymous implementations forward a success map to
     * the JS callback.
     */
    public interface BackListener {
        void onBack();
    }

    /**
     * Options bean for both mask and iconic V2 loading; the defaults (animated true, empty text)
     * apply when conversion returns null.
     */
    @ProguardKeep
    static public class MaskOptions {
        public boolean animated = true;
        public String text = "";
    }
}
