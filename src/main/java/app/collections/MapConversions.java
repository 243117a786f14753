/*
 * Builds maps from Kotlin pairs. toMap chooses the result type by input size. For larger input,
 * mapCapacity sizes a LinkedHashMap so that all entries fit under the 0.75 load factor, and
 * putPairsInto fills it, so a repeated key keeps its last value. mapCapacity and emptyMap are also
 * usable on their own.
 */
package app.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class MapConversions extends MapsPairsKt {
    public static <K, V> Map<K, V> toMap(Iterable<? extends Pair<? extends K, ? extends V>> pairs) {
        Map linkedHashMap;
        Intrinsics.checkNotNullParameter(pairs, "$this$toMap");
        // The input is cast to Collection, so an Iterable that is not a Collection throws
        // ClassCastException.
        Collection collection = (Collection) pairs;
        int size = collection.size();
        // Empty input returns the shared MapsKt.emptyMap(), one pair gives a singletonMap, and larger input
        // gives an order-keeping LinkedHashMap.
        if (size == 0) {
            return (Map) MapsKt.emptyMap();
        } else if (size != 1) {
            Map destination = new LinkedHashMap(mapCapacity(collection.size()));
            MapsPairsKt.putPairsInto(pairs, destination);
            return destination;
        } else {
            // The single-pair case casts to List, so a one-element Collection that is not a List
            // throws ClassCastException.
            Pair pair2 = (Pair) ((List) pairs).get(0);
            Intrinsics.checkNotNullParameter(pair2, "pair");
            // Collections.singletonMap returns an immutable map, unlike the LinkedHashMap returned
            // for larger input.
            linkedHashMap = Collections.singletonMap(pair2.getFirst(), pair2.getSecond());
            Intrinsics.checkNotNullExpressionValue(linkedHashMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
            return linkedHashMap;
        }
    }

    public static <K, V> Map<K, V> emptyMap() {
        return (Map) MapsKt.emptyMap();
    }

    public static int mapCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            // For example, 2 gives 3, 10 gives (int)(10 / 0.75 + 1) = 14, and sizes from 2^30
            // upward give Integer.MAX_VALUE.
            return expectedSize < 3 ? expectedSize + 1 : expectedSize < 1073741824 ? (int) ((((float) expectedSize) / 0.75f) + 1.0f) : Integer.MAX_VALUE;
        }
        // A negative size is returned unchanged.
        return expectedSize;
    }
}
