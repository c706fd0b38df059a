package unnamed;

import androidx.constraintlayout.motion.utils.CurveFit;

/**
 * An Interpolation computed by one of ConstraintLayout's curve fits: values are the fit's
 * positions, derivatives its slopes and knots its time points.
 */
public class CurveFitInterpolation extends Interpolation {

    /**
     * Public and shared, so the caller's curve fit is used directly.
     */
    public final CurveFit curveFit;

    public CurveFitInterpolation(CurveFit curveFit) {
        this.curveFit = curveFit;
    }

    @Override
    public double getValue(double x, int i) {
        return curveFit.getPos(x, i);
    }

    @Override
    public void copyCoefficients(double x, double[] coeffs) {
        // Fills coeffs in place with the fit's position in each dimension at x.
        curveFit.getPos(x, coeffs);
    }

    @Override
    public void copyCoefficientsFloat(double x, float[] coeffs) {
        curveFit.getPos(x, coeffs);
    }

    @Override
    public double[] getKnots() {
        return curveFit.getTimePoints();
    }

    @Override
    public double getDerivative(double x, int i) {
        // Slope of dimension i at x, the same indexing as getValue.
        return curveFit.getSlope(x, i);
    }

    @Override
    public void getDerivatives(double x, double[] derivatives) {
        // Fills derivatives in place with the slope of every dimension at x.
        curveFit.getSlope(x, derivatives);
    }
}
