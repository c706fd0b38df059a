/*
 * Activity that hosts one H5Fragment and prepares the page it loads. onCreate reads the load URL
 * from the launching intent, watermarks with the raw URL and rewrites test hosts. It then picks
 * the entry animation, inflates the layout, and copies intent extras into a Bundle that
 * initFragment hands to a new fragment. Later callbacks go through the fragment: activity results,
 * back presses, and NFC new intents checked against the fragment's WebView URL. onResume records
 * the URL and, for non-online URLs, a sandbox name in page metadata, and a failure while resuming
 * fragments finishes the activity.
 */
package ctrip.android.view.h5v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.watermark.Watermark;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.pagemeta.PageType;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.AnimResources3;
import unnamed.AppConfigManager;
import unnamed.H5ConfigSwitch;
import unnamed.H5FragmentCacheHelper;
import unnamed.H5ResourceCache;
import unnamed.HybridUrlUtils;
import unnamed.LayoutRes;
import unnamed.PageWatchManager;
import unnamed.ViewIds9;
import unnamed.WatchEntry;

public class H5Container extends CtripBaseActivity {

    /**
     * Created by initFragment at the end of onCreate; onActivityResult and isNfcDataCallback check
     * it for null before use.
     */
    public H5Fragment h5Fragment;
    /**
     * Set from the intent's URL_LOAD extra after test-host replacement; the status-bar check,
     * onResume and subclasses read it.
     */
    protected String loadURL;
    /**
     * Keys of launch-intent extras; onCreate forwards several of them into the fragment's Bundle
     * under the same keys.
     */
    public static final String HTML_DATA_TO_LOAD = "HTML_DATA_TO_LOAD";
    public static final String STRING_DATA_TO_LOAD = "STRING_DATA_TO_LOAD";
    public static final String URL_LOAD = "load url";
    public static final String URL_TITLE = "url title";
    public static final String PAGE_NAME = "page name";
    public static final String UPDATEWEBVIEW = "update web view";
    public static final String HIDE_NAVBAR_FLAG = "hide nav bar flag";
    public static final String LOADING_TIPS = "LOADING_TIPS";
    public static final String SHOW_LOADING = "show_loading";
    public static final String HIDE_NAVBAR_AND_BACK_ALWAYS = "hide_navbar_and_back_always";

    /**
     * Looked up by initViews after setContentView; subclasses drive its slide through it.
     */
    protected H5ContainerLayout h5ContainerLayout;

