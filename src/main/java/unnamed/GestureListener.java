package unnamed;

/**
 * Receives the gestures that GestureHandler recognises: drags past the touch slop, flings at the
 * end of a drag, and pinch scaling.
 */
public interface GestureListener {

    /**
     * dx and dy are the movement since the last reported position.
     */
    void onDrag(float dx, float dy);

    /**
     * startX and startY are where the pointer was released; the velocities are in pixels per
     * second, negated as GestureHandler hands them on.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Called for pinch scaling; focusX and focusY give the point the scaling is centred on.
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
