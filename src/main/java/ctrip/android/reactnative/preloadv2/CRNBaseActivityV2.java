/*
 * Hosts one React Native page in an activity. onCreate reads the CRN URL and the preload extras
 * from the intent and validates them. It then applies window, keyboard, status bar and
 * display-metric settings, inflates the layout, and adds a CRNBaseFragmentV2 that carries the same
 * extras as arguments. The fragment reports back through the callback interfaces the class
 * implements: reactViewDisplayed hides the loading layout, and onErrorBrokeCallback classifies a
 * failure, logs it and shows the failure view unless the fragment redirects to a backup URL.
 * mCRNURL, crnFragment and mCtripLoadingLayout are shared across most methods, and activityStatus
 * records the latest lifecycle step for error reports; lifecycle callbacks, unconsumed key
 * presses, activity results and finish are also forwarded to crnActivityShadow when the host
 * delegate supplies one.
 */
package ctrip.android.reactnative.preloadv2;

import ctrip.android.reactnative.utils.WindowMetricsCompat;
import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.DisplayMetricsHolder;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.env.Package;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.pkg.util.DecompressCacheUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.android.reactnative.views.CtripLoadingLayout;
import ctrip.android.reactnative.views.LoadingViewCallback;
import ctrip.android.watermark.Watermark;
import ctrip.business.performance.CTBackEventMonitor;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.AppStatusUtils;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AnimResources;
import unnamed.BusinessErrorPage;
import unnamed.CRNActivityShadow;
import unnamed.CRNHostLookup;
import unnamed.CRNIntentUtil;
import unnamed.CRNMonitorUtil;
import unnamed.CallbackEvent;
import ctrip.android.reactnative.tools.CRNDebugTool;
import unnamed.ReactJsonConverter;
import unnamed.PageRefresher;
import unnamed.PageWatchManager;
import unnamed.PermissionResultListener;
import unnamed.ViewIds7;
import unnamed.ViewTreeUtil;
import unnamed.WatchEntry;

/**
 * Besides hosting the page, the class acts as the fragment's error, instance and display callback,
 * as the loading view callback, and as a business error page and page refresher for other code.
 */
