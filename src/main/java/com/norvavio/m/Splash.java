/*
 * Runs the launch screen and decides where the app opens: the main screen, an H5 page, a payment
 * callback, a push target or a message list. onCreate sorts the launch intent into three kinds: a
 * VIEW deep link, a tap on a notification, or a plain launcher start. Deep links go through
 * handleOneLinkAndDeepLink, which may first resolve a short URL over the network and then receive
 * the answer in handleEvent through EventBus. Notifications go through dispatchNotification and
 * openNotification. Most jumps are posted with a delay on the static handler. Static flags and
 * WingonApplication.initReady carry the launch source and the unzip gate between these paths, and
 * canJumpToMain keeps a pending goToMain from overriding a chosen target.
 */
package com.norvavio.m;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.activity.BaseActivity;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.util.Helper;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.WebappUpdater;

import ctrip.android.pushsdkv2.CtripPushMessage;
import ctrip.android.pushsdkv2.utils.PushUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.AbTestConfig;
import unnamed.RouteLauncher;
import unnamed.WebappUrlUtils;
import unnamed.UpdateDialogUtil;
import unnamed.AppLogger;
import unnamed.DeepLinkTracker;
import unnamed.ConfigPreferences;
import unnamed.PageNavigator;
import unnamed.EventTracker;
import unnamed.AppCleaner;
import unnamed.DeeplinkUtils;

/**
 * Most state is static, so a later Splash instance sees the flags left by an earlier one. Each
 * entry path sets and clears these flags itself.
 */
public class Splash extends BaseActivity {

    /**
     * Set true on every VIEW launch. The push paths clear it once they treat the start as a cold
     * start from a notification, so the same launch is not handled twice.
     */
    public static boolean isFromOneOrAdjustLink;

    /**
     * Reset in onCreate and set only when the link data contains "adjust_reftag=". It selects the
     * Adjust conversion report and the "adjust_link" source type.
     */
    public static boolean isFromAdjustLink;

    /**
     * Reset in onCreate and set only when the launch referrer string starts with the OneLink host
     * prefix. It selects the AF parameter parsing with scene "launchApp_onelink".
     */
    public static boolean isFromOneLink;

    /**
     * Marks a start caused by a notification tap. In handleCategoryNotification it is enough by
     * itself to open the notification, even when the intent has no category.
     */
    public static boolean isFromNotification;
    /**
     * Static and created only when null, so it stays bound to the Splash that created it until
     * onDestroy removes its callbacks and clears it. All delayed jumps and the 20-minute initReady
     * resets are posted here.
     */
    public static Handler handler;

    /**
     * The intent this instance was started with. SplashHandler and the push branch read it later,
     * for example to get the push payload or the action.
     */
    public Intent launchIntent;

    /**
     * Decides the race between the long-URL reply and its timeout. Whichever side runs first sets
     * it to true and navigates, and the other side then does nothing. A reply that comes too late
     * is only logged.
     */
    public static boolean isLongUrlHandled;

    /**
     * The raw REFERRER extra of the last VIEW launch that was not an Adjust link. It is kept as an
     * Object and read through toString for the OneLink check and for the "onelinkUrl" tracking
     * field.
     */
    public static Object referrer;

    /**
     * Every goToMain call checks this flag. Paths that schedule their own jump set it false so
     * that a main-screen jump already queued does nothing, and set it true again just before
     * finishing.
     */
    public boolean canJumpToMain = true;
    /** Cleared on every start of the launch screen. */
    public boolean isShowNetError;

    @Override
    public boolean applyWindowInsetsOfTop() {
        return false;
    }

    @Override
    public boolean applyWindowInsetsOfBottom() {
        return false;
    }

    public Handler getHandler() {
        return handler;
    }


    /**
     * Starts the web app template install and unzip/update, attaches this splash to the updater,
     * and logs the start of that work. The caller must already have set initReady to false and
     * scheduled a reset.
     */
    public final void prepareUnzipUpdate(Intent pendingIntent) {
        AppCleaner.getInstance().installWebApp();
        WebappUpdater.getInstance().unzipWebapp();
        WebappUpdater.getInstance().attachSplash(this);
        // 开启Webapp模板包解压升级TTI上报（包含unzip升级及预加载）
        UBTUtil.pushUBTEventDataV2("log_android_unzip_update", "index", null);
    }

