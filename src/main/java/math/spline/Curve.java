package math.spline;

/**
 * Curve evaluated against an independent time parameter, giving positions
 * and rates of change along it.
 */
public abstract class Curve {
    public abstract void getPos(double t, double[] v);

    public abstract void getPositionF(double t, float[] v);

    public abstract void getDerivative(double t, double[] v);

    public abstract double getValue(double t, int off);

    /**
     * @param type   type of curve: CONSTANT, MONOTONESPLINE, any other value gives a cubic spline
     * @param time   time values
     * @param y      position values for each time
     */
    public static Curve create(int type, double[] time, double[][] y) {
        // A single time point always yields a constant curve, whatever type was asked for.
        if (time.length == 1) {
            type = CONSTANT;
        }

        switch (type) {
        case CONSTANT:
            return new ConstantCurve(time[0], y[0]);

        case MONOTONESPLINE:
            return new MapsBase(time, y);
        }

        // Any type other than CONSTANT or MONOTONESPLINE ends up here.
        return new CubicSpline(time, y);
    }

    public static final int CONSTANT = 2;
    public static final int MONOTONESPLINE = 0;

    /**
     * Ignores t: values are returned as given, and the derivative is zero in every component.
     */
    static class ConstantCurve extends Curve {
        double constant;
        double[] values;

        ConstantCurve(double time1, double[] value) {
            constant = time1;
            values = value;
        }

        @Override
        public double getValue(double t, int s) {
            // s indexes values directly; an out-of-range s throws ArrayIndexOutOfBoundsException.
            return values[s];
        }

        @Override
        public void getPos(double t, double[] v) {
            // v must be at least as long as values.
            System.arraycopy(values, 0, v, 0, values.length);
        }

        @Override
        public void getPositionF(double t, float[] v) {
            for (int i = 0; i < values.length; i++) {
                v[i]=(float)values[i];
            }
        }

        @Override
        public void getDerivative(double t, double[] v) {
            for (int i = 0; i < values.length; i++) {
                v[i] = 0;
            }
        }
    }
}
