/*
 * Empties each list before the list pool stores it for reuse.
 */
package app.pool;

import java.util.List;

class ListResetter<T> implements FactoryPool.Resetter<List<T>> {
    ListResetter() {
    }

    public void reset(List<T> object) {
        object.clear();
    }
}
