package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import android.util.Pair;

import java.util.Map;

import ctrip.business.comm.CommConfig;

/**
 * The acceleration route ("x-via") configured for a server entry in the communication config's
 * "acceleration" map.
 */
public class AccelerationManager {

    /** (true, via) when the entry has an acceleration route, else null. */
    public static Pair<Boolean, String> getAcceleration(String serverEntry) {
        if (TextUtils.isEmpty(serverEntry)) {
            return null;
        }
        CommConfig.SOTPSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        // A missing provider, map or entry each gives null.
        Map<String, String> info = provider == null ? null : provider.getAcceletationInfo();
        if (info == null) {
            return null;
        }
        String via = info.get(serverEntry);
        if (TextUtils.isEmpty(via)) {
            return null;
        }
        // The first value is always true; null stands for no route.
        return new Pair<>(true, via);
    }
}
