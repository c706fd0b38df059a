/*
 * Classifies the current network as none, mobile, Wi-Fi or unknown from NetworkStateUtil's type
 * string, and watches connectivity broadcasts to tell a listener when the device moves onto mobile
 * data. Each manager instance owns at most one receiver, which registerReceiver adds on the
 * application context and unregisterReceiver removes. Between broadcasts it keeps the last type it
 * saw. A static set shared by all instances remembers which toast types have already been
 * recorded.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.HashSet;
import java.util.Set;

public class CTVideoPlayerNetworkManger {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_UNKNOWN = 3;

    /**
     * Null until registerReceiver records the current type; each broadcast compares against it and
     * then replaces it.
     */
    public Integer lastNetWorkType = null;
    public CTVideoPlayerNetWorkChangeReceiver netWorkChangeReceiver;

    /**
     * Shared across the whole process and never cleared here, so once a type is recorded,
     * needShowToast stays false for it unless the caller forces a show.
     */
    public static Set<String> toastRecords = new HashSet<>();

    public CTVideoPlayerNetworkManger() {
    }

    public void registerReceiver(final NetWorkChangListener changeListener) {
        // Removes any earlier receiver first, so registering again never leaves two receivers
        // attached to one manager.
        unregisterReceiver();
        lastNetWorkType = getNetWorkType();
        netWorkChangeReceiver = new CTVideoPlayerNetWorkChangeReceiver();
        netWorkChangeReceiver.setNetWorkChangListener(new CTVideoPlayerNetWorkChangeReceiver.OnNetWorkChangListener() {
            @Override
            public void onChange() {
                int currentNetWorkType = getNetWorkType();
                // Fires only on a real change into mobile data from a known type. Wi-Fi (2) to
                // mobile (1) or none (0) to mobile fires; unknown (3) to mobile, or mobile to
                // mobile, does not.
                if (lastNetWorkType.intValue() != currentNetWorkType && lastNetWorkType.intValue() != NETWORK_UNKNOWN && currentNetWorkType == NETWORK_MOBILE) {
                    if (changeListener != null) {
                        changeListener.onNetWorkChangeTo4g();
                    }
                }
                lastNetWorkType = currentNetWorkType;
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // Registered on the application context rather than on an Activity; a registration
            // failure is swallowed and leaves the receiver unregistered.
            FoundationContextHolder.getContext().getApplicationContext().registerReceiver(netWorkChangeReceiver, filter);
        } catch (Exception e) {
        }
    }

    public void unregisterReceiver() {
        if (netWorkChangeReceiver != null) {
            netWorkChangeReceiver.setNetWorkChangListener(null);
            try {
                FoundationContextHolder.getContext().getApplicationContext().unregisterReceiver(netWorkChangeReceiver);
            } catch (Exception e) {
            }
            netWorkChangeReceiver = null;
        }
    }

    public static int getNetWorkType() {
        // Matches the reported string ignoring case: 2G through 5G all collapse to mobile, and any
        // unrecognised string counts as unknown.
        String netWorkType = NetworkStateUtil.getNetworkTypeInfo();

        if ("None".equalsIgnoreCase(netWorkType)) {
            return NETWORK_NONE;
        }
        if ("WIFI".equalsIgnoreCase(netWorkType)) {
            return NETWORK_WIFI;
        }
        if ("Unknown".equalsIgnoreCase(netWorkType)) {
            return NETWORK_UNKNOWN;
        }
        if ("2G".equalsIgnoreCase(netWorkType)) {
            return NETWORK_MOBILE;
        }
        if ("3G".equalsIgnoreCase(netWorkType)) {
            return NETWORK_MOBILE;
        }
        if ("4G".equalsIgnoreCase(netWorkType)) {
            return NETWORK_MOBILE;
        }
        if ("5G".equalsIgnoreCase(netWorkType)) {
            return NETWORK_MOBILE;
        }
        return NETWORK_UNKNOWN;
    }

    public static String getNetWorkTypeForLTLog() {
        int netWorkType = getNetWorkType();
        // Unknown and none both report "no_network".
        if (netWorkType == NETWORK_MOBILE) {
            return "non_wifi";
        } else if (netWorkType == NETWORK_WIFI) {
            return "wifi";
        }
        return "no_network";
    }

    public static boolean isNoneNetwork() {
        int networkType = getNetWorkType();
        return networkType == NETWORK_NONE;
    }

    public static boolean is4GNetwork() {
        int networkType = getNetWorkType();
        if (networkType == NETWORK_MOBILE) {
            return true;
        }
        return false;
    }

    public interface NetWorkChangListener {
        void onNetWorkChangeTo4g();
    }

    public static boolean needShowToast(String type, boolean show) {
        // A forced show always passes; otherwise a type is shown only until setToastRecord has
        // recorded it.
        if (show) {
            return true;
        }
        return !toastRecords.contains(type);
    }

    public static void setToastRecord(String type) {
        toastRecords.add(type);
    }
}
