/*
 * Takes touches before PhotoView sees them, but only while an exit listener is set and the photo
 * is at about its fitted scale, so zooming and panning an enlarged photo are left alone. A gesture
 * starts at ACTION_DOWN. It becomes a drag once the finger has moved more than 20 px down and more
 * down than sideways. The drag then moves and shrinks this view through its own translation and
 * scale. A second finger keeps a drag from starting and stops moving one that is under way.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;

/**
 * Photo view of the gallery detail page that can be dragged down to leave the page. While the photo
 * is not zoomed in, a single-finger downward drag moves and shrinks it; released further than
 * MAX_TRANSLATE_Y it calls the exit listener, otherwise it springs back.
 */
public class DragPhotoView extends PhotoView {

    public interface OnExitListener {
        void onExit(DragPhotoView view);
    }

    /**
     * Downward distance in pixels past which a release exits; it also sets how fast the photo
     * shrinks.
     */
    private static final int MAX_TRANSLATE_Y = 500;
    private static final float MIN_SCALE = 0.5f;

    private OnExitListener exitListener;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private boolean multiTouch = false;

    public DragPhotoView(Context context) {
        super(context);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 1.01 rather than 1 leaves room for rounding in the scale, so a photo at its fitted size
        // still counts as not zoomed.
        if (exitListener == null || getScale() > 1.01f) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because this view's own translation changes during the
                // drag and would skew view-relative positions.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                float dx = event.getRawX() - downX;
                // Once dragging has started, every later move follows the finger, even upward or
                // back above the start point.
                if (!multiTouch && (dragging || (dy > 20 && dy > Math.abs(dx)))) {
                    dragging = true;
                    // Keeps the parent pager from taking the gesture as a page swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Shrinks linearly over 2000 px of downward drag and stops at MIN_SCALE. dy
                    // 500 gives 1 - 500/2000 = 0.75, dy 1000 or more gives 0.5, and an upward
                    // offset keeps 1.
                    float scale = Math.max(MIN_SCALE, 1f - Math.max(0f, dy) / (MAX_TRANSLATE_Y * 4f));
                    setTranslationX(dx);
                    setTranslationY(dy);
                    setScaleX(scale);
                    setScaleY(scale);
                    // Consumed, so PhotoView does not also pan the image.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Translation equals the last dy, so a release more than 500 px down exits.
                    // The view is left where it is, and the listener decides what follows.
                    if (getTranslationY() > MAX_TRANSLATE_Y) {
                        exitListener.onExit(this);
                    } else {
                        // Returns to the resting position and size in 200 ms.
                        animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
