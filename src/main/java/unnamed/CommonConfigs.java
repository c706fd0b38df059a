/*
 * Reads integer SDK settings from ConfigStore, treating a stored 0 as unset: the HTTP retry count
 * then becomes 2, and the report frequency becomes 100, which is also returned when no Context
 * exists.
 */
package unnamed;

import android.content.Context;

/**
 * 业务相关SDK信息Config
 */
public class CommonConfigs {

    /**
     * 未配置时默认重试2次
     */
    public static int getHttpRetryCount() {
        int count = ConfigStore.getInstance(ContextProvider.getContext(), null).getInt("Common_HttpRetryCount");
        return count == 0 ? 2 : count;
    }

    public static int getReportFrequency(String param) {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return 100;
        }
        int reportFrequency = ConfigStore.getInstance(ContextProvider.getContext(), param).getInt("Common_BusinessReportFrequency");
        return reportFrequency != 0 ? reportFrequency : 100;
    }

}
