package unnamed;

import android.content.Context;

/**
 * Fetches and loads an sdk's .so files ahead of need, at low download priority.
 */
public final class SdkPreloader {

    private SdkPreloader() {
    }

    public static void preload(Context context, String sdkName) {
        // A missing context or an empty name loads nothing and returns quietly.
        if (context == null || sdkName == null || sdkName.isEmpty()) {
            return;
        }
        DynamicLoadManager.getInstance().preload(context, sdkName);
    }
}
