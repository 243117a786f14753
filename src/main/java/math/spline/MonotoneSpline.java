/*
 * Evaluates a two-coordinate curve over time, with one segment for each pair of neighbouring time
 * values. The constructor uses the type array to make each segment either a straight line or a
 * quarter ellipse and to set the arc's direction. Each arc segment precomputes a table that maps
 * arc-length fraction to angle, so the arc is covered at constant speed. Queries find the first
 * segment whose end time is at or beyond the given time. They call computeAngle to store that
 * segment's sine and cosine, then read position or tangent from those fields. Times before the
 * first segment or after the last are extrapolated in a straight line along the end tangent.
 */
package math.spline;

import java.util.Arrays;

/**
 * Curve built from quarter-ellipse arcs joining successive points.
 * Segments that cannot form an arc are straight lines.
 */
public class MonotoneSpline extends Curve {
    private final double[] breakpoints;
    /**
     * Segment i covers time[i] to time[i+1]. Lookups expect ascending times, because the scan
     * stops at the first endX at or above the query.
     */
    Segment[] segments;

    /**
     * off 0 selects the first coordinate and any other value selects the second. segments[0] is
     * read, so at least two time values are required.
     */
    @Override
    public double getValue(double position, int off) {
        int i = 0;

        // p is negative here. Example: a linear segment from value 10 at time 1 to value 14 at
        // time 3 has slope originX 2, so time 0 gives 10 + (-1) * 2 = 8.
        if (position < segments[i].startX) {
            double s = segments[i].startX;
            double p = position - segments[i].startX;

            if (segments[i].linear) {
                if (off == 0) {
                    return segments[i].interpolateValue(s) + p * segments[i].originX;
                }

                return segments[i].interpolateAux(s) + p * segments[i].originY;
            }

            // computeAngle has to run first, because the position and derivative getters read the
            // sine and cosine it stores.
            segments[i].computeAngle(s);

            if (off == 0) {
                return segments[i].getPositionX() + p * segments[i].getDerivativeX();
            }

            return segments[i].getPositionY() + p * segments[i].getDerivativeY();
        }

        // Past the end, the value is continued from endX along the tangent at the end in the same
        // way.
        if (position > segments[segments.length - 1].endX) {
            double e = segments[segments.length - 1].endX;
            double p = position - e;
            int n = segments.length - 1;

            if (segments[n].linear) {
                if (off == 0) {
                    return segments[n].interpolateValue(e) + p * segments[n].originX;
                }

                return segments[n].interpolateAux(e) + p * segments[n].originY;
            }

            segments[n].computeAngle(e);

            if (off == 0) {
                return segments[n].getPositionX() + p * segments[n].getDerivativeX();
            }

            return segments[n].getPositionY() + p * segments[n].getDerivativeY();
        }

        // Here position is at least segments[0].startX, so the first segment whose endX is at or
        // above it contains it.
        for (; i < segments.length; i++) {
            if (position <= segments[i].endX) {
                if (segments[i].linear) {
                    if (off == 0) {
                        return segments[i].interpolateValue(position);
                    }

                    return segments[i].interpolateAux(position);
                }

                segments[i].computeAngle(position);

                if (off == 0) {
                    return segments[i].getPositionX();
                }

                return segments[i].getPositionY();
            }
        }

        // Reached only when every comparison fails, as with a NaN position.
        return Double.NaN;
    }

