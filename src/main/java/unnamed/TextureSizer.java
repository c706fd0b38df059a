package unnamed;

public class TextureSizer {
    public final float cellSize;

    public TextureSizer(float cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * Cells needed to cover f, rounded up. With cellSize 10, 25 gives 3 and 0 gives 0.
     */
    public final int cellCount(float f) {
        return (int) Math.ceil(f / this.cellSize);
    }

    /**
     * Empty when either dimension needs zero cells.
     */
    public boolean isEmpty(int i, int i2) {
        return cellCount((float) i2) == 0 || cellCount((float) i) == 0;
    }

    /**
     * Rounds up to the next multiple of 64. For example, 100 becomes 128 and 128 stays 128.
     */
    public final int alignTo64(int i) {
        int i2 = i % 64;
        return i2 == 0 ? i : (i - i2) + 64;
    }

    /** Width is the cell count rounded up to a multiple of 64; height keeps the same scale. */
    public Size2 computeLayout(int i, int i2) {
        int cellCount = cellCount(i);
        int alignTo64 = alignTo64(cellCount);
        float f = i;
        float f2 = alignTo64;
        // The scale divides the raw width, not the cell count. With cellSize 1, i=100 and i2=50,
        // the width is 128, the scale is 100/128 = 0.78125, and the height is ceil(50 / 0.78125) =
        // 64.
        return new Size2(alignTo64, (int) Math.ceil(i2 / (f / f2)), f / f2);
    }

    public static class Size2 {
        public final int width;
        public final int height;
        public final float scaleFactor;

        public Size2(int i, int i2, float f) {
            this.width = i;
            this.height = i2;
            this.scaleFactor = f;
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
