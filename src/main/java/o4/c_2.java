package o4;

/**
 * Subclasses must supply both a and the c required by g4.l_2.
 */
public abstract class c_2 implements g4.l_2<Throwable, x3.h_2> {
    public abstract void a(Throwable throwable);
}
