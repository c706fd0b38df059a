/*
 * Loads a shared library via System.loadLibrary, returning 1 on success and 0 after logging any
 * exception.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import com.facebook.soloader.SysUtil;

/**
 * Uses the {@link System#loadLibrary} call to load shared libraries.
 */
public class SystemSoSource extends LogPayload {

  @Override
  public String getName() {
    return "SystemLoadWrapperSoSource";
  }

  @SuppressLint("CatchGeneralException")
  @Override
  public int loadLibrary(
      final String soName,
      final int loadFlags,
      final StrictMode.ThreadPolicy threadPolicy) {
    try {
      // Three characters are cut from each end, so "libfoo.so" becomes "foo"; names shorter than
      // six characters throw, and the catch below handles that.
      System.loadLibrary(soName.substring(3, soName.length() - 3));
      return 1;
    } catch (Exception exception) {
      SoLog.error("SoLoader", "Error loading library: " + soName, exception);
    }
    return 0;
  }

  @Override
  public String toString() {
    // Appends the value from SysUtil.getClassLoaderLdLoadLibrary() in brackets after the name.
    return getName() + "[" + SysUtil.getClassLoaderLdLoadLibrary() + "]";
  }
}
