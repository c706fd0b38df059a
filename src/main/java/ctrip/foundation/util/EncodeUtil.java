package ctrip.foundation.util;

import android.content.Context;

/**
 * The app's symmetric cipher for request bodies, stored values and the JavaScript encrypt API.
 * The cipher itself is native code that this source does not contain; the app installs it with
 * {@link #setCipher(Cipher)}. Without one, Encode and Decode give null, which their callers take
 * as "not encoded" (the heartbeat then sends plain JSON, storage keeps its value unread).
 */
public class EncodeUtil {

    /** The cipher: Encode and Decode are inverses. */
    public interface Cipher {
        byte[] encode(byte[] data);

        byte[] decode(byte[] data);
    }

    /**
     * volatile, so a cipher or setting written on one thread is seen on others without locking.
     */
    private static volatile Cipher cipher;
    private static volatile boolean enabled;
    private static volatile Context context;

    public static void setCipher(Cipher value) {
        cipher = value;
    }

    /** Records whether encoding is on and the context the cipher may need. */
    public static void setInfo(boolean enable, Context ctx) {
        enabled = enable;
        // Keeps the application context, so an Activity passed in is not held for the life of the
        // process.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static byte[] Encode(byte[] data) {
        // Read once into a local, so a concurrent setCipher(null) between the check and the call
        // cannot cause a NullPointerException.
        Cipher c = cipher;
        if (data == null || c == null) {
            return null;
        }
        // Returns whatever the cipher gives, null included.
        return c.encode(data);
    }

    public static byte[] Decode(byte[] data) {
        Cipher c = cipher;
        if (data == null || c == null) {
            return null;
        }
        return c.decode(data);
    }
}