    /**
     * Also looked up by initViews; H5PreRender makes it visible.
     */
    protected FrameLayout mTransparentView;
    /**
     * When true, onKeyDown consumes every back key before the fragment is asked.
     */
    public boolean disableBack = false;
    // -1 forces the white status bar style
    public int statusBarMode = 0;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, AnimResources3.common_anim_slide_out_right);
    }

    @Override
    public boolean ignoreBaseWatermark() {
        return true;
    }

    @Override
    public String getActivityPageUrl() {
        return getLoadURL();
    }

    public String getLoadURL() {
        return loadURL;
    }

    /**
     * Adds the fragment to the h5FragmentView container under H5Fragment.TAG. A plain commit
     * throws if the activity state was already saved; H5PreRender overrides this to commit
     * allowing state loss.
     */
    public void initFragment(Bundle extras) {
        h5Fragment = new H5Fragment(extras);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(ViewIds9.h5FragmentView, h5Fragment, H5Fragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * True when the cache helper marks this URL's title bar as white, or when statusBarMode has
     * been set to -1.
     */
    public boolean isContainerWhiteStatusbar() {
        return H5FragmentCacheHelper.getInstance().isWhiteTitleBarStyle(loadURL)
                || (statusBarMode == -1);
    }

    /**
     * Decides from the fragment's current WebView URL, not from the intent's contents. The result
     * is true only when that URL is non-empty and contains "nfc_data_callback"; a null intent,
     * fragment, WebView or URL gives false.
     */
    private boolean isNfcDataCallback(Intent intent) {
        if (intent == null) {
            return false;
        }

        String url = null;
        boolean isCallback = false;
        if (h5Fragment != null && h5Fragment.webView != null && h5Fragment.webView.getUrl() != null) {
            url = h5Fragment.webView.getUrl();

            LogUtil.d("needCallPaymentBusForNFC url=", url);

            if (!StringUtil.isEmpty(url) && url.contains("nfc_data_callback")) {
                isCallback = true;
            }
        }

        return isCallback;
    }

    // Clears the fragment manager's active and added fragments via reflection
    public final void removeAllFragments() {
        final String mField = "mFragmentStore";
        try {
            // Reads the private mFragmentStore field; the two methods below are looked up on that
            // field's declared type, and if any is absent the lookup throws into the catch.
            Field field = FragmentManager.class.getDeclaredField(mField);
            field.setAccessible(true);
            Object mManager = field.get(getSupportFragmentManager());

            final String mResetMethod = "resetActiveFragments";
            Method method = field.getType().getDeclaredMethod(mResetMethod);
            method.setAccessible(true);
            method.invoke(mManager);

            final String mRestoreMethod = "restoreAddedFragments";
            Class<?> params = null;
            params = List.class;
            Method method1 = field.getType().getDeclaredMethod(mRestoreMethod, params);
            method1.setAccessible(true);
            // The null list is cast to Object so it goes through as the single argument instead of
            // being read as a null varargs array.
            method1.invoke(mManager, (Object) null);

            LogUtil.d("remove fragments");
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Watermark is keyed by this class name and the page URL; any Throwable is swallowed so a
     * watermark failure cannot stop onCreate.
     */
    private void addWatermark(String pageUrl) {
        try {
            Watermark ctripWatermark = new Watermark();
            ctripWatermark.addWatermark(this, Watermark.PageType.H5PAGE, this.getClass().getName(), pageUrl);
        } catch (Throwable e) {
        }


    }

    /**
     * Acts only when a saved-state Bundle exists, that is, when the activity is being recreated;
     * the URL still comes from the intent.
     */
    public void parseLoadUrl(Bundle bundle) {
        if (bundle != null) {
            boolean isOpenFlutterPage = false;
            loadURL = HybridUrlUtils.replaceTestHost(getIntent().getStringExtra(URL_LOAD));

            isOpenFlutterPage = H5ConfigSwitch.isInRestartWhiteList(loadURL);
            if (isOpenFlutterPage) {
                // For URLs on the switch's restart list, the URL with a from flag added is
                // preloaded into the resource cache.
                H5ResourceCache.getInstance().preload(CtripURLUtil.addFromFlagForURL(loadURL));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (AppConfigManager.getConfigProvider().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (h5Fragment != null) {
            h5Fragment.handleActivityResult(requestCode, resultCode, data);
            if (requestCode == 16385) {
                h5Fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parseLoadUrl(savedInstanceState);

        if (savedInstanceState != null) {
            // Removing the saved fragment state keeps super.onCreate from recreating old
            // fragments, so the only fragment is the one initFragment adds; this must happen
            // before super.onCreate.
            if (H5ConfigSwitch.isDisableRestore()) {
                savedInstanceState.remove("android:support:fragments");
            }
        }

        // Re-read from the intent: addWatermark gets the URL before test-host replacement, and all
        // later code gets it after.
        loadURL = getIntent().getStringExtra(URL_LOAD);

        addWatermark(loadURL);
        loadURL = HybridUrlUtils.replaceTestHost(loadURL);

        // Matching is case-insensitive, so "?disableAnimation=YES" lowercases to a match and skips
        // the slide-in; a null URL gets no override either.
        if (loadURL != null && !loadURL.toLowerCase().contains("disableanimation=yes")) {
            overridePendingTransition(AnimResources3.common_anim_slide_in_right, AnimResources3.common_anim_slide_out_left);
        }
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.h5_activity_common);

        // Must follow setContentView, because the lookups find nothing before the layout exists.
        initViews();

        // Missing string extras are stored as null, and missing booleans as false.
        Bundle extras = new Bundle();
        String stringDataToLoad = getIntent().getStringExtra(H5Container.STRING_DATA_TO_LOAD);
        extras.putString(URL_LOAD, loadURL);
        extras.putString(STRING_DATA_TO_LOAD, stringDataToLoad);
        extras.putString(HTML_DATA_TO_LOAD, getIntent().getStringExtra(H5Container.HTML_DATA_TO_LOAD));

        LogUtil.d("load url " + loadURL);

        extras.putString(PAGE_NAME, getIntent().getStringExtra(PAGE_NAME));
        extras.putString("url title", getIntent().getStringExtra(URL_TITLE));
        extras.putBoolean(HIDE_NAVBAR_FLAG, getIntent().getBooleanExtra(HIDE_NAVBAR_FLAG, false));
        extras.putBoolean(SHOW_LOADING, getIntent().getBooleanExtra(SHOW_LOADING, false));
        extras.putBoolean(HIDE_NAVBAR_AND_BACK_ALWAYS, getIntent().getBooleanExtra(HIDE_NAVBAR_AND_BACK_ALWAYS, false));
        extras.putBundle("ext_params_bundle", getIntent().getBundleExtra("ext_params_bundle"));

        // For white or default bar URLs, the helper styles the status bar now and the fragment
        // receives change_navbar_content=false.
        if (H5FragmentCacheHelper.getInstance().isWhiteTitleBarStyle(loadURL) || H5FragmentCacheHelper.getInstance().isDefaultBarStyle(loadURL)) {
            H5FragmentCacheHelper.getInstance().applyStatusBarStyle(loadURL, this);
            extras.putBoolean("change_navbar_content", false);
        }

        // Last step, because the fragment's container view exists only after setContentView.
        initFragment(extras);
    }

    public final void initViews() {
        mTransparentView = findViewById(ViewIds9.transparent_temp_fl);
        h5ContainerLayout = findViewById(ViewIds9.h5_container_ccl);
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            if (isNfcDataCallback(intent)) {
                Bus.callData(H5Container.this, "payment/NFCData", intent);
            }

        } catch (Exception e) {

        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && disableBack) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            boolean isBackPressedHandledByWebview = h5Fragment.onBackPressedHandled();
            if (!isBackPressedHandledByWebview) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String packageName = "";
        WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(this);
        if (pageInfo != null) {
            pageInfo.setUrl(loadURL);
            if (!CtripURLUtil.isOnlineHTTPURL(loadURL)) {
                packageName = PackageFilePath.getSandboxNameByPageURL(loadURL);
                pageInfo.setProductName(packageName);
            }
        }
        CTPageMeta.getInstance().setPageProductName(packageName, this.getClass().getName(), PageType.H5);
    }

    @Override
    public void onResumeFragments() {
        try {
            super.onResumeFragments();
        } catch (Exception e) {
            if (H5ConfigSwitch.getWebContainerBoolean("removeAllFragments", true)) {
                removeAllFragments();
            }
            H5Container.this.finish();
        }
    }
}
