/*
 * Puts each pair's first and second components into the destination map and returns that same map.
 * A repeated key keeps the value of its last pair. Both arguments are checked for null before any
 * put.
 */
package app.collections;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

class MapsPairsKt {
    public static final <K, V, M extends Map<? super K, ? super V>> M putPairsInto(Iterable<? extends Pair<? extends K, ? extends V>> toMap, M destination) {
        Intrinsics.checkNotNullParameter(toMap, "$this$toMap");
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(destination, "$this$putAll");
        Intrinsics.checkNotNullParameter(toMap, "pairs");
        for (Pair<? extends K, ? extends V> pair : toMap) {
            destination.put(pair.component1(), pair.component2());
        }
        return destination;
    }
}
