/*
 * Holds one 40 dp ImageView, placed inside this frame by its translation rather than its layout
 * position. dispatchTouchEvent decides per gesture: a down outside the icon is refused, so the
 * rest of that gesture never reaches this view, while a down on the icon claims every later event.
 * Moving past the touch slop turns the gesture into a drag that shifts the icon by the finger's
 * screen offset, clamped to the frame. A lift without a drag calls onOpen.
 */
package ctrip.android.basebusiness.debug;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A small icon that floats over a page in debug builds. It can be dragged anywhere; a tap (not a
 * drag) opens the debug entry through the OnOpenListener.
 */
public class CtripFloatDebugView extends FrameLayout {

    public interface OnOpenListener {
        void onOpen();
    }

    private final ImageView imageView;
    private final int touchSlop;
    private OnOpenListener onOpenListener;
    /**
     * These hold the finger's screen position and the icon's translation at the down. Each move is
     * measured from them, not from the previous move.
     */
    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    /**
     * Set once a gesture passes the slop and kept until the next down, so a drag that ends back at
     * its start still does not open.
     */
    private boolean dragging;

    public CtripFloatDebugView(Context context, int imageResId) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageView = new ImageView(context);
        imageView.setImageResource(imageResId);
        // Converts 40 dp to pixels. On a density-3 screen the icon is 120 by 120 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(size, size));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.onOpenListener = listener;
    }

    /** Places the icon this many pixels from the top and the left of its parent. */
    public void setImageMargin(int top, int left) {
        // Translation places the icon, so these values are also where the next drag starts from.
        imageView.setTranslationY(top);
        imageView.setTranslationX(left);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The hit test adds translation to the icon's size because translation moves the drawn
        // icon without moving its layout box at the frame's origin.
        boolean onImage = x >= imageView.getTranslationX() && x <= imageView.getTranslationX() + imageView.getWidth()
                && y >= imageView.getTranslationY() && y <= imageView.getTranslationY() + imageView.getHeight();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !onImage) {
            // Touches beside the icon go to the page below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = imageView.getTranslationX();
                downTranslationY = imageView.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The slop is compared against the straight-line distance. With a 24 px slop, a
                // move of dx 15 and dy 20 is 25 px, which starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The clamp keeps the icon inside the frame. With a 300 px frame and a 120 px
                    // icon, a target of 250 becomes 180 and -10 becomes 0. Math.max(0, …) holds
                    // the bound at 0 when the icon is larger than the frame.
                    float maxX = Math.max(0, getWidth() - imageView.getWidth());
                    float maxY = Math.max(0, getHeight() - imageView.getHeight());
                    imageView.setTranslationX(Math.min(Math.max(downTranslationX + dx, 0), maxX));
                    imageView.setTranslationY(Math.min(Math.max(downTranslationY + dy, 0), maxY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a lift that never passed the slop opens the entry. A lift after a drag
                // leaves the icon where it was dropped.
                if (!dragging && onOpenListener != null) {
                    onOpenListener.onOpen();
                }
                return true;
            // Cancel and any other action are consumed with no effect, so a cancelled drag leaves
            // the icon at its last position and does not open.
            default:
                return true;
        }
    }
}
