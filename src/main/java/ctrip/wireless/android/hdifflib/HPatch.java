/*
 * Applies a binary diff to an old file through the hdifflib native patch to produce a new one.
 */
package ctrip.wireless.android.hdifflib;

public class HPatch {
    static {
        System.loadLibrary("hdifflib");
    }
    public static int patchFile(String oldfilePath, String newfilePath, String diffpatchPath) {
        if (oldfilePath == null || diffpatchPath == null || newfilePath == null) {
            // Any null path returns -1 without calling native code.
            return -1;
        }
        boolean handleOldfileIsNewFile = oldfilePath.equals(newfilePath);
        if (handleOldfileIsNewFile) {
            // Patching a file onto itself writes to the path plus ".tmp" and sets
            // handleOldfileIsNewFile.
            newfilePath = newfilePath + ".tmp";
        }
        return patch(oldfilePath, diffpatchPath, newfilePath, -1, handleOldfileIsNewFile);
    }

    public static native int patch(String oldfilePath, String diffpatchPath, String newfilePath, long cacheSize, boolean handleOldfileIsNewFile);
}
