package unnamed;

import androidx.core.util.Preconditions;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.annotation.NonNull;

public class TransformUtils {
    /**
     * Normalized space from -1 to 1 on both axes, with the origin at its center.
     */
    public static final RectF FULL_RECT = new RectF(-1, -1, 1, 1);

    /**
     * Signed angle in degrees from vector 1 to vector 2, in [-180, 180]. (1,0) to (0,1) gives 90;
     * a zero-length vector gives NaN.
     */
    public static float angleBetweenVectors(float x1, float y1, float x2, float y2) {
        double dotProduct = x1 * x2 + y1 * y2;
        double normProduct = Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2);
        double determinant = x1 * y2 - y1 * x2;
        return (float) Math.toDegrees(Math.atan2(determinant / normProduct, dotProduct / normProduct));
    }

    /**
     * Returns a matrix that maps the unit space to a {@link Rect}.
     */
    @NonNull
    public static Matrix getUnitToRectMatrix(@NonNull Rect rect) {
        return getUnitToRectFMatrix(new RectF(rect));
    }

    /**
     * Returns a matrix that maps the unit space to a {@link RectF}.
     */
    @NonNull
    public static Matrix getUnitToRectFMatrix(@NonNull RectF rectF) {
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own, so the aspect ratio is not kept.
        matrix.setRectToRect(FULL_RECT, rectF, Matrix.ScaleToFit.FILL);
        return matrix;
    }

    /**
     * Returns a matrix that maps a sensor size rectangle to a specified rectangle.
     */
    @NonNull
    public static Matrix getSensorToBufferMatrix(@NonNull RectF sensorRectF, @NonNull RectF bufferRectF,
            int degrees) {
        return getSensorToBufferMatrixMirrored(sensorRectF, bufferRectF, degrees, false);
    }

    /**
     * Returns a matrix that maps a sensor rectangle to a buffer rectangle, rotated and
     * optionally mirrored horizontally.
     *
     * @param sensorRectF the rectangle to be transformed
     * @param bufferRectF the destination rectangle
     * @param degrees     number of degrees to rotate
     * @param mirror      true to mirror the rectangle
     * @return the transform matrix
     */
    @NonNull
    public static Matrix getSensorToBufferMatrixMirrored(@NonNull RectF sensorRectF,
            @NonNull RectF bufferRectF, int degrees, boolean mirror) {
        // Each post step applies after the earlier ones. Rotating and mirroring in FULL_RECT
        // happen around its center, so the rect turns in place.
        Matrix matrix = new Matrix();
        // 1. Map sensor rectangle to a unit size rectangle.
        matrix.setRectToRect(sensorRectF, FULL_RECT, Matrix.ScaleToFit.FILL);
        // 2. rotate the size
        matrix.postRotate(degrees);
        // 3. mirror the rect
        if (mirror) {
            // scale X axis to change x to -x, which corresponds to the mirror
            matrix.postScale(-1, 1);
        }
        // 4. map it to the desginated rectangle.
        matrix.postConcat(getUnitToRectFMatrix(bufferRectF));
        return matrix;
    }

    /**
     * Returns the image size after performing the rotation on the Rect.
     */
    @NonNull
    public static Size getRotatedRectSize(@NonNull Rect in, int rotationDegrees) {
        return getRotatedSize(getRectSize(in), rotationDegrees);
    }

    /**
     * Returns the image's rotation degrees determined by {@link Matrix}.
     */
    public static int getRotationDegrees(@NonNull Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For rotation with uniform scale these are cos and sin times the scale. A 90 degree
        // rotation gives x=0, y=1, so 90.
        float x = values[Matrix.MSCALE_X];
        float y = values[Matrix.MSKEW_Y];
        int degrees = (int) Math.round(Math.atan2(y, x) * (180 / Math.PI));
        return normalizeDegrees(degrees);
    }

    /**
     * Checks whether the given Rect & Size indicates a crop operation.
     */
    public static boolean hasCropping(@NonNull Rect rect, @NonNull Size size) {
        // E.g. Rect(0,0,640,480) against 640x480 is not a crop; any offset or size change is.
        return rect.left != 0 || rect.top != 0 || rect.width() != size.getWidth()
                || rect.height() != size.getHeight();
    }


    /**
     * Returns {@code true} if the dimensions should be swapped.
     *
     * <p>Checks whether 90 or 270 degree is present in the rotation degrees.
     */
    public static boolean isSwappedDimensions(int targetRotation) {
        // Only exactly 0, 90, 180 or 270 is accepted; -90 or 360 throws, so normalize first.
        switch (targetRotation) {
            case 0:
            case 180:
                return false;
            case 90:
            case 270:
                return true;
            default:
                throw new IllegalArgumentException(
                        "Invalid rotation degrees: " + targetRotation);
        }
    }

    /**
     * Checks whether the aspect ratios of two sizes match.
     *
     * <p>A rounding error of one pixel in width and height is tolerated for both sizes.
     */
    public static boolean isAspectRatioMatch(@NonNull Size size1, @NonNull Size size2) {
        return isAspectRatioOverlapping(size1, false, size2, false);
    }


    /**
     * Checks whether the aspect ratios of two sizes overlap.
     *
     * <p>An exact size uses its aspect ratio as is. Otherwise a rounding error of one pixel in
     * width and height is tolerated, which gives a range of aspect ratios.
     */
    public static boolean isAspectRatioOverlapping(@NonNull Size size1, boolean size1Exact,
            @NonNull Size size2, boolean size2Exact) {
        float min1, max1;
        if (size1Exact) {
            // An exact size gives a single ratio, with min equal to max.
            min1 = max1 = (float) size1.getWidth() / size1.getHeight();
        } else {
            // 640x480 tolerates 639/481 ≈ 1.3285 to 641/479 ≈ 1.3382. A height of 1 makes max
            // infinite.
            max1 = (size1.getWidth() + 1.0f) / (size1.getHeight() - 1.0f);
            min1 = (size1.getWidth() - 1.0f) / (size1.getHeight() + 1.0f);
        }

        float min2, max2;
        if (size2Exact) {
            min2 = max2 = (float) size2.getWidth() / size2.getHeight();
        } else {
            max2 = (size2.getWidth() + 1.0f) / (size2.getHeight() - 1.0f);
            min2 = (size2.getWidth() - 1.0f) / (size2.getHeight() + 1.0f);
        }

        // Inclusive overlap test of the two ratio ranges.
        return max1 >= min2 && max2 >= min1;
    }

    /**
     * Returns {@code true} if this matrix applies mirror operation.
     *
     * <p>If an image is applied this matrix, whether it needs a flip to get the right
     * orientation.
     * mirroring = false      mirroring = true
     * +----+  +----+        +----+  +----+
     * |    |  `    |        |    |  |    `
     * `    |  |    |        |    |  `    |
     * +----+  +----+        +----+  +----+
     */
    public static boolean isMirroring(@NonNull Matrix matrix) {
        float[] points = new float[]{
                0, 1,
                1, 0
        };
        // Identity maps (0,1),(1,0) to an angle of -90, so false. Mirroring x gives (0,1),(-1,0)
        // and 90, so true.
        matrix.mapVectors(points);
        // check if the two vectors after applying matrix is clockwise in mirror image and
        // counter-clockwise in non-mirror image.
        return angleBetweenVectors(points[0], points[1], points[2], points[3]) > 0;
    }


    public static @NonNull
    Size getRectSize(@NonNull Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static @NonNull
    Size swapDimensions(@NonNull Size size) {
        return new Size(size.getHeight(), size.getWidth());
    }

    /**
     * Returns the image size after performing the rotation.
     */
    public static @NonNull
    Size getRotatedSize(@NonNull Size size, int rotationDegrees) {
        // Rejects non-multiples of 90 before normalizing, so -90 passes and becomes 270.
        Preconditions.checkArgument(rotationDegrees % 90 == 0,
                "Invalid rotation degrees: " + rotationDegrees);
        // Needed because isSwappedDimensions throws outside 0..270.
        rotationDegrees = normalizeDegrees(rotationDegrees);
        if (isSwappedDimensions(rotationDegrees)) {
            return swapDimensions(size);
        } else {
            return size;
        }
    }


    /**
     * Creates a {@link Rect} with the given width and height. Origin will be located at (0, 0).
     */
    public static @NonNull Rect toRect(@NonNull Size size) {
        return toRectWithOffset(size, 0, 0);
    }

    /**
     * Creates a {@link Rect} with the given width and height and offset left and top by the given
     * values.
     */
    public static @NonNull
    Rect toRectWithOffset(@NonNull Size size, int left, int top) {
        // E.g. 640x480 at (10,20) gives Rect(10,20,650,500).
        return new Rect(left, top, left + size.getWidth(), top + size.getHeight());
    }

    /**
     * Creates a {@link RectF} with the given width and height. Origin will be located at (0, 0).
     */
    public static @NonNull RectF toRectF(@NonNull Size size) {
        return toRectFWithOffset(size, 0, 0);
    }

    /**
     * Creates a {@link RectF} with the given width and height and offset left and top by the given
     * values.
     */
    public static @NonNull
    RectF toRectFWithOffset(@NonNull Size size, int left, int top) {
        return new RectF(left, top, left + size.getWidth(), top + size.getHeight());
    }

    /**
     * Translates the coordinates of a matrix such that the new (0, 0) coordinate is set to be the
     * top-left of the provided Rect.
     */
    public static @NonNull Matrix translateMatrixToRect(@NonNull Matrix matrix,
            @NonNull Rect rect) {
        // Works on a copy, so the caller's matrix is unchanged.
        Matrix m = new Matrix(matrix);
        m.postTranslate(-rect.left, -rect.top);
        return m;
    }

    public static int normalizeDegrees(int degrees) {
        // Java % keeps the sign, so add 360 and wrap again: -90 gives 270, 450 gives 90.
        return (degrees % 360 + 360) % 360;
    }
}
