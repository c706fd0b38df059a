/*
 * Runs 200 ms after GalleryTouchListener sees the scroll-right gesture end. It re-enables the
 * pager and clears the arrived flag, then acts on the tips type: QUIT closes the current view with
 * animation and calls the end listener, COMPLETE only calls the listener, and any other type does
 * nothing more.
 */
package ctrip.base.ui.gallery;

public class ScrollRightRunnable implements Runnable {
        public final GalleryTouchListener touchListener;

        public ScrollRightRunnable(GalleryTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public void run() {
            // The reset happens before the type check, so the pager works again whatever the type.
            GalleryView.getPager(touchListener.galleryView).setEnabled(true);
            GalleryView.setScrollRightArrived(touchListener.galleryView, false);
            if (touchListener.option.scrollRightTipsType==ScrollRightTipsType.QUIT){
                touchListener.galleryView.closeCurrentViewAnimal();
                if (touchListener.option.scrollRightEndBlockListener!=null){
                    touchListener.option.scrollRightEndBlockListener.onScrollRightEnd();
                }
            }else if (touchListener.option.scrollRightTipsType==ScrollRightTipsType.COMPLETE){
                if (touchListener.option.scrollRightEndBlockListener!=null){
                    touchListener.option.scrollRightEndBlockListener.onScrollRightEnd();
                }
            }
        }
    }
