/*
 * Drives RecyclerView smooth scrolling with a custom scroller that can center the target item
 * instead of aligning its start edge. Callers set the two flags through setIsScrollCenter before
 * calling smoothScrollToPosition. The anonymous scroller reads those flags from the manager while
 * the scroll runs, and a short scroll clears snapToCenter on the manager as a side effect.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapLinearLayoutManager extends LinearLayoutManager {

    public boolean snapToCenter = false;
    public boolean isScrollCenter = false;

    public CenterSnapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setIsScrollCenter(boolean isScrollCenter, boolean snapToCenter) {
        this.isScrollCenter = isScrollCenter;
        this.snapToCenter = snapToCenter;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Centering example: box 0..1000 and view 100..300 give parentCenter 500 and
                // viewCenter 200, so it returns 300 and the view moves 300 px toward the middle.
                if (isScrollCenter){
                    final int parentCenter = boxStart + (boxEnd - boxStart) / 2;
                    final int viewCenter = viewStart + (viewEnd - viewStart) / 2;
                    return parentCenter - viewCenter;
                }else {
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                }
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // A smaller value means fewer milliseconds per pixel. At 480 dpi snapToCenter
                // gives about 0.0625 ms/px, and otherwise about 0.208 ms/px.
                return snapToCenter ? 30f / displayMetrics.densityDpi : 100f / displayMetrics.densityDpi;
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                // A distance of 300 px or less clears snapToCenter on the manager itself. Later
                // speed calculations then use the slower rate until setIsScrollCenter sets it
                // again.
                if (dx <= 300) {
                    snapToCenter = false;
                }
                // Capping at 5000 px bounds the duration, so longer jumps take no more time than a
                // 5000 px scroll.
                if (dx >= 5 * 1000) {
                    dx = 5 * 1000;
                }
                return super.calculateTimeForScrolling(dx);
            }

            // These preferences only matter when isScrollCenter is false, because only
            // super.calculateDtToFit uses snapPreference.
            @Override
            public int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
