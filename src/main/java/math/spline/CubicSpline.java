package math.spline;

/**
 * Natural cubic spline through the points (time[i], y[i][j]), one curve per dimension j, with
 * zero curvature at both ends. Beyond the first and last time it continues along the end slope.
 * Times must ascend, with at least two of them.
 */
class CubicSpline extends SampledSpline {
    /** Second derivative at each point, per dimension. */
    private final double[][] curvature;

    CubicSpline(double[] time, double[][] y) {
        super(time, y);
        int n = time.length;
        int dim = y[0].length;
        this.curvature = new double[n][dim];
        // Tridiagonal system for the interior curvatures, solved by forward elimination and back
        // substitution; the end curvatures stay 0.
        double[] diag = new double[n];
        double[] rhs = new double[n];
        for (int j = 0; j < dim; j++) {
            for (int i = 1; i < n - 1; i++) {
                double h0 = time[i] - time[i - 1];
                double h1 = time[i + 1] - time[i];
                diag[i] = 2 * (h0 + h1);
                rhs[i] = 6 * ((y[i + 1][j] - y[i][j]) / h1 - (y[i][j] - y[i - 1][j]) / h0);
                if (i > 1) {
                    double m = h0 / diag[i - 1];
                    diag[i] -= m * h0;
                    rhs[i] -= m * rhs[i - 1];
                }
            }
            for (int i = n - 2; i >= 1; i--) {
                double upper = i < n - 2 ? (time[i + 1] - time[i]) * curvature[i + 1][j] : 0;
                curvature[i][j] = (rhs[i] - upper) / diag[i];
            }
        }
    }

    private double inside(int i, double t, int j) {
        double h = time[i + 1] - time[i];
        double a = time[i + 1] - t;
        double b = t - time[i];
        double m0 = curvature[i][j];
        double m1 = curvature[i + 1][j];
        return (m0 * a * a * a + m1 * b * b * b) / (6 * h)
                + (y[i][j] / h - m0 * h / 6) * a + (y[i + 1][j] / h - m1 * h / 6) * b;
    }

    private double slope(int i, double t, int j) {
        double h = time[i + 1] - time[i];
        double a = time[i + 1] - t;
        double b = t - time[i];
        double m0 = curvature[i][j];
        double m1 = curvature[i + 1][j];
        return (m1 * b * b - m0 * a * a) / (2 * h)
                - (y[i][j] / h - m0 * h / 6) + (y[i + 1][j] / h - m1 * h / 6);
    }

    @Override
    public double getValue(double t, int j) {
        int n = time.length;
        if (t < time[0]) {
            return y[0][j] + (t - time[0]) * slope(0, time[0], j);
        }
        if (t > time[n - 1]) {
            return y[n - 1][j] + (t - time[n - 1]) * slope(n - 2, time[n - 1], j);
        }
        return inside(segment(t), t, j);
    }

    @Override
    protected double getSlope(double t, int j) {
        int n = time.length;
        if (t < time[0]) {
            return slope(0, time[0], j);
        }
        if (t > time[n - 1]) {
            return slope(n - 2, time[n - 1], j);
        }
        return slope(segment(t), t, j);
    }
}
