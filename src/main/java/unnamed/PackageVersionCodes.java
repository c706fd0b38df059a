/*
 * Reads an installed package's version code. On API 28 and later it uses the long version code,
 * and below that the older int field widened to long.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class PackageVersionCodes {

    /**
     * Keeps the API 28 package-manager and signing-info calls in a nested class marked
     * DoNotInline, so that references to them stay out of code run on older releases; each method
     * passes its arguments straight through.
     */
    @RequiresApi(28)
    public static class Api28Helper {

        @DoNotInline
        public static boolean hasSigningCertificate(@NonNull PackageManager pm, @NonNull String packageName, @NonNull byte[] certificate, int type) {
            return pm.hasSigningCertificate(packageName, certificate, type);
        }

        @DoNotInline
        public static long getLongVersionCode(PackageInfo packageInfo) {
            return packageInfo.getLongVersionCode();
        }

        @DoNotInline
        @Nullable
        public static Signature[] getApkContentsSigners(@NonNull SigningInfo signingInfo) {
            return signingInfo.getApkContentsSigners();
        }

        @DoNotInline
        @Nullable
        public static Signature[] getSigningCertificateHistory(@NonNull SigningInfo signingInfo) {
            return signingInfo.getSigningCertificateHistory();
        }

        @DoNotInline
        public static boolean hasMultipleSigners(@NonNull SigningInfo signingInfo) {
            return signingInfo.hasMultipleSigners();
        }
    }

    public static long getVersionCode(@NonNull PackageInfo packageInfo) {
        // The SDK check must guard the helper call, since getLongVersionCode is absent before API
        // 28.
        return Build.VERSION.SDK_INT >= 28 ? Api28Helper.getLongVersionCode(packageInfo) : (long) packageInfo.versionCode;
    }
}
