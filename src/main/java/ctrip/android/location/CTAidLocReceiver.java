/*
 * Starts a background aid-location refresh when Wi-Fi is enabled, when the app comes to the
 * foreground, or when the serving cell changes. registerReceiver sets up these three triggers,
 * guarded by two static flags. The Wi-Fi broadcast and the foreground listener are registered
 * together on the first call. The cell listener waits until location permission is granted, so a
 * later call can still add it. Each trigger calls CTAidLocationManager.sendGetAidLocation(false,
 * null); because no callback is passed, the ten-second throttle in that method applies.
 */
package ctrip.android.location;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class CTAidLocReceiver extends BroadcastReceiver implements ForegroundCallBack.Listener {
    /**
     * Static, so each registration happens at most once per process no matter how many times
     * registerReceiver is called.
     */
    private static boolean mReceiverAndForeGroundRegistered;
    private static boolean mCellLocationListenerAdded;

    /**
     * Synchronized on the class so two threads cannot both pass a flag check and register the same
     * listener twice.
     */
    public static synchronized void registerReceiver(Context context) {
        if (!mReceiverAndForeGroundRegistered) {
            android.util.Log.d("aidLocation", "registerForegroundAndReceiver");
            // The flag is set before registering, so a repeated call never registers a second
            // receiver.
            mReceiverAndForeGroundRegistered = true;
            CTAidLocReceiver receiver = new CTAidLocReceiver();
            // WiFi 状态广播
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, localIntentFilter);
            // 前后台监听
            ForegroundCallBack.init((Application)context.getApplicationContext());
            ForegroundCallBack.get().addListener(receiver);
        }

        if (!mCellLocationListenerAdded) {
            // 需要定位权限
            if (!CTLocationUtil.hasLocationPermission(context)) {
                // Returning here leaves mCellLocationListenerAdded false, so a later call made
                // after permission is granted retries the cell listener.
                return;
            }
            android.util.Log.d("aidLocation", "registerCellLocation");
            mCellLocationListenerAdded = true;
            // 基站位置监听
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only LISTEN_CELL_LOCATION is requested, so signal strength changes do not reach this
            // listener through this registration.
            tm.listen(new PhoneStateListener() {
                @Override
                public void onCellLocationChanged(CellLocation location) {
                    super.onCellLocationChanged(location);
                    CTAidLocationManager.sendGetAidLocation(false, null);
                }

                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                }

            }, PhoneStateListener.LISTEN_CELL_LOCATION);
        }
    }


    @Override
    public void onBecameBackground() {
        android.util.Log.d("aidLocation", "onBecameBackground");
    }

    @Override
    public void onBecameForeground() {
        android.util.Log.d("aidLocation", "onBecameForeground");
        CTAidLocationManager.sendGetAidLocation(false, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        android.util.Log.d("aidLocation", "Wifi Changed = " + action);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // The -1 default means an intent without the extra never matches; the enabling,
            // disabling and disabled states are ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                CTAidLocationManager.sendGetAidLocation(false, null);
            }
        }
    }
}
