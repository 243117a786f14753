package o4;

public final class a_2 extends d0_2 {
    private final Thread n;

    /**
     * x returns this same thread for the object's whole life.
     */
    public a_2(Thread thread) {
        this.n = thread;
    }

    @Override
    protected Thread x() {
        return this.n;
    }
}
