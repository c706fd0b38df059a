/*
 * Computes a landscape preview size from the device's displays and caches it in a process-wide
 * singleton. getPreviewSize reads the largest display's real size and substitutes a fallback when
 * that is below QVGA area. It then swaps the size to landscape, caps it by area at 1920x1080 and
 * passes it through the surface size adjuster. getMaxSizeCached returns the cached result, and
 * refreshSize recomputes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DisplaySizeHelper {

    public static final Size MAX_PREVIEW_SIZE = new Size(1920, 1080);
    public static final Size QVGA_SIZE = new Size(320, 240);
    public static final Size VGA_SIZE = new Size(640, 480);
    public static final Object LOCK = new Object();
    public static volatile DisplaySizeHelper instance;
    public volatile Size cachedSize = null;
    @NonNull
    public final DisplayManager displayManager;
    public final SurfaceSizeAdjuster sizeSelector;
    public final androidx.camera.camera2.internal.compat.workaround.DisplaySizeCorrector sizeProvider;

    public DisplaySizeHelper(@NonNull Context context) {
        this.sizeSelector = new SurfaceSizeAdjuster();
        this.sizeProvider = new androidx.camera.camera2.internal.compat.workaround.DisplaySizeCorrector();
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * Double-checked locking on LOCK; the volatile field makes the constructed helper visible to
     * other threads. Only the first caller's context is used.
     */
    @NonNull
    public static DisplaySizeHelper getInstance(@NonNull Context context) {
        if (null == instance) {
            Object lock = LOCK;

            synchronized (lock) {
                if (null == instance) {
                    instance = new DisplaySizeHelper(context);
                }
            }
        }

        return instance;
    }

    public final Size getPreviewSize() {
        Size size = getRealDisplaySize();
        // The cap compares areas only, so any larger display becomes exactly 1920x1080: 2400x1080
        // has area 2,592,000, above 2,073,600, and is replaced.
        size = size.getWidth() * size.getHeight() > MAX_PREVIEW_SIZE.getWidth() * MAX_PREVIEW_SIZE.getHeight() ? MAX_PREVIEW_SIZE : size;
        size = sizeSelector.adjustSurfaceSize(size);
        return size;
    }

    // Landscape-oriented real display size, falling back when the reported size is too small
    @NonNull
    public final Size getRealDisplaySize() {
        Point point = new Point();
        this.getDisplay(false).getRealSize(point);
        Size size = new Size(point.x, point.y);
        // A size below 320x240 by area falls back to the corrector's size, and to 640x480 when
        // that is null.
        if (androidx.camera.core.internal.utils.SizeUtil.isSmallerByArea(size, QVGA_SIZE)) {
            size = this.sizeProvider.getDisplaySize();
            if (size == null) {
                size = VGA_SIZE;
            }
        }

        // Swaps to landscape, so a portrait 1080x2400 becomes 2400x1080; a square size is returned
        // unchanged.
        return size.getHeight() > size.getWidth() ? new Size(size.getHeight(), size.getWidth()) : size;
    }

    @NonNull
    public Display getDisplay(boolean requireActive) {
        Display[] displays = this.displayManager.getDisplays();
        // A single display is returned without checking its state.
        if (displays.length == 1) {
            return displays[0];
        } else {
            Display display = findLargestDisplay(displays, requireActive);
            // When no display is on, the active requirement is dropped and the largest of all
            // displays is taken.
            if (null == display && requireActive) {
                display = findLargestDisplay(displays, false);
            }

            if (null == display) {
                throw new IllegalArgumentException("No display can be found from the input display manager!");
            }
            return display;
        }
    }

    @Nullable
    public final Display findLargestDisplay(@NonNull Display[] displays, boolean requireActive) {
        Display largest = null;
        // Starting at -1 lets a display of zero area still be chosen; ties keep the earlier
        // display because the comparison is strict, and an empty array yields null.
        int maxArea = -1;

        for (Display display : displays) {
            // Skip displays that are off when an active one is required
            if (!requireActive || display.getState() != Display.STATE_OFF) {
                Point point = new Point();
                display.getRealSize(point);
                int width = point.x;
                int height = point.y;
                if (width * height > maxArea) {
                    largest = display;
                    maxArea = width * height;
                }
            }
        }

        return largest;
    }

    @NonNull
    public Size getMaxSizeCached() {
        // Computed lazily on the first call; later display changes are only picked up through
        // refreshSize.
        if (this.cachedSize != null) {
            return this.cachedSize;
        } else {
            this.cachedSize = this.getPreviewSize();
            return this.cachedSize;
        }
    }

    public void refreshSize() {
        this.cachedSize = this.getPreviewSize();
    }
}
