package o4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subclasses must supply both a and the invoke required by Function1.
 */
public abstract class c_2 implements Function1<Throwable, Unit> {
    public abstract void a(Throwable throwable);
}
