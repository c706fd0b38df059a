/*
 * Static helpers that read device identity and network state from Android system services and
 * java.net interfaces. The readers catch failures and return "" or a NETWORK_CLASS value, so
 * callers get a value instead of an exception. getDeviceInfo builds on getDeviceId and hashes the
 * result with CommonUtils.md5 to make a registration id. The other helpers do not depend on one
 * another.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * Network classes returned by getNetworkClassByType.
     */
    public static final int NETWORK_CLASS_NONE = 0;
    public static final int NETWORK_CLASS_UNKNOWN = 1;
    public static final int NETWORK_CLASS_2G = 2;
    public static final int NETWORK_CLASS_3G = 3;
    public static final int NETWORK_CLASS_4G = 4;
    public static final int NETWORK_CLASS_WIFI = 5;
    public static final int NETWORK_CLASS_5G = 6;

    /**
     * The device's ANDROID_ID, or "" when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Settings can return null. It becomes "", so getDeviceInfo never joins the text null
            // into its source.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The client id sent at registration: the device id joined with the account, domain and app
     * code, as an MD5 digest, so one device gets one id per account and domain.
     */
    public static String getDeviceInfo(Context context, String accountName, String domain, String appCode) {
        String deviceId = getDeviceId(context);
        // Null parts become empty but their separators stay. Device d1, account a, null domain and
        // app x give "d1_a__x" before hashing.
        String source = deviceId + "_" + (accountName == null ? "" : accountName) + "_"
                + (domain == null ? "" : domain) + "_" + (appCode == null ? "" : appCode);
        return CommonUtils.md5(source);
    }

    /**
     * The name of the current process, or "" when it is not found.
     */
    public static String getProcessName(Context context) {
        // From Android P the name comes straight from Application without a service lookup. An
        // empty result falls through to the process scan below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = android.app.Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null. Otherwise the list is scanned for the entry
            // whose pid matches this process.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no entry matches the pid or the lookup throws.
        return "";
    }

    /**
     * One of the NETWORK_CLASS_* values for the active network.
     */
    public static int getNetworkClassByType(Context context) {
        if (context == null) {
            // A null context gives UNKNOWN, while a disconnected network gives NONE.
            return NETWORK_CLASS_UNKNOWN;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as NONE.
            if (info == null || !info.isConnected()) {
                return NETWORK_CLASS_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_CLASS_WIFI;
            }
            // Any connected network other than Wi-Fi or mobile, such as Ethernet, is UNKNOWN.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_CLASS_UNKNOWN;
            }
            // The mobile subtype picks the generation. For example, HSPAP gives 3G and LTE gives
            // 4G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NETWORK_CLASS_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NETWORK_CLASS_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NETWORK_CLASS_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NETWORK_CLASS_5G;
                // Subtypes not listed above give UNKNOWN.
                default:
                    return NETWORK_CLASS_UNKNOWN;
            }
        } catch (Exception e) {
            // Any exception, such as a missing network-state permission, gives UNKNOWN.
            return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * The hardware address of wlan0 as "aa:bb:..", or "" when the system does not expose it.
     */
    public static String getMAC(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (case-insensitive) is considered.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A null hardware address ends the search with "".
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits, and %x prints a byte unsigned,
                    // so -1 gives ff.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The IMEI where the system still gives it to apps (before Android 10, with READ_PHONE_STATE),
     * else "".
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first non-loopback IPv4 address of the device, or "".
     */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces may return null. Collections.list then throws and the catch
            // returns "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped. The first IPv4 address in the
                    // system's interface order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
