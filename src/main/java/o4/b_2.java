package o4;

/**
 * Joins c_2's Throwable handler with NotCompleted and adds no members of its own.
 */
public abstract class b_2 extends c_2 implements kotlinx.coroutines.NotCompleted {
}
