/*
 * Both checks return true unconditionally, without reading the device's SDK level.
 */
package ctrip.business.pic.album.utils;

public class PlatformUtils {
    public static boolean hasICS() {
        return true;
    }

    public static boolean hasKitKat() {
        return true;
    }
}
