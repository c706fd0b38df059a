package unnamed;

/**
 * Loads a native library by name; returns whether it was loaded.
 */
public interface NativeLibLoader {

    /**
     * libVersion is only passed through. NativeModuleLogger always gives 0.
     */
    boolean loadLibrary(String libName, int libVersion);
}
