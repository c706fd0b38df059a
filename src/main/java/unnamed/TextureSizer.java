package unnamed;

public class TextureSizer {
    public final float cellSize;

    public TextureSizer(float cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * Cells needed to cover size, rounded up. With cellSize 10, 25 gives 3 and 0 gives 0.
     */
    public final int cellCount(float size) {
        return (int) Math.ceil(size / this.cellSize);
    }

    /**
     * Empty when either dimension needs zero cells.
     */
    public boolean isEmpty(int width, int height) {
        return cellCount(height) == 0 || cellCount(width) == 0;
    }

    /**
     * Rounds up to the next multiple of 64. For example, 100 becomes 128 and 128 stays 128.
     */
    public final int alignTo64(int value) {
        int remainder = value % 64;
        return remainder == 0 ? value : (value - remainder) + 64;
    }

    /** Width is the cell count rounded up to a multiple of 64; height keeps the same scale. */
    public Size2 computeLayout(int width, int height) {
        int cellCount = cellCount(width);
        int alignTo64 = alignTo64(cellCount);
        float rawWidth = width;
        float alignedWidth = alignTo64;
        // The scale divides the raw width, not the cell count. With cellSize 1, width=100 and
        // height=50, the width is 128, the scale is 100/128 = 0.78125, and the height is
        // ceil(50 / 0.78125) = 64.
        return new Size2(alignTo64, (int) Math.ceil(height / (rawWidth / alignedWidth)), rawWidth / alignedWidth);
    }

    public static class Size2 {
        public final int width;
        public final int height;
        public final float scaleFactor;

        public Size2(int width, int height, float scaleFactor) {
            this.width = width;
            this.height = height;
            this.scaleFactor = scaleFactor;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Size2 size2 = (Size2) obj;
            if (this.width != size2.width || this.height != size2.height || Float.compare(size2.scaleFactor, this.scaleFactor) != 0) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int i = ((this.width * 31) + this.height) * 31;
            float f = this.scaleFactor;
            return i + (f != 0.0f ? Float.floatToIntBits(f) : 0);
        }

        @Override
        public String toString() {
            return "Size{width=" + this.width + ", height=" + this.height + ", scaleFactor=" + this.scaleFactor + '}';
        }
    }

}
