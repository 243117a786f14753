package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;

public class SuggestAdapter<T> extends ArrayAdapter<T> {

  private final WeakReference<SuggestSource<T>> sourceRef;
  private final ResultListener<T> notifier;

  private final Filter suggestFilter = new SuggestFilter();
  /**
   * Results are cached per prefix with a capacity of 100. Empty lists are cached too, so a prefix
   * with no hits is not requested again.
   */
  private final androidx.collection.LruCache<String, Collection<T>>
      resultCache = new androidx.collection.LruCache<>(100);

  // for accessing only in threads sync'd to 'this'
  private String currentPrefix;

  public SuggestAdapter(Context context, int resId, int textResId, SuggestSource<T> source) {
    super(context, resId, textResId);
    sourceRef = new WeakReference<>(source);
    notifier = new MainThreadNotifier(context);
  }

  @Override
  public Filter getFilter() {
    return suggestFilter;
  }

  private class SuggestFilter extends Filter {

    final Filter.FilterResults emptyResults = new Filter.FilterResults();

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
      Collection<T> results = null;

      // This method is called in a different thread (the filterThread), so accesses to the
      // cache are synchronized on the cache and accesses to currentPrefix on the adapter.

      String prefix = null;
      if (constraint != null) {
        prefix = constraint.toString();
        synchronized (resultCache) {
          results = resultCache.get(prefix);
        }
      }

      // On a cache miss an empty result is published now. When the results arrive, the filter
      // reruns for the same prefix and hits the cache.
      if (results == null) {
        requestSuggestions(SuggestAdapter.this, prefix);
        return emptyResults;
      } else {
        // no synchronization necessary for result object, the data is passed on to the UI thread
        FilterResults filterResults = new FilterResults();
        filterResults.values = results;
        filterResults.count = results.size();
        return filterResults;
      }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // this method is called only from UI thread, so data manipulation here is thread-safe

      SuggestAdapter.this.clear();

      // A count of zero clears the list and invalidates it instead of notifying a change.
      if (results.count > 0) {
        // notifyDataSetChanged() needs to be called explicitly for ListView to update the UI
        SuggestAdapter.this.addAll((Collection<? extends T>) results.values);
        SuggestAdapter.this.notifyDataSetChanged();
      } else {
        SuggestAdapter.this.notifyDataSetInvalidated();
      }
    }
  }

  static void requestSuggestions(SuggestAdapter self, String prefix) {
    if (TextUtils.isEmpty(prefix)) {
      return;
    }

    synchronized (self) {
      // if the prefix is already being requested, skip this one
      if (prefix.equals(self.currentPrefix)) {
        return;
      } else {
        self.currentPrefix = prefix;
      }
    }

    // we are not on the main thread here
    SuggestSource src = (SuggestSource) self.sourceRef.get();
    // The source is weakly held; if it has been collected, no request is made.
    if (src != null) {
      src.requestSuggestions(prefix, self.notifier);
    }
  }

  static void onSuggestResults(SuggestAdapter self, String prefix,
      Collection results) {
    if (TextUtils.isEmpty(prefix)) {
      return;
    }

    boolean hasResults = results != null && !results.isEmpty();

    // first place it in the cache so that consequent filter actions will get it straight away
    synchronized (self.resultCache) {
      // Cached before the prefix check below, so results for an older prefix are still kept for
      // later filtering.
      self.resultCache.put(prefix, hasResults ? results : Collections.emptyList());
    }

    // filter to be invoked only if the current prefix matches this one
    boolean filter = false;
    synchronized (self) {
      // Only results for the prefix currently awaited trigger a refilter, and clearing the marker
      // allows that prefix to be requested again.
      if (prefix.equals(self.currentPrefix)) {
        filter = true;
        self.currentPrefix = null;
      }
    }

    // Empty results are not refiltered because an empty list was already published on the miss.
    if (hasResults && filter) {
      self.suggestFilter.filter(prefix);
    }
  }

  private class MainThreadNotifier implements ResultListener<T> {

    private final Handler handler;

    MainThreadNotifier(Context context) {
      this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public void onResults(final String prefix, final Collection<T> results) {
      // all result processing, including caching the results, is carried out on the UI thread
      handler.post(new Runnable() {
        @Override
        public void run() {
          onSuggestResults(SuggestAdapter.this, prefix, results);
        }
      });
    }
  }

  public interface SuggestSource<T> {

    /**
     * Method should return the suggestions for the given prefix to the <pre>listener</pre>.
     * <p>
     * Note: The request can be carried out asynchronously. The results are posted to the UI thread
     * by the adapter's listener.
     */
    void requestSuggestions(String prefix, ResultListener<T> listener);
  }

  public interface ResultListener<T> {

    /**
     * Method should return the <pre>suggestions</pre> for the given <pre>prefix</pre>.
     *
     * @param prefix string prefix for which the call was made. Should be passed in its entirety.
     * @param suggestions collection of the suggestions.
     */
    void onResults(String prefix, Collection<T> suggestions);
  }
}
