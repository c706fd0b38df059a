/*
 * Moves the activity's view pager to a stored page position only after a layout pass. If that
 * page's edit view exists, the page is updated at once. Otherwise a single delayed retry is
 * scheduled through CTMultipleImagesRetryPositionRunnable.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.view.ViewTreeObserver;

/**
 * Waits for a layout pass of the view pager before moving to the given page position.
 */
public class CTMultipleImagesLayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CTMultipleImagesEditActivity activity;
    public final int position;

    public CTMultipleImagesLayoutWaitListener(CTMultipleImagesEditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        // Removed before anything else, so the listener acts only once even though global layout
        // fires on every pass.
        CTMultipleImagesEditActivity.getViewPager(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (this.activity.getImageEditViewByPosition(this.position) == null) {
            // the page's edit view is not created yet, try again a bit later
            CTMultipleImagesEditActivity.getViewPager(this.activity).postDelayed(new CTMultipleImagesRetryPositionRunnable(this), 600L);
        } else {
            // The edit view already exists, so the page is updated right away.
            CTMultipleImagesEditActivity.updateCurrentPage(this.activity, this.position);
        }
    }
}
