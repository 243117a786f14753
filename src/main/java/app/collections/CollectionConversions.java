/*
 * Copies an Iterable into a new mutable ArrayList or into a destination collection supplied by the
 * caller. A Collection input is copied in one step through ArrayList's copy constructor, and any
 * other Iterable is walked by toCollection. toCollection appends each element to the destination
 * and returns that destination. Null arguments fail the Intrinsics checks with an exception.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

class CollectionConversions {
    public static final <T> List<T> toMutableList(Iterable<? extends T> toMutableList) {
        Intrinsics.checkNotNullParameter(toMutableList, "$this$toMutableList");
        // A Collection already knows its size, so the copy constructor copies it without walking
        // an iterator element by element.
        if (toMutableList instanceof Collection) {
            Collection it = (Collection) toMutableList;
            Intrinsics.checkNotNullParameter(it, "$this$toMutableList");
            return new ArrayList<>(it);
        }
        return (List) toCollection(toMutableList, new ArrayList());
    }

    public static final <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> toCollection, C destination) {
        Intrinsics.checkNotNullParameter(toCollection, "$this$toCollection");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Iterator<? extends T> it = toCollection.iterator();
        while (it.hasNext()) {
            // Whether duplicates survive depends on the destination; for example, a HashSet keeps
            // one copy where an ArrayList keeps all.
            destination.add(it.next());
        }
        return destination;
    }
}
