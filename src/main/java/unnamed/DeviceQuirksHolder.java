package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.QuirkSettings;

public class DeviceQuirksHolder {

    /**
     * init replaces this whole and never changes it in place; volatile lets readers see the newest
     * provider.
     */
    @NonNull
    public static volatile CameraConfigProvider quirks;

    static {
        // Registered once, when the class is first loaded.
        InitializerHub.getInstance().observe(AppContextHolder2.get(), config -> init(config));
    }

    @Nullable
    public static <T extends Quirk> T getQuirkByClass(@NonNull Class<T> quirkClass) {
        return quirks.getQuirkByClass(quirkClass);
    }

    @NonNull
    public static CameraConfigProvider getQuirks() {
        return quirks;
    }

    public static void init(QuirkSettings config) {
        quirks = new CameraConfigProvider(CameraCompatQuirks.getCompatQuirks(config));
        LogUtil3.log("DeviceQuirks", "core DeviceQuirks = " + CameraConfigProvider.describe(quirks));
    }
}
