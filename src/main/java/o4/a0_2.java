/*
 * Holds the default and IO coroutine dispatchers, captured once in the static initializer and
 * returned by a and b; other classes read c only to force that initializer to run.
 */
package o4;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Unconfined;

public final class a0_2 {
    public static final int c;
    private static final CoroutineDispatcher a;
    private static final CoroutineDispatcher b;

    static {
        c = 0;
        a = Dispatchers.getDefault();
        // reading the field makes sure Unconfined is initialised before b
        Unconfined i = Unconfined.INSTANCE;
        b = Dispatchers.getIO();
    }

    public static final CoroutineDispatcher a() {
        return a;
    }

    public static final CoroutineDispatcher b() {
        return b;
    }
}
