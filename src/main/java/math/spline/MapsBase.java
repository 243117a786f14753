package math.spline;

/**
 * Monotone cubic curve (Fritsch-Carlson Hermite spline) through the points (time[i], y[i][j]),
 * one curve per dimension j: between two points it never overshoots them. Beyond the first and
 * last time it continues along the end tangent. Times must ascend, with at least two of them.
 */
class MapsBase extends SampledSpline {
    private final double[][] tangent;

    MapsBase(double[] time, double[][] y) {
        super(time, y);
        int n = time.length;
        int dim = y[0].length;
        this.tangent = new double[n][dim];
        double[] slope = new double[n - 1];
        for (int j = 0; j < dim; j++) {
            for (int i = 0; i < n - 1; i++) {
                slope[i] = (y[i + 1][j] - y[i][j]) / (time[i + 1] - time[i]);
            }
            tangent[0][j] = slope[0];
            tangent[n - 1][j] = slope[n - 2];
            for (int i = 1; i < n - 1; i++) {
                // A change of direction is a local extremum: the curve is flat there.
                tangent[i][j] = slope[i - 1] * slope[i] <= 0 ? 0 : (slope[i - 1] + slope[i]) * 0.5;
            }
            for (int i = 0; i < n - 1; i++) {
                if (slope[i] == 0) {
                    tangent[i][j] = 0;
                    tangent[i + 1][j] = 0;
                    continue;
                }
                double a = tangent[i][j] / slope[i];
                double b = tangent[i + 1][j] / slope[i];
                double h = Math.hypot(a, b);
                // Tangents are scaled back into the circle of radius 3, which keeps the segment
                // monotone.
                if (h > 3) {
                    double t = 3 / h;
                    tangent[i][j] = t * a * slope[i];
                    tangent[i + 1][j] = t * b * slope[i];
                }
            }
        }
    }

    @Override
    public double getValue(double t, int j) {
        int n = time.length;
        if (t <= time[0]) {
            return y[0][j] + (t - time[0]) * tangent[0][j];
        }
        if (t >= time[n - 1]) {
            return y[n - 1][j] + (t - time[n - 1]) * tangent[n - 1][j];
        }
        int i = segment(t);
        double h = time[i + 1] - time[i];
        double s = (t - time[i]) / h;
        double s2 = s * s;
        double s3 = s2 * s;
        return (2 * s3 - 3 * s2 + 1) * y[i][j] + (s3 - 2 * s2 + s) * h * tangent[i][j]
                + (-2 * s3 + 3 * s2) * y[i + 1][j] + (s3 - s2) * h * tangent[i + 1][j];
    }

    @Override
    protected double getSlope(double t, int j) {
        int n = time.length;
        if (t <= time[0]) {
            return tangent[0][j];
        }
        if (t >= time[n - 1]) {
            return tangent[n - 1][j];
        }
        int i = segment(t);
        double h = time[i + 1] - time[i];
        double s = (t - time[i]) / h;
        double s2 = s * s;
        return ((6 * s2 - 6 * s) * y[i][j] + (3 * s2 - 4 * s + 1) * h * tangent[i][j]
                + (-6 * s2 + 6 * s) * y[i + 1][j] + (3 * s2 - 2 * s) * h * tangent[i + 1][j]) / h;
    }
}