    /**
     * this outputs a position along the curve
     */
    @Override
    public void getPos(double position, double[] v) {
        // Fills v[0] and v[1], so v needs at least two slots. It follows the same three cases as
        // getValue, for both coordinates at once.
        int i = 0;

        if (position < segments[i].startX) {
            double s;
            s = segments[i].startX;
            double p = position - segments[i].startX;

            if (segments[i].linear) {
                v[0] = segments[i].interpolateValue(s) + p * segments[i].originX;
                v[1] = segments[i].interpolateAux(s) + p * segments[i].originY;
            } else {
                segments[i].computeAngle(s);
                v[0] = segments[i].getPositionX() + p * segments[i].getDerivativeX();
                v[1] = segments[i].getPositionY() + p * segments[i].getDerivativeY();
            }

            return;
        }

        if (position > segments[segments.length - 1].endX) {
            double e = segments[segments.length - 1].endX;
            double p = position - e;
            int n = segments.length - 1;

            if (segments[n].linear) {
                v[0] = segments[n].interpolateValue(e) + p * segments[n].originX;
                v[1] = segments[n].interpolateAux(e) + p * segments[n].originY;
            } else {
                // computeAngle clamps a time past endX to the end angle, so passing position gives
                // the same angle as passing e.
                segments[n].computeAngle(position);
                v[0] = segments[n].getPositionX() + p * segments[n].getDerivativeX();
                v[1] = segments[n].getPositionY() + p * segments[n].getDerivativeY();
            }

            return;
        }

        for (; i < segments.length; i++) {
            if (position <= segments[i].endX) {
                if (segments[i].linear) {
                    v[0] = segments[i].interpolateValue(position);
                    v[1] = segments[i].interpolateAux(position);
                    return;
                }

                segments[i].computeAngle(position);
                v[0] = segments[i].getPositionX();
                v[1] = segments[i].getPositionY();
                return;
            }
        }
    }

    /**
     * this outputs a position along the curve
     */
    @Override
    public void getPositionF(double position, float[] v) {
        // Same cases as getPos, computed in double and narrowed to float when stored.
        int i = 0;

        if (position < segments[i].startX) {
            double s = segments[i].startX;
            double p = position - segments[i].startX;

            if (segments[i].linear) {
                v[0] = (float) (segments[i].interpolateValue(s) + p * segments[i].originX);
                v[1] = (float) (segments[i].interpolateAux(s) + p * segments[i].originY);
            } else {
                segments[i].computeAngle(s);
                v[0] = (float) (segments[i].getPositionX() + p * segments[i].getDerivativeX());
                v[1] = (float) (segments[i].getPositionY() + p * segments[i].getDerivativeY());
            }

            return;
        }

        if (position > segments[segments.length - 1].endX) {
            double e = segments[segments.length - 1].endX;
            double p = position - e;
            int n = segments.length - 1;

            if (segments[n].linear) {
                v[0] = (float) (segments[n].interpolateValue(e) + p * segments[n].originX);
                v[1] = (float) (segments[n].interpolateAux(e) + p * segments[n].originY);
            } else {
                // As in getPos, a time past endX clamps to the same end angle as e.
                segments[n].computeAngle(position);
                v[0] = (float) (segments[n].getPositionX() + p * segments[n].getDerivativeX());
                v[1] = (float) (segments[n].getPositionY() + p * segments[n].getDerivativeY());
            }

            return;
        }

        for (; i < segments.length; i++) {
            if (position <= segments[i].endX) {
                if (segments[i].linear) {
                    v[0] = (float) segments[i].interpolateValue(position);
                    v[1] = (float) segments[i].interpolateAux(position);
                    return;
                }

                segments[i].computeAngle(position);
                v[0] = (float) segments[i].getPositionX();
                v[1] = (float) segments[i].getPositionY();
                return;
            }
        }
    }

    @Override
    /**
     * this outputs a rate (speed) along the curve
     */
    public void getDerivative(double position, double[] v) {
        // Clamping makes the rate outside the range equal the end tangent, which is the slope the
        // position methods extrapolate along.
        if (position < segments[0].startX) {
            position = segments[0].startX;
        } else if (position > segments[segments.length - 1].endX) {
            position = segments[segments.length - 1].endX;
        }

        for (int i = 0; i < segments.length; i++) {
            if (position <= segments[i].endX) {
                if (segments[i].linear) {
                    // For linear segments, originX and originY hold the per-time slopes of the two
                    // coordinates.
                    v[0] = segments[i].originX;
                    v[1] = segments[i].originY;
                    return;
                }

                segments[i].computeAngle(position);
                v[0] = segments[i].getDerivativeX();
                v[1] = segments[i].getDerivativeY();
                return;
            }
        }
    }

