/*
 * Turns the edge coordinates that a layout change callback receives into an origin and a size,
 * both for the frame after the change and for the frame before it, and holds them in an immutable
 * Bounds.
 */
package unnamed;

import android.view.View;

/**
 * A view's frame after a layout change and the frame before it, in pixels.
 */
public class LayoutBounds {

    public static Bounds from(View view, int left, int top, int right, int bottom,
                              int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Sizes come from edge differences: left 10 and right 110 give x 10 and width 100, and the
        // old edges are handled the same way.
        return new Bounds(left, top, right - left, bottom - top,
                oldLeft, oldTop, oldRight - oldLeft, oldBottom - oldTop);
    }

    /**
     * Values are fixed at construction, so each layout change needs a new instance from from.
     */
    public static class Bounds {
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final int oldX;
        private final int oldY;
        private final int oldWidth;
        private final int oldHeight;

        public Bounds(int x, int y, int width, int height, int oldX, int oldY, int oldWidth, int oldHeight) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.oldX = oldX;
            this.oldY = oldY;
            this.oldWidth = oldWidth;
            this.oldHeight = oldHeight;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getOldX() {
            return oldX;
        }

        public int getOldY() {
            return oldY;
        }

        public int getOldWidth() {
            return oldWidth;
        }

        public int getOldHeight() {
            return oldHeight;
        }

        /** Two bounds are equal when the new frames match; the old frames are not compared. */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Bounds)) {
                return false;
            }
            Bounds other = (Bounds) o;
            return x == other.x && y == other.y && width == other.width && height == other.height;
        }

        @Override
        public int hashCode() {
            // Built from the same four fields that equals compares, so bounds that differ only in
            // their old frame hash alike, as equal objects must.
            int result = x;
            result = 31 * result + y;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }
    }
}
