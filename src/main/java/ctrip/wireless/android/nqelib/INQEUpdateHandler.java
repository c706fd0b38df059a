/*
 * Callback for network-quality updates. NQE's updateHandler forwards each call to every registered
 * instance.
 */
package ctrip.wireless.android.nqelib;

import androidx.annotation.Keep;

@Keep
public interface INQEUpdateHandler {
    void onNQEUpdate(int qualityType, int reason, NQEMetrics cnqeMetrics, int networkState);
}
