/*
 * Tracks which Lottie feature flags are on in a set, and refuses to turn a flag on when the device
 * SDK level is below that flag's minimum.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import com.airbnb.lottie.LottieFeatureFlag;

import java.util.HashSet;

public class FeatureFlags2 {

    public final HashSet<LottieFeatureFlag> enabledFlags = new HashSet<>();

    @SuppressLint("DefaultLocale")
    public boolean setEnabled(LottieFeatureFlag flag, boolean enabled) {
        if (!enabled) {
            return enabledFlags.remove(flag);
        }

        if (Build.VERSION.SDK_INT < flag.minRequiredSdkVersion) {
            LogFacade.logWarning(String.format("%s is not supported pre SDK %d", flag.name(), flag.minRequiredSdkVersion));
            return false;
        }

        return enabledFlags.add(flag);
    }

    public boolean isEnabled(LottieFeatureFlag flag) {
        return enabledFlags.contains(flag);
    }
}
