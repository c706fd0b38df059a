package ctrip.base.ui.gallery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;

/**
 * Page root of the gallery pager that lets the user drag the shown media up or down to close the
 * gallery. While dragging, the media view follows the finger and shrinks, and the listener gets the
 * remaining background alpha (1 at rest, falling with the distance). Released past a quarter of the
 * container height it closes (finish when dragged down, upFinish when dragged up); otherwise the
 * media springs back and toOrigin is called. Dragging only starts once setmCanMove(true) was called
 * and, for a zoomable photo, while it is not zoomed in.
 */
public class UpDownRelativeLayout extends RelativeLayout {

    public interface PhotoViewMoveListener {
        void finish();

        void moveAlpha(float zoom);

        void toOrigin();

        void upFinish();
    }

    public boolean isLiveView = false;

    private boolean mCanMove = false;
    private boolean disableUpDrag = false;
    private boolean disableDownDrag = false;

    private int containerWidth;
    private int containerHeight;
    private View moveView;
    private PhotoView photoView;
    private PhotoViewMoveListener moveListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private boolean multiTouch = false;

    public UpDownRelativeLayout(Context context) {
        this(context, null);
    }

    public UpDownRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpDownRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param width           container width
     * @param height          container height; a drag of a quarter of it closes
     * @param view            the view that follows the finger
     * @param listener        receives the drag progress and outcome
     * @param disableUpDrag   true to ignore upward drags
     * @param disableDownDrag true to ignore downward drags
     * @param isLiveView      marks a live-stream page
     */
    public void initData(int width, int height, View view, PhotoViewMoveListener listener,
                         boolean disableUpDrag, boolean disableDownDrag, boolean isLiveView) {
        this.containerWidth = width;
        this.containerHeight = height;
        this.moveView = view;
        if (view instanceof PhotoView) {
            this.photoView = (PhotoView) view;
        }
        this.moveListener = listener;
        this.disableUpDrag = disableUpDrag;
        this.disableDownDrag = disableDownDrag;
        this.isLiveView = isLiveView;
    }

    public void setmCanMove(boolean canMove) {
        this.mCanMove = canMove;
    }

    public boolean ismCanMove() {
        return mCanMove;
    }

    /**
     * The photo that now shows the large image; drags move it from here on.
     */
    public void setPhotoView(PhotoView photoView) {
        this.photoView = photoView;
        this.moveView = photoView;
    }

    private boolean isZoomed() {
        // A scale above 1.01 counts as zoomed, so float noise around 1 does not block drags. While
        // zoomed, moves are left to the photo's own panning.
        return photoView != null && photoView.getVisibility() == View.VISIBLE && photoView.getScale() > 1.01f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without initData or before setmCanMove(true), touches pass through as in a plain
        // RelativeLayout.
        if (!mCanMove || moveView == null || moveListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger means a pinch. No drag starts until the next ACTION_DOWN resets
                // this.
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch || isZoomed()) {
                    break;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Vertical means beyond the touch slop and 1.5 times the horizontal distance: dy
                // 30 with dx 18 qualifies (30 > 27), with dx 25 it does not. Horizontal swipes
                // stay with the pager.
                boolean vertical = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 1.5f;
                if (vertical && ((dy > 0 && !disableDownDrag) || (dy < 0 && !disableUpDrag))) {
                    dragging = true;
                    // Keeps the pager from taking the gesture; released on up or cancel in
                    // onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Intercepting cancels the child's touch and routes the rest of the gesture to
                    // onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getRawX() - downX, event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                release(event.getRawY() - downY);
                return true;
            default:
                // Every event of a drag is consumed, extra pointers included.
                return true;
        }
    }

    private float scaleFor(float dy) {
        // Falls back to the laid-out height when initData got 0. With no height at all, nothing
        // shrinks.
        int h = containerHeight > 0 ? containerHeight : getHeight();
        if (h <= 0) {
            return 1f;
        }
        // Shrinks linearly with distance, clamped to 0.4..1: dy 300 on a 1200 container gives
        // 0.75. Past 60% of the height it stays at 0.4.
        float scale = 1f - Math.abs(dy) / h;
        return Math.max(0.4f, Math.min(1f, scale));
    }

    private void moveTo(float dx, float dy) {
        // In a disabled direction the view still follows horizontally but not vertically.
        if ((dy > 0 && disableDownDrag) || (dy < 0 && disableUpDrag)) {
            dy = 0;
        }
        float scale = scaleFor(dy);
        moveView.setTranslationX(dx);
        moveView.setTranslationY(dy);
        moveView.setScaleX(scale);
        moveView.setScaleY(scale);
        // The alpha passed on equals the scale, so it never drops below 0.4.
        moveListener.moveAlpha(scale);
    }

    private void release(float dy) {
        int h = containerHeight > 0 ? containerHeight : getHeight();
        // A quarter of the height: 300 px for 1200, exceeded strictly. With a height of 0, any
        // drag in an allowed direction closes.
        float threshold = h / 4f;
        if (dy > threshold && !disableDownDrag) {
            // The transform is cleared before the listener runs.
            resetTransform();
            moveListener.finish();
        } else if (-dy > threshold && !disableUpDrag) {
            resetTransform();
            moveListener.upFinish();
        } else {
            springBack();
        }
    }

    private void resetTransform() {
        moveView.setTranslationX(0);
        moveView.setTranslationY(0);
        moveView.setScaleX(1f);
        moveView.setScaleY(1f);
    }

    private void springBack() {
        // Captured, so a later setPhotoView does not redirect a running animation.
        final View view = moveView;
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float startScale = view.getScaleX();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                view.setTranslationX(startX * (1 - f));
                view.setTranslationY(startY * (1 - f));
                // Moves the scale back to 1: from 0.8, halfway gives 0.9.
                float scale = startScale + (1f - startScale) * f;
                view.setScaleX(scale);
                view.setScaleY(scale);
                moveListener.moveAlpha(scale);
                // toOrigin fires once, on the last frame.
                if (f >= 1f) {
                    moveListener.toOrigin();
                }
            }
        });
        animator.start();
    }
}
