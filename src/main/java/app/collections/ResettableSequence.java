/*
 * Presents a factory of iterators as an Iterable of index-value pairs. Each iterator() call
 * invokes the factory again and wraps the result in IndexingIterator, which numbers elements from
 * zero. The sequence can therefore be traversed again as long as the factory returns a fresh
 * iterator on every call.
 */
package app.collections;

import java.util.Iterator;

import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ResettableSequence<T> implements Iterable<IndexedValue<? extends T>> {
    private final Function0<Iterator<T>> iteratorFactory;

    public ResettableSequence(Function0<? extends Iterator<? extends T>> iteratorFactory2) {
        Intrinsics.checkNotNullParameter(iteratorFactory2, "iteratorFactory");
        // An unchecked cast that narrows the wildcard iterator type to Iterator<T>; it is sound
        // because the iterators are only read from.
        this.iteratorFactory = (Function0<Iterator<T>>) (Function0) iteratorFactory2;
    }

    public Iterator<IndexedValue<? extends T>> iterator() {
        return new IndexingIterator(this.iteratorFactory.invoke());
    }
}
