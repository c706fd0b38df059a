package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.dynamic.bean.DyLoadResult;

/**
 * Told once when an asynchronous sdk load has finished.
 */
public interface SdkLoadCallback {

    /**
     * sdkName names the sdk whose load finished. errorMsg may be null.
     */
    void onLoadResult(@NonNull DyLoadResult result, @NonNull String sdkName, @Nullable String errorMsg);
}
