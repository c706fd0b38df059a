/*
 * Callback that receives a rectangle's new left, top, right and bottom coordinates.
 */
package unnamed;

public interface OnRectChangeListener {
    void onRectChanged(int l, int t, int r, int b);
}
