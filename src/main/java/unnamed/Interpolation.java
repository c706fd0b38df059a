/*
 * Defines a curve, evaluated at x for several output components i, plus a factory that picks an
 * implementation by mode number and a constant implementation that returns fixed values.
 */
package unnamed;

/**
 * 描述: 插值函数。
 */
public abstract class Interpolation {

    /**
     * 按插值类型创建插值函数。
     */
    public static Interpolation create(int interpolation, double[] x, double[][] y) {
        if (x.length == 1) {
            // Only a single x value, so we can't linearly interpolate
            //只有一个单一的x值，所以不能作线性插值
            interpolation = 2;
        }

        // Mode 0 builds a spline, mode 2 a constant from the first knot only, and any other number
        // a linear fit; for example, x = {0, 1} with mode 2 keeps only x[0] and y[0].
        switch (interpolation) {
            case 0:
                return new SplineInterpolation(x, y);
            case 2:
                // 常量插值
                return new ConstantInterpolation(x[0], y[0]);
            default:
                return new LinearCurveFit(x, y);
        }
    }

    public static Interpolation createMultiMode(int[] modes, double[] x, double[][] y) {
        return new MultiModeInterpolation(modes, x, y);
    }

    /**
     * Gives the same values for every x; coeffs holds one value per component.
     */
    public static class ConstantInterpolation extends Interpolation {
        public double knot;
        public double[] coeffs;

        public ConstantInterpolation(double x, double[] y) {
            knot = x;
            coeffs = y;
        }

        @Override
        public double getValue(double x, int i) {
            // x is ignored; i must be a valid index into coeffs.
            return coeffs[i];
        }

        @Override
        public void copyCoefficients(double x, double[] coeffs) {
            // Copies coeffs.length values, so the target array must be at least that long.
            System.arraycopy(this.coeffs, 0, coeffs, 0, this.coeffs.length);
        }

        @Override
        public void copyCoefficientsFloat(double x, float[] coeffs) {
            for (int i = 0; i < this.coeffs.length; i++) {
                coeffs[i] = (float) this.coeffs[i];
            }
        }

        @Override
        public double[] getKnots() {
            return new double[]{knot};
        }

        @Override
        public double getDerivative(double x, int i) {
            // Zero because the value never changes with x.
            return 0;
        }

        @Override
        public void getDerivatives(double x, double[] derivatives) {
            for (int i = 0; i < coeffs.length; i++) {
                derivatives[i] = 0;
            }
        }
    }

    /** 得到坐标值 */
    public abstract double getValue(double x, int i);

    public abstract void copyCoefficients(double x, double[] coeffs);

    public abstract void copyCoefficientsFloat(double x, float[] coeffs);

    public abstract double[] getKnots();

    public abstract double getDerivative(double x, int i);

    public abstract void getDerivatives(double x, double[] derivatives);
}
