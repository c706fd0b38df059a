/*
 * Sets up the process when the app starts and keeps app-wide state in static fields that screens,
 * plugins and request code read directly. onCreate looks up the current process name: the main
 * process runs the full startup, the ":remote" process only starts Firebase, and any other process
 * gets nothing more. The main startup records the launch time, warms a WebView, starts Firebase,
 * Adjust, push, WeChat, maps and the shake detector, and loads two asset files into static lists.
 * A client id comes from preferences, external files or a server request, and Adjust starts only
 * once both an id and its config exist. Deeplinks from Adjust or GA4 go through reportConversion
 * and handleAllianceDeeplink to handleDeeplink, which hands them to a screen handler as message 3.
 */
package com.norvavio.m;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvavio.business.request.BusinessManagerWithVolley;
import com.norvavio.activity.feedback.FeedbackActivity;
import com.norvavio.activity.feedback.ScreenshotEditActivity;
import com.norvavio.activity.setting.AppSettingActivity;
import com.norvavio.business.HolidayInfo;
import com.norvavio.business.flight.FlightHotCityItem;
import com.norvavio.business.hotel.HotelFilterInfo;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelHotCityList;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.request.hotel.RestHotelListRequest;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.business.response.hotel.RestCityBrandResponse;
import com.norvavio.business.response.hotel.RestHotelListResponse;
import com.norvavio.business.response.journey.JourneyBaseOrderInfo;
import com.norvavio.business.util.ActivityStackManager;
import com.norvavio.business.util.ActivityUtil;
import com.norvavio.business.util.BitmapUtil;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.business.util.WingonAnimationUtil;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.model.UpdateInfo;
import com.norvavio.netchange.NetBroadcastReceiver;
import com.norvavio.view.component.CustomUpdateDialog;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.location.CTLocationConfig;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.location.gaode.CTAMapLocationManager;
import ctrip.android.pushsdk.PushConfig;
import ctrip.android.pushsdk.PushSDK;
import ctrip.android.pushsdk.PushSDKConfig;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.voip.callkit.bean.UBTType;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbTestConfig;
import unnamed.AbiUtil;
import unnamed.AllianceTracker;
import unnamed.AppPrefixUtils;
import unnamed.AppSessionManager;
import unnamed.CallManager;
import unnamed.ConfigPreferences;
import unnamed.CrashHandler;
import unnamed.DeepLinkTracker;
import unnamed.DefaultTracker;
import unnamed.DeeplinkUtils;
import unnamed.ScreenDensityUtil;
import unnamed.AppDeviceInfoUtil;
import unnamed.AppFileUtils;
import unnamed.AppLogger;
import unnamed.RouterConfigurer;
import unnamed.SdkConfig;
import unnamed.SettingsStore;
import unnamed.SystemWhitelistManager;
import unnamed.UserInfoHolder;
import unnamed.XhsLinkDetector;

/**
 * Holds process-wide values as public statics, so most of them stay null, empty or zero in any
 * process where initMainProcess has not run.
 */
public class WingonApplication extends MultiDexApplication {
	/**
	 * Starts true and is overwritten only in the main process, right after initMainProcess, so
	 * other processes always see true.
	 */
	public static boolean isArm64Process = true;
	/**
	 * The capture handed to ScreenshotEditActivity; openScreenshotEditor recycles the previous
	 * bitmap before storing a new one, so holders of an older reference must not draw it
	 * afterwards.
	 */
	public static Bitmap screenshotBitmap;
	public static FirebaseAnalytics firebaseAnalytics;
	/**
	 * Created in initMainProcess on the thread that runs onCreate; a message's obj is the trace
	 * name and its what value is passed on to TraceUtil.stopTrace, together with a fixed status
	 * entry.
	 */
	public static Handler traceTimeoutHandler;
	/**
	 * Bound to the main looper in initMainProcess; reportDeeplinkDuration and
	 * reportGa4DeferredDeeplink post their one-second retries to it, so those retries need it to
	 * exist.
	 */
	public static Handler mainHandler;
	/**
	 * Set once, by the first Adjust deferred-deeplink callback, to the link text or to an empty
	 * string; reportConversion may later blank it or strip its adj_ parameters, and the tag 114
	 * answer reads the result.
	 */
	public static String deferredDeeplink;
	/**
	 * Only the first attribution Adjust reports is kept here, because the attributionReceived flag
	 * blocks any later one.
	 */
	public static AdjustAttribution adjustAttribution;
	public static Application applicationInstance;
	/**
	 * Both this field and applicationInstance are set first thing in initComponents, so they stay
	 * null outside the main process.
	 */
	public static WingonApplication instance;
	/** True until Splash has started the first unzip/upgrade check of this process. */
	public static boolean initReady = true;
	/** 透传原生信息 */
	public static Map<String, String> appInfoParams;
	/** Number of flights the user follows in flight status (at most 5 may be followed). */
	public static int followedFlightCount;
	/**
	 * Each of these three flags is true when the package of that map app is installed; they are
	 * checked once at startup and never refreshed.
	 */
	public static boolean isGoogleMapInstalled;
	public static boolean isGaodeMapInstalled;
	public static boolean isBaiduMapInstalled;
	public static String userAgent;
	public static String userAgentHash;
	public static UpdateInfo pendingUpdateInfo;
	public static UpdateInfo latestUpdateInfo;
	/** The server time of the last response (Date header), read by DateTimeHelper. */
	public static DateTime lastActiveTime;
	/** 摇一摇弹框或截屏编辑是否正在进行 */
	public static volatile boolean isShakeDialogShowing;
	/**
	 * 插件的集合,key值为插件名称,value值为对应的插件对象
	 */
	public static HashMap<String, H5Plugin> h5Plugins = new HashMap<String, H5Plugin>();
	public static HashMap<String, H5Plugin> h5PluginCache = new HashMap<String, H5Plugin>();
	/**
	 * The flight status airports (all, and the top ones offered first) and the default entries of
	 * the flight and hotel city searches. The airport lists and defaultFlightCities are filled once
	 * at the start from assets/flight_airports.json (loadFlightAirports).
	 */
	public static List<FlightAirport> airports = new ArrayList<>();
	public static List<FlightAirport> topAirports = new ArrayList<>();
	/** The journey (trip) orders as last filtered and sorted by JourneyUtil. */
	public static List<JourneyBaseOrderInfo> journeyOrders;
	public static List<FlightHotCityItem> defaultFlightCities = new ArrayList<>();
	public static List<ITitle> defaultCityEntries = new ArrayList<>();
	/** The hot cities of the hotel city search, at home and overseas: filled at the start from assets/hotel_hot_cities.json (loadHotelHotCities). */
	public static List<ITitle> hotDomesticCities = new ArrayList<>();
	public static List<ITitle> hotOverseaCities = new ArrayList<>();
	/** The default entry of the hotel keyword search; not filled in (null). */
	public static ITitle defaultKeywordEntry;

