package o4;

import kotlin.coroutines.Continuation;

/**
 * Adds nothing to Continuation, so any instance can be used where Continuation is expected.
 */
public interface d_2<T> extends Continuation<T> {
}
