package o4;

/**
 * Joins c_2's Throwable handler with r0_2 and adds no members of its own.
 */
public abstract class b_2 extends c_2 implements r0_2 {
}