public class CRNBaseActivityV2 extends CtripBaseActivity
    implements CRNBaseFragmentV2.ReactInstanceCallback,
    CRNBaseFragmentV2.ErrorCallback,
    CRNBaseFragmentV2.ViewDisplayedListener,
    LoadingViewCallback,
    BusinessErrorPage,
    PageRefresher {

  /**
   * This field and the four below are read from intent extras in onCreate; all of them except
   * preRenderDelayTime are copied back into the fragment's arguments by loadReactInstance.
   */
  public boolean fromLaunch;
  public boolean foldEmbedding;
  public long delayOpenTime;
  public long preRenderDelayTime;
  public String crnCallbackKey;
  protected CtripLoadingLayout mCtripLoadingLayout;
  protected FrameLayout mFragmentView;
  public CRNBaseFragmentV2 crnFragment;
  public Callback openUrlCallback;
  public String screenInfo = "";
  public String extraScreenInfo = "";
  /**
   * Holds the last code passed to showLoadFailViewWithCode and stays 0 until that is called;
   * getBusinessErrorCode and getLoadFailedCode both return it.
   */
  public int businessErrorCode = 0;
  public CRNURL mCRNURL;
  public String currentPageName = "";
  public String preloadType;
  public String pageInfoKey;
  public boolean hadPreloaded;
  /**
   * Reset in onCreate and set to true only when onErrorBrokeCallback classifies an error with a
   * non-zero status.
   */
  protected boolean mLoadContainerError = false;
  protected CRNActivityShadow crnActivityShadow;
  public String errorCode;
  public String errorMessage;
  /**
   * Starts as NONE and is overwritten after each lifecycle callback this class handles, so error
   * monitoring data reports the step the activity had reached.
   */
  public String activityStatus = "NONE";
  /**
   * When true, onKeyDown lets the back key bypass the fragment; the value comes from the URL in
   * onCreate and is cleared whenever the loading view is hidden.
   */
  public boolean disableBackWhenLoading = false;
  /**
   * True when onCreate received a saved-state bundle; handed to the fragment before the fragment
   * is added.
   */
  public boolean restoredBySystem = false;
  public boolean pluginActivityIsEmpty = false;
    /**
     * 是否开启折叠屏适配
     */
    public final boolean isFoldActivityEnabled() {
        // Without a base info provider, fold adaptation stays off; that flag gates the screen dump
        // and the forwarding of memory trims and configuration changes to the fragment.
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        if (baseInfoProvider == null) {
            return false;
        }
        return baseInfoProvider.enableFoldActivity();
    }

  /**
   * add watermark
   */
  public final void addWatermark(String currentPageName) {
    // Any failure while drawing the watermark is swallowed, so naming a page never throws from
    // here.
    try {
      Watermark crnWatermark = new Watermark();
      crnWatermark.addWatermark(this, Watermark.PageType.CRNPAGE, CRNBaseActivityV2.this.getClass().getName(), currentPageName);
    } catch (Throwable e) {
      // ignore
    }
  }

  public void setCurrentRNPageName(String pageName) {
    // The name is stored first so that allowCRNPageRestoreToQuit, which checks it against the
    // restore-to-quit list, sees the new value; the fragment is told only if it already exists.
    this.currentPageName = pageName;
    if (this.crnFragment != null) {
      this.crnFragment.addCRNPageName(pageName);
    }
    addWatermark(pageName);
  }

  public String getCurrentRNPageName() {
    return this.currentPageName;
  }

  public void enableJSHandleBackEvent(boolean enable) {
    if (crnFragment != null) {
      crnFragment.enableJSHandleBackEvent(enable);
    }
  }

  @Override
  public void onErrorBrokeCallback(int errorCode, String errorMsg, String fallbackUrl, int nativeErrorCode) {
    LogUtil.e("RNContainer onErrorBrokeCallback:" + errorCode + "," + errorMsg);
    // Code and message are kept as strings so the load-fail feedback link can report them later
    // through getErrorCodeFrom and getErrorMessageFrom.
    this.errorCode = String.valueOf(errorCode);
    this.errorMessage = errorMsg;
    ReactHostImpl reactInstance = this.getReactInstance();
    // status classifies the failure: -1 means no instance, -2 no instance info, -3 not yet
    // rendered, -4 and -5 are two code groups seen after rendering, and 0 records the error only.
    // For example, a rendered instance with code -602 gives -4, while code -100 gives 0 and
    // nothing is shown.
    int status = 0;
    if (reactInstance == null) {
      status = -1;
    } else {
      CRNInstanceInfo crnInstanceInfo = CRNInstanceInfoRegistry.get(reactInstance);
      if (crnInstanceInfo == null) {
        status = -2;
      } else if (!crnInstanceInfo.isRendered) {
        status = -3;
      } else if (errorCode == -601 || errorCode == -602 || errorCode == -603) {
        status = -4;
      } else if (errorCode == -401 || errorCode == -402 || errorCode == -403 || errorCode == -404 || errorCode == -407) {
        status = -5;
      }
    }
    // Only a non-zero status is logged, marks mLoadContainerError and can lead to the failure
    // view.
    if (status != 0) {
      // run time error statistics
      HashMap monitorData = new HashMap<>();
      // The monitoring map is filled inside a try, so a failure while filling it still lets the
      // page event and the failure view below run.
      try {
        // mark error is CRNPage
        mLoadContainerError = true;
        monitorData.put("exitCode", "" + status);
        monitorData.put("errCode", "" + errorCode);
        if (mCRNURL != null) {
          monitorData.put("productName", mCRNURL.getProductName());
          monitorData.put("instanceUnionID", mCRNURL.getInstanceUnionID());
          monitorData.put("crnURL", CRNMonitorUtil.getLogUrl(mCRNURL.getUrl()));
        }
        monitorData.put("activityStatus", activityStatus);
        monitorData.put("from", "CRNBaseActivityV2");
        monitorData.put("errMessage", errorMsg);
        monitorData.put("messageDetails", fallbackUrl);
        monitorData.put("subCode", nativeErrorCode);

        if (!StringUtil.isEmpty(this.mCRNURL.getProductName())) {
          monitorData.put("packageDownloadType", PackageUtil.getPackageDownloadType(PackageUtil.getHybridModuleDirectoryPath(this.mCRNURL.getProductName())));
        }
        UBTLogUtil.logCustomError("crn_show_error_code", "" + errorCode, "56", "", monitorData);
      } catch (Exception e) {
        // ignore
      }
      // zipType is added after the custom error log, so it reaches only the page event below; a
      // failed lookup leaves it as unknown.
      String packageDecompressType = "unknown";
      try {
        packageDecompressType = DecompressCacheUtil.getModuleDecompressType(mCRNURL.getProductName());
      } catch (Throwable t) {
      }
      monitorData.put("zipType", packageDecompressType);
      // statistics load fail
      CRNMonitorUtil.logPageEvent(reactInstance, this.crnFragment != null ? this.crnFragment.getCRNPageInfo() : null, "o_crn_query_show_failed_view", errorCode, monitorData);
      // When the fragment switches to a backup URL, the failure view is skipped.
      if (crnFragment != null) {
        if (crnFragment.tryRedirectBakUrl()) {
          return; //线上RN包重定向
        }
      }
      showLoadFailViewWithCode(errorCode);
    }
  }

  public void loadComponentViews(int activityLayoutId) {
    // Both views come from the layout inflated in onCreate; mCRNURL must already be set, because
    // it is read at the end of this method.
    mFragmentView = (FrameLayout) findViewById(ViewIds7.rnFragmentView);
    mCtripLoadingLayout = findViewById(ViewIds7.promotion_loading_content);
    // A missing loading layout is reported as -503 with both resource ids, and the activity
    // finishes.
    if (mCtripLoadingLayout == null) {
      onErrorBrokeCallback(-503,
          "Native Component load error, resId: " + activityLayoutId + " loadingId: " + ViewIds7.promotion_loading_content, "", 0);
      finish();
      return;
    }
    // Each text from the UI hook replaces the layout's default only when it is non-empty.
    if (!StringUtil.isEmpty(CRNGlobalConfig.getUiHook().getLoadingText())) {
      mCtripLoadingLayout.setLoadingText(CRNGlobalConfig.getUiHook().getLoadingText());
    }
    if (!StringUtil.isEmpty(CRNGlobalConfig.getUiHook().getRetryText())) {
      mCtripLoadingLayout.setRefreashBtnText(CRNGlobalConfig.getUiHook().getRetryText());
    }
    if (!StringUtil.isEmpty(CRNGlobalConfig.getUiHook().getLoadingFailedText())) {
      mCtripLoadingLayout.setLoadingFailedText(CRNGlobalConfig.getUiHook().getLoadingFailedText());
    }
    if (!StringUtil.isEmpty(CRNGlobalConfig.getUiHook().getLoadingFailFeedbackText())) {
      mCtripLoadingLayout.setLoadingFailFeedbackText(CRNGlobalConfig.getUiHook().getLoadingFailFeedbackText(), new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          if (CRNGlobalConfig.getHostDelegate() != null) {
            try {
              // Page code and product name come from the page watch entry first and fall back to
              // getPageCode and the URL's product name when empty; the error code and message are
              // those stored by onErrorBrokeCallback, and they are null if no error was reported.
              String pageCode = null, productName = null;
              WatchEntry watchEntry = PageWatchManager.getInstance().getPageInfo(CRNBaseActivityV2.this);
              if (watchEntry != null) {
                pageCode = watchEntry.getPageId();
                productName = watchEntry.getProductName();
              }
              if (TextUtils.isEmpty(pageCode)) {
                pageCode = getPageCode();
              }
              if (TextUtils.isEmpty(productName)) {
                productName = mCRNURL.getProductName();
              }
              CRNGlobalConfig.getHostDelegate().sendLoadFailFeedback(pageCode, productName, mCRNURL.urlStr,
                  getErrorCodeFrom(CRNBaseActivityV2.this), getErrorMessageFrom(CRNBaseActivityV2.this));
            } catch (Throwable ignore) {
            }
          }
        }
      });
    }
    // The loading layout's back button lets the fragment navigate back when one exists; otherwise
    // it uses the standard back handling.
    mCtripLoadingLayout.setBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getFragmentFrom(CRNBaseActivityV2.this) != null) {
          getFragmentFrom(CRNBaseActivityV2.this).goBack();
        } else {
          onBackPressed();
        }
      }
    });
    // A URL that asks to hide the default loading also clears disableBackWhenLoading, through
    // hideLoadingView.
    if (mCRNURL.needHideDefaultLoading()) {
      this.hideLoadingView();
    }
    // With a transparent background, the loading layout stays hidden and the content root is made
    // transparent; showLoading checks the same flag and never shows the layout for such pages.
    if (mCRNURL.needTransparentBackground()) {
      mCtripLoadingLayout.setVisibility(View.GONE);
      findViewById(ViewIds7.crn_content_rl).setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }
  }

  @Override
  public void showLoadingView(String loadingUrl, @NonNull CtripLoadingLayout.Type type) {
    showLoading(false, type);
  }

  @Override
  public void hideLoadingView() {
    disableBackWhenLoading = false;
    hideLoading();
  }

  @Override
  public void finish() {
    // The transition is chosen after super.finish. Bottom-sliding URLs slide down, URLs with
    // animation disabled use none, and other URLs slide out to the right; without a URL no
    // transition is overridden.
    super.finish();
    if (mCRNURL != null && mCRNURL.isSlidingFromBottom()) {
      overridePendingTransition(AnimResources.common_anim_splash_in, AnimResources.common_push_down_out);
    } else if (mCRNURL != null && mCRNURL.disableAnimation()) {
      overridePendingTransition(0, 0);
    }
    if (mCRNURL != null && !mCRNURL.isSlidingFromBottom() && !mCRNURL.disableAnimation()) {
      overridePendingTransition(0, AnimResources.common_anim_slide_out_right);
    }
    // The shadow is told on both finish paths, including finishWithNoAnim.
    if (crnActivityShadow != null) {
      crnActivityShadow.finish(this);
    }
  }

  @Override
  public void finishWithNoAnim() {
    super.finish();
    overridePendingTransition(0, 0);
    if (crnActivityShadow != null) {
      crnActivityShadow.finish(this);
    }
  }

  public final boolean finishActivityWhenRestore(@Nullable Bundle savedInstanceState) {
    // Only a restore with saved state, on a page that is allowed to quit, is finished; a fresh
    // launch always continues.
    if (allowCRNPageRestoreToQuit() && savedInstanceState != null) {
      finish();
      return true;
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    restoredBySystem = (savedInstanceState != null);
    mLoadContainerError = false;
    // The URL and the screenshot flag are set before super.onCreate, so base-class code that runs
    // during it already sees them.
    mCRNURL = CRNIntentUtil.getCRNURL(getIntent());
    if (mCRNURL != null) {
      setDisableScreenshotFeedback(mCRNURL.disableScreenShotFeedback());
    }
    // The opening transition mirrors finish: it is skipped for bottom-sliding and
    // animation-disabled URLs.
    if (mCRNURL != null && !mCRNURL.isSlidingFromBottom() && !mCRNURL.disableAnimation()) {
      overridePendingTransition(AnimResources.common_anim_slide_in_right, AnimResources.common_anim_slide_out_left);
    }
    crnCallbackKey = getIntent().getStringExtra("CRNCallbackKey");
    delayOpenTime = getIntent().getLongExtra("CRNDelayOpenTime", 0l);
    preRenderDelayTime = getIntent().getLongExtra("CRNDelayOpenConfigTime", 0l);
    hadPreloaded = getIntent().getBooleanExtra("CRNHadPreloaded", false);
    fromLaunch = getIntent().getBooleanExtra("CRNFromLaunch", false);
    preloadType = getIntent().getStringExtra("CRNPreloadType");
    pageInfoKey = getIntent().getStringExtra("CRNPageInfoKey");
    foldEmbedding = getIntent().getBooleanExtra("crnIsFoldEmbedding", false);
    int statusBarTextColorStatus = getIntent().getIntExtra("whiteStatusbarTextColorStatus", 0);
    super.onCreate(savedInstanceState);
    // A missing callback key, a missing URL or a non-CRN URL aborts with -503. No fragment exists
    // yet, so onErrorBrokeCallback gets a null instance, assigns status -1 and logs it; the
    // loading layout is not inflated yet, so only businessErrorCode is recorded before the
    // activity finishes.
    if (TextUtils.isEmpty(crnCallbackKey) || mCRNURL == null || !CRNURL.isCRNURL(mCRNURL.urlStr)) {
      onErrorBrokeCallback(-503, "Illegal intent parameters, No CRNReactInstance be created.", "", 0);
      finish();
      return;
    }
    if (savedInstanceState != null) {
      AppStatusUtils.Is_recovery = true;
    }
    // Returning here skips layout and fragment creation when a restored page should quit instead.
    if (finishActivityWhenRestore(savedInstanceState)) {
      return;
    }
    disableBackWhenLoading = mCRNURL.disableBackWhenLoading();
    crnActivityShadow = CRNGlobalConfig.getHostDelegate().getCRNActivityShadow();
    // setSoftInputMode replaces the whole mode, so when the resize strategy is also requested, the
    // second call wins and drops the always-hidden state.
    if (!mCRNURL.useDefaultKeyboardStrategy()) {
      //软键盘弹出时平移窗口，默认隐藏软键盘
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    if (mCRNURL.useAdjustResizeKeyboardStrategy()) {
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    // A transparent status bar skips the per-URL style, which would otherwise use the color status
    // read from the intent.
    if (useTransparentStatusBar()) {
      CtripStatusBarUtil.setTransparentForWindow(this);
    } else {
      CRNHostLookup.applyStatusBarStyle(mCRNURL.urlStr, this, statusBarTextColorStatus);
    }
    // React Native's window metrics are set before the fragment loads. In landscape, width and
    // height are swapped: if the compat height is 2340 and the default width is 1080, the holder
    // gets 2340 by 1080.
    if (mCRNURL.needForceLandscape()) {
      if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      //宽高设置横屏
      DisplayMetrics winMetrics = new DisplayMetrics();
      DisplayMetrics defMetrics = getResources().getDisplayMetrics();
      winMetrics.setTo(defMetrics);
      int height = WindowMetricsCompat.getWindowHeightCompat35(this, winMetrics);
      winMetrics.widthPixels = height;
      winMetrics.heightPixels = defMetrics.widthPixels;

      DisplayMetricsHolder.setWindowDisplayMetrics(winMetrics);
    } else {
      //宽高设置竖屏
      DisplayMetrics winMetrics = new DisplayMetrics();
      DisplayMetrics defMetrics = getResources().getDisplayMetrics();
      winMetrics.setTo(defMetrics);
      winMetrics.widthPixels = defMetrics.widthPixels;
      int height = WindowMetricsCompat.getWindowHeightCompat35(this, winMetrics);
      winMetrics.heightPixels = height;
      DisplayMetricsHolder.setWindowDisplayMetrics(winMetrics);
    }
    // Layout, views, screen dump and fragment must come in this order: loadComponentViews looks up
    // ids inside the inflated layout, and the fragment is added into rnFragmentView from that
    // layout.
    int activityLayoutId = CRNGlobalConfig.getUiHook().getCRNActivityLayoutResId();
    setContentView(activityLayoutId);
    loadComponentViews(activityLayoutId);
    captureScreenInfo();
    if (!this.loadReactInstance()) {
      onErrorBrokeCallback(-503, "Illegal CRNFragment state, No CRNReactInstance be created.", "", 0);
      finish();
      return;
    }
    setDragBackEnable(true);
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onCreate(this, savedInstanceState);
    }
    activityStatus = "onCreate";
    // The debug icon appears only when extended logging is on, outside automation packages, when
    // the host allows it and when the debug switch is open.
    if (LogUtil.xlgEnabled() && !Package.isAutomationPackage() && !CRNGlobalConfig.getHostDelegate().disableDebugIconForAutoTest(this) && !LogUtil.crnDebugIsClose()) {
      CRNDebugTool.showDebugIcon(this);
    }
  }

    /**
     * 部分三星手机上，
     * SemEmergencyManager和SemClipboardManager会持有Activity对象，
     * 导致内存泄漏
     */
    @Override
    public void onDestroy() {
        try {
            // On devices with this manufacturer string, reflection points the mContext fields of
            // the two vendor services to the application context; any failure, such as a missing
            // class, is ignored.
            if (Build.MANUFACTURER.equals("samsung")) {
                Object usm = this.getSystemService(Class.forName("com.samsung.android.content.clipboard.SemClipboardManager"));
                Field field = usm.getClass().getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(usm, this.getApplicationContext());
                Method method = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager").getDeclaredMethod("getInstance", Context.class);
                Object emergencyManager = method.invoke(null, FoundationContextHolder.getContext());
                Field field2 = emergencyManager.getClass().getDeclaredField("mContext");
                field2.setAccessible(true);
                field2.set(emergencyManager, this.getApplicationContext());
            }
        } catch (Exception ignore) {
        }
        try {
            super.onDestroy();
            activityStatus = "onDestroy";
            // Clearing the listeners stops the fragment from calling back into this destroyed
            // activity; any throwable in this block is swallowed.
            if (crnFragment != null) {
                crnFragment.setViewDisplayListener(null);
                crnFragment.setErrorCallback(null);
                crnFragment.setViewDisplayListener(null);
            }
            if (this.crnActivityShadow != null) {
                this.crnActivityShadow.onDestory(this);
            }
        } catch (Throwable t) {
        }
    }

  @Override
  public void onResume() {
    super.onResume();
    // The pending open-URL callback is posted on the next resume and then cleared, so later
    // resumes do not post it again.
    if (this.openUrlCallback != null) {
      CtripEventBus.post(new CallbackEvent(this.openUrlCallback));
      this.openUrlCallback = null;
    }
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onResume(this);
    }
    activityStatus = "onResume";
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onPause(this);
    }
    activityStatus = "onPause";
  }

  @Override
  public void onStart() {
    super.onStart();
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onStart(this);
    }
    activityStatus = "onStart";
  }

  @Override
  public void onStop() {
    super.onStop();
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onStop(this);
    }
    activityStatus = "onStop";
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (this.crnActivityShadow != null) {
      this.crnActivityShadow.onWindowFocusChanged(this, hasFocus);
    }
  }

  public View getScanContentView() {
    // Prefers the fragment's attached container, then the window's decor view; returns null only
    // when there is no window.
    if (crnFragment != null && crnFragment.getAttachedContainer() != null) {
      return crnFragment.getAttachedContainer();
    }
    if (getWindow() != null) {
      return getWindow().getDecorView();
    }
    return null;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // super writes into a fresh Bundle that is then discarded, so none of the view or fragment
    // state it saves reaches outState.
    super.onSaveInstanceState(new Bundle());
  }

  /**
   * When loading view is visiable, should not go back by hardware back btn.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //添加QAtrace
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      // Back presses are collected even when back is disabled during loading.
      CollectFoundationDataManager manager = CollectFoundationDataManager.INSTANCE;
      manager.accept(manager.getCOLLECT_BACK_MAP());
    }
    // While loading disables back, the key skips the fragment and goes on to the shadow and the
    // default handling; otherwise the fragment's goBack consumes it.
    if (!disableBackWhenLoading && KeyEvent.KEYCODE_BACK == keyCode) {
      if (crnFragment != null) {
        CTBackEventMonitor.INSTANCE.onBackPressed(this, "crn");
        crnFragment.goBack();
        return true;
      }
    }
    // Disable default menu btn event.
    if (KeyEvent.KEYCODE_MENU == keyCode) {
      return true;
    }
    if (crnActivityShadow != null) {
      crnActivityShadow.onKeyDown(this, keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  public boolean isPluginActivityIsEmpty() {
    return this.pluginActivityIsEmpty;
  }

  public void setPluginActivityIsEmpty(boolean value) {
    this.pluginActivityIsEmpty = value;
  }

  public boolean loadReactInstance() {
    // The fragment and its three listeners are set before the try, so crnFragment is non-null even
    // if adding it fails and this method returns false.
    crnFragment = createCRNBaseFragment();
    crnFragment.setRestoredBySystem(restoredBySystem);
    crnFragment.setErrorCallback(this);
    crnFragment.setInstanceListener(this);
    crnFragment.setViewDisplayListener(this);
    try {
      // The arguments mirror the intent extras read in onCreate under the same keys, plus a flag
      // marking the URL as coming from the framework.
      Bundle bundle = new Bundle();
      bundle.putString("CRNURLKey", mCRNURL.getUrl());
      bundle.putString("CRNInstanceUnionID", mCRNURL.getInstanceUnionID());
      bundle.putBoolean("CRNURLFormFrameWork", true);
      bundle.putString("CRNCallbackKey", crnCallbackKey);
      bundle.putLong("CRNDelayOpenTime", delayOpenTime);
      bundle.putBoolean("CRNHadPreloaded", hadPreloaded);
      bundle.putBoolean("CRNFromLaunch", fromLaunch);
      bundle.putString("CRNPreloadType", preloadType);
      bundle.putString("CRNPageInfoKey", pageInfoKey);
      bundle.putBoolean("crnIsFoldEmbedding", foldEmbedding);
      crnFragment.setArguments(bundle);
      // commitAllowingStateLoss lets the add go through even after state has been saved; the tag
      // identifies the fragment in the manager.
      getSupportFragmentManager().beginTransaction().add(ViewIds7.rnFragmentView, crnFragment, "crn_fragment_tag").commitAllowingStateLoss();
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  public void setPermissionResultListener(PermissionResultListener permissionListener) {
  }

  public ReactInstanceManager getReactInstanceManager() {
    // Both accessors return null until loadReactInstance has created the fragment.
    return crnFragment != null ? crnFragment.getReactInstanceManager() : null;
  }

  public ReactHostImpl getReactInstance() {
    return crnFragment != null ? crnFragment.getReactInstance() : null;
  }

  @Override
  public void onGetReactInstanceManager(ReactHostImpl rni) {

  }

  @Override
  public void onPopBack(String pageName, JSONObject data) {
    // A null JSON and a failed conversion both end in an empty map; pageName is added only when
    // non-empty, and the event is dropped when no instance exists.
    WritableNativeMap params = null;
    if (data != null) {
      params = ReactJsonConverter.jsonToWritableMap(data);
    }
    if (params == null) {
      params = new WritableNativeMap();
    }
    if (!TextUtils.isEmpty(pageName)) {
      params.putString("pageName", pageName);
    }
    ReactHostImpl reactInstance = this.getReactInstance();
    if (reactInstance != null) {
      CRNManager.emitEvent(reactInstance, "crn_inner_page_event", params);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Memory trims and configuration changes are passed to the fragment only when fold adaptation
    // is enabled.
    if(isFoldActivityEnabled() && crnFragment !=null) {
      crnFragment.onTrimMemory(level);
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if(isFoldActivityEnabled() && crnFragment !=null) {
      crnFragment.onConfigurationChanged(newConfig);
    }
  }

  public boolean isCRNBaseActivity(Activity activity) {
    return activity instanceof CRNBaseActivityV2;
  }

  /**
   * These static accessors read the fields directly; the feedback and back listeners in
   * loadComponentViews use them.
   */
  public static String getErrorCodeFrom(CRNBaseActivityV2 activity) {
    return activity.errorCode;
  }

  public static String getErrorMessageFrom(CRNBaseActivityV2 activity) {
    return activity.errorMessage;
  }

  public static CRNBaseFragmentV2 getFragmentFrom(CRNBaseActivityV2 activity) {
    return activity.crnFragment;
  }

  @Override
  public boolean ignoreBaseWatermark() {
    return true;
  }

  public void setOnPageNameChangeListener(CRNBaseActivityV2.PageNameChangeListener listener) {
  }

  public void removeOnPageNameChangeListener() {
  }

  @Override
  public int getBusinessErrorCode() {
    return businessErrorCode;
  }

  @Override
  public void showLoadFailViewWithCode(int errorCode) {
    LogUtil.e("Package-CRN: show error code:" + errorCode);
    // The code is stored even when the loading layout is missing. When the layout exists, it shows
    // the failed text followed by the code, for example (-503).
    businessErrorCode = errorCode;
    if (mCtripLoadingLayout != null) {
      mCtripLoadingLayout.setVisibility(View.VISIBLE);
      mCtripLoadingLayout.showErrorInfo(CRNGlobalConfig.getUiHook().getLoadingFailedText() + "(" + errorCode + ")");
    }
  }

  public String getActivityStatus() {
    return activityStatus;
  }

  @Override
  public String getActivityPageUrl() {
    return mCRNURL != null ? mCRNURL.urlStr : super.getActivityPageUrl();
  }

  public CRNURL getCRNURL() {
    return mCRNURL;
  }

  public long getPreRenderDelayMS() {
    // Non-positive values from the intent, including the default 0, map to -1; for example, 0
    // gives -1 and 300 gives 300.
    if (preRenderDelayTime <= 0) {
      return -1L;
    }
    return preRenderDelayTime;
  }

  public long getRealPreRenderDelayMS() {
    // The real open delay follows the same rule: 0 gives -1.
    if (delayOpenTime <= 0) {
      return -1L;
    }
    return delayOpenTime;
  }

  public boolean isPreRendering() {
    return false;
  }

  @Override
  public void startLoadingTimerForJSRender() {
    LogUtil.e("Package-CRN: start check jsRender");
  }

  public boolean useTransparentStatusBar() {
    return mCRNURL != null && mCRNURL.transparentStatusBar();
  }

  @Override
  public boolean disableScreenShotFeedback() {
    return super.disableScreenShotFeedback();
  }

  public void setRefreshListener(View.OnClickListener listener) {
    // A null listener leaves any existing refresh listener in place.
    if (mCtripLoadingLayout != null && listener != null) {
      mCtripLoadingLayout.setRefreashClickListener(listener);
    }
  }

  @Override
  public boolean supportResumeStatus() {
    // Resume status is supported exactly when the page may not quit on restore.
    return !allowCRNPageRestoreToQuit();
  }

  public boolean specialTransparentCheck(View rnView) {
    return true;
  }

  public final boolean allowCRNPageRestoreToQuit() {
    // A missing URL never allows quitting. Otherwise, any one of these allows it: the URL's own
    // flag, an entry for the product and page in the restore-to-quit list, or the product's
    // low-end rule.
    return mCRNURL != null && (mCRNURL.disableRestoreCRNActivity()
        || CRNGlobalConfig.isInRestoreToQuitList(mCRNURL.getProductName(), currentPageName)
        || CRNGlobalConfig.shouldRestoreLowEnd(mCRNURL.getProductName()));

  }

  public void showLoading(String tipStr, boolean fitLoadingGif, boolean colorLoading, float paddingTop) {
    // Empty tip text keeps the current tips.
    if (!StringUtil.isEmpty(tipStr)) {
      mCtripLoadingLayout.setTipsDescript(tipStr);
    }
    ViewGroup.LayoutParams layoutParams = mCtripLoadingLayout.getLayoutParams();
    // The top margin applies only under a RelativeLayout parent. With fitLoadingGif and a
    // paddingTop of 0, the 50 dip default is converted to pixels; without fitLoadingGif the margin
    // is 0.
    if (layoutParams instanceof RelativeLayout.LayoutParams) {
      float pt = paddingTop <= 0 ? 50f : paddingTop;
      ((RelativeLayout.LayoutParams) layoutParams).topMargin = fitLoadingGif ? DeviceUtil.getPixelFromDip(pt) : 0;
    }
    showLoading(colorLoading, CtripLoadingLayout.Type.business);
  }

  public void showLoading(boolean enableAnimation, CtripLoadingLayout.Type type) {
    // Transparent-background pages never show the loading layout, which keeps the hidden state
    // that loadComponentViews gave it.
    if (!mCRNURL.needTransparentBackground()) {
      mCtripLoadingLayout.setVisibility(View.VISIBLE);
      mCtripLoadingLayout.showLoading(enableAnimation);
      mCtripLoadingLayout.setmType(type);
    }
  }

  public void hideLoading() {
    disableBackWhenLoading = false;
    mCtripLoadingLayout.hideLoading();
    mCtripLoadingLayout.setVisibility(View.GONE);
    // When the loading layout tracks cost, its start and end times and its type are copied into
    // this page's watch entry, if one exists.
    if (mCtripLoadingLayout.enableSetLoadinCostTime()) {
      WatchEntry entry = PageWatchManager.getInstance().getPageInfo(this);
      if (entry != null) {
        entry.setRootViewTime(mCtripLoadingLayout.bbzPageStartLoadingTime());
        entry.setLoadStartTime(mCtripLoadingLayout.bbzPageEndLoadingTime());
        entry.setRenderTag(mCtripLoadingLayout.mType());
      }
    }
  }

  /**
   * The fragment loadReactInstance puts into the page; CRNBaseActivity gives its own kind.
   */
  protected CRNBaseFragmentV2 createCRNBaseFragment() {
    return new CRNBaseFragmentV2();
  }

  public CRNBaseFragmentV2 getCRNBaseFragment() {
    return crnFragment;
  }

  @Override
  public void reactViewDisplayed() {
    this.hideLoadingView();
  }

  @Override
  public int getLoadFailedCode() {
    return businessErrorCode;
  }

  @Override
  public boolean refreshPage() {
    // Reloads through the fragment; returns false before any fragment exists, so the caller knows
    // no refresh happened.
    CRNBaseFragmentV2 fragment = crnFragment;
    if (fragment != null) {
      fragment.reloadInstance(false);
      return true;
    }
    return false;
  }

  public interface PageNameChangeListener {
  }

  public void setDragBackEnable(boolean enable){
    // Enabled in onCreate only after the fragment has been added; earlier returns finish the
    // activity instead.
    isSlideSwitch = enable;
  }

  public void setOpenURLCallback(Callback callback) {
    this.openUrlCallback = callback;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the fragment first, then to the overlay check, then to the shadow.
    super.onActivityResult(requestCode, resultCode, data);
    if (crnFragment != null) {
      crnFragment.onActivityResult(requestCode, resultCode, data);
    }
    if (Package.isMCDPackage() && Env.isProductEnv()) {
      // ignore
    } else {
      // For request code 2, a toast warns when overlay drawing is still not allowed; the check is
      // skipped in the production environment of one package type.
      if (requestCode == 2) {
        if (!Settings.canDrawOverlays(this)) {
          Toast.makeText(this,
              CRNGlobalConfig.getUiHook().getToastPermissionMsg(), Toast.LENGTH_SHORT).show();
        }
      }
    }
    if (crnActivityShadow != null) {
      crnActivityShadow.onActivityResult(this, requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public boolean isJSLoaded() {
    ReactHostImpl reactHost = this.getReactInstance();
    // JS counts as loaded only when the instance exists, has registered info, and that info is
    // marked rendered.
    return reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null && CRNInstanceInfoRegistry.get(reactHost).isRendered;
  }

  public final void captureScreenInfo() {
    // The decor view tree is dumped only when fold adaptation is on; otherwise screenInfo keeps
    // its previous value.
    if (isFoldActivityEnabled()) {
      screenInfo = ViewTreeUtil.dumpViewTree(this.getWindow().getDecorView(), 7);
    }
  }
}
