package ctrip.android.reactnative.manager;

import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;
import ctrip.android.reactnative.CRNURL;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.instance.CRNInstanceState;
import ctrip.crn.instance.JSExecutorType;

/**
 * Looks up the bridge instances (ReactInstanceManager) kept for a CRN page.
 */
public class CRNInstanceCacheManager {

    /**
     * A live instance of the given executor type that serves the URL's product; with readyOnly,
     * only one that is Ready and not in use. Null when there is none.
     */
    public static ReactInstanceManager getInstanceIfExist(CRNURL crnURL, JSExecutorType jsExecutorType, boolean readyOnly) {
        // An empty product cannot match any host, so the registry is not searched.
        if (crnURL == null || TextUtils.isEmpty(crnURL.getProductName())) {
            return null;
        }
        for (ReactInstanceManager manager : CRNInstanceInfoRegistry.hostsOf(ReactInstanceManager.class)) {
            CRNInstanceInfo info = CRNInstanceInfoRegistry.get(manager);
            // The executor type must match too, so a Hermes page never gets a JSC host. Products
            // are compared ignoring case.
            if (info == null || info.jsExecutorType != jsExecutorType
                    || !crnURL.getProductName().equalsIgnoreCase(info.inUseProductName)) {
                continue;
            }
            // Without readyOnly, a host that is in use, Loading, Dirty or Error can be returned.
            // The first match in registry order wins.
            if (readyOnly && (info.instanceState != CRNInstanceState.Ready || info.inUseCount > 0)) {
                continue;
            }
            return manager;
        }
        return null;
    }
}
