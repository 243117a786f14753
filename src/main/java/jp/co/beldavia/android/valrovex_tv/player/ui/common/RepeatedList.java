/*
 * Presents a read-only List of a fixed number of copies of one element without storing the copies.
 * Iteration is handed to RepeatingIterator, which yields the element size times. Lookups such as
 * contains and indexOf go to a one-element singleton list that holds the same element. Every
 * mutating method throws UnsupportedOperationException, and both listIterator methods throw
 * NotImplementedError. For example, new RepeatedList<>(3, "a") has size 3 and iterates "a", "a",
 * "a".
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.UnaryOperator;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class RepeatedList<E> implements List<E> {

    private final E element;
    /**
     * Reported by size() and used to bound iteration; it is not checked, and zero or a negative
     * value makes iteration yield nothing.
     */
    private final int size;

    /**
     * One-element view used for lookups, so contains, indexOf and containsAll compare only against
     * the single stored element.
     */
    private List<? extends E> list;

    @Override
    public final int size() {
        return this.size;
    }

    public RepeatedList(int size, E element) {
        super();
        this.element = element;
        this.size = size;
        List<E> singletonList = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(element)");
        list = singletonList;
    }

    @Override
    public void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean contains(Object element) {
        // Answers by equality with the single stored element.
        return list.contains(element);
    }

    @Override
    public boolean containsAll(Collection<?> elements) {
        // Throws if elements is null; otherwise returns true only when every item equals the
        // stored element, and an empty collection gives true.
        Intrinsics.checkNotNullParameter(elements, "elements");
        return list.containsAll(elements);
    }

    @Override
    public E get(int index) {
        // Every position holds the same element, so the index is not consulted and the singleton's
        // only item is returned.
        return CollectionsKt.first(list);
    }

    @Override
    public int indexOf(Object element) {
        return list.indexOf(element);
    }

    @Override
    public boolean isEmpty() {
        // Depends only on the size field, not on the backing singleton.
        return this.size == 0;
    }

    @Override
    public Iterator<E> iterator() {
        // Each call returns a fresh iterator starting at 0, so separate loops do not share a
        // position.
        return new RepeatingIterator<>(this.size, this.element, 0);
    }

    @Override
    public int lastIndexOf(Object element) {
        return list.lastIndexOf(element);
    }

    @Override
    public ListIterator<E> listIterator() {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void replaceAll(UnaryOperator<E> operator) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public E set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void sort(Comparator<? super E> comparator) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return (List<E>) list.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        // Both toArray forms are filled from size() and this list's iterator, so (3, "a") gives an
        // array of three "a" entries.
        return CollectionToArray.toArray(this);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return (T[]) CollectionToArray.toArray(this, array);
    }
}
