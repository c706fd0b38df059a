/*
 * Wires up the app's libraries at startup: init2 calls the other init methods and library
 * initializers in a fixed order. Along the way it hooks logging, texts, permission dialogs, crash
 * reporting and hotfix installs into shared callbacks. The client id is fetched asynchronously,
 * and only its success path stores the id and runs initUbt, so full UBT setup waits for it.
 * Several installed callbacks read static state when called, such as ClientIdProvider's id and
 * extraInfo, so later changes reach them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.LocationClient;
import com.ctrip.ibu.localization.Shark;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.android.basebusiness.db.CommonDataBaseHandler;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.android.basebusiness.permission.PermissionConfig;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.pkg.InstallProvider;
import ctrip.android.pkg.PackageConfig;
import ctrip.android.pkg.PackageManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.basecomponent.BaseComponent;
import ctrip.business.basecomponent.BaseComponentConfig;
import ctrip.business.basecomponent.module.IAppWorkInfoModule;
import ctrip.business.orm.DbManage;
import ctrip.business.shark.SharkHelper;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.common.schema.CommonSchemHandler;
import ctrip.common.util.ActivityStack;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.schema.CtripSchemaUtil;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 初始化工作的扁平化
 *
 */
public class UserInfoHolder {
    public static String authToken = "";
    public static final int serverPort = Integer.parseInt("8892");
    public static int activePort = serverPort;
    /**
     * Passed as a value to FoundationLibConfig.init in initFoundation, while the crash reporter's
     * getExtraInfo reads this field on every call, so a later assignment reaches only the crash
     * reporter.
     */
    public static String extraInfo = "";

    public static void initDatabase(Context context) {
        // Uses ctrip_common.db as the DB_Common type and runs the handler's upgradeDatabase; init2
        // sets DbManage's context just before calling this.
        CommonDataBaseHandler commonDbHandler = new CommonDataBaseHandler(DbManage.DBType.DB_Common, "ctrip_common.db");
        commonDbHandler.upgradeDatabase(context);
    }

    public static HashMap<String, Object> buildCommonLogParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // A new formatter on each call, as SimpleDateFormat instances must not be shared across
        // threads; the time comes out in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = new Date(DateUtil.getCurrentCalendar().getTimeInMillis());
        String logTime = sdf.format(date);
        params.put("logtime", logTime);

        // sourceID is the only field that depends on context being non-null.
        if (context != null) {
            params.put("sourceID", AppInfoConfig.getSourceId());
        }
        params.put("systemCode", AppInfoConfig.getSystemCode());
        params.put("UID", AppInfoConfig.getUserId());
        params.put("appVersion", AppInfoConfig.getAppInnerVersionCode());
        params.put("", "Android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceType", Build.MODEL);
        params.put("deviceName", Build.USER);
        params.put("imsi", DeviceUtil.getTelePhoneIMSI());
        params.put("androidID", DeviceUtil.getAndroidID());
        params.put("serialNum", Build.SERIAL);
        // The key is absent, not false, when the device is not detected as an emulator.
        if (DeviceUtil.isEmulator()) {
            params.put("isEmulator", true);
        }
        int[] screenSize = DeviceUtil.getScreenSize(FoundationContextHolder.getApplication().getResources().getDisplayMetrics());
        // Width and height are added only when the helper returns exactly two values.
        if (screenSize != null && screenSize.length == 2) {
            params.put("screenWidth", screenSize[0]);
            params.put("screenHeight", screenSize[1]);
        }

        params.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        params.put("carrier", NetworkStateUtil.getCarrierName());
        params.put("country", "Unknown");
        params.put("province", "Unknown");
        params.put("city", "Unknown");

