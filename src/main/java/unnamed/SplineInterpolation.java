package unnamed;

import androidx.constraintlayout.motion.utils.MonotonicCurveFit;

/**
 * Interpolation mode 0: a monotonic cubic spline through the knots x with values y (one row per
 * knot, one column per dimension).
 */
public class SplineInterpolation extends CurveFitInterpolation {

    /**
     * The arrays go to MonotonicCurveFit as given, with no check here.
     */
    public SplineInterpolation(double[] x, double[][] y) {
        super(new MonotonicCurveFit(x, y));
    }
}
