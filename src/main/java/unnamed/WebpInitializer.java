/*
 * Loads the static-webp native library once; synchronization keeps concurrent callers from loading
 * it twice.
 */
package unnamed;

public class WebpInitializer {

    public static boolean initialized = false;

    public static synchronized void init(){
        if (initialized) {
            return;
        }
        NativeModuleLogger.loadLibrary("static-webp");
        initialized = true;
    }

}
