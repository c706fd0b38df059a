/*
 * Decides whether the app runs as 64-bit ARM. A 32-bit process always gives false; otherwise the
 * native library folder name is checked first, then the device's list of 64-bit ABIs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

/** Tells whether this process runs the 64-bit ARM build of the app's native libraries. */
public final class AbiUtil {
    private AbiUtil() {
    }

    public static boolean isArm64(Context context) {
        if (!Process.is64Bit()) {
            return false;
        }
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        String libDir = info == null ? null : info.nativeLibraryDir;
        // A null context or a missing folder skips straight to the device's ABI list.
        if (libDir != null && (libDir.endsWith("/arm64") || libDir.contains("arm64-v8a"))) {
            return true;
        }
        for (String abi : android.os.Build.SUPPORTED_64_BIT_ABIS) {
            if ("arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
