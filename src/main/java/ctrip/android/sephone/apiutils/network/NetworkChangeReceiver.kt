/*
 * Reacts to connectivity broadcasts by storing the active network info and the telephony network
 * type in NetworkTypeMonitor. It then reads them back to derive a network name and an availability
 * flag, and passes both to every registered listener.
 */
package ctrip.android.sephone.apiutils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import unnamed.NetworkTypeMonitor

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Nothing is refreshed or reported while NetworkTypeMonitor.isAvailable() returns true.
        if (NetworkTypeMonitor.isAvailable()) return
        val action = intent.action
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The values are stored first, so the name and flag below are computed from this
                // stored state.
                NetworkTypeMonitor.setNetworkInfo(cm.activeNetworkInfo)
                NetworkTypeMonitor.setNetworkType(tm.networkType)
                val type = NetworkTypeMonitor.getNetworkName(
                        NetworkTypeMonitor.getNetworkInfo(), NetworkTypeMonitor.getNetworkType())
                // Availability is true only when the info is non-null and both connected and
                // available; a null info gives false.
                val avail = (NetworkTypeMonitor.getNetworkInfo() != null) &&
                        (NetworkTypeMonitor.getNetworkInfo()!!.isConnected) &&
                        (NetworkTypeMonitor.getNetworkInfo()!!.isAvailable)
                val listeners = NetworkTypeMonitor.getListeners()
                // Any exception stops this loop, so later listeners are not notified.
                for (l in listeners) {
                    l.onChange(type, avail)
                }
            } catch (e: Exception) {
            }
        }
    }
}
