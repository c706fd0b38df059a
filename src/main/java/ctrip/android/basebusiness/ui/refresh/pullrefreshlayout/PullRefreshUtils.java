package ctrip.android.basebusiness.ui.refresh.pullrefreshlayout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

/**
 * Tool class
 */
public final class PullRefreshUtils {

    /**
     * Get screen height
     */
    public static int getWindowHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the metrics stay at their defaults and the height
        // returned is 0.
        if (null != windowManager) windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Whether child view can sliding down
     */
    public static boolean canChildScrollDown(View child) {
        if (child == null)
            return false;

        if (child instanceof ListView) {
            // Direction 1 checks scrolling toward the end of the content, and -1 checks toward the
            // start. A ListView is routed through ListViewCompat instead of
            // canScrollVertically.
            return ListViewCompat.canScrollList((ListView) child, 1);
        } else {
            return child.canScrollVertically(1);
        }
    }

    /**
     * Whether child view can sliding up
     */
    public static boolean canChildScrollUp(View child) {
        if (child == null)
            return false;
        if (child instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) child, -1);
        } else {
            return child.canScrollVertically(-1);
        }
    }

    /**
     * dp to px
     */
    public static int dipToPx(Context context, float dip) {
        // The float result is truncated, not rounded. For example, 10.5dp at density 1.5 gives
        // 15.75, which becomes 15 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics());
    }
}
