/*
 * Callback that reports how long a component took to load for a ReactInstanceManager.
 */
package ctrip.crn.instance;

import com.facebook.react.ReactInstanceManager;

public interface CRNLoadReportListener {
    void onLoadComponentTime(ReactInstanceManager instanceManager, long time);
}
