package ctrip.foundation.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /** The bitmap as PNG, Base64 without line breaks; "" for null. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** True when every sampled pixel has the colour of the first one (a blank screen). */
    public static boolean isBitmapPureColor(Bitmap bitmap) {
        // A bitmap with no pixels, or a recycled one, is not called blank. getPixel on a recycled
        // bitmap would throw.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int first = bitmap.getPixel(0, 0);
        // Samples a grid of about 50 by 50. For example, 1080 px wide gives a step of 21, so x =
        // 0, 21, ..., 1071 is 52 columns. A bitmap under 50 px is checked at every pixel.
        int stepX = Math.max(1, width / 50);
        int stepY = Math.max(1, height / 50);
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