    /**
     * Receives request results posted on the default EventBus. Only two tags are handled: 21, the
     * tag that messageMarkAsReadWithActivityId is called with in this class, and 212, which this
     * method treats as the long-URL lookup reply. Every other tag is ignored.
     */
    @Subscribe
    public void handleEvent(BaseResponseModel data) {
        if (data == null) {
            return;
        }

        int requestTag = data.getRequestTag();
        // Mark-as-read replies are only logged here. They never change navigation.
        if (requestTag == 21) {
            if (data.getJsonObject() != null) {
                System.out.println("a");
            } else if (data.getError() != null) {
                Log.e("Request Error", "request push restful service messagemark  failed!");
            }
        } else if (requestTag == 212) {
            String originalUrl = "";
            // On a failed lookup, originalUrl stays empty, so the navigation below falls back to
            // the main screen.
            if (data.getError() != null) {
                JSONObject errorMsg = new JSONObject();
                try {
                    errorMsg.put("shortUrl", data.getOtherData());
                    errorMsg.put("error", data.getError().getLocalizedMessage());
                } catch (Exception e) {
                }
                UBTUtil.pushUBTEventDataV2("log_android_get_long_url_formal_failed", "index", errorMsg);
            } else {
                HashMap<String, String> performanceMetricsStartInfo = new HashMap<>();
                performanceMetricsStartInfo.put("status", "成功");
                TraceUtil.stopTrace("long_url_formal_performance", 7, performanceMetricsStartInfo);
                JSONObject jsonObject = data.getJsonObject();
                // The default errcode is Integer.MAX_VALUE, so a head with no errcode counts as a
                // failure and not as 0. Only a head with errcode exactly 0 makes the "data" string
                // the long URL.
                if (jsonObject != null && jsonObject.optJSONObject("head") != null &&
                        jsonObject.optJSONObject("head").optInt("errcode", Integer.MAX_VALUE) == 0) {
                    // data is a String
                    originalUrl = jsonObject.optString("data");
                }

                JSONObject successMsg = new JSONObject();
                try {
                    successMsg.put("shortUrl", data.getOtherData());
                    successMsg.put("longUrl", originalUrl);
                } catch (Exception e) {
                }
                UBTUtil.pushUBTEventDataV2("log_android_get_long_url_formal", "index", successMsg);
                if (isLongUrlHandled) {
                    UBTUtil.pushUBTEventDataV2("log_android_get_long_url_too_slow", "index", successMsg);
                }
            }

            // The reply handles navigation only if the timeout has not already sent the user to
            // the main screen. Setting the flag first stops the timeout from also acting.
            if (!isLongUrlHandled) {
                isLongUrlHandled = true;
                //过期则使用data中的url进行跳转
                Uri uriTemp = null;
                if (!DeeplinkUtils.isEmpty(originalUrl)) {
                    uriTemp = Uri.parse(originalUrl);
                }
                //出现异常，直接进首页
                if (uriTemp == null || uriTemp.getScheme() == null) {
                    handleOneLinkAndDeepLink("https", uriTemp, null, null, this);
                } else {
                    String scheme = uriTemp.getScheme();
                    String path = uriTemp.toString().substring(scheme.length() + 3);
                    handleOneLinkAndDeepLink(scheme, uriTemp, path, null, this);
                }
            }
        }
    }

    /**
     * The launch intent is sorted into a deep link, an order-list shortcut, a notification or a
     * plain launch. Notification extras are then dispatched for every launch, followed by any
     * cached deep-link message and the screen width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WingonApplication.setTransparentStatusBar(this);

        // Reset on every creation because this activity instance is new while the static flags
        // persist.
        isShowNetError = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }
        // These two source flags are static, so they are cleared here so that the previous launch
        // does not mark this one.
        isFromOneLink = false;
        isFromAdjustLink = false;
        Intent intent = getIntent();
        // A MAIN intent that only brought an existing task to the front, with no category extra,
        // finishes at once. This keeps the task as it was instead of running the splash flow
        // again.
        if (intent != null && Intent.ACTION_MAIN.equals(getIntent().getAction())
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            String category = intent.getStringExtra("category");
            if (DeeplinkUtils.isEmpty(category)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.splash);
        if (handler == null) {
            handler = new SplashHandler(this);
        }
        //eventBus注册

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The screen-view tracking and the launcher shortcut check run on a separate thread so the
        // provider queries in hasLauncherShortcut do not hold up onCreate.
        new Thread(this::trackSplashScreen).start();

        launchIntent = getIntent();
        String action = "";
        if (launchIntent != null) {
            action = launchIntent.getAction();
        }
        if (launchIntent != null && Intent.ACTION_VIEW.equals(action)) {
            Splash.isFromOneOrAdjustLink = true;
            Splash.isFromNotification = false;

            // 解压与升级判断
            if (WingonApplication.initReady) {
                WingonApplication.initReady = false;
                //解压与升级
                prepareUnzipUpdate(launchIntent);
                handler.postDelayed(Splash::markAppReadyFromViewIntent, 1200000);
            }

            String schemeUrl = launchIntent.getScheme();
            String path = launchIntent.getDataString();
            Uri uri = launchIntent.getData();
            // An Adjust-tagged link is passed to the Adjust SDK with the application context. Any
            // other link records the REFERRER extra instead, which the OneLink check below uses.
            if (!DeeplinkUtils.isEmpty(path) && path.contains("adjust_reftag=")) {
                isFromAdjustLink = true;
                if (uri != null)
                    Adjust.processDeeplink(new AdjustDeeplink(uri), WingonApplication.getInstance());
            } else {
                referrer = launchIntent.getExtras() == null ? null : launchIntent.getExtras().get("android.intent.extra.REFERRER");
            }
            if (referrer != null && referrer.toString().startsWith("https://wingonwireless.onelink.me")) {
                isFromOneLink = true;
            }
            // This local shadows the static referrer. The activity's own referrer is passed on
            // only for plain deep links, and neither OneLink nor Adjust links get one.
            Uri referrer = (!isFromOneLink && !isFromAdjustLink) ? getReferrer() : null;
            // 深链接
            if (!DeeplinkUtils.isEmpty(schemeUrl)) {
                String schemePath = path.substring(schemeUrl.length() + 3);
                handleOneLinkAndDeepLink(schemeUrl, uri, schemePath, referrer, this);
            }
        }

        // An intent carrying isOpenOrders opens the all-orders H5 page with "systemName=all" and
        // closes the splash, whatever else was handled above.
        if (launchIntent != null && launchIntent.getBooleanExtra("isOpenOrders", false)) {
            String orderTitle = "全部訂單";
            String orderUrl = WebappUrlUtils.getPageUrlWithParams("members", "allorder") + "?systemName=all";
            PageNavigator.openH5Container(this, orderUrl, orderTitle);
            finish();
        } else if (!Intent.ACTION_VIEW.equals(action)) {
            // A non-empty "google.message_id" extra means the launch came from a tapped Firebase
            // message, which is the only case treated as a notification here.
            boolean openNotification = getIntent() != null && !DeeplinkUtils.isEmpty(getIntent().getStringExtra("google.message_id"));
            // A launch with no category extra, or any notification launch, either starts the unzip
            // when the gate is open or goes to main. A notification launch with the gate closed
            // does not go to main here, because dispatchNotification below opens its target.
            if ((getIntent() != null && DeeplinkUtils.isEmpty(getIntent().getStringExtra("category"))) || openNotification) {
                if (openNotification) {
                    isFromNotification = true;
                }
                if (WingonApplication.initReady) {
                    WingonApplication.initReady = false;
                    //解压与升级
                    prepareUnzipUpdate(launchIntent);
                    handler.postDelayed(Splash::markAppReadyFromMain, 1200000);
                } else if (!openNotification) {
                    goToMain();
                }
            }
        }
        // Runs for every launch that reached this point. It returns quickly when the intent has no
        // push extras and no notification flag applies.
        dispatchNotification(launchIntent, this);
        //最先到达缓存在pendingMessage
        if (WingonApplication.pendingDeeplinkMessage != null) {
            handler.sendMessage(WingonApplication.pendingDeeplinkMessage);
            //发过一次就清空
            WingonApplication.pendingDeeplinkMessage = null;
        }

        Point size = new Point();
        // getRealSize reports the full display including system bars, so screenWidth is the
        // physical width in the current orientation.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        WingonApplication.screenWidth = size.x;
    }

    /**
     * Runs on a worker thread started from onCreate, so every launch records one splash screen
     * view in both the tag manager and UBT.
     */
    private void trackSplashScreen() {
        // 整个应用打开时，会执行Splash的onCreate，因此统一在此处进行启动页打点上报
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "Splash_Screen", "Splash");
        // 当前是启动页面的自然浏览量、自然用户流量及停留时间
        UBTUtil.pushUBTPageData("Splash_Screen", "启动页", "app-home");

