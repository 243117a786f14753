package app.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of observers held through weak references, so an observer that is no longer used
 * elsewhere can be collected while still registered. Iterating yields the references;
 * get() on one returns null once its observer is gone.
 */
public class ObservableList<T> implements Iterable<WeakReference<T>> {
    private final List<WeakReference<T>> references = new ArrayList<WeakReference<T>>();

    /**
     * True when the very same observer (by identity) is still registered and alive.
     */
    public boolean contains(final T observer) {
        for (final WeakReference<T> reference : this.references) {
            if (reference.get() == observer) {
                return true;
            }
        }
        return false;
    }

    public void add(final T observer) {
        this.references.add(new WeakReference<T>(observer));
    }

    public void clear() {
        this.references.clear();
    }

    @Override
    public Iterator<WeakReference<T>> iterator() {
        return this.references.iterator();
    }
}
