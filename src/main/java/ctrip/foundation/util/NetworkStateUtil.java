/*
 * Tracks the device's connectivity for the app: it caches the active NetworkInfo in mNetworkInfo,
 * turns it into a type string such as WIFI or 4G, and reports carrier and local IP details unless
 * privacy-restricted mode is on. Registration of a single connectivity receiver happens at most
 * once, through getNetworkType, addNetworkChangeListener or a direct call. That receiver refreshes
 * the cache and pushes the type string and connected flag to the registered listeners.
 * startNetworkQualityDetect pings hosts on a background thread to set the shared quality level and
 * the isgfWed flag. A block flag, when set, makes the type queries return placeholder values and
 * the receiver ignore events.
 */
package ctrip.foundation.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ping.HostPinger;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStateUtil {
    public static final String NETWORK_TYPE_Unknown = "Unknown";

    public static final String NETWORK_TYPE_None = "None";
    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String NETWORK_TYPE_2G = "2G";
    public static final String NETWORK_TYPE_3G = "3G";
    public static final String NETWORK_TYPE_4G = "4G";
    public static final String NETWORK_TYPE_5G = "5G";
    /**
     * Minimum gap in milliseconds between two quality probes, compared against
     * System.currentTimeMillis in startNetworkQualityDetect.
     */
    private static final int MIN_REFRESH_INTERVERL = 30000;
    /**
     * Copy-on-write list, so the receiver's loop walks a snapshot and a listener added or removed
     * during notification does not disturb that loop; getNetworkChangeListeners hands out this
     * same list.
     */
    private static final List<CTNetworkChangeListener> ctNetworkChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Shared cache of the last active network, or null when none was active. getNetworkInfo,
     * checkNetworkState and the receiver replace it, while getNetworkTypeInfo and getNetworkType
     * refresh it only while it is null, so between broadcasts they may read an older value.
     */
    public static NetworkInfo mNetworkInfo;
    /*
     * 是否被墙标志
     */
    private static boolean isgfWed = true;
    /**
     * 网络不好
     */
    public static final int NETWORK_QUALITY_POOR = 1;
    /**
     * 网络一般
     */
    public static final int NETWORK_QUALITY_MODERATE = 2;
    /**
     * 网络良好
     */
    public static final int NETWORK_QUALITY_GOOD = 3;
    /**
     * 网络很好
     */
    public static final int NETWORK_QUALITY_EXCELLENT = 4;
    /**
     * 网络状况无效
     */
    public static final int NETWORK_QUALITY_INVALID = 0;
    /*
     * 网络质量
     */
    private static int netWorkQuality;
    /**
     * Start time of the last quality probe; the initial 0 lets the first call through.
     */
    private static long lastRefreshTimestamp = 0;
    /**
     * When true, getNetworkType returns -1, getNetworkTypeInfo returns Unknown and the receiver
     * drops broadcasts; written through setBlock.
     */
    private static boolean block = false;

    public static boolean isBlocked() {
        return block;
    }

    /**
     * Set only after registerReceiver succeeds, so a failed registration is tried again on the
     * next call instead of being skipped for good.
     */
    public static volatile AtomicBoolean registerNetworkFlag = new AtomicBoolean();

    /**
     * Returns a TelephonyManager network type constant, or -1 when blocked. If the telephony type
     * is -1 it falls back to the subtype of the cached NetworkInfo, refreshing the cache first
     * when it is empty. Each call also makes sure the connectivity receiver is registered. Any
     * exception is logged and the value held at that moment is returned, which is -1 if the
     * failure came before the telephony read.
     */
    @SuppressLint("WrongConstant")
    public static int getNetworkType() {
        if (block) return -1;
        int netType = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) FoundationContextHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
            netType = telephonyManager.getNetworkType();
            if ( netType == -1) {
                if ( mNetworkInfo == null) updateNetworkInfo();
                netType = mNetworkInfo.getSubtype();
            }
            registerNetWorkChangeBroadcast();
        } catch (Exception e) {
            LogUtil.e("getNetworkType exception", e.getMessage());
        }
        return netType;
    }

    /**
     * Callback for connectivity broadcasts: s is the getNetworkTypeInfo string, and connected is
     * true only when the refreshed NetworkInfo is non-null, connected and available.
     */
    public static interface CTNetworkChangeListener {
        void onChange(String s, boolean connected);
    }

