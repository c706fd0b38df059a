/*
 * Loads the bsdjni native library when the class loads and exposes its bspatch routine; loaded
 * records whether loading succeeded.
 */
package ctrip.android.bsd;

public class BsdJNI
{
  public static volatile boolean loaded;
  public static native int bspatch(String oldFilePath, String newFilePath, String patchFilePath);

  public static synchronized void loadNativeLibrary()
  {
    if (loaded)
    {
      return;
    }
    // retry once before giving up
    try
    {
      System.loadLibrary("bsdjni");
    }
    catch (Throwable e)
    {
      try
      {
        System.loadLibrary("bsdjni");
      }
      catch (Throwable retryError)
      {
        // Both attempts failed, so the first error is rethrown.
        throw e;
      }
    }
    loaded = true;
  }

  static
  {
    try
    {
      loadNativeLibrary();
    }
    catch (Throwable e)
    {
      // The failure is swallowed here, leaving loaded false.
      loaded = false;
    }
  }
}
