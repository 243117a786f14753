/*
 * Counts index up from the start index to size and returns the same element on every next call;
 * starting at 0 with size 3 gives three elements. remove always throws.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import java.util.Iterator;

public final class RepeatingIterator<E> implements Iterator<E> {

	private final int size;
	private final E element;

	private int index;

	public RepeatingIterator(int size, E element, int fromIndex) {
		this.size = size;
		this.element = element;
		this.index = fromIndex;
	}

	@Override
	public boolean hasNext() {
		return index < size;
	}

	@Override
	public E next() {
		index += 1;
		return element;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

}
