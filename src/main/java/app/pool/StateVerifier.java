/*
 * Tracks whether a pooled object has been released, so code can fail fast if it touches the object
 * afterwards. FactoryPool sets the flag, and callers check it through assertNotReleased.
 */
package app.pool;

public abstract class StateVerifier {

    private static class DefaultVerifier extends StateVerifier {
        /**
         * Volatile so that a release on one thread is seen by a check on another.
         */
        private volatile boolean released;

        DefaultVerifier() {
        }

        public void setEnabled(boolean isReleased) {
            this.released = isReleased;
        }

        public void assertNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    abstract void setEnabled(boolean isReleased);

    public abstract void assertNotReleased();

    public static StateVerifier create() {
        return new DefaultVerifier();
    }

    StateVerifier() {
    }
}
