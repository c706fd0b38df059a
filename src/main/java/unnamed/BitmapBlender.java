/*
 * Blends two bitmaps pixel by pixel. Each packed ARGB pixel from both inputs is split into four
 * channel fractions in 0..1, the ColorBlendOp combines the pair, and the result is packed back
 * into a new ARGB_8888 bitmap. The first bitmap's size sets every buffer, the read area and the
 * output.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapBlender {

    public static Bitmap blend(Bitmap bitmap1, Bitmap bitmap2, ColorBlendOp op) {

        int pixelCount = bitmap1.getWidth() * bitmap1.getHeight();
        int[] arr1 = new int[pixelCount];
        int[] arr2 = new int[pixelCount];
        int[] outputPixels = new int[pixelCount];
        float[] colors1 = new float[]{0, 0, 0, 0};
        float[] colors2 = new float[]{0, 0, 0, 0};

        try {
            bitmap1.getPixels(arr1, 0, bitmap1.getWidth(), 0, 0, bitmap1.getWidth(), bitmap1.getHeight());
            bitmap2.getPixels(arr2, 0, bitmap1.getWidth(), 0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
        }

        for(int i = 0; i < bitmap1.getHeight(); ++i) {
            for(int j = 0; j < bitmap1.getWidth(); ++j) {
                int pos = i * bitmap1.getWidth() + j;
                // Index 0 takes the top byte, then the next three bytes in order; for example,
                // 0x80FF0000 gives {0.502, 1, 0, 0}.
                colors1[0] = (float)(arr1[pos] >> 24 & 255) / 255.0F;
                colors1[1] = (float)(arr1[pos] >> 16 & 255) / 255.0F;
                colors1[2] = (float)(arr1[pos] >> 8 & 255) / 255.0F;
                colors1[3] = (float)(arr1[pos] & 255) / 255.0F;
                colors2[0] = (float)(arr2[pos] >> 24 & 255) / 255.0F;
                colors2[1] = (float)(arr2[pos] >> 16 & 255) / 255.0F;
                colors2[2] = (float)(arr2[pos] >> 8 & 255) / 255.0F;
                colors2[3] = (float)(arr2[pos] & 255) / 255.0F;
                float[] blendedColors = op.blend(colors1, colors2);
                outputPixels[pos] = toArgb(blendedColors);
            }
        }

        return Bitmap.createBitmap(outputPixels, bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public static int toByte(float c) {
        // Scales to 0..255, rounds and clamps: 0.5 gives round(127.5) = 128, 1.2 gives 255 and
        // -0.1 gives 0.
        return Math.min(255, Math.max(0, Math.round(c * 255.0F)));
    }

    public static int toArgb(float[] rgba) {
        // Index 0 is the alpha. A result shorter than four values, or one whose alpha rounds to 0,
        // becomes 0, which also keeps the divisions below off a zero alpha.
        if (rgba.length < 4 || toByte(rgba[0]) <= 0) {
            return 0;
        }

        int a = toByte(rgba[0]) << 24;
        // Colour values are divided by alpha before packing: {0.5, 0.25, 0, 0} gives alpha 128 and
        // red toByte(0.5) = 128.
        int r = toByte(rgba[1] / rgba[0]) << 16;
        int g = toByte(rgba[2] / rgba[0]) << 8;
        int b = toByte(rgba[3] / rgba[0]);
        return a | r | g | b;
    }

}
