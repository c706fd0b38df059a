package unnamed;

import android.opengl.Matrix;

import androidx.annotation.NonNull;

public final class MatrixTransforms {
    /**
     * One shared 16-float buffer, so every user overwrites the same storage.
     */
    public static final float[] scratchMatrix = new float[16];

    /**
     * Reverses a translation applied to a matrix
     *
     * @param m  Matrix modified in-place by this transform
     * @param tx x-value of the translation to reverse
     * @param ty y-value of the translation to reverse
     */
    public static void untranslate(float[] m, float tx, float ty) {
        Matrix.translateM(m, 0, -tx, -ty, 0);
    }

    /**
     * Translates a matrix
     *
     * @param m  Matrix modified in-place by this transform
     * @param tx x-value of the translation
     * @param ty y-value of the translation
     */
    public static void translate(float[] m, float tx, float ty) {
        Matrix.translateM(m, 0, tx, ty, 0);
    }

    /**
     * Rotates a matrix about the Z axis around a pivot
     *
     * @param m     Matrix modified in-place by this transform
     * @param angle Counterclockwise angle of rotation
     * @param px    x-axis coordinate of the rotation pivot point
     * @param py    y-axis coordinate of the rotation pivot point
     */
    public static void rotateAroundPivot(@NonNull float[] m, float angle, float px, float py) {
        // translateM and rotateM post-multiply, so points are moved by -pivot first, then rotated,
        // then moved back.
        translate(m, px, py);
        Matrix.rotateM(m, 0, angle, 0, 0, 1);
        untranslate(m, px, py);
    }

    /**
     * Mirrors a matrix vertically about the line y = py
     *
     * @param m  Matrix modified in-place by this transform
     * @param py y-axis coordinate of the mirror pivot point
     */
    public static void mirrorVertically(@NonNull float[] m, float py) {
        // The net effect on a point is y -> 2*py - y. For example, with py = 5, y = 2 becomes 8.
        translate(m, 0, py);
        Matrix.scaleM(m, 0, 1, -1, 1);
        untranslate(m, 0, py);
    }

}
