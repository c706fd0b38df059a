/*
 * Gathers app, build, device, network and carrier facts for an analytics agent and hands them out
 * as string maps or single values. Most getters fill a volatile static cache on first success and
 * return it from then on, so system services are queried at most once per process for those
 * values. getSystemInfo is where they meet: it merges the app, build and device maps and then adds
 * network type, carrier, language, root and emulator flags, process name, ROM data and screen
 * scale. getDeviceInfo also seeds the screen width and height fields that the screen getters
 * otherwise fill lazily from the dispatcher's context. Most failures are caught and logged,
 * leaving empty strings, fallback values or null maps instead of exceptions.
 */
package com.ctrip.ubt.mobile.metric;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.PxDipUtil;
import com.ctrip.ubt.mobile.util.RomUtils;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public class SystemInfoMetric {
    public static final String LOG_TAG = "UBTMobileAgent-SystemInfoMetric";
    /**
     * Merged result of getSystemInfo; rebuilt while null or empty.
     */
    private static volatile Map<String, String> systemInfo;
    /**
     * Stays null until a package lookup succeeds, so a failed lookup is retried on the next call.
     */
    private static volatile Map<String, String> appInfo;
    private static volatile Map<String, String> builderInfo;
    private static volatile Map<String, String> deviceInfo;
    /**
     * Cache for getMacAddressAboveSDK23; empty means not yet read, and once set it is never empty.
     */
    private static volatile String mac = "";
    /**
     * Empty means unresolved, so an empty lookup result is retried on every later call.
     */
    private static volatile String rawCarrier = "";
    /**
     * Comma-joined SIM display names built by getAllCarriers; also overrides rawCarrier when it is
     * non-empty.
     */
    private static volatile String allSimCarrier = "";
    // 0 = not rooted, 1 = rooted, any other value = not yet checked
    private static volatile int rootState = 2;
    private static volatile DisplayMetrics displayMetrics;

    /**
     * Filled as a side effect of getAppInfo; empty until that runs successfully.
     */
    private static volatile String appVer = "";
    private static volatile String imeiValue = "0";
    private static volatile String imsiValue = "0";

    public static final String APP_PACKAGE_NAME = "pkg";
    public static final String APP_VERSION_NAME = "appver";
    public static final String SDK_VERSION = "sdkver";
    public static final String MODEL = "model";
    public static final String MANUFACTURER = "mfr";
    public static final String SYSTEM_VERSION = "osver";
    public static final String SCREEN_SIZE = "screen";
    public static final String SCREEN_SIZE_REL = "screen_rel";
    public static final String MAC = "mac";
    public static final String ACCESS = "access";
    public static final String PROXY = "proxy";
    public static final String CARRIER = "carrier";
    public static final String LANG = "lang";
    public static final String IMEI = "imei";
    public static final String TIME_ZONE = "timezone";
    public static final String USB = "usb";

    /**
     * Fallback hardware address returned whenever a real one is disabled, not permitted or
     * unreadable.
     */
    private static final String preDefaultMac = "02:00:00:00:00:11";

    private SystemInfoMetric() {

    }

    public static String createReqUserAgentString(Context context) {
        String appVer = "";
        String appPkg = "";
        Map<String, String> appInfo = getAppInfo(context);
        // getAppInfo returns null when the package lookup failed, so the get calls throw and both
        // parts stay empty strings.
        try {
            appPkg = appInfo.get(APP_PACKAGE_NAME);
            appVer = appInfo.get(APP_VERSION_NAME);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return StringUtil.formatToUSString("%s/%s Android SDK/%s", appPkg, appVer,
            "3.9.14.1");
    }


    /**
     * Builds the list only in the main process, only while the cache is empty and only when the
     * dispatcher switch allows it; afterwards the cached string is returned as is.
     */
    @SuppressLint("MissingPermission")
    public static String getAllCarriers(Context context) {
        try {
            if (UBTMobileAgent.getInstance().isRunInMainProcess()
                && "".equals(allSimCarrier)
                && DispatcherContext.getInstance().openAllCarriers()) {
                SubscriptionManager mSubscriptionManager = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList != null) {
                    for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                        if (subscriptionInfo == null) continue;
                        // The first name goes in without a separator, so SIMs named "A" and "B"
                        // give "A,B".
                        if (TextUtils.isEmpty(allSimCarrier)) {
                            allSimCarrier = allSimCarrier + subscriptionInfo.getDisplayName();
                        } else {
                            allSimCarrier = allSimCarrier + "," + subscriptionInfo.getDisplayName();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "getAllCarriers exception." + e.getMessage(), e);
        }

        return allSimCarrier;
    }

    public static int getAndroidAPILevel() {
        int rst = 0;
        try {
            rst = Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Uses PackageManager for the own package; a null versionName is stored as the literal text
     * "null", not as a null value.
     */
    public static Map<String, String> getAppInfo(Context context) {
        if (appInfo == null) {
            Map<String, String> appInfoMap = new HashMap<>();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(

                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "null" : pi.versionName;
                    appVer = versionName;

                    appInfoMap.put(APP_PACKAGE_NAME, pi.packageName);
                    appInfoMap.put(APP_VERSION_NAME, versionName);

                    // Published only after both entries are in place, so other threads never see a
                    // half-filled map through this field.
                    appInfo = appInfoMap;
                }
            } catch (Throwable e) {
                LogCatUtil.e(LOG_TAG, "getAppInfo exception." + e.getMessage(), e);
            }

        }
        return appInfo;
    }

    public static String getAppVer() {
        return appVer;
    }

    /**
     * Reads only Build constants; the context parameter is not used.
     */
    public static Map<String, String> getBuilderInfo(Context context) {
        if (builderInfo == null) {
            Map<String, String> builderInfoMap = new HashMap<>();
            builderInfoMap.put(SYSTEM_VERSION, android.os.Build.VERSION.RELEASE);
            builderInfoMap.put(SDK_VERSION, "3.9.14.1");
            builderInfoMap.put(MODEL, android.os.Build.MODEL);
            builderInfoMap.put(MANUFACTURER, android.os.Build.MANUFACTURER);

            builderInfo = builderInfoMap;
        }
        return builderInfo;
    }

    /**
     * Tri-state cache: null means not yet checked, otherwise the computed answer.
     */
    private static volatile Boolean isEmulatorDevice = null;

    /**
     * Checks the build properties for known emulator values; if none match,
     * an IMEI that is missing or all zeros also counts as an emulator.
     */
    public static boolean isEmulator(Context context) {

        if (isEmulatorDevice == null) {
            try {
                String model = android.os.Build.MODEL;
                isEmulatorDevice = model.equals("sdk") || model.equals("google_sdk") ||
                        android.os.Build.BRAND.equals("generic") || android.os.Build.BRAND.equals("generic_x86")
                        || Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.contains("vbox") ||
                        model.equals("sdk") || model.equals("google_sdk") || "sdk".equals(android.os.Build.PRODUCT)

                        || "sdk_x86".equals(android.os.Build.PRODUCT) || Build.FINGERPRINT.contains("generic")
                        || "goldfish".equals(android.os.Build.HARDWARE);

                // The IMEI test runs only when no build property matched.
                if (!isEmulatorDevice) {

                    String imei = getTelePhoneIMEI(context);
                    if (null == imei || imei.equals("000000000000000")) {
                        isEmulatorDevice = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return isEmulatorDevice;
    }


    /**
     * Computes display metrics first so the same values fill both the screen entry and the
     * screenWidth and screenHeight fields.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            Map<String, String> deviceInfoMap = new HashMap<>();
            DisplayMetrics dm = getDisplayMetrics(context);
            deviceInfoMap.put(SCREEN_SIZE, new String(
                dm.widthPixels + "*" + dm.heightPixels));
            deviceInfoMap.put(SCREEN_SIZE_REL, getRealDisplay(context));
            // getMacAddress returns the fallback constant, so this entry never holds a read
            // hardware address.
            deviceInfoMap.put(MAC, getMacAddress(context));
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            deviceInfo = deviceInfoMap;
        }
        return deviceInfo;

    }

    /**
     * Caches the default display's metrics on first call; the first caller must pass a usable
     * context because later calls ignore it.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if(displayMetrics == null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            displayMetrics = dm;
        }
        return displayMetrics;
    }

    /**
     * Formats each byte as two uppercase hex digits plus a colon and then drops the trailing
     * colon, so bytes 0x0A and 0xFF give "0A:FF"; a negative byte prints unsigned.
     */
    private static String getHardwareMacAddress(NetworkInterface intf) {
        String mac = "";
        try {
            byte[] macBytes = intf.getHardwareAddress();
            // Interfaces without a hardware address yield an empty string, which the caller treats
            // as unreadable.
            if (macBytes == null || macBytes.length == 0) {
                return mac;
            }
            StringBuilder res1 = new StringBuilder();
            for (byte b : macBytes) {
                res1.append(StringUtil.formatToUSString("%02X:", b));
            }

            if (res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }
            mac = res1.toString();
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "getHardwareMacAddress exception:" + mac, e);
        }
        return mac;
    }

    /**
     * Default locale in Locale.toString form, for example "en_US"; the context is not used.
     */
    private static String getLang(Context context) {
        return Locale.getDefault().toString();
    }

    /**
     * Always the fallback constant, whatever context is passed.
     */
    public static String getMacAddress(Context context) {
        return preDefaultMac;
    }

    /**
     * Reads the hardware address of the first wlan0 or eth0 interface,
     * falling back to the predefined address.
     */
    public static String getMacAddressAboveSDK23() {
        String macAddress = "";

        // Returns the fallback without touching the cache, so granting the permission later still
        // allows a real read.
        if(UBTInitiator.getInstance().isDisableGetMac() || !SystemUtil.checkHasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
            return preDefaultMac;
        }

        if(!StringUtil.emptyOrNull(mac)){
            return mac;
        }

        try {
            NetworkInterface networkInterface;
            String tmp = "";
            // Takes the first interface, in enumeration order, whose name starts with wlan0 or
            // eth0 and stops there.
            for(Enumeration<NetworkInterface> enums = NetworkInterface.getNetworkInterfaces(); enums.hasMoreElements(); ) {
                networkInterface = enums.nextElement();
                if (networkInterface.getName().startsWith("wlan0")) {
                    tmp = getHardwareMacAddress(networkInterface);
                    break;
                }
                if (networkInterface.getName().startsWith("eth0")) {
                    tmp = getHardwareMacAddress(networkInterface);
                    break;
                }
            }
            macAddress = tmp;
        } catch (Exception ex) {

            LogCatUtil.e("getMacAddressAboveSDK23",  "getMacAddressAboveSDK23 Exception" );


        }
        // An empty result becomes the fallback, so after one full run every later call returns the
        // cached value immediately.
        mac = TextUtils.isEmpty(macAddress) ? preDefaultMac : macAddress;

        return mac;
    }

    /**
     * Maps NetworkUtil's type codes to labels; any unmatched code becomes "unknown".
     */
    public static String getNetType(Context context) {
        int netType = NetworkUtil.getNetworkType(context);
        String strNetType;
        if (netType == Constant.NET_TYPE_WIFI) {
            strNetType = "WIFI";
        } else if (netType == Constant.NET_TYPE_3G) {
            strNetType = "3G";
        } else if (netType == Constant.NET_TYPE_2G) {
            strNetType = "2G";
        }else if(netType == Constant.NET_TYPE_4G){
            strNetType = "4G";
        }else if(netType == Constant.NET_TYPE_5G){
            strNetType = "5G";
        } else if (netType == Constant.NET_TYPE_NONE) {
            strNetType = "none";
        } else {
            strNetType = "unknown";
        }

        // Uppercasing turns "none" into "NONE" and "unknown" into "UNKNOWN".
        return strNetType.toUpperCase();
    }

    public static String getProcessName() {
        return SystemUtil.getCurrentProcessName();
    }

    /**
     * An HTTP proxy wins over a VPN when both are present; a null context gives "NONE".
     */
    public static String getProxy(Context context) {
        if (context != null) {
            if (isWifiProxy(context)) {
                return "HTTP";
            }

            if (isVpnUsed()) {
                return "VPN";
            }
        }

        return "NONE";
    }

    /**
     * Runs the lookup only in the main process and only while the cache is empty, so other
     * processes get the empty string.
     */
    private static String getRawCarrier(Context context) {

        if (UBTMobileAgent.getInstance().isRunInMainProcess()
            && "".equals(rawCarrier)) {
            try {

                TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyMgr != null) {
                    // SIM operator name comes first; the network operator name is tried only when
                    // that is empty and the dispatcher switch is on.
                    rawCarrier = getUnNullString(telephonyMgr.getSimOperatorName());
                }

                if (TextUtils.isEmpty(rawCarrier) && DispatcherContext.getInstance().openAllCarriers()) {
                    rawCarrier = getUnNullString(telephonyMgr.getNetworkOperatorName());
                }
            } catch (Throwable e) {
                LogCatUtil.e(LOG_TAG, "getRawCarrier exception." + e.getMessage(), e);
            }

            // A non-empty multi-SIM list from an earlier getAllCarriers call replaces the
            // single-operator name.
            if (!TextUtils.isEmpty(allSimCarrier)) {
                rawCarrier = allSimCarrier;
            }
        }
        return rawCarrier;
    }

    /**
     * Full physical display size from getRealSize, formatted width first, for example "1080*2400".
     */
    public static String getRealDisplay(Context context) {
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);

                return StringUtil.formatToUSString("%d*%d", point.x, point.y);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null context or any failure gives "0*0".
        return "0*0";
    }

    /**
     * Builds a fresh map on each call without caching; it stays empty when the service is missing
     * or a call throws.
     */
    public static Map<String, String> getRoamingInfo(Context context) {
        Map<String, String> result = new HashMap<String, String>(8);
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyMgr != null) {
                result.put("MobileCountryCode", getUnNullString(telephonyMgr.getNetworkCountryIso()));
                result.put("SimOperator", getUnNullString(telephonyMgr.getSimOperator()));
                result.put("SimOperatorName", getUnNullString(telephonyMgr.getSimOperatorName()));
                result.put("NetworkOperator", getUnNullString(telephonyMgr.getNetworkOperator()));
                result.put("NetworkOperatorName", getUnNullString(telephonyMgr.getNetworkOperatorName()));
                result.put("IsRoaming", String.valueOf(telephonyMgr.isNetworkRoaming()));
                result.put("MobileNetworkCode", getUnNullString(telephonyMgr.getSimCountryIso()));
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Negative means unknown; filled by getDeviceInfo or by getScreenHeight.
     */
    private static int screenHeight = -1;

    public static int getScreenHeight() {
        // If the metrics come back null the field stays at -1 and the next call tries again.
        if (screenHeight < 0) {
            Context context = DispatcherContext.getInstance().getContext();
            DisplayMetrics dm = getDisplayMetrics(context);
            if(dm != null) {
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }

    private static int screenWidth = -1;

    public static int getScreenWidth() {
        // Same lazy rule as getScreenHeight, using the width from the same cached metrics.
        if (screenWidth < 0) {
            Context context = DispatcherContext.getInstance().getContext();
            DisplayMetrics dm = getDisplayMetrics(context);
            if(dm != null) {
                screenWidth = dm.widthPixels;
            }
        }
        return screenWidth;
    }

    /**
     * Rebuilds only while the cache is null or empty, calling each sub-getter in the order below.
     */
    public static Map<String, String> getSystemInfo(Context context) {
        if (systemInfo == null || systemInfo.isEmpty()) {
            Map<String, String> systemInfoMap = new HashMap<>();
            try {
                // Because this entry goes in first, a map cut short by a later exception is still
                // non-empty and stays cached by the finally block.
                systemInfoMap.put("os", "Android");
                systemInfoMap.put(TIME_ZONE, TimeZone.getDefault().getID());
                systemInfoMap.putAll(getAppInfo(context));
                systemInfoMap.putAll(getBuilderInfo(context));
                systemInfoMap.putAll(getDeviceInfo(context));

                systemInfoMap.put(ACCESS, getNetType(context));

                // The carrier reflects allSimCarrier only if getAllCarriers ran before this call.
                systemInfoMap.put(CARRIER, getRawCarrier(context));

                systemInfoMap.put(PROXY, "");
                systemInfoMap.put(LANG, getLang(context));
                systemInfoMap.put(IMEI, getTelePhoneIMEI(context));
                systemInfoMap.put("root", String.valueOf(isRoot()));
                systemInfoMap.put("emu", String.valueOf(isEmulator(context)));
                systemInfoMap.put("pname", getProcessName());
                systemInfoMap.put(USB, "0");
                systemInfoMap.put("androidrom", RomUtils.getRomTypeString(context));

                systemInfoMap.put("androidromver", Build.VERSION.INCREMENTAL);
                systemInfoMap.put("scale", String.valueOf(PxDipUtil.getDesity(context)));
            } catch (Throwable e) {

                LogCatUtil.e(LOG_TAG, "getSystemInfo exception." + e.getMessage(), e);

            } finally {
                // Stores whatever was collected, even after an exception, so callers always get a
                // non-null map.
                systemInfo = systemInfoMap;
            }
        }

        return systemInfo;
    }

    /**
     * Clears both cached fields and returns an empty string for any context.
     */
    @SuppressLint("MissingPermission")
    public static String getTelePhoneIMEI(Context context)  {
        imeiValue = "";
        imsiValue = "";

        return imeiValue;
    }

    /**
     * Clears the IMSI field and returns an empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getTelePhoneIMSI(Context context){
        imsiValue = "";

        return imsiValue;
    }

    /**
     * Turns any string that StringUtil.emptyOrNull flags into "", so map values are never null.
     */
    private static String getUnNullString(String str) {
        return StringUtil.emptyOrNull(str) ? "" : str;
    }

    /**
     * Reads the SSID from the application context's WifiManager; no context or any failure gives
     * "".
     */
    public static String getWifiSSID() {
        String SSID = "";
        try {
            Context context = DispatcherContext.getInstance().getContext();
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                SSID = wifiManager.getConnectionInfo().getSSID();
            }
        } catch (Throwable e) {
        }
        return SSID;
    }


    /**
     * True only when the process name is the package name plus one of five fixed suffixes, for
     * example "com.example:remote"; an empty name or an exception gives false.
     */
    public static boolean isCtripRomteProcess(Context context, String processName) {
        try {
            if(TextUtils.isEmpty(processName)){
                return false;
            }
            String packageName = context.getPackageName();

            if (processName.equals(packageName + ":remote") ||
                    processName.equals(packageName + ":pushsdk.v1") ||
                    processName.equals(packageName + ":pushservice") ||
                    processName.equals(packageName + ":publicproduct")||
                    processName.equals(packageName + ":cdexopt")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Answers from rootState once set; otherwise probes for an su binary and caches 0 or 1.
     */
    public static boolean isRoot() {

        boolean bool = false;

        if (rootState == 0) {
            bool = false;
            return bool;
        } else if (rootState == 1) {
            bool = true;
            return bool;
        }

        try {
            // look for an "su" binary in the usual locations
            String[] paths = { "/system/bin/", "/system/xbin/",
                    "/system/sbin/", "/sbin/", "/vendor/bin/" };
            int i = 0;
            while (i < paths.length) {
                String path = paths[i];
                File file = new File(path + "su");
                // The first directory holding su ends the search and marks the device rooted.
                if (file.exists()) {
                    rootState = 1;
                    return true;
                }
                i++;
            }
        } catch (Exception e) {
        }
        // Reached when no directory has su or a check threw, so both cases are cached as not
        // rooted.
        rootState = 0;
        return bool;

    }

    /**
     * Only interfaces that are up and hold at least one address count, and only the names tun0 and
     * ppp0 signal a VPN.
     */
    private static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }

                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Needs both the http.proxyHost and http.proxyPort system properties.
     */
    private static boolean isWifiProxy(Context context) {
        String proxyAddres = "";
        int proxyPort = -1;

        try {
            proxyAddres = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            // A missing port becomes -1, so a host without a port reports no proxy.
            proxyPort = Integer.parseInt((TextUtils.isEmpty(port)) ? "-1" : port);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A non-numeric port throws before proxyPort changes, so it stays -1 and the result is
        // false even when a host is set.
        return !TextUtils.isEmpty(proxyAddres) && proxyPort != -1;
    }
}
