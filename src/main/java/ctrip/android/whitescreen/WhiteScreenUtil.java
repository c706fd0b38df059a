package ctrip.android.whitescreen;

import android.graphics.Bitmap;

/**
 * Pixel check of a page's screenshot: a page is "white" (blank) when one colour covers nearly all
 * of its sampled pixels.
 */
public class WhiteScreenUtil {

    /** Share of the sampled pixels one colour must cover for the page to count as blank. */
    private static final float BLANK_RATIO = 0.98f;

    /**
     * @param bitmap       the screenshot, already cropped of its ignored top and bottom edges
     * @param sampleWidth  width the screenshot is sampled at
     * @param sampleHeight height the screenshot is sampled at
     * @param removeTop    share of the (scaled) top edge still to skip
     * @param removeBottom share of the (scaled) bottom edge still to skip
     * @param downScale    the scale the sample sizes were computed with
     * @return true when the sampled area is a single colour (a white screen)
     */
    public static boolean isWhiteScreen(Bitmap bitmap, int sampleWidth, int sampleHeight, float removeTop, float removeBottom, float downScale) {
        // A missing, recycled or empty bitmap counts as not white.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }
        Bitmap sample = bitmap;
        // Scaled only when both sample sizes are positive and differ from the bitmap's size.
        // Without filtering, each sampled pixel keeps an exact source colour, with no blended
        // shades.
        if (sampleWidth > 0 && sampleHeight > 0 && (bitmap.getWidth() != sampleWidth || bitmap.getHeight() != sampleHeight)) {
            sample = Bitmap.createScaledBitmap(bitmap, sampleWidth, sampleHeight, false);
        }
        try {
            int width = sample.getWidth();
            int height = sample.getHeight();
            // With height 200, removeTop 0.1 and removeBottom 0.05, rows 20 to 190 are sampled,
            // 170 rows in all.
            int top = Math.max(0, Math.min(height, (int) (height * removeTop)));
            int bottom = Math.max(top, height - (int) (height * removeBottom));
            // Nothing left to sample counts as not white.
            if (bottom <= top) {
                return false;
            }
            int[] pixels = new int[width * (bottom - top)];
            sample.getPixels(pixels, 0, width, 0, top, width, bottom - top);
            java.util.HashMap<Integer, Integer> counts = new java.util.HashMap<>();
            int max = 0;
            // Counts exact ARGB values; max ends as the count of the most frequent colour.
            for (int pixel : pixels) {
                Integer count = counts.get(pixel);
                int next = count == null ? 1 : count + 1;
                counts.put(pixel, next);
                if (next > max) {
                    max = next;
                }
            }
            // Any single colour counts, not only white. Of 10,000 pixels, 9,800 must share one
            // colour.
            return max >= pixels.length * BLANK_RATIO;
        } finally {
            // Only the scaled copy is recycled, never the caller's bitmap.
            if (sample != bitmap) {
                sample.recycle();
            }
        }
    }
}