    /**
     * type needs one entry per segment. y needs time.length rows, with the first coordinate in
     * column 0 and the second in column 1.
     */
    public MonotoneSpline(int[] type, double[] time, double[][] y) {
        breakpoints = time;
        segments = new Segment[time.length - 1];
        // preState remembers the last arc direction so that type 3 can alternate it. state carries
        // over unchanged for a type value outside 0 to 3.
        int preState = 1;
        int state = 1;

        for (int i = 0; i < segments.length; i++) {
            switch (type[i]) {
            case 0:
                // Flat leaves preState alone, so an alternating run continues across straight
                // segments.
                state = Segment.FLAT;
                break;
            case 1:
                preState = 1;
                state = 1;
                break;
            case 2:
                preState = 2;
                state = 2;
                break;
            case 3:

                // Example: types {3, 3, 0, 3} give states 2, 1, FLAT, 2.
                if (preState == 1) {
                    preState = 2;
                } else {
                    preState = 1;
                }

                state = preState;
                break;
            }

            // Each segment runs from row i of y to row i + 1.
            segments[i] = new Segment(state, time[i], time[i + 1], y[i][0], y[i][1], y[i + 1][0], y[i + 1][1]);
        }
    }

    private static class Segment {
        /**
         * Static, so all segments share it, and each arc constructor overwrites it. It is read
         * only inside the constructor to build lookup. Its 91 entries are one per degree from 0 to
         * 90.
         */
        private static double[] arcTable = new double[91];
        /**
         * Set by computeAngle for the last queried time; the position and derivative getters read
         * these two fields.
         */
        double sinAngle;
        double cosAngle;
        boolean linear = false;
        /**
         * Mode 1 runs the angle from 90 degrees at startX down to 0 at endX.
         */
        boolean reversed;
        double startX;
        double endX;
        double invRange;
        /**
         * Angle fractions for the arc-length fractions 0, 0.01, up to 1.
         */
        double[] lookup;
        double scaleX;
        double scaleY;
        /**
         * For linear segments these are slopes per time unit; for arcs they are the centre of the
         * ellipse.
         */
        double originX;
        double originY;
        double arcLength;
        /**
         * Arc length per time unit, the constant speed the derivative getters scale to.
         */
        double unitScale;
        double startValue;
        double endValue;
        double startAux;
        double endAux;

        /**
         * (v1, v2) is the start point and (y3, y2) is the end point.
         */
        Segment(int mode, double time1, double time2, double v1, double v2, double y3,
                double y2) {
            reversed = mode == 1;
            startX = time1;
            endX = time2;
            // time2 must differ from time1, or invRange becomes infinite.
            invRange = 1 / (time2 - time1);

            if (Segment.FLAT == mode) {
                linear = true;
            }

            double dv = y3 - v1;
            double dy = y2 - v2;

            // A change of less than 1E-3 in either coordinate forces a straight line even outside
            // FLAT mode; for example, (0, 0) to (5, 0.0005) is drawn straight.
            if (linear || (Math.abs(dv) < 1E-3) || (Math.abs(dy) < 1E-3)) {
                linear = true;
                startValue = v1;
                endValue = y3;
                startAux = v2;
                endAux = y2;
                arcLength = Math.hypot(dy, dv);
                unitScale = arcLength * invRange;
                originX = dv / (endX - startX);
                originY = dy / (endX - startX);
                return;
            }

            lookup = new double[101];

            int i;
            // The signs make the arc meet both points. Unreversed, angle 0 gives (v1, y2 - dy) =
            // (v1, v2), and 90 degrees gives (v1 + dv, y2) = (y3, y2).
            scaleX = (reversed ? (-1) : 1) * dv;
            scaleY = dy * (reversed ? 1 : -1);
            originX = reversed ? y3 : v1;
            originY = reversed ? v2 : y2;

            double oldX = 0;
            double oldY = 0;
            double sum = 0;

            // Cumulative arc length of the quarter ellipse, sampled per degree.
            for (i = 0; i < arcTable.length; i++) {
                double angle = Math.toRadians(i * 90.0 / (arcTable.length - 1));
                double x = Math.sin(angle);
                double y = Math.cos(angle);
                double dx = x * dv;
                // This is the same ellipse with semi-axes |dv| and |dy|. The signs do not affect
                // the step lengths.
                double dy2 = y * (v2 - y2);

                if (i > 0) {
                    double dx2 = dx - oldX;
                    double dy3 = dy2 - oldY;
                    double dist = Math.hypot(dx2, dy3);
                    sum += dist;
                    // Entry 0 is never written here and stays 0, since normalising 0 still gives
                    // 0.
                    arcTable[i] = sum;
                }

                oldX = dx;
                oldY = dy2;
            }

            arcLength = sum;
            for (i = 0; i < arcTable.length; i++) {
                // After this, the table rises from 0 to exactly 1 at entry 90.
                arcTable[i] /= sum;
            }

            // Maps evenly spaced arc length fractions back to angle fractions.
            for (i = 0; i < lookup.length; i++) {
                double p = i / (double) (lookup.length - 1);
                // binarySearch returns the index on an exact match, otherwise minus the insertion
                // point minus 1.
                int pointIndex = Arrays.binarySearch(arcTable, p);

                if (pointIndex >= 0) {
                    lookup[i] = pointIndex / (double) (arcTable.length - 1);
                } else if (pointIndex == -1) {
                    lookup[i] = 0;
                } else {
                    // After negation, pointIndex is the insertion point plus 1, so entries
                    // pointIndex - 2 and pointIndex - 1 bracket p. Example: p between entries 40
                    // and 41 gives a result of -42, which negates to 42, so lookup is (40 + off) /
                    // 90.
                    pointIndex = -pointIndex;
                    double off = (p - arcTable[pointIndex - 2])
                                     / (arcTable[pointIndex - 1] - arcTable[pointIndex - 2]);
                    double _x = (pointIndex - 2) + off;
                    lookup[i] = _x / (arcTable.length - 1);
                }
            }

            unitScale = arcLength * invRange;
        }

