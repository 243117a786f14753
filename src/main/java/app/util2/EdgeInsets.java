/*
 * Holds four immutable inset values and converts them to and from android.graphics.Insets. Every
 * instance is built through of, which maps all-zero sides to the shared EMPTY instance, and both
 * union and fromInsets build their results through of.
 */
package app.util2;

import android.graphics.Insets;

/**
 * An immutable set of left, top, right and bottom insets that converts to and from
 * {@link Insets}.
 * @see android.graphics.Insets
 */

public final class EdgeInsets {
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static EdgeInsets union(EdgeInsets insets1, EdgeInsets insets2) {
        // Takes the larger value on each side, e.g. (1,5,0,2) and (3,2,0,2) give (3,5,0,2); a null
        // argument throws NullPointerException.
        return of(Math.max(insets1.left, insets2.left), Math.max(insets1.top, insets2.top), Math.max(insets1.right, insets2.right), Math.max(insets1.bottom, insets2.bottom));
    }

    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // Zero insets reuse EMPTY, but equals still compares by value, so no caller needs to
        // depend on identity.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        } else {
            return new EdgeInsets(left, top, right, bottom);
        }
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact EdgeInsets instances can be equal, and since the class is final, no subclass
        // can exist.
        if (o == null || getClass() != o.getClass()) return false;

        EdgeInsets that = (EdgeInsets) o;

        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        return top == that.top;
    }

    @Override
    public int hashCode() {
        // Folds the sides with a factor of 31 in the order left, top, right, bottom, e.g.
        // (1,2,3,4) hashes to 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
