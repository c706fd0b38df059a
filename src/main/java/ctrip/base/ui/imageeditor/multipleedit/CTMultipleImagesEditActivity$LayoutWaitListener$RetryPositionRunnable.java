package ctrip.base.ui.imageeditor.multipleedit;

public class CTMultipleImagesEditActivity$LayoutWaitListener$RetryPositionRunnable implements Runnable {
    public final CTMultipleImagesEditActivity$LayoutWaitListener this$1;

    public CTMultipleImagesEditActivity$LayoutWaitListener$RetryPositionRunnable(CTMultipleImagesEditActivity$LayoutWaitListener layoutWaitListener) {
        this.this$1 = layoutWaitListener;
    }

    /**
     * Runs once after the delay and does not check again whether the page's edit view exists.
     */
    @Override // java.lang.Runnable
    public void run() {
        CTMultipleImagesEditActivity.updateCurrentPage(this.this$1.activity, this.this$1.position);
    }
}