        // The persisted flag is set only after a shortcut broadcast succeeds, so the provider
        // lookup runs on every start until the first install attempt goes through.
        if(!ConfigPreferences.getBooleanOrDefault("shortcutAddedKey", false)) {
            if(!hasLauncherShortcut()) {
                addLauncherShortcut();
            }
        }
    }
    /**
     * Called by a screen that can be opened straight from a notification (flight status detail):
     * the app counts as started, as when the splash hands over.
     */
    public static void init(Activity activity) {
        markAppReadyFromNotification();
    }

    /**
     * Each of these setters reopens the initReady gate. They are scheduled 20 minutes after the
     * matching path closed it. Their bodies are the same, and only the entry path that schedules
     * each one differs.
     */
    public static void markAppReadyFromViewIntent() {
        WingonApplication.initReady = true;
    }

    public static void markAppReadyFromNotification() {
        WingonApplication.initReady = true;
    }

    public static void markAppReadyFromPush() {
        WingonApplication.initReady = true;
    }

    public static void markAppReadyFromMain() {
        WingonApplication.initReady = true;
    }

    public static void markAppReadyFromChannelPush() {
        WingonApplication.initReady = true;
    }

    /**
     * Opens the resolved page in a fresh task. NEW_TASK is needed because the call uses the
     * application context, and CLEAR_TASK removes the splash task underneath. It then allows
     * goToMain again and closes the splash.
     */
    public static void openJumpUrl(String jumpUrl, Splash splashActivity) {
        PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(),
                WebappUrlUtils.resolvePageUrl(jumpUrl), "", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashActivity.canJumpToMain = true;
        splashActivity.finish();
    }

    /**
     * Holds Splash only weakly, so a queued message does not keep a destroyed splash alive. When
     * the reference is gone, the message is dropped.
     */
    public static class SplashHandler extends Handler {

        public WeakReference<Splash> splashRef;

        public SplashHandler(Splash splash) {
            this.splashRef = new WeakReference<>(splash);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (splashRef == null) {
                return;
            }
            Splash splash = splashRef.get();
            if (splash == null) {
                return;
            }
            // What 3 carries a Map with "scheme", "uri" and "path" for a deep link that arrived
            // late. What 2 opens the notification from the launch intent. What 4 goes to main
            // unless the splash was started by a VIEW intent, since a deep link schedules its own
            // navigation.
            if (msg.what == 3) {
                final Map map = (Map) msg.obj;
                if (map != null) {
                    String schemeUrl = (String) map.get("scheme");
                    Uri uri = (Uri) map.get("uri");
                    String path = (String) map.get("path");
                    handleOneLinkAndDeepLink(schemeUrl, uri, path, null, splash);
                }
            } else if (msg.what == 2) {
                openNotification(splash.launchIntent, splash);
                return;
            } else if (msg.what == 4) {
                if (!Intent.ACTION_VIEW.equals(splash.launchIntent.getAction())) {
                    goToMainActivity(splash);
                }
            }
        }
    }

    public static void goToMainActivity(Splash splash) {
        splash.goToMain();
    }

    /**
     * Handles a parsed deep link. An empty path goes to main. A short link starts an async lookup
     * that comes back through handleEvent. Any other link is turned into an action and URL by
     * buildLaunchParams, reported, and then dispatched to main, push, http or generic H5 handling
     * after a 2-second delay.
     */
    public static void handleOneLinkAndDeepLink(String schemeUrl, Uri uri, String path, Uri referrer, Splash splash) {
        Splash splashActivity = new WeakReference<>(splash).get();
        // A missing scheme returns with no navigation scheduled at all, so the splash stays until
        // something else moves it.
        if (DeeplinkUtils.isEmpty(schemeUrl)) {
            return;
        }
        // path 为空直接进首页
        if (DeeplinkUtils.isEmpty(path)) {
            if (splashActivity != null)
                handler.postDelayed(() -> goToMainAfterDelay(splashActivity), 2000);
            return;
        }
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "Home_Screen", "Home");
        //短链处理
        String temp = path;
        // Matches a path of the form host/s/<code> on the short-link host. For "host/s/Ab12",
        // group 1 is "Ab12", and that code is sent for lookup.
        String regex = "^www\\.wingontravel\\.com/s/(.*)";
        Pattern pattern = Pattern.compile(regex);
        try {
            Matcher matcher = pattern.matcher(temp);
            if (matcher.matches()) {
                String shortUrl = matcher.group(1);
                if (!DeeplinkUtils.isEmpty(shortUrl)) {
                    // This arms the reply-versus-timeout race. The timeout is the A/B-configured
                    // number of seconds converted to milliseconds, for example 3 becomes 3000 ms,
                    // and it goes to main only if no reply has handled the link.
                    isLongUrlHandled = false;
                    RequestServer.requestGetLongUrlFormal(shortUrl);
                    //超时
                    handler.postDelayed(() -> goToMainIfNotHandled(splashActivity), AbTestConfig.getInstance().getLongUrlFormalTimeout() * 1000L);
                }
                // Any matched short link returns here, even with an empty code. The normal
                // deep-link handling below runs again only when the reply re-enters this method
                // with the long URL.
                return;
            }
        } catch (Exception e) {
            return;
        }

        // 解析跳转参数
        HashMap<String, String> dataMap = DeeplinkUtils.buildLaunchParams(schemeUrl, uri, path, referrer);
        String params = dataMap.get("params");
        String action = dataMap.get("action");
        String url = dataMap.get("url");

        // 转化率上报
        if (!WingonApplication.deeplinkPending) {
            Map<String, String> dataParams;
            if (isFromOneLink) {
                // onelink 带回的参数标识链接来源为 OneLink
                dataParams = DeeplinkUtils.parseAfParams(uri.toString());
                dataParams.put("scene", "launchApp_onelink");
            } else if (isFromAdjustLink) {
                // adjust 带回的参数标识链接来源为 Adjust
                dataParams = DeeplinkUtils.parseAdjustParams(uri.toString());
                dataParams.put("scene", "launchApp_adjust_link");
            } else {
                // 非创意链接来源，数据来自 deeplink
                dataParams = DeeplinkUtils.parseAfParams(uri.toString());
                dataParams.put("scene", "launchApp_deeplink");
            }
            if (isFromAdjustLink) {
                UBTUtil.sendAppConversionInfoToUBTWithAdjustConversionInfo(dataParams);
            } else {
                UBTUtil.sendAppConversionInfoToUBTWithConversionInfo(dataParams);
            }
        }
        //解析到deferredParams，进行数据保存
        DeepLinkTracker.saveDeferredDeeplinkParams(params);
        String from = getDeeplinkSourceType(schemeUrl, path);
        HashMap<String, String> ubtMap = new HashMap<>();
        ubtMap.put("from", from);
        ubtMap.put("url", uri != null ? uri.toString() : "");
        ubtMap.put("onelinkUrl", Splash.referrer != null ? Splash.referrer.toString() : "");
        UBTUtil.pushExternalSkipToAppClassUBTEventData(ubtMap);

        if ("goToMain".equalsIgnoreCase(action)) {
            if (splashActivity != null)
                handler.postDelayed(() -> goToMainOnOneLinkTimeout(splashActivity), 2000);
        } else if ("push".equalsIgnoreCase(action)) {
            // For the "push" action, the push payload is read from the splash's launch intent, not
            // from the link. The category number drives the flow, and a missing or non-numeric
            // category becomes -1, which matches no notification category.
            CtripPushMessage ctripMessage = PushUtil.getPushMessage(splashActivity.launchIntent);
            if (ctripMessage != null) {
                Map<String, String> data = ctripMessage.getData();
                EventTracker.logUBTEvent("SPLASH_CHANNEL_PUSH", data);
                int category = -1;
                try {
                    category = Integer.parseInt(data.get("category"));
                } catch (Exception e) {
                }
                //冷启动唤醒
                if (ConstantKeys.Notification_Category.getNotificationCategory(category) != null && isFromOneOrAdjustLink) {
                    isFromOneOrAdjustLink = false;
                    isFromNotification = true;

                    if (WingonApplication.initReady) {
                        WingonApplication.initReady = false;

                        //解压+升级
                        splashActivity.prepareUnzipUpdate(splashActivity.launchIntent);

                        handler.postDelayed(Splash::markAppReadyFromChannelPush, 1200000);
                    } else {
                        // With the gate closed, the push data is copied into a fresh intent with
                        // the same extra names the legacy notification path reads, and it is
                        // opened at once. notificationId falls back to -1.
                        Intent i = new Intent();
                        long notificationId = -1;
                        try {
                            notificationId = Long.parseLong(data.get("notificationId"));
                        } catch (Exception e) {
                        }
                        try {
                            i.putExtra("notificationId", notificationId + "");
                            //解析销账push
                            i.putExtra("webPushVersion", data.get("webPushVersion"));
                            i.putExtra("webPushMsgId", data.get("webPushMsgId"));
                            i.putExtra("activityId", data.get("activityId"));
                            i.putExtra("category", category + "");
                            // This parses the category again without the fallback, so a
                            // non-numeric value throws here. The exception is logged and the
                            // notification is not opened.
                            i.putExtra("isCheckUpdateNeeded", ConstantKeys.Notification_Category.UPDATE.getValue() == Integer.parseInt(data.get("category")));
                            i.putExtra("url", data.get("url"));
                            i.putExtra("jumpUrl", data.get("jumpUrl"));
                            i.putExtra("flightNo", data.get("flightNo"));
                            i.putExtra("flightDateStr", data.get("flightDateStr"));
                            i.putExtra("flightArrivalPortcode", data.get("flightArrivalPortcode"));
                            i.putExtra("flightDepartPortcode", data.get("flightDepartPortcode"));
                            openNotification(i, splash);
                        } catch (Exception e) {
                            AppLogger.logException("Exception", e);
                        }
                    }
                }
            }
        } else if ("http".equalsIgnoreCase(action)) {
            //支付方 回调路径
            if (uri != null && url != null) {
                String finalUrl = WebappUrlUtils.resolvePageUrl(url);
                // 日志打点
                boolean paymeSuccess = url.startsWith("moto/payme/app/");
                boolean paymeFail = url.startsWith("moto/payme-fail/app/");
                boolean isPayme = url.startsWith("moto/payme");
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                if (!isPayme) {
                    flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                }
                if (paymeSuccess) {
                    UBTUtil.pushUBTEventData("log_payme_app_success_callback", "index", null, "app-moto");
                } else if (paymeFail) {
                    UBTUtil.pushUBTEventData("log_payme_app_failure_callback", "index", null, "app-moto");
                }

                int finalFlag = flag;
                if (splashActivity != null) {
                    // Blocks any main-screen jump already queued, so the payment page opened 2
                    // seconds later is the one that stays.
                    splashActivity.canJumpToMain = false;
                    handler.postDelayed(() -> openPayCallback(finalUrl, finalFlag, isPayme, splashActivity), 2000);
                }
            } else {
                if (splashActivity != null)
                    handler.postDelayed(() -> goToMainOnTimeout(splashActivity), 2000);
            }
        } else {
            // The generic branch chooses flags from the raw path. Complete Payme success or
            // failure callbacks and unknown paths get a new, cleared task, while a path starting
            // with "moto/bocpay" keeps CLEAR_TOP. This branch always finishes through
            // openBocPayCallback.
            if (splashActivity != null) {
                splashActivity.canJumpToMain = false;
                boolean paymeSuccess = path.startsWith("moto/payme?") && path.contains("guid=") && path.contains("orderNo=");
                boolean paymeFail = path.startsWith("moto/payme-fail?") && path.contains("guid=");
                boolean bocPay = path.startsWith("moto/bocpay");
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                if (paymeSuccess) {
                    UBTUtil.pushUBTEventData("log_payme_app_success_callback", "index", null, "app-moto");
                    flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                } else if (paymeFail) {
                    UBTUtil.pushUBTEventData("log_payme_app_failure_callback", "index", null, "app-moto");
                    flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                } else if (bocPay) {
                    // bocpay 回调单独打点上报
                    JSONObject mbrInfo = new JSONObject();
                    try {
                        mbrInfo.put("url", uri.toString());
                        UBTUtil.pushUBTEventData("log_bocpay_app_callback", "index", mbrInfo, "app-moto");
                    } catch (Exception e) {
                    }
                } else {
                    flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                }
                final int flags = flag;
                handler.postDelayed(() -> openBocPayCallback(url, flags, splashActivity), 2000);
            }
        }
    }

    public static void goToMainAfterDelay(Splash splash) {
        splash.goToMain();
    }

    public static void goToMainIfNotHandled(Splash splash) {
        if (!isLongUrlHandled) {
            isLongUrlHandled = true;
            splash.goToMain();
        }
    }

    /**
     * 跳转到首页
     */
    public static void goToMainOnOneLinkTimeout(Splash splash) {
        splash.goToMain();
    }

    public static void goToMainOnTimeout(Splash splash) {
        splash.goToMain();
    }

    /**
     * Labels the link source for tracking. A custom-scheme link is "onelink" or "adjust_link"
     * according to the flags. An http or https path starting with "m." is "h5", for example
     * "m.host/x", and any other http(s) path is "web". Any other case gives an empty string.
     */
    public static String getDeeplinkSourceType(String schemeUrl, String path) {
        String from = "";
        if (ConstantValue.DeeplinkScheme.wingonwireless.toString().equalsIgnoreCase(schemeUrl) && isFromOneLink) {
            from = "onelink";
        } else if (ConstantValue.DeeplinkScheme.wingonwireless.toString().equalsIgnoreCase(schemeUrl) && isFromAdjustLink) {
            from = "adjust_link";
        } else if ((ConstantValue.DeeplinkScheme.http.toString().equalsIgnoreCase(schemeUrl) ||
                ConstantValue.DeeplinkScheme.https.toString().equalsIgnoreCase(schemeUrl)) &&
                !DeeplinkUtils.isEmpty(path)) {
            if (path.startsWith("m.")) {
                from = "h5";
            } else {
                from = "web";
            }
        }
        return from;
    }

    /**
     * Always clears the application's pending deep-link flag after opening the page. The flag set
     * by the caller is then restored so that finish can proceed cleanly.
     */
    public static void openBocPayCallback(String url, int flag, Splash splash) {
        PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(),
                url, "", flag);
        WingonApplication.deeplinkPending = false;
        if (splash != null) {
            splash.canJumpToMain = true;
            splash.finish();
        }
    }

    /**
     * Unlike openBocPayCallback, this clears the pending deep-link flag only for Payme callbacks,
     * so other http callbacks leave it as it was.
     */
    public static void openPayCallback(String url, int flag, boolean isPayme, Splash splash) {
        PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(),
                url, "", flag);
        if (isPayme) {
            WingonApplication.deeplinkPending = false;
        }
        if (splash != null) {
            splash.canJumpToMain = true;
            splash.finish();
        }
    }

    /**
     * Sends a web push cancellation when webPushVersion is exactly "1". Every other intent goes
     * through category-based handling, and both handlers return at once without a matching source.
     */
    public static void dispatchNotification(Intent intent, Splash splash) {
        if (intent == null || splash == null) return;
        // 若 webPushVersion 为 1 则为解析销账PUSH
        String webPushVersion = intent.getStringExtra("webPushVersion");
        if (!DeeplinkUtils.isEmpty(webPushVersion) && webPushVersion.equals("1")) {
            handleWebPushCancel(intent, splash);
            return;
        }
        handleCategoryNotification(intent, splash);
    }

    public static void handleWebPushCancel(Intent intent, Splash splash) {
        if (splash == null || intent == null) return;
        Splash splashActivity = new WeakReference<>(splash).get();
        // The notification is cancelled from the "n_id" extra. Without the extra, ID 0 is
        // cancelled.
        int mNotificationId = intent.getIntExtra("n_id", 0);
        //取消通知栏消息
        NotificationManager manager = (NotificationManager) splashActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(mNotificationId);

        //冷启动唤醒
        if (isFromOneOrAdjustLink || isFromNotification) {
            isFromOneOrAdjustLink = false;
            isFromNotification = true;

            if (WingonApplication.initReady) {
                WingonApplication.initReady = false;

                //解压+升级
                splashActivity.prepareUnzipUpdate(intent);
                handler.postDelayed(Splash::markAppReadyFromNotification, 1200000);
            } else {
                //销帐push
                openNotification(intent, splash);
            }
        }
    }

    public static void handleCategoryNotification(Intent intent, Splash splash) {
        if (splash == null || intent == null) return;
        Splash splashActivity = new WeakReference<>(splash).get();
        //取消通知栏消息
        int mNotificationId = intent.getIntExtra("n_id", 0);
        NotificationManager manager = (NotificationManager) splashActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(mNotificationId);

        // Intents with no category are ignored unless this is a notification start, so plain
        // launches stop here after the cancel.
        if ((intent.getStringExtra("category") == null) && !isFromNotification) {
            return;
        }

        int category = -1;
        try {
            category = Integer.parseInt(intent.getStringExtra("category"));
        } catch (Exception e) {
        }
        //老推送
        if (ConstantKeys.Notification_Category.getNotificationCategory(category) != null && isFromOneOrAdjustLink || isFromNotification) {
            isFromOneOrAdjustLink = false;
            isFromNotification = true;

            if (WingonApplication.initReady) {
                WingonApplication.initReady = false;

                //解压+升级
                splashActivity.prepareUnzipUpdate(intent);

                handler.postDelayed(Splash::markAppReadyFromPush, 1200000);
            } else {
                openNotification(intent, splash);
            }
        }
    }

    /**
     * Handles a tapped web push. It reports the push channel and the click, marks the activity
     * message as read, and then opens jumpUrl after 2 seconds, or opens the letter list at once
     * when there is no jumpUrl.
     */
    public static void handleWebPushNotification(Intent intent, Splash splash) {
        if (splash == null || intent == null) return;
        Splash splashActivity = new WeakReference<>(splash).get();

        String jumpUrl = intent.getStringExtra("jumpUrl");
        String activityId = intent.getStringExtra("activityId");
        String webPushMsgId = intent.getStringExtra("webPushMsgId");
        if (DeeplinkUtils.isEmpty(webPushMsgId)) {
            webPushMsgId = "NULL";
        }
        String invokeId = intent.getStringExtra("requestId");
        try {
            String googleToken = ConfigPreferences.getStringOrDefault("norvaVio_google_token_key", "");
            String channelToken = ConfigPreferences.getStringOrDefault("norvavio_channel_token_key", "");
            // The channel is derived from the saved tokens. Any Google token gives "GG". Otherwise
            // a channel token such as "abc_123" gives the text before the first underscore in
            // upper case, "ABC". With neither, the channel stays "unknown".
            String channel = "unknown";
            if (!DeeplinkUtils.isEmpty(googleToken)) {
                channel = "GG";
            } else if (!DeeplinkUtils.isEmpty(channelToken) && channelToken.contains("_")) {
                channel = channelToken.substring(0, channelToken.indexOf("_")).toUpperCase();
            }
            //上报google token、channel token和channel
            if (!DeeplinkUtils.isEmpty(channel) && channel.length() > 2) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("googleToken", googleToken);
                jsonObject.put("channelToken", channelToken);
                jsonObject.put("channel", channel);
                UBTUtil.pushUBTEventData("log_android_amazing_push_channel", "index", jsonObject, "app-push");
            }
            //third push notification external click track
            JSONObject clickInfo = new JSONObject();
            clickInfo.put("notificationId", webPushMsgId);
            invokeId = DeeplinkUtils.isEmpty(invokeId) ? "" : invokeId;
            clickInfo.put("requestId", invokeId);
            channel = DeeplinkUtils.isEmpty(channel) ? "" : channel;
            clickInfo.put("channel", channel);
            UBTUtil.pushUBTEventData("log_click_push_notification", "index", clickInfo, "app-push");
        } catch (Exception ignored) {

        }
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "Home_Screen", "Home");
        //push消息打开上报消息已读
        if (!DeeplinkUtils.isEmpty(activityId)) {
            // Tag 21 makes the reply arrive in handleEvent, where it is only logged.
            RequestServer.messageMarkAsReadWithActivityId(21, activityId);
        }
        if (!DeeplinkUtils.isEmpty(jumpUrl)) {
            splashActivity.canJumpToMain = false;
            handler.postDelayed(() -> openJumpUrl(jumpUrl, splashActivity), 2000);
            Map<String, String> params = new HashMap<>();
            params.put("jumpUrl", jumpUrl);
            params.put("realModulePath", WebappUrlUtils.resolvePageUrl(jumpUrl));
            EventTracker.logUBTEvent("SPLASH_NEW_PUSH_SYSTEM", params);
        } else {
            RouteLauncher.openLetterList(splashActivity);
            splashActivity.finish();
        }
    }

    /**
     * Chooses between the web push handler and the legacy handler using the same webPushVersion
     * "1" test as dispatchNotification.
     */
    public static void openNotification(Intent intent, Splash splash) {
        if (splash == null || intent == null) return;

        // 若 webPushVersion 为 1 则为「销账PUSH」，其当前版本号值为常量字符串 "1"；若 webPushVersion 不为 1 则为「其他PUSH」
        String webPushVersion = intent.getStringExtra("webPushVersion");
        if (!DeeplinkUtils.isEmpty(webPushVersion) && webPushVersion.equals("1")) {
            handleWebPushNotification(intent, splash);
            return;
        }
        handleLegacyNotification(intent, splash);

    }

    /**
     * Handles legacy push categories. An unknown category returns without navigating or finishing.
     * A known category is reported, may mark its activity message as read, and then opens the URL,
     * the letter list or the main screen, or only sets the update gate.
     */
    public static void handleLegacyNotification(Intent intent, Splash splash) {
        if (splash == null || intent == null) return;
        Splash splashActivity = new WeakReference<>(splash).get();

        String jumpUrl = intent.getStringExtra("jumpUrl");
        String url = intent.getStringExtra("url");

        int category = -1;
        try {
            category = Integer.parseInt(intent.getStringExtra("category"));
        } catch (Exception e) {
        }
        long notificationId = -1;
        try {
            notificationId = Long.parseLong(intent.getStringExtra("notificationId"));
        } catch (Exception e) {
        }
        ConstantKeys.Notification_Category notificationCategory = ConstantKeys.Notification_Category.getNotificationCategory(category);

        if (notificationCategory == null) {
            return;
        }

        // 老系统老的点击push上报
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", notificationId);
            UBTUtil.pushUBTEventData("log_click_system_notification", "index", jsonObject, "app-push");
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }

        // 老推送跳转上报
        Map<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(category));
        params.put("jumpUrl", jumpUrl);
        params.put("url", url);
        params.put("realUrlPath", WebappUrlUtils.resolvePageUrl(url));
        EventTracker.logUBTEvent("SPLASH_OLD_PUSH_SYSTEM", params);

        //PUSH点击GTM
        TagManagerUtil.pushScreenNameEvent("OpenScreen", "Home_Screen", "Home");
        String messageUrl = "";
        // ACTIVITY notifications read activityId from jumpUrl, and other non-default categories
        // read it from url. For "page?x=1&ActivityId=9", the key is matched case-insensitively and
        // "9" is sent. A URL with a query but no activityId sends an empty ID.
        if (notificationCategory != ConstantKeys.Notification_Category.DEFAULT) {
            // 从链接参数中取 activityId 上报消息已读
            messageUrl = notificationCategory == ConstantKeys.Notification_Category.ACTIVITY ? jumpUrl : url;
            if (!DeeplinkUtils.isEmpty(messageUrl)) {
                String activityId = "";
                int index = messageUrl.indexOf("?");
                // A URL that ends right after "?" has no query to split, so no mark-as-read
                // request is made.
                if (index != -1 && messageUrl.length() > index + 1) {
                    String keyValue[] = messageUrl.substring(index + 1).split("&");
                    for (String kv : keyValue) {
                        // Pairs without exactly one "=" (for example "a" or "a=b=c") are skipped.
                        String tuple[] = kv.split("=");
                        if (tuple.length == 2) {
                            if (tuple[0].toLowerCase().equals("activityid")) {
                                activityId = tuple[1];
                                break;
                            }
                        }
                    }
                    RequestServer.messageMarkAsReadWithActivityId(21, activityId);
                }
            }
        }

        switch (notificationCategory) {
            case SYSTEM_NOTICE_COMMON:
            case WHERE_TO_COMMON:
            case ORDER_NOTICE_COMMON:
            case ACTIVITY_COMMON:
            case CUSTOMER_SERVICE_COMMON:
            case CHANGE_NOTIFY:
            case ORDER:
            case DEEP_LINK: {
                //旧PUSH
                String schemeUrl = intent.getStringExtra("url");
                // A missing URL, or the literal text "null", sends the user to the letter list
                // instead.
                if (DeeplinkUtils.isEmpty(schemeUrl) || schemeUrl.equals("null")) {
                    RouteLauncher.openLetterList(splashActivity);
                    splashActivity.finish();
                    return;
                }
                if (schemeUrl.contains("?")) {
                    String tSchemeUrl = schemeUrl.substring(0, schemeUrl.indexOf("?"));
                    String tSchemeParams = schemeUrl.substring(schemeUrl.indexOf("?") + 1);
                    if (!tSchemeParams.contains("fsid=")) {
                        tSchemeParams = "fsid=system" + (DeeplinkUtils.isEmpty(tSchemeParams) ? "" : "&") + tSchemeParams;
                    }
                    if (!tSchemeParams.contains("fcid")) {
                        DeeplinkUtils.isEmpty(tSchemeParams);
                    }
                }
                // 上面条件判断好像没有用，schemeUrl 没有赋值回原值，重赋值
                schemeUrl = WebappUrlUtils.resolvePageUrl(schemeUrl);

                if (DeeplinkUtils.isEmpty(schemeUrl)) {
                    if (splashActivity != null) {
                        RouteLauncher.openLetterList(splashActivity);
                        splashActivity.finish();
                    }
                    return;
                }

                String finalUrl = schemeUrl;
                // This blocks pending main-screen jumps for the 2 seconds before the push URL
                // opens in a fresh task.
                splashActivity.canJumpToMain = false;
                handler.postDelayed(() -> openOldPushUrl(finalUrl, splashActivity), 2000);
                return;
            }
            case UPDATE: {
                // An update push only sets the unzip gate from its extra, so the next launch that
                // checks initReady runs the update. It does not navigate.
                WingonApplication.initReady = intent.getBooleanExtra("isCheckUpdateNeeded", false);
                return;
            }
            case ACTIVITY: {
                JSONObject params2 = new JSONObject();
                try {
                    params2.put("url", url);
                    params2.put("jumpUrl", jumpUrl);
                } catch (Exception e) {
                }
                UBTUtil.pushUBTEventDataV2("log_android_amazing_logic", "old_open_notification", params2);
                splashActivity.goToMain();
                return;
            }
            case DEFAULT:
                RouteLauncher.openLetterList(splashActivity);
                splashActivity.finish();
                return;
        }
    }

    public static void openOldPushUrl(String finalUrl, Splash splashActivity) {
        PageNavigator.openH5ContainerWithFlags(WingonApplication.getInstance(),
                finalUrl, "", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashActivity.canJumpToMain = true;
        splashActivity.finish();
    }

    /**
     * Holds the activity only through a WeakReference, so a null can reach the dialog helper if
     * the activity has already been collected.
     */
    public static void showUpdateDialog(Activity activity) {
        UpdateDialogUtil.showUpdateDialog((Activity) new WeakReference(activity).get(), true);
    }

    @Override
    public void onResume() {
        // The home time-to-interactive trace starts each time the splash resumes, with 0 as its
        // second argument.
        super.onResume();
        // App Startup 开始点计时
        TraceUtil.startTrace("app_home_tti", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static handler callbacks are cleared through the helper when it reports success, and
        // otherwise through the local fallback. Otherwise delayed jumps could run against this
        // destroyed splash.
        if (!Helper.removeStaticHandlerCallbacks(Splash.class, "handler")) {
            removeHandlerCallbacks();
        }
        // Releases the shared cleaner and updater, which prepareUnzipUpdate attached to this
        // splash.
        AppCleaner.clearInstance();
        WebappUpdater.getInstance().release();
        //eventBus反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Drops all queued jumps and resets, including the 20-minute initReady resets. Clearing the
     * static field makes the next onCreate build a handler bound to the new Splash.
     */
    public void removeHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Does nothing while another path owns navigation. Otherwise it starts the main activity with
     * CLEAR_TASK set as its only flag, plays the splash transition and closes the splash.
     */
    public final void goToMain() {
        if (canJumpToMain) {
            final Intent intent = new Intent(WingonApplication.getInstance(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.common_anim_splash_in, R.anim.common_anim_splash_keep);
            finish();
        }
    }

    /**
     * Uses the launcher INSTALL_SHORTCUT broadcast, with duplicates disabled, to add a shortcut
     * that starts this package's .Splash component. The component name is built from the runtime
     * package name, so the shortcut follows the installed package.
     */
    public final void addLauncherShortcut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);

        final Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // 使用运行时包名指定启动组件
        String pkgName = WingonApplication.getInstance().getPackageName();
        shortcutIntent.setComponent(new ComponentName(pkgName, pkgName + ".Splash"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        try {
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
                    Splash.this, R.drawable.ic_launcher);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            sendBroadcast(shortcut);
            // The flag is stored only after the broadcast is sent without an exception. A failure
            // is recorded in Crashlytics, and the install is tried again on the next launch.
            ConfigPreferences.putBoolean("shortcutAddedKey", true);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(
                    "Splash add ShortcutIcon Exception" + e));
        }
    }

    // 查找 launcher 的 provider 的authority getPackage
    public final String findLauncherProviderAuthority(Context context, String launcherInfo) {
        if (launcherInfo == null) {
            return null;
        }
        String authority = null;

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packages != null) {
            for (PackageInfo pi : packages) {
                ProviderInfo provideInfos[] = pi.providers;
                if (provideInfos != null) {
                    for (ProviderInfo provider : provideInfos) {
                        if (launcherInfo.equals(provider.readPermission)) {
                            authority = provider.authority;
                            break;
                        }
                    }
                }

                if (authority != null) {
                    break;
                }
            }
        }

        return authority;
    }

    /**
     * Checks the two fixed launcher favorites providers first. Only if neither reports the
     * shortcut does it run the slower package scan for a provider protected by the launcher
     * READ_SETTINGS permission. Any exception gives false.
     */
    public final boolean hasLauncherShortcut() {
        boolean shortcutExist = false;
        try {
            shortcutExist = hasShortcutInProvider("content://com.android.launcher2.settings/favorites?notify=true");
            if (shortcutExist == false) {
                shortcutExist = hasShortcutInProvider("content://com.android.launcher.settings/favorites?notify=true");
            }

            if (shortcutExist == false) {
                // find authority form packameManager
                String authority = findLauncherProviderAuthority(this, "com.android.launcher.permission.READ_SETTINGS");
                if (!DeeplinkUtils.isEmpty(authority)) {
                    String contentUri = "content://" + authority + "/favorites?notify=true";
                    shortcutExist = hasShortcutInProvider(contentUri);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return shortcutExist;
    }

    /**
     * Counts favorites rows whose title equals the app name. Any row means the shortcut exists.
     * Query failures, including a missing provider or a denied permission, give false, and the
     * cursor is always closed.
     */
    public final boolean hasShortcutInProvider(String uriString) {
        boolean shortcutExist = false;
        Cursor cursor = null;
        ContentResolver resolver = getContentResolver();
        try {
            cursor = resolver.query(Uri.parse(uriString),
                    new String[]{"title", "iconResource"},
                    "title=?", new String[]{getString(R.string.app_name)}, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                shortcutExist = true;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shortcutExist;
    }

    /**
     * 隐藏Android P禁止反射的弹框
     */
    public static void closeAndroidPDialog() {
        // The two reflection steps are in separate try blocks, so a failure in the first does not
        // stop the second. Each failure is only logged.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        try {
            // Gets the current ActivityThread through its static accessor and sets its
            // mHiddenApiWarningShown field to true on that instance.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
    }
}
