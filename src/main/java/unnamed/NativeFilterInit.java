package unnamed;

public class NativeFilterInit {
  /**
   * Only passes the "native-filters" tag to NativeModuleLogger.d; nothing else is set up here.
   */
  public static void init() {
    NativeModuleLogger.d("native-filters");
  }
}
