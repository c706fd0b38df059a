/*
 * Holds a gradient as parallel arrays of stop positions and packed colours, and samples it at any
 * position by interpolating the two neighbouring stops. It can also blend two gradients into this
 * one in place. The arrays are held by reference, so changes made by copyFrom and interpolate show
 * through the getters and through arrays passed to the constructor.
 */
package unnamed;

import java.util.Arrays;

public class ColorGradient {

    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    /**
     * Copies as many stops as the source has colours. This gradient's arrays must be at least that
     * long, and later entries keep their values.
     */
    public final void copyFrom(ColorGradient colorGradient) {
        for (int i = 0; i < colorGradient.colors.length; i++) {
            positions[i] = colorGradient.positions[i];
            colors[i] = colorGradient.colors[i];
        }
    }

    /**
     * Resamples this gradient at the given positions; the new gradient holds the passed array
     * itself.
     */
    public ColorGradient withPositions(float[] positions) {
        int[] newColors = new int[positions.length];
        ColorGradient copy = new ColorGradient(positions, newColors);
        for (int i = 0; i < positions.length; i++) {
            float position = positions[i];
            newColors[i] = colorAt(position);
        }
        return copy;
    }

    public final int colorAt(float position) {
        // Needs positions sorted ascending. For {0, 0.5, 1} and 0.25, the search returns -2 and
        // the next line turns it into insertion point 1. The fraction (0.25 - 0) / (0.5 - 0) = 0.5
        // then mixes colors[0] and colors[1].
        int index = Arrays.binarySearch(positions, position);
        if (index < 0) {
            index = -(++index);
            // Before the first stop or past the last, the end colour is returned unchanged.
            if (index == 0) {
                return colors[0];
            }
            if (index >= colors.length) {
                return colors[colors.length - 1];
            }
            float fraction =
                    (position - positions[index - 1]) / (positions[index] - positions[index - 1]);
            return GammaColorUtils.interpolateColor(fraction, colors[index - 1], colors[index]);
        } else {
            return colors[index];
        }
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getColorCount() {
        return colors.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColorGradient that = (ColorGradient) o;
        // Compares array contents, so gradients built from different arrays with the same stops
        // are equal, matching hashCode.
        return Arrays.equals(positions, that.positions)
                && Arrays.equals(colors, that.colors);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(positions);
        result = 31 * result + Arrays.hashCode(colors);
        return result;
    }

    /**
     * Equal gradients, or a fraction at or below 0 or at or above 1, copy one end without
     * interpolating.
     */
    public void interpolate(ColorGradient start, ColorGradient end, float fraction) {
        if (start.equals(end)) {
            copyFrom(start);
            return;
        }
        if (fraction <= 0) {
            copyFrom(start);
            return;
        }
        if (fraction >= 1) {
            copyFrom(end);
            return;
        }
        if (start.colors.length != end.colors.length) {
            ScreenTagTracker.setLastTag("Cannot interpolate between gradients. Lengths vary ("
                    + start.colors.length + " vs " + end.colors.length + ")");
        }
        int count = start.colors.length;
        for (int i = 0; i < count; i++) {
            positions[i] = MiscUtils.lerp(start.positions[i], end.positions[i], fraction);
            colors[i] = GammaColorUtils.interpolateColor(fraction, start.colors[i], end.colors[i]);
        }
        // 多出的位置用最后一个有效色标填充
        for (int i = count; i < positions.length; i++) {
            positions[i] = positions[count - 1];
            colors[i] = colors[count - 1];
        }
    }

}
