package app.collections;

import java.util.Iterator;

import g4.a_2;
import h4.e_2;

/**
 * Each iterator() call asks the factory for a fresh Iterator, so the sequence can be walked
 * repeatedly as long as the factory creates new iterators.
 */
public final class ResettableSequence<T> implements Iterable<IndexedItem<? extends T>> {
    private final a_2<Iterator<T>> iteratorFactory;

    public ResettableSequence(a_2<? extends Iterator<? extends T>> iteratorFactory2) {
        e_2.e(iteratorFactory2, "iteratorFactory");
        // An unchecked cast only widens the element type. Values are only read, never stored.
        this.iteratorFactory = (a_2<Iterator<T>>) (a_2) iteratorFactory2;
    }

    public Iterator<IndexedItem<? extends T>> iterator() {
        return new kotlin.collections.b_2(this.iteratorFactory.a());
    }
}
