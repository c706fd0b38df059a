/*
 * Evaluates a piecewise-linear curve through stored knots, with one or more values per knot, and
 * clamps to the end rows outside the knot range. getValue returns one dimension at x, and
 * copyCoefficients and copyCoefficientsFloat fill a caller's array with every dimension.
 * getDerivative and getDerivatives return the slope of the segment that holds x. Every method
 * scans xValues from the left for the first knot above x, so a lookup takes time linear in the
 * number of knots. The arrays are shared with the caller and read afresh on every call.
 */
package unnamed;

/**
 * Piecewise-linear interpolation over sample points. Row i of yValues holds one value per
 * dimension at xValues[i]. xValues must be ascending and non-empty, and yValues needs at least as
 * many rows as xValues.
 */
public class LinearCurveFit extends Interpolation {
    /**
     * Stays NaN when rows hold at most two values; the constructor sets it to 0 when they hold
     * more.
     */
    public double initialValue = Double.NaN;
    public double[] xValues;
    public double[][] yValues;

    /**
     * Both arrays are stored as given, not copied, so later changes to them change the curve.
     */
    public LinearCurveFit(double[] xValues, double[][] yValues) {
        // The dimension count comes from row 0 only, so an empty yValues throws here and every row
        // is assumed to be at least this long.
        int dim = yValues[0].length;
        this.xValues = xValues;
        this.yValues = yValues;
        if (dim <= 2) {
            return;
        }
        double lastValue = 0.0d;
        for (int i = 0; i < xValues.length; i++) {
            double value = yValues[i][0];
            if (i > 0) {
                double stepLen = Math.hypot(value - lastValue, value - lastValue);
            }
            lastValue = value;
        }
        this.initialValue = 0.0d;
    }

    @Override // unnamed.Interpolation
    public double getValue(double x, int dim) {
        double[] xs = this.xValues;
        // At or below the first knot, the first row is returned unchanged; the curve is never
        // extrapolated.
        if (x <= xs[0]) {
            return this.yValues[0][dim];
        }
        int last = xs.length - 1;
        // With a single knot, these two checks cover every x except NaN, so the loop never runs.
        if (x >= xs[last]) {
            return this.yValues[last][dim];
        }
        int i = 0;
        // Walks the segments left to right; the first knot strictly greater than x closes the
        // segment that holds x.
        while (i < last) {
            // An exact hit on a knot returns that row without blending.
            if (x == xs[i]) {
                return this.yValues[i][dim];
            }
            int next = i + 1;
            if (x < xs[next]) {
                double x1 = xs[i];
                double dx = xs[next] - x1;
                // Worked: with knots 2 and 4 and x = 3, r = 0.5, so the result is the mean of the
                // two neighbouring samples.
                double r = (x - x1) / dx;
                // Blends the two neighbouring rows by r, which runs from 0 at xs[i] to 1 at
                // xs[next].
                return (this.yValues[i][dim] * (1.0d - r)) + (this.yValues[next][dim] * r);
            }
            i = next;
        }
        // Reached when no segment matched, for example when x is NaN, since every comparison with
        // NaN is false.
        return 0.0d;
    }

    @Override // unnamed.Interpolation
    public void copyCoefficients(double x, double[] coef) {
        double[] xs = this.xValues;
        // coef needs at least as many slots as row 0 has values; only that many are written.
        int dim = this.yValues[0].length;
        if (x <= xs[0]) {
            for (int j = 0; j < dim; j++) {
                coef[j] = this.yValues[0][j];
            }
            return;
        }
        int last = xs.length - 1;
        if (x >= xs[last]) {
            for (int j = 0; j < dim; j++) {
                coef[j] = this.yValues[last][j];
            }
            return;
        }
        for (int i = 0; i < last; i++) {
            // On an exact knot hit the row is copied, and the following segment test also passes
            // with r equal to 0, so the same values are written again before the method returns.
            if (x == xs[i]) {
                for (int j = 0; j < dim; j++) {
                    coef[j] = this.yValues[i][j];
                }
            }
            int next = i + 1;
            if (x < xs[next]) {
                double x1 = xs[i];
                double r = (x - x1) / (xs[next] - x1);
                for (int j = 0; j < dim; j++) {
                    coef[j] = (this.yValues[i][j] * (1.0d - r)) + (this.yValues[next][j] * r);
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public void copyCoefficientsFloat(double x, float[] coef) {
        // Same search and blending as copyCoefficients; the blend is done in double and narrowed
        // to float only when stored.
        double[] xs = this.xValues;
        int dim = this.yValues[0].length;
        if (x <= xs[0]) {
            for (int j = 0; j < dim; j++) {
                coef[j] = (float) this.yValues[0][j];
            }
            return;
        }
        int last = xs.length - 1;
        if (x >= xs[last]) {
            for (int j = 0; j < dim; j++) {
                coef[j] = (float) this.yValues[last][j];
            }
            return;
        }
        for (int i = 0; i < last; i++) {
            if (x == xs[i]) {
                for (int j = 0; j < dim; j++) {
                    coef[j] = (float) this.yValues[i][j];
                }
            }
            int next = i + 1;
            if (x < xs[next]) {
                double x1 = xs[i];
                double r = (x - x1) / (xs[next] - x1);
                for (int j = 0; j < dim; j++) {
                    coef[j] = (float) ((this.yValues[i][j] * (1.0d - r)) + (this.yValues[next][j] * r));
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public double getDerivative(double x, int dim) {
        double[] xs = this.xValues;
        int dataSize = xs.length;
        double firstX = xs[0];
        // x is clamped into the knot range, so outside it the slope of the nearest end segment is
        // returned rather than zero.
        if (x < firstX) {
            x = firstX;
        } else {
            double lastX = xs[dataSize - 1];
            if (x >= lastX) {
                x = lastX;
            }
        }
        // The first segment whose right knot is at or above x wins, so at an inner knot the left
        // segment's slope is used. Worked: knots 0, 2, 5 with values 0, 4, 7 give a slope of 2 at
        // x = 2 and of 1 at x = 3.
        for (int i = 0; i < dataSize - 1; i++) {
            int next = i + 1;
            if (x <= xs[next]) {
                return (this.yValues[next][dim] - this.yValues[i][dim]) / (xs[next] - xs[i]);
            }
        }
        // Reached with a single knot, where no segment exists, or when x is NaN.
        return 0.0d;
    }

    @Override // unnamed.Interpolation
    public void getDerivatives(double x, double[] dcurve) {
        double[] xs = this.xValues;
        int dataSize = xs.length;
        // dcurve receives one slope per value in row 0; with a single knot nothing is written.
        int dim = this.yValues[0].length;
        double firstX = xs[0];
        if (x <= firstX) {
            x = firstX;
        } else {
            double lastX = xs[dataSize - 1];
            if (x >= lastX) {
                x = lastX;
            }
        }
        for (int i = 0; i < dataSize - 1; i++) {
            int next = i + 1;
            if (x <= xs[next]) {
                double dx = xs[next] - xs[i];
                for (int j = 0; j < dim; j++) {
                    dcurve[j] = (this.yValues[next][j] - this.yValues[i][j]) / dx;
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public double[] getKnots() {
        // Returns the stored array itself, so writing through it moves the knots of this curve.
        return this.xValues;
    }
}
