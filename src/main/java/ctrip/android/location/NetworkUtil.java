/*
 * Turns Android connectivity and telephony state into values for location requests: a label of
 * carrier plus network type, a coarse type label, the subscriber id, and the MCC/MNC pair.
 * getNetType and isNetworkAvailable go through updateNetProvider, which puts a carrier name chosen
 * from the IMSI in front of the type. getNetworkTypeInfo builds its type label without a carrier
 * name. Both paths first group the mobile connectivity types with getSwitchedType.
 */
package ctrip.android.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

class NetworkUtil {

    /**
     * Returns "" when there is no connectivity service, no connected and available network, or an
     * exception; otherwise it returns updateNetProvider's label.
     */
    public static String getNetType(Context context) {
        String Net_Type = "";
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm == null) {
                return "";
            }
            NetworkInfo localNetworkInfo = cm.getActiveNetworkInfo();
            if ((localNetworkInfo != null)
                    && (localNetworkInfo.isConnected())
                    && (localNetworkInfo.isAvailable())) {
                Net_Type = updateNetProvider(context, localNetworkInfo.getType());
            }
        } catch (Exception e) {
            LocationLogUtil.e("获取网络类型失败：" + e);
        }
        return Net_Type;
    }

    /**
     * Matches fixed five-digit IMSI prefixes to three carrier labels. Null, empty or unmatched
     * input gets the unknown label.
     */
    private static String getNetworkProvider(String IMSI) {
        if (IMSI == null) {
            return "未知";
        }
        if ((IMSI.startsWith("46000"))
                || (IMSI.startsWith("46002"))
                || (IMSI.startsWith("46007")))
            return "移动";
        if ((IMSI.startsWith("46001"))
                || (IMSI.startsWith("46006")))
            return "联通";
        if ((IMSI.startsWith("46003"))
                || (IMSI.startsWith("46005"))
                || (IMSI.startsWith("46011")))
            return "电信";
        return "未知";
    }

    // 各类移动网络类型统一归为 0
    private static int getSwitchedType(int type) {
        // Examples: 1 stays 1, 3 becomes 0, and 7 stays 7 and later falls to the default branch.
        return 0 != type && 2 != type && 3 != type && 4 != type && 5 != type?type:0;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        String Net_Type = getNetType(context);
        // True exactly when a connected network exists, because updateNetProvider never returns an
        // empty string once it has a context.
        return (Net_Type != null) && (Net_Type.length() != 0);
    }

    private static String updateNetProvider(Context context, int netType) {
        if (context == null) {
            return "";
        }
        netType = getSwitchedType(netType);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subNetType = 0;
        String IMSI = "";
        if (tm != null) {
            // A SecurityException leaves subNetType at 0 and IMSI at "", which gives the unknown
            // carrier label and the "UnKnow" type.
            try {
                subNetType = tm.getNetworkType();
                IMSI = tm.getSubscriberId();
            } catch (SecurityException e) {
                LocationLogUtil.e(e.toString());
            }
        }
        String ret = "";
        ret += getNetworkProvider(IMSI);
        switch(netType) {
            case 0:
                String Net_Type = "UnKnow";
                // Groups telephony subtypes into generations. For example, 13 gives "4G", 8 gives
                // "3G", and 0 or any unlisted value stays "UnKnow".
                switch(subNetType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        Net_Type = "2G";
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        Net_Type = "3G";
                        break;
                    case 13:
                        Net_Type = "4G";
                }
                return ret+Net_Type;
            case 1:
                return ret+"WIFI";
            // Any connectivity type other than 0 or 1 after grouping, for example 7 or 9, is
            // labelled "UnKnow".
            default:
                return ret+"UnKnow";
        }
    }

    /**
     * Returns "None" when no network is connected. It returns "Unknown" for a null context,
     * missing services, an exception thrown before a label is set, or a connected type that is
     * neither Wi-Fi nor mobile.
     */
    public static String getNetworkTypeInfo(Context context) {
        String resultNetType = "Unknown";
        if (context == null) {
            return resultNetType;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (cm != null && tm != null) {
                NetworkInfo localNetworkInfo = cm.getActiveNetworkInfo();
                if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()) && (localNetworkInfo.isAvailable())) {
                    int netType = getSwitchedType(localNetworkInfo.getType());
                    if (netType == ConnectivityManager.TYPE_WIFI) {
                        resultNetType = "WIFI";
                    } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                        netType = tm.getNetworkType();
                        switch (netType) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                resultNetType = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                resultNetType = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                resultNetType = "4G";
                                break;
                        }
                        // Any subtype of 19 or higher is also reported as 4G; for example, 20
                        // gives "4G".
                        if (netType >= 19) {
                            resultNetType = "4G";
                        }
                    }
                } else {
                    resultNetType = "None";
                }
            }
        }catch(Exception e){}
        return resultNetType;
    }

    /**
     * Returns "" only for a null context. It returns null when there is no telephony service or
     * the subscriber id is refused.
     */
    public static String getIMSI(Context context) {
        if (context == null) {
            return "";
        }
        String imsi = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                imsi = mTelephonyMgr.getSubscriberId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Splits the operator string into its first three digits as the MCC and the rest as the MNC;
     * for example, "12345" gives (123, 45). Returns null for a null context, no telephony service
     * or an empty operator string.
     */
    public static Pair<Integer, Integer> getMCCMNC(Context context) {
        if (context == null) {
            return null;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }

        String operator = manager.getNetworkOperator();
        if (!TextUtils.isEmpty(operator)) {
            int mcc = Integer.valueOf(operator.substring(0, 3));
            int mnc = Integer.valueOf(operator.substring(3));
            if (mcc == -1
                    && mnc == -1) {
                return null;
            }

            return new Pair<Integer, Integer>(mcc, mnc);
        }
        return null;
    }

    public NetworkUtil(){
        super();
    }

}
