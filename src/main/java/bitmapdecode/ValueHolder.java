/*
 * Boxes one mutable value so that every holder of the reference sees its updates.
 */
package bitmapdecode;

class ValueHolder<T> {
    ValueHolder(T value) {
        this.value = value;
    }
    T value;
}
