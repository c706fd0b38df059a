/*
 * Keeps the process-wide set of camera device quirks, which init rebuilds from a QuirkSettings
 * value. quirks is assigned only in init. It is volatile, so readers on any thread see the latest
 * replacement.
 */
package unnamed;

import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Quirk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.QuirkSettings;

public class DeviceQuirksHolder {

    @NonNull
    public static volatile Quirks quirks;

    static {
        // Runs init each time InitializerHub delivers a config for the application context.
        InitializerHub.getInstance().observe(AppContextHolder2.get(), config -> init(config));
    }

    @Nullable
    public static <T extends Quirk> T getQuirkByClass(@NonNull Class<T> quirkClass) {
        return quirks.get(quirkClass);
    }

    @NonNull
    public static Quirks getQuirks() {
        return quirks;
    }

    public static void init(QuirkSettings config) {
        quirks = new Quirks(CameraCompatQuirks.getCompatQuirks(config));
        LogUtil3.log("DeviceQuirks", "core DeviceQuirks = " + Quirks.toString(quirks));
    }
}
