/*
 * Immutable pairing of an int index with a value, with equality, hashing and text based on both
 * parts.
 */
package app.collections;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedItem<T> {
    private final int index;
    private final T value;

    public IndexedItem(int index2, T value2) {
        this.index = index2;
        this.value = value2;
    }

    public final int getIndex() {
        return this.index;
    }

    public final T getValue() {
        return this.value;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IndexedItem) {
                IndexedItem indexedItem = (IndexedItem) other;
                // Intrinsics.areEqual treats two null values as equal, so items with the same
                // index and null values match.
                if (this.index == indexedItem.index && Intrinsics.areEqual(this.value, indexedItem.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // For example, index 2 with a null value hashes to 62; a non-null value adds its own
        // hashCode.
        int result = this.index * 31;
        T t = this.value;
        return result + (t != null ? t.hashCode() : 0);
    }

    public String toString() {
        // The text uses the label IndexedValue; for example, index 1 and value "a" give
        // IndexedValue(index=1, value=a).
        StringBuilder r = new StringBuilder("IndexedValue(index=");
        r.append(this.index);
        r.append(", value=");
        r.append(this.value);
        r.append(")");
        return r.toString();
    }
}
