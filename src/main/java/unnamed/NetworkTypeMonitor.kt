/*
 * Holds process-wide network state, namely the last NetworkInfo, a network type code, an
 * availability flag and change listeners, and turns a connection plus a mobile subtype code into a
 * label such as "WIFI", "4G" or "None". The getters and setters store and return values exactly as
 * given; getNetworkName reads only its arguments, not the stored state.
 */
package unnamed

import android.net.NetworkInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object NetworkTypeMonitor {
    private var networkAvailable = false
    private var networkInfo: NetworkInfo? = null
    /**
     * -1 until setNetworkType is called; stored as passed in, without normalizeType.
     */
    private var networkType = -1

    @JvmField
    var initialized = AtomicBoolean()
    /**
     * Copy-on-write, so getListeners can hand out the live list for iteration even while the list
     * changes.
     */
    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()
    var registered = AtomicBoolean()

    interface NetworkChangeListener {
        fun onChange(networkName: String, available: Boolean)
    }

    /**
     * Maps the mobile variants 2 to 5 onto 0, the mobile connection type, so getNetworkName treats
     * them all as mobile; every other code passes through unchanged, e.g. 4 gives 0, 1 gives 1 and
     * 9 gives 9.
     */
    fun normalizeType(value: Int): Int {
        return if (value != 0) {
            if (value == 2) {
                0
            } else {
                if (value == 3) {
                    0
                } else {
                    if (value == 4) {
                        0
                    } else {
                        if (value == 5) 0 else value
                    }
                }
            }
        } else 0
    }

    /**
     * type is a mobile subtype code used only when the connection normalizes to 0; a null
     * NetworkInfo, or a connection that is neither Wi-Fi nor mobile, gives "Unknown".
     */
    fun getNetworkName(networkInfo: NetworkInfo?, type: Int): String {
        if (networkInfo == null) {
            return "Unknown"
        }
        var net = "Unknown"
        try {
            // A disconnected or unavailable network reports "None" before its type is examined.
            if (!networkInfo.isConnected || !networkInfo.isAvailable) {
                net = "None"
            } else {
                val normalized =
                    normalizeType(networkInfo.type)
                if (normalized == 1) {
                    net = "WIFI"
                } else if (normalized == 0) {
                    when (type) {
                        1, 2, 4, 7, 11 -> net = "2G"
                        3, 5, 6, 8, 9, 10, 12, 14, 15 -> net = "3G"
                        13, 18, 19 -> net = "4G"
                        20 -> net = "5G"
                    }
                    // Any code above 20 also counts as 5G, while 0, 16, 17 and negative codes keep
                    // "Unknown"; for example 13 gives "4G" and 25 gives "5G".
                    if (type > 20) {
                        net = "5G"
                    }
                }
            }
        } catch (e: Exception) {
            // A failure inside the NetworkInfo calls is only logged, and the label set so far is
            // returned.
            e.printStackTrace()

        }
        return net;
    }

    fun isAvailable(): Boolean = networkAvailable

    fun getListeners(): List<NetworkChangeListener> = listeners

    fun setNetworkType(networkType2: Int) {
        this.networkType = networkType2
    }

    fun getNetworkType(): Int = networkType

    fun getNetworkInfo(): NetworkInfo? = networkInfo

    fun setNetworkInfo(networkInfo: NetworkInfo?) {
        this.networkInfo = networkInfo
    }

}
