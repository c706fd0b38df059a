package unnamed;

public class NativeFilterInit {
  /**
   * Only passes the "native-filters" library to NativeModuleLogger.loadLibrary; nothing else is set up here.
   */
  public static void init() {
    NativeModuleLogger.loadLibrary("native-filters");
  }
}
