package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewVisibilityUtils {

    /**
     * return true when heightPercent of view is visible
     * scrollY is offsetInsideHeight
     */
    public static boolean isPercentVisible(@NonNull View currentView, double p, int scrollY) {
        return isAreaVisible(currentView, 1, p, 0, scrollY);
    }

    /**
     * @param widthPercent fraction of the view's width that must be visible
     * @param heightPercent fraction of the view's height that must be visible
     * @param offsetInsideWidth pixels subtracted from the visible width
     * @param offsetInsideHeight pixels subtracted from the visible height
     * */
    public static boolean isAreaVisible(@NonNull View currentView,
        double widthPercent, double heightPercent, int offsetInsideWidth, int offsetInsideHeight
    ) {
        if (currentView.getVisibility() != View.VISIBLE) {
            // A view that is not VISIBLE still passes when either required fraction is zero or
            // less, since nothing has to show.
            return widthPercent <= 0 || heightPercent <= 0;
        }
        // Fractions above 1 are clamped so a fully shown view can still pass.
        if (widthPercent > 1) {
            widthPercent = 1;
        }
        if (heightPercent > 1) {
            heightPercent = 1;
        }
        Rect currentViewRect = new Rect();
        // Fails when no part is on screen or the view has not been laid out yet.
        boolean partVisibility = currentView.getLocalVisibleRect(currentViewRect) && currentView.isLaidOut();
        if (!partVisibility) {
            return false;
        }
        int height = currentViewRect.bottom - currentViewRect.top;
        int width = currentViewRect.right - currentViewRect.left;
        // Example: width 200 and widthPercent 0.5 need at least 100 visible pixels after
        // subtracting offsetInsideWidth.
        boolean isWidthFit = width - offsetInsideWidth >= currentView.getWidth() * widthPercent;
        boolean isHeightFit = height - offsetInsideHeight >= currentView.getHeight() * heightPercent;
        return isWidthFit && isHeightFit;
    }

}
