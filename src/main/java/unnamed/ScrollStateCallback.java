/*
 * Callback that reports scroll state as two flags: scrolling and idle.
 */
package unnamed;

public interface ScrollStateCallback {
    void onStateChanged(boolean isScrolling, boolean idle);
}
