/*
 * Delayed follow-up posted by the layout listener when the page's edit view was not yet available.
 * It updates the activity's current page to the listener's stored position.
 */
package ctrip.base.ui.imageeditor.multipleedit;

public class CTMultipleImagesRetryPositionRunnable implements Runnable {
    public final CTMultipleImagesLayoutWaitListener listener;

    public CTMultipleImagesRetryPositionRunnable(CTMultipleImagesLayoutWaitListener listener) {
        this.listener = listener;
    }

    /**
     * Runs once after the delay and does not check again whether the page's edit view exists.
     */
    @Override // java.lang.Runnable
    public void run() {
        CTMultipleImagesEditActivity.updateCurrentPage(this.listener.activity, this.listener.position);
    }
}