        /**
         * Turns the time fraction (measured from the end when reversed), clamped to 0 to 1, into
         * an angle through lookup, so equal time steps cover equal arc lengths.
         */
        void computeAngle(double x) {
            double position = 0;

            if (reversed) {
                position = (endX - x) * invRange;
            } else {
                position = (x - startX) * invRange;
            }

            if (position <= 0) {
                position = 0;
            } else if (position >= 1) {
                position = 1;
            } else {
                // position is below 1 here, so index is at most 99 and index + 1 stays in range.
                // Example: 0.255 gives pos 25.5, halfway between lookup[25] and lookup[26].
                double pos = position * (lookup.length - 1);
                int index = (int) pos;
                position = lookup[index] + ((pos - index) * (lookup[index + 1] - lookup[index]));
            }

            double angle = (Math.PI / 2) * position;
            sinAngle = Math.sin(angle);
            cosAngle = Math.cos(angle);
        }

        /**
         * The constructor passes this mode for type 0; it is distinct from the direction states 1
         * and 2.
         */
        public static final int FLAT = 3;

        /**
         * (scaleX cos, -scaleY sin) is the change of position per unit angle. Normalising it and
         * multiplying by unitScale gives speed arcLength / (endX - startX). When reversed, the
         * angle falls as time rises, so the component is negated.
         */
        double getDerivativeX() {
            double dx = scaleX * cosAngle;
            double dy = -scaleY * sinAngle;
            double scale = unitScale / Math.hypot(dx, dy);

            if (reversed) {
                dx = -dx;
            }

            return dx * scale;
        }

        /**
         * Uses the same scaled tangent as getDerivativeX, returning the second component.
         */
        double getDerivativeY() {
            double dx = scaleX * cosAngle;
            double dy = -scaleY * sinAngle;
            double scale = unitScale / Math.hypot(dx, dy);

            if (reversed) {
                dy = -dy;
            }

            return dy * scale;
        }

        public double interpolateValue(double x) {
            // A time outside startX to endX extrapolates the straight line, which the out-of-range
            // cases rely on.
            double position = (x - startX) * invRange;

            return (startValue + (position * (endValue - startValue)));
        }

        public double interpolateAux(double x) {
            double position = (x - startX) * invRange;

            return (startAux + (position * (endAux - startAux)));
        }

        double getPositionX() {
            // Only meaningful after computeAngle on an arc segment.
            return originX + (scaleX * sinAngle);
        }

        double getPositionY() {
            return originY + (scaleY * cosAngle);
        }
    }
}
