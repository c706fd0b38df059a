/*
 * Loads libName via System.loadLibrary; returns true unless that call throws.
 */
package unnamed;

public class NativeLibraryLoader implements NativeLibLoader {
    @Override
    public boolean loadLibrary(String libName, int libVersion) {
        System.loadLibrary(libName);
        // 返回 true 表示成功
        return true;
    }
}
