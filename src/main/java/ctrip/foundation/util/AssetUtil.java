package ctrip.foundation.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads files packed in the app's assets.
 */
public class AssetUtil {

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readStringFromAsset(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read() gives -1 only at the end. The whole asset is held in memory.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once, after all bytes are in. A multi-byte character split across
            // two 4096-byte reads stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
