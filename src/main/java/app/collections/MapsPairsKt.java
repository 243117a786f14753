package app.collections;

import java.util.Map;

import h4.e_2;

class MapsPairsKt extends g_2 {
    /**
     * Puts pairs in iteration order, so a later pair with the same key overwrites an earlier one.
     * Returns the given destination.
     */
    public static final <K, V, M extends Map<? super K, ? super V>> M putPairsInto(Iterable<? extends x3.d_2<? extends K, ? extends V>> toMap, M destination) {
        e_2.e(toMap, "$this$toMap");
        e_2.e(destination, "destination");
        e_2.e(destination, "$this$putAll");
        e_2.e(toMap, "pairs");
        for (x3.d_2<? extends K, ? extends V> pair : toMap) {
            destination.put(pair.a(), pair.b());
        }
        return destination;
    }
}
