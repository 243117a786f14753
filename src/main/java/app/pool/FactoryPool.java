/*
 * Builds object pools on top of androidx SynchronizedPool that never hand back null. A miss on
 * acquire falls through to a Factory, and release runs a Resetter before the instance goes back.
 * For Poolable objects the wrapper also flips their StateVerifier: setEnabled(false) on acquire
 * and setEnabled(true) on release, so with the default verifier assertNotReleased throws only
 * between a release and the next acquire. create pairs a pool with a do-nothing resetter, while
 * createListPool keeps up to 20 ArrayLists and clears each one on release.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.SynchronizedPool;
import androidx.core.util.Pools.Pool;

import java.util.List;

public final class FactoryPool {
    /**
     * Shared by every pool made through create, whose objects need no clearing; the raw Object
     * type lets one instance serve any T.
     */
    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        public void reset(Object object) {
        }
    };

    /* Pool that creates missing instances through a factory and resets released ones. */
    private static final class PoolWrapper<T> implements Pool<T> {
        private final Factory<T> factory;
        private final Pool<T> pool;
        private final Resetter<T> resetter;

        PoolWrapper(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public T acquire() {
            // A null from the underlying pool means it is empty, so a fresh instance is made and
            // acquire never fails on a miss.
            Object result = this.pool.acquire();
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    new StringBuilder("Created new ").append(result.getClass());
                }
            }
            // Marks the object live before it is handed out, so checks pass until it is released
            // again.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setEnabled(false);
            }
            return (T) result;
        }

        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setEnabled(true);
            }
            // The instance is reset before it is stored, so the next acquire gets a cleared
            // object. SynchronizedPool returns false once it already holds maxPoolSize items, and
            // the reset instance is then simply not kept.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T instance);
    }

    /**
     * With maxPoolSize 5, five released objects are kept and a sixth release returns false.
     */
    public static <T extends Poolable> Pool<T> create(int maxPoolSize, Factory<T> factory) {
        return new PoolWrapper(new SynchronizedPool(maxPoolSize), factory, noopResetter);
    }

    public static <T> Pool<List<T>> createListPool() {
        return new PoolWrapper(new SynchronizedPool(20), new ListFactory(), new ListResetter());
    }
}
