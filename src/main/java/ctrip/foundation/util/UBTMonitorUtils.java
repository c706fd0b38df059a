/*
 * Reports a download as the o_file_download_monitor metric only when its size exceeds 10 * 1024 *
 * 1024 = 10485760 bytes, with url and size as strings.
 */
package ctrip.foundation.util;

import java.util.HashMap;
import java.util.Map;

public class UBTMonitorUtils {

    public static void monitorFileDownload(String url, long size) {
        if (size > 10 * 1024 * 1024) {
            Map<String, String> params = new HashMap<>();
            params.put("url", url);
            params.put("size", String.valueOf(size));
            UBTLogUtil.logMetric("o_file_download_monitor", size, params);
        }
    }
}
