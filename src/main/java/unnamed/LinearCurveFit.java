package unnamed;

/**
 * Piecewise-linear interpolation over sample points. Row i of yValues holds one value per
 * dimension at xValues[i]. xValues must be ascending and non-empty, and yValues needs at least as
 * many rows as xValues.
 */
public class LinearCurveFit extends Interpolation {
    public double initialValue = Double.NaN;
    public double[] xValues;
    public double[][] yValues;

    /**
     * Both arrays are stored as given, not copied, so later changes to them change the curve.
     */
    public LinearCurveFit(double[] xValues2, double[][] yValues2) {
        int dataSize = xValues2.length;
        int dim = yValues2[0].length;
        this.xValues = xValues2;
        this.yValues = yValues2;
        if (dim <= 2) {
            return;
        }
        double value0 = 0.0d;
        for (int i = 0; i < xValues2.length; i++) {
            double value = yValues2[i][0];
            if (i > 0) {
                double stepLen = Math.hypot(value - value0, value - value0);
            }
            value0 = value;
        }
        this.initialValue = 0.0d;
    }

    @Override // unnamed.Interpolation
    public double getValue(double x, int dim) {
        double[] dArr = this.xValues;
        int dataSize = dArr.length;
        if (x <= dArr[0]) {
            return this.yValues[0][dim];
        }
        int dataSize2 = dataSize - 1;
        if (x >= dArr[dataSize2]) {
            return this.yValues[dataSize2][dim];
        }
        int i = 0;
        while (i < dataSize2) {
            double[] dArr2 = this.xValues;
            if (x == dArr2[i]) {
                return this.yValues[i][dim];
            }
            int i2 = i + 1;
            if (x < dArr2[i2]) {
                double x1 = dArr2[i];
                double dx = dArr2[i2] - x1;
                // Worked: with knots 2 and 4 and x = 3, r = 0.5, so the result is the mean of the
                // two neighbouring samples.
                double r = (x - x1) / dx;
                return (this.yValues[i][dim] * (1.0d - r)) + (this.yValues[i2][dim] * r);
            }
            i = i2;
        }
        return 0.0d;
    }

    @Override // unnamed.Interpolation
    public void copyCoefficients(double x, double[] coef) {
        double[] dArr = this.xValues;
        int dataSize = dArr.length;
        int dim = this.yValues[0].length;
        double x2 = dArr[0];
        if (x <= x2) {
            for (int i = 0; i < dim; i++) {
                coef[i] = this.yValues[0][i];
            }
            return;
        }
        int dataSize2 = dataSize - 1;
        double x22 = dArr[dataSize2];
        if (x >= x22) {
            for (int i2 = 0; i2 < dim; i2++) {
                coef[i2] = this.yValues[dataSize2][i2];
            }
            return;
        }
        for (int i3 = 0; i3 < dataSize2; i3++) {
            if (x == this.xValues[i3]) {
                for (int i4 = 0; i4 < dim; i4++) {
                    coef[i4] = this.yValues[i3][i4];
                }
            }
            int i5 = i3 + 1;
            if (x < this.xValues[i5]) {
                double[] dArr2 = this.xValues;
                double x12 = dArr2[i3];
                double r = (x - x12) / (dArr2[i5] - x12);
                for (int i6 = 0; i6 < dim; i6++) {
                    coef[i6] = (this.yValues[i3][i6] * (1.0d - r)) + (this.yValues[i5][i6] * r);
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public void copyCoefficientsFloat(double x, float[] coef) {
        double[] dArr = this.xValues;
        int dataSize = dArr.length;
        int dim = this.yValues[0].length;
        double x2 = dArr[0];
        if (x <= x2) {
            for (int i = 0; i < dim; i++) {
                coef[i] = (float) this.yValues[0][i];
            }
            return;
        }
        int dataSize2 = dataSize - 1;
        double x22 = dArr[dataSize2];
        if (x >= x22) {
            for (int i2 = 0; i2 < dim; i2++) {
                coef[i2] = (float) this.yValues[dataSize2][i2];
            }
            return;
        }
        for (int i3 = 0; i3 < dataSize2; i3++) {
            if (x == this.xValues[i3]) {
                for (int i4 = 0; i4 < dim; i4++) {
                    coef[i4] = (float) this.yValues[i3][i4];
                }
            }
            int i5 = i3 + 1;
            if (x < this.xValues[i5]) {
                double[] dArr2 = this.xValues;
                double x12 = dArr2[i3];
                double r = (x - x12) / (dArr2[i5] - x12);
                for (int i6 = 0; i6 < dim; i6++) {
                    coef[i6] = (float) ((this.yValues[i3][i6] * (1.0d - r)) + (this.yValues[i5][i6] * r));
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public double getDerivative(double x, int dim) {
        double[] dArr = this.xValues;
        int dataSize = dArr.length;
        double x2 = dArr[0];
        if (x < x2) {
            x = x2;
        } else {
            double x3 = dArr[dataSize - 1];
            if (x >= x3) {
                x = x3;
            }
        }
        for (int i = 0; i < dataSize - 1; i++) {
            double[] dArr2 = this.xValues;
            int i2 = i + 1;
            if (x <= dArr2[i2]) {
                return (this.yValues[i2][dim] - this.yValues[i][dim]) / (dArr2[i2] - dArr2[i]);
            }
        }
        return 0.0d;
    }

    @Override // unnamed.Interpolation
    public void getDerivatives(double x, double[] dcurve) {
        double[] dArr = this.xValues;
        int dataSize = dArr.length;
        int dim = this.yValues[0].length;
        double x2 = dArr[0];
        if (x <= x2) {
            x = x2;
        } else {
            double x3 = dArr[dataSize - 1];
            if (x >= x3) {
                x = x3;
            }
        }
        for (int i = 0; i < dataSize - 1; i++) {
            double[] dArr2 = this.xValues;
            int i2 = i + 1;
            if (x <= dArr2[i2]) {
                double d = dArr2[i2] - dArr2[i];
                for (int j = 0; j < dim; j++) {
                    dcurve[j] = (this.yValues[i2][j] - this.yValues[i][j]) / d;
                }
                return;
            }
        }
    }

    @Override // unnamed.Interpolation
    public double[] getKnots() {
        return this.xValues;
    }
}
