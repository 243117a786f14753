package o4;

/**
 * Adds nothing to a4.d_2, so any instance can be used where a4.d_2 is expected.
 */
public interface d_2<T> extends a4.d_2<T> {
}
