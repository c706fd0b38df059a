/*
 * Touch listener for the gallery. Every event marks the user as having scrolled. When a finger
 * lifts or a gesture is cancelled after the scroll-right end was reached, it snaps the pager back
 * to the current position, disables it, and schedules ScrollRightRunnable 200 ms later.
 */
package ctrip.base.ui.gallery;

import android.view.MotionEvent;
import android.view.View;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class GalleryTouchListener implements View.OnTouchListener {
        public final GalleryView galleryView;
        public final GalleryView.GalleryOption option;

        public GalleryTouchListener(GalleryView galleryView, GalleryView.GalleryOption option) {
            this.galleryView = galleryView;
            this.option = option;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            GalleryView.setUserScrolled(galleryView, true);
            if (event.getAction()== MotionEvent.ACTION_UP||event.getAction()== MotionEvent.ACTION_CANCEL){
                if (GalleryView.isScrollRightArrived(galleryView)){
                    //关掉,多图下滑界面等等
                    GalleryView.getPager(galleryView).setCurrentItem(GalleryView.getPosition(galleryView),true);
                    GalleryView.getPager(galleryView).setEnabled(false);
                    ThreadUtils.runOnUiThread(new ScrollRightRunnable(GalleryTouchListener.this),200);
                }
            }

            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
