/*
 * Builds a two-entry map from two key-value pairs; if both keys are equal, the second value wins
 * and one entry remains.
 */
package app.cast;

import java.util.HashMap;

public final class PairMaps {
    public static HashMap newPairMap(
            String name,
            String nameField,
            String inn,
            String innField
    ) {
        HashMap map = new HashMap<>();
        map.put(name, nameField);
        map.put(inn, innField);
        return map;
    }
}
