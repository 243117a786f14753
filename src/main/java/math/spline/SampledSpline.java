package math.spline;

/**
 * Shared part of the splines through the points (time[i], y[i][j]), one curve per dimension j
 * (CubicSpline, MapsBase): the points, the search for the segment holding a time, and the
 * per-dimension positions and derivatives. Times must ascend, with at least two of them.
 */
abstract class SampledSpline extends Curve {
    protected final double[] time;
    protected final double[][] y;

    SampledSpline(double[] time, double[][] y) {
        this.time = time;
        this.y = y;
    }

    /** Index i of the segment from time[i] to time[i + 1] that holds t (the first or last one outside). */
    protected int segment(double t) {
        int i = 0;
        while (i < time.length - 2 && t > time[i + 1]) {
            i++;
        }
        return i;
    }

    /** The derivative of dimension j at t. */
    protected abstract double getSlope(double t, int j);

    @Override
    public void getPos(double t, double[] v) {
        for (int j = 0; j < y[0].length; j++) {
            v[j] = getValue(t, j);
        }
    }

    @Override
    public void getPositionF(double t, float[] v) {
        for (int j = 0; j < y[0].length; j++) {
            v[j] = (float) getValue(t, j);
        }
    }

    @Override
    public void getDerivative(double t, double[] v) {
        for (int j = 0; j < y[0].length; j++) {
            v[j] = getSlope(t, j);
        }
    }
}
