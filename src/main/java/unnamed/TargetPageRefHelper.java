package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.foundation.util.LogUtil;

/**
 * The page watch's view and pixel tests (which views show content, whether a screenshot shows
 * content) and the extra facts of a watch entry that go into its report.
 */
public class TargetPageRefHelper {

    private static final String TAG = "TargetPageRefHelper";

    /** Distinct colours a screenshot needs to count as showing content. */
    public static int nativeCheckMinPix = 3;
    /** Every nativeCheckDetectPix-th pixel (in both directions) is sampled. */
    public static int nativeCheckDetectPix = 3;

    public static boolean isTextContainer(View view) {
        return view instanceof TextContainer;
    }

    public static List<String> getTexts(TextContainer container) {
        return container != null ? container.getTexts() : null;
    }

    public static boolean isTextView(View view) {
        return view instanceof TextView;
    }

    public static String getTextContent(View view) {
        if (!(view instanceof TextView)) {
            return null;
        }
        CharSequence text = ((TextView) view).getText();
        return text != null ? text.toString() : null;
    }

    /** A leaf view shows content: a text, a picture, or an opaque background of its own. */
    public static boolean isContentVisible(View view) {
        // Hidden, fully transparent or zero-sized views never count, whatever they hold.
        if (view == null || !view.isShown() || view.getAlpha() <= 0f || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Text that is only whitespace counts as empty.
            return text != null && text.toString().trim().length() > 0;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        // Other views count only by their own background. A missing background, or one with alpha
        // 0, does not count.
        Drawable background = view.getBackground();
        return background != null && background.getAlpha() > 0;
    }

    /** The screenshot without its ignored top and bottom shares, scaled by downScale. */
    public static Bitmap cropBitmap(Bitmap bitmap, float topIgnore, float bottomIgnore, float downScale) {
        // Null or recycled input comes back as is, not copied.
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: with height 1000, topIgnore 0.1 and bottomIgnore 0.2, rows 100 to 799 are kept
        // (700 rows). Then downScale 0.5 on width 500 gives 250 x 350.
        int top = (int) (height * topIgnore);
        int bottom = height - (int) (height * bottomIgnore);
        // When the ignored shares cover the whole height, the input comes back uncropped and
        // unscaled.
        if (bottom - top <= 0 || width <= 0) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, width, bottom - top);
        int scaledWidth = Math.max(1, (int) (width * downScale));
        int scaledHeight = Math.max(1, (int) ((bottom - top) * downScale));
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, scaledWidth, scaledHeight, false);
        // createBitmap may return its source and createScaledBitmap its input. Only an
        // intermediate distinct from both the input and the result is recycled.
        if (cropped != bitmap && cropped != scaled) {
            cropped.recycle();
        }
        return scaled;
    }

    /**
     * The pixel check of a screenshot (edges ignored): true when the sampled pixels hold at least
     * nativeCheckMinPix colours, that is, when the page shows content and the check passes.
     */
    public static boolean isPixelBlank(Bitmap bitmap, float topIgnore, float bottomIgnore, WatchEntry entry) {
        // A null or recycled screenshot gives false.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int top = (int) (height * topIgnore);
        int bottom = height - (int) (height * bottomIgnore);
        // A step below 1 is raised to 1, so both loops always advance.
        int step = Math.max(1, nativeCheckDetectPix);
        Set<Integer> colours = new HashSet<>();
        for (int y = top; y < bottom; y += step) {
            for (int x = 0; x < width; x += step) {
                colours.add(bitmap.getPixel(x, y));
                // Stops as soon as enough colours are seen. With the defaults, three distinct
                // colours among every third pixel of every third row return true.
                if (colours.size() >= nativeCheckMinPix) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Screenshots of the pages are taken only when the page watch is on. */
    public static boolean isScreenshotEnabled() {
        return UIWatchManager.enabled;
    }

    /** Reports are not sent while the page watch is off. */
    public static boolean shouldSkipReport() {
        return !UIWatchManager.enabled;
    }

    public static String getTargetPageRef(WatchEntry entry) {
        // A missing entry or reference gives an empty string, never null.
        if (entry == null || entry.getTargetPageRef() == null) {
            return "";
        }
        return entry.getTargetPageRef();
    }

    /** The entry's scan counts and memory, added to the report's metrics. */
    public static ConcurrentHashMap<String, Object> getExtraMetrics(WatchEntry entry) {
        if (entry == null) {
            // A null entry gives null, not an empty map.
            return null;
        }
        // ConcurrentHashMap throws NullPointerException on a null value, so each getter's result
        // must be non-null.
        ConcurrentHashMap<String, Object> metrics = new ConcurrentHashMap<>();
        metrics.put("checkTimes", entry.getCheckTimes());
        metrics.put("textViewsCount", entry.getTextViewsCount());
        metrics.put("directViewsCount", entry.getDirectViewsCount());
        metrics.put("usedJavaHeap", entry.getUsedJavaHeap());
        metrics.put("usedNativeHeap", entry.getUsedNativeHeap());
        metrics.put("isBackground", entry.isBackground());
        return metrics;
    }

    public static void recordRenderError(Map<String, Object> metrics) {
        LogUtil.e(TAG, "render error: " + metrics);
    }
}
