/*
 * On every battery broadcast, stores the charger type, voltage and the BatteryManager current
 * reading into static BatteryInfo fields on a fresh thread. Power is derived from these readings
 * only while charging.
 */
package ctrip.android.sephone.apiutils.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import unnamed.BatteryInfo;

class BatteryInfoReceiver extends BroadcastReceiver {
    public BatteryInfoReceiver() {}

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Reads happen on a new thread per broadcast. The BatteryInfo fields are written from that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both extras fall back to -1 when the intent lacks them; the power test checks
                // for that value.
                BatteryInfo.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                BatteryInfo.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                // Read from the battery service at that moment rather than from the broadcast
                // intent.
                BatteryInfo.capacity =
                        ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                // power is updated only while plugged into AC (1), USB (2) or wireless (4) and
                // both readings are present.
                if ((((BatteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_AC) || (BatteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_USB)) || (BatteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)) &&
                        ((BatteryInfo.voltage != -1) && (BatteryInfo.capacity != -1))) {
                    // Millivolts/1000 times microamperes/1000000 gives watts. Example: 4000 mV and
                    // 1500000 µA give 4.0 × 1.5 = 6.0. abs drops the sign of each reading.
                    BatteryInfo.power = ((((float) java.lang.Math.abs(BatteryInfo.voltage)) * 1.0f) / (float) 1000) * ((((float) java.lang.Math.abs(BatteryInfo.capacity)) * 1.0f) / (float) 1000000);
                }
            }
        }).start();
    }
}
