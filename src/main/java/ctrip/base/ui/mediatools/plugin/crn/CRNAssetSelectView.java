/*
 * Makes the list selector widget re-measure and re-lay itself out whenever a layout is requested.
 * It does this by queuing an exact-size measure and layout pass at its current bounds.
 */
package ctrip.base.ui.mediatools.plugin.crn;

import android.content.Context;

import ctrip.base.ui.mediatools.selector.list.CTMediaListSelectorWidget;

public class CRNAssetSelectView extends CTMediaListSelectorWidget {
    public CRNAssetSelectView(Context context) {
        super(context);
    }

    /**
     * Re-measures and lays out the view after a layout request.
     */
    public final void remeasureAndLayout() {
        // Posting defers the pass until after the current message, when getWidth and getHeight
        // reflect the latest bounds.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                int height = getHeight();
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                if (widthMeasureSpec > 0 && heightMeasureSpec > 0) {
                    measure(widthMeasureSpec, heightMeasureSpec);
                    layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
                }
            }
        });
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // super runs first so the normal layout request still happens; the posted pass follows it.
        remeasureAndLayout();
    }

}