        params.put("buildID", "");
        return params;
    }

    /**
     * Apart from the client id callback and the background task, these steps run in order on the
     * calling thread.
     */
    public static void init2(Context context) {
        initFoundation(context);
        initBusManager();
        initPackageConfig();
        initBaseUi();
        initBaseComponent();
        // Only UBT's pre_init runs here; the full init happens in initUbt once a client id exists.
        UBTMobileAgent.getInstance().pre_init(context);
        NetworkConfigHelper.initNetwork();
        LocationClient.setAgreePrivacy(true); // 开启百度地图的隐私模式
        DbManage.setContext(context);
        initDatabase(context);
        // initFoundation read Env.isTestEnv before this point, while initCrashReporter and initUbt
        // read Env after it.
        Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
        ActivityStack.init(FoundationContextHolder.getApplication());
        CtripImageLoaderInitializer.initImageLoader(context);
        initSharkAndPermission();

        // App id 5009 is the same value given to FoundationLibConfig.init and to UBT's init as
        // appCode.
        ClientIdFetcher.fetchClientId(context, "5009", new ClientIdFetcher.ClientIdCallback() {
            @Override
            public void onSuccess(String clientId) {
                LogUtil.d("clientId success");
                // Stored before initUbt runs, since initUbt reads the id back from
                // ClientIdProvider.
                ClientIdProvider.setClientId(clientId);
                ABTestStore.getInstance().logABTestModels();
                initUbt(context);
            }

            @Override
            public void onFailed() {
                // Nothing is retried here, and initUbt is not called on this path.
                LogUtil.d("clientId failed");
            }
        }, false);

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The config result is not used; the package request runs next on the same
                // background thread.
                CtripMobileConfigManager.sendGetMobileConfigs(new CtripMobileConfigManager.CtripMobileConfigCallBack() {
                    @Override
                    public void mobileConfigCallback(boolean isSuccess) {

                    }
                });
                PackageManager.requestAndDownloadNewestPackagesIfNeed();
            }
        });

        MediaToolsConfigurer.registerMediaToolsApi();
        CTShareConfig.getInstance().setShareConfigSource(new ShareConfigSource());
        // The crash provider reads the client id lazily, so reports carry it once the fetch above
        // succeeds.
        initCrashReporter(context);

        Bus.callData(context, "reactnative/init");
        Bus.callData(context, "hybird/init");
    }

    /**
     * 配置 Shark 多语言与权限弹窗
     */
    public static void initSharkAndPermission() {
        // The app's texts: SharkHelper looks its keys up under AppSharkID; the fallback texts are Chinese
        SharkConfig sharkConfig = new SharkConfig(SharkHelper.AppSharkID, "zh_CN", "14.7.0", false);
        // All three Shark hooks forward to UBTLogUtil.logDevTrace: the performance tracer drops
        // the name and logs info under the fixed key shark_performance, and the trace logger logs
        // only extra under the metric.
        sharkConfig.setPerformanceTracer((name, info) -> UBTLogUtil.logDevTrace("shark_performance", info));
        sharkConfig.setTraceLogger((metric, info, extra) -> UBTLogUtil.logDevTrace(metric, extra));
        // DbRollbackCleaner looks up a sharkLogProxy through Shark.getConfiguration() and skips
        // its report when there is none.
        sharkConfig.sharkLogProxy = (key, data) -> UBTLogUtil.logDevTrace(key, data);
        // the app's own string resources (its R) are Shark's last source
        sharkConfig.globalLocalizationConfig = new SharkConfig.GlobalLocalizationConfig(FoundationContextHolder.getApplication().getPackageName(), null);
        // the host of Shark's translation and holiday services, from the settings as soa_base_url is ("" when none is set)
        sharkConfig.endpoint = SharedPreferenceUtil.getString("shark_base_url", "");
        Shark.init(FoundationContextHolder.getApplication(), sharkConfig);
        // Shark's lazy part (its increment update and silent download) runs off the main thread
        ThreadUtils.runOnBackgroundThread(Shark::startLazyTask);
        // Registered after Shark.init, so modules asking BaseBusinessConfig for texts get Shark's
        // lookup by app id.
        BaseBusinessConfig.instance().setSharkConfig(new BaseBusinessConfig.IBaseBusinessSharkConfig() {
            @Override
            public String getSharkStringWithAppId(String appId, String key, Object... args) {
                return Shark.getStringWithAppid(appId, key, args);
            }
        });
        PermissionConfig.instance().config(new PermissionConfig.PermissionConfigInterface() {
            @Override
            public void showPermissionDialog(String strPermission, Activity activity, DialogInterface.OnClickListener toSetting, DialogInterface.OnClickListener closePermission) {
                // Button labels come from Shark with Chinese fallbacks; the positive button runs
                // toSetting and the negative one runs closePermission.
                String title = SharkHelper.getNativeString("key.native.shark.settings", "设置");
                String btn_cancel = SharkHelper.getNativeString("key.native.shark.cancel", "取消");
                new AlertDialog.Builder(activity).setMessage(strPermission).setPositiveButton(title, toSetting).setNegativeButton(btn_cancel, closePermission).create().show();
            }
        }, true);
    }


    public static void initBaseUi() {
        BaseUIConfig.init(new BaseUIConfig.BaseUILogConfig() {
            @Override
            public int createPageviewIdentify() {
                return UBTLogUtil.createPageviewIdentify();
            }

            @Override
            public void logCode(String code) {
                UBTLogUtil.logAction(code, null);
            }

            @Override
            public void logPage(String pageId, Map<String, Object> params) {
                UBTLogUtil.logPageView(pageId, params);
            }

            @Override
            public void logTrace(String key, Map<String, Object> params) {
                UBTLogUtil.logTrace(key, params);
            }

            @Override
            public void logPage(String pageId, Map<String, Object> info, Map<String, String> additionInfo) {
                UBTLogUtil.logPageView(pageId, info, additionInfo);
            }

            @Override
            public void logTrace(String key, Object data, Map<String, String> map) {
                // This overload skips UBTLogUtil and traces straight through UBTMobileAgent.
                UBTMobileAgent.getInstance().trace(key, data, map);
            }
        }, new BaseUIConfig.BaseUIBusinessConfig() {

            @Override
            public Map<String, Integer> getConstantCode() {
                // Builds a new map on every call holding one constant, SID_JINLI = 8081.
                Map<String, Integer> map = new HashMap<>();
                map.put("SID_JINLI", 8081);
                return map;
            }

            @Override
            public void getTargetNow(CtripBussinessExchangeModel ctripBussinessExchangeModel, Fragment fragment, FragmentActivity fragmentActivity) {

            }

            @Override
            public void goNext(Class aClass, CacheBean cacheBean, CtripBussinessExchangeModel ctripBussinessExchangeModel, Fragment fragment, FragmentActivity fragmentActivity) {

            }
        });
    }

    public static void initBaseComponent() {
        BaseComponent.init(new BaseComponentConfig.Builder()
                .setAppWorkInfoModule(new IAppWorkInfoModule() {
                    @Override
                    public String getLoginSessionForKey() {
                        return "";
                    }

                    @Override
                    public int getGrayReleaseVersion() {
                        return 0;
                    }

                    @Override
                    public boolean isSTFilterSOLoaded() {
                        return false;
                    }

                    @Override
                    public boolean hasSTFilterFeature() {
                        return true;
                    }

                    @Override
                    public String loadSTFilterRes() {
                        return null;
                    }
                })
                .build());
    }

    public static void initBusManager() {
        BusManager.init(new BusRouter());
    }

    public static void initCrashReporter(Context context) {
        String appCrashURL = !Env.isFAT() && Env.isProductEnv() ? "" : "";

        //设置CrashManager参数
        ctrip.android.crash.CrashManager.start(context, appCrashURL, new CrashConfig(20, 300000L,
                true, 4, 0L), new ConfigProvider() {

            // Each method here reads its value when called, so a client id stored after startup,
            // or a later extraInfo, shows up in crash reports.
            @Override
            public String getClientId() {
                return ClientIdProvider.getClientId();
            }

            @Override
            public boolean isAppOnForeground() {
                return AppInfoUtil.isAppOnForeground();
            }

            @Override
            public String getExtraInfo() {
                return UserInfoHolder.extraInfo;
            }

            @Override
            public String getUserId() {
                return AppInfoConfig.getUserId();
            }
        });
    }


    public static void initFoundation(Context context) {
        EncodeUtil.setInfo(true, context);
        LogUtil.setxlgEnable(Env.isTestEnv());
        CtripSchemaUtil.addSchemaHandler(new CommonSchemHandler());

        String appVersionCode = "";
        BaseInfoProvider baseInfoProvider = new BaseInfoProvider() {
            // Most answers are fixed empty strings or false; only the client id and push token are
            // looked up on each call.
            public String getUserId() {
                return "";
            }

            public String getUserVipGrade() {
                return "";
            }

            public String getClientID() {
                return ClientIdProvider.getClientId();
            }

            public String getUserAuth() {
                return "";
            }

            public String getUserSAuth() {
                return "";
            }

            public String getDUID() {
                return "";
            }

            public String getPushToken() {
                // Reads token_key from a private preferences file and falls back to an empty
                // string when it is absent.
                return context.getSharedPreferences("", Context.MODE_PRIVATE).getString("token_key", "");
            }

            public String getAbiType() {
                return "";
            }

            public boolean getPersonRecommendConfig() {
                return false;
            }

            public boolean getVoiceOverEnabled() {
                return false;
            }

            public boolean getPrivacyRestrictedMode() {
                return false;
            }

            public boolean getAgingAccessibleMode() {
                return false;
            }

            public void showPrivacyDialog(FoundationLibConfig.PrivacyDialogCallback dialogCallback) {
                // Delegates to the two-argument form with whatever activity
                // FoundationContextHolder reports as current.
                showPrivacyDialog(FoundationContextHolder.getCurrentActivity(), dialogCallback);
            }

            public void showPrivacyDialog(Activity context, FoundationLibConfig.PrivacyDialogCallback dialogCallback) {
            }
        };
        String appId = "5009";
        String bundleId = context.getPackageName();
        // Takes extraInfo's value at this moment and the same version string given to SharkConfig;
        // appVersionCode goes in as an empty string.
        FoundationLibConfig.init(context, appId, bundleId, "14.7.0", appVersionCode, "32", "travix", extraInfo, baseInfoProvider);
    }

    public static void initPackageConfig() {
        // Other processes return here without registering an install provider.
        if (!AppInfoUtil.isMainProcess(FoundationContextHolder.context)) {
            return;
        }
        PackageConfig.init(new InstallProvider() {
            @Override
            public int installHotfix(String appId, String fileName, InputStream inputStream) {
                // Returns PatchManager's result for the patch stream under this app id.
                return PatchManager.getInstance().runPatch(appId, inputStream);
            }
        });
    }

    public static void initUbt(Context context) {
        try {
            UBTInitiator.getInstance().setNeedDebugLogWarning(false);
            String appCode = "5009";
            String clientID = ClientIdProvider.getClientId();
            // Debug stays true in every environment; only the UBT environment switches, PRD by
            // default and DEV when Env reports a test environment.
            boolean isDebug = true;

            Environment env = Environment.PRD;
            if (Env.isTestEnv()) {
                env = Environment.DEV;
            }
            UBTMobileAgent.getInstance().init(context, appCode, clientID, isDebug, env);
            if (context != null) {
                // The common params are built once here, so the logtime in these globals is the
                // time of this call, not of each later log.
                HashMap<String, Object> params = buildCommonLogParams(context);
                UBTMobileAgent.getInstance().setGlobalVars(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