	/** Reads the shipped airport list: "airports", "topAirports" and "defaultFlightCities". */
	public static void loadFlightAirports(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("flight_airports.json"), "UTF-8")) {
			com.google.gson.JsonObject json = JsonHelper.fromJson(reader, com.google.gson.JsonObject.class);
			airports = JsonHelper.fromJson2List(json.get("airports").toString(), new TypeToken<List<FlightAirport>>() {
			}.getType());
			topAirports = JsonHelper.fromJson2List(json.get("topAirports").toString(), new TypeToken<List<FlightAirport>>() {
			}.getType());
			defaultFlightCities = JsonHelper.fromJson2List(json.get("defaultFlightCities").toString(), new TypeToken<List<FlightHotCityItem>>() {
			}.getType());
		} catch (Exception e) {
			AppLogger.logException("Exception", e);
		}
	}

	/** Reads the shipped hot cities of the hotel city search: "hotDomesticCities" and "hotOverseaCities", each a hotCities list. */
	public static void loadHotelHotCities(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open("hotel_hot_cities.json"), "UTF-8")) {
			com.google.gson.JsonObject json = JsonHelper.fromJson(reader, com.google.gson.JsonObject.class);
			hotDomesticCities = new ArrayList<>(JsonHelper.fromJson(json.get("hotDomesticCities").toString(), HotelHotCityList.class).getHotCities());
			hotOverseaCities = new ArrayList<>(JsonHelper.fromJson(json.get("hotOverseaCities").toString(), HotelHotCityList.class).getHotCities());
		} catch (Exception e) {
			AppLogger.logException("Exception", e);
		}
	}

	/** Raised when a coupon screen logs the user in or out (the member state changed). */
	public static boolean loginStateChanged;
	/** The hotel static place data (zones, metro, landmarks...) loaded per city id (or province id). */
	public static Map<Integer, HotelStaticCityListInfo> hotelStaticInfoCache = new HashMap<>();
	/** The hotel brands of a city (the filter screen's brand groups) loaded per city id. */
	public static Map<Integer, RestCityBrandResponse> cityBrandCache = new HashMap<>();
	/** The city the device was last located in (the hotel search's "my location"); null before. */
	public static HotelHotCityInfo locatedCity;
	/**
	 * The parameters and answer of the last hotel list search and its filters: cleared when a new
	 * hotel search starts (the hotel index, flight status detail); nothing in this app fills them.
	 */
	public static RestHotelListRequest hotelListParams;
	public static HotelFilterInfo hotelFilterParams;
	public static RestHotelListResponse hotelListResult;
	/** The public holidays the calendars name on their days; likewise not filled in this app. */
	public static List<HolidayInfo> holidays = new ArrayList<>();
	public static long appBackgroundTime = 0L;
	public static long traceSavedKey = -1L;
	/**
	 * Real display width in pixels, rewritten on each activity creation; it is 0 only until the
	 * first activity is created, which is how onActivityCreated detects that first creation.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int statusBarHeight = 0;
	public static int navigationBarHeight = 0;
	public static int densityDpi = 0;
	/**
	 * Makes initAdjust run at most once; the lifecycle callbacks also check it before they forward
	 * pause and resume to Adjust.
	 */
	public static final AtomicBoolean adjustInitialized = new AtomicBoolean(false);
	/**
	 * Empty until initAdjustConfig stores the config; until then initAdjust returns without doing
	 * anything, so a client id that arrives earlier takes effect only when initAdjustConfig finds
	 * it saved.
	 */
	public static final AtomicReference<AdjustConfig> adjustConfigRef = new AtomicReference<>();
	/**
	 * These three boxed flags coordinate the Adjust deferred-deeplink and attribution callbacks:
	 * each callback sets its own flag once, and conversionReported lets reportConversion run only
	 * once.
	 */
	public static Boolean deferredDeeplinkReceived = Boolean.FALSE;
	public static Boolean attributionReceived = Boolean.FALSE;
	public static Boolean conversionReported = Boolean.FALSE;
	/** Set when a deeplink arrives, cleared once its page is opened. */
	public static boolean deeplinkPending = false;
	/**
	 * Holds a deeplink message when neither MainActivity nor Splash has a handler yet; a later
	 * deeplink replaces it, and initComponents clears it at startup.
	 */
	public static Message pendingDeeplinkMessage = null;
	public static Map<String, Trace> traces = new HashMap<>();
	public static Boolean featureEnabled = Boolean.TRUE;
	/** When the last deeplink span started (DeepLinkTracker), wall-clock milliseconds. */
	public static long lastSpanTime = -1L;
	public static long launchEndTime = -1L;
	/** Sequence number appended to the names of photos taken in the app (camera plugins, OCR). */
	public static int errorCount = 0;
	/** Home screen content height (screen minus status bar), measured by MainActivity. */
	public static int retryCount = 0;
	/** Home tab bar height, bottom and top in the window, measured by MainActivity. */
	public static int sessionStartTime = 0;
	public static int homeBarBottom = 0;
	public static int lastEventTime = 0;
	/** The payment page URL and payment type a web page hands over (UtilPlugin) for the container to reopen. */
	public static String cachedClientId;
	public static String cachedVersion;
	/**
	 * Flipped by the first warmUpWebView call, whichever thread makes it.
	 */
	public static final AtomicBoolean webViewWarmedUp = new AtomicBoolean(false);
	/**
	 * Stays false after an init that uses the zero-filled id checked in initUbt, so a later call
	 * can run the init again.
	 */
	public static boolean ubtInitialized = false;

	/**
	 * The SharedPreferences file from which checkGa4DeferredDeeplink reads the "deeplink" and
	 * "timestamp" keys.
	 */
	private static final String FIREBASE_PREFS = "google.analytics.deferred.deeplink.prefs";

	public String deviceId;
	public String clientId;
	public IWXAPI wxApi;
	/**
	 * The listener is kept in a field so it stays strongly reachable while registered
	 * (SharedPreferences holds registered listeners weakly) and so onDeeplinkPrefsChanged can
	 * unregister it.
	 */
	public SharedPreferences deeplinkPrefs;
	public SharedPreferences.OnSharedPreferenceChangeListener deeplinkPrefsListener;
	/** 保存当前的Activity用于显示Dialog */
	public Activity currentActivity = null;
	/**
	 * Created on the first startShakeDetector call and reused on later calls.
	 */
	public ShakeDetector shakeDetector = null;
	/**
	 * Counts the shakes that opened a dialog or the editor in this process; once it reaches 3, the
	 * next shake turns the feature off for good.
	 */
	public int shakeCount = 0;
	/** 过滤切到后台再切到前台的情景逻辑 */
	public boolean isAppInBackground = false;
	/**
	 * Set at the start of initMainProcess; the deeplink duration events measure from it, so it
	 * stays -1 outside the main process.
	 */
	public long launchTime = -1L;
	public boolean startupFinished = false;
	public boolean isFirebaseInitialized = false;
	/**
	 * Together with isAppInBackground, decides when onActivityResumed restarts XhsLinkDetector.
	 */
	public boolean isFirstStart = true;
	/** Set once the PDF viewer has crashed (CrashHandler); PDFs then open outside the app. */
	public boolean deeplinkSent = false;

	/**
	 * Starts Adjust with the client id as external device id and as a global callback parameter.
	 * It does nothing if Adjust is already started or if no config has been stored yet. It can be
	 * reached from initAdjustConfig, from loadClientId on the async thread and from the tag 9
	 * answer.
	 */
	public static void initAdjust(@NonNull String clientId) {
		if (!adjustInitialized.get()) {
			AdjustConfig config = adjustConfigRef.get();
			if (config != null) {
				config.setExternalDeviceId(clientId);
				Adjust.initSdk(config);
				Adjust.addGlobalCallbackParameter("clientID", clientId);
				reportAdjustAdid();
				// An activity that resumed before Adjust started never sent Adjust.onResume,
				// because the lifecycle callback skips it while adjustInitialized is false; this
				// call starts the session for that activity now.
				if (getInstance() != null && getInstance().getCurrentActivity() != null) {
					Adjust.onResume();
				}
				// The flag is set only after the init calls, so an exception in them leaves Adjust
				// marked as not started.
				adjustInitialized.set(true);
			}
		}
	}

	public static Application getApplicationInstance() {
		return applicationInstance;
	}

	public static WingonApplication getInstance() {
		return instance;
	}

	/**
	 * Returns null before initComponents has run, and in any process other than the main one.
	 */
	public static Context getAppContext() {
		return applicationInstance == null ? null : applicationInstance.getApplicationContext();
	}

	public static Map<String, Trace> getTraces() {
		return traces;
	}

	/**
	 * Resolves the client id in this order: preferences, then /Documents/deviceInfo/WTClient.txt,
	 * then /norvaVioClient.txt. A file record is "<id>#_#<device signature>", and only the
	 * part before the first "#_#" is used, and only when the record validates. External storage is
	 * touched only with storage permission and mounted media.
	 */
	public static void loadClientId() {
		// Needs getInstance() to be non-null, so this must run after initComponents; asyncInit
		// meets this by being started from inside it.
		String clientId = ConfigPreferences.getString("clientIdKey");
		Context context = getInstance().getApplicationContext();
		// Without storage permission or mounted external storage, only the id saved in preferences
		// is used, and no files are read or written.
		if (AppDeviceInfoUtil.hasStoragePermission() && Environment.getExternalStorageState().equals("mounted")) {
			// 有SD卡
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// When preferences already hold an id, the else branch writes it back into both files
			// so that they match it; otherwise the files are searched in order.
			if (DeeplinkUtils.isEmpty(clientId)) {
				String documentsFile = rootPath + "/Documents/deviceInfo/WTClient.txt";
				String documentsContent = AppFileUtils.readTextFile(documentsFile);
				// Example: a documents file containing "AB12#_#sig" that validates gives the id
				// "AB12", and the root file is then never read.
				if (DeeplinkUtils.isEmpty(documentsContent)) {
					/**
					 * /Documents/deviceInfo/WTClient.txt 文件为空 则判断
					 * /norvaVioClient.txt 文件内容是否 有效
					 **/
					String rootFile = rootPath + "/norvaVioClient.txt";
					String rootContent = AppFileUtils.readTextFile(rootFile);
					// A root record with a separator is used only if it validates, and it is then
					// copied into the documents file; an invalid record leaves the id empty.
					if (rootContent.contains("#_#")) {
						if (AppDeviceInfoUtil.isValidClientRecord(rootContent)) {
							// 有效才使用
							clientId = rootContent.split("#_#")[0];
							// 将 /norvaVioClient.txt 文件内容 复制到 /Documents/deviceInfo/WTClient.txt
							AppFileUtils.writeToExternalFile(documentsFile, rootContent);
						}
					} else {
						// Root content without a separator is taken as a bare id: it is wrapped
						// with this device's signature, written to both files, and used as it is.
						String record = rootContent + "#_#" + AppDeviceInfoUtil.getDeviceSignature(context);
						AppFileUtils.writeToExternalFile(rootFile, record);
						AppFileUtils.writeToExternalFile(documentsFile, record);
						clientId = rootContent;
					}
				} else if (documentsContent.contains("#_#") && AppDeviceInfoUtil.isValidClientRecord(documentsContent)) {
					// 将 /Documents/deviceInfo/WTClient.txt 文件内容作为 ClientID
					clientId = documentsContent.split("#_#")[0];
				}
				// Saves whatever was found, even an empty value, so the check below decides
				// whether to ask the server.
				ConfigPreferences.putString("clientIdKey", clientId);
			} else {
				String record = clientId + "#_#" + AppDeviceInfoUtil.getDeviceSignature(context);
				AppFileUtils.writeToExternalFile(rootPath + "/norvaVioClient.txt", record);
				AppFileUtils.writeToExternalFile(rootPath + "/Documents/deviceInfo/WTClient.txt", record);
			}
		}

		// With no id and no request already in flight, the server is asked; its answer comes back
		// to handleEvent as tag 9. A known id starts Adjust right away.
		if (DeeplinkUtils.isEmpty(clientId) && !RequestServer.clientIdIsRequesting) {
			RequestServer.requestForClientID(9);
		} else if (!DeeplinkUtils.isEmpty(clientId)) {
			initAdjust(clientId);
		}
	}

	/**
	 * Starts UBT once a client id is saved and the app instance exists; the CallManager hookup
	 * that follows uses a config that returns its input text unchanged.
	 */
	public static void initUbt() {
		String clientId = ConfigPreferences.getStringOrDefault("clientIdKey", null);
		if (!DeeplinkUtils.isEmpty(clientId) && getInstance() != null && !ubtInitialized) {
			// For this zero-filled id, the UBT init still runs but ubtInitialized stays false, and
			// the method returns before the CallManager hookup, so a later call with a real id
			// runs the init again.
			if (!"00000000000000000000".equalsIgnoreCase(clientId)) {
				ubtInitialized = true;
			}
			com.ctrip.ubt.mobile.Environment environment = com.ctrip.ubt.mobile.Environment.PRD;
			UBTMobileAgent.getInstance().init(getInstance(), "YOUR_UBT_APP_ID", clientId, true, environment);
			UBTInitiator.getInstance().setNeedDebugLogWarning(false);
			if ("00000000000000000000".equalsIgnoreCase(clientId)) {
				return;
			}
			CallManager.getInstance().initWithUbt(new SdkConfig() {
				@Override
				public String process(String text, String extra) {
					return text;
				}

				@Override
				public String processWithIndex(String text, int index) {
					return text;
				}
			}, new DefaultTracker(), UBTType.USEUBT_APP);
		}
	}

	/**
	 * Runs when Firebase returns the push token; a failed task saves an empty token over any
	 * earlier one, and the UBT event is sent either way.
	 */
	public static void onFirebaseTokenComplete(Task<String> task) {
		String token;
		if (task.isSuccessful()) {
			token = task.getResult();
		} else {
			token = "";
		}
		ConfigPreferences.putString("norvaVio_google_token_key", token);
		AppDeviceInfoUtil.recordStep("app_home_index_receive_token");
		Map<String, String> map = new HashMap<>();
		map.put("token", !DeeplinkUtils.isEmpty(token) ? token : "");
		map.put("type", "google");
		UBTUtil.pushUBTEventDataV2("log_android_receive_token", "firebase_push", new JSONObject(map));
	}

	/**
	 * Process.setThreadPriority changes only the calling thread, here the short-lived thread that
	 * startBackgroundThread creates.
	 */
	public static void lowerThreadPriority() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	}

	/**
	 * The adid arrives through an asynchronous callback; an empty adid is dropped, and a JSON
	 * error only skips the event.
	 */
	public static void reportAdjustAdid() {
		Adjust.getAdid(new OnAdidReadListener() {
			@Override
			public void onAdidRead(String adid) {
				if (DeeplinkUtils.isEmpty(adid)) {
					return;
				}
				try {
					JSONObject object = new JSONObject();
					object.put("type", "Android");
					object.put("adid", adid);
					UBTUtil.pushUBTEventDataV2("log_adjust_adid", "adjust", object);
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Draws the activity under a transparent status bar with dark status icons; setStatusBarColor
	 * only takes effect with the translucent flag cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
	 * set, which is why these flags come first.
	 */
	public static void setTransparentStatusBar(Activity activity) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(0);
	}

	/**
	 * Builds {"head": {...}} for the request services; cid falls back to a fixed id when none is
	 * saved, and cver and sver both carry the app version name. "head" is attached last, so an
	 * exception in between returns an empty object. Needs getInstance() to be non-null.
	 */
	public static JSONObject buildRequestHead() {
		JSONObject object = new JSONObject();
		JSONObject head = new JSONObject();
		try {
			String clientId = ConfigPreferences.getString("clientIdKey");
			head.put("cid", DeeplinkUtils.isEmpty(clientId) ? "041583381288121010x1" : clientId);
			head.put("auth", ConfigPreferences.getString("crmUserToken"));
			head.put("ctok", "");
			String appVersion = AppPrefixUtils.getAppVersionName(getInstance().getApplicationContext());
			head.put("did", AppDeviceInfoUtil.getDeviceId(getInstance().getApplicationContext()));
			head.put("cver", appVersion);
			head.put("sver", appVersion);
			head.put("lang", "01");
			head.put("sid", "4");
			head.put("syscode", "09");
			object.put("head", head);
		} catch (Exception e) {
			AppLogger.error("Exception", e);
		}
		return object;
	}

	/**
	 * Adds the invoke fields to buildRequestHead's head. If the head is missing, head.put throws,
	 * the exception is logged, and the object comes back unsigned.
	 */
	public static JSONObject buildSignedRequestHead() {
		JSONObject object = buildRequestHead();
		try {
			JSONObject head = object.optJSONObject("head");
			// The timestamp is in whole seconds, for example 1234567890123 ms becomes 1234567890,
			// and invokeSign is the md5 of that number's decimal text followed by a fixed salt.
			long timeStamp = System.currentTimeMillis() / 1000L;
			// 授权用户信息
			head.put("invokeUser", "app");
			// 时间戳
			head.put("invokeTimeStamp", timeStamp);
			// 签名
			head.put("invokeSign", AppPrefixUtils.md5(timeStamp + "YOUR_SIGN_SALT"));
			object.put("head", head);
		} catch (Exception e) {
			AppLogger.error("Exception", e);
		}
		return object;
	}

	public final void handleDeeplink(String url) {
		deeplinkPending = true;
		if (!DeeplinkUtils.isEmpty(url) && url.contains("://")) {
			String scheme = url.substring(0, url.indexOf(":"));
			String path = url.substring(scheme.length() + 3);
			Uri uri = Uri.parse(url);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("scheme", scheme);
			map.put("path", path);
			map.put("uri", uri);
			Message message = Message.obtain();
			message.obj = map;
			message.what = 3;
			// Deeplink链接监测入口
			Handler mHandler = MainActivity.mHandler;
			// MainActivity's handler has priority, then Splash's; with neither available, the
			// message is parked in pendingDeeplinkMessage for later pickup.
			if (mHandler != null) {
				mHandler.sendMessage(message);
			} else {
				Handler handler = Splash.handler;
				if (handler != null) {
					handler.sendMessage(message);
				} else {
					pendingDeeplinkMessage = message;
				}
			}
		}
	}

	/**
	 * Deletes the files directly inside the bitmap save directory; a subdirectory that is not
	 * empty fails to delete and is only logged.
	 */
	public final void clearBitmapCache() {
		File dir = new File(BitmapUtil.bitmapSavedDir());
		if (dir.exists() && dir.isDirectory()) {
			// 清除app缓存
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (!file.delete()) {
						AppLogger.debug("\u56fe\u7247\u7f13\u5b58\u6e05\u7406\u5931\u8d25");
					}
				}
			}
		}
	}

	/**
	 * Registers the shake listener on the sensor service unless an earlier overuse or error has
	 * turned the feature off for good; each shake calls onShake.
	 */
	public final void startShakeDetector() {
		if (ConfigPreferences.getBoolean("K_ShakeFunctionInvalid")) {
			return;
		}

		// 添加摇一摇截屏功能
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (shakeDetector == null) {
			shakeDetector = new ShakeDetector(() -> onShake());
		}
		shakeDetector.start(sensorManager);
	}

	/**
	 * 停止摇一摇检测
	 */
	public void stopShakeDetector() {
		// Copies the field to a local first, so a concurrent reset cannot turn it null between the
		// check and the stop call.
		ShakeDetector detector = shakeDetector;
		if (detector != null) {
			detector.stop();
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * A single 200 ms vibration; nothing happens if the device has no vibrator service.
	 */
	public final void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200L);
		}
	}

	/** Android 9+：非主进程设置 WebView 数据目录后缀，避免多进程冲突 */
	public void setWebViewDataDirectory(Context context) {
		// setDataDirectorySuffix must run before any WebView is created in the process, which is
		// why initMainProcess calls this method before warmUpWebView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getCurrentProcessName(context);
			if (!"com.norvavio.m".equals(processName)) {
				WebView.setDataDirectorySuffix(processName);
			}
		}
	}

	/** 获取当前进程名（不依赖 WebView，用于 WebView 初始化前） */
	public String getCurrentProcessName(Context context) {
		// Looks up this process's pid in the list of running processes and returns null when there
		// is no context, no service or no matching entry.
		if (context == null) {
			return null;
		}
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes;
		if (activityManager == null) {
			processes = null;
		} else {
			processes = activityManager.getRunningAppProcesses();
		}
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					return info.processName;
				}
			}
		}
		return null;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	/**
	 * Logs the GA4 link and how long after launch it arrived, then routes it like any other
	 * deeplink; the timestamp is only logged.
	 */
	public final void handleGa4DeferredDeeplink(String url, long timeStamp) {
		reportGa4DeferredDeeplink(url, timeStamp);
		reportDeeplinkDuration("log_android_ga4_deffered_deeplink_time",
				System.currentTimeMillis() - launchTime);
		handleDeeplink(url);
	}

	public final void startAnrWatchdog() {
		// The watchdog thread reports a main thread that stays blocked for 5000 ms, and it ignores
		// stalls while a debugger is attached.
		new ANRWatchDog(5000).setANRListener(new ANRWatchDog.ANRListener() {

			@Override
			public void onAppNotResponding(ANRError error) {
				StringBuilder builder = new StringBuilder();
				for (StackTraceElement element : error.getStackTrace()) {
					builder.append("\n").append(element.toString());
				}
			}

		}).setIgnoreDebugger(true).start();
	}

	public final void initAdjustConfig() {
		// Builds the production Adjust config and its four listeners, and stores it so that
		// initAdjust can start the SDK once a client id exists.
		AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
		config.setOnDeferredDeeplinkResponseListener(
				new OnDeferredDeeplinkResponseListener() {
					private void reportAfterDelay() {
						try {
							Thread.sleep(1000L);
							reportConversion();
						} catch (InterruptedException e) {
						}
					}

					@Override
					public boolean launchReceivedDeeplink(Uri uri) {
						try {
							// Every deeplink response is logged, even a null one, before the
							// first-time handling below.
							UBTUtil.pushUBTEventDataV2("log_android_adjust_deeplink_response", "index",
									new JSONObject().put("deeplink", uri == null ? "" : uri.toString()));
						} catch (JSONException e) {
						}

						// Passes the link to Adjust for its own deeplink tracking; the app's own
						// routing happens later, in reportConversion.
						if (uri != null) {
							Adjust.processDeeplink(new AdjustDeeplink(uri), getInstance());
						}
						// Only the first response counts. If attribution is already in, the
						// conversion is reported now; otherwise a thread waits 1000 ms and then
						// reports with what it has. For example, a deeplink at 0 ms and
						// attribution at 400 ms report at 400 ms, and the sleeping thread wakes at
						// 1000 ms to find conversionReported set.
						if (!deferredDeeplinkReceived) {
							deferredDeeplink = uri != null ? uri.toString() : "";
							deferredDeeplinkReceived = Boolean.TRUE;
							if (attributionReceived) {
								// 如果AdjustAttribution结果已经返回的话，那么就发送最终结果
								reportConversion();
							} else {
								// 等待一定的时间，如果AdjustAttribution结果仍没有返回，那么发送当前结果
								new Thread(() -> reportAfterDelay()).start();
							}
						}
						// Returning false keeps the Adjust SDK from opening the link itself, so
						// only the app's handleDeeplink path opens it.
						return false;
					}
				});
		config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
			@Override
			public void onEventTrackingFailed(AdjustEventFailure failure) {
				UBTUtil.pushUBTEventDataV2("log_android_adjust_event_tracking_failed", "adjust", failure.jsonResponse);
			}
		});
		config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
			@Override
			public void onSessionTrackingFailed(AdjustSessionFailure failure) {
				UBTUtil.pushUBTEventDataV2("log_android_adjust_session_tracking_failed", "adjust", failure.jsonResponse);
			}
		});
		// Mirrors the deferred-deeplink listener: the first attribution is stored, then the
		// conversion is reported right away if the deeplink flag is set, or after a 1000 ms wait
		// otherwise.
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			private void reportAfterDelay() {
				try {
					Thread.sleep(1000L);
					reportConversion();
				} catch (Exception e) {
				}
			}

			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				try {
					UBTUtil.pushUBTEventDataV2("log_android_adjust_attribution_changed", "index",
							attribution != null ? new JSONObject(attribution.toMap()) : null);
				} catch (Exception e) {
				}

				if (!attributionReceived) {
					adjustAttribution = attribution;
					attributionReceived = Boolean.TRUE;
					if (deferredDeeplinkReceived) {
						reportConversion();
					} else {
						new Thread(() -> reportAfterDelay()).start();
					}
				}
			}
		});

		// The config must be in the reference before initAdjust is called; if no id is saved yet,
		// loadClientId or the tag 9 answer starts Adjust later.
		adjustConfigRef.set(config);
		String clientId = ConfigPreferences.getStringOrDefault("clientIdKey", null);
		if (!DeeplinkUtils.isEmpty(clientId)) {
			initAdjust(clientId);
		}
	}

	/**
	 * Runs the main-process setup on the main thread, with Firebase first. The Adjust config is
	 * stored before the async thread that may call initAdjust is started. The third-party SDKs run
	 * on a separate thread.
	 */
	public final void initComponents() {
		// The statics are set first, because every later step, including the background threads,
		// reaches the app through getInstance().
		applicationInstance = this;
		instance = this;
		initFirebase();
		pendingDeeplinkMessage = null;
		deviceId = AppDeviceInfoUtil.getDeviceId(this);
		registerLifecycleCallbacks();
		initAdjustConfig();
		// asyncInit and the third-party thread run alongside the rest of this method, so the order
		// in which their effects appear is not fixed.
		startAsyncInit();
		startBackgroundThread();
		checkGa4DeferredDeeplink();
		initFoundation();
		// 探测设备上是否安装了谷歌地图、高德地图、百度地图
		isGoogleMapInstalled = ActivityStackManager.isAppInstalled(applicationInstance, "com.google.android.apps.maps");
		isGaodeMapInstalled = ActivityStackManager.isAppInstalled(applicationInstance, "com.autonavi.minimap");
		isBaiduMapInstalled = ActivityStackManager.isAppInstalled(applicationInstance, "com.baidu.BaiduMap");
		// 更新App版本号，重置Webapp版本号
		updateAppVersion();

		// CrashHandler, Facebook, push, the ANR watchdog and the map SDK all start on this one
		// thread, in that order.
		new Thread(() -> initThirdPartySdks()).start();
	}

	/**
	 * Runs only in the main process, on the main thread, at onCreate; the launch time is taken
	 * first so the deeplink durations include all of startup.
	 */
	public final void initMainProcess() {
		// 记录启动时刻
		launchTime = System.currentTimeMillis();
		// Must come before warmUpWebView, because the data directory suffix can no longer be set
		// once a WebView exists in the process.
		setWebViewDataDirectory(this);

		// 预热 WebView
		warmUpWebView();
		// warmUpWebView runs before the statics are set in initComponents, so it uses only this
		// instance.
		initComponents();
		startShakeDetector();

		// Both asset files are read on the main thread; a failure is logged and leaves the lists
		// as they were before.
		loadFlightAirports(this);
		loadHotelHotCities(this);
		// Connectivity changes are received by a NetBroadcastReceiver; setCurrentActivity points
		// its listener at the current activity.
		registerReceiver(new NetBroadcastReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// EventBus throws if the same subscriber is registered twice, hence the check;
		// registration makes handleEvent receive the BaseResponseModel posts.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 初始化应用引导页配置信息
		RequestServer.requestAppHomeEntrySetting();
		RequestServer.request3WNewSystemWhitelist();
		// 清理 Bitmap 缓存
		clearBitmapCache();
		// Created after initComponents, so a deeplink report that retries before this point finds
		// no handler.
		mainHandler = new Handler(Looper.getMainLooper()) {
		};
		// The no-argument Handler binds to the looper of the calling thread, which is the main
		// thread here.
		traceTimeoutHandler = new Handler() {
			@Override
			public void handleMessage(@NonNull Message message) {
				String traceName = (String) message.obj;
				HashMap<String, String> map = new HashMap<>();
				map.put("status", "\u8d85\u65f6");
				TraceUtil.stopTrace(traceName, message.what, map);
			}
		};

		// A/B test settings are requested last, after the session manager has started.
		AppSessionManager.getInstance().start();

		AbTestConfig.getInstance().requestAbTest();
	}

	/**
	 * Runs on the third-party thread. The Baidu privacy consents must be set before
	 * SDKInitializer.initialize, and the init is skipped when the SDK is already initialized.
	 */
	public final void initBaiduMap() {
		if (!SDKInitializer.isInitialized()) {
			LocationClient.setAgreePrivacy(true);
			SDKInitializer.setAgreePrivacy(this, true);
			SDKInitializer.initialize(this);
			SDKInitializer.setCoordType(CoordType.GCJ02);
		}
		// the location parts: the city service's settings and context, and the handler every locating passes
		CTLocationUtil.setCtripCityParams(Env.getNetworkEnvType().getName(), AppInfoConfig.getAppId(),
				SOABodyHeadHelper.buildRequestHead(null).toString(), this);
		// The pre-location handler lets every locating request pass straight through the chain.
		CTLocationManager.getInstance(this).setPreLocationHandler((chain, scene, locationType, isUseCity) -> chain.proceed());
		// the Gaode location manager reports the privacy consent AMap needs before any AMapLocationClient (the hotel map's too)
		CTAMapLocationManager.getInstance();
		// the location settings at the values the location code falls back to, with the system's
		// location as the backup of the map SDK's (which gives none here)
		CTLocationConfig.init(new CTLocationConfig.LocationConfigProvider() {
			// Location refresh every 12000 ms, coordinates cached for 600000 ms (10 minutes) and
			// the city for 1800000 ms (30 minutes); any other key gets its default value.
			public long getLocationRateDuration() { return 12000L; }
			public boolean needSystemLocationBackup() { return true; }
			public boolean isCompareToSystemLocationEnable() { return false; }
			public boolean disableForceDefaultLocation() { return false; }
			public long getCoordinateCacheEffectiveTime() { return 600000L; }
			public long getCityCacheEffectiveTime() { return 1800000L; }
			public long getLocationConfigByKey(String configKey, long defaultValue) { return defaultValue; }
			public HashSet<String> getBizTypeList(String bizType) { return null; }
		}, null);
	}

	/**
	 * Hands this application to the ctrip foundation layer and sets up the Volley cache directory,
	 * the user info holder and the router, so later lookups through those layers find them.
	 */
	public final void initFoundation() {
		FoundationContextHolder.setApplication(applicationInstance);
		FoundationContextHolder.setContext(this);
		BusinessManagerWithVolley.initCacheDir(getCacheDir());
		UserInfoHolder.init2(this);
		RouterConfigurer.initRouter();
	}

	/**
	 * Facebook is started on the third-party thread and then logs an app activation event.
	 */
	public final void initFacebook() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(getApplicationInstance());
	}

	/**
	 * Starts Firebase and its analytics instance, asks for the push token, and tags Crashlytics
	 * reports with the saved client id and the webapp version.
	 */
	public final void initFirebase() {
		FirebaseApp.initializeApp(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The token arrives asynchronously and is handled in onFirebaseTokenComplete.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFirebaseTokenComplete(task));

		// 在Crashlytics中设置固定的key,方便后台查询
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		// The instance field clientId is refreshed here, and only here, from preferences.
		clientId = ConfigPreferences.getString("clientIdKey");
		crashlytics.setUserId(clientId);
		crashlytics.setCustomKey("DeviceId", deviceId);
		crashlytics.setCustomKey("WebappVersion", ConfigPreferences.getString("kWebappVersionKey"));
		isFirebaseInitialized = true;
	}

	public final void startBackgroundThread() {
		new Thread(() -> lowerThreadPriority()).start();
	}

	public final void startAsyncInit() {
		new Thread(() -> asyncInit()).start();
	}

	/**
	 * Starts the push SDK in production mode with the device id as its client id, so deviceId must
	 * be set before this runs; initComponents sets it before the thread that calls this is
	 * started.
	 */
	public final void initPush() {
		PushConfig.setEnableLog(this, false);
		PushConfig.setAppID(this, "YOUR_PUSH_APP_ID");
		PushSDKConfig pushSDKConfig = PushSDKConfig.builder()
				// 设置应用的appId
				.setAppId("YOUR_PUSH_APP_ID")
				// 设置客户应用的clientId
				.setClientId(deviceId)
				// 设置应用上下文context
				.setContext(getApplicationContext())
				// 正式版本
				.setDebugable(false)
				.setPushEnv(PushSDKConfig.PushEnv.PRO)
				// 关闭魅族、VIVO、OPPO辅助推送通道
				.setMEIZUEnable(false)
				.setVIVOEnable(false)
				.setOPPOEnable(false).build();

		// startPush runs only after init has taken the config.
		PushSDK.getInstance().init(pushSDKConfig);
		PushSDK.getInstance().startPush();
	}

	/**
	 * Version names are compared ignoring case; for example, a saved "9.1" and a running "9.2"
	 * rewrite both keys, and on the very first launch nothing is saved yet, so both keys are
	 * written too.
	 */
	public final void updateAppVersion() {
		/**
		 * AppVersion用来保存最后一次启动时的App版本，
		 * App版本变化时重置WebappVersion
		 */
		String savedVersion = ConfigPreferences.getString("appVersionKey");
		String appVersion = AppPrefixUtils.getAppVersionName(this);
		if (!appVersion.equalsIgnoreCase(savedVersion)) {
			ConfigPreferences.putString("appVersionKey", appVersion);
			ConfigPreferences.putString("kWebappVersionKey", "14.7.0");
		}
	}

	/**
	 * Creates the WeChat API object for this context and registers the app id; getWxApi returns
	 * null until this runs on the async thread.
	 */
	public final void registerWeChat() {
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
		// 注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Nothing here is guarded, so an exception in one step ends the thread and skips every step
	 * after it.
	 */
	public final void initThirdPartySdks() {
		CrashHandler.getInstance().init(this);
		initFacebook();
		initPush();
		startAnrWatchdog();
		initBaiduMap();
	}

	/**
	 * Runs on a new background thread; the client id is only looked up once the "K_Not_First_run"
	 * flag has been set elsewhere, and an exception before registerWeChat leaves WeChat
	 * unregistered.
	 */
	public final void asyncInit() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		try {
			SettingsStore.getInstance().init(instance);
			if (ConfigPreferences.getBooleanOrDefault("K_Not_First_run", false)) {
				loadClientId();
			}
			registerWeChat();
		} catch (Exception e) {
			AppLogger.error("Exception", e);
		}
	}

	/**
	 * Reacts only to the "deeplink" key. The timestamp is stored as the bits of a double, so it is
	 * decoded and rounded, for example bits of 1234.6 give 1235. The listener is unregistered
	 * after the first link, so later writes are ignored.
	 */
	public final void onDeeplinkPrefsChanged(SharedPreferences preferences, String key) {
		if ("deeplink".equals(key)) {
			handleGa4DeferredDeeplink(preferences.getString(key, ""),
					Math.round(Double.longBitsToDouble(preferences.getLong("timestamp", 0L))));
			deeplinkPrefs.unregisterOnSharedPreferenceChangeListener(deeplinkPrefsListener);
			deeplinkPrefsListener = null;
		}
	}

	/**
	 * The enable button turns shake on, and if the settings screen is in front it updates that
	 * screen too; both buttons clear isShakeDialogShowing before closing the dialog.
	 */
	public final void onEnableShakeDialogClick(Dialog dialog, View view) {
		int id = view.getId();
		if (id == R.id.tvDialogEnableShake) {
			isShakeDialogShowing = false;
			ConfigPreferences.putBoolean("K_ShakeEnabled", true);
			if (getCurrentActivity() instanceof AppSettingActivity) {
				((AppSettingActivity) getCurrentActivity()).enableShake();
			}
			dialog.dismiss();
		} else if (id == R.id.tvDialogShakeStay) {
			isShakeDialogShowing = false;
			dialog.dismiss();
		}
	}

	/**
	 * Receives each BaseResponseModel posted on EventBus and branches on its request tag; with the
	 * default thread mode, it runs on the thread that posted the model.
	 */
	@Subscribe
	public void handleEvent(BaseResponseModel model) {
		if (model == null) {
			return;
		}
		int requestTag = model.getRequestTag();
		// Tag 9 is the client id answer. A new id is adopted only when none is saved yet; it
		// starts Adjust, is saved and written to both files, and is then re-posted as tag 12.
		if (requestTag == 9) {
			if (model.getJsonObject() != null) {
				try {
					String newClientId = model.getJsonObject().optString("ClientID");
					String savedClientId = ConfigPreferences.getString("clientIdKey");
					if (!DeeplinkUtils.isEmpty(newClientId) && DeeplinkUtils.isEmpty(savedClientId)) {
						initAdjust(newClientId);
						ConfigPreferences.putString("clientIdKey", newClientId);
						// The id record is written only with storage permission and mounted media,
						// and the documents folder is created first so the second write has a
						// directory.
						if (AppDeviceInfoUtil.hasStoragePermission() && Environment.getExternalStorageState().equals("mounted")) {
							String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
							String rootFile = rootPath + "/norvaVioClient.txt";
							String documentsFile = rootPath + "/Documents/deviceInfo/WTClient.txt";
							File dir = new File(rootPath + "/Documents/deviceInfo");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							AppFileUtils.writeTextToFile(newClientId + "#_#" + AppDeviceInfoUtil.getDeviceSignature(getInstance().getApplicationContext()), rootFile, false);
							AppFileUtils.writeTextToFile(newClientId + "#_#" + AppDeviceInfoUtil.getDeviceSignature(getInstance().getApplicationContext()), documentsFile, false);
						}
						Log.d("SubscribeLog", "ClientID\u7372\u53d6\u6210\u529f : " + newClientId);
						JSONObject object = new JSONObject();
						object.put("clientId", newClientId);
						// The same model object is reused as tag 12 with {"clientId": id} and
						// posted again, which delivers it back to this method.
						model.setRequestTag(12);
						model.setJsonObject(object);
						EventBus.getDefault().post(model);
					}
				} catch (Exception e) {
					Log.e("Request Client Id Error", "failed to get client id from response");
				}
			} else if (model.getError() != null) {
				Log.e("Request Error", "request client id service failed!");
			}
		} else if (requestTag == 12) {
			// Tag 12 is announced when an id has been set; with a non-empty id, MainActivity
			// rechecks the subscriber status.
			if (model.getJsonObject() != null) {
				try {
					if (!DeeplinkUtils.isEmpty(model.getJsonObject().optString("clientId"))) {
						Log.d("SubscribeLog", "ClientID\u53d1\u751f\u6539\u53d8");
						MainActivity.searchAppSuberscriberStatus("app_home_index_save_cid");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestTag == 114) {
			// Tag 114 carries a JSON map keyed by ad network name; the attribution's network picks
			// an entry that gives the alliance id and sid for the stored deferred deeplink.
			JSONObject jsonObject = model.getJsonObject();
			if (jsonObject != null && jsonObject.has("data")) {
				String data = jsonObject.optString("data").replaceAll("\n", "");
				if (!DeeplinkUtils.isEmpty(data)) {
					try {
						JSONObject mapping = new JSONObject(data);
						AdjustAttribution attribution = adjustAttribution;
						if (attribution != null) {
							JSONObject networkInfo = mapping.optJSONObject(attribution.network);
							// Only the part inside the first parentheses of the campaign is used,
							// for example "Spring (ab12)" gives "ab12"; a '(' with no ')' after it
							// makes substring throw, and the outer catch drops the whole step.
							String campaign = adjustAttribution.campaign;
							// 取campaign中括号内的内容
							if (!DeeplinkUtils.isEmpty(campaign) && campaign.contains("(")) {
								campaign = campaign.substring(campaign.indexOf('(') + 1,
										campaign.indexOf(')', campaign.indexOf('(')));
							}
							String sid;
							String allianceId;
							// The sid is the entry's defaultSid unless sidInfo has a key for the
							// campaign. If the network has no entry, both values are null and
							// handleAllianceDeeplink adds no alliance parameters.
							if (networkInfo != null) {
								JSONObject sidInfo = networkInfo.optJSONObject("sidInfo");
								sid = networkInfo.optString("defaultSid");
								if (sidInfo != null && sidInfo.has(campaign)) {
									sid = sidInfo.optString(campaign);
								}
								allianceId = networkInfo.optString("allianceid");
							} else {
								sid = null;
								allianceId = null;
							}
							handleAllianceDeeplink(deferredDeeplink, allianceId, sid, "");
						}
					} catch (Exception e) {
					}
				}
			}
		} else if (requestTag == 100) {
			// Tag 100 stores the home entry settings only when both the main and the secondary
			// entrance lists are non-empty, and only then marks the request as successful.
			JSONObject jsonObject = model.getJsonObject();
			if (jsonObject != null && jsonObject.has("data")) {
				String data = jsonObject.optString("data").replaceAll("\n", "");
				if (!DeeplinkUtils.isEmpty(data)) {
					try {
						JSONObject settings = new JSONObject(data);
						List mainEntrance = JsonHelper.fromJson2List(settings.getJSONArray("mainEntrance").toString(),
								new TypeToken<List<Map<String, String>>>() {
								}.getType());
						List secondaryEntrance = JsonHelper.fromJson2List(settings.getJSONArray("secondaryEntrance")
								.toString(), new TypeToken<List<Map<String, String>>>() {
								}.getType());
						// The raw JSON text is stored, not the parsed lists; with newlines
						// removed.
						if (!mainEntrance.isEmpty() && !secondaryEntrance.isEmpty()) {
							ConfigPreferences.putString(ConstantKeys.HOME_ENTRY_SETTINGS, data);
							RequestServer.requestEntrySuccess = Boolean.TRUE;
						}
					} catch (JSONException e) {
						AppLogger.debug(e.getLocalizedMessage());
					}
				}
			}
		} else if (requestTag == 101) {
			// Tag 101 saves a non-empty whitelist text, also with newlines removed.
			if (model.getJsonObject() != null && model.getJsonObject().has("data")) {
				String data = model.getJsonObject().optString("data", "").replaceAll("\n", "");
				if (!DeeplinkUtils.isEmpty(data)) {
					SystemWhitelistManager.getInstance().saveWhitelist(data);
				}
			}
		} else if (requestTag == 301 || requestTag == 302) {
			// Tags 301 and 302 are only logged, as a failure with the error text or as a success
			// with the "Result" field.
			if (model.getError() != null) {
				JSONObject object = new JSONObject();
				try {
					object.put("errorDesc", model.getError().getLocalizedMessage());
				} catch (Exception e) {
				}
				UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_failure", "tracking_plugin", object);
			} else {
				JSONObject object = new JSONObject();
				try {
					if (model.getJsonObject() != null) {
						object.put("result", model.getJsonObject().optString("Result"));
					}
				} catch (Exception e) {
				}
				UBTUtil.pushUBTEventDataV2("log_android_tracking_sc_success", "tracking_plugin", object);
			}
		}
	}

	/**
	 * Opens the screenshot editor for the activity that showed the dialog, or just closes it;
	 * either choice clears isShakeDialogShowing first.
	 */
	public final void onFirstShakeDialogClick(Activity activity, Dialog dialog, View view) {
		int id = view.getId();
		if (id == R.id.tvDialogFirstShake) {
			isShakeDialogShowing = false;
			openScreenshotEditor(activity);
			dialog.dismiss();
		} else if (id == R.id.tvDialogShakeFirstStay) {
			isShakeDialogShowing = false;
			dialog.dismiss();
		}
	}

	/**
	 * Checks the overuse limit first, then whether a dialog is already up, then which screen to
	 * show. For example, shakes one to three each open something and raise shakeCount to 3, and
	 * the fourth turns the feature off for good.
	 */
	public final void onShake() {
		// 摇一摇出现dialog的次数达到3次及以上置功能失效
		if (shakeCount >= 3) {
			ConfigPreferences.putBoolean("K_ShakeFunctionInvalid", true);
			JSONObject object = new JSONObject();
			try {
				object.put("shakeTimes", shakeCount);
			} catch (Exception e) {
			}
			UBTUtil.pushUBTEventDataV2("log_shake_more_times", "index", object);
			return;
		}
		// The shake that trips the limit is still logged even while a dialog is open, because the
		// limit check comes first.
		if (isShakeDialogShowing) {
			return;
		}
		try {
			Activity activity = getCurrentActivity();
			// The flag is set and the count raised before the dialog opens, so repeated shakes
			// during the animation are ignored.
			if (activity != null && !activity.isFinishing()) {
				isShakeDialogShowing = true;
				shakeCount++;
				// An explicit disable gets the enable prompt, the first use gets the intro dialog,
				// and every other case goes straight to the editor.
				if (!ConfigPreferences.getBooleanOrDefault("K_ShakeEnabled", true)) {
					showEnableShakeDialog(activity);
				} else if (ConfigPreferences.getBooleanOrDefault("K_ShakeFirstUsage", true)) {
					showFirstShakeDialog(activity);
				} else {
					openScreenshotEditor(activity);
				}
			}
		} catch (Exception e) {
			// Any error leaves the flag set and turns shake off for good, so the detector stops
			// opening anything from then on.
			isShakeDialogShowing = true;
			ConfigPreferences.putBoolean("K_ShakeFunctionInvalid", true);
			JSONObject object = new JSONObject();
			try {
				object.put("errMessage", e.getMessage() != null ? e.getMessage() : "");
			} catch (Exception ignored) {
			}
			UBTUtil.pushUBTEventDataV2("log_shake_detector_exception", "index", object);
		}
	}

	/**
	 * Runs at most once per install: the first-launch flag is written before the link is read, so
	 * a launch where GA4 writes nothing never checks again.
	 */
	public final void checkGa4DeferredDeeplink() {
		if (ConfigPreferences.getBoolean("wingon_app_first_launch")) {
			return;
		}
		ConfigPreferences.putBoolean("wingon_app_first_launch", true);
		deeplinkPrefs = getSharedPreferences(FIREBASE_PREFS, Context.MODE_PRIVATE);
		String ga4DeferredDeeplink = deeplinkPrefs.getString("deeplink", "");
		// With no link stored yet, a listener waits for GA4 to write the "deeplink" key; a stored
		// link is handled right away.
		if (DeeplinkUtils.isEmpty(ga4DeferredDeeplink)) {
			// deeplink尚未写入时，监听其写入
			deeplinkPrefsListener = (preferences, key) -> onDeeplinkPrefsChanged(preferences, key);
			deeplinkPrefs.registerOnSharedPreferenceChangeListener(deeplinkPrefsListener);
		} else {
			handleGa4DeferredDeeplink(ga4DeferredDeeplink,
					Math.round(Double.longBitsToDouble(deeplinkPrefs.getLong("timestamp", 0L))));
		}
	}

	public final void reportDeeplinkDuration(String eventName, long duration) {
		try {
			// ClientId尚未获取时，延迟1秒再上报
			if (DeeplinkUtils.isEmpty(ConfigPreferences.getString("clientIdKey"))) {
				// Retries every second until a client id is saved, so the event always goes out
				// with an id.
				mainHandler.postDelayed(() -> reportDeeplinkDuration(eventName, duration), 1000L);
				return;
			}

			// Buckets the duration into whole seconds plus one, capped at 11: for example 2500 ms
			// gives 3, 9999 ms gives 10, and anything from 10000 ms up gives 11.
			int durationLevel = (int) (duration / 1000L) + 1;
			durationLevel = durationLevel > 10 ? 11 : durationLevel;
			JSONObject object = new JSONObject();
			object.put("duration", duration);
			object.put("durationLevel", durationLevel);
			UBTUtil.pushUBTEventData(eventName, "index", object, "app-home");
		} catch (Exception ignored) {
		}
	}

	public final void reportGa4DeferredDeeplink(String url, long timeStamp) {
		try {
			// Waits for a client id the same way reportDeeplinkDuration does, retrying on the main
			// handler each second.
			if (DeeplinkUtils.isEmpty(ConfigPreferences.getString("clientIdKey"))) {
				mainHandler.postDelayed(() -> reportGa4DeferredDeeplink(url, timeStamp), 1000L);
				return;
			}

			JSONObject object = new JSONObject();
			object.put("url", url);
			object.put("timestamp", timeStamp);
			UBTUtil.pushUBTEventData("log_handle_deferred_deeplink_GA4", "index", object, "app-home");
		} catch (Exception e) {
			AppLogger.error("Exception", e);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// the app's H5 containers and their plugins read the app through CtripBaseApplication
		com.norvavio.h5.activity.CtripBaseApplication.sAppInstance = this;
		// Only the entry whose pid matches this process decides the setup; a null list or an empty
		// name leaves the process with just super.onCreate and the static assignment above.
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
				((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (runningAppProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
				if (info.pid == Process.myPid()) {
					String processName = info.processName;
					if (!DeeplinkUtils.isEmpty(processName)) {
						if (processName.equals("com.norvavio.m")) {
							initMainProcess();
							// Checked only after the whole main-process setup, so code that runs
							// during initMainProcess still sees the default true.
							isArm64Process = AbiUtil.isArm64(this);
						} else if (processName.equals("com.norvavio.m:remote")) {
							// The remote process gets Firebase only, with none of the static
							// state, handlers or SDKs of the main process.
							FirebaseApp.initializeApp(this);
						}
					}
				}
			}
		}
	}

	/**
	 * 预热 WebView：在主线程创建一次后销毁。
	 * 使用单次 CAS 保证只执行一次。
	 */
	public final void warmUpWebView() {
		// The flag is taken before the thread check, so a first call off the main thread uses up
		// the warm-up and no later call performs it.
		if (webViewWarmedUp.getAndSet(true)) {
			return;
		}
		// 只在主线程创建 WebView，其它线程跳过
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// A WebView may only be created on a thread with a looper, and this warm-up is meant
			// for the main one.
			return;
		}
		WebView webView = null;
		// Throwable is caught because creating a WebView can fail with errors, not only
		// exceptions; the view is destroyed either way.
		try {
			webView = new WebView(getApplicationContext());
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		} catch (Throwable e) {
			AppLogger.debug("WebView warmup failed: " + e.getMessage());
			FirebaseCrashlytics.getInstance().recordException(e);
		} finally {
			if (webView != null) {
				try {
					webView.destroy();
				} catch (Throwable ignore) {
				}
			}
		}
	}

	/**
	 * Runs when the deferred deeplink and the attribution are both in, or one second after the
	 * first of them; the boxed flag makes only the first call do any work.
	 */
	public final void reportConversion() {
		// 当adjust deferred deeplink以及adjust
		// attribution回调函数任何一个返回时会触发本函数的调用
		// 因此进行标志位控制
		if (conversionReported) {
			// 如果已经调用，则忽略不处理
			return;
		}
		conversionReported = Boolean.TRUE;

		// 记录获取deferred Deeplink的时长
		reportDeeplinkDuration("log_android_deffered_deeplink_time",
				System.currentTimeMillis() - launchTime);

		// A null attribution or the "organic" network takes the else branch and is reported as an
		// organic download.
		AdjustAttribution attribution = adjustAttribution;
		if (attribution != null && !"organic".equalsIgnoreCase(attribution.network)) {
			// A non-empty deferred deeplink is kept only if it is an https link whose host is the
			// app's web host, or uses the wingonwireless scheme; any other link is blanked and handled
			// as if none arrived.
			if (!DeeplinkUtils.isEmpty(deferredDeeplink) && !(deferredDeeplink.startsWith("https://")
					&& "www.travel-app.example".equalsIgnoreCase(Uri.parse(deferredDeeplink).getHost()))
					&& !deferredDeeplink.startsWith("wingonwireless://")) {
				// For example, a link to another host becomes "", after which the allianceid
				// lookup below finds nothing.
				deferredDeeplink = "";
			}
			if (!DeeplinkUtils.isEmpty(deferredDeeplink)
					&& (deferredDeeplink.contains("adj_t=") || deferredDeeplink.contains("adj_campaign="))) {
				Map<String, String> params = DeeplinkUtils.parseDecodedQuery(null, deferredDeeplink);
				StringBuilder builder = new StringBuilder();
				// The order of the kept parameters follows the key order of the map returned by
				// parseDecodedQuery.
				for (String key : params.keySet()) {
					// 跳过所有的adj_xx参数
					if (!key.startsWith("adj_")) {
						builder.append(key);
						builder.append("=");
						builder.append(params.get(key));
						builder.append("&");
					}
				}

				// 去掉最后一个"&"符号
				StringBuilder query = new StringBuilder(builder.substring(0, Math.max(0, builder.length() - 1)));
				deferredDeeplink = deferredDeeplink.split("\\?")[0] + "?" + query;
			}
			// With no allianceid in the link but a known network, the mapping request's tag 114
			// answer finishes the job; otherwise the link is handled now with empty alliance
			// values.
			if (DeeplinkUtils.isEmpty(AllianceTracker.trackAllianceFromQuery(deferredDeeplink).get("allianceid"))
					&& !DeeplinkUtils.isEmpty(adjustAttribution.network)) {
				// 未获取到allianceid且广告来源不为空，则请求媒体来源映射
				RequestServer.requestMediaSourceMapping();
			} else {
				handleAllianceDeeplink(deferredDeeplink, "", "", "");
			}
		} else {
			// 有机量上报
			Map<String, String> map = new HashMap<>();
			// Organic installs send only the scene marker.
			map.put("scene", "download_organic");
			UBTUtil.sendAppConversionInfoToUBTWithAdjustConversionInfo(map);
		}
	}

	/**
	 * Sends the Adjust attribution fields as a non-organic conversion, then adds alliance data and
	 * first-launch markers to the link and routes it; an empty URL with an alliance id is only
	 * saved for later.
	 */
	public final void handleAllianceDeeplink(String url, String allianceId, String sid, String ouid) {
		try {
			// The conversion send is wrapped so that a failure there cannot stop the link from
			// being routed.
			Map<String, String> map = new HashMap<String, String>();
			AdjustAttribution attribution = adjustAttribution;
			map.put("adj_creative", attribution != null ? attribution.creative : "");
			map.put("adj_adgroup", attribution != null ? attribution.adgroup : "");
			map.put("adj_campaign", attribution != null ? attribution.campaign : "");
			map.put("adj_t", attribution != null ? attribution.network : "");
			map.put("scene", "download_nonOrganic");
			UBTUtil.sendAppConversionInfoToUBTWithAdjustConversionInfo(map);
		} catch (Exception e) {
		}

		String allianceParams;
		// Without an alliance id, nothing is saved and no alliance parameters are appended.
		if (!DeeplinkUtils.isEmpty(allianceId)) {
			AllianceTracker.saveMarketingInfoForNow(allianceId, sid, ouid);

			// 将渠道信息拼接到deeplink
			allianceParams = "allianceid=" + allianceId + "&sid=" + sid + "&ouid=" + ouid;
			// Removes empty markers from the link before appending the real values, for example
			// "p?a=1&allianceid=&sid=&x=2" becomes "p?a=1&x=2"; the "=&" forms come first so the
			// separator goes with them.
			List<String> emptyParams = Arrays.asList(new String[] { "allianceid=&",
					"sid=&", "ouid=&", "allianceid=", "sid=", "ouid=" });
			for (String param : emptyParams) {
				if (!DeeplinkUtils.isEmpty(url)) {
					url = url.replaceAll(param, "");
				}
			}

			// When there is no link to open, the parameters are kept with is_first_launch=1 for
			// code that reads deferred deeplink params later.
			if (DeeplinkUtils.isEmpty(url)) {
				DeepLinkTracker.saveDeferredDeeplinkParams("is_first_launch=1&" + allianceParams);
			}
		} else {
			allianceParams = "";
		}

		if (!DeeplinkUtils.isEmpty(url)) {
			handleDeeplink(url + (url.contains("?") ? "&" : "?") + "is_first_launch=1"
					+ (!DeeplinkUtils.isEmpty(allianceParams) ? "&" + allianceParams : ""));
		}
	}

	/**
	 * Called for Splash when it is created; measures the real screen and the top and bottom safe
	 * areas in dp, and sends a normal or an error event depending on their range.
	 */
	public final void reportScreenInfo(@NonNull Activity activity) {
		// 设备屏幕尺寸信息、安全区域信息
		JSONObject object = new JSONObject();
		float density = getResources().getDisplayMetrics().density;
		Point point = new Point();
		// The real size includes the system bars, which the bottom safe area formula below relies
		// on.
		activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		int safeAreaTop = 0;
		int safeAreaBottom = 0;
		int visibleHeight = 0;
		String eventName = "";

		try {
			View decorView = activity.getWindow().getDecorView();
			// 获取statusBar的高度
			int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarPixels = 0;
			// Without the status_bar_height resource, the top stays 0, which falls outside the 12
			// to 58 range and yields the error event.
			if (identifier > 0) {
				statusBarPixels = getResources().getDimensionPixelSize(identifier);
				safeAreaTop = ScreenDensityUtil.pxToDp(activity, statusBarPixels);
			}
			// 获取底部安全区域高度
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			visibleHeight = rect.bottom - rect.top;
			// The bottom area is the real height minus the visible frame height minus the status
			// bar, for example 2400 - 2232 - 96 = 72 px before conversion to dp; negative values
			// are clamped to 0.
			safeAreaBottom = ScreenDensityUtil.pxToDp(activity, point.y - visibleHeight - statusBarPixels);
			if (safeAreaBottom < 0) {
				safeAreaBottom = 0;
			}

			// The values count as plausible when the top is 12 to 58 dp and the bottom is 12 to 58
			// dp or exactly 0.
			if (safeAreaTop >= 12 && safeAreaTop <= 58
					&& (safeAreaBottom >= 12 && safeAreaBottom <= 58 || safeAreaBottom == 0)) {
				eventName = "log_android_device_screen_info";
			} else {
				eventName = "log_android_device_screen_info_error";
			}
		} catch (Exception e) {
			eventName = "log_android_device_screen_info_error";
		} finally {
			// The finally block runs on every path, and eventName is set on each of them, so one
			// event is always sent.
			try {
				object.put("logicalWidth", ScreenDensityUtil.pxToDp(activity, point.x));
				object.put("logicalHeight", ScreenDensityUtil.pxToDp(activity, point.y));
				object.put("devicePixelRatio", density);
				object.put("widthInPixel", point.x);
				object.put("heightInPixel", point.y);
				object.put("safeAreaTop", safeAreaTop);
				object.put("safeAreaBottom", safeAreaBottom);
				object.put("systemVersion", Build.VERSION.RELEASE);
				object.put("deviceModel", Build.BRAND + "_" + AppDeviceInfoUtil.getModel());
				// Error events also carry the navigation bar height, the visible height and the
				// client id.
				if (eventName.equals("log_android_device_screen_info_error")) {
					int navigationBarId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
					if (navigationBarId > 0) {
						object.put("navigationBarHeight",
								ScreenDensityUtil.pxToDp(activity, getResources().getDimensionPixelSize(navigationBarId)));
					}
					object.put("visibleHeight", visibleHeight);
					object.put("clientId", ConfigPreferences.getString("clientIdKey"));
				}
			} catch (Exception ignored) {
			}
			if (!DeeplinkUtils.isEmpty(eventName)) {
				UBTUtil.pushUBTEventData(eventName, "index", object, "app-home");
			}
		}
	}

	/**
	 * Tracks the resumed activity for dialogs and network callbacks, detects moves between
	 * foreground and background, and forwards resume and pause to Adjust once it has started.
	 */
	public final void registerLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				// The Android P dialog is closed only for the very first activity created, and
				// only when that activity is not Splash; Splash instead reports its screen info.
				if (!(activity instanceof Splash)) {
					if (screenWidth == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						Splash.closeAndroidPDialog();
					}
				} else {
					reportScreenInfo(activity);
				}
				Point point = new Point();
				activity.getWindowManager().getDefaultDisplay().getRealSize(point);
				screenWidth = point.x;
				// The screenshot editor and the feedback screen are part of the shake flow, so
				// opening them keeps isShakeDialogShowing set.
				if (!(activity instanceof ScreenshotEditActivity) && !(activity instanceof FeedbackActivity)) {
					isShakeDialogShowing = false;
				}
				// 采集设备信息
				AppDeviceInfoUtil.collectDeviceInfo(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (activity.equals(getCurrentActivity())) {
					setCurrentActivity(null);
				}
			}

			// Clears the current activity when that activity pauses, so a stop that follows with
			// no new resume in between means the app went to the background.
			@Override
			public void onActivityPaused(@NonNull Activity activity) {
				if (activity.equals(getCurrentActivity())) {
					setCurrentActivity(null);
				}
				// An update dialog that is showing is closed whenever any activity pauses.
				Dialog dialog = CustomUpdateDialog.getDialog();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 上报app session到adjust
				if (adjustInitialized.get()) {
					Adjust.onPause();
				}
			}

			@Override
			public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, bundle);
			}

			@Override
			public void onActivityPostDestroyed(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostDestroyed(activity);
			}

			@Override
			public void onActivityPostPaused(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostPaused(activity);
			}

			@Override
			public void onActivityPostResumed(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostResumed(activity);
			}

			@Override
			public void onActivityPostSaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostSaveInstanceState(activity, bundle);
			}

			@Override
			public void onActivityPostStarted(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostStarted(activity);
			}

			@Override
			public void onActivityPostStopped(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPostStopped(activity);
			}

			@Override
			public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, bundle);
			}

			@Override
			public void onActivityPreDestroyed(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);
			}

			@Override
			public void onActivityPrePaused(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPrePaused(activity);
			}

			@Override
			public void onActivityPreResumed(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
			}

			@Override
			public void onActivityPreSaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreSaveInstanceState(activity, bundle);
			}

			@Override
			public void onActivityPreStarted(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreStarted(activity);
			}

			@Override
			public void onActivityPreStopped(@NonNull Activity activity) {
				Application.ActivityLifecycleCallbacks.super.onActivityPreStopped(activity);
			}

			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				// Runs before isAppInBackground is cleared below, so a return from the background
				// restarts the XhsLinkDetector clipboard check once for each return.
				if ((isFirstStart || isAppInBackground) && !(activity instanceof Splash)) {
					isFirstStart = false;
					XhsLinkDetector.getInstance().start();
					XhsLinkDetector.getInstance().scheduleClipboardCheck();
				}

				// Going from A to B pauses A, resumes B and then stops A, which finds B current,
				// so no background is recorded; leaving the app pauses A and then stops it with
				// nothing current, which sets this flag.
				if (isAppInBackground) {
					// 切换到前台
					isAppInBackground = false;
					Log.d("SubscribeLog", "App\u5207\u5230\u524d\u53f0\u4e86");
					// 检测一下当前小程序订阅状态
					MainActivity.searchAppSuberscriberStatus("app_home_index_resume");
					// 进入前台上报日志点
					UBTUtil.sendEventToUBTWhenAppEnterForegroundOrBackground("log_app_enter_foreground");
					if (!(activity instanceof ScreenshotEditActivity) && !(activity instanceof FeedbackActivity)) {
						isShakeDialogShowing = false;
					}
				}

				// Set after the foreground handling, so getCurrentActivity() is still null while
				// that handling runs.
				setCurrentActivity(activity);

				// 上报app session到adjust
				if (adjustInitialized.get()) {
					Adjust.onResume();
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			// Each start of a screen outside the shake flow clears a stuck shake flag.
			@Override
			public void onActivityStarted(Activity activity) {
				if (!(activity instanceof ScreenshotEditActivity) && !(activity instanceof FeedbackActivity)) {
					isShakeDialogShowing = false;
				}
			}

			@Override
			public void onActivityStopped(@NonNull Activity activity) {
				// Decides on background before clearing, and only when no activity was resumed
				// after the last pause.
				if (getCurrentActivity() == null) {
					isAppInBackground = true;
					UBTUtil.sendEventToUBTWhenAppEnterForegroundOrBackground("log_app_enter_background");
				}
				if (activity.equals(getCurrentActivity())) {
					setCurrentActivity(null);
				}
			}
		});
	}

	/**
	 * Captures the activity's screen into the static bitmap and opens the editor with a slide
	 * animation; a null capture opens nothing.
	 */
	public final void openScreenshotEditor(Activity activity) {
		try {
			// The previous capture is recycled first, so only one screenshot bitmap is held in
			// memory at a time.
			Bitmap bitmap = screenshotBitmap;
			if (bitmap != null) {
				bitmap.recycle();
				screenshotBitmap = null;
			}
			screenshotBitmap = ActivityUtil.getScreenShot(activity);
			if (screenshotBitmap != null) {
				activity.startActivity(new Intent(activity, ScreenshotEditActivity.class));
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		} catch (Exception e) {
			// A failure clears the shake flag so that later shakes can work again.
			isShakeDialogShowing = false;
			Log.e("ScreenShot", "Save screenshot failed with cause: " + e.getMessage());
		}
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
		// Network change callbacks follow the current activity only when it implements the
		// listener; null or any other activity leaves the previous listener in place.
		if (activity instanceof NetBroadcastReceiver.NetChangeListener) {
			NetBroadcastReceiver.netChangeListener = (NetBroadcastReceiver.NetChangeListener) activity;
		}
	}

	/**
	 * Shows the prompt to turn shake back on, centered vertically; touches outside do not close
	 * it, and cancelling clears the shake flag.
	 */
	public final void showEnableShakeDialog(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			Dialog dialog = new Dialog(activity, R.style.share_screen_chooser_style);
			RelativeLayout layout = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.shake_enable_dialog, null);
			// A minimum width larger than any screen makes the layout take the full width the
			// dialog window allows.
			layout.setMinimumWidth(10000);
			View.OnClickListener listener = view -> onEnableShakeDialogClick(dialog, view);
			layout.findViewById(R.id.tvDialogEnableShake).setOnClickListener(listener);
			layout.findViewById(R.id.tvDialogShakeStay).setOnClickListener(listener);
			dialog.setContentView(layout);
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.x = 0;
			attributes.y = 0;
			attributes.gravity = Gravity.CENTER_VERTICAL;
			dialog.onWindowAttributesChanged(attributes);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(dialogInterface -> isShakeDialogShowing = false);
			// The activity is checked again right before show, and the icon animation is posted to
			// the UI thread.
			if (!activity.isFinishing()) {
				dialog.show();
				activity.runOnUiThread(() -> WingonAnimationUtil.shakeView(layout.findViewById(R.id.iv_shake_icon_enable)));
			}
		}
	}

	/**
	 * Same layout handling as showEnableShakeDialog. It also clears the first-usage flag so that
	 * later shakes go straight to the editor, and it vibrates once.
	 */
	public final void showFirstShakeDialog(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			Dialog dialog = new Dialog(activity, R.style.share_screen_chooser_style);
			RelativeLayout layout = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.shake_first_usage_dialog, null);
			layout.setMinimumWidth(10000);
			View.OnClickListener listener = view -> onFirstShakeDialogClick(activity, dialog, view);
			layout.findViewById(R.id.tvDialogFirstShake).setOnClickListener(listener);
			layout.findViewById(R.id.tvDialogShakeFirstStay).setOnClickListener(listener);
			dialog.setContentView(layout);
			WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
			attributes.x = 0;
			attributes.y = 0;
			attributes.gravity = Gravity.CENTER_VERTICAL;
			dialog.onWindowAttributesChanged(attributes);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(dialogInterface -> isShakeDialogShowing = false);
			if (!activity.isFinishing()) {
				dialog.show();
				activity.runOnUiThread(() -> WingonAnimationUtil.shakeView(layout.findViewById(R.id.iv_shake_icon_first)));
			}
			// The flag is cleared even when the activity finished before the dialog could be
			// shown.
			ConfigPreferences.putBoolean("K_ShakeFirstUsage", false);
			vibrate();
		}
	}
}