//    注册网络变化广播
    public static synchronized void registerNetWorkChangeBroadcast() {
        if (registerNetworkFlag.get()) return;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            FoundationContextHolder.getContext().registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (block) return;
                    String action = intent.getAction();
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        // Refresh the cache first so the type string and the connected flag below
                        // describe the network in this broadcast, not an earlier one.
                        NetworkStateUtil.getNetworkInfo();
                        String currentNetworkType = NetworkStateUtil.getNetworkTypeInfo();
                        boolean isConnected = mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.isAvailable();
                        try {
                            // The whole loop sits inside one try, so an exception thrown by a
                            // listener is printed and the listeners after it miss this change.
                            List<CTNetworkChangeListener> networkChangeListeners = NetworkStateUtil.getNetworkChangeListeners();
                            for (CTNetworkChangeListener listener : networkChangeListeners) {
                                listener.onChange(currentNetworkType, isConnected);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }, filter);
            registerNetworkFlag.set(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取网络质量
     *
     * @return
     */
    public static int getNetWorkQuality() {
        // Reads the same field as getQualityLevel; it stays NETWORK_QUALITY_INVALID (0) until a
        // probe callback or setNetWorkQuality writes it.
        return netWorkQuality;
    }


    /**
     * 获取网络信息:2G,3G,4G,wifi等
     *
     * @return
     */
    public static String getNetworkTypeInfo() {
        // Works from the cached NetworkInfo and refreshes it only when null, so a null after that
        // refresh means no active network was found and yields None.
        if (block) {
            return NETWORK_TYPE_Unknown;
        }
        if (mNetworkInfo == null) updateNetworkInfo();
        if (mNetworkInfo == null) return NETWORK_TYPE_None;
        boolean connect = false;
        boolean avaiable;
        // If reading the connection flags throws, the failure is sent as a dev trace with its
        // stack and Unknown is returned.
        try {
            connect = mNetworkInfo.isConnected();
            avaiable = mNetworkInfo.isAvailable();
        }catch (Exception e){
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("typeInfo",NETWORK_TYPE_Unknown);
            errorInfo.put("blocked",block);
            errorInfo.put("networkInfoNull",false);
            errorInfo.put("exception", Log.getStackTraceString(e));
            errorInfo.put("connect",connect);
            errorInfo.put("avaiable",false);
            UBTLogUtil.logDevTrace("o_network_type_info",errorInfo);

            return NETWORK_TYPE_Unknown;
        }
        // Only a network that is both connected and available gets a type; anything else falls
        // through to None at the end.
        if (connect && avaiable) {
            int netType = -1;
            int netSubType = -1;
            try {
                // getSwitchedType folds every mobile variant to TYPE_MOBILE. Types other than
                // TYPE_WIFI and TYPE_MOBILE fall through to None.
                netType = getSwitchedType(mNetworkInfo.getType());
                netSubType = mNetworkInfo.getSubtype();
            } catch (Exception e) {
            }
            // Example: a HIPRI mobile connection with subtype LTE folds to TYPE_MOBILE, takes the
            // LTE case and returns 4G through correctLTENetWorkType. A TYPE_ETHERNET connection
            // matches neither branch and returns None, as does a netType left at -1 when reading
            // the type threw.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                switch (netSubType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return NETWORK_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return correctLTENetWorkType(NETWORK_TYPE_4G);
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19:
                        return NETWORK_TYPE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        break;
                    // An unlisted subtype is sent as a dev trace carrying both netType and
                    // netSubType before leaving the switch.
                    default:
                        Map<String, Object> errorInfo = new HashMap<>();
                        errorInfo.put("typeInfo","other but not defined");
                        errorInfo.put("blocked",block);
                        errorInfo.put("networkInfoNull",false);
                        errorInfo.put("connect",connect);
                        errorInfo.put("avaiable",avaiable);
                        errorInfo.put("netType",netType);
                        errorInfo.put("netSubType",netSubType);
                        UBTLogUtil.logDevTrace("o_network_type_info",errorInfo);
                        break;
                }
                // NR and any subtype not listed above are reported as 5G
                return NETWORK_TYPE_5G;
            }
        }
        return NETWORK_TYPE_None;
    }

    /**
     * Any other type passes through unchanged; e.g. TYPE_MOBILE_MMS becomes TYPE_MOBILE while
     * TYPE_WIFI stays TYPE_WIFI.
     */
    private static int getSwitchedType(int type) {
        // fallback type Mobile
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_MMS:
                return ConnectivityManager.TYPE_MOBILE;
            default:
                return type;
        }
    }

    /**
     * 需要返回移动、联通、电信或者其他.
     */
    public static String getCarrierName() {
        // Returns an empty string when there is no context, when privacy-restricted mode is on, or
        // when the operator code is not one the index table knows.
        String providerName = "";
        if (FoundationContextHolder.context == null)
            return providerName;
        if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            return providerName;
        }
        String provider = getNetworkProvider();
        if (provider != null) {
            providerName = provider;
        }
        return providerName;
    }

    /**
     * 返回一个IP，useIPv4为true时返回ipv4，否则返回ipv6
     *
     * @param useIPv4
     * @return
     */
    public static String getIPAddress(boolean useIPv4) {
        // Empty in privacy-restricted mode. Otherwise it walks the interfaces in enumeration order
        // and returns the first non-loopback address of the requested family; e.g. an IPv6
        // fe80::1%wlan0 becomes FE80::1 after upper-casing and dropping the zone. No match, or any
        // exception, gives an empty string.
        try {
            if (FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                return "";
            }
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0,
                                        delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // exceptions are ignored

        return "";
    }

    private static String getNetworkProvider() {
        // Maps the index from getNetworkProviderIndex to a label; -1 and any other value give an
        // empty string.
        int index = getNetworkProviderIndex();
        String provider = "";
        if (index == 1) {
            provider = "移动";
        } else if (index == 2) {
            provider = "联通";
        } else if (index == 3) {
            provider = "电信";
        } else if (index == 4) {
            provider = "广电";
        } else if (index == 5) {
            provider = "铁通";
        }
        return provider;
    }

    public static int getNetworkProviderIndex() {
        TelephonyManager telephonyManager = (TelephonyManager) FoundationContextHolder.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only operator strings longer than three characters that start with 460 are inspected,
        // and the remainder after those three is matched exactly: 46001 gives code 01 and index 2,
        // while 46099 or 310260 give -1.
        String operator = telephonyManager.getNetworkOperator();

        if (operator != null && operator.length() > 3 && operator.startsWith("460")) {

            String code = operator.substring(3);
            if (code.equalsIgnoreCase("00")
                    || code.equalsIgnoreCase("02")
                    || code.equalsIgnoreCase("08")
                    || code.equalsIgnoreCase("07")) {// 移动
                return 1;
            } else if (code.equalsIgnoreCase("01")
                    || code.equalsIgnoreCase("06")
                    || code.equalsIgnoreCase("09")) {// 联通
                return 2;
            } else if (code.equalsIgnoreCase("03")
                    || code.equalsIgnoreCase("05")
                    || code.equalsIgnoreCase("11")) {// 电信
                return 3;
            } else if (code.equalsIgnoreCase("15")) {// 广电
                return 4;
            } else if (code.equalsIgnoreCase("20")) {// 铁通
                return 5;
            }
        }
        return -1;
    }

    @SuppressLint("MissingPermission")
    public static String correctLTENetWorkType(String ltenetworkType) {
        return ltenetworkType;
    }

    /**
     * 获取网络质量级别
     *
     * @return int 格式为NETWORK_QUALITY_xxx
     */
    public static int getQualityLevel() {
        return netWorkQuality;
    }

    /**
     * 是否被墙
     *
     * @return
     */
    public static boolean isNetworkGFWed() {
        // Starts true and is set back to true at the start of each probe round; it is cleared only
        // by a test-host ping with a positive time or by setGfwed.
        return isgfWed;
    }

    /**
     * 是否连接成功
     *
     * @return
     */
    public static boolean checkNetworkState() {
        // Without a context the method reports connected rather than failing; otherwise it
        // refreshes the shared cache and needs it non-null, connected and available.
        Context context = FoundationContextHolder.context;
        if (context == null)
            return true;
        boolean ret = false;

        NetworkInfo networkInfo = updateNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the listener list itself rather than a copy, so changes made through it affect who
     * the receiver notifies.
     */
    public static List getNetworkChangeListeners() {
        return ctNetworkChangeListeners;
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo updateNetworkInfo() {

        try {
            // A failure here leaves mNetworkInfo as it was, while a null from
            // getActiveNetworkInfo, meaning no active network, clears it; either way the shared
            // field is returned.
            ConnectivityManager sConnectMgr = (ConnectivityManager) FoundationContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (sConnectMgr != null) {
                mNetworkInfo = sConnectMgr.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            // SUPPRESS CHECKSTYLE
        }
        return mNetworkInfo;
    }

    public static NetworkInfo getNetworkInfo() {
        // Always asks the system again, unlike getNetworkTypeInfo, which reuses the cache.
        return updateNetworkInfo();
    }

    public static void addNetworkChangeListener(CTNetworkChangeListener l) {
        // Registering first means that adding a listener is enough to start receiving broadcasts.
        // Null is ignored, and the list does not reject duplicates, so a listener added twice is
        // called twice per change.
        registerNetWorkChangeBroadcast();
        if (l != null)
            ctNetworkChangeListeners.add(l);
    }

    public static void removeNetworkChangeListener(CTNetworkChangeListener l) {
        // Removes one occurrence per call, matched by equals.
        if (l != null)
            ctNetworkChangeListeners.remove(l);
    }

    /**
     * 设置是否被墙
     *
     * @param isgfwed true为被墙
     */
    public static void setGfwed(boolean isgfwed) {
        isgfWed = isgfwed;
    }

    /**
     * 设置网络质量
     *
     * @param netWorkQuality 格式为NETWORK_QUALITY_xxx
     */
    public static void setNetWorkQuality(int netWorkQuality) {
        NetworkStateUtil.netWorkQuality = netWorkQuality;
    }

    public static boolean isBlock() {
        return block;
    }

    public static void setBlock(boolean blockOrNot) {
        // Takes effect on the next query or broadcast; the cached NetworkInfo is kept and used
        // again once unblocked.
        block = blockOrNot;
    }

    // runs on a background thread, at most once per MIN_REFRESH_INTERVERL
    public static void startNetworkQualityDetect() {
        // Throttle example: with the last start at t=0, a call at t=20000 returns at once and one
        // at t=30000 runs. The timestamp is stored before the background work starts, so a round
        // counts even if its pings fail.
        if (System.currentTimeMillis() - lastRefreshTimestamp < MIN_REFRESH_INTERVERL)

            return;
        lastRefreshTimestamp = System.currentTimeMillis();
        ThreadUtils.runOnBackgroundThread(new Runnable() {

            @Override
            public void run() {
                new HostPinger(new HostPinger.HostPingFinishedListener() {

                    // Thresholds on the ping time, where a non-positive time counts as failed: 80
                    // or 100 gives EXCELLENT, 250 GOOD, 450 MODERATE, 600 POOR, and 0 or a
                    // negative time INVALID.
                    @Override
                    public void onHostPingFinished(String hostname, float time) {
                        // map ping time to quality level
                        if (time > 0 && time <= 100)
                            netWorkQuality = NETWORK_QUALITY_EXCELLENT;
                        else if (time > 100 && time <= 300)
                            netWorkQuality = NETWORK_QUALITY_GOOD;
                        else if (time > 300 && time <= 500)
                            netWorkQuality = NETWORK_QUALITY_MODERATE;
                        else if (time > 500)
                            netWorkQuality = NETWORK_QUALITY_POOR;
                        else
                            netWorkQuality = NETWORK_QUALITY_INVALID;
                        CTLogUtil.logInfo("o_network_quality", "startNetworkQualityDetect quality:" + getQualityLevel());
                        LogUtil.d("o_network_quality", "o_network_quality:" + getQualityLevel());
                    }
                }).pingHost("ping.travelapp.example");

                // The flag is assumed set before the two test hosts are pinged; either of them
                // answering with a positive time clears it and logs a trace with gfw 0.
                isgfWed = true;
                String[] testHosts = new String[]{"www.google.com",
                        "www.facebook.com"};
                for (String host : testHosts) {
                    new HostPinger(new HostPinger.HostPingFinishedListener() {

                        @Override
                        public void onHostPingFinished(String hostname, float time) {
                            if (time > 0) {
                                isgfWed = false;
                                Map<String, Object> map = new HashMap<>();
                                map.put("gfw", getGfwed() ? 1 : 0);
                                UBTLogUtil.logTrace("o_network_gfw", map);
                                LogUtil.d("o_network_gfw", "" + "o_network_gfw:" + (getGfwed() ? 1 : 0));
                            }
                        }
                    }).pingHost(host);
                }

            }
        });
    }

    /**
     * Same value as isNetworkGFWed.
     */
    public static boolean getGfwed() {
        return isgfWed;
    }

}
