/*
 * Compares two values with nulls ordered first; the same reference, including two nulls, compares
 * equal.
 */
package app.compare;

public final class NullSafeComparator {
    @SuppressWarnings("unchecked")
    public static <T extends Comparable<?>> int compareNullSafe(T left, T right) {
        return (left == right) ? 0 : (left == null) ? -1 : (right == null) ? 1 : ((Comparable<Object>) left).compareTo(right);
    }
}
