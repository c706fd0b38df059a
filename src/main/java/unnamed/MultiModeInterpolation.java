package unnamed;

import androidx.constraintlayout.motion.utils.CurveFit;

/**
 * Interpolation with one arc mode per segment between the knots x (ConstraintLayout's arc fit:
 * the modes are its ARC_START_* values).
 */
public class MultiModeInterpolation extends CurveFitInterpolation {

    /**
     * The arrays go to the arc fit as they are. y holds one point per knot in x.
     */
    public MultiModeInterpolation(int[] modes, double[] x, double[][] y) {
        super(CurveFit.getArc(modes, x, y));
    }
}
