/*
 * Builds Glide cache keys from the app's version code and keeps one key per package name in a
 * concurrent map. getSignature checks the map first; only on a miss does createSignature look up
 * the package info, turn it into a version string and wrap that string in an ObjectKey.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {
  public static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

  @Nullable
  public static PackageInfo getPackageInfo2(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
      return null;
    }
  }

  @NonNull
  public static String getVersion(@Nullable PackageInfo info) {
    // If the package lookup failed, a random UUID is used, so that key matches no other. For
    // version code 42, the key wraps "42".
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }

  /**
   * Returns a signature based on the version code of the application package in the given context.
   */
  @NonNull
  public static Key getSignature(@NonNull Context context) {
    String packageName = context.getPackageName();
    Key result = signatureCache.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // putIfAbsent keeps whichever key was stored first; a thread that loses the race returns the
      // winner's key and drops its own.
      Key toReturn = signatureCache.putIfAbsent(packageName, result);
      if (toReturn != null) {
        result = toReturn;
      }
    }

    return result;
  }

  @NonNull
  public static Key createSignature(@NonNull Context context) {

    PackageInfo packageInfo = getPackageInfo2(context);
    String versionCode = getVersion(packageInfo);

    return new com.bumptech.glide.signature.ObjectKey(versionCode);
  }

}
