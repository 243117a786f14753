package o4;

public final class a_2 extends kotlinx.coroutines.EventLoopImplBase {
    private final Thread n;

    /**
     * getThread returns this same thread for the object's whole life.
     */
    public a_2(Thread thread) {
        this.n = thread;
    }

    @Override
    protected Thread getThread() {
        return this.n;
    }
}
