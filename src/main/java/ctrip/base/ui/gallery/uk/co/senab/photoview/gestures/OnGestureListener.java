/*
 * Callbacks a detector fires for drag deltas, flings from a start point with velocity, and scaling
 * around a focus.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
