package unnamed;

/**
 * Loads the native libraries of the image modules by their short name, through a NativeLibLoader
 * (System.loadLibrary by default).
 */
public final class NativeModuleLogger {
    /**
     * Shared by every caller, so all module libraries load through this one loader.
     */
    public static final NativeLibLoader loader = new NativeLibraryLoader();

    private NativeModuleLogger() {
    }

    public static boolean loadLibrary(String shortName) {
        // Version 0 for every short name. False means the library was not loaded.
        return loader.loadLibrary(shortName, 0);
    }
}
