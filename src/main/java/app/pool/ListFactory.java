/*
 * Supplies a new empty ArrayList whenever the list pool is empty.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

class ListFactory<T> implements FactoryPool.Factory<List<T>> {
    ListFactory() {
    }

    public List<T> create() {
        return new ArrayList<T>();
    }
}
