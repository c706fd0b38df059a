/*
 * Reports, once per process, which location permissions are granted and whether the location
 * service is on, as one o_location_authorization metric.
 */
package ctrip.android.location;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.PermissionCompat;

public class LocationPermissionLog {
    private static boolean hasLogPermission = false;

    public static void logPermission() {
        try {
            // hasLogPermission is set only after the metric is sent, so a call that throws leaves
            // it false and the next call retries.
            if (hasLogPermission) return;
            Map tags = new HashMap<>();
            boolean fineLocationAvailable = PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(),
                    "android.permission.ACCESS_FINE_LOCATION") == 0;
            tags.put("fineLocationAvailable", (fineLocationAvailable ? "1" : "0"));
            tags.put("coarseLocationAvailable", PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(),
                    "android.permission.ACCESS_COARSE_LOCATION") == 0 ? "1" : "0");

            boolean locationServiceAvailable = CTLocationUtil.isLocationServiceAvailable();
            tags.put("locationServiceAvailable", locationServiceAvailable ? "1" : "0");
            // "3" is sent only when fine permission is granted and the service is available;
            // coarse permission alone still gives "1".
            tags.put("authorizationStatus", fineLocationAvailable && locationServiceAvailable
                    ? "3" : "1");

            UBTLogPrivateUtil.logMonitor("o_location_authorization", 1, tags);
            hasLogPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
