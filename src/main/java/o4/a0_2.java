package o4;

public final class a0_2 {
    /**
     * Always 0. Callers read it only so that this class's static block has run.
     */
    public static final int c;
    private static final t_2 a;
    private static final t_2 b;

    static {
        c = 0;
        a = r_2.a();
        // reading the field makes sure v0_2 is initialised before b
        v0_2 i = v0_2.i;
        b = kotlinx.coroutines.scheduling.b_2.n.q();
    }

    public static final t_2 a() {
        return a;
    }

    public static final t_2 b() {
        return b;
    }
}
