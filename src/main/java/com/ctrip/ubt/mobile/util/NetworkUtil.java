/*
 * Queries ConnectivityManager for the active network to tell whether a connection exists and what
 * kind it is. Both methods run a fresh query on each call and catch every exception instead of
 * throwing.
 */
package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ctrip.ubt.mobile.common.Constant;

/** Network state for UBT. */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        // No context, no connectivity service, no active network or any exception all count as not
        // connected.
        if (context == null) return false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    /** One of Constant.NET_TYPE_*: none, wifi, 2G, 3G, 4G, 5G or other. */
    public static int getNetworkType(Context context) {
        if (context == null) return Constant.NET_TYPE_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Checked first, so a disconnected network is NONE whatever its type.
            if (info == null || !info.isConnected()) return Constant.NET_TYPE_NONE;
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return Constant.NET_TYPE_WIFI;
            // A connection that is neither wifi nor mobile, such as ethernet, is OTHER.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return Constant.NET_TYPE_OTHER;
            // The mobile subtype picks the generation. For example, NETWORK_TYPE_HSPAP maps to 3G
            // and NETWORK_TYPE_LTE maps to 4G.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return Constant.NET_TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return Constant.NET_TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return Constant.NET_TYPE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return Constant.NET_TYPE_5G;
                default:
                    // Subtypes not listed, including unknown ones, are OTHER rather than a guessed
                    // generation.
                    return Constant.NET_TYPE_OTHER;
            }
        } catch (Throwable e) {
            // A failure here gives OTHER, not NONE, so a network that could not be classified is
            // not reported as absent.
            return Constant.NET_TYPE_OTHER;
        }
    }
}
